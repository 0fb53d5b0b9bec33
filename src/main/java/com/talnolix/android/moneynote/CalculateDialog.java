/*
 * Implements a calculator dialog: the user builds an arithmetic expression with on-screen keys,
 * sees a running result, and the final value is handed back through CalculateDialogListener. Each
 * key press in onClick sets inputChar and inputCharDs and calls calculate. calculate runs
 * getCursor to split formatString at the EditText selection, applies the input rules, rebuilds
 * formatString with makeFormatString and evaluates it in executeEqual. formatString, resultString
 * and the cursor fields are shared state that each step reads from the one before, so getCursor
 * must run before any edit and formatStringLength must be refreshed after it. Internally ','
 * groups digits and '.' marks decimals; applyDecimalSeparator converts only for display, and
 * onCreate converts a prefilled amount the other way.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.udojava.evalex.Expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalculateDialog extends Dialog
        implements View.OnClickListener{

    // 입력 버튼의 정보
    String inputChar = "";
    /**
     * Key class read by calculate: "N" for digits and the decimal key, "P" for operators and the
     * parentheses key, "F" for clear, backspace and equals.
     */
    String inputCharDs = "N";

    // 입력 포멧팅 성공 여부 (정상 : S, 포멧팅 오류 : F)
    String formatingSuccessDs = "S";

    // = 버튼 클릭시 정상적으로 수행되었는지 여부
    String beforeEqualSuccessYn = "";

    /**
     * Scale that executeEqual rounds results to, also used by the 00/000 shortening rules in
     * calculate.
     */
    int decimalPlaces = 2;

    // 000 버튼으로 입력되는 문자
    String dotOr000Char = ".";

    // 입력한 숫자와 기호를 포함한 전체의 문자열
    String inputString = "";

    // 입력한 숫자와 기호를 포함 + 콤마를 추가한 문자열
    String formatString = "";
    /**
     * formatString with the missing closing parentheses appended, built by executeEqual.
     */
    String formatString2 = "";
    /**
     * formatString2 with commas removed and the display glyphs ÷, × and – mapped to /, * and -,
     * ready for Expression.
     */
    String formatString3 = "";

    // 커서를 기준으로 좌측의 콤마를 추가한 문자열
    String leftFormatString = "";
    // 커서를 기준으로 우측의 콤마를 추가한 문자열
    String rightFormatString = "";

    /**
     * Length of formatString after the last refresh; getCursor treats it as the end of the text,
     * so calculate must update it after every change.
     */
    int formatStringLength = 0;

    // 입력한 숫자와 기호의 계산한 결과값의 문자열
    String resultString = "";

    // =를 눌렀을 때 좌측 소괄호 갯수
    int leftParenthesesCnt = 0;
    // =를 눌렀을 때 우측 소괄호 갯수
    int rightParenthesesCnt = 0;

    // (커서기준)좌측부터 좌측 소괄호 갯수
    int leftFormatStringLeftParenthesesCnt = 0;
    // (커서기준)좌측부터 우측 소괄호 갯수
    int leftFormatStringRightParenthesesCnt = 0;

    // 커서의 위치 번호
    int cursorStart = 0;
    /**
     * Equal to cursorStart when nothing is selected.
     */
    int cursorEnd = 0;

    // 커서 구분(D:Default, S:Selection)
    String cursorDs = "D";

    // 이동전의 좌측 (현재 문자를 추가 하기전)문자
    String cursorBeforeChar = "";
    // 이동전의 좌측 (현재 문자를 추가 하기전) 문자구분 (N:숫자, P:기호)
    String cursorBeforeCharDs = "P";

    // 이동전의 좌좌측 (현재 문자를 추가 하기전)문자
    String cursorBeforeBeforeChar = "";
    // 이동전의 좌좌측 (현재 문자를 추가 하기전) 문자구분 (N:숫자, P:기호)
    String cursorBeforeBeforeCharDs = "P";

    // 이동전의 좌좌좌측 (현재 문자를 추가 하기전) 문자구분 (N:숫자, P:기호)
    String cursorBeforeBeforeBeforeCharDs = "";

    // 이동전의 우측 (현재 문자를 추가 하기전) 문자
    String cursorAfterChar = "";
    // 이동전의 우측 (현재 문자를 추가 하기전) 문자구분 (N:숫자, P:기호)
    String cursorAfterCharDs = "P";

    // 이동전의 우우측 (현재 문자를 추가 하기전)문자
    String cursorAfterAfterChar = "";

    // 이동전의 숫자 길이 (콤마 제외)
    int cursorCurrentNumLength = 0;
    // 커서의 현재숫자의 소수점이후 숫자의 길이
    int cursorCurrentDotLength = 0;

    /**
     * Number of characters getCursor scanned to the right of cursorEnd, including the character
     * that ended the scan.
     */
    int cursorCurrentNumRightLength = 0;

    // 커서의 현재숫자의 좌측에 . 존재하는지 여부
    String cursorCurrentLeftDotYn = "N";
    // 커서의 현재숫자의 우측에 . 존재하는지 여부
    String cursorCurrentRightDotYn = "N";

    // 커서 이동 증가값
    int cursorIncrease = 1;

    // 커서가 위치하는 현재 숫자의 우측의 콤마 개수
    int cursorCurrentNumRightCommaCnt = 0;

    // 현재 커서값에서 우측의 가장 가까운 문자가 .이 아닐경우 해당 숫자부터 순수한 콤마를 제외한 길이(소수점이 있으면 제외)
    int cursorCurrentNumRightIntLength = 0;

    /**
     * The number token (commas included) that surrounds the cursor, as found by getCursor.
     */
    String cursorCurrentString = "";

    /**
     * Callback that receives the confirmed result without grouping commas and with an ASCII minus
     * sign.
     */
    public interface CalculateDialogListener {
        void calculateDialogEvent(String returnString);
    }

    private CalculateDialogListener onCalculateDialogListener;

    /**
     * Amount passed in by the caller; when it is not empty, onCreate parses it and shows it as the
     * starting expression.
     */
    String rcvOcuAm = "";

    Toolbar toolbar;

    /**
     * Confirm button: it evaluates the expression and returns the result to the listener.
     */
    Button xml_btn_input;

    // return값
    String equalSuccessYn = "Y";

    // 계산기 버튼 0~9 / 00 / 000 / . / = / + / - / * / / / (,%,)
    Button
        xml_button0,
        xml_button00,
        xml_button000,
        xml_button1,
        xml_button2,
        xml_button3,
        xml_button4,
        xml_button5,
        xml_button6,
        xml_button7,
        xml_button8,
        xml_button9,
        xml_button_clear,
        xml_button_parentheses,
        xml_button_division,
        xml_button_multiplication,
        xml_button_subtraction,
        xml_button_addition,
        xml_button_equal;

    // 계산기 버튼 백스페이스
    ImageButton xml_button_backspace;

    // 계산기 입력 문자열 / 중간 결과 문자열
    EditText xml_input_string, xml_intermediate_result;

    // 계산기 입력 문자열 레이아웃
    LinearLayout xml_calculator_title_layout;

    RelativeLayout xml_relative_layout;

    /**
     * Separator style code. "0": comma groups, dot decimal. "1": dot groups, comma decimal. "2"
     * and "3": space groups with dot or comma decimal. "4" and "5": apostrophe groups with dot or
     * comma decimal. "9" means not set, and onCreate resolves it from the locale.
     */
    String decimalSeparator = "9";

    // Symbols to be used when formatting a locale-sensitive
    // positive floating point number for display.
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);

    /**
     * Fixed US symbols, so formatted numbers always use ',' for groups and '.' for decimals, and
     * the '#' fraction digits drop trailing zeros, e.g. 1234.50 formats as "1,234.5".
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###,###.#########################", symbols);

    /**
     * Only stores its arguments; all views are bound later in onCreate.
     */
    public CalculateDialog(Context context, String rcvOcuAm, CalculateDialogListener onCalculateDialogListener) {
        super(context);
        this.onCalculateDialogListener = onCalculateDialogListener;
        this.rcvOcuAm = rcvOcuAm;
    }

    /**
     * Binds the views and registers this dialog as their click listener, resolves the separator
     * style, loads any prefilled amount and evaluates it, then applies the stored theme colour and
     * wires the confirm button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculate_dialog);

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

        xml_button_clear = (Button)findViewById(R.id.xml_button_clear);

        xml_button_parentheses = (Button)findViewById(R.id.xml_button_parentheses);

        xml_button_backspace = (ImageButton)findViewById(R.id.xml_button_backspace);

        xml_button_division = (Button)findViewById(R.id.xml_button_division);
        xml_button_multiplication = (Button)findViewById(R.id.xml_button_multiplication);
        xml_button_subtraction = (Button)findViewById(R.id.xml_button_subtraction);
        xml_button_addition = (Button)findViewById(R.id.xml_button_addition);
        xml_button_equal = (Button)findViewById(R.id.xml_button_equal);

        xml_input_string = (EditText)findViewById(R.id.xml_input_string);
        xml_intermediate_result = (EditText)findViewById(R.id.xml_intermediate_result);
        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);

        xml_btn_input = (Button)findViewById(R.id.xml_btn_input);
        xml_calculator_title_layout = (LinearLayout)findViewById(R.id.xml_calculator_title_layout);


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

        xml_button_clear.setOnClickListener(this);
        xml_button_parentheses.setOnClickListener(this);

        xml_button_backspace.setOnClickListener(this);

        xml_button_division.setOnClickListener(this);
        xml_button_multiplication.setOnClickListener(this);
        xml_button_subtraction.setOnClickListener(this);
        xml_button_addition.setOnClickListener(this);
        xml_button_equal.setOnClickListener(this);

        // The dialog's own keys are the only input, so the system keyboard is kept from opening
        // while the field still shows a cursor.
        disableSoftInputFromAppearing(xml_input_string);


        xml_input_string.requestFocus();
        xml_input_string.setSelection(0);

        SharedPreferences prefs = getContext().getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
        // A stored value other than "9" overrides the locale detection below.
        decimalSeparator = prefs.getString("decimalSeparator", "9");

        DecimalFormatSymbols symbolSep = DecimalFormatSymbols.getInstance(Locale.getDefault());
        String commaSeparator = Character.toString(symbolSep.getDecimalSeparator());
        String groupSeparator = Character.toString(symbolSep.getGroupingSeparator());

        // Maps the locale's grouping and decimal characters to a style code; a locale matching
        // none of these pairs falls back to "0".
        if(decimalSeparator.equals("9") && groupSeparator.equals(",") && commaSeparator.equals(".")){
            decimalSeparator = "0";
        }else if(decimalSeparator.equals("9") && groupSeparator.equals(".") && commaSeparator.equals(",")){
            decimalSeparator = "1";
        }else if(decimalSeparator.equals("9") && groupSeparator.equals("\u202f") && commaSeparator.equals(".")){
            decimalSeparator = "2";
        }else if(decimalSeparator.equals("9") && groupSeparator.equals("\u202f") && commaSeparator.equals(",")){
            decimalSeparator = "3";
        }else if(decimalSeparator.equals("9") && groupSeparator.equals("'") && commaSeparator.equals(".")){
            decimalSeparator = "4";
        }else if(decimalSeparator.equals("9") && groupSeparator.equals("'") && commaSeparator.equals(",")){
            decimalSeparator = "5";
        }else if(decimalSeparator.equals("9")){
            decimalSeparator = "0";
        }

        // The decimal key's label follows the chosen style, while the character it inserts stays
        // ".".
        if(decimalSeparator.equals("0") || decimalSeparator.equals("2") || decimalSeparator.equals("4")){
            xml_button000.setText(".");
        }else if(decimalSeparator.equals("1") || decimalSeparator.equals("3") || decimalSeparator.equals("5")){
            xml_button000.setText(",");
        }

        // Starting expression from the caller, e.g. an amount that was entered earlier.
        if(!rcvOcuAm.equals("")) {
            String startString = Common.fromCurrencyFormatStrToCurrencyRemove(rcvOcuAm);

            // Converts display form back to internal form. For code "1", "1.234,5" becomes "1.234
            // 5", then "1,234 5", then "1,234.5"; the temporary space keeps the two swaps from
            // colliding.
            if (!decimalSeparator.equals("0")) {
                if (decimalSeparator.equals("1")) {
                    startString = startString.replaceAll(",", " ").replaceAll("\\.", ",").replaceAll(" ", ".");
                } else if (decimalSeparator.equals("2")) {
                    startString = startString.replaceAll(" ", ",");
                } else if (decimalSeparator.equals("3")) {
                    startString = startString.replaceAll(",", ".").replaceAll(" ", ",");
                } else if (decimalSeparator.equals("4")) {
                    startString = startString.replaceAll("'", ",");
                } else if (decimalSeparator.equals("5")) {
                    startString = startString.replaceAll(",", ".").replaceAll("'", ",");
                }
            }
            // Commas are stripped and regrouped, so "1,234.5" becomes "1234.5" and then "1,234.5".
            formatString = makeFormatString(startString.replace(",", ""));

            // If the text cannot be parsed it is kept unchanged and marked with the
            // formatting-failure flag.
            if (formatString.equals("Invalid expression")) {
                formatingSuccessDs = "F";
                formatString = startString;
            }

            formatStringLength = formatString.length();

            // 포멧팅 오류가 아닐경우
            if(!formatString.equals("Invalid expression")) {
                // The parenthesis counts are still zero here, so executeEqual appends no closing
                // parentheses.
                executeEqual();
                xml_input_string.setText(applyDecimalSeparator(formatString));
                xml_input_string.setSelection(formatStringLength);
                // The intermediate line stays empty when there is no operator, when the result is
                // "Infinity", or when the result matches the input.
                if (getOperatorContainYn().equals("N") || resultString.equals("Infinity") || resultString.equals(formatString)) {
                    xml_intermediate_result.setText("");
                } else {
                    xml_intermediate_result.setText(applyDecimalSeparator(resultString));
                }
                formatingSuccessDs = "S";
                // Marks the text as a finished result, so the next digit key starts a new
                // expression (see calculate).
                beforeEqualSuccessYn = "Y";
            }
        }

        // Reads the theme colour string from the settings table; Color.parseColor needs a form
        // such as "#RRGGBB", and getString(0) needs the query to return a row.
        DBHelper helper = new DBHelper(getContext());
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";

        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        String color1 = c.getString(0);
        c.close();
        db.close();

        xml_calculator_title_layout.setBackgroundColor(Color.parseColor(color1));

        // Tints the gradient layer of the pressed-state drawable with the theme colour before
        // setting it as the confirm button's background.
        LayerDrawable bgDrawable = (LayerDrawable) getContext().getResources().getDrawable(R.drawable.state_pressed_button1);
        GradientDrawable shape =  (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.gradientDrawble);
        shape.setColor(Color.parseColor(color1));
        xml_btn_input.setBackgroundResource(R.drawable.state_pressed_button1);

        // Runs the same path as "=", then checks the outcome before returning anything.
        xml_btn_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharDs = "F";
                inputChar = "E";
                calculate();
                // A failed evaluation and a result with an exponent ("E", from executeEqual's
                // out-of-range branch) are both rejected with a message.
                if(equalSuccessYn.equals("N")){
                    showToast(getContext().getString(R.string.calculator_invalid_expression));
                }else if(resultString.contains("E")){
                    showToast(getContext().getString(R.string.calculator_exceeds_maximum_number));
                }else{
                    // Drops grouping commas and turns the display minus "–" back into ASCII "-"
                    // for the caller.
                    String returnStr = resultString.replace(",", "");
                    returnStr = returnStr.replace("–", "-");

                    String returnStr2 = returnStr.replace("-","");

                    // Counts the integer digits without the sign, e.g. "-1234567890123.5" gives
                    // "1234567890123.5", idx 13, count 13.
                    int idx = returnStr2.indexOf(".");
                    String njsJunsuStr = "";
                    int bunnhwanJunsuCount = 0;
                    if (idx == -1) {
                        njsJunsuStr = returnStr2;
                        bunnhwanJunsuCount = njsJunsuStr.length();
                    } else {
                        njsJunsuStr = returnStr2.substring(0, idx);
                        bunnhwanJunsuCount = njsJunsuStr.length();
                    }

                    // More than 12 integer digits is rejected; e.g. the count of 13 above shows
                    // the maximum-number message and the dialog stays open.
                    if(bunnhwanJunsuCount > 12){
                        showToast(getContext().getString(R.string.calculator_exceeds_maximum_number));
                    }else {
                        // The only place the result leaves the dialog; it is dismissed right
                        // after.
                        onCalculateDialogListener.calculateDialogEvent(returnStr);
                        CalculateDialog.this.dismiss();
                    }
                }
            }
        });
    }


    /**
     *  Disables the SoftInputFromAppearing.
     *
     *  @param editText The EditText to which disable the SoftInputFromAppearing.
     */
     public static void disableSoftInputFromAppearing(EditText editText) {
        // setShowSoftInputOnFocus exists only from API 21; older versions fall back to
        // setTextIsSelectable.
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            editText.setTextIsSelectable(true);
        }
    }

    /**
     * Turns the clicked view's id into a key code and class, then runs calculate; an id not listed
     * leaves the previous inputChar and inputCharDs in place.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.xml_button_clear:
                inputCharDs = "F";
                inputChar = "C";
                break;

            case R.id.xml_button_parentheses:
                inputCharDs = "P";
                inputChar = "()";
                break;

            case R.id.xml_button_backspace:
                inputCharDs = "F";
                inputChar = "B";
                break;

            case R.id.xml_button_division:
                inputCharDs = "P";
                // Operators are stored as display glyphs (÷, ×, and the en dash for minus);
                // executeEqual maps them to ASCII before evaluating.
                inputChar = "÷";
                break;

            case R.id.xml_button_multiplication:
                inputCharDs = "P";
                inputChar = "×";
                break;

            case R.id.xml_button_subtraction:
                inputCharDs = "P";
                inputChar = "–";
                break;

            case R.id.xml_button_addition:
                inputCharDs = "P";
                inputChar = "+";
                break;

            case R.id.xml_button_equal:
                inputCharDs = "F";
                inputChar = "E";
                break;

            case R.id.xml_button0:
                inputCharDs = "N";
                inputChar = "0";
                break;
            case R.id.xml_button00:
                inputCharDs = "N";
                inputChar = "00";
                break;
            // This key sends dotOr000Char, the decimal point, not "000".
            case R.id.xml_button000:
                inputCharDs = "N";
                inputChar = dotOr000Char;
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
        }

        calculate();
    }

    /**
     * Applies the current key to the expression. It reads the cursor context, rejects keys not
     * allowed there, rewrites inputChar or trims leftFormatString or rightFormatString, rebuilds
     * and evaluates formatString, then updates both fields and places the cursor. cursorIncrease
     * is set along the way but is not read in this method.
     */
    public void calculate(){
        // Clear resets every state field and empties both fields.
        if(inputChar.equals("C")){
            varInitialization();
            xml_input_string.setText("");
            xml_input_string.setSelection(0);
            xml_intermediate_result.setText("");
            return;
        }
        else if(beforeEqualSuccessYn.equals("Y") && inputCharDs.equals("N")){
            formatString = "";
            leftFormatString = "";
            rightFormatString = "";
            formatStringLength = 0;
            resultString = "";
            xml_input_string.setText("");
            xml_input_string.setSelection(0);
            xml_intermediate_result.setText("");
        }

        beforeEqualSuccessYn = "";

        // Every check below reads the fields getCursor sets, and leftFormatString and
        // rightFormatString must exclude any selection before text is spliced in.
        getCursor();

        // Caps the formatted text at 100 characters; "F" keys stay allowed so the user can still
        // delete, clear or evaluate.
        if(formatStringLength >= 100  && !inputCharDs.equals("F")){ // 입력 가능한 문자열의 최대 길이 제한(100개 제한)
            return;
        }
        else if(inputCharDs.equals("N") && cursorCurrentDotLength >= 2 && cursorCurrentLeftDotYn.equals("Y") && !cursorCurrentString.contains("E")){ // 커서 좌측에 소수점이 있고 소수점 이하가 2자리 이상이면 리턴(지수표기법의 경우 제외)
            return;
        } else if (inputCharDs.equals("N") && cursorCurrentNumLength >= 15 && cursorStart == cursorEnd) { // 현재 커서의 숫자 길이가 15 이상인 경우 리턴
            return;
        }
        else if(inputChar.equals(".") && cursorCurrentNumRightIntLength > 10) { // 정수가 10자리보다 길면 리턴, 지수표기 방지
            return;
        }
        else if(cursorStart == 0 && inputCharDs.equals("P") && !inputChar.equals("–") && !inputChar.equals("()")){ // 커서위치가 0에서 기호를 입력하는 경우 리턴, 단 -,() 기호는 허용
            return;
        }
        else if(cursorStart == 0 && cursorDs.equals("D") && inputChar.equals("B")){ // 커서위치가 0에서 delete 요청시 리턴
            return;
        }
        else if(cursorBeforeChar.equals("(") && inputCharDs.equals("P") && !inputChar.equals("–") && !inputChar.equals("()")){ // 커서의 좌측이 ( 이고 현재 기호를 입력할 경우 리턴, 단 -,() 기호는 허용
            return;
        }
        else if(cursorBeforeChar.equals("(") && inputChar.equals("–") && cursorAfterChar.equals("–")){ // 커서의 좌측이 ( 이고 -- 입력하려 할 경우
            return;
        }
        else if(((cursorBeforeCharDs.equals("P") || cursorBeforeChar.equals("%")) && inputChar.equals("%") && !cursorBeforeChar.equals(")"))){ // 커서의 좌측이 기호이고 현재 입력하려는 문자가 % 인데 좌측이 ")"가 아닌 경우 %는 숫자와 )뒤에만 붙을 수 있으므로 return
            return;
        }
        else if(cursorBeforeCharDs.equals("P") && cursorAfterCharDs.equals("N") && inputChar.substring(0, 1).equals("0")){ // 커서의 좌측이 기호이고 커서의 우측이 숫자이고 현재 입력하려는 문자가 0으로 시작하면 리턴
            return;
        }
        else if((cursorCurrentLeftDotYn.equals("Y") || cursorCurrentRightDotYn.equals("Y")) && inputChar.equals(".")){ // 커서의 현재 숫자에서 좌측, 우측에 . 있는경우 .을 입력할수 없음
            return;
        }
        else {
            // A 00 or 000 key typed right after an operator is reduced to a single 0, e.g. "5+"
            // then "00" gives "5+0".
            if(cursorBeforeCharDs.equals("P") && (inputChar.equals("00") || inputChar.equals("000"))){
                inputChar = "0";
            }

            // With decimalPlaces 2 and "1.2" at the cursor, cursorCurrentDotLength is 1, so "00"
            // becomes "0" and gives "1.20".
            if(cursorCurrentLeftDotYn.equals("Y") && cursorCurrentDotLength == decimalPlaces - 1 && (inputChar.equals("00") || inputChar.equals("000"))){ //.뒤의 숫자가 허용 자리수보다 1자리 적을 때 00,000 처리
                inputChar = "0";
            } else if(cursorCurrentLeftDotYn.equals("Y") && cursorCurrentDotLength == decimalPlaces - 2 && inputChar.equals("000")){ //.뒤의 숫자가 허용 자리수보다 2자리 적을 때 000 처리
                inputChar = "0";
            }else if(cursorCurrentNumLength == 14 && (inputChar.equals("00") || inputChar.equals("000"))){ //15자리가 채워지는 시점에 00, 000 처리
                inputChar = "0";
            }else if(cursorCurrentNumLength == 13 && inputChar.equals("000")){ //13자리일 때 000을 0으로 처리
                inputChar = "0";
            }

            // E.g. "5+0" with the cursor after the 0, then 7: leftFormatString becomes "5+" and
            // the text becomes "5+7"; a "00" key is cut to "0" first.
            if(cursorBeforeBeforeCharDs.equals("P") && cursorBeforeChar.equals("0") && inputCharDs.equals("N") && !inputChar.equals(".")){ // 좌좌측이 기호이고 좌측이 0이고 현재 문자가 숫자일경우 앞쪽의 0제거
                inputChar = inputChar.substring(0, 1);
                leftFormatString = leftFormatString.substring(0, leftFormatString.length() - 1);
                cursorIncrease = 0;
            }
            else if((cursorBeforeChar.equals(")") || cursorBeforeChar.equals("%")) && inputChar.equals(".")){ // 커서의 시작 전 문자가 ')' 또는 '%'인 경우 소수점이 사용되면 '×0.'로 처리
                inputChar = "×0.";
                cursorIncrease = 3;
            }
            else if((cursorBeforeChar.equals(")") || cursorBeforeChar.equals("%") ) && inputCharDs.equals("N")){ // 커서의 시작 전 문자가 ')' 또는 '%'인 경우 숫자가 사용되면 '×'를 처리
                inputChar = "×" + inputChar;
                cursorIncrease = 2;
            }
            else if(cursorBeforeCharDs.equals("P") && inputChar.equals(".")){ // 커서의 시작 전이 기호이고 소수점이 추가되는 경우 '0.' 처리
                inputChar = "0.";
                cursorIncrease = 2;
            }
            else if((cursorBeforeChar.equals("×") || cursorBeforeChar.equals("÷")) && inputChar.equals("–") && !cursorAfterChar.equals("(")) { // 커서의 좌측 문자가 ×,÷이면서 '-'를 입력하는 경우 '(-'처리
                inputChar = "(–";
                cursorIncrease = 2;
            } else if(inputChar.equals("()")){ // ()버튼 클릭시 현재 문맥에 맞는 ()문자열로 변환
                inputChar = getParentheses();
            }else if(inputCharDs.equals("P")){
                // E.g. "5×–" then "+": the "–" is removed and nothing is inserted, leaving "5×".
                if(cursorBeforeBeforeCharDs.equals("P") && cursorBeforeChar.equals("–") && !inputChar.equals("–")){ // 좌좌측이 기호이고 좌측이 '-'인 경우 현재 기호 대신 '-'를 제거
                    inputChar = "";
                    leftFormatString = leftFormatString.substring(0, leftFormatString.length() - 1);
                    cursorIncrease = -1;
                }
                else if(cursorBeforeCharDs.equals("P") && !cursorBeforeChar.equals("(") && !cursorBeforeChar.equals(")") && !cursorBeforeChar.equals("%") && cursorStart != 0){ // 현재 문자가 기호이면서 커서의 시작 전 문자가 기호인 경우 커서의 시작전 문자 제거
                    leftFormatString = leftFormatString.substring(0, leftFormatString.length() - 1);
                    cursorIncrease = 0;
                }
                else if((cursorBeforeCharDs.equals("N") || cursorBeforeChar.equals(")")) && cursorAfterCharDs.equals("P") && !cursorAfterChar.equals("(") && !cursorAfterChar.equals(")") && !inputChar.equals("%") && (cursorStart != 0 && cursorStart != formatStringLength)){ // 좌측은 숫자 or ")" 이고 우측은 기호이고 추가하는 문자가 기호이면서 커서가 처음이나 마지막이 아닌경우 커서의 좌측이 기호이고 현재 문자가 기호이면(%가 아닐때만) 우측 기호를 제거
                    rightFormatString = rightFormatString.substring(1, rightFormatString.length());
                    cursorIncrease = 1;
                }
            }
            else if(inputChar.equals("B")){
                inputChar = "";

                if(cursorDs.equals("D")) {
                    if (cursorBeforeChar.equals(",")) {
                        leftFormatString = leftFormatString.substring(0, leftFormatString.length() - 2);
                    } else {
                        leftFormatString = leftFormatString.substring(0, leftFormatString.length() - 1);
                    }
                }else{
                    // With a selection, leftFormatString and rightFormatString already exclude the
                    // selected text, so joining them deletes it.
                    inputChar = "";
                    cursorIncrease = 0;
                }
            }

            // "=" does not change the text; formatString is evaluated as it stands.
            if(!inputChar.equals("E")) {
                inputString = leftFormatString + inputChar + rightFormatString;
                // Commas are stripped and regrouped, e.g. "1,23" + "4" gives "1234" and then
                // "1,234".
                formatString = makeFormatString(inputString.replace(",", ""));

                // The unparsable text is still shown so the user can correct it; the flag hides
                // the intermediate result.
                if (formatString.equals("Invalid expression")) {
                    formatingSuccessDs = "F";
                    formatString = inputString;
                }
            }

            // executeEqual uses these counts to close parentheses the user left open.
            leftParenthesesCnt = 0;
            int l = -1;
            while (true) {
                l = formatString.indexOf("(", l + 1);
                if (l < 0) {
                    break;
                }
                leftParenthesesCnt++;
            }

            rightParenthesesCnt = 0;
            l = -1;
            while (true) {
                l = formatString.indexOf(")", l + 1);
                if (l < 0) {
                    break;
                }
                rightParenthesesCnt++;
            }

            // Deleting the last character resets all state, as clear does.
            if(formatString.length() == 0){
                varInitialization();
                xml_input_string.setText("");
                xml_input_string.setSelection(0);
                xml_intermediate_result.setText("");
                return;
            }

            executeEqual();

            // Division by zero and an evaluation error both set equalSuccessYn to "N", which the
            // confirm button checks.
            if(inputChar.equals("E") && resultString.equals("Infinity")){
                equalSuccessYn = "N";
                showToast(getContext().getString(R.string.calculator_divide_zero));
            }else if(inputChar.equals("E") && beforeEqualSuccessYn.equals("N")){
                equalSuccessYn = "N";
                showToast(getContext().getString(R.string.calculator_invalid_expression));
            }
            else if(inputChar.equals("E") && formatString.equals(resultString)){
                equalSuccessYn = "Y";
            }
            else if(inputChar.equals("E") && !formatString.equals(resultString)){
                // The field is replaced by the result and the cursor moves to its end;
                // beforeEqualSuccessYn "Y" makes the next digit start over.
                equalSuccessYn = "Y";
                formatString = resultString;
                xml_input_string.setText(applyDecimalSeparator(formatString));
                xml_input_string.setSelection(formatString.length());
                xml_intermediate_result.setText("");
                leftParenthesesCnt = 0;
                rightParenthesesCnt = 0;
                beforeEqualSuccessYn = "Y";
            }else {
                // Normal edit: the cursor is placed by counting, from the end, the non-comma
                // characters that were right of it, because regrouping can move commas to its
                // left.
                xml_input_string.setText(applyDecimalSeparator(formatString));

                // startZeroYn: the cursor sat just inside the start of a number (after its first
                // digit, after a digit and comma, or after "0.").
                String startZeroYn = "N";

                if(cursorBeforeBeforeCharDs.equals("P") && cursorBeforeCharDs.equals("N")){
                    startZeroYn = "Y";
                }
                else if(cursorBeforeBeforeBeforeCharDs.equals("P") && cursorBeforeBeforeCharDs.equals("N") && cursorBeforeChar.equals(",")){
                    startZeroYn = "Y";
                }
                else if(cursorBeforeBeforeBeforeCharDs.equals("P") && cursorBeforeBeforeChar.equals("0") && cursorBeforeChar.equals(".")){
                    startZeroYn = "Y";
                }

                // endZeroYn: the text right of the cursor starts with a 0, possibly after a comma,
                // which reformatting may drop as a leading zero.
                String endZeroYn = "N";

                if(cursorAfterChar.equals("0") || (cursorAfterChar.equals(",") && cursorAfterAfterChar.equals("0"))){
                    endZeroYn = "Y";
                }

                // When leading zeros are dropped, the right part is measured after the same
                // reformatting. E.g. "1+105" with the cursor after the first 1 of 105, then
                // backspace, gives "1+5"; rightFormatString "05" counts as 1 and the cursor lands
                // after "+".
                int formatStringReverseIdx;
                if((inputChar.equals("") && startZeroYn.equals("Y") && endZeroYn.equals("Y"))){
                    formatStringReverseIdx = makeFormatString((rightFormatString).replace(",", "")).replaceAll(",", "").length();
                }
                else if((inputCharDs.equals("P") && endZeroYn.equals("Y"))){
                    formatStringReverseIdx = makeFormatString((rightFormatString).replace(",", "")).replaceAll(",", "").length();
                }else{
                    formatStringReverseIdx = rightFormatString.replaceAll(",", "").length();
                }

                int cnt = 0;
                int cnt2 = 0;

                // Walks back from the end, skipping commas, until the counted characters are
                // passed. E.g. "12,345" with count 2 stops at cnt 2, giving selection 4, just
                // before the "4".
                while(cnt2 < formatStringReverseIdx){
                    cnt = cnt + 1;
                    if(!(formatString.substring((formatString.length()-cnt), (formatString.length()-cnt+1)).equals(","))) {
                        cnt2 = cnt2 + 1;
                    }
                }

                // If the computed position is out of range, the cursor goes to the end.
                try {
                    xml_input_string.setSelection(formatString.length() - cnt);
                }catch(Exception ex){
                    xml_input_string.setSelection(formatString.length());
                }

                // Same visibility rule as in onCreate, plus a hidden result after a formatting
                // failure.
                if(getOperatorContainYn().equals("N") || formatingSuccessDs.equals("F")|| resultString.equals("Infinity") || resultString.equals(formatString)){
                    xml_intermediate_result.setText("");
                }else{
                    xml_intermediate_result.setText(applyDecimalSeparator(resultString));
                }
            }

            formatingSuccessDs = "S";

            // Keeps the length in step with the new text for the next getCursor.
            formatStringLength = formatString.length();

            return;
        }
    }

    /**
     * "Y" when formatString holds +, –, ×, ÷ or %; parentheses alone do not count, and a leading
     * "–" on a negative result counts.
     */
    public String getOperatorContainYn(){
        if(formatString.contains("+")==true){
            return "Y";
        }else if(formatString.contains("–")==true){
            return "Y";
        }else if(formatString.contains("×")==true){
            return "Y";
        }else if(formatString.contains("÷")==true){
            return "Y";
        }else if(formatString.contains("%")==true){
            return "Y";
        }else{
            return "N";
        }
    }

    /**
     * Converts internal text to the chosen display style, replacing one character with one
     * character so cursor offsets stay valid against formatString. E.g. code "1" turns "1,234.5"
     * into "1.234,5", and code "3" into "1 234,5".
     */
    public String applyDecimalSeparator(String inputString){
        if(!decimalSeparator.equals("0")){
            // The temporary space lets ',' and '.' swap without the second replace undoing the
            // first.
            if(decimalSeparator.equals("1")){
                inputString = inputString.replaceAll(",", " ").replaceAll("\\.", ",").replaceAll(" ", ".");
            }else if(decimalSeparator.equals("2")){
                inputString = inputString.replaceAll(",", " ");
            }else if(decimalSeparator.equals("3")){
                inputString = inputString.replaceAll(",", " ").replaceAll("\\.", ",");
            }else if(decimalSeparator.equals("4")){
                inputString = inputString.replaceAll(",", "'");
            }else if(decimalSeparator.equals("5")){
                inputString = inputString.replaceAll(",", "'").replaceAll("\\.", ",");
            }
        }
        return inputString;
    }


    /**
     * Chooses what the parentheses key inserts from the character left of the cursor and the
     * parentheses counted left of it. E.g. "5" gives "×(", "5×" gives "(", and "(5" gives ")"
     * because one "(" is still open.
     */
    public String getParentheses() {
        String parentheses;
        // 현재 커서의 좌측이 숫자이거나 ")"이고 "(" 갯수가 ")" 갯수보다 크지 않으면 ×( 추가
        if ((cursorBeforeCharDs.equals("N") || cursorBeforeChar.equals(")"))
                && (leftFormatStringLeftParenthesesCnt <= leftFormatStringRightParenthesesCnt)) {
            parentheses = "×(";
            cursorIncrease = 2;
        }
        // 현재 커서의 좌측이 기호이거나 "(" 갯수가 ")" 갯수보다 크지 않으면 ( 추가
        else if ((cursorBeforeCharDs.equals("P") && !cursorBeforeChar.equals(")"))
                || (leftFormatStringLeftParenthesesCnt <= leftFormatStringRightParenthesesCnt)) {
            parentheses = "(";
        }
        // 그 외에는 닫는 괄호 추가
        else {
            parentheses = ")";
        }

        if(parentheses.equals(")") && cursorAfterCharDs.equals("N")){ // 우측이 숫자인 상태에서 )가 추가되면 )× 처리
            parentheses = ")×";
            cursorIncrease = 2;
        }

        return parentheses;
    }

    /**
     * Evaluates formatString into resultString. The shared parenthesis counts must be current
     * before the call.
     */
    public void executeEqual() {
        formatString2 = formatString;
        // Appends one ")" per unmatched "("; e.g. "(2+3" with counts 1 and 0 becomes "(2+3)", and
        // when the counts are balanced nothing is added.
        for (int i = 0; i < leftParenthesesCnt - rightParenthesesCnt; i++) {
            formatString2 = formatString2 + ")";
        }

        // Commas and display glyphs must be gone before the expression reaches Expression; "%" is
        // passed through unchanged.
        formatString3 = formatString2.replace(",","");
        formatString3 = formatString3.replace("÷","/");
        formatString3 = formatString3.replace("×","*");
        formatString3 = formatString3.replace("–", "-");

        try {
            // Evaluated with DECIMAL128 arithmetic at a precision of 18 digits.
            BigDecimal bigDecimal = new Expression(formatString3, MathContext.DECIMAL128).setPrecision(18).eval();

            double ret = bigDecimal.doubleValue();
            // Values beyond ±1e18, or nonzero values of magnitude 9e-11 or less, keep BigDecimal's
            // own text, which can contain an exponent "E".
            if (ret > 1e18 || ret < -1e18 ||
                    ( ret > 0 && ret <= 9e-11 ) ||
                    ( ret < 0 && ret >= -9e-11 ) ) {
                resultString = bigDecimal.toString().replaceAll("-","–");
                resultString = bigDecimal.toString().replaceAll("-","–");
            }else{
                // Otherwise the value is rounded HALF_UP to decimalPlaces and grouped; e.g. "10÷3"
                // gives 3.333… then "3.33", and "–5+2" gives "–3".
                resultString =
                        df.format(bigDecimal.setScale(decimalPlaces, RoundingMode.HALF_UP)).replaceAll("-","–");
            }
        } catch (Exception e) {
            // Any evaluation error leaves an empty result and sets beforeEqualSuccessYn to "N",
            // which calculate reports on "=".
            resultString = "";
            beforeEqualSuccessYn = "N";
            e.printStackTrace();
        }

    }

    /**
     * Reads the selection and records what lies around it. Digits, ".", "," and "%" count as "N"
     * and everything else as "P". It finds the number token under the cursor with its length,
     * decimal digits and dot flags, splits formatString into left and right parts, and counts
     * parentheses on the left. Offsets are indexes into formatString, which has the same length as
     * the displayed text.
     */
    public void getCursor(){
        // 커서 관련 값 초기화
        cursorBeforeBeforeCharDs = "P";
        cursorBeforeBeforeBeforeCharDs = "P";
        // 커서의 현재 숫자의 길이(콤마 제외)
        cursorCurrentNumLength = 0;
        // 커서의 현재숫자의 소수점이후 숫자의 길이
        cursorCurrentDotLength = 0;
        // 커서의 현재숫자의 좌측에 . 존재하는지 여부
        cursorCurrentLeftDotYn = "N";
        // 커서의 현재숫자의 우측에 . 존재하는지 여부
        cursorCurrentRightDotYn = "N";
        // 커서 이동 증가값
        cursorIncrease = 1;

        // Selection offsets from the EditText; with no selection they are equal.
        cursorStart = xml_input_string.getSelectionStart();
        cursorEnd = xml_input_string.getSelectionEnd();

        // 커서의 위치 구분(D:단일, S:범위)
        if (cursorStart == cursorEnd) { // 선택 범위가 없는 경우
            cursorDs = "D";
        } else{ // 범위를 선택한 경우
            cursorDs = "S";
        }

        // 커서의 시작 전 문자구하기
        if (cursorStart == 0) { // 커서가 시작인 경우
            // At the start of the text the left neighbour is treated as a symbol, so operators
            // other than "–" and "()" are refused there.
            cursorBeforeChar = "";
            cursorBeforeCharDs = "P";
        } else { // 커서가 시작이 아닌경우
            cursorBeforeChar = formatString.substring((cursorStart-1),cursorStart);
            if (Character.isDigit(cursorBeforeChar.charAt(0)) || cursorBeforeChar.equals(".") || cursorBeforeChar.equals(",") || cursorBeforeChar.equals("%")) {
                cursorBeforeCharDs = "N";
            } else {
                cursorBeforeCharDs = "P";
            }
        }

        // 커서의 시작 전전 문자구하기
        if(cursorStart >= 2) { // 커서 시작이 2부터 같거나 큰 범위부터
            cursorBeforeBeforeChar = formatString.substring((cursorStart - 2), (cursorStart - 1));
            if (Character.isDigit(cursorBeforeBeforeChar.charAt(0)) || cursorBeforeBeforeChar.equals(".") || cursorBeforeBeforeChar.equals(",") || cursorBeforeBeforeChar.equals("%")) {
                cursorBeforeBeforeCharDs = "N";
            } else {
                cursorBeforeBeforeCharDs = "P";
            }
        }

        // 커서의 시작 전전전 문자구하기
        if(cursorStart >= 3) { // 커서 시작이 3부터 같거나 큰 범위부터
            // This local variable shadows the cursorBeforeChar field, so only the classification
            // field changes here.
            String cursorBeforeChar = formatString.substring((cursorStart - 3), (cursorStart - 2));
            if (Character.isDigit(cursorBeforeChar.charAt(0)) || cursorBeforeChar.equals(".") || cursorBeforeChar.equals(",") || cursorBeforeChar.equals("%")) {
                cursorBeforeBeforeBeforeCharDs = "N";
            } else {
                cursorBeforeBeforeBeforeCharDs = "P";
            }
        }

        // 커서의 끝 후 문자구하기
        if (cursorEnd == formatStringLength) {
            // At the end of the text the right neighbour is treated as a symbol.
            cursorAfterChar = "";
            cursorAfterCharDs = "P";
        } else {
            cursorAfterChar = formatString.substring(cursorEnd,(cursorEnd+1));
            if (Character.isDigit(cursorAfterChar.charAt(0)) || cursorAfterChar.equals(".") || cursorAfterChar.equals(",") || cursorAfterChar.equals("%")) {
                cursorAfterCharDs = "N";
            } else {
                cursorAfterCharDs = "P";
            }
        }

        // 커서의 끝 후후 문자구하기
        if(cursorEnd < (formatStringLength-1)) { // 커서 끝 뒤에 2개 이상의 문자가 있는 경우
            // Needs at least two characters after cursorEnd; otherwise it is empty.
            cursorAfterAfterChar = formatString.substring((cursorEnd+1),(cursorEnd+2));
        } else{ // 그 외의 경우
            cursorAfterAfterChar = "";
        }

        // Start index of the number under the cursor, or cursorStart when the left neighbour is a
        // symbol.
        int cursorCurrentStartIdx = 0;

        // 현재 커서기준 숫자의 시작위치를 반환
        if(cursorStart != 0 && !cursorBeforeCharDs.equals("P")){ // 커서의 시작이 문자열의 시작이 아닌경우
            // Scans left until a symbol or the text start; "E" counts as part of a number here.
            // E.g. "12+3,456" with the cursor at 6 stops at "+" after 4 steps, so the start is
            // 6-4+1=3.
            int cnt = 0;
            String tempChar = "";
            String tempisDigitDs = "";
            while (true) {
                cnt = cnt + 1;
                tempChar = formatString.substring(cursorStart - cnt, cursorStart - cnt + 1);
                if (Character.isDigit(tempChar.charAt(0)) || tempChar.equals(".") || tempChar.equals(",") || tempChar.equals("%") || tempChar.equals("E")) {
                    tempisDigitDs = "N";
                } else {
                    tempisDigitDs = "P";
                }

                if(tempChar.equals(".")){
                    cursorCurrentLeftDotYn = "Y";
                }

                if(tempisDigitDs.equals("N") && (cursorStart - cnt == 0)){
                    cursorCurrentStartIdx = 0;
                    break;
                }else if(tempisDigitDs.equals("P")){
                    cursorCurrentStartIdx = cursorStart-cnt+1;
                    break;
                }
            }
        }else{
            cursorCurrentStartIdx = cursorStart;
        }

        // 현재 커서기준 숫자의 끝 위치 반환 //
        cursorCurrentNumRightCommaCnt = 0;
        cursorCurrentNumRightIntLength = 0;
        cursorCurrentNumRightLength = 0;
        int cursorCurrentEndIdx = 0;
        // Scans right until a symbol or the text end. Unlike the left scan, "%" ends the token
        // here. In the example above, "56" runs to the end, so the end is 8 and the token is
        // "3,456", 4 digits long.
        if(cursorEnd != formatStringLength && !cursorAfterCharDs.equals("P")){ // 커서의 끝이 문자열의 끝이 아닌경우
            String cursorCurrentEndDecimalPointCheckYn2 = "N";
            int cnt = 0;
            String tempChar = "";
            String tempisDigitDs = "";
            while (true) {
                cnt = cnt + 1;
                tempChar = formatString.substring(cursorEnd+cnt-1, cursorEnd+cnt);
                // Commas are counted, and only digits before any "." add to
                // cursorCurrentNumRightIntLength, which is the integer length checked before a "."
                // is accepted.
                if (Character.isDigit(tempChar.charAt(0)) || tempChar.equals(".") || tempChar.equals(",") || tempChar.equals("E")) { // 숫자, ., ,, E인경우
                    tempisDigitDs = "N";
                } else {
                    tempisDigitDs = "P";
                }

                if(tempChar.equals(",")){
                    cursorCurrentNumRightCommaCnt = cursorCurrentNumRightCommaCnt+1;
                }

                if(tempChar.equals(".")){
                    cursorCurrentEndDecimalPointCheckYn2 = "Y";
                }

                // 소수점이 있는 경우 소수점 제외하고 정수와 콤마의 길이만을 보기 위해 소수점의 존재여부 확인, 숫자이고 소수점이 전혀없는 경우 증가
                if(Character.isDigit(tempChar.charAt(0)) && cursorCurrentEndDecimalPointCheckYn2.equals("N")){
                    cursorCurrentNumRightIntLength = cursorCurrentNumRightIntLength + 1;
                }

                if(tempChar.equals(".")){
                    cursorCurrentRightDotYn = "Y";
                }

                // 이전문자가 숫자가 아닐 경우 바로 전 문자열이 포함되지 않도록 return, 그리고 마지막까지 숫자인경우 return
                if(tempisDigitDs.equals("N") && (cursorEnd+cnt) == formatStringLength){
                    cursorCurrentEndIdx = formatStringLength;
                    cursorCurrentNumRightLength = cnt;
                    break;
                }else if(tempisDigitDs.equals("P")){
                    cursorCurrentEndIdx = cursorEnd + cnt - 1;
                    cursorCurrentNumRightLength = cnt;
                    break;
                }
            }
        }else{
            cursorCurrentEndIdx = cursorEnd;
        }

        // 커서기준 현재 숫자
        cursorCurrentString = formatString.substring(cursorCurrentStartIdx, cursorCurrentEndIdx);
        // 커서위치 숫자에서 콤마를 제외한 현재 숫자의 길이
        cursorCurrentNumLength = cursorCurrentString.replaceAll(",","").length();
        // 커서위치 숫자의 소수점 이하 길이
        int cursorCurrentDotIdx = cursorCurrentString.indexOf(".");
        // Digits after the dot, e.g. "3.45" has its dot at index 1, ".45" has length 3, so the
        // result is 2.
        if(cursorCurrentDotIdx == -1){
            cursorCurrentDotLength = 0;
        }else{
            cursorCurrentDotLength = (cursorCurrentString.substring(cursorCurrentDotIdx,cursorCurrentString.length()).length() - 1);
        }

        // 좌측 문자열 구하기
        leftFormatString = formatString.substring(0, cursorStart);
        // 우측 문자열 구하기
        rightFormatString = formatString.substring(cursorEnd, formatStringLength);

        // 커서의 좌측에 "(" 갯수 구하기
        leftFormatStringLeftParenthesesCnt = 0;
        // Only parentheses left of the cursor are counted; getParentheses compares them to decide
        // between opening and closing.
        int l = -1;
        while (true) {
            l = leftFormatString.indexOf("(", l + 1);
            if (l < 0) {
                break;
            }
            leftFormatStringLeftParenthesesCnt++;
        }

        // 커서의 좌측에 ")"갯수 구하기
        leftFormatStringRightParenthesesCnt = 0;
        l = -1;
        while (true) {
            l = leftFormatString.indexOf(")", l + 1);
            if (l < 0) {
                break;
            }
            leftFormatStringRightParenthesesCnt++;
        }
    }

    /**
     * Regroups each numeric run (digits, "." and "E") with df and copies symbols as they are. It
     * keeps a trailing "." and trailing zeros after a dot that df would drop, e.g. "1234.50+7"
     * gives "1,234.50+7" and "5." stays "5.". Runs with "E" are copied unformatted. Leading zeros
     * are dropped ("007" becomes "7"). Any parse failure, such as "1.2.3", returns "Invalid
     * expression".
     */
    private String makeFormatString(String unformattedString) {
        try {
            int unformattedStringLength = unformattedString.length();
            StringBuilder formattedString = new StringBuilder();

            StringBuilder segment = new StringBuilder();
            String dotAndZeroSeg = "";
            String beforeIsPointYN = "N";
            String beforeIsPlus = "Z";
            char currentChar;

            // beforeIsPlus is "N" while a numeric run is pending and "Z" when none is, so
            // consecutive symbols are copied with nothing to flush.
            for (int i = 0; i < unformattedStringLength; i++) {
                currentChar = unformattedString.charAt(i);

                if (!Character.isDigit(currentChar) && currentChar != '.' && currentChar != 'E') {
                    if (beforeIsPlus.equals("N")) {
                        String segFormated = "";
                        if(!segment.toString().contains("E")){
                            // Runs longer than 15 characters go through BigDecimal, because a
                            // double cannot hold that many significant digits exactly.
                            if(segment.length() > 15){
                                segFormated = df.format(new BigDecimal(segment.toString()));
                            }else{
                                segFormated = df.format(Double.parseDouble(segment.toString()));
                            }
                        }else{
                            segFormated = segment.toString();
                        }
                        // df drops a trailing dot, so it is added back when the run ended with "."
                        // before this symbol.
                        if (segment.charAt(segment.length() - 1) == '.') {
                            formattedString.append(segFormated).append(".").append(currentChar);
                        } else if (beforeIsPointYN.equals("Y") && !dotAndZeroSeg.isEmpty()) {
                            formattedString.append(segFormated).append(dotAndZeroSeg).append(currentChar);
                        }else{
                            formattedString.append(segFormated).append(currentChar);
                        }
                    }else{
                        formattedString.append(currentChar);
                    }
                    beforeIsPointYN = "N";
                    beforeIsPlus = "Z";
                    segment = new StringBuilder();
                } else {
                    segment.append(currentChar);
                    if(currentChar == '.'){
                        beforeIsPointYN = "Y";
                    }

                    // dotAndZeroSeg tracks "." plus the zeros after it; any other digit empties
                    // it. E.g. "1.00" leaves ".00" and "1.50" leaves "0", so "1" + ".00" and "1.5"
                    // + "0" restore what the user typed.
                    if(currentChar == '.'){
                        dotAndZeroSeg = Character.toString(currentChar);
                    }else if(currentChar == '0' && !segment.toString().contains("E")){
                        dotAndZeroSeg = dotAndZeroSeg + currentChar;
                    }else{
                        dotAndZeroSeg = "";
                    }

                    // The last character of the input flushes the pending run, since no symbol
                    // follows to trigger it.
                    if (i == unformattedStringLength - 1) {
                        String segFormated = "";
                        if(!segment.toString().contains("E")){
                            if(segment.length() > 15){
                                segFormated = df.format(new BigDecimal(segment.toString()));
                            }else{
                                segFormated = df.format(Double.parseDouble(segment.toString()));
                            }
                        }else{
                            segFormated = segment.toString();
                        }
                        if(currentChar == '.'){
                            formattedString.append(segFormated).append(".");
                        } else if(beforeIsPointYN.equals("Y") && !dotAndZeroSeg.isEmpty()){
                            formattedString.append(segFormated).append(dotAndZeroSeg);
                        }else{
                            formattedString.append(segFormated);
                        }
                    } else {
                        beforeIsPlus = "N";
                    }
                }
            }

            return formattedString.toString();
        }catch (Exception ex){
            // Callers compare against this exact text to detect failure.
            return "Invalid expression";
        }
    }

    /**
     * Simpler variant of makeFormatString: it formats each numeric run through a double only,
     * treats "E" as a symbol, and does not restore trailing dots or zeros.
     */
    private String makeFormatString2(String unformattedString) {
        try {
            int unformattedStringLength = unformattedString.length();
            StringBuilder formattedString = new StringBuilder();

            StringBuilder segment = new StringBuilder();
            String beforeIsPlus = "Z";
            char currentChar;

            for (int i = 0; i < unformattedStringLength; i++) {
                currentChar = unformattedString.charAt(i);

                if (!Character.isDigit(currentChar) && currentChar != '.') {
                    String segFormated = "";
                    if(!segment.toString().contains("E")){
                        segFormated = df.format(Double.parseDouble(segment.toString()));
                    }else{
                        segFormated = segment.toString();
                    }
                    if (beforeIsPlus.equals("N")) {
                        formattedString.append(segFormated).append(currentChar);
                    }else{
                        formattedString.append(currentChar);
                    }
                    beforeIsPlus = "Z";
                    segment = new StringBuilder();
                } else {
                    segment.append(currentChar);

                    String segFormated = "";
                    if(!segment.toString().contains("E")){
                        segFormated = df.format(Double.parseDouble(segment.toString()));
                    }else{
                        segFormated = segment.toString();
                    }
                    if (i == unformattedStringLength - 1) {
                        formattedString.append(segFormated);
                    } else {
                        beforeIsPlus = "N";
                    }
                }
            }

            return formattedString.toString();
        }catch (Exception ex){
            return "Invalid expression";
        }
    }

    /**
     * Returns every editing field to its declared default; decimalSeparator, decimalPlaces,
     * dotOr000Char and equalSuccessYn are left unchanged.
     */
    public void varInitialization(){

        // 입력 버튼의 정보
        inputChar = "";
        inputCharDs = "N";

        // 입력 포멧팅 성공 여부 (정상 : S, 포멧팅 오류 : F)
        formatingSuccessDs = "S";

        // = 버튼 클릭시 정상적으로 수행되었는지 여부
        beforeEqualSuccessYn = "";

        // 입력한 숫자와 기호를 포함한 전체의 문자열
        inputString = "";

        // 입력한 숫자와 기호를 포함 + 콤마를 추가한 문자열
        formatString = "";
        formatString2 = "";
        formatString3 = "";

        // 커서를 기준으로 좌측의 콤마를 추가한 문자열
        leftFormatString = "";
        // 커서를 기준으로 우측의 콤마를 추가한 문자열
        rightFormatString = "";

        formatStringLength = 0;

        // 입력한 숫자와 기호의 계산한 결과값의 문자열
        resultString = "";

        // =를 눌렀을 때 좌측 소괄호 갯수
        leftParenthesesCnt = 0;
        // =를 눌렀을 때 우측 소괄호 갯수
        rightParenthesesCnt = 0;

        // (커서기준)좌측부터 좌측 소괄호 갯수
        leftFormatStringLeftParenthesesCnt = 0;
        // (커서기준)좌측부터 우측 소괄호 갯수
        leftFormatStringRightParenthesesCnt = 0;

        // 커서의 위치 번호
        cursorStart = 0;
        cursorEnd = 0;

        // 커서 구분(D:Default, S:Selection)
        cursorDs = "D";

        // 이동전의 좌측 (현재 문자를 추가 하기전)문자
        cursorBeforeChar = "";
        // 이동전의 좌측 (현재 문자를 추가 하기전) 문자구분 (N:숫자, P:기호)
        cursorBeforeCharDs = "P";

        // 이동전의 좌좌측 (현재 문자를 추가 하기전)문자
        cursorBeforeBeforeChar = "";
        // 이동전의 좌좌측 (현재 문자를 추가 하기전) 문자구분 (N:숫자, P:기호)
        cursorBeforeBeforeCharDs = "P";

        // 이동전의 좌좌좌측 (현재 문자를 추가 하기전) 문자구분 (N:숫자, P:기호)
        cursorBeforeBeforeBeforeCharDs = "";

        // 이동전의 우측 (현재 문자를 추가 하기전) 문자
        cursorAfterChar = "";
        // 이동전의 우측 (현재 문자를 추가 하기전) 문자구분 (N:숫자, P:기호)
        cursorAfterCharDs = "P";

        // 이동전의 우우측 (현재 문자를 추가 하기전)문자
        cursorAfterAfterChar = "";

        // 이동전의 숫자 길이 (콤마 제외)
        cursorCurrentNumLength = 0;
        // 커서의 현재숫자의 소수점이후 숫자의 길이
        cursorCurrentDotLength = 0;

        cursorCurrentNumRightLength = 0;

        // 커서의 현재숫자의 좌측에 . 존재하는지 여부
        cursorCurrentLeftDotYn = "N";
        // 커서의 현재숫자의 우측에 . 존재하는지 여부
        cursorCurrentRightDotYn = "N";

        // 커서 이동 증가값
        cursorIncrease = 1;

        // 커서가 위치하는 현재 숫자의 우측의 콤마 개수
        cursorCurrentNumRightCommaCnt = 0;

        // 현재 커서값에서 우측의 가장 가까운 문자가 .이 아닐경우 해당 숫자부터 순수한 콤마를 제외한 길이(소수점이 있으면 제외)
        cursorCurrentNumRightIntLength = 0;

        cursorCurrentString = "";
    }

    /**
     * Short toast used for all of the calculator's error messages.
     */
    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
