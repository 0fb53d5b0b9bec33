/*
 * Shows income, expense or saving totals from the local database as list rows, either per category
 * for one month or per time bucket (nine weeks, twelve months or eight years) ending at the chosen
 * month. The fields ieiDs, termDs, ctgrLineChartYn, basYm and ctgrSqno hold the screen state.
 * Handlers change that state, then call setBasYm, which works out basSdt/basEdt and, outside the
 * plain category view, rebuilds the TB_CHWK_BSC bucket table. Only after that do they call
 * setListviewDataCategory or setListviewDataTerm, because both read that range and the term query
 * joins that table. Picking a category through callCategoryLineChart opens an eight-month view of
 * that one category, and back leaves it.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ChartActivity extends AppCompatActivity {

    /**
     * Static reference to the running activity, used for every DBHelper and Common call here; it
     * is assigned in onCreate before setTheme, which needs it.
     */
    public static Context mContext;

    Toolbar toolbar;
    String color1;
    String color2;

    View common_listview_footer;
    /**
     * "Y" once the footer has been attached to xml_listview; the ListView keeps its footers across
     * setAdapter calls, so this flag stops a second copy being added on each reload.
     */
    String listviewFooterYN = "N";
    int listviewPosition = 0;

    private AdView adView;

    TextView xml_no_data;
    ListView xml_listview;
    RelativeLayout xml_relative_layout;

    TextView xml_chart_income;
    TextView xml_chart_expense;
    TextView xml_chart_saving;
    TextView xml_chart_weekly;
    TextView xml_chart_monthly;
    TextView xml_chart_yearly;
    TextView xml_chart_category;
    ImageView xml_chart_tab_income;
    ImageView xml_chart_tab_expense;
    ImageView xml_chart_tab_saving;
    ImageView xml_chart_tab_category;
    ImageView xml_chart_tab_weekly;
    ImageView xml_chart_tab_monthly;
    ImageView xml_chart_tab_yearly;

    LinearLayout xml_basym_leftbtn_layout;
    LinearLayout xml_basym_rightbtn_layout;
    TextView xml_basym;
    CommonYmDialog commonYmDialog;

    Menu toolbarRightMenu;

    SearchAdapter adapter;

    String ieiDs = ""; //수입/지출 구분 (I:수입, E:지출, S:저축)
    String termDs = ""; //기간 구분(W=주별, M=월별, Y=년별, C=카테고리별)
    String ctgrLineChartYn = "N"; //카테고리별 기간별 라인차트 보기 여부
    /**
     * 99999999 is the "all categories" value: both term queries add "(CTGR_SQNO = n OR n =
     * 99999999)", which matches every row only for that value.
     */
    int ctgrSqno = 99999999; //카테고리 순번 (기간별 목록 호출시 카테고리순번에 따른 목록만 출력위해 하위호출시 세팅값)
    String ctgrNm = ""; //카테고리명
    String basYm = ""; //기준년월 (예: 202108)
    String basSdt = ""; //조회시작일
    String basEdt = ""; //조회종료일
    String choiceMode = "S"; //기간 선택 구분
    /**
     * Category name that onResume passes back to callCategoryLineChart so the drill-down view can
     * be rebuilt after returning from another screen.
     */
    String choiceSlice; //선택한 파이 건
    int choiceCnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_activity);

        xml_no_data = (TextView) findViewById(R.id.xml_no_data);
        xml_listview = (ListView) findViewById(R.id.xml_listview);
        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);

        xml_chart_income = (TextView) findViewById(R.id.xml_chart_income);
        xml_chart_expense = (TextView) findViewById(R.id.xml_chart_expense);
        xml_chart_saving = (TextView) findViewById(R.id.xml_chart_saving);
        xml_chart_weekly = (TextView) findViewById(R.id.xml_chart_weekly);
        xml_chart_monthly = (TextView) findViewById(R.id.xml_chart_monthly);
        xml_chart_yearly = (TextView) findViewById(R.id.xml_chart_yearly);
        xml_chart_category = (TextView) findViewById(R.id.xml_chart_category);
        xml_chart_tab_income = (ImageView) findViewById(R.id.xml_chart_tab_income);
        xml_chart_tab_expense = (ImageView) findViewById(R.id.xml_chart_tab_expense);
        xml_chart_tab_saving = (ImageView) findViewById(R.id.xml_chart_tab_saving);
        xml_chart_tab_category = (ImageView) findViewById(R.id.xml_chart_tab_category);
        xml_chart_tab_weekly = (ImageView) findViewById(R.id.xml_chart_tab_weekly);
        xml_chart_tab_monthly = (ImageView) findViewById(R.id.xml_chart_tab_monthly);
        xml_chart_tab_yearly = (ImageView) findViewById(R.id.xml_chart_tab_yearly);

        xml_basym_leftbtn_layout = (LinearLayout) findViewById(R.id.xml_basym_leftbtn_layout);
        xml_basym_rightbtn_layout = (LinearLayout) findViewById(R.id.xml_basym_rightbtn_layout);
        xml_basym = (TextView) findViewById(R.id.xml_basym);

        mContext = this;

        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_chart));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
        setTheme();

        // bas_ym is expected as yyyyMM, since later code takes its first four characters as the
        // year and appends "01" for the first day; the screen starts on expenses by category for
        // all categories.
        Intent intent = getIntent();
        basYm = intent.getStringExtra("bas_ym");
        ieiDs = "E";
        termDs = "C";
        ctgrSqno = 99999999;

        // The banner is built in code and pinned to the bottom of the root RelativeLayout;
        // loadBanner then sizes it to the screen width.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(params);

        xml_relative_layout.addView(adView);
        loadBanner();

        xml_basym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the current year, and its callback replaces basYm and
                // reloads whichever list termDs selects, keeping setBasYm first so the range
                // matches the new month.
                commonYmDialog = new CommonYmDialog(ChartActivity.this, basYm.substring(0,4), new CommonYmDialog.BasymDialogListener() {
                    @Override
                    public void basymDialogEvent(String basYmNew) {
                        basYm = basYmNew;
                        setBasYm();
                        if(termDs.equals("C")) {
                            setListviewDataCategory();
                        } else {
                            setListviewDataTerm();
                        }
                    }
                });
                commonYmDialog.show();
            }
        });

        xml_basym_leftbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code "1" on the left button and "2" on the right step basYm across months; both
                // reloads follow the same order as the dialog callback.
                basYm = Common.getBfAfMonth(basYm, "1");
                setBasYm();
                if(termDs.equals("C")) {
                    setListviewDataCategory();
                } else {
                    setListviewDataTerm();
                }
            }
        });

        xml_basym_rightbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basYm = Common.getBfAfMonth(basYm, "2");
                setBasYm();
                if(termDs.equals("C")) {
                    setListviewDataCategory();
                } else {
                    setListviewDataTerm();
                }
            }
        });

        xml_chart_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching among income, expense and saving always leaves the category drill-down
                // (ctgrLineChartYn "N") and reloads with the current period type.
                ieiDs = "I";
                ctgrLineChartYn = "N";
                xml_chart_tab_income.setBackgroundColor(Color.parseColor("#CCD7F8"));
                xml_chart_tab_expense.setBackgroundColor(Color.parseColor("#EFF2FB"));
                xml_chart_tab_saving.setBackgroundColor(Color.parseColor("#EFF2FB"));
                setBasYm();
                if(termDs.equals("C")) {
                    setListviewDataCategory();
                } else {
                    setListviewDataTerm();
                }
            }
        });

        xml_chart_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ieiDs = "E";
                ctgrLineChartYn = "N";
                xml_chart_tab_income.setBackgroundColor(Color.parseColor("#EFF2FB"));
                xml_chart_tab_expense.setBackgroundColor(Color.parseColor("#CCD7F8"));
                xml_chart_tab_saving.setBackgroundColor(Color.parseColor("#EFF2FB"));
                setBasYm();
                if(termDs.equals("C")) {
                    setListviewDataCategory();
                } else {
                    setListviewDataTerm();
                }
            }
        });

        xml_chart_saving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ieiDs = "S";
                ctgrLineChartYn = "N";
                xml_chart_tab_income.setBackgroundColor(Color.parseColor("#EFF2FB"));
                xml_chart_tab_expense.setBackgroundColor(Color.parseColor("#EFF2FB"));
                xml_chart_tab_saving.setBackgroundColor(Color.parseColor("#CCD7F8"));
                setBasYm();
                if(termDs.equals("C")) {
                    setListviewDataCategory();
                } else {
                    setListviewDataTerm();
                }
            }
        });

        xml_chart_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The period tabs also clear the drill-down; category mode uses the one-month
                // list, while W, M and Y use the bucket list.
                termDs = "C";
                ctgrLineChartYn = "N";
                xml_chart_category.setTextColor(Color.parseColor("#424242"));
                xml_chart_weekly.setTextColor(Color.parseColor("#949494"));
                xml_chart_monthly.setTextColor(Color.parseColor("#949494"));
                xml_chart_yearly.setTextColor(Color.parseColor("#949494"));
                xml_chart_tab_category.setBackgroundColor(Color.parseColor("#D8D8D8"));
                xml_chart_tab_weekly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_monthly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_yearly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                setBasYm();
                setListviewDataCategory();
            }
        });

        xml_chart_weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termDs = "W";
                ctgrLineChartYn = "N";
                xml_chart_category.setTextColor(Color.parseColor("#949494"));
                xml_chart_weekly.setTextColor(Color.parseColor("#424242"));
                xml_chart_monthly.setTextColor(Color.parseColor("#949494"));
                xml_chart_yearly.setTextColor(Color.parseColor("#949494"));
                xml_chart_tab_category.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_weekly.setBackgroundColor(Color.parseColor("#D8D8D8"));
                xml_chart_tab_monthly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_yearly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                setBasYm();
                setListviewDataTerm();
            }
        });

        xml_chart_monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termDs = "M";
                ctgrLineChartYn = "N";
                xml_chart_category.setTextColor(Color.parseColor("#949494"));
                xml_chart_weekly.setTextColor(Color.parseColor("#949494"));
                xml_chart_monthly.setTextColor(Color.parseColor("#424242"));
                xml_chart_yearly.setTextColor(Color.parseColor("#949494"));
                xml_chart_tab_category.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_weekly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_monthly.setBackgroundColor(Color.parseColor("#D8D8D8"));
                xml_chart_tab_yearly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                setBasYm();
                setListviewDataTerm();
            }
        });

        xml_chart_yearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                termDs = "Y";
                ctgrLineChartYn = "N";
                xml_chart_category.setTextColor(Color.parseColor("#949494"));
                xml_chart_weekly.setTextColor(Color.parseColor("#949494"));
                xml_chart_monthly.setTextColor(Color.parseColor("#949494"));
                xml_chart_yearly.setTextColor(Color.parseColor("#424242"));
                xml_chart_tab_category.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_weekly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_monthly.setBackgroundColor(Color.parseColor("#F2F2F2"));
                xml_chart_tab_yearly.setBackgroundColor(Color.parseColor("#D8D8D8"));
                setBasYm();
                setListviewDataTerm();
            }
        });

        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A footer added with addFooterView carries no data, so tapping it yields null
                // here and opens nothing.
                TdsCommon item = (TdsCommon) parent.getItemAtPosition(position);
                if(item == null) return;

                Intent intent = new Intent(ChartActivity.this, SearchActivity.class);

                // SearchActivity receives the row's str01/str02 as its two dates, with empty
                // times, "0" amounts and empty content.
                intent.putExtra("iei_ds", ieiDs);
                intent.putExtra("bas_dt1", item.get_str01());
                intent.putExtra("bas_dt2", item.get_str02());
                intent.putExtra("bas_tm1", "");
                intent.putExtra("bas_tm2", "");
                intent.putExtra("ocu_am1", "0");
                intent.putExtra("ocu_am2", "0");

                // In category mode the row's num04 becomes the category number; during drill-down
                // every row belongs to the same category, so the stored ctgrNm is sent instead of
                // the row's str05.
                if(termDs.equals("C")) {
                    intent.putExtra("ctgr_sqno", (int) item.get_num04());
                    intent.putExtra("ctgr_nm", ctgrLineChartYn.equals("Y") ? ctgrNm : item.get_str05());
                } else {
                    // Term rows are not tied to one category, so the all-categories value and an
                    // empty name are sent.
                    intent.putExtra("ctgr_sqno", 99999999);
                    intent.putExtra("ctgr_nm", "");
                }

                intent.putExtra("ocu_ctnt", "");

                startActivity(intent);

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The range and list are rebuilt on every resume, which also gives the first load after
        // onCreate, so the list reflects entries changed on other screens.
        setBasYm();
        if(termDs.equals("C") && ctgrLineChartYn.equals("Y")) {
            // While the drill-down is open it is rebuilt from choiceSlice, because a plain reload
            // would show the category list instead.
            callCategoryLineChart(choiceSlice);
        } else {
            if(termDs.equals("C")) {
                setListviewDataCategory();
            } else {
                setListviewDataTerm();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the drill-down and returns to the one-month category list; only from
        // the normal view does it close the activity.
        if(ctgrLineChartYn.equals("Y")) {
            ctgrLineChartYn = "N";
            setBasYm();
            setListviewDataCategory();
        } else {
            super.onBackPressed();
        }
    }

    public void setBasYm() {

        // In drill-down the header shows the category name and the month arrows are hidden, since
        // that view is not stepped by month.
        if(termDs.equals("C") && ctgrLineChartYn.equals("Y")) {
            xml_basym.setText(ctgrNm);
            xml_basym_leftbtn_layout.setVisibility(View.GONE);
            xml_basym_rightbtn_layout.setVisibility(View.GONE);
        } else {
            xml_basym.setText(Common.getTzdateYm(basYm));
            xml_basym_leftbtn_layout.setVisibility(View.VISIBLE);
            xml_basym_rightbtn_layout.setVisibility(View.VISIBLE);
        }

        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();

        // OCU_DT is compared as a yyyyMMdd string, so day "31" bounds every month: for 202102 the
        // range 20210201 to 20210231 still covers all of February. TB_CHWK_BSC is left untouched
        // in this mode.
        if(termDs.equals("C") && ctgrLineChartYn.equals("N")) {
            basSdt = basYm + "01";
            basEdt = basYm + "31";
        } else if (termDs.equals("C") && ctgrLineChartYn.equals("Y")) {
            // Drill-down covers basYm and the seven months before it: for basYm 202108 the range
            // is 20210101 to 20210831. The day before the first of the next month ends each range.
            basSdt = Common.getBfMonYmd(basYm+"01", 7);
            basEdt = Common.getBeforeDt(Common.getBfMonYmd(basYm+"01", -1));

            String week_ym;

            db.execSQL("DELETE FROM TB_CHWK_BSC");
            // Eight monthly buckets are stored for i = 0..7, each running from the 1st to the day
            // before the next month's 1st, named by yyyyMM.
            for (int i=0; i<8; i++) {
                week_ym = Common.getBfMonYmd(basYm+"01", i).substring(0,6);
                db.execSQL("INSERT INTO TB_CHWK_BSC (WEEK_STA_DT, WEEK_END_DT, WEEK_NM) VALUES (?, ?, ?)",
                        new String[]{week_ym+"01", Common.getBeforeDt(Common.getBfMonYmd(week_ym+"01", -1)), week_ym});
            }
        } else {
            if(termDs.equals("W")) {
                db.execSQL("DELETE FROM TB_CHWK_BSC");
                String tmpStartDt;
                String tmpEndDt = "";
                String weekstartday;

                // This call fills Common.weekStartDay, which must happen before it is read below;
                // "0", "1" and "2" map to Sunday, Monday and Saturday, and any other value falls
                // back to Sunday.
                Common.getWeekStartDay(mContext);

                if(Common.weekStartDay.equals("0")) {
                    weekstartday = "Sun";
                } else if(Common.weekStartDay.equals("1")) {
                    weekstartday = "Mon";
                } else if(Common.weekStartDay.equals("2")) {
                    weekstartday = "Sat";
                } else {
                    weekstartday = "Sun";
                }

                // 다음 달 1일부터 첫 주 시작요일을 찾아 그 전날을 마지막 주의 종료일로 삼는다
                tmpStartDt = Common.getBfMonYmd(basYm+"01", -1);
                // Any seven days in a row contain every weekday, so this scan always finds a start
                // day and sets basEdt. Example with Monday starts and basYm 202108: 20210901 is a
                // Wednesday, the scan stops at Monday 20210906, and basEdt becomes 20210905.
                for (int i=1; i<=7; i++) {
                    if (Common.getDayOfWeekUs(tmpStartDt).equals(weekstartday)) {
                        tmpEndDt = Common.getBeforeDt(tmpStartDt);
                        basEdt = tmpEndDt;
                        break;
                    }
                    tmpStartDt = Common.getNextDt(tmpStartDt);
                }

                // The scan stops on the week-start day, so stepping back one day makes the
                // backward walk begin at basEdt.
                tmpStartDt = Common.getBeforeDt(tmpStartDt);

                // cnt starts at -1 and the loop stops after the insert where it reaches 8, so nine
                // weeks are stored. Nine weeks need 63 days, well within the 90-day limit, and
                // each new week ends the day before the previous one started.
                int cnt = -1;
                for (int i=1; i<=90; i++) {
                    if (Common.getDayOfWeekUs(tmpStartDt).equals(weekstartday)) {
                        cnt += 1;

                        db.execSQL("INSERT INTO TB_CHWK_BSC (WEEK_STA_DT, WEEK_END_DT, WEEK_NM) VALUES (?, ?, ?)",
                                new String[]{tmpStartDt, tmpEndDt, Common.getTzdateMd(tmpStartDt)+" ~ "+Common.getTzdateMd(tmpEndDt)});

                        tmpEndDt = Common.getBeforeDt(tmpStartDt);

                        // basSdt becomes the first day of the oldest of the nine weeks, so the
                        // query range spans every stored week.
                        if(cnt == 8) {
                            basSdt = tmpStartDt;
                            break;
                        }
                    }
                    tmpStartDt = Common.getBeforeDt(tmpStartDt);
                }
            } else if(termDs.equals("M")) {
                String week_ym;
                // Monthly mode covers basYm and the eleven months before: for 202108 the range is
                // 20200901 to 20210831, with twelve yyyyMM buckets.
                basSdt = Common.getBfMonYmd(basYm+"01", 11);
                basEdt = Common.getBeforeDt(Common.getBfMonYmd(basYm+"01",-1));
                db.execSQL("DELETE FROM TB_CHWK_BSC");
                for (int i=0; i<12; i++) {
                    week_ym = Common.getBfMonYmd(basYm + "01", i).substring(0,6);
                    db.execSQL("INSERT INTO TB_CHWK_BSC (WEEK_STA_DT, WEEK_END_DT, WEEK_NM) VALUES (?, ?, ?)",
                            new String[]{week_ym+"01", Common.getBeforeDt(Common.getBfMonYmd(week_ym+"01", -1)), week_ym});
                }
            } else if(termDs.equals("Y")) {
                String week_yy;
                // Yearly mode goes back 84 months (seven years) to 1 January and forward to 31
                // December of basYm's year: for 202108 the range is 20140101 to 20211231, with
                // eight yyyy buckets from 2021 down to 2014.
                basSdt = Common.getBfMonYmd(basYm+"01", 84).substring(0,4)+"0101";
                basEdt = basYm.substring(0,4)+"1231";

                db.execSQL("DELETE FROM TB_CHWK_BSC");
                for (int i=0; i<8; i++) {
                    week_yy = Common.getBfMonYmd(basYm + "01", i*12).substring(0,4);
                    db.execSQL("INSERT INTO TB_CHWK_BSC (WEEK_STA_DT, WEEK_END_DT, WEEK_NM) VALUES (?, ?, ?)",
                            new String[]{week_yy+"0101", week_yy+"1231", week_yy});
                }
            }
        }
        db.close();
    }

    public void callCategoryLineChart(String p_choiceSlice) {
        // The " ETC " slice has no single category, so choosing it does nothing.
        if(p_choiceSlice.equals(" ETC ")) return;

        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The drill-down flag and name are set before setBasYm runs, so setBasYm builds the
        // eight-month buckets and shows the category name in the header.
        ctgrLineChartYn = "Y";
        ctgrNm = p_choiceSlice;

        // "N/A " is the label the category query gives to rows without a matching category, and
        // this maps it to 0, the number that query reports for them.
        if(p_choiceSlice.equals("N/A ")) {
            ctgrSqno = 0;
        } else {
            Cursor c = null;
            try {
                c = db.rawQuery("SELECT REG_SQNO " +
                        " FROM TB_CTGR_BSC" +
                        " WHERE IEI_DS = ? " +
                        "  AND CTGR_NM = ?", new String[]{ieiDs, p_choiceSlice});
                // With no matching category, reading from the empty cursor throws, and the catch
                // closes everything and returns without reloading the list.
                c.moveToNext();
                ctgrSqno = c.getInt(0);
                c.close();
            } catch (Exception e) {
                if (c != null) c.close();
                db.close();
                return;
            }
        }
        db.close();
        setBasYm();
        // ctgrSqno is written into the SQL text by setListviewDataTerm, so it must be set before
        // that call; it goes back to 99999999 afterwards so later reloads are not filtered.
        setListviewDataTerm();
        ctgrSqno = 99999999;
    }

    public void setListviewDataCategory() {
        // Currency and decimal-separator settings are loaded before the rows are built.
        Common.getCurrency(mContext);
        Common.getDecimalSeparator(mContext);

        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();

        ChartCategoryAdapter adapter = new ChartCategoryAdapter();
        // Row 0 is a header entry carrying the whole range and type; category rows are added with
        // type 1.
        adapter.addItem(0, basSdt, basEdt, ieiDs, 99999999, "", "파이", "", 0, 0, "");

        String sql1 = "",
                sql2 = "";

        sql1  = "SELECT IFNULL(B.CTGR_NM, 'N/A ') AS CTGR_NM" +
                "     , COUNT(*) AS OCU_CNT" +
                "     , SUM(A.OCU_AM) AS OCU_SUM" +
                "  FROM TB_INC_EXP_DTL A" +
                "  LEFT OUTER" +
                "   JOIN TB_CTGR_BSC B" +
                "    ON A.CTGR_SQNO = B.REG_SQNO" +
                "   AND B.IEI_DS = ?" +
                " WHERE A.OCU_DT BETWEEN ? AND ?" +
                "   AND A.IEI_DS = ?" +
                " GROUP BY IFNULL(B.CTGR_NM, 'N/A ')" +
                " ORDER BY 3 DESC";
        // The first pass only builds the denominator: categories with a negative total are left
        // out, so they cannot reduce the share of the others.
        Cursor c1 = db.rawQuery(sql1, new String[]{ieiDs, basSdt, basEdt, ieiDs});
        long tmpOcuSum = 0;
        while (c1.moveToNext()) {
            if (c1.getLong(2) < 0) continue;
            tmpOcuSum += c1.getLong(2);
        }
        c1.close();

        sql2  = "SELECT IFNULL(B.REG_SQNO, 0) AS CTGR_SQNO" +
                "     , IFNULL(B.CTGR_NM, 'N/A ') AS CTGR_NM" +
                "     , COUNT(*) AS OCU_CNT" +
                "     , SUM(A.OCU_AM) AS OCU_SUM" +
                "  FROM TB_INC_EXP_DTL A" +
                "  LEFT OUTER" +
                "   JOIN TB_CTGR_BSC B" +
                "    ON A.CTGR_SQNO = B.REG_SQNO" +
                "   AND B.IEI_DS = ?" +
                " WHERE A.OCU_DT BETWEEN ? AND ?" +
                "   AND A.IEI_DS = ?" +
                " GROUP BY IFNULL(B.REG_SQNO, 0), IFNULL(B.CTGR_NM, 'N/A ')" +
                " ORDER BY 4 DESC";

        Cursor c = db.rawQuery(sql2, new String[]{ieiDs, basSdt, basEdt, ieiDs});

        while (c.moveToNext()) {
            long ctgr_sqno = c.getInt(0);
            String ctgr_nm = c.getString(1);
            long ctgr_cnt = c.getLong(2);
            long ctgr_sum = c.getLong(3);
            // The share is rounded to one decimal place: sum 2500 of total 10000 gives 0.25 × 1000
            // = 250, shown as "25.0%". If both are 0 the division gives NaN, Math.round turns that
            // into 0, and the row shows "0.0%".
            String ctgr_rate = Double.toString(Math.round(((ctgr_sum * 1.000) / (tmpOcuSum * 1.000) * 1000)) / 10.0) + "%";

            // Negative totals are not counted in tmpOcuSum, so their share is forced to zero.
            if (ctgr_sum < 0) {
                ctgr_rate = "0.0%";
            }

            adapter.addItem(1, basSdt, basEdt, ieiDs, ctgr_sqno, ctgr_nm, "파이", "", ctgr_cnt, ctgr_sum, ctgr_rate);
        }

        xml_listview.setAdapter(adapter);

        TextView with_no_data = (TextView) findViewById(R.id.xml_no_data);
        // The count comes from the category cursor only, so an empty month hides the list even
        // though the header row was added.
        if(c.getCount() == 0) {
            xml_listview.setVisibility(View.INVISIBLE);
            with_no_data.setVisibility(View.VISIBLE);
        } else {
            xml_listview.setVisibility(View.VISIBLE);
            with_no_data.setVisibility(View.INVISIBLE);
        }

        // A footer view is inflated on every load, but it is only attached the first time the list
        // has rows.
        common_listview_footer = getLayoutInflater().inflate(R.layout.footer_ffffff125_noline, null, false);

        if(listviewFooterYN.equals("N") && c.getCount() != 0) {
            xml_listview.addFooterView(common_listview_footer);
            listviewFooterYN = "Y";
        }

        c.close();
        db.close();
    }

    public void setListviewDataTerm() {
        Common.getCurrency(mContext);
        Common.getDecimalSeparator(mContext);

        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();

        ChartTermAdapter adapter = new ChartTermAdapter();
        adapter.addItem(0, basSdt, basEdt, ieiDs, 99999999, "", 0, 0, "");

        // Putting the date, type and category conditions in the ON clause rather than WHERE keeps
        // every bucket from TB_CHWK_BSC, and buckets with no entries get count 0 and sum 0 through
        // the CASE columns. Rows are ordered by bucket start date.
        String sql = "SELECT T01.WEEK_NM" +
                "     , T01.WEEK_STA_DT" +
                "     , T01.WEEK_END_DT" +
                "     , SUM(CASE WHEN T02.OCU_AM IS NULL THEN 0 ELSE 1 END) AS OCU_CNT" +
                "     , SUM(CASE WHEN T02.OCU_AM IS NULL THEN 0 ELSE T02.OCU_AM END) AS OCU_SUM" +
                "  FROM TB_CHWK_BSC T01" +
                "  LEFT OUTER" +
                "  JOIN TB_INC_EXP_DTL T02" +
                "    ON T02.OCU_DT BETWEEN T01.WEEK_STA_DT AND T01.WEEK_END_DT" +
                "   AND T02.OCU_DT BETWEEN ? AND ?" +
                "   AND T02.IEI_DS = ?" +
                "   AND (T02.CTGR_SQNO = " + ctgrSqno + " OR " + ctgrSqno + " = 99999999)" +
                " GROUP BY T01.WEEK_NM, T01.WEEK_STA_DT, T01.WEEK_END_DT" +
                " ORDER BY 2";

        // Totals for all three types over the whole range use the same category filter, and the
        // one matching ieiDs becomes the denominator for each bucket's share.
        String sql1 = "SELECT SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS ALL_INC_SUM" +
                "     , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS ALL_EXP_SUM" +
                "     , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS ALL_SAVE_SUM" +
                "  FROM TB_INC_EXP_DTL" +
                " WHERE OCU_DT BETWEEN ? AND ?" +
                "   AND (CTGR_SQNO = " + ctgrSqno + " OR " + ctgrSqno + " = 99999999)";

        Cursor c1 = db.rawQuery(sql1, new String[]{basSdt, basEdt});
        c1.moveToFirst();

        double total = 0;
        double allIncSum = c1.getDouble(0);
        double allExpSum = c1.getDouble(1);
        double allSaveSum = c1.getDouble(2);
        c1.close();

        if(ieiDs.equals("I")) {
            total = allIncSum;
        } else if(ieiDs.equals("E")) {
            total = allExpSum;
        } else if(ieiDs.equals("S")) {
            total = allSaveSum;
        } else {
            total = 0;
        }

        Cursor c = db.rawQuery(sql, new String[]{basSdt, basEdt, ieiDs});

        long ocu_cnt = 0,
                ocu_sum = 0;
        String tmpWeekNm = "";
        String tmpWeekStaDt = "";
        String tmpWeekEndDt = "";
        String tmpOcuRate = "";

        while(c.moveToNext()) {
            tmpWeekNm = c.getString(0);
            // Monthly and drill-down buckets are named yyyyMM; yearly names are yyyy and get "01"
            // appended before formatting, while weekly names are already "MD ~ MD" text.
            if(termDs.equals("M") || ctgrLineChartYn.equals("Y")) {
                tmpWeekNm = Common.getTzdateYm(tmpWeekNm);
            } else if(termDs.equals("Y")) {
                tmpWeekNm = Common.getTzdateYy(tmpWeekNm+"01");
            }
            tmpWeekStaDt = c.getString(1);
            tmpWeekEndDt = c.getString(2);
            ocu_cnt = c.getLong(3);
            ocu_sum = c.getLong(4);
            // ocu_sum is divided by a double total: 3000 of 12000 gives 0.25, shown as "25.0%". A
            // zero total with a zero bucket gives NaN, which Math.round turns into "0.0%".
            tmpOcuRate = Double.toString(Math.round((ocu_sum / total) * 1000) / 10.0) + "%";

            // Each row carries its own bucket dates and the ctgrSqno in force at build time,
            // before callCategoryLineChart resets it.
            adapter.addItem(1, tmpWeekStaDt, tmpWeekEndDt, ieiDs, ctgrSqno, tmpWeekNm, ocu_cnt, ocu_sum, tmpOcuRate);
        }

        xml_listview.setAdapter(adapter);

        TextView with_no_data = (TextView) findViewById(R.id.xml_no_data);
        if(c.getCount() == 0) {
            xml_listview.setVisibility(View.INVISIBLE);
            with_no_data.setVisibility(View.VISIBLE);
        } else {
            xml_listview.setVisibility(View.VISIBLE);
            with_no_data.setVisibility(View.INVISIBLE);
        }

        common_listview_footer = getLayoutInflater().inflate(R.layout.footer_ffffff125_noline, null, false);

        if(listviewFooterYN.equals("N") && c.getCount() != 0) {
            xml_listview.addFooterView(common_listview_footer);
            listviewFooterYN = "Y";
        }

        c.close();
        db.close();
    }


    //테마 세팅
    public void setTheme() {
        // COLOR1 and COLOR2 must exist in TB_SET_BSC, since each cursor is read straight after
        // moveToFirst; COLOR1 colours the toolbar and COLOR2 the status bar.
        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql1 = "SELECT KEY_VAL" +
                " FROM TB_SET_BSC" +
                " WHERE KEY_NM = 'COLOR1'";
        Cursor c = db.rawQuery(sql1, null);
        c.moveToFirst();
        color1 = c.getString(0);

        String sql2 = "SELECT KEY_VAL" +
                " FROM TB_SET_BSC" +
                " WHERE KEY_NM = 'COLOR2'";
        Cursor c2 = db.rawQuery(sql2, null);
        c2.moveToFirst();
        color2 = c2.getString(0);

        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        // Window.setStatusBarColor exists from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }
    }


    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive banner width is in dp: 1080 pixels at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the options menu be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            // The toolbar arrow goes through onBackPressed so that it also leaves the drill-down
            // first.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return false;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showToast2(String message) {
        // The toast is cancelled after 500 ms, before LENGTH_SHORT would end it, so the message
        // only flashes briefly.
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel(); // 메세지를 닫는다.
            }
        }, 500); // 지정한 단위 시간 (0.5초)동안 보여준다.
    }
}
