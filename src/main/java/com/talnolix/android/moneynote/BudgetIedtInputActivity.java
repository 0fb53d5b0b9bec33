/*
 * Lets the user enter a budget amount for one month, one type (I, E or S in ieiDs) and one
 * category, and stores it in TB_BUDGET_DTL. A save either inserts a row or updates the amount of
 * the rows that match. onCreate reads the intent to pick a mode in itemviewDs (1 edits a row found
 * by reg_sqno, 3 is the total-budget entry, anything else is a new entry), wires the buttons and
 * applies colors through setTheme. Keypad presses go through onClick, which records the key in
 * inputChar and inputCharDs, and then calculate, which edits the raw string inputString and shows
 * its grouped form from makeFormatString. toggleCalAd swaps the bottom area between that keypad
 * and a banner ad and sets calculatorMode, which onBackPressed reads so that back first closes an
 * open keypad.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The activity is itself the click listener for the digit keys, 00, the decimal key, backspace and
 * minus, so they all share onClick; every other button gets its own anonymous listener in
 * onCreate.
 */
public class BudgetIedtInputActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;

    Button xml_btn_income;                  //수입추가 버튼(D)
    Button xml_btn_expenses;                //지출추가 버튼(D)
    Button xml_btn_savings;                 //저축추가 버튼

    TextView xml_budget_ym_title;           //날짜조정 텍스트(D)
    LinearLayout xml_budget_ym_layout;      //날짜조정 라이아웃(D)
    EditText xml_budget_ym;                 //날짜 입력창(D)
    LinearLayout xml_budget_am_layout;      //금액조정 라이아웃(D)
    TextView xml_budget_am_cursor;          //금액커서 입력창(D)
    TextView xml_left_currency;             //금액 단위(왼쪽)(D)
    EditText xml_budget_am;                 //금액 입력창(D)
    TextView xml_right_currency;            //금액 단위(오른족)(D)
    LinearLayout xml_ctgr_nm_layout;        //항목 입력창 라이아욷(D)
    EditText xml_ctgr_nm;                   //항목 입력창(D)
    Button xml_btn_save_continue;           //[계속/삭제/취소]저장버튼(D)
    Button xml_btn_save;                    //[저장]버튼(D)

    LinearLayout xml_budget_ym_layout1;      //날짜조정 라이아웃1
    LinearLayout xml_budget_am_layout1;      //금액조정 라이아웃1
    LinearLayout xml_ctgr_nm_layout1;        //항목조정 라이아웃1
    RelativeLayout xml_relative_layout;      //광고 연결 라이아욷

    LinearLayout xml_calculator_layout;     //계산기 라이아웃

    Button xml_button0;                 //숫자0
    Button xml_button00;                //숫자00
    Button xml_button000;               //소숫점(000에서 "." 적용)
    Button xml_button1;                 //숫자1
    Button xml_button2;                 //숫자2
    Button xml_button3;                 //숫자3
    Button xml_button4;                 //숫자4
    Button xml_button5;                 //숫자5
    Button xml_button6;                 //숫자6
    Button xml_button7;                 //숫자7
    Button xml_button8;                 //숫자8
    Button xml_button9;                 //숫자9
    ImageButton xml_button_backspace;   //입력문자 한자리 삭제
    Button xml_button_subtraction;      //마이너스 기호
    ImageButton xml_button_calculator;  //계산기 금액 가저오기 버튼
    Button xml_button_done;             //완료버튼

    CommonYmDialog commonYmDialog;
    CategoryDialog categoryDialog;

    /**
     * color1 and color2 hold the COLOR1 and COLOR2 values read by setTheme. color1 tints the
     * toolbar, the save buttons and the keypad icons and is passed to CategoryDialog; color2
     * colors the status bar.
     */
    String color1;
    String color2;

    /**
     * Screen mode from the itemview_ds extra: 1 edits an existing row, 3 is the total-budget
     * entry, and any other value (2 by default) is a new entry. Date, type and category can be
     * changed only when it is 2.
     */
    int itemviewDs;

    /**
     * Type code I, E or S. The E default is replaced from the iei_ds extra in onCreate and by the
     * three type buttons in mode 2; it is stored in IEI_DS and passed to CategoryDialog.
     */
    String ieiDs = "E";

    /**
     * Chosen category number; 0 means no category is chosen, and both save paths refuse to store
     * while it is 0.
     */
    int ctgrSqno = 0;

    /**
     * Month key from the ocu_ym extra or the month dialog. Saves match BUDGET_YM against it as a
     * prefix with LIKE, and its first four characters are handed to CommonYmDialog, so it must
     * hold at least four characters.
     */
    String basYm;

    private AdView adView;

    /**
     * Token of the last keypad key: a digit, 00, a point, B for backspace or the en dash for
     * minus. calculate may rewrite a point to 0. before applying it.
     */
    String inputChar = "";
    String inputCharDs = "N"; // N=숫자 입력, P=마이너스/삭제 입력

    /**
     * inputString is the raw amount with an ASCII minus and point, such as -1234.5; formatString
     * is what xml_budget_am shows after grouping and Common.applyDecimalSeparator. The save paths
     * read the shown text and convert it back with Common.fromFormatStrToNonFormatStr rather than
     * reading inputString.
     */
    String inputString = "";
    String formatString = "";

    /**
     * Cached lengths. calculate and toggleCalAd test inputStringLength == 0 to choose between the
     * empty-amount cursor and the currency symbols, so each change to inputString must refresh it.
     */
    int inputStringLength = 0;
    int formatStringLength = 0;

    /**
     * newInputYn Y means the next keypad key starts a fresh amount, because calculate clears
     * inputString first; after reopening the keypad on 1,500, pressing 7 shows 7. minusDs Y
     * records that inputString now starts with a minus, so the next minus press cuts the first
     * character instead of adding one.
     */
    String newInputYn = "Y";
    String minusDs = "N";

    /**
     * REG_SQNO of the row being edited; it is read only in mode 1 and used by the delete and by
     * the full update.
     */
    int regSqno;

    String ocuCtnt;

    /**
     * Y while the keypad is shown and N while the ad is. toggleCalAd sets it, and onCreate always
     * calls toggleCalAd; the exits that must leave the screen set it to N first, so onBackPressed
     * finishes instead of only closing the keypad.
     */
    String calculatorMode;

    /*---------------------------------------------------------------------------------
    Activity 생성시 호출되는 메서드
    ---------------------------------------------------------------------------------*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds views, applies currency and decimal settings, adds the banner, reads mode, month
        // and type from the intent, opens the keypad or the ad, applies theme colors and then
        // attaches the listeners. The listeners read the fields filled in earlier.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.budget_iedt_input_activity);

        xml_btn_income = findViewById(R.id.xml_btn_income);
        xml_btn_expenses = findViewById(R.id.xml_btn_expenses);
        xml_btn_savings = findViewById(R.id.xml_btn_savings);
        xml_budget_ym_title = findViewById(R.id.xml_budget_ym_title);
        xml_budget_ym_layout = findViewById(R.id.xml_budget_ym_layout);
        xml_budget_ym = findViewById(R.id.xml_budget_ym);
        xml_budget_am_layout = findViewById(R.id.xml_budget_am_layout);
        xml_budget_am_cursor = findViewById(R.id.xml_budget_am_cursor);
        xml_left_currency = findViewById(R.id.xml_left_currency);
        xml_budget_am = findViewById(R.id.xml_budget_am);
        xml_right_currency = findViewById(R.id.xml_right_currency);
        xml_ctgr_nm_layout = findViewById(R.id.xml_ctgr_nm_layout);
        xml_ctgr_nm = findViewById(R.id.xml_ctgr_nm);
        xml_btn_save_continue = findViewById(R.id.xml_btn_save_continue);
        xml_btn_save = findViewById(R.id.xml_btn_save);

        xml_budget_ym_layout1 = findViewById(R.id.xml_budget_ym_layout1);
        xml_budget_am_layout1 = findViewById(R.id.xml_budget_am_layout1);
        xml_ctgr_nm_layout1 = findViewById(R.id.xml_ctgr_nm_layout1);
        xml_relative_layout = findViewById(R.id.xml_relative_layout);

        xml_calculator_layout = findViewById(R.id.xml_calculator_layout);

        xml_button0 = findViewById(R.id.xml_button0);
        xml_button00 = findViewById(R.id.xml_button00);
        xml_button000 = findViewById(R.id.xml_button000);
        xml_button1 = findViewById(R.id.xml_button1);
        xml_button2 = findViewById(R.id.xml_button2);
        xml_button3 = findViewById(R.id.xml_button3);
        xml_button4 = findViewById(R.id.xml_button4);
        xml_button5 = findViewById(R.id.xml_button5);
        xml_button6 = findViewById(R.id.xml_button6);
        xml_button7 = findViewById(R.id.xml_button7);
        xml_button8 = findViewById(R.id.xml_button8);
        xml_button9 = findViewById(R.id.xml_button9);
        xml_button_backspace = findViewById(R.id.xml_button_backspace);
        xml_button_subtraction = findViewById(R.id.xml_button_subtraction);
        xml_button_calculator = findViewById(R.id.xml_button_calculator);
        xml_button_done = findViewById(R.id.xml_button_done);

        xml_budget_ym_title.setFocusableInTouchMode(true);                  // 입력창 대신 포커스를 받을 수 있도록 설정

        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.budget_title));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        // Both calls fill static fields on Common (the currency symbols and decimalSeparator) that
        // the next lines read, so they must run before any symbol or key label is set.
        Common.getCurrency(BudgetIedtInputActivity.this); // 통화 정보 설정
        Common.getDecimalSeparator(BudgetIedtInputActivity.this); // 소수점 정보 설정

        xml_left_currency.setText(Common.currencySymbolLeft);
        xml_right_currency.setText(Common.currencySymbolRight);

        //소수점 구분 정보 설정
        if (Common.decimalSeparator.equals("0") || Common.decimalSeparator.equals("2") || Common.decimalSeparator.equals("4")) {
            // Only the label changes. onClick always puts a point into inputString for this key,
            // and the shown text passes through Common.applyDecimalSeparator.
            xml_button000.setText(".");
        } else {
            xml_button000.setText(",");
        }

        // 광고 생성
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The banner is full width, centered and pinned to the bottom of xml_relative_layout;
        // toggleCalAd hides it while the keypad is visible.
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adView.setLayoutParams(adParams);
        xml_relative_layout.addView(adView);

        // 배너 광고 로드
        loadBanner();

        Intent intent = getIntent();

        // A missing extra defaults to 2, the new-entry mode.
        itemviewDs = intent.getIntExtra("itemview_ds", 2);

        if (itemviewDs == 1) {
            regSqno = intent.getIntExtra("reg_sqno", 0);
            // Double.toString gives the raw form, for example 1500.0 for an amount of 1500, while
            // the field shows Common.fromNumToFormatStr of the same value. newInputYn is still Y,
            // so the first keypad digit replaces this amount rather than appending to it.
            inputString = Double.toString(intent.getDoubleExtra("budget_am", 0));
            formatString = Common.fromNumToFormatStr(intent.getDoubleExtra("budget_am", 0));
            inputStringLength = inputString.length();
            formatStringLength = formatString.length();
            xml_budget_am.setText(Common.fromNumToFormatStr(intent.getDoubleExtra("budget_am", 0)));
            xml_budget_am_cursor.setVisibility(View.GONE);
            ctgrSqno = intent.getIntExtra("ctgr_sqno", 0);
            xml_ctgr_nm.setText(intent.getStringExtra("ctgr_nm"));
            xml_btn_save_continue.setText(getString(R.string.common_delete));
        } else if (itemviewDs == 3) {
            inputString = Double.toString(intent.getDoubleExtra("budget_am", 0));
            formatString = Common.fromNumToFormatStr(intent.getDoubleExtra("budget_am", 0));
            inputStringLength = inputString.length();
            formatStringLength = formatString.length();
            xml_budget_am.setText(Common.fromNumToFormatStr(intent.getDoubleExtra("budget_am", 0)));
            xml_budget_am_cursor.setVisibility(View.GONE);
            // In this mode the entry always saves under category 88888888 with the total-budget
            // title, and the second button cancels instead of deleting.
            ctgrSqno = 88888888;
            xml_ctgr_nm.setText(getString(R.string.budget_total_budget_title));
            xml_btn_save_continue.setText(getString(R.string.common_cancel));
        } else {
            // New entry: the second button saves and keeps the screen open for the next entry, and
            // varInitialization starts with no amount and no category.
            xml_btn_save_continue.setText(getString(R.string.common_continue));
            varInitialization();
        }

        // The month dialog later takes the first four characters of basYm, so ocu_ym is expected
        // to be present.
        basYm = intent.getStringExtra("ocu_ym");
        xml_budget_ym.setText(Common.getTzdateYm(basYm));

        // iei_ds must be present, since equals is called on it. For I, E or S it sets ieiDs and
        // gives the type buttons and amount text the #4285F4, #EA4335 or #04B404 color. Any other
        // value leaves ieiDs at E with no styling here, and setTheme later styles the buttons for
        // E.
        String iei_ds = intent.getStringExtra("iei_ds");

        if (iei_ds.equals("I")) {
            ieiDs = "I";
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
            xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
            xml_budget_am_cursor.setTextColor((Color.parseColor("#4285F4")));
            xml_left_currency.setTextColor(Color.parseColor("#4285F4"));
            xml_budget_am.setTextColor(Color.parseColor("#4285F4"));
            xml_right_currency.setTextColor(Color.parseColor("#4285F4"));
        } else if (iei_ds.equals("E")) {
            ieiDs = "E";
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
            xml_budget_am_cursor.setTextColor((Color.parseColor("#EA4335")));
            xml_left_currency.setTextColor(Color.parseColor("#EA4335"));
            xml_budget_am.setTextColor(Color.parseColor("#EA4335"));
            xml_right_currency.setTextColor(Color.parseColor("#EA4335"));
        } else if (iei_ds.equals("S")) {
            ieiDs = "S";
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_savings.setTextColor(Color.parseColor("#04B404"));
            xml_budget_am_cursor.setTextColor((Color.parseColor("#04B404")));
            xml_left_currency.setTextColor(Color.parseColor("#04B404"));
            xml_budget_am.setTextColor(Color.parseColor("#04B404"));
            xml_right_currency.setTextColor(Color.parseColor("#04B404"));
        }

        //신규등록은 계산기를 숨기고, 그 외는 계산기를 표시
        if (itemviewDs == 2) {
            // Focus moves to the title first, so no EditText field holds focus when the keypad or
            // the ad is shown.
            xml_budget_ym_title.requestFocus();
            toggleCalAd("A");
        } else {
            xml_budget_ym_title.requestFocus();
            toggleCalAd("C");
        }

        setTheme();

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

        /*---------------------------------------------------------------------------------
        수입추가 버튼(D)
        ---------------------------------------------------------------------------------*/
        xml_btn_income.setOnClickListener(new View.OnClickListener() {
            // Type can change only for a new entry. Switching clears the category, since
            // CategoryDialog lists categories for the current ieiDs, and sets newInputYn so the
            // next key starts a fresh amount; the expense and savings buttons below follow the
            // same steps with their own colors.
            public void onClick(View view) {
                if (itemviewDs == 2) {
                    ieiDs = "I";
                    xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
                    xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                    xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                    xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
                    xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                    xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
                    xml_budget_am_cursor.setTextColor((Color.parseColor("#4285F4")));
                    xml_left_currency.setTextColor(Color.parseColor("#4285F4"));
                    xml_budget_am.setTextColor(Color.parseColor("#4285F4"));
                    xml_right_currency.setTextColor(Color.parseColor("#4285F4"));
                    newInputYn = "Y";
                    minusDs = "N";
                    ctgrSqno = 0;
                    xml_ctgr_nm.setText("");
                    xml_budget_ym_title.requestFocus();
                    toggleCalAd("A");
                }
            }
        });

        /*---------------------------------------------------------------------------------
        지출추가 버튼(D)
         ---------------------------------------------------------------------------------*/
        xml_btn_expenses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemviewDs == 2) {
                    ieiDs = "E";
                    xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                    xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
                    xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                    xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                    xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
                    xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
                    xml_budget_am_cursor.setTextColor((Color.parseColor("#EA4335")));
                    xml_left_currency.setTextColor(Color.parseColor("#EA4335"));
                    xml_budget_am.setTextColor(Color.parseColor("#EA4335"));
                    xml_right_currency.setTextColor(Color.parseColor("#EA4335"));
                    newInputYn = "Y";
                    minusDs = "N";
                    ctgrSqno = 0;
                    xml_ctgr_nm.setText("");
                    xml_budget_ym_title.requestFocus();
                    toggleCalAd("A");
                }
            }
        });

        /*---------------------------------------------------------------------------------
        저축추가 버튼
         ---------------------------------------------------------------------------------*/
        xml_btn_savings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemviewDs == 2) {
                    ieiDs = "S";
                    xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                    xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                    xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
                    xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                    xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                    xml_btn_savings.setTextColor(Color.parseColor("#04B404"));
                    xml_budget_am_cursor.setTextColor((Color.parseColor("#04B404")));
                    xml_left_currency.setTextColor(Color.parseColor("#04B404"));
                    xml_budget_am.setTextColor(Color.parseColor("#04B404"));
                    xml_right_currency.setTextColor(Color.parseColor("#04B404"));
                    newInputYn = "Y";
                    minusDs = "N";
                    ctgrSqno = 0;
                    xml_ctgr_nm.setText("");
                    xml_budget_ym_title.requestFocus();
                    toggleCalAd("A");
                }
            }
        });

        /*---------------------------------------------------------------------------------
        년월 선택
        ---------------------------------------------------------------------------------*/
        xml_budget_ym_layout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemviewDs == 2) {
                    // The dialog opens on the year in the first four characters of basYm. Its
                    // callback replaces basYm with the returned yyyymm and shows it through
                    // Common.getTzdateYm; the listener on xml_budget_ym below repeats this.
                    commonYmDialog = new CommonYmDialog(BudgetIedtInputActivity.this, basYm.substring(0, 4), new CommonYmDialog.BasymDialogListener() {
                        @Override
                        public void basymDialogEvent(String yyyymm) {
                            basYm = yyyymm;
                            xml_budget_ym.setText(Common.getTzdateYm(basYm));
                        }
                    });
                    commonYmDialog.show();
                }
            }
        });

        /*---------------------------------------------------------------------------------
        년월 선택
        ---------------------------------------------------------------------------------*/
        xml_budget_ym.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemviewDs == 2) {
                    commonYmDialog = new CommonYmDialog(BudgetIedtInputActivity.this, basYm.substring(0, 4), new CommonYmDialog.BasymDialogListener() {
                        @Override
                        public void basymDialogEvent(String yyyymm) {
                            basYm = yyyymm;
                            xml_budget_ym.setText(Common.getTzdateYm(basYm));
                        }
                    });
                    commonYmDialog.show();
                }
            }
        });

        /*---------------------------------------------------------------------------------
        금액 계산기 Ds 변경
        ---------------------------------------------------------------------------------*/
        xml_budget_am_layout1.setOnClickListener(new View.OnClickListener() {
            // Unlike date and category, the amount opens the keypad in every mode, edits and the
            // total-budget entry included; the two listeners below do the same for the inner
            // layout and the field.
            public void onClick(View view) {
                xml_budget_ym_title.requestFocus();
                toggleCalAd("C");
            }
        });

        /*---------------------------------------------------------------------------------
        금액 계산기 Ds 변경2
        ---------------------------------------------------------------------------------*/
        xml_budget_am_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                xml_budget_ym_title.requestFocus();
                toggleCalAd("C");
            }
        });

        /*---------------------------------------------------------------------------------
        금액 계산기 Ds 변경3
        ---------------------------------------------------------------------------------*/
        xml_budget_am.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.i("aaa", "aaa");
                xml_budget_ym_title.requestFocus();
                toggleCalAd("C");
            }
        });

        /*---------------------------------------------------------------------------------
        항목다이얼로그
        ---------------------------------------------------------------------------------*/
        xml_ctgr_nm_layout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Picking a category hides the keypad first; in mode 2 the dialog callback reopens
                // it so the amount can be typed next.
                if (itemviewDs == 2) {
                    xml_budget_ym_title.requestFocus();
                    toggleCalAd("A");
                    dialogCtgrNm();
                }
            }
        });

        /*---------------------------------------------------------------------------------
        항목다이얼로그
        ---------------------------------------------------------------------------------*/
        xml_ctgr_nm_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemviewDs == 2) {
                    xml_budget_ym_title.requestFocus();
                    toggleCalAd("A");
                    dialogCtgrNm();
                }
            }
        });

        /*---------------------------------------------------------------------------------
        항목다이얼로그
        ---------------------------------------------------------------------------------*/
        xml_ctgr_nm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemviewDs == 2) {
                    xml_budget_ym_title.requestFocus();
                    toggleCalAd("A");
                    dialogCtgrNm();
                }
            }
        });

        /*---------------------------------------------------------------------------------
        계산기에서 금액 가저오기 버튼(D)
        ---------------------------------------------------------------------------------*/
        xml_button_calculator.setOnClickListener(new View.OnClickListener() {
            // Resetting before the dialog means the next keypad key replaces whatever amount the
            // dialog returns instead of editing it.
            public void onClick(View view) {
                newInputYn = "Y";
                minusDs = "N";
                xml_budget_ym_title.requestFocus();
                toggleCalAd("A");
                dialogOcuAm();
            }
        });

        /*---------------------------------------------------------------------------------
        계속/삭제/취소 버튼 클릭(D)
        ---------------------------------------------------------------------------------*/
        xml_btn_save_continue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Mode 3 cancels through onBackPressed, which closes the keypad if calculatorMode
                // is Y and otherwise leaves the screen.
                if (itemviewDs == 3) {
                    onBackPressed();
                } else if (itemviewDs == 1) { //리스트 선택시 삭제버튼

                    // Mode 1 deletes after confirmation. The positive handler removes the row by
                    // regSqno and sets calculatorMode to N, so onBackPressed leaves the screen
                    // rather than only closing the keypad.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BudgetIedtInputActivity.this);

                    alertDialog.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            DBHelper dBHelper = new DBHelper(BudgetIedtInputActivity.this);
                            SQLiteDatabase database = dBHelper.getWritableDatabase();

                            String usSql = "DELETE FROM TB_BUDGET_DTL WHERE REG_SQNO = " + regSqno + ";";

                            database.execSQL(usSql);
                            database.close();
                            calculatorMode = "N";
                            onBackPressed();
                        }
                    });

                    alertDialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            paramDialogInterface.dismiss();
                        }
                    });

                    alertDialog.setTitle(getString(R.string.common_delete));
                    alertDialog.setMessage(getString(R.string.common_message_delete_confirm));

                    alertDialog.show();
                } else {

                    // Mode 2 save-and-continue: validate, insert or update, then clear the form
                    // and stay on the screen for another entry. The database is closed on both the
                    // refusal path and the success path.
                    DBHelper dBHelper = new DBHelper(BudgetIedtInputActivity.this);
                    SQLiteDatabase database = dBHelper.getWritableDatabase();

                    int ctgrCnt = 0;
                    String uiAm = xml_budget_am.getText().toString();
                    // Saving needs a chosen category (ctgrSqno not 0) and an amount other than
                    // empty, a lone "-" or "0.". The "0." check reads the amount without its
                    // formatting, so it holds in every number format.
                    if (ctgrSqno == 0 || uiAm.equals("") || uiAm.equals("-") || Common.fromFormatStrToNonFormatStr(uiAm).equals("0.")) {
                        showToast(getString(R.string.budget_message_category_amount));
                        database.close();
                        return;
                    } else {
                        // From here uiAm is the unformatted amount string, and it is stored as it
                        // is in BUDGET_AM.
                        uiAm = Common.fromFormatStrToNonFormatStr(uiAm);
                        // 기존유무 확인
                        Cursor cursor = database.rawQuery(
                                "SELECT A.REG_SQNO " +
                                        " FROM TB_BUDGET_DTL A" +
                                        " WHERE A.BUDGET_YM LIKE ?" +
                                        "   AND A.IEI_DS = ?" +
                                        "   AND A.CTGR_SQNO = " + ctgrSqno, new String[]{basYm + "%", ieiDs});

                        // The count of rows for this month prefix, type and category decides
                        // between INSERT and UPDATE, so one month, type and category normally
                        // keeps a single row, and an UPDATE changes every matching row.
                        ctgrCnt = cursor.getCount();
                        cursor.close();

                        if (ctgrCnt == 0) {

                            String isSql = "INSERT INTO TB_BUDGET_DTL (BUDGET_YM, IEI_DS, CTGR_SQNO, BUDGET_AM, SORT_SQ) VALUES " +
                                    "                           (?, ?, CAST(? AS INTEGER), ?, ?);";

                            // New rows get SORT_SQ 999999999; CTGR_SQNO is bound as a string and
                            // cast to INTEGER in SQL.
                            database.execSQL(isSql, new String[]{basYm, ieiDs, Integer.toString(ctgrSqno), uiAm, "999999999"});

                        } else {

                            String usSql = "UPDATE TB_BUDGET_DTL " +
                                    "  SET BUDGET_AM = ?" +
                                    " WHERE BUDGET_YM LIKE ?" +
                                    "   AND IEI_DS = ?" +
                                    "   AND CTGR_SQNO = " + ctgrSqno + ";";

                            database.execSQL(usSql, new String[]{uiAm, basYm + "%", ieiDs});
                        }

                        // showToast2 cancels the toast after 500 ms, so it does not linger while
                        // the next entry is typed.
                        showToast2(getString(R.string.common_message_saved));

                        // varInitialization clears amount and category but keeps basYm and ieiDs,
                        // so the next entry reuses the same month and type.
                        varInitialization();

                        xml_budget_ym_title.requestFocus();
                        toggleCalAd("A");

                        database.close();
                    }
                }
            }
        });

        /*---------------------------------------------------------------------------------
        저장 버튼 클릭(D)
        ---------------------------------------------------------------------------------*/
        xml_btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                String uiAm = xml_budget_am.getText().toString();
                // Repeats the checks of the continue path; nothing is opened before this test, so
                // returning here needs no cleanup.
                if (ctgrSqno == 0 || uiAm.equals("") || uiAm.equals("-") || Common.fromFormatStrToNonFormatStr(uiAm).equals("0.")) {
                    showToast(getString(R.string.budget_message_category_amount));
                    return;
                } else {

                    uiAm = Common.fromFormatStrToNonFormatStr(uiAm);

                    DBHelper dBHelper = new DBHelper(BudgetIedtInputActivity.this);
                    SQLiteDatabase database = dBHelper.getWritableDatabase();

                    // Only the non-edit branch reads this cursor's count, and the cursor is closed
                    // after both branches.
                    Cursor cursor = database.rawQuery(
                            "SELECT A.REG_SQNO " +
                                    " FROM TB_BUDGET_DTL A" +
                                    " WHERE A.BUDGET_YM LIKE ?" +
                                    "   AND A.IEI_DS = ?" +
                                    "   AND A.CTGR_SQNO = " + ctgrSqno, new String[]{basYm + "%", ieiDs});

                    if (itemviewDs == 1) { //변경

                        // Edit mode rewrites month, type, category and amount of the single row
                        // found by regSqno, with no lookup of matching rows.
                        String usSql = "UPDATE TB_BUDGET_DTL " +
                                "  SET BUDGET_YM = ?" +
                                "     , IEI_DS = ?" +
                                "     , CTGR_SQNO = CAST(? AS INTEGER)" +
                                "     , BUDGET_AM = ?" +
                                " WHERE REG_SQNO = " + regSqno + ";";

                        database.execSQL(usSql, new String[]{basYm, ieiDs, Integer.toString(ctgrSqno), uiAm});

                    } else {
                        // Same insert-or-update rule as the continue path: a new row when no row
                        // matches the month prefix, type and category, otherwise the amount of the
                        // matching rows is replaced.
                        if (cursor.getCount() == 0) {

                            String isSql = "INSERT INTO TB_BUDGET_DTL (BUDGET_YM, IEI_DS, CTGR_SQNO, BUDGET_AM, SORT_SQ) VALUES " +
                                    "                           (?, ?, CAST(? AS INTEGER), ?, ?);";

                            database.execSQL(isSql, new String[]{basYm, ieiDs, Integer.toString(ctgrSqno), uiAm, "999999999"});

                        } else {

                            String usSql = "UPDATE TB_BUDGET_DTL " +
                                    "  SET BUDGET_AM = ?" +
                                    " WHERE BUDGET_YM LIKE ?" +
                                    "   AND IEI_DS = ?" +
                                    "   AND CTGR_SQNO = " + ctgrSqno + ";";

                            database.execSQL(usSql, new String[]{uiAm, basYm + "%", ieiDs});
                        }
                    }

                    cursor.close();
                    database.close();
                    // Set to N so onBackPressed finishes the screen even if the keypad is still
                    // open.
                    calculatorMode = "N";
                    onBackPressed();

                }
            }
        });
    }

    /*---------------------------------------------------------------------------------
    계산기/광고 표시 전환 (A=광고, C=계산기)
    ---------------------------------------------------------------------------------*/
    public void toggleCalAd(String ds) {

        // Every toggle resets newInputYn and minusDs, so the first key after reopening starts a
        // new amount. For example, with 1,234 shown, opening the keypad and pressing 5 makes
        // calculate clear the old value and show 5.
        newInputYn = "Y";
        minusDs = "N";

        if (ds.equals("A")) {
            calculatorMode = "N";
            xml_calculator_layout.setVisibility(View.GONE);
            adView.setVisibility(View.VISIBLE);
            xml_budget_am_cursor.setVisibility(View.GONE);
        } else {
            calculatorMode = "Y";
            xml_calculator_layout.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);

            // The cursor stands in for an empty amount and the currency symbols for a present one,
            // and inputStringLength alone decides which is visible; with length 0 in keypad mode
            // the cursor shows and both symbols are hidden.
            if (inputStringLength == 0) {
                xml_budget_am_cursor.setVisibility(View.VISIBLE);
            } else {
                xml_budget_am_cursor.setVisibility(View.GONE);
            }
        }

        if (inputStringLength == 0) {
            xml_left_currency.setVisibility(View.GONE);
            xml_right_currency.setVisibility(View.GONE);
        } else {
            xml_budget_am_cursor.setVisibility(View.GONE);
            xml_left_currency.setVisibility(View.VISIBLE);
            xml_right_currency.setVisibility(View.VISIBLE);
        }
    }

    /*---------------------------------------------------------------------------------
    계산기 Dialog(D)
    ---------------------------------------------------------------------------------*/
    public void dialogOcuAm() {

        // The shown text, formatting included, seeds the calculator dialog.
        String ocuAm = xml_budget_am.getText().toString();

        new CalculateDialog(BudgetIedtInputActivity.this, ocuAm, new CalculateDialog.CalculateDialogListener() {
            @Override
            public void calculateDialogEvent(String ocuAm) {
                // The returned string becomes the raw amount; it is grouped by makeFormatString
                // and then passed through Common.applyDecimalSeparator, the same display steps
                // calculate uses.
                inputString = ocuAm;
                inputStringLength = inputString.length();
                formatString = makeFormatString(inputString);
                formatString = Common.applyDecimalSeparator(formatString);

                formatStringLength = formatString.length();

                xml_budget_am.setText(formatString);
            }
        }).show();
    }

    /*---------------------------------------------------------------------------------
    항목 Dialog(D)
    ---------------------------------------------------------------------------------*/
    public void dialogCtgrNm() {
        // The dialog receives color1 and ieiDs. Its callback stores the chosen REG_SQNO as
        // ctgrSqno and the name in the field.
        categoryDialog = new CategoryDialog(BudgetIedtInputActivity.this, this, color1, ieiDs, new CategoryDialog.CategoryDialogListener() {
            @Override
            public void categoryDialogEvent(int reg_sqno, String ctgr_nm) {
                ctgrSqno = reg_sqno;
                xml_ctgr_nm.setText(ctgr_nm);
                if (itemviewDs == 2) {
                    xml_budget_ym_title.requestFocus();
                    toggleCalAd("C");
                }

            }
        });

        // Soft input starts hidden when the dialog opens, and the window resizes if a keyboard
        // does appear.
        categoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        categoryDialog.show();
    }

    /**
     * Empties the amount and category state that calculate and the save checks read; basYm, ieiDs
     * and itemviewDs are left as they are.
     */
    public void varInitialization() {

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

        xml_budget_am.setText("");
        xml_ctgr_nm.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When the keypad is open, back closes it and shows the ad instead of leaving.
        if (calculatorMode.equals("Y")) {
            newInputYn = "Y";
            minusDs = "N";
            xml_budget_ym_title.requestFocus();
            toggleCalAd("A");
        } else {
            super.onBackPressed();
        }
    }

    /*---------------------------------------------------------------------------------
    색상 설정
    ---------------------------------------------------------------------------------*/
    public void setTheme() {

        // Reads two colors from TB_SET_BSC. Each key needs a row, because the cursor is read right
        // after moveToFirst without checking its result, and each value goes through
        // Color.parseColor, so it must be a color string such as #RRGGBB.
        DBHelper dBHelper = new DBHelper(this);
        SQLiteDatabase database = dBHelper.getWritableDatabase();

        Cursor cursor = database.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();

        cursor = database.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();
        database.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        // setStatusBarColor exists only from API 21 (Lollipop); older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }

        // Reapplies the type button styles for ieiDs, without the amount text colors that onCreate
        // also sets.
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

        // 버튼 배경을 테마 색상으로 설정
        LayerDrawable bgDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.state_pressed_button1);
        // Tints the gradientDrawble layer of state_pressed_button1 with color1 before the state
        // lists below load that resource as their unpressed background.
        final GradientDrawable shape = (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.gradientDrawble);
        shape.setColor(Color.parseColor(color1));

        // Create a new StateListDrawable object.
        StateListDrawable stateListDrawable = new StateListDrawable();

        // Specify the array of states of the view in which the Drawable object will be applied.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.state_pressed_button1_1));

        // Add the unpressed Drawable state to the StateListDrawable object.
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.state_pressed_button1));

        xml_btn_save_continue.setBackground(stateListDrawable);

        // Each save button gets its own StateListDrawable, since a Drawable instance keeps a
        // callback to only one view at a time.
        StateListDrawable stateListDrawable1 = new StateListDrawable();

        stateListDrawable1.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.state_pressed_button1_1));
        stateListDrawable1.addState(new int[]{-android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.state_pressed_button1));

        xml_btn_save.setBackground(stateListDrawable1);

        // Keypad icons and the minus label also take color1.
        xml_button_backspace.setColorFilter(Color.parseColor(color1));
        xml_button_subtraction.setTextColor(Color.parseColor(color1));
        xml_button_calculator.setColorFilter(Color.parseColor(color1));

        xml_button_done.setBackgroundColor(Color.parseColor("#D8D8D8"));
        xml_button_done.setTextColor(Color.parseColor("#D8D8D8"));
    }

    @Override
    public void onClick(View view) {
        // Only sets inputChar and inputCharDs; calculate does all the editing. inputCharDs N marks
        // keys that add characters and are length-checked, and P marks backspace and minus, which
        // skip those checks.
        switch (view.getId()) {
            case R.id.xml_button_backspace:
                inputCharDs = "P";
                inputChar = "B";
                break;
            case R.id.xml_button0:
                inputCharDs = "N";
                inputChar = "0";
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
            case R.id.xml_button00:
                inputCharDs = "N";
                inputChar = "00";
                break;
            // This key always adds a point whatever its label shows; the shown separator comes
            // from Common.applyDecimalSeparator.
            case R.id.xml_button000:
                inputCharDs = "N";
                inputChar = ".";
                break;
            // Minus uses the en dash as its token, distinct from the ASCII minus that calculate
            // writes at the front of inputString.
            case R.id.xml_button_subtraction:
                inputCharDs = "P";
                inputChar = "\u2013";
                break;
        }
        calculate();
    }

    /**
     * Applies inputChar to inputString in steps: early exits for a second point, for backspace on
     * an empty amount and for over-long input; a fresh start when newInputYn is Y; the edit
     * itself; then display of the grouped result or of the empty-state cursor.
     */
    public void calculate() {

        // Currency symbols show for any key except backspace on an empty amount; the empty branch
        // at the end hides them again if the edit leaves nothing.
        if (!(inputChar.equals("B") && inputStringLength == 0)) {
            xml_left_currency.setVisibility(View.VISIBLE);
            xml_right_currency.setVisibility(View.VISIBLE);
        }

        // "." 예외처리
        if (inputString.contains(".") && inputChar.equals(".")) {
            // A second point is ignored, for example 12.5 followed by a point stays 12.5.
            return;
        }

        if (inputStringLength == 0 && inputChar.equals("B")) {
            return;
        }

        // A leading point becomes 0., and after a lone minus it gives -0., so the raw string has a
        // digit before the point.
        if (inputStringLength == 0 && inputChar.equals(".")) {
            inputChar = "0.";
        }

        if (inputString.equals("-") && inputChar.equals(".")) {
            inputChar = "0.";
        }

        // 값 길이 / 소수점 뒷자리 예외처리
        if (newInputYn.equals("N") && inputCharDs.equals("N")) {

            // Limits apply only when digits are appended to an existing amount. The minus is
            // dropped, then the integer part may hold at most 12 digits and the fraction at most
            // 2; for example 12.34 plus 5 gives a 3-digit fraction and is ignored, and 12.3 plus
            // 00 gives 300 and is ignored too, though a single 0 would fit.
            String tmpInputString = (inputString + inputChar).replace("-", "");
            int tmpInputStringLength = tmpInputString.length();
            int dotIndex = tmpInputString.indexOf(".");

            int xmlInputLength = 0;
            if (dotIndex == -1) {
                //소수점이 없으면 전체 길이
                xmlInputLength = tmpInputStringLength;

            } else {
                xmlInputLength = tmpInputString.substring(0, dotIndex).length();
            }

            if (xmlInputLength > 12) {
                return;
            }

            if (dotIndex != -1 && dotIndex < tmpInputStringLength) {
                //소수점 이하 자리수 (2자리까지 허용)
                xmlInputLength = tmpInputString.substring(dotIndex + 1, tmpInputStringLength).length();

                if (xmlInputLength > 2) {
                    return;
                }
            }
        }

        // Fresh start: the old amount is discarded before the key is applied, so the first digit
        // after opening the keypad replaces the value.
        if (newInputYn.equals("Y")) {
            inputString = "";
            formatString = "";
            inputStringLength = inputString.length();
            formatStringLength = formatString.length();
        }

        newInputYn = "N";

        // Minus toggles a leading sign: with minusDs N it is prefixed, and with Y the first
        // character is cut. For example, 25 becomes -25, and a second press returns 25.
        if (inputChar.equals("\u2013")) {
            if (minusDs.equals("N")) {
                inputString = "-" + inputString;
                minusDs = "Y";
            } else {
                inputString = inputString.substring(1, inputStringLength);
                minusDs = "N";
            }
        } else if (inputChar.equals("B")) {

            // Backspace drops the last character; -5 becomes -, and a further backspace empties
            // the amount.
            if (inputStringLength != 0) {
                inputString = inputString.substring(0, inputStringLength - 1);
            }
        } else {
            inputString = inputString + inputChar;

        }

        inputStringLength = inputString.length();

        // An empty result returns to the initial state with newInputYn Y and minusDs N, so the
        // next key starts over and a minus press adds a sign.
        if (inputStringLength == 0) {
            newInputYn = "Y";
            minusDs = "N";

            inputString = "";
            formatString = "";

            formatStringLength = formatString.length();

            xml_budget_am_cursor.setVisibility(View.VISIBLE);
            xml_left_currency.setVisibility(View.GONE);
            xml_right_currency.setVisibility(View.GONE);
        } else {

            // 0. goes straight to the separator step; other values are grouped by makeFormatString
            // first, so -1234.5 becomes -1,234.5 before applyDecimalSeparator.
            if (inputString.equals("0.")) {
                formatString = Common.applyDecimalSeparator(inputString);
            } else {
                formatString = makeFormatString(inputString);
                formatString = Common.applyDecimalSeparator(formatString);
            }

            formatStringLength = formatString.length();

            xml_budget_am_cursor.setVisibility(View.GONE);
        }

        xml_budget_am.setText(formatString);
    }

    /**
     * Groups each run of digits, points and E in sInput with DecimalFormat #,###.## and Locale.US
     * symbols, copies other characters unchanged, and re-adds the trailing zeros that
     * DecimalFormat drops. For example, 12.50 formats as 12.5 and the saved 0 is appended, giving
     * 12.50. Any exception turns the whole result into Invalid expression.
     */
    private String makeFormatString(String sInput) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat format = new DecimalFormat("#,###.##", otherSymbols);

        String sNum = "";
        String sOutput = "";
        // befCh N means digits are pending in sNum, and sBysFormat Y means the run holds a point.
        // sDecString collects the trailing zeros of the run, starting from the point when only
        // zeros follow it.
        char ch, befCh = 'Z'; // 'N'=포맷 대기중인 숫자가 있음
        String sBysFormat = "N";
        String sDecString = "";
        String chkFormat = "N";
        try {
            int length = sInput.length();
            for (int i = 0; i < length; i++) {
                ch = sInput.charAt(i); // 문자를 판독
                // E is accepted so that a scientific string such as 1.5E7 from Double.toString
                // stays one run; such runs are copied without formatting.
                if (Character.isDigit(ch) || ch == '.' || ch == 'E') {
                    sNum = sNum + ch;
                    if (ch == '.') sBysFormat = "Y";

                    if (ch == '.') {
                        sDecString = Character.toString(ch);
                    } else if (ch == '0' && !(sNum.contains("E"))) {
                        sDecString = sDecString + ch;
                    } else {
                        sDecString = "";
                    }

                    // At the last character the pending run is formatted and emitted. A trailing
                    // point is kept, so 12. shows 12., and trailing zeros after a point come back
                    // from sDecString, so 10.0 becomes 10 plus .0.
                    if (i == length - 1) {
                        if (sNum.contains("E")) {
                            chkFormat = sNum;
                        } else if (sNum.length() > 15) {
                            //15자리 초과는 BigDecimal로 포맷
                            BigDecimal bd = new BigDecimal(sNum);
                            // BigDecimal keeps digits that a double would round away. Keypad input
                            // is at most 15 characters including the point, so only longer strings
                            // from elsewhere reach this branch.
                            chkFormat = format.format(bd);

                        } else {
                            chkFormat = format.format(Double.parseDouble(sNum));
                        }

                        if (ch == '.') {
                            sOutput = sOutput + chkFormat + ".";
                        } else if (sBysFormat.equals("Y") && !sDecString.isEmpty()) {
                            sOutput = sOutput + chkFormat + sDecString;
                        } else {
                            sOutput = sOutput + chkFormat;
                        }
                    } else {
                        befCh = 'N';
                    }

                } else {

                    // A non-number character ends the pending run: the run is formatted as at the
                    // end of input and the character is appended, so 1000+2000 would show as
                    // 1,000+2,000. A character with no pending run, such as a leading minus, is
                    // copied as it is.
                    if (befCh == 'N') {
                        if (sNum.contains("E")) {
                            chkFormat = sNum;
                        } else if (sNum.length() > 15) {
                            //15자리 초과는 BigDecimal로 포맷
                            BigDecimal bd = new BigDecimal(sNum);
                            chkFormat = format.format(bd);

                        } else {
                            chkFormat = format.format(Double.parseDouble(sNum));
                        }

                        if (sNum.charAt(sNum.length() - 1) == '.') {
                            sOutput = sOutput + chkFormat + "." + ch;
                        } else if (sBysFormat.equals("Y") && !sDecString.isEmpty()) {
                            sOutput = sOutput + chkFormat + sDecString + ch;
                        } else {
                            sOutput = sOutput + chkFormat + ch;
                        }
                    } else {
                        sOutput = sOutput + ch;
                    }

                    sNum = ""; // 문자로 판독되면 숫자 부분 포맷후 초기화.
                    sBysFormat = "N";
                    befCh = 'Z';
                }
            }
        } catch (Exception e) {
            // A parsing failure, for example Double.parseDouble on a run such as 1.2.3, replaces
            // the whole result with this text.
            sOutput = "Invalid expression";
        }
        return sOutput;
    }

    /*---------------------------------------------------------------------------------
    ToolBar Menu 생성
    ---------------------------------------------------------------------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Adds no items; returning true still lets the menu be shown.
        return true;
    }

    /*---------------------------------------------------------------------------------
    ToolBar Menu 클릭 이벤트 처리
    ---------------------------------------------------------------------------------*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow leaves even with the keypad open: calculatorMode is forced
                // to N, so onBackPressed does not just close the keypad.
                calculatorMode = "N";
                onBackPressed();
                return true;
        }

        return false;
    }


    /*---------------------------------------------------------------------------------
    광고 로드
    ---------------------------------------------------------------------------------*/
    private void loadBanner() {

        AdRequest adRequest = new AdRequest
                .Builder()
                .build();

        // The adaptive size is set on the view before loadAd starts the request.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /*---------------------------------------------------------------------------------
    광고 크기 계산
    ---------------------------------------------------------------------------------*/
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();

        // Ad width in dp is the screen width in pixels divided by density, truncated; for example,
        // 1080 px at density 2.75 gives 392.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    /*---------------------------------------------------------------------------------
    메세지 Toast
    ---------------------------------------------------------------------------------*/
    private void showToast(String sMsg) {
        Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
    }

    /*---------------------------------------------------------------------------------
    메세지 Toast2
    ---------------------------------------------------------------------------------*/
    private void showToast2(String sMsg) {
        // The toast is cancelled after 500 ms, sooner than LENGTH_SHORT would end it. The
        // no-argument Handler posts to the calling thread's looper, here the UI thread.
        final Toast toast = Toast.makeText(this, sMsg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /*---------------------------------------------------------------------------------
    키패드 Hide
    ---------------------------------------------------------------------------------*/
    public void hideKeyboard(View view) {
        // The view's window token tells the input method which window to hide the keyboard from,
        // so the view must be attached to a window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /*---------------------------------------------------------------------------------
    키패드 Show
    ---------------------------------------------------------------------------------*/
    public void showKeyboard(View view) {
        // Focus is requested first, because showSoftInput targets the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /*---------------------------------------------------------------------------------
    키패드 Toggle
    ---------------------------------------------------------------------------------*/
    public void toggleKeyboard(View view) {
        // SHOW_FORCED keeps the keyboard shown after a toggle until it is hidden explicitly.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
