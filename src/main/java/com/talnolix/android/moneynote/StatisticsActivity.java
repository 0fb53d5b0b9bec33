/*
 * Shows income, expense, saving and net totals for a chosen year, month and day, each read from
 * TB_INC_EXP_DTL with OCU_DT matched by prefix. Three strings (whereBasYy, whereBasYm, whereBasDt)
 * hold the current selections; every arrow button, picker or dialog rewrites one of them, then
 * calls setBasDt to redraw the titles and setListviewData to requery the sums. The first query
 * runs from onResume through setTheme, after onCreate has set the selections to today, so the
 * totals are also reloaded each time the screen comes back into view. Tapping a whole year, month
 * or day block opens a detail screen for that period.
 */
package com.talnolix.android.moneynote;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Screen of period totals; the year, month and day blocks share one layout pattern of title,
 * arrows and four sum fields.
 */
public class StatisticsActivity extends AppCompatActivity {
    Toolbar toolbar;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_first_linearlayout;

    LinearLayout xml_year_layout;
    LinearLayout xml_year_title_layout;
    TextView xml_year_text;
    LinearLayout xml_year_leftbtn_layout;
    LinearLayout xml_year_rightbtn_layout;
    TextView xml_year_inc_sum;
    TextView xml_year_exp_sum;
    TextView xml_year_save_sum;
    TextView xml_year_total_sum;

    LinearLayout xml_month_layout;
    LinearLayout xml_month_title_layout;
    TextView xml_month_text;
    LinearLayout xml_month_leftbtn_layout;
    LinearLayout xml_month_rightbtn_layout;
    TextView xml_month_inc_sum;
    TextView xml_month_exp_sum;
    TextView xml_month_save_sum;
    TextView xml_month_total_sum;

    LinearLayout xml_day_layout;
    LinearLayout xml_day_title_layout;
    TextView xml_day_text;
    LinearLayout xml_day_leftbtn_layout;
    LinearLayout xml_day_rightbtn_layout;
    TextView xml_day_inc_sum;
    TextView xml_day_exp_sum;
    TextView xml_day_save_sum;
    TextView xml_day_total_sum;

    /**
     * Recreated on every tap of the month title, so each dialog opens on the year of the month
     * currently shown.
     */
    CommonYmDialog commonYmDialog ;

    /**
     * Selected periods, used both as display input and as OCU_DT prefixes in the LIKE queries. The
     * three are independent: each handler changes only its own field, so moving the year leaves
     * the month and day where they were.
     */
    String whereBasYy,whereBasYm,whereBasDt;

    /**
     * Built in code rather than inflated, then pinned to the bottom of the root RelativeLayout.
     */
    private AdView adView;

    /**
     * Binds views, sets up the toolbar and banner, picks today for all three periods and wires the
     * listeners; the sums themselves are first loaded by onResume, which runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_activity);

        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = (LinearLayout) findViewById(R.id.xml_first_linearlayout);
        xml_year_layout = (LinearLayout) findViewById(R.id.xml_year_layout);
        xml_year_title_layout = (LinearLayout) findViewById(R.id.xml_year_title_layout);
        xml_year_text = (TextView) findViewById(R.id.xml_year_text);
        xml_year_leftbtn_layout = (LinearLayout) findViewById(R.id.xml_year_leftbtn_layout);
        xml_year_rightbtn_layout = (LinearLayout) findViewById(R.id.xml_year_rightbtn_layout);
        xml_year_inc_sum = (TextView) findViewById(R.id.xml_year_inc_sum);
        xml_year_exp_sum = (TextView) findViewById(R.id.xml_year_exp_sum);
        xml_year_save_sum = (TextView) findViewById(R.id.xml_year_save_sum);
        xml_year_total_sum = (TextView) findViewById(R.id.xml_year_total_sum);

        xml_month_layout = (LinearLayout) findViewById(R.id.xml_month_layout);
        xml_month_title_layout = (LinearLayout) findViewById(R.id.xml_month_title_layout);
        xml_month_text = (TextView) findViewById(R.id.xml_month_text);
        xml_month_leftbtn_layout = (LinearLayout) findViewById(R.id.xml_month_leftbtn_layout);
        xml_month_rightbtn_layout = (LinearLayout) findViewById(R.id.xml_month_rightbtn_layout);
        xml_month_inc_sum = (TextView) findViewById(R.id.xml_month_inc_sum);
        xml_month_exp_sum = (TextView) findViewById(R.id.xml_month_exp_sum);
        xml_month_save_sum = (TextView) findViewById(R.id.xml_month_save_sum);
        xml_month_total_sum = (TextView) findViewById(R.id.xml_month_total_sum);

        xml_day_layout = (LinearLayout) findViewById(R.id.xml_day_layout);
        xml_day_title_layout = (LinearLayout) findViewById(R.id.xml_day_title_layout);
        xml_day_text = (TextView) findViewById(R.id.xml_day_text);
        xml_day_leftbtn_layout = (LinearLayout) findViewById(R.id.xml_day_leftbtn_layout);
        xml_day_rightbtn_layout = (LinearLayout) findViewById(R.id.xml_day_rightbtn_layout);
        xml_day_inc_sum = (TextView) findViewById(R.id.xml_day_inc_sum);
        xml_day_exp_sum = (TextView) findViewById(R.id.xml_day_exp_sum);
        xml_day_save_sum = (TextView) findViewById(R.id.xml_day_save_sum);
        xml_day_total_sum = (TextView) findViewById(R.id.xml_day_total_sum);

        // Title text is forced to white here; only the background colour is themed later in
        // setTheme.
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_statistics));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        // The AdView must be added to the layout and given its size in loadBanner before loadAd is
        // called.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        RelativeLayout.LayoutParams rl_bparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        rl_bparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl_bparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(rl_bparams);
        xml_relative_layout.addView(adView);
        loadBanner();

        whereBasYy = Common.getCurrentYear();
        whereBasYm = Common.getCurrentMonth();
        whereBasDt = Common.getCurrentDate();

        // Draws the three titles from the initial selections; no query runs here.
        setBasDt();

        xml_year_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Recomputes the year from its current value with flag "1" (the right arrow passes "2"),
        // then redraws the title and the sums; setListviewData must run after the field changes
        // because it reads whereBasYy.
        xml_year_leftbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whereBasYy = Common.getBfAfYear(whereBasYy,"1");
                setBasDt();
                setListviewData();
            }
        });

        xml_year_rightbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whereBasYy = Common.getBfAfYear(whereBasYy,"2");
                setBasDt();
                setListviewData();
            }
        });

        xml_month_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first four characters of whereBasYm are passed as the dialog's year, so
                // whereBasYm must be at least four characters long.
                commonYmDialog = new CommonYmDialog(StatisticsActivity.this, whereBasYm.substring(0,4),
                        new CommonYmDialog.BasymDialogListener() {
                            @Override
                            public void basymDialogEvent(String s) {
                                // The string chosen in the dialog replaces the month selection as
                                // is and becomes the new LIKE prefix for the month query.
                                whereBasYm = s;
                                setBasDt();
                                setListviewData();
                            }
                        });
                commonYmDialog.show();
            }
        });
        // Same pattern as the year arrows, using Common.getBfAfMonth on whereBasYm with "1" for
        // the left arrow and "2" for the right.
        xml_month_leftbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whereBasYm = Common.getBfAfMonth(whereBasYm,"1");
                setBasDt();
                setListviewData();
            }
        });
        xml_month_rightbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whereBasYm = Common.getBfAfMonth(whereBasYm,"2");
                setBasDt();
                setListviewData();
            }
        });
        xml_day_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the picker with the currently selected day. Calendar.MONTH is zero-based,
                // as is the picker's month argument, so it is passed through unchanged.
                Calendar c = Calendar.getInstance();
                c.setTime(Common.getDateFromStr(whereBasDt));
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        StatisticsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Builds an eight-character year-month-day key: the picker's month
                                // index is zero-based, so 1 is added, and both parts are
                                // zero-padded, e.g. month index 0 becomes "01" and day 7 becomes
                                // "07".
                                whereBasDt = Integer.toString(year)+String.format("%02d",month+1)+ String.format("%02d",dayOfMonth);
                                setBasDt();
                                setListviewData();
                            }
                        }, year, month, day);

                datePickerDialog.show();
            }
        });
        // Steps the day selection through Common.getBeforeDt (the right arrow uses getNextDt),
        // then redraws and requeries.
        xml_day_leftbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whereBasDt = Common.getBeforeDt(whereBasDt);
                setBasDt();
                setListviewData();
            }
        });
        xml_day_rightbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whereBasDt = Common.getNextDt(whereBasDt);
                setBasDt();
                setListviewData();
            }
        });
        // Passes the period kind and its key to the detail screen; when that screen closes,
        // onResume reloads the sums here.
        xml_year_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatisticsActivity.this,StatisticsSubActivity.class);
                intent.putExtra("term_ds","Year");
                intent.putExtra("bas_term",whereBasYy);
                startActivity(intent);
            }
        });
        xml_month_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatisticsActivity.this,StatisticsSubActivity.class);
                intent.putExtra("term_ds","Month");
                intent.putExtra("bas_term",whereBasYm);
                startActivity(intent);
            }
        });
        xml_day_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day block opens the calendar day view instead, with itemview_ds set to 1 and
                // the day key as ocu_dt.
                Intent intent = new Intent(StatisticsActivity.this,MainCalendarDayActivity.class);
                intent.putExtra("itemview_ds",1);
                intent.putExtra("ocu_dt",whereBasDt);
                startActivity(intent);
            }
        });

    }

    /**
     * Formats the three selections into their title texts; it reads only the fields and queries
     * nothing, so callers pair it with setListviewData.
     */
    public void setBasDt(){
        String currentLocaleCountry = this.getResources().getConfiguration().locale.getCountry();
        // "0101" is appended to the year before formatting; the day key gets "010101" below.
        xml_year_text.setText(Common.getTzdateYy(whereBasYy+"0101"));
        xml_month_text.setText(Common.getTzdateYm(whereBasYm));
        // The locale country picks the style argument to Common.getTzdateYmd: 4 for KR or JP, 3
        // for every other country.
        if(currentLocaleCountry.equals("KR") || currentLocaleCountry.equals("JP")){
            xml_day_text.setText(Common.getTzdateYmd(whereBasDt+"010101",4));
        }else{
            xml_day_text.setText(Common.getTzdateYmd(whereBasDt+"010101",3));
        }
    }

    /**
     * Themes the screen and reloads the totals on every resume, so changes made in a screen opened
     * from here show when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setTheme();
    }

    /**
     * Reads the two theme colours from TB_SET_BSC, applies them and then reloads the sums. Each
     * key must have a row, because getString(0) is read straight after moveToFirst, and each value
     * must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    public void setTheme(){
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String SQL="";
        SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        Cursor cursor = sqldb.rawQuery(SQL,null);
        cursor.moveToFirst();
        String COLOR1 = cursor.getString(0);
        cursor.close();

        cursor = sqldb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'",null);
        cursor.moveToFirst();
        String COLOR2 = cursor.getString(0);
        cursor.close();
        sqldb.close();

        toolbar.setBackgroundColor(Color.parseColor(COLOR1));
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(COLOR2));
        }

        // All three block headers use COLOR1, the same colour as the toolbar.
        xml_year_title_layout.setBackgroundColor(Color.parseColor(COLOR1));
        xml_month_title_layout.setBackgroundColor(Color.parseColor(COLOR1));
        xml_day_title_layout.setBackgroundColor(Color.parseColor(COLOR1));

        // The sums are refreshed as the last step, so a resume always shows current data.
        setListviewData();

    }

    /**
     * Size is set before loadAd; the request carries no extra targeting.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner,
     * e.g. 1080 px at density 3.0 gives 360; the cast truncates any fraction.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void showToast(String str){
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
    /**
     * Shows a short toast, then cancels it from a Handler after 500 ms, so it disappears sooner
     * than LENGTH_SHORT would.
     */
    private void showToast2(String str){
        final Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run(){
                toast.cancel();
            }
        }, 500);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * No menu items are inflated; returning true still lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    /**
     * The toolbar's up arrow is routed through onBackPressed, so it closes the screen the same way
     * as the back key. Any other item returns false for default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Runs three aggregate queries on one open database, one per selected period, and writes each
     * result into its four text views.
     */
    public void setListviewData() {
        // Both are called before any amount below is formatted with
        // Common.fromNumToCurrencyFormatStr.
        Common.getCurrency(this);
        Common.getDecimalSeparator(this);

        double yearIncSum = 0;
        double yearExpSum = 0;
        double yearSaveSum = 0;
        double yearIeiSum = 0;

        double monthIncSum = 0;
        double monthExpSum = 0;
        double monthSaveSum = 0;
        double monthIeiSum = 0;

        double dayIncSum = 0;
        double dayExpSum = 0;
        double daySaveSum = 0;
        double dayIeiSum = 0;

        DBHelper helper = new DBHelper(StatisticsActivity.this);
        SQLiteDatabase sqldb = helper.getWritableDatabase();
        String SQL="";
        Cursor cursor = null;

        // Splits OCU_AM by IEI_DS: 'I' into income, 'E' into expense, 'S' into saving. IEI_SUM is
        // income minus expense minus saving, e.g. 1000 income, 300 expense and 200 saving give
        // 500. Rows with any other IEI_DS count toward no column.
        SQL = "SELECT SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS IEI_SUM " +
                "    , COUNT(*) " +
                " FROM TB_INC_EXP_DTL WHERE OCU_DT LIKE ?" ;
        // The trailing "%" turns the year string into a prefix match on OCU_DT. An aggregate
        // without GROUP BY always yields exactly one row, so moveToFirst lands on a row even when
        // no entries match.
        cursor = sqldb.rawQuery(SQL,new String[]{whereBasYy+"%"});
        cursor.moveToFirst();
        // Columns are read by position in SELECT order; the fifth, COUNT(*), is not read.
        yearIncSum = cursor.getDouble(0);
        yearExpSum = cursor.getDouble(1);
        yearSaveSum = cursor.getDouble(2);
        yearIeiSum = cursor.getDouble(3);
        cursor.close();

        xml_year_inc_sum.setText(Common.fromNumToCurrencyFormatStr(yearIncSum));
        xml_year_exp_sum.setText(Common.fromNumToCurrencyFormatStr(yearExpSum));
        xml_year_save_sum.setText(Common.fromNumToCurrencyFormatStr(yearSaveSum));
        xml_year_total_sum.setText(Common.fromNumToCurrencyFormatStr(yearIeiSum));

        SQL = "SELECT SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS IEI_SUM " +
                "    , COUNT(*) " +
                " FROM TB_INC_EXP_DTL WHERE OCU_DT LIKE ?" ;
        // Same query text as for the year, this time matched on the month prefix.
        cursor = sqldb.rawQuery(SQL,new String[]{whereBasYm+"%"});
        cursor.moveToFirst();
        monthIncSum = cursor.getDouble(0);
        monthExpSum = cursor.getDouble(1);
        monthSaveSum = cursor.getDouble(2);
        monthIeiSum = cursor.getDouble(3);
        cursor.close();

        xml_month_inc_sum.setText(Common.fromNumToCurrencyFormatStr(monthIncSum));
        xml_month_exp_sum.setText(Common.fromNumToCurrencyFormatStr(monthExpSum));
        xml_month_save_sum.setText(Common.fromNumToCurrencyFormatStr(monthSaveSum));
        xml_month_total_sum.setText(Common.fromNumToCurrencyFormatStr(monthIeiSum));

        SQL = "SELECT SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM " +
                "    , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS IEI_SUM " +
                "    , COUNT(*) " +
                " FROM TB_INC_EXP_DTL WHERE OCU_DT LIKE ?" ;
        // The day key is the longest prefix, so this narrows the match to entries whose OCU_DT
        // starts with the selected day.
        cursor = sqldb.rawQuery(SQL,new String[]{whereBasDt+"%"});
        cursor.moveToFirst();
        dayIncSum = cursor.getDouble(0);
        dayExpSum = cursor.getDouble(1);
        daySaveSum = cursor.getDouble(2);
        dayIeiSum = cursor.getDouble(3);
        cursor.close();
        // The database is closed only after the third cursor; all three queries share one
        // connection.
        sqldb.close();

        // The day fields are set after the close because they need only the values already copied
        // out of the cursor.
        xml_day_inc_sum.setText(Common.fromNumToCurrencyFormatStr(dayIncSum));
        xml_day_exp_sum.setText(Common.fromNumToCurrencyFormatStr(dayExpSum));
        xml_day_save_sum.setText(Common.fromNumToCurrencyFormatStr(daySaveSum));
        xml_day_total_sum.setText(Common.fromNumToCurrencyFormatStr(dayIeiSum));

    }

}
