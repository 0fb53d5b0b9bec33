/*
 * Implements a four-digit PIN keypad whose behaviour depends on the passwordDs extra of the
 * launching intent. In mode "설정" the PIN is entered twice; if both entries match, it is saved in
 * the MN_prefs preferences with passwordSetYN set to Y. In mode "해제" the entry is checked against
 * the saved passwordValue, and a match sets passwordSetYN to N. In mode "확인" a match finishes with
 * passwordCertifiedYN Y as the result. currPosition counts entered digits and decides which of the
 * four dot images is dark, and each completed entry resets it along with the digits.
 */
package com.talnolix.android.moneynote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MenuPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    //xml
    TextView xml_password_label;
    ImageView xml_password_1;
    ImageView xml_password_2;
    ImageView xml_password_3;
    ImageView xml_password_4;
    Button xml_button0;
    Button xml_button1;
    Button xml_button2;
    Button xml_button3;
    Button xml_button4;
    Button xml_button5;
    Button xml_button6;
    Button xml_button7;
    Button xml_button8;
    Button xml_button9;
    Button xml_button_cancel;
    ImageButton xml_button_delete;

    /**
     * passwordDs is the mode from the intent; firstSecondDs is "1" while the first entry of "설정"
     * mode is taken and "2" while the confirmation is taken.
     */
    String passwordDs;
    String firstSecondDs;
    String firstPassword;
    String secondPassword;
    /**
     * inputValue holds the last digit pressed; inputPassword1 to inputPassword4 hold the digit at
     * each position and are joined in order to form the PIN.
     */
    String inputValue;
    String inputPassword1;
    String inputPassword2;
    String inputPassword3;
    String inputPassword4;
    String setDs;

    //key 입력
    int currPosition = 0;

    /**
     * The intent must carry passwordDs, since onBackPressed and onClick call equals on it. All
     * twelve keys share this activity as their click listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_password_activity);

        //xml
        xml_password_label = (TextView) findViewById(R.id.xml_password_label);
        xml_password_1 = (ImageView) findViewById(R.id.xml_password_1);
        xml_password_2 = (ImageView) findViewById(R.id.xml_password_2);
        xml_password_3 = (ImageView) findViewById(R.id.xml_password_3);
        xml_password_4 = (ImageView) findViewById(R.id.xml_password_4);

        xml_button0 = (Button) findViewById(R.id.xml_button0);
        xml_button1 = (Button) findViewById(R.id.xml_button1);
        xml_button2 = (Button) findViewById(R.id.xml_button2);
        xml_button3 = (Button) findViewById(R.id.xml_button3);
        xml_button4 = (Button) findViewById(R.id.xml_button4);
        xml_button5 = (Button) findViewById(R.id.xml_button5);
        xml_button6 = (Button) findViewById(R.id.xml_button6);
        xml_button7 = (Button) findViewById(R.id.xml_button7);
        xml_button8 = (Button) findViewById(R.id.xml_button8);
        xml_button9 = (Button) findViewById(R.id.xml_button9);

        xml_button_cancel = (Button) findViewById(R.id.xml_button_cancel);
        xml_button_delete = (ImageButton) findViewById(R.id.xml_button_delete);

        Intent passedItem = getIntent();
        passwordDs = passedItem.getStringExtra("passwordDs");

        firstSecondDs = "1";

        ////////////SetOnClickListener////////////////
        xml_button0.setOnClickListener(this);
        xml_button1.setOnClickListener(this);
        xml_button2.setOnClickListener(this);
        xml_button3.setOnClickListener(this);
        xml_button4.setOnClickListener(this);
        xml_button5.setOnClickListener(this);
        xml_button6.setOnClickListener(this);
        xml_button7.setOnClickListener(this);
        xml_button8.setOnClickListener(this);
        xml_button9.setOnClickListener(this);
        xml_button_cancel.setOnClickListener(this);
        xml_button_delete.setOnClickListener(this);
        ////////////SetOnClickListener////////////////


    }

    @Override
    protected void onResume(){

        super.onResume();

    }//onResume




    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * In "설정" and "해제" modes back just closes. In any other mode it finishes with
     * passwordCertifiedYN N under RESULT_OK, so the caller receives an explicit N rather than a
     * cancelled result.
     */
    @Override
    public void onBackPressed() {

        if(passwordDs.equals("설정") || passwordDs.equals("해제")) {
           super.onBackPressed();
        }else{
            Intent intent = new Intent();
            intent.putExtra("passwordCertifiedYN", "N");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Digit keys set inputValue and advance currPosition, then continue to the code below the
     * switch. Cancel and delete return early, so they never store a digit or run the mode checks.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();


        switch (id) {

            case R.id.xml_button0:

                inputValue = "0";
                currPosition += 1;

                break;

            case R.id.xml_button1:

                inputValue = "1";
                currPosition += 1;

                break;

            case R.id.xml_button2:

                inputValue = "2";
                currPosition += 1;

                break;

            case R.id.xml_button3:

                inputValue = "3";
                currPosition += 1;

                break;

            case R.id.xml_button4:

                inputValue = "4";
                currPosition += 1;

                break;

            case R.id.xml_button5:

                inputValue = "5";
                currPosition += 1;

                break;

            case R.id.xml_button6:

                inputValue = "6";
                currPosition += 1;

                break;

            case R.id.xml_button7:

                inputValue = "7";
                currPosition += 1;

                break;

            case R.id.xml_button8:

                inputValue = "8";
                currPosition += 1;

                break;

            case R.id.xml_button9:

                inputValue = "9";
                currPosition += 1;

                break;

            case R.id.xml_button_cancel:

                onBackPressed();
                return;

            case R.id.xml_button_delete:

                // Delete greys the dot at the current position, for positions 1 to 3, and steps
                // back one, while at 0 nothing changes. For example, after three digits it greys
                // dot 3 and leaves currPosition at 2, so the next digit overwrites inputPassword3.
                if(currPosition == 1) {
                    xml_password_1.setColorFilter(Color.parseColor("#D8D8D8"));
                }else if(currPosition == 2) {
                    xml_password_2.setColorFilter(Color.parseColor("#D8D8D8"));
                }else if(currPosition == 3) {
                    xml_password_3.setColorFilter(Color.parseColor("#D8D8D8"));
                }

                if(currPosition != 0){
                    currPosition -= 1;
                }

                return;

        }

        // Stores the digit at its position and darkens that dot; pressing 7 as the second digit
        // sets inputPassword2 to "7".
        if(currPosition == 1){
            inputPassword1 = inputValue;
            xml_password_1.setColorFilter(Color.parseColor("#000000"));
        }else if(currPosition == 2){
            inputPassword2 = inputValue;
            xml_password_2.setColorFilter(Color.parseColor("#000000"));
        }else if(currPosition == 3){
            inputPassword3 = inputValue;
            xml_password_3.setColorFilter(Color.parseColor("#000000"));
        }else if(currPosition == 4){
            inputPassword4 = inputValue;
            xml_password_4.setColorFilter(Color.parseColor("#000000"));
        }

        // After the fourth digit in "설정" mode, the first round keeps the PIN and asks for it
        // again, and the second round compares. Entering 1, 2, 3, 4 twice gives firstPassword and
        // secondPassword of "1234", which match and are saved.
        if(currPosition == 4 && passwordDs.equals("설정")){

            if(firstSecondDs.equals("1")){
                firstPassword = inputPassword1 + inputPassword2 + inputPassword3 + inputPassword4;
                xml_password_label.setText(getString(R.string.password_enter_password_again));
                firstSecondDs = "2";
            }else{
                secondPassword = inputPassword1 + inputPassword2 + inputPassword3 + inputPassword4;
                if(firstPassword.equals(secondPassword)) {

                    //password 설정
                    SharedPreferences sp = getSharedPreferences("MN_prefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("passwordSetYN", "Y");    //Password Setting Status Y/N
                    editor.putString("passwordValue", secondPassword);    //Password
                    editor.commit();

                    onBackPressed();

                }else{
                    // On a mismatch both entries are cleared and the flow restarts from the first
                    // entry, with the first label shown again.
                    firstPassword = "";
                    secondPassword = "";
                    firstSecondDs = "1";
                    showToast(getString(R.string.password_not_match));
                    xml_password_label.setText(getString(R.string.password_enter_password));
                }
            }

            // This reset runs after either round, so the next entry starts again at the first dot
            // with all four dots grey.
            currPosition = 0;
            inputPassword1 = "";
            inputPassword2 = "";
            inputPassword3 = "";
            inputPassword4 = "";
            xml_password_1.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_2.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_3.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_4.setColorFilter(Color.parseColor("#D8D8D8"));

        }

        // In "해제" mode a match with the stored passwordValue sets passwordSetYN to N and closes
        // the screen; passwordValue itself stays stored.
        if(currPosition == 4 && passwordDs.equals("해제")){

            SharedPreferences sp = getSharedPreferences("MN_prefs", MODE_PRIVATE);
            String spPasswordSetYn = sp.getString("passwordValue", "");
            firstPassword = inputPassword1 + inputPassword2 + inputPassword3 + inputPassword4;
            if(firstPassword.equals(spPasswordSetYn)) {

                //password 설정 해제
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("passwordSetYN", "N");    //Password Setting Status Y/N
                editor.commit();

                onBackPressed();

            }else{
                // A wrong PIN shows a toast, and the reset below clears the keypad for another
                // try.
                firstPassword = "";
                showToast(getString(R.string.password_invalid));
            }

            currPosition = 0;
            inputPassword1 = "";
            inputPassword2 = "";
            inputPassword3 = "";
            inputPassword4 = "";
            xml_password_1.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_2.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_3.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_4.setColorFilter(Color.parseColor("#D8D8D8"));

        }


        // In "확인" mode a match returns passwordCertifiedYN Y to the caller and finishes. A miss
        // keeps the screen open and resets the keypad for another try.
        if(currPosition == 4 && passwordDs.equals("확인")){

            SharedPreferences sp = getSharedPreferences("MN_prefs", MODE_PRIVATE);
            String spPasswordSetYn = sp.getString("passwordValue", "");
            firstPassword = inputPassword1 + inputPassword2 + inputPassword3 + inputPassword4;
            if(firstPassword.equals(spPasswordSetYn)) {

                Intent intent = new Intent();
                intent.putExtra("passwordCertifiedYN", "Y");
                setResult(RESULT_OK, intent);
                finish();

            }else{
                firstPassword = "";
                showToast(getString(R.string.password_invalid));
            }

            currPosition = 0;
            inputPassword1 = "";
            inputPassword2 = "";
            inputPassword3 = "";
            inputPassword4 = "";
            xml_password_1.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_2.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_3.setColorFilter(Color.parseColor("#D8D8D8"));
            xml_password_4.setColorFilter(Color.parseColor("#D8D8D8"));

        }

    }


}
