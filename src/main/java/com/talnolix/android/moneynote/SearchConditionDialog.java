/*
 * Shows a dialog where the user picks search conditions and returns them through
 * SearchConditionListener. The conditions are the income, expense or savings type, a date range, a
 * time-of-day range, an amount range, a category and a content text. The constructor seeds the
 * condition fields, and onCreate shows them and wires one click handler per control; each handler
 * updates a field and its view together. Date, time, amount and category values come back
 * asynchronously from picker, calculator and category dialogs, and makeFormatString groups the
 * calculator result before it is stored. Reset clears every condition except the type, and Search
 * reads the content text, passes all fields to the listener and dismisses.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Handlers in onCreate overwrite the plain condition fields below, and those fields, not the
 * views, are what the search callback sends, except the content text, which is read from its view
 * at search time.
 */
public class SearchConditionDialog extends Dialog {

    /**
     * Called once, when Search is pressed. Picker-set dates arrive as yyyyMMdd and picker-set
     * times as HHmmss. Amounts arrive as formatted display text or "0", and the category number is
     * 99999999 after a reset.
     */
    public interface SearchConditionListener {
        void searchConditionEvent(String ieiDs, String basDt1, String basDt2, String basTm1, String basTm2, String ocuAm1, String ocuAm2, int ctgrSqno, String ctgrNm, String ocuCtnt);
    }

    Context context;
    Activity activity;
    private SearchConditionListener onSearchConditionListener;

    LinearLayout xml_category_title_layout;
    Button xml_btn_income;
    Button xml_btn_expenses;
    Button xml_btn_savings;
    TextView xml_ocu_date_title;
    EditText xml_ocu_date1, xml_ocu_date2;
    EditText xml_ocu_time1, xml_ocu_time2;
    EditText xml_ocu_am1, xml_ocu_am2;
    TextView xml_left_currency1, xml_right_currency1;
    TextView xml_left_currency2, xml_right_currency2;
    EditText xml_ctgr_nm;
    EditText xml_ocu_ctnt;
    Button xml_button_reset;
    Button xml_button_search;
    LinearLayout xml_ocu_am1_layout, xml_ocu_am2_layout;

    /**
     * Selected type, "I", "E" or "S"; any other value leaves all three type buttons unhighlighted
     * in onCreate, and reset does not change it.
     */
    String ieiDs = "";
    /**
     * Date bounds as yyyyMMdd text, empty for no bound.
     */
    String basDt1 = "";
    String basDt2 = "";
    /**
     * Time bounds as HHmmss. The lower bound ends in "00" and the upper in "59", so picking 14:30
     * for both gives "143000" to "143059" and covers that whole minute.
     */
    String basTm1 = "";
    String basTm2 = "";
    /**
     * "0" means no amount bound, and the amount fields stay blank for it. After the calculator
     * returns, these hold the formatted display text (for example "1,000"), or "0" again for an
     * empty result.
     */
    String ocuAm1 = "0";
    String ocuAm2 = "0";
    /**
     * 99999999 marks no category; onCreate also treats 0 as none when deciding whether to show the
     * name.
     */
    int ctgrSqno = 99999999;
    String ctgrNm= "";
    String ocuCtnt= "";
    /**
     * Colour text passed to Color.parseColor, which throws IllegalArgumentException on a form it
     * does not accept; it also tints the reset and search buttons and goes to CategoryDialog.
     */
    String color1;

    /**
     * Only copies the initial conditions, because the views do not exist until onCreate runs.
     */
    public SearchConditionDialog(Context context, String color, String initIeiDs, String initBasDt1, String initBasDt2, String initBasTm1, String initBasTm2, String initOcuAm1, String initOcuAm2, int initCtgrSqno, String initCtgrNm, String initOcuCtnt, SearchConditionListener listener) {
        super(context);
        this.context = context;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        this.color1 = color;
        this.onSearchConditionListener = listener;
        ieiDs = initIeiDs;
        basDt1 = initBasDt1;
        basDt2 = initBasDt2;
        basTm1 = initBasTm1;
        basTm2 = initBasTm2;
        ocuAm1 = initOcuAm1;
        ocuAm2 = initOcuAm2;
        ctgrSqno = initCtgrSqno;
        ctgrNm = initCtgrNm;
        ocuCtnt = initOcuCtnt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.search_condition_dialog);

        xml_category_title_layout = findViewById(R.id.xml_category_title_layout);
        xml_btn_income = findViewById(R.id.xml_btn_income);
        xml_btn_expenses = findViewById(R.id.xml_btn_expenses);
        xml_btn_savings = findViewById(R.id.xml_btn_savings);
        xml_ocu_date_title = findViewById(R.id.xml_ocu_date_title);
        xml_ocu_date1 = findViewById(R.id.xml_ocu_date1);
        xml_ocu_date2 = findViewById(R.id.xml_ocu_date2);
        xml_ocu_time1 = findViewById(R.id.xml_ocu_time1);
        xml_ocu_time2 = findViewById(R.id.xml_ocu_time2);
        xml_ocu_am1 = findViewById(R.id.xml_ocu_am1);
        xml_ocu_am2 = findViewById(R.id.xml_ocu_am2);
        xml_ctgr_nm = findViewById(R.id.xml_ctgr_nm);
        xml_ocu_ctnt = findViewById(R.id.xml_ocu_ctnt);
        xml_button_reset = findViewById(R.id.xml_button_reset);
        xml_button_search = findViewById(R.id.xml_button_search);
        xml_left_currency1 = findViewById(R.id.xml_left_currency1);
        xml_right_currency1 = findViewById(R.id.xml_right_currency1);
        xml_left_currency2 = findViewById(R.id.xml_left_currency2);
        xml_right_currency2 = findViewById(R.id.xml_right_currency2);
        xml_ocu_am1_layout = findViewById(R.id.xml_ocu_am1_layout);
        xml_ocu_am2_layout = findViewById(R.id.xml_ocu_am2_layout);

        // Lets the title take focus in touch mode, so every handler can call requestFocus on it to
        // move focus off the field that was tapped.
        xml_ocu_date_title.setFocusableInTouchMode(true);

        // These run with this dialog's context before Common.currencySymbolLeft and
        // currencySymbolRight are read below.
        Common.getCurrency(getContext());
        Common.getDecimalSeparator(getContext());

        //통화 표시
        xml_left_currency1.setText(Common.currencySymbolLeft);
        xml_right_currency1.setText(Common.currencySymbolRight);
        xml_left_currency2.setText(Common.currencySymbolLeft);
        xml_right_currency2.setText(Common.currencySymbolRight);

        //카테고리 헤더 색깔을 가져와서 설정
        xml_category_title_layout.setBackgroundColor(Color.parseColor(color1));

        //수입, 지출, 저축 버튼 상태 선택된 상태로 표시
        if (ieiDs.equals("I")) {
            // Same drawables and text colours that the matching type button's click handler
            // applies, so the opening state looks like a click on that button.
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
            xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
        } else if (ieiDs.equals("E")) {
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
        } else if (ieiDs.equals("S")) {
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_savings.setTextColor(Color.parseColor("#04B404"));
        }

        //입금일 표시
        if (!basDt1.equals("")) xml_ocu_date1.setText(Common.getTzdateYmd(basDt1 + "010101", 1));
        // Stored dates are date-only, so a fixed "010101" time part is appended before
        // Common.getTzdateYmd builds the display text; an empty bound leaves the field blank.
        if (!basDt2.equals("")) xml_ocu_date2.setText(Common.getTzdateYmd(basDt2 + "010101", 1));

        //입금시간 표시
        if (!basTm1.equals("")) xml_ocu_time1.setText(Common.getTzdateHm("20010101" + basTm1));
        // Stored times are time-only, so a fixed "20010101" date part is prefixed before
        // Common.getTzdateHm builds the display text from the HHmmss value.
        if (!basTm2.equals("")) xml_ocu_time2.setText(Common.getTzdateHm("20010101" + basTm2));

        //금액 표시
        if (!ocuAm1.equals("0")) {
            // ocuAm1 is already display text here, so it goes into the field unchanged and the
            // currency symbols are made visible beside it; "0" leaves the field blank.
            xml_ocu_am1.setText(ocuAm1);
            xml_left_currency1.setVisibility(View.VISIBLE);
            xml_right_currency1.setVisibility(View.VISIBLE);
        }
        if (!ocuAm2.equals("0")) {
            xml_ocu_am2.setText(ocuAm2);
            xml_left_currency2.setVisibility(View.VISIBLE);
            xml_right_currency2.setVisibility(View.VISIBLE);
        }

        //카테고리 명칭 표시
        if (ctgrSqno != 0 && ctgrSqno != 99999999) {
            // Both 0 and the 99999999 default count as no category and leave the field empty.
            xml_ctgr_nm.setText(ctgrNm);
        }

        //내용 표시
        if (!ocuCtnt.equals("")) {
            xml_ocu_ctnt.setText(ocuCtnt);
        }

        //>> 버튼 색 설정
        LayerDrawable shape1 = (LayerDrawable) context.getResources().getDrawable(R.drawable.state_pressed_button1);
        GradientDrawable d1 = (GradientDrawable) shape1.findDrawableByLayerId(R.id.gradientDrawble);
        // shape1 is never attached to a view. Because d1 is changed without mutate(), the colour
        // goes into the constant state shared by drawables loaded from the same resource, which is
        // how the unpressed backgrounds built below get color1.
        d1.setColor(Color.parseColor(color1));

        //초기화 버튼 색 설정
        StateListDrawable stateListDrawable1 = new StateListDrawable();
        // The pressed entry is added first because StateListDrawable uses the first entry whose
        // states match; the -state_pressed entry then covers every unpressed state.
        stateListDrawable1.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1_1));
        stateListDrawable1.addState(new int[]{-android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1));
        xml_button_reset.setBackground(stateListDrawable1);

        //조회 버튼 색 설정
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        // The search button gets its own StateListDrawable because one drawable instance can serve
        // as the background callback of only one view.
        stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1_1));
        stateListDrawable2.addState(new int[]{-android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1));
        xml_button_search.setBackground(stateListDrawable2);

        //수입 버튼을 눌렀을 때
        xml_btn_income.setOnClickListener(new View.OnClickListener() {
            // Each type handler sets ieiDs and restyles all three buttons, so exactly one is
            // highlighted after a click; ctgrSqno and ctgrNm are not cleared when the type
            // changes.
            public void onClick(View v) {
                ieiDs = "I";
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
                xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
                xml_ocu_date_title.requestFocus();
            }
        });

        //지출 버튼을 눌렀을 때
        xml_btn_expenses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ieiDs = "E";
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
                xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
                xml_ocu_date_title.requestFocus();
            }
        });

        //저축 버튼을 눌렀을 때
        xml_btn_savings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ieiDs = "S";
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
                xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_savings.setTextColor(Color.parseColor("#04B404"));
                xml_ocu_date_title.requestFocus();
            }
        });

        //입금일1을 눌렀을 때
        xml_ocu_date1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // The picker opens on the stored lower date as parsed by Common.getDateFromStr.
                cal.setTime(Common.getDateFromStr(basDt1));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, hence the +1; monthOfYear 2 and
                        // dayOfMonth 5 append "0305" after the four-digit year.
                        basDt1 = Integer.toString(year) + String.format("%02d", monthOfYear + 1) + String.format("%02d", dayOfMonth);
                        xml_ocu_date1.setText(Common.getTzdateYmd(basDt1 + "010101", 1));
                    }
                };
                DatePickerDialog date = new DatePickerDialog(getContext(), datePicker, year, month, day);
                date.show();
                // show() returns at once; basDt1 and the field change only if the user confirms,
                // inside onDateSet.
                xml_ocu_date_title.requestFocus();
            }
        });

        //입금일2을 눌렀을 때
        xml_ocu_date2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(Common.getDateFromStr(basDt2));
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        basDt2 = Integer.toString(year) + String.format("%02d", monthOfYear + 1) + String.format("%02d", dayOfMonth);
                        xml_ocu_date2.setText(Common.getTzdateYmd(basDt2 + "010101", 1));
                    }
                };
                DatePickerDialog date = new DatePickerDialog(getContext(), datePicker, year, month, day);
                date.show();
                xml_ocu_date_title.requestFocus();
            }
        });

        //입금시간1를 눌렀을 때
        xml_ocu_time1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // Unlike the date pickers, the time picker opens at the current time, not at the
                // stored basTm1.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);

                TimePickerDialog.OnTimeSetListener timePicker = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Seconds are fixed at "00" so the lower bound starts at the beginning of
                        // the chosen minute.
                        basTm1 = String.format("%02d", hourOfDay) + String.format("%02d", minute) + "00";
                        xml_ocu_time1.setText(Common.getTzdateHm("20010101" + basTm1));
                    }
                };
                // false selects the 12-hour picker layout; the stored value is still 24-hour
                // HHmmss.
                TimePickerDialog time = new TimePickerDialog(getContext(), timePicker, hour, minute, false);
                time.show();
                xml_ocu_date_title.requestFocus();
            }
        });

        //입금시간2를 눌렀을 때
        xml_ocu_time2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);

                TimePickerDialog.OnTimeSetListener timePicker = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Seconds "59" make the upper bound include the whole chosen minute, for
                        // example 09:05 gives "090559".
                        basTm2 = String.format("%02d", hourOfDay) + String.format("%02d", minute) + "59";
                        xml_ocu_time2.setText(Common.getTzdateHm("20010101" + basTm2));
                    }
                };
                TimePickerDialog time = new TimePickerDialog(getContext(), timePicker, hour, minute, false);
                time.show();
                xml_ocu_date_title.requestFocus();
            }
        });

        //금액1 레이아웃을 눌렀을 때
        xml_ocu_am1_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The calculator starts from the field's current text, which is the formatted
                // display amount, not a plain number.
                CalculateDialog CalculateDialog = new CalculateDialog(getContext(), xml_ocu_am1.getText().toString(), new CalculateDialog.CalculateDialogListener() {
                    @Override
                    public void calculateDialogEvent(String calculate_result) {
                        // The raw result is grouped by makeFormatString and then passed through
                        // Common.applyDecimalSeparator, so the stored value is exactly the text
                        // the field shows.
                        ocuAm1 = Common.applyDecimalSeparator(makeFormatString(calculate_result));
                        int amount_len = ocuAm1.length();
                        xml_ocu_am1.setText(ocuAm1);
                        // An empty result means no bound, as after reset, and hides the currency
                        // symbols.
                        if (amount_len == 0) {
                            ocuAm1 = "0";
                            xml_left_currency1.setVisibility(View.GONE);
                            xml_right_currency1.setVisibility(View.GONE);
                        } else {
                            xml_left_currency1.setVisibility(View.VISIBLE);
                            xml_right_currency1.setVisibility(View.VISIBLE);
                        }
                    }
                });
                CalculateDialog.show();
                xml_ocu_date_title.requestFocus();
            }
        });

        //금액 1을 눌렀을 때
        xml_ocu_am1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Duplicates the layout's handler so that a tap on the EditText itself also opens
                // the calculator.
                CalculateDialog CalculateDialog = new CalculateDialog(getContext(), xml_ocu_am1.getText().toString(), new CalculateDialog.CalculateDialogListener() {
                    @Override
                    public void calculateDialogEvent(String calculate_result) {
                        ocuAm1 = Common.applyDecimalSeparator(makeFormatString(calculate_result));
                        int amount_len = ocuAm1.length();
                        xml_ocu_am1.setText(ocuAm1);
                        if (amount_len == 0) {
                            ocuAm1 = "0";
                            xml_left_currency1.setVisibility(View.GONE);
                            xml_right_currency1.setVisibility(View.GONE);
                        } else {
                            xml_left_currency1.setVisibility(View.VISIBLE);
                            xml_right_currency1.setVisibility(View.VISIBLE);
                        }
                    }
                });
                CalculateDialog.show();
                xml_ocu_date_title.requestFocus();
            }
        });

        //금액2 레이아웃을 눌렀을 때
        xml_ocu_am2_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Upper-bound counterpart of the amount-1 handlers, writing ocuAm2 and toggling
                // the second pair of currency symbols.
                CalculateDialog CalculateDialog = new CalculateDialog(getContext(), xml_ocu_am2.getText().toString(), new CalculateDialog.CalculateDialogListener() {
                    @Override
                    public void calculateDialogEvent(String calculate_result) {
                        ocuAm2 = Common.applyDecimalSeparator(makeFormatString(calculate_result));
                        int amount_len = ocuAm2.length();
                        xml_ocu_am2.setText(ocuAm2);
                        if (amount_len == 0) {
                            ocuAm2 = "0";
                            xml_left_currency2.setVisibility(View.GONE);
                            xml_right_currency2.setVisibility(View.GONE);
                        } else {
                            xml_left_currency2.setVisibility(View.VISIBLE);
                            xml_right_currency2.setVisibility(View.VISIBLE);
                        }
                    }
                });
                CalculateDialog.show();
                xml_ocu_date_title.requestFocus();
            }
        });

        //금액2를 눌렀을 때
        xml_ocu_am2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CalculateDialog CalculateDialog = new CalculateDialog(getContext(), xml_ocu_am2.getText().toString(), new CalculateDialog.CalculateDialogListener() {
                    @Override
                    public void calculateDialogEvent(String calculate_result) {
                        ocuAm2 = Common.applyDecimalSeparator(makeFormatString(calculate_result));
                        int amount_len = ocuAm2.length();
                        xml_ocu_am2.setText(ocuAm2);
                        if (amount_len == 0) {
                            ocuAm2 = "0";
                            xml_left_currency2.setVisibility(View.GONE);
                            xml_right_currency2.setVisibility(View.GONE);
                        } else {
                            xml_left_currency2.setVisibility(View.VISIBLE);
                            xml_right_currency2.setVisibility(View.VISIBLE);
                        }
                    }
                });
                CalculateDialog.show();
                xml_ocu_date_title.requestFocus();
            }
        });

        //카테고리 명칭을 눌렀을 때
        xml_ctgr_nm.setOnClickListener(new View.OnClickListener() {
            // CategoryDialog receives the type selected at the moment of the tap; the callback
            // stores the chosen number and name together so the search callback gets a matching
            // pair.
            public void onClick(View v) {
                //카테고리 선택창을 띄운다.
                CategoryDialog CategoryDialog = new CategoryDialog(getContext(), activity, color1, ieiDs, new CategoryDialog.CategoryDialogListener() {
                    @Override
                    public void categoryDialogEvent(int category_reg_sqno, String category_name) {
                        ctgrSqno = category_reg_sqno;
                        ctgrNm = category_name;
                        xml_ctgr_nm.setText(ctgrNm);
                    }
                });
                // Keeps the soft keyboard hidden when the category dialog opens and resizes its
                // window if the keyboard does appear.
                CategoryDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                CategoryDialog.show();
                xml_ocu_date_title.requestFocus();
            }
        });

        //초기화를 눌렀을 때
        xml_button_reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Restores the same defaults as the field initializers, except ieiDs, which keeps
                // the selected type.
                basDt1 = "";
                basDt2 = "";
                basTm1 = "";
                basTm2 = "";
                ocuAm1 = "0";
                ocuAm2 = "0";
                ctgrSqno = 99999999;
                ctgrNm = "";
                ocuCtnt = "";
                xml_ocu_date1.setText("");
                xml_ocu_date2.setText("");
                xml_ocu_time1.setText("");
                xml_ocu_time2.setText("");
                // Blank amount fields go with the "0" sentinel, matching how onCreate leaves a
                // field blank for "0".
                xml_ocu_am1.setText("");
                xml_ocu_am2.setText("");
                xml_ctgr_nm.setText("");
                xml_ocu_ctnt.setText("");
                xml_left_currency1.setVisibility(View.GONE);
                xml_right_currency1.setVisibility(View.GONE);
                xml_left_currency2.setVisibility(View.GONE);
                xml_right_currency2.setVisibility(View.GONE);
                xml_ocu_date_title.requestFocus();
            }
        });

        //검색 버튼을 눌렀을 때
        xml_button_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The content text is read only here, so whatever is typed in the field is
                // captured at search time.
                ocuCtnt = xml_ocu_ctnt.getText().toString();
                // The listener must be non-null; it receives the field values gathered by the
                // handlers, not the text of the views.
                onSearchConditionListener.searchConditionEvent(ieiDs, basDt1, basDt2, basTm1, basTm2, ocuAm1, ocuAm2, ctgrSqno, ctgrNm, ocuCtnt);
                dismiss();
            }
        });
    }

    /**
     * Reformats each number in a calculator expression with comma grouping and at most two
     * decimals, copying operators and other characters through. Digits, '.' and 'E' form a number
     * and any other character ends it, so "1234+5.50" becomes "1,234+5.50".
     */
    private String makeFormatString(String str) {
        Locale locale = new Locale("en", "US"); // US locale (to use dot as decimal separator).
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(locale);
        DecimalFormat df;

        //일단 소수점이하가 두자릿수까지만 그대로 유지한다.
        //천단위부터 다시 ',' 찍어야 한다.
        df = new DecimalFormat("#,###.##", unusualSymbols);
        int len = str.length();  //시작부터 끝까지 루프를 돌면서 12345.67을 찾는다.

        char c;
        // _num collects the current number, dot records whether it held a '.', and zero holds its
        // trailing '.' and zeros so they survive formatting.
        String _num = "", _num_str = "", dot = "N", result = "", zero = "";
        String mode = "Z";  //N 이면 지금 신규 숫자를 모으는 중이다. ... 연산자 만나면 지금까지 모아진 숫자를 ',' 붙여서 result 에 저장하고 여기로 바뀐다.
        for (int i = 0; i < len; i++) {
            try {
                c = str.charAt(i);
                if (Character.isDigit(c) || c == '.' || c == 'E') {  // 숫자가 맞으면 단어에 붙이고, 연산자 만나면 ','를 붙이고, '.'만나면 2자리 이하로 한다.
                    _num += c;
                    if (c == '.') {
                        dot = "Y";
                    }
                    // A '.' restarts the tail, each following '0' extends it and any other digit
                    // empties it; zeros after an 'E' do not count because they belong to the
                    // exponent.
                    if (c == '.') {
                        zero = Character.toString(c);
                    } else if (c == '0' && !_num.contains("E")) {
                        zero += c;
                    } else {
                        zero = "";
                    }
                    // The last character closes the number here, since no following operator will
                    // flush it.
                    if (i == len - 1) {
                        // Numbers in E notation are copied unchanged rather than reformatted.
                        if (_num.contains("E")) {
                            _num_str = _num;
                        } else {
                            // Above 15 characters the number goes through BigDecimal, since a
                            // double holds only about 15 to 17 significant digits and could change
                            // the printed digits.
                            if (_num.length() > 15) {
                                _num_str = df.format(new BigDecimal(_num));
                            } else {
                                _num_str = df.format(Double.parseDouble(_num));
                            }
                        }
                        // Formatting drops a trailing '.', so it is added back: "12." stays "12.".
                        if (c == '.') {
                            result += _num_str + ".";
                        } else if (dot.equals("Y") && !zero.isEmpty()) {
                            // A number with a dot that ends in zeros gets its tail back: "1.0"
                            // formats as "1", the tail is ".0", and the result is "1.0".
                            result += _num_str + zero;
                        } else {
                            result += _num_str;
                        }
                    } else {
                        // Not the last character, so the loop stays in number mode and the next
                        // operator flushes this number.
                        mode = "N";
                    }
                } else {
                    // Mode N means a number was being collected and this character ends it; in
                    // mode Z the character, such as a leading '-' or a second operator, is copied
                    // as it is.
                    if (mode.equals("N")) {
                        //지금까지 모아진 숫자를 정리한다. 일단 숫자가 15자리 넘는지 부터 본다.
                        if (_num.contains("E")) {
                            _num_str = _num;
                        } else {
                            if (_num.length() > 15) {
                                _num_str = df.format(new BigDecimal(_num));
                            } else {
                                _num_str = df.format(Double.parseDouble(_num));
                            }
                        }
                        // Same tail handling as at the end of input, with the ending character
                        // appended after the number.
                        if (_num.charAt(_num.length() - 1) == '.') {
                            result += _num_str + "." + c;
                        } else {
                            if (dot.equals("Y") && !zero.isEmpty()) {
                                result += _num_str + zero + c;
                            } else {
                                result += _num_str + c;
                            }
                        }
                        // zero is not cleared here, but a stale value never reaches the output: it
                        // is used only when the next number has a dot, and that dot restarts it.
                        dot = "N";
                        _num = "";
                        mode = "Z";
                    } else {
                        result += c;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as Double.parseDouble on a lone "." or on "1.2.3", discards
                // the partial result and returns the fixed text "Invalid expression", which the
                // amount handlers then pass to applyDecimalSeparator.
                return "Invalid expression";
            }
        }
        return result;
    }
}
