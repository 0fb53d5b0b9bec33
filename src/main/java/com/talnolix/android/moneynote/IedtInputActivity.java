/*
 * Runs a form that adds or edits one row of TB_INC_EXP_DTL. The row holds a kind code ieiDs ("I",
 * "E" or "S"), a date basDt, a time basTm, an amount, a category number ctgrSqno and free text.
 * onCreate reads settings from TB_SET_BSC and picks edit mode (extra itemview_ds is 1, fields
 * filled from extras, second button deletes) or add mode (fields cleared, second button saves and
 * keeps the screen open), then wires every listener. Amount keys go through onClick into
 * calculate(), which builds inputString and shows it formatted by makeFormatString. toggleCalAd
 * shows or hides that keypad and sets calculatorMode, which onBackPressed checks before leaving.
 * When the install is at least 30 days old, an interstitial ad is loaded here and shown on
 * leaving, at most once per stored day.
 */
package com.talnolix.android.moneynote;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Listens to clicks itself only for the digit, decimal, backspace and minus keys registered in
 * onCreate; every other control gets its own anonymous listener.
 */
public class IedtInputActivity extends AppCompatActivity implements View.OnClickListener {

    private AdView adView;
    /**
     * Most input fields have two tappable containers, one with and one without the "1" suffix, and
     * both are wired to the same action in onCreate.
     */
    LinearLayout xml_ocu_date_layout, xml_ocu_time_layout, xml_ocu_am_layout
            , xml_ctgr_nm_layout, xml_ctgr_clear_layout, xml_ocu_ctnt_layout
            , xml_ocu_date_layout1, xml_ocu_am_layout1, xml_ctgr_nm_layout1, xml_ocu_ctnt_layout1
            , xml_calculator_layout;
    RelativeLayout xml_relative_layout;
    /**
     * xml_button000 is the decimal key: its label becomes "." or "," from the separator setting,
     * but onClick always feeds "." into inputString.
     */
    Button xml_button0, xml_button00, xml_button000, xml_button1, xml_button2, xml_button3, xml_button4, xml_button5
            , xml_button6, xml_button7, xml_button8, xml_button9, xml_button_subtraction
            , xml_button_done, xml_btn_income, xml_btn_expenses, xml_btn_savings, xml_btn_save_continue
            , xml_btn_save;
    ImageButton xml_button_backspace, xml_button_calculator;
    EditText xml_ocu_date, xml_ocu_time, xml_ocu_am, xml_ctgr_nm, xml_ocu_ctnt;
    TextView xml_ocu_date_title, xml_ocu_am_cursor, xml_left_currency, xml_right_currency;
    Toolbar toolbar;
    /**
     * Kind of entry, one of "I", "E" or "S". It chooses the toolbar title, the highlight colors,
     * the IEI_DS value written to the table and the value handed to CategoryDialog. Add mode
     * starts on "E".
     */
    String ieiDs = "E";
    /**
     * ctgrSqno 0 means no category chosen. regSqno is the key of the edited row and is used only
     * by UPDATE and DELETE. itemviewDs is 1 for edit mode and defaults to 2 for add mode. Some
     * handlers test for 1 and others test for 2.
     */
    int ctgrSqno = 0, regSqno, itemviewDs;
    /**
     * inputChar is the token of the last key pressed. inputCharDs is "N" for digit and decimal
     * keys, which get length-checked, and "P" for backspace and minus. inputString is the raw
     * amount with "." as separator and an optional leading "-". formatString is what the amount
     * field shows.
     */
    String inputChar = "", inputCharDs = "N", inputString = "", formatString = "", basDt, basTm;
    /**
     * Only the zero or non-zero state of inputStringLength is tested; it decides whether the
     * cursor or the currency symbols are shown.
     */
    int inputStringLength = 0, formatStringLength = 0;
    /**
     * calculatorMode is "Y" while the keypad is open. newInputYn "Y" makes the next key start a
     * fresh amount, replacing the old one. minusDs "Y" records that inputString currently starts
     * with "-", so the minus key can toggle it off.
     */
    String calculatorMode, newInputYn = "Y", minusDs = "N";
    /**
     * color1 and color2 are theme color strings read in setTheme and passed to Color.parseColor.
     * color1 is also passed to CategoryDialog.
     */
    String installDate, color1, color2, ocuCtnt;
    /**
     * Days since the INSTALL_DATE setting. It stays 0 when that date cannot be counted, which
     * keeps the full-screen ad off.
     */
    long installElpsDayCnt;
    /**
     * Loaded interstitial, or null until the load callback succeeds; showFullAd does nothing while
     * it is null.
     */
    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    CategoryDialog categoryDialog;


    /**
     * Binds views, applies currency and separator settings, decides whether to load the ad, fills
     * the form for the chosen mode, applies the theme and attaches all listeners. setTheme runs
     * after the mode branch because it reads ieiDs and the toolbar set up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iedt_input_activity);

        xml_btn_income = (Button)findViewById(R.id.xml_btn_income);
        xml_btn_expenses = (Button)findViewById(R.id.xml_btn_expenses);
        xml_btn_savings = (Button)findViewById(R.id.xml_btn_savings);

        xml_ocu_date_title = (TextView)findViewById(R.id.xml_ocu_date_title);

        xml_ocu_date_layout = (LinearLayout)findViewById(R.id.xml_ocu_date_layout);
        xml_ocu_time_layout = (LinearLayout)findViewById(R.id.xml_ocu_time_layout);
        xml_ocu_date = (EditText) findViewById(R.id.xml_ocu_date);
        xml_ocu_time = (EditText) findViewById(R.id.xml_ocu_time);

        xml_ocu_am_layout = (LinearLayout)findViewById(R.id.xml_ocu_am_layout);
        xml_ocu_am_cursor = (TextView) findViewById(R.id.xml_ocu_am_cursor);
        xml_left_currency = (TextView) findViewById(R.id.xml_left_currency);
        xml_ocu_am = (EditText) findViewById(R.id.xml_ocu_am);
        xml_right_currency = (TextView) findViewById(R.id.xml_right_currency);

        xml_ctgr_nm_layout = (LinearLayout)findViewById(R.id.xml_ctgr_nm_layout);
        xml_ctgr_clear_layout = (LinearLayout)findViewById(R.id.xml_ctgr_clear_layout);
        xml_ctgr_nm = (EditText) findViewById(R.id.xml_ctgr_nm);

        xml_ocu_ctnt_layout = (LinearLayout)findViewById(R.id.xml_ocu_ctnt_layout);
        xml_ocu_ctnt = (EditText) findViewById(R.id.xml_ocu_ctnt);

        xml_btn_save_continue = (Button)findViewById(R.id.xml_btn_save_continue);
        xml_btn_save = (Button)findViewById(R.id.xml_btn_save);

        xml_ocu_date_layout1 = (LinearLayout)findViewById(R.id.xml_ocu_date_layout1);
        xml_ocu_am_layout1 = (LinearLayout)findViewById(R.id.xml_ocu_am_layout1);
        xml_ctgr_nm_layout1 = (LinearLayout)findViewById(R.id.xml_ctgr_nm_layout1);
        xml_ocu_ctnt_layout1 = (LinearLayout)findViewById(R.id.xml_ocu_ctnt_layout1);

        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);
        xml_calculator_layout = (LinearLayout)findViewById(R.id.xml_calculator_layout);
        
        xml_button0 = (Button)findViewById(R.id.xml_button0);
        xml_button00 = (Button)findViewById(R.id.xml_button00);
        xml_button000 = (Button)findViewById(R.id.xml_button000);
        xml_button1 = (Button)findViewById(R.id.xml_button1);
        xml_button2 = (Button)findViewById(R.id.xml_button2);
        xml_button3 = (Button)findViewById(R.id.xml_button3);
        xml_button4 = (Button)findViewById(R.id.xml_button4);
        xml_button5 = (Button)findViewById(R.id.xml_button5);
        xml_button6 = (Button)findViewById(R.id.xml_button6);
        xml_button7 = (Button)findViewById(R.id.xml_button7);
        xml_button8 = (Button)findViewById(R.id.xml_button8);
        xml_button9 = (Button)findViewById(R.id.xml_button9);
        xml_button_backspace = (ImageButton)findViewById(R.id.xml_button_backspace);
        xml_button_subtraction = (Button)findViewById(R.id.xml_button_subtraction);
        xml_button_calculator = (ImageButton) findViewById(R.id.xml_button_calculator);
        xml_button_done = (Button)findViewById(R.id.xml_button_done);

        //키보드 자동 실행 안되게
        xml_ocu_date_title.setFocusableInTouchMode(true);

        //툴바 출력
        toolbar = (Toolbar) findViewById(R.id.app_toolbar) ;
        // Title comes from the default kind "E"; edit mode replaces it below with the kind of the
        // stored row.
        toolbar.setTitle(Common.getIeiDsName(this,ieiDs)) ;
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar) ;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        // Both calls come first because the following lines read Common.currencySymbolLeft,
        // Common.currencySymbolRight and Common.decimalSeparator.
        Common.getCurrency(this);
        Common.getDecimalSeparator(this);

        xml_left_currency.setText(Common.currencySymbolLeft);
        xml_right_currency.setText(Common.currencySymbolRight);

        // Separator codes "0", "2" and "4" label the decimal key "."; any other code labels it
        // ",". Only the label changes; the displayed amount is converted by
        // Common.applyDecimalSeparator.
        if (Common.decimalSeparator.equals("0") || Common.decimalSeparator.equals("2") || Common.decimalSeparator.equals("4")) {
            xml_button000.setText(".");
        } else {
            xml_button000.setText(",");
        }

        // One connection serves both settings reads and is closed only after setFullAd has started
        // its load.
        DBHelper mDBHelper = new DBHelper(this);
        SQLiteDatabase db = mDBHelper.getWritableDatabase();

        // The INSTALL_DATE row must exist, because getString(0) on an empty cursor throws.
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'" , null);
        cursor.moveToFirst();
        installDate = cursor.getString(0);
        cursor.close();
        String currentDate = Common.getCurrentDate();

        // If the day count throws, installElpsDayCnt keeps 0, so the 30-day test below fails and
        // no ad is loaded this session.
        try {
            installElpsDayCnt = Common.getDayCount(installDate, currentDate);
        } catch (Exception ignored){}

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'" , null);
        cursor.moveToFirst();
        String full_ad_notice_date = cursor.getString(0);
        cursor.close();

        // Example: 45 days since install with FULL_AD_NOTICE_DATE on an earlier day loads the ad;
        // the same notice date as today skips it. onBackPressed repeats this test before showing.
        if (installElpsDayCnt >= 30 && !full_ad_notice_date.equals(currentDate)) {
            setFullAd();
        }

        db.close();

        Intent intent = getIntent();
        // Without the extra, the value is 2, which opens the add branch.
        itemviewDs = intent.getIntExtra("itemview_ds", 2); //2는 임시값

        // Edit mode: the kind, date, time, amount, category and text all come from extras. The
        // ieiDs string decides which of the three color sets is applied.
        if (itemviewDs == 1) { //수정모드
            String ieiDsParam = intent.getStringExtra("iei_ds");

            if (ieiDsParam.equals("I")) {
                ieiDs = "I";
                toolbar.setTitle(Common.getIeiDsName(this,"I")) ;
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
                xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
                xml_ocu_am_cursor.setTextColor(Color.parseColor("#4285F4"));
                xml_left_currency.setTextColor(Color.parseColor("#4285F4"));
                xml_ocu_am.setTextColor(Color.parseColor("#4285F4"));
                xml_right_currency.setTextColor(Color.parseColor("#4285F4"));
            } else if (ieiDsParam.equals("E")) {
                ieiDs = "E";
                toolbar.setTitle(Common.getIeiDsName(this,"E")) ;
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
                xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
                xml_ocu_am_cursor.setTextColor(Color.parseColor("#EA4335"));
                xml_left_currency.setTextColor(Color.parseColor("#EA4335"));
                xml_ocu_am.setTextColor(Color.parseColor("#EA4335"));
                xml_right_currency.setTextColor(Color.parseColor("#EA4335"));
            } else if (ieiDsParam.equals("S")) {
                ieiDs = "S";
                toolbar.setTitle(Common.getIeiDsName(this,"S"));
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
                xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_savings.setTextColor(Color.parseColor("#04B404"));
                xml_ocu_am_cursor.setTextColor(Color.parseColor("#04B404"));
                xml_left_currency.setTextColor(Color.parseColor("#04B404"));
                xml_ocu_am.setTextColor(Color.parseColor("#04B404"));
                xml_right_currency.setTextColor(Color.parseColor("#04B404"));
            }

            // Key of the row that UPDATE and DELETE target.
            regSqno = intent.getIntExtra("reg_sqno", 0);
            basDt = intent.getStringExtra("ocu_dt");
            basTm = intent.getStringExtra("ocu_tm");
            // Date text is Common.getTzdateYmd(basDt) followed by the weekday in parentheses;
            // every date change in this class rebuilds it the same way.
            xml_ocu_date.setText(Common.getTzdateYmd(basDt) + " (" + Common.getDayOfWeek(basDt) + ")");
            xml_ocu_time.setText(Common.getTzdateHm(basDt + basTm));
            // inputString comes from Double.toString, for example 1500.0 gives "1500.0", while the
            // field shows Common.fromNumToFormatStr of the same value. The raw text is never
            // extended, because newInputYn is "Y" and the first key replaces it; its length only
            // marks that an amount exists.
            inputString = Double.toString(intent.getDoubleExtra("ocu_am", 0));
            formatString = Common.fromNumToFormatStr(intent.getDoubleExtra("ocu_am", 0));
            inputStringLength = inputString.length();
            formatStringLength = formatString.length();
            xml_ocu_am.setText(Common.fromNumToFormatStr(intent.getDoubleExtra("ocu_am", 0)));
            // Cursor hidden because a stored amount is already shown.
            xml_ocu_am_cursor.setVisibility(View.GONE);

            ctgrSqno = intent.getIntExtra("ctgr_sqno", 0);
            xml_ctgr_nm.setText(intent.getStringExtra("ctgr_nm"));
            xml_ocu_ctnt.setText(intent.getStringExtra("ocu_ctnt"));

            // Clear button appears only when the incoming category name is not empty; the extra
            // must be present, or equals throws.
            if (intent.getStringExtra("ctgr_nm").equals("")) { //카테고리 클리어 버튼
                xml_ctgr_clear_layout.setVisibility(View.GONE);
            } else {
                xml_ctgr_clear_layout.setVisibility(View.VISIBLE);
            }

            // Second button becomes Delete; its handler branches on itemviewDs and asks for
            // confirmation.
            xml_btn_save_continue.setText(this.getString(R.string.common_delete));

            //키보드가 자동 실행되지 않도록
            xml_ocu_date_title.requestFocus();

            // Edit mode opens with the keypad hidden; add mode below opens it so the amount is
            // typed first.
            toggleCalAd("A");

        } else { //추가모드
            ieiDs = "E";
            toolbar.setTitle(Common.getIeiDsName(this,"E")) ;
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
            xml_left_currency.setTextColor(Color.parseColor("#EA4335"));
            xml_ocu_am.setTextColor(Color.parseColor("#EA4335"));
            xml_right_currency.setTextColor(Color.parseColor("#EA4335"));

            // Add mode takes the date from the ocu_dt extra but the time from the clock.
            basDt = intent.getStringExtra("ocu_dt");
            basTm = Common.getCurrentTime();
            xml_ocu_date.setText(Common.getTzdateYmd(basDt) + " (" + Common.getDayOfWeek(basDt) + ")");
            xml_ocu_time.setText(Common.getTzdateHm(basDt + basTm));

            xml_btn_save_continue.setText(this.getString(R.string.common_continue));

            //그 외
            varInitialization();

            // Category was just cleared by varInitialization, so its clear button is hidden.
            xml_ctgr_clear_layout.setVisibility(View.GONE);

            //키보드가 자동 실행되지 않도록
            xml_ocu_date_title.requestFocus();

            toggleCalAd("C");
        }

        setTheme();

        // These fourteen keys share onClick and then calculate(); the calculator and Done keys
        // have their own listeners below.
        xml_button0.setOnClickListener(this);
        xml_button00.setOnClickListener(this);
        xml_button000.setOnClickListener(this);
        xml_button1.setOnClickListener(this);
        xml_button2.setOnClickListener(this);
        xml_button3.setOnClickListener(this);
        xml_button4.setOnClickListener(this);
        xml_button5.setOnClickListener(this);
        xml_button6.setOnClickListener(this);
        xml_button7.setOnClickListener(this);
        xml_button8.setOnClickListener(this);
        xml_button9.setOnClickListener(this);
        xml_button_backspace.setOnClickListener(this);
        xml_button_subtraction.setOnClickListener(this);


        //수입 버튼
        xml_btn_income.setOnClickListener(new View.OnClickListener() {
            // Switching kind restyles the buttons and amount, clears the category (CategoryDialog
            // is opened with ieiDs), and resets keypad state. In add mode it reopens the keypad,
            // and the next key starts a new amount because toggleCalAd also sets newInputYn to
            // "Y".
            @Override
            public void onClick(View view) {
                ieiDs = "I";
                toolbar.setTitle(Common.getIeiDsName(IedtInputActivity.this,ieiDs)) ;
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
                xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
                xml_ocu_am_cursor.setTextColor(Color.parseColor("#4285F4"));
                xml_left_currency.setTextColor(Color.parseColor("#4285F4"));
                xml_ocu_am.setTextColor(Color.parseColor("#4285F4"));
                xml_right_currency.setTextColor(Color.parseColor("#4285F4"));

                //그 외
                newInputYn = "Y";
                minusDs = "N";

                ctgrSqno = 0;
                xml_ctgr_nm.setText("");
                xml_ctgr_clear_layout.setVisibility(View.GONE);

                //키보드가 자동 실행되지 않도록
                xml_ocu_date_title.requestFocus();

                //calculator_layout 상태 토글
                if (itemviewDs == 1) { //수정모드
                    // Edit mode keeps the keypad closed after a kind change; add mode reopens it.
                    toggleCalAd("A");
                } else {
                    toggleCalAd("C");
                }
            }
        });

        //지출 버튼
        xml_btn_expenses.setOnClickListener(new View.OnClickListener() {
            // Same steps as the income handler, with kind "E" and the red color set.
            @Override
            public void onClick(View view) {
                ieiDs = "E";
                toolbar.setTitle(Common.getIeiDsName(IedtInputActivity.this,ieiDs)) ;
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
                xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
                xml_ocu_am_cursor.setTextColor(Color.parseColor("#EA4335"));
                xml_left_currency.setTextColor(Color.parseColor("#EA4335"));
                xml_ocu_am.setTextColor(Color.parseColor("#EA4335"));
                xml_right_currency.setTextColor(Color.parseColor("#EA4335"));

                //그 외
                newInputYn = "Y";
                minusDs = "N";

                ctgrSqno = 0;
                xml_ctgr_nm.setText("");
                xml_ctgr_clear_layout.setVisibility(View.GONE);

                //키보드가 자동 실행되지 않도록
                xml_ocu_date_title.requestFocus();

                //calculator_layout 상태 토글
                if (itemviewDs == 1) { //수정모드
                    toggleCalAd("A");
                } else {
                    toggleCalAd("C");
                }
            }
        });

        //저축 버튼
        xml_btn_savings.setOnClickListener(new View.OnClickListener() {
            // Same steps as the income handler, with kind "S" and the green color set.
            @Override
            public void onClick(View view) {
                ieiDs = "S";
                toolbar.setTitle(Common.getIeiDsName(IedtInputActivity.this,ieiDs)) ;
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
                xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_savings.setTextColor(Color.parseColor("#04B404"));
                xml_ocu_am_cursor.setTextColor(Color.parseColor("#04B404"));
                xml_left_currency.setTextColor(Color.parseColor("#04B404"));
                xml_ocu_am.setTextColor(Color.parseColor("#04B404"));
                xml_right_currency.setTextColor(Color.parseColor("#04B404"));

                //그 외
                newInputYn = "Y";
                minusDs = "N";

                ctgrSqno = 0;
                xml_ctgr_nm.setText("");
                xml_ctgr_clear_layout.setVisibility(View.GONE);

                //키보드가 자동 실행되지 않도록
                xml_ocu_date_title.requestFocus();

                //calculator_layout 상태 토글
                if (itemviewDs == 1) { //수정모드
                    toggleCalAd("A");
                } else {
                    toggleCalAd("C");
                }
            }
        });

        //일자 영역
        xml_ocu_date_layout1.setOnClickListener(new View.OnClickListener() {
            // Closes the keypad and opens a date picker seeded from basDt. The picker's month is
            // zero-based, hence month+1. Month index 0 and day 7 give the suffix "0107", keeping
            // basDt as year followed by two-digit month and day.
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");
                Calendar cal = Calendar.getInstance();
                cal.setTime(Common.getDateFromStr(basDt));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int date = cal.get(Calendar.DATE);
                DatePickerDialog dialog = new DatePickerDialog(IedtInputActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int date) {
                        basDt = Integer.toString(year)+ String.format("%02d",month+1)+String.format("%02d",date);
                        xml_ocu_date.setText(Common.getTzdateYmd(basDt) + " (" + Common.getDayOfWeek(basDt) + ")");
                    }
                }, year, month, date);
                dialog.show();
            }
        });

        //일자
        xml_ocu_date.setOnClickListener(new View.OnClickListener() {
            // Same date picker as the date row, opened from the date text itself.
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");
                Calendar cal = Calendar.getInstance();
                cal.setTime(Common.getDateFromStr(basDt));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int date = cal.get(Calendar.DATE);
                DatePickerDialog dialog = new DatePickerDialog(IedtInputActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int date) {
                        basDt = Integer.toString(year)+ String.format("%02d",month+1)+String.format("%02d",date);
                        xml_ocu_date.setText(Common.getTzdateYmd(basDt) + " (" + Common.getDayOfWeek(basDt) + ")");
                    }
                }, year, month, date);
                dialog.show();
            }
        });

        //시간
        xml_ocu_time.setOnClickListener(new View.OnClickListener() {
            // Time picker seeded from basDt+basTm and shown in 12-hour style (false). basTm is
            // rebuilt as two-digit hour and minute plus "00", so 9:05 PM becomes "210500" and
            // seconds are always zero.
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");
                Calendar cal = Calendar.getInstance();
                cal.setTime(Common.getDateFromString2(basDt+basTm));
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                TimePickerDialog dialog = new TimePickerDialog(IedtInputActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        basTm = String.format("%02d",hourOfDay)+String.format("%02d",minuteOfHour)+"00";
                        xml_ocu_time.setText(Common.getTzdateHm(basDt+basTm));
                    }
                }, hour, minute,false);
                dialog.show();
            }
        });

        //금액 영역
        xml_ocu_am_layout1.setOnClickListener(new View.OnClickListener() {
            // Tapping any amount container opens the keypad; focus goes to the title first so the
            // soft keyboard stays down.
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("C");
            }
        });

        //금액 영역 레이아웃
        xml_ocu_am_layout.setOnClickListener(new View.OnClickListener() {
            // Same as the outer amount container.
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("C");
            }
        });

        //금액
        xml_ocu_am.setOnClickListener(new View.OnClickListener() {
            // Same as the amount containers, for the amount text itself.
            @Override
            public void onClick(View view) {
                Log.i("aaa","aaa");
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("C");
            }
        });

        //카테고리 영역
        xml_ctgr_nm_layout1.setOnClickListener(new View.OnClickListener() {
            // Category row closes the keypad and opens the category picker.
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");
                dialogCtgrNm();
            }
        });

        //카테고리 영역 레이아웃
        xml_ctgr_nm_layout.setOnClickListener(new View.OnClickListener() {
            // Same as the outer category row.
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");
                dialogCtgrNm();
            }
        });

        //카테고리 명
        xml_ctgr_nm.setOnClickListener(new View.OnClickListener() {
            // Same as the category rows, for the category text itself.
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");
                dialogCtgrNm();
            }
        });

        //카테고리 클리어 버튼
        xml_ctgr_clear_layout.setOnClickListener(new View.OnClickListener() {
            // Clearing stores ctgrSqno 0, which is what is saved for "no category".
            @Override
            public void onClick(View view) {
                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");
                ctgrSqno = 0;
                xml_ctgr_nm.setText("");
                xml_ctgr_clear_layout.setVisibility(View.GONE);
            }
        });

        //항목 영역
        xml_ocu_ctnt_layout1.setOnClickListener(new View.OnClickListener() {
            // Text row takes focus and shows the soft keyboard at once, and the keypad is closed
            // so the two never overlap.
            @Override
            public void onClick(View view) {
                xml_ocu_ctnt.requestFocus();
                showKeyboard(xml_ocu_ctnt);
                toggleCalAd("A");
            }
        });

        //항목 영역 레이아웃
        xml_ocu_ctnt_layout.setOnClickListener(new View.OnClickListener() {
            // Same as the outer text row.
            @Override
            public void onClick(View view) {
                xml_ocu_ctnt.requestFocus();
                showKeyboard(xml_ocu_ctnt);
                toggleCalAd("A");
            }
        });

        //항목
        xml_ocu_ctnt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Gaining focus closes the keypad; losing focus hides the keyboard. Most handlers move
            // focus to the title, so opening any other field also closes the keyboard.
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    toggleCalAd("A");
                } else {
                    hideKeyboard(xml_ocu_ctnt);
                }
            }
        });


        //계산기 버튼
        xml_button_calculator.setOnClickListener(new View.OnClickListener() {
            // Opens CalculateDialog seeded with the shown amount; its result replaces the amount
            // in dialogOcuAm.
            @Override
            public void onClick(View view) {
                newInputYn = "Y";
                minusDs = "N";

                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");
                dialogOcuAm();
            }
        });


        //계산기 영역 Done버튼
        xml_button_done.setOnClickListener(new View.OnClickListener() {
            // Closes the keypad. In add mode it moves on to the category picker, which then moves
            // to the text field, giving the entry order amount, category, text.
            @Override
            public void onClick(View view) {
                newInputYn = "Y";
                minusDs = "N";

                xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
                toggleCalAd("A");

                if (itemviewDs == 2) {
                    dialogCtgrNm();
                }
            }
        });


        //저장 후 계속 버튼
        xml_btn_save_continue.setOnClickListener(new View.OnClickListener() {
            // Edit mode deletes after confirmation. Add mode validates, inserts and resets the
            // form for another entry, keeping the current kind.
            @Override
            public void onClick(View view) {

                if (itemviewDs == 1) { //수정 모드인 경우

                    AlertDialog.Builder builder = new AlertDialog.Builder(IedtInputActivity.this);
                    // calculatorMode is forced to "N" so onBackPressed leaves the screen instead
                    // of only closing the keypad.
                    builder.setPositiveButton(IedtInputActivity.this.getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            //삭제하기
                            DBHelper mDBHelper = new DBHelper(IedtInputActivity.this);
                            SQLiteDatabase db = mDBHelper.getWritableDatabase();
                            String sql = "DELETE FROM TB_INC_EXP_DTL WHERE REG_SQNO = " + regSqno + ";";
                            db.execSQL(sql);
                            db.close();
                            calculatorMode = "N";
                            onBackPressed();
                        }
                    });

                    builder.setNegativeButton(IedtInputActivity.this.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    builder.setTitle(IedtInputActivity.this.getString(R.string.common_delete));
                    builder.setMessage(IedtInputActivity.this.getString(R.string.common_message_delete_confirm));
                    builder.show();

                } else { //추가 모드인 경우

                    // Connection opened before validation, so the early return below closes it
                    // too.
                    DBHelper mDBHelper = new DBHelper(IedtInputActivity.this);
                    SQLiteDatabase db = mDBHelper.getWritableDatabase();

                    String ocuAm = xml_ocu_am.getText().toString();
                    // Rejects an empty amount, a lone minus and a bare "0." in any number format.
                    if (ocuAm.equals("") || ocuAm.equals("-") || Common.fromFormatStrToNonFormatStr(ocuAm).equals("0.")) {
                        // Closed here because the method returns before reaching the close at the
                        // end.
                        db.close();
                        showToast(IedtInputActivity.this.getString(R.string.ab_message_amount));
                        return;
                    }

                    // Stored OCU_AM is the unformatted form of the shown text, not inputString.
                    ocuAm = Common.fromFormatStrToNonFormatStr(ocuAm);
                    ocuCtnt = xml_ocu_ctnt.getText().toString();

                    // All bind values are strings; CAST(? AS INTEGER) stores CTGR_SQNO as a
                    // number, with 0 for no category.
                    db.execSQL("INSERT INTO TB_INC_EXP_DTL (" +
                            "IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) VALUES " +
                            "           (?, ?, ?, ?, CAST(? AS INTEGER), ?, ?);",
                            new String[]{ieiDs,basDt,basTm,ocuAm,Integer.toString(ctgrSqno),ocuCtnt,Common.getCurrentDateTime()});

                    // Short toast that is cancelled after 500 ms, so repeated saves do not queue
                    // long messages.
                    showToast2(IedtInputActivity.this.getString(R.string.common_message_saved));

                    // The next entry starts from the current date and time, not from the ocu_dt
                    // extra used at start.
                    basDt = Common.getCurrentDate();
                    basTm = Common.getCurrentTime();
                    xml_ocu_date.setText(Common.getTzdateYmd(basDt) + " (" + Common.getDayOfWeek(basDt) + ")");
                    xml_ocu_time.setText(Common.getTzdateHm(basDt+basTm));

                    // Clears amount, category, text and keypad state; ieiDs is kept for the next
                    // entry.
                    varInitialization();

                    xml_ctgr_clear_layout.setVisibility(View.GONE);

                    //키보드가 자동 실행되지 않도록
                    xml_ocu_date_title.requestFocus();

                    // Keypad reopened so the next amount can be typed right away.
                    toggleCalAd("C");

                    db.close();
                }
            }
        });


        //저장 버튼
        xml_btn_save.setOnClickListener(new View.OnClickListener() {
            // Same amount check as the add path. itemviewDs 2 inserts a new row; any other value
            // updates the row keyed by regSqno. Afterwards the screen is left.
            @Override
            public void onClick(View view) {

                // Empty text, a lone "-" and an unformatted "0." are rejected with a toast before
                // any database work.
                String ocuAm = xml_ocu_am.getText().toString();
                if (ocuAm.equals("") || ocuAm.equals("-") || Common.fromFormatStrToNonFormatStr(ocuAm).equals("0.")) {
                    showToast(IedtInputActivity.this.getString(R.string.ab_message_amount));
                    return;
                }

                ocuAm = Common.fromFormatStrToNonFormatStr(ocuAm);
                ocuCtnt = xml_ocu_ctnt.getText().toString();

                DBHelper mDBHelper = new DBHelper(IedtInputActivity.this);
                SQLiteDatabase db = mDBHelper.getWritableDatabase();

                if (itemviewDs == 2) { //추가 모드인 경우
                    db.execSQL("INSERT INTO TB_INC_EXP_DTL (" +
                            "IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) VALUES " +
                            "           (?, ?, ?, ?, CAST(? AS INTEGER), ?, ?);",
                            new String[]{ieiDs,basDt,basTm,ocuAm,Integer.toString(ctgrSqno),ocuCtnt,Common.getCurrentDateTime()});
                } else { //수정 모드인 경우
                    db.execSQL("UPDATE TB_INC_EXP_DTL " +
                            "   SET IEI_DS = ? " +
                            "     , OCU_DT = ? " +
                            "     , OCU_TM = ? " +
                            "     , OCU_AM = ? " +
                            "     , CTGR_SQNO = CAST(? AS INTEGER) " +
                            "     , OCU_CTNT = ? " +
                            "     , UPD_DTM = ? " +
                            "WHERE REG_SQNO = " + regSqno + ";",
                            new String[]{ieiDs,basDt,basTm,ocuAm,Integer.toString(ctgrSqno),ocuCtnt
                        ,Common.getCurrentDateTime()});
                }

                db.close();

                // Keyboard hidden and calculatorMode set to "N" so onBackPressed finishes the
                // activity rather than closing the keypad.
                hideKeyboard(xml_ocu_ctnt);
                calculatorMode = "N";
                onBackPressed();
            }
        });

    }


    /**
     * "A" closes the keypad and its cursor; any other value opens it, with the cursor shown only
     * while no amount exists. The currency symbols then follow whether an amount exists. Example:
     * "C" with inputStringLength 0 shows the keypad and cursor and hides both symbols. Each call
     * resets newInputYn and minusDs, so the first key after any toggle starts a fresh amount.
     */
    public void toggleCalAd(String param) {
        newInputYn = "Y";
        minusDs = "N";

        if (param.equals("A")) {
            calculatorMode = "N";
            xml_calculator_layout.setVisibility(View.GONE);
            xml_ocu_am_cursor.setVisibility(View.GONE);
        } else {
            calculatorMode = "Y";
            xml_calculator_layout.setVisibility(View.VISIBLE);

            // Cursor marks an empty amount; a typed amount hides it.
            if (inputStringLength == 0) {
                xml_ocu_am_cursor.setVisibility(View.VISIBLE);
            } else {
                xml_ocu_am_cursor.setVisibility(View.GONE);
            }

        }

        // This block runs for both modes and overrides the cursor once an amount exists.
        if (inputStringLength == 0) {
            xml_left_currency.setVisibility(View.GONE);
            xml_right_currency.setVisibility(View.GONE);
        } else {
            xml_ocu_am_cursor.setVisibility(View.GONE);
            xml_left_currency.setVisibility(View.VISIBLE);
            xml_right_currency.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The calculator result is stored as the raw inputString and formatted the same way
     * calculate() does, through makeFormatString and then Common.applyDecimalSeparator. The keypad
     * is then closed. inputStringLength is set before toggleCalAd so the currency symbols show.
     */
    public void dialogOcuAm() {
        CalculateDialog calculateDialog = new CalculateDialog(this, xml_ocu_am.getText().toString(), new CalculateDialog.CalculateDialogListener() {
            @Override
            public void calculateDialogEvent(String result) {
                inputString = result;
                inputStringLength = inputString.length();
                formatString = Common.applyDecimalSeparator(makeFormatString(inputString));
                formatStringLength = formatString.length();
                xml_ocu_am.setText(formatString);
                toggleCalAd("A");
            }
        });

        calculateDialog.show();
    }


    /**
     * Opens CategoryDialog for the current kind and color1. A pick stores its number and name and
     * shows the clear button. In add mode focus then moves to the text field, and the keyboard
     * comes up through showKeyboard2's delay.
     */
    public void dialogCtgrNm() {

        categoryDialog = new CategoryDialog(IedtInputActivity.this, IedtInputActivity.this, color1, ieiDs, new CategoryDialog.CategoryDialogListener() {
            @Override
            public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                ctgrSqno = category_reg_sqno;
                xml_ctgr_nm.setText(category_name);
                xml_ctgr_clear_layout.setVisibility(View.VISIBLE);

                if (itemviewDs == 2) { //추가 모드인 경우만 항목으로 이동
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    xml_ocu_ctnt.requestFocus();
                    showKeyboard2(xml_ocu_ctnt);
                }
            }
        });

        // The dialog window resizes for input and keeps the soft keyboard hidden while it is open.
        categoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        categoryDialog.show();
    }


    /**
     * Resets keypad state, category and text, and empties the three fields. It leaves ieiDs,
     * basDt, basTm and view visibility to the caller.
     */
    public void varInitialization() { //변수 초기화
        inputChar = "";
        inputCharDs = "N";
        inputString = "";
        formatString = "";
        inputStringLength = 0;
        formatStringLength = 0;
        newInputYn = "Y";
        minusDs = "N";

        ctgrSqno = 0;

        ocuCtnt = "";

        xml_ocu_am.setText("");
        xml_ctgr_nm.setText("");
        xml_ocu_ctnt.setText("");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * First back press while the keypad is open only closes it. Otherwise the notice date is read
     * again from TB_SET_BSC and the ad is shown under the same 30-day and not-today test as in
     * onCreate. The activity is then finished either way.
     */
    @Override
    public void onBackPressed() {

        if(calculatorMode.equals("Y")) {
            newInputYn = "Y";
            minusDs = "N";
            xml_ocu_date_title.requestFocus();  //키보드가 노출되지 않도록
            toggleCalAd("A");
        } else {

            DBHelper mDBHelper = new DBHelper(IedtInputActivity.this);
            SQLiteDatabase db = mDBHelper.getWritableDatabase();

            Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'" , null);
            cursor.moveToFirst();
            String full_ad_notice_date = cursor.getString(0);
            cursor.close();
            db.close();
            String currentDate = Common.getCurrentDate();

            if (installElpsDayCnt >= 30 && !full_ad_notice_date.equals(currentDate)) {
                // showFullAd does nothing when no ad has finished loading.
                showFullAd();
            }

            super.onBackPressed();
        }

    }


    /**
     * Load is asynchronous: mInterstitialAd stays null until onAdLoaded, and a failed load leaves
     * it null, so a quick exit shows nothing.
     */
    private void setFullAd() {
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }

        });

    }


    /**
     * Mutes the music stream while the ad is on screen; closing the ad or failing to show it
     * unmutes. FULL_AD_NOTICE_DATE is set to today only when an ad was available, and that value
     * blocks further ads for the rest of the day.
     */
    private void showFullAd() {

        if (mInterstitialAd != null) {
            _muteSound();
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    _unmuteSound();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    _unmuteSound();
                }
            });
            mInterstitialAd.show(this);
            DBHelper mDBHelper = new DBHelper(IedtInputActivity.this);
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'",new String[]{Common.getCurrentDate()});
            db.close();
        }

    }


    private void _unmuteSound() {
        // Clears the mute on the music stream through the application context's AudioManager.
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

    }

    private void _muteSound() {
        // Mutes the music stream through the application context's AudioManager.
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }



    /**
     * COLOR1 and COLOR2 must exist in TB_SET_BSC and be strings Color.parseColor accepts, such as
     * "#RRGGBB"; otherwise it throws. Applies color1 to the toolbar, keypad icons and Done key,
     * and color2 to the status bar on API 21 and above. It also restyles the kind buttons for the
     * current ieiDs.
     */
    public void setTheme() {
        DBHelper mDBHelper = new DBHelper(IedtInputActivity.this);
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'" , null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'" , null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();
        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }

        if (ieiDs.equals("I")) {
            ieiDs = "I";
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
            xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
        } else if (ieiDs.equals("E")) {
            ieiDs = "E";
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
        } else if (ieiDs.equals("S")) {
            ieiDs = "S";
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_savings.setTextColor(Color.parseColor("#04B404"));
        }

        // Sets the color of the gradientDrawble layer inside state_pressed_button1 to color1.
        LayerDrawable gradientDrawable2 = (LayerDrawable) getResources().getDrawable(R.drawable.state_pressed_button1);
        ((GradientDrawable) gradientDrawable2.findDrawableByLayerId(R.id.gradientDrawble)).setColor(Color.parseColor(color1));

        // Each save button gets its own StateListDrawable, with state_pressed_button1_1 while
        // pressed and state_pressed_button1 otherwise.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.state_pressed_button1_1));
        drawable.addState(new int[] {-android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.state_pressed_button1));
        xml_btn_save_continue.setBackground(drawable);

        drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.state_pressed_button1_1));
        drawable.addState(new int[] {-android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.state_pressed_button1));
        xml_btn_save.setBackground(drawable);

        xml_button_backspace.setColorFilter(Color.parseColor(color1));
        xml_button_subtraction.setTextColor(Color.parseColor(color1));

        xml_button_calculator.setColorFilter(Color.parseColor(color1));

        xml_button_done.setBackgroundColor(Color.parseColor(color1));
        xml_button_done.setTextColor(Color.parseColor("#FFFFFF"));
    }


    /**
     * Turns the pressed key into a token for calculate(). Digits, "00" and "." are tagged "N";
     * backspace "B" and minus are tagged "P", which skips the length check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xml_button0:
                inputCharDs = "N";
                inputChar = "0";
                break;

            case R.id.xml_button00:
                inputCharDs = "N";
                inputChar = "00";
                break;

            case R.id.xml_button000:
                inputCharDs = "N";
                inputChar = ".";
                break;

            case R.id.xml_button1:
                inputCharDs = "N";
                inputChar = "1";
                break;

            case R.id.xml_button2:
                inputCharDs = "N";
                inputChar = "2";
                break;

            case R.id.xml_button3:
                inputCharDs = "N";
                inputChar = "3";
                break;

            case R.id.xml_button4:
                inputCharDs = "N";
                inputChar = "4";
                break;

            case R.id.xml_button5:
                inputCharDs = "N";
                inputChar = "5";
                break;

            case R.id.xml_button6:
                inputCharDs = "N";
                inputChar = "6";
                break;

            case R.id.xml_button7:
                inputCharDs = "N";
                inputChar = "7";
                break;

            case R.id.xml_button8:
                inputCharDs = "N";
                inputChar = "8";
                break;

            case R.id.xml_button9:
                inputCharDs = "N";
                inputChar = "9";
                break;

            case R.id.xml_button_backspace:
                inputCharDs = "P";
                inputChar = "B";
                break;

            case R.id.xml_button_subtraction:
                inputCharDs = "P";
                // An en dash is used as the minus token so it never matches the "-" stored inside
                // inputString.
                inputChar = "–";  //hyphen이 아닌 en dash
                break;

            default:
                break;
        }

        calculate();
    }


    /**
     * Applies inputChar to inputString in a fixed order: ignore impossible keys, rewrite a leading
     * decimal as "0.", enforce the length limits, clear the old amount when newInputYn is "Y",
     * apply the key, then refresh the display. Backspace on a fresh amount clears it completely,
     * because the reset empties inputString before the backspace step runs.
     */
    public void calculate(){

        // Currency symbols appear for any key except backspace on an empty amount.
        if(!inputChar.equals("B") || inputStringLength != 0) {
            xml_left_currency.setVisibility(View.VISIBLE);
            xml_right_currency.setVisibility(View.VISIBLE);
        }

        // A second decimal point in the same amount is ignored; on a fresh amount "." is allowed
        // because the old text is about to be replaced.
        if (newInputYn.equals("N") && inputString.contains(".") && inputChar.equals(".")) { //입력받은 inputString에 . 이 있는데, 입력값으로 . 이 들어온 경우
            return;
        }

        // Backspace on an empty amount does nothing.
        if (inputStringLength == 0 && inputChar.equals("B")) {
            return;
        }

        // A decimal key on an empty or new amount becomes "0.", so the number never starts with a
        // bare point.
        if ((inputStringLength == 0 || newInputYn.equals("Y")) && inputChar.equals(".")) {
            inputChar = "0.";
        }

        // "-" followed by "." becomes "-0.".
        if (inputString.equals("-") && inputChar.equals(".")) {
            inputChar = "0.";
        }

        //길이 제한 검증
        if (newInputYn.equals("N") && inputCharDs.equals("N")) {
            // The candidate text without "-" may have at most 12 integer digits and 2 decimals, or
            // the key is dropped. Example: "123456789012" plus "3" has 13 integer digits and is
            // rejected, and "12.34" plus "5" has 3 decimals and is rejected. The "00" key is
            // checked as two digits at once.
            String inputStringTemp = inputString + inputChar;
            inputStringTemp = inputStringTemp.replace("-","");
            int inputStringTempLength = inputStringTemp.length();

            int tempCharIndexOf = inputStringTemp.indexOf(".");
            int intLength = 0;
            int decLength = 0;

            if (tempCharIndexOf == -1) {
                intLength = inputStringTempLength;
            } else {
                intLength = inputStringTemp.substring(0, tempCharIndexOf).length();
            }

            // 정수 부분 길이 제한
            if (intLength > 12) {
                return;
            }

            // 소수 부분 길이 제한
            if (tempCharIndexOf != -1 && tempCharIndexOf < inputStringTempLength) { // . 이 있는 경우 소수자리 수 확인
                String decPart = inputStringTemp.substring(tempCharIndexOf + 1, inputStringTempLength);
                decLength = decPart.length();
                if (decLength > 2) {
                    return;
                }
            }
        }

        // Done after validation, so a rejected key never clears the previous amount.
        if (newInputYn.equals("Y")) { //새 값 입력받기
            inputString = "";
            formatString = "";
            inputStringLength = inputString.length();
            formatStringLength = formatString.length();
        }

        newInputYn = "N";

        // Minus toggles: it prefixes "-" when minusDs is "N", otherwise it drops the first
        // character. "45" becomes "-45" and back to "45".
        if (inputChar.equals("–")) { //hyphen이 아니라 en dash
            if (minusDs.equals("N")) {
                inputString = "-" + inputString;
                minusDs = "Y";
            } else {
                inputString = inputString.substring(1, inputStringLength);
                minusDs = "N";
            }
        } else if (inputChar.equals("B")) {
            // Backspace drops the last character; on "-" this leaves "", which is handled as empty
            // below.
            if (inputStringLength != 0) {
                inputString = inputString.substring(0, inputStringLength-1);
            }
        } else {
            inputString = inputString + inputChar;
        }

        inputStringLength = inputString.length();

        // An empty amount returns to the new-input state with the cursor shown and the symbols
        // hidden.
        if (inputStringLength == 0) {
            newInputYn = "Y";
            minusDs = "N";
            inputString = "";
            formatString = "";
            formatStringLength = 0;
            xml_ocu_am_cursor.setVisibility(View.VISIBLE);
            xml_left_currency.setVisibility(View.GONE);
            xml_right_currency.setVisibility(View.GONE);
        } else { //char값이 0. 일 때는 formatString 새 똑같은 값으로 넣어줌(포멧팅 문제)
            if (inputString.equals("0.")) {
                formatString = Common.applyDecimalSeparator(inputString);
            } else {
                formatString = Common.applyDecimalSeparator(makeFormatString(inputString));
            }

            formatStringLength = formatString.length();
            xml_ocu_am_cursor.setVisibility(View.GONE);
        }

        xml_ocu_am.setText(formatString);
    }


    /**
     * Scans inputString. Runs of digits, "." and "E" become one number formatted with US grouping
     * "#,###.##"; every other character, such as "-", is copied as is. A trailing "." and trailing
     * zeros after the point are kept by appending decimalChar. Example: "1234.50" formats 1234.5
     * as "1,234.5" and appends "0", giving "1,234.50". A number with an "E" is kept unchanged, and
     * one longer than 15 characters goes through BigDecimal instead of double. A parse failure
     * returns "Invalid expression".
     */
    private String makeFormatString(String inputString) {
        String inputStringTemp = "";
        String inputPortion = "Z"; //숫자 입력 중인지 표시 용도
        String calcMode = "N";
        String decPart = "";
        String decimalChar = "";
        String result = "";

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("#,###.##", symbols);

        try {
            int len = inputString.length();

            for (int i = 0; i < len; i++) { // 수식을 한 글자씩 읽어서 연산자인지 피연산자인지 구별한다.
                char tempChar = inputString.charAt(i);
                // calcMode marks that the current number has a point. decimalChar collects the
                // point and the zeros that follow it, and any other digit empties it. In "1000.05"
                // it becomes ".", then ".0", then empty at "5", so nothing is appended to
                // "1,000.05".
                if (Character.isDigit(tempChar) || tempChar == '.' || tempChar == 'E') {
                    inputStringTemp = inputStringTemp + tempChar;
                    if (tempChar == '.') {
                        calcMode = "Y";
                    }
                    if(tempChar == '.') {
                        decimalChar = Character.toString(tempChar);
                    } else if(tempChar == '0' && !inputStringTemp.contains("E")) {
                        decimalChar = decimalChar + tempChar;
                    } else {
                        decimalChar = "";
                    }

                    // Last character of the input: the pending number is formatted and closed
                    // here, because no later operator will do it.
                    if (i == inputString.length()-1) { // 마지막 글자일 때
                        String tempValue = "";
                        if(inputStringTemp.contains("E")) { //지수 표시가 들어가는 큰 수는 그대로 문자열로 저장
                            tempValue = inputStringTemp;
                        } else if (inputStringTemp.length() > 15) { // 15자리를 넘으면 BigDecimal 사용
                            tempValue = decimalFormat.format(new BigDecimal(inputStringTemp));
                        } else {
                            tempValue = decimalFormat.format(Double.parseDouble(inputStringTemp));
                        }
                        // DecimalFormat drops a trailing point, so "12." is formatted as "12" and
                        // the point is added back.
                        if (tempChar == '.') {
                            result = result + tempValue + ".";
                        } else {
                            if (calcMode.equals("Y") && !decimalChar.isEmpty()) { //소수점 뒤의 0 유지
                                result = result + tempValue + decimalChar;
                            } else {
                                result = result + tempValue;
                            }
                        }
                    } else {
                        inputPortion = "N";
                    }
                } else { // 연산자인 경우
                    // Operator after a number: the number is formatted, its point or zeros are
                    // restored as at the end, then the operator is appended.
                    if (inputPortion.equals("N")) { //앞에 숫자가 있는 경우
                        String tempValue = "";
                        if (inputStringTemp.contains("E")) { //지수 표시가 들어가는 큰 수는 그대로 문자열로 저장
                            tempValue = inputStringTemp;
                        } else if (inputStringTemp.length() > 15) { // 15자리를 넘으면 BigDecimal 사용
                            tempValue = decimalFormat.format(new BigDecimal(inputStringTemp));
                        } else {
                            tempValue = decimalFormat.format(Double.parseDouble(inputStringTemp));
                        }

                        if (inputStringTemp.charAt(inputStringTemp.length()-1) == '.') {
                            result = result + tempValue + "." + tempChar;
                        } else {
                            if (calcMode.equals("Y") && !decimalChar.isEmpty()) { //소수점 뒤의 0 유지
                                result = result + tempValue + decimalChar + tempChar;
                            } else {
                                result = result + tempValue + tempChar;
                            }
                        }
                    } else {
                        // Operator with no number before it, such as a leading "-", is copied as
                        // is.
                        result = result + tempChar;
                    }
                    // State resets so the next number is scanned on its own.
                    calcMode = "N";
                    inputPortion = "Z";
                    inputStringTemp = "";
                }

            }
        } catch (Exception ignored) {
            result = "Invalid expression";
        }
        return result;
    }


     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
         super.onCreateOptionsMenu(menu);
         return true;
     }


    /**
     * The toolbar back arrow sets calculatorMode to "N" so onBackPressed leaves the screen even
     * when the keypad is open; other items are not handled here and return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        if (id == android.R.id.home){
            calculatorMode = "N";
            onBackPressed();
            return true;
        }
        return false;
    }


    /**
     * Requests an adaptive banner sized to the screen width from getAdSize.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }


    /**
     * Width in dp is pixels divided by density, truncated; for example, 1080 px at density 2.75
     * gives 392. That width selects an anchored adaptive banner for the current orientation.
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


    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }


    /**
     * Cancelled after 500 ms, well before LENGTH_SHORT would end. The no-argument Handler posts to
     * the current thread's looper, here the main thread.
     */
    private void showToast2(String message) {
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }


    /**
     * Hides the keyboard for the window that holds the given view.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Requests focus now, then again 100 ms later before asking for the keyboard, instead of
     * showing it at once. It is used after the category dialog returns.
     */
    public void showKeyboard2(View view) {
        view.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 0);
            }
        }, 100);
    }


    /**
     * Requests focus and asks for the keyboard in the same call, with no delay.
     */
    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }


    /**
     * Toggles the soft keyboard with SHOW_FORCED.
     */
    public void toggleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
