/*
 * Edits where the currency symbol appears and what it is. A radio pair sets currencyPosition to
 * "S" (symbol first) or "E" (symbol last), and an edit field holds the symbol. A preview joins the
 * symbol with Common.getDecimalSeparatorSample(Common.decimalSeparator) in that order and is
 * rebuilt when the radio choice changes and after each edit. Only the save button reports the
 * position and symbol to CurrencyListener, then closes the dialog.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class CurrencyDialog extends Dialog {

    Context context;

    //라디오그룹
    RadioGroup xml_radio_group;

    //앞쪽
    RadioButton xml_radio_button_start;
    //뒤쪽
    RadioButton xml_radio_button_end;

    EditText xml_currency_symbol;

    TextView xml_currency_example;

    //저장 버튼
    Button xml_button_save;

    /**
     * Called only from the save button's click handler.
     */
    private CurrencyListener onCurrencyListener;

    //화폐단위 위치 (S: 앞쪽, E: 뒤쪽)
    String currencyPosition;
    //화폐단위 기호
    String currencySymbol;

    /**
     * Color string for the save button; it is parsed without a catch in onCreate, so a value
     * Color.parseColor rejects throws there.
     */
    String color1;

    public CurrencyDialog(Context context, String currencyPosition, String currencySymbol, String color1, CurrencyListener onCurrencyListener) {
        super(context);
        this.context = context;
        this.currencyPosition = currencyPosition;
        this.currencySymbol = currencySymbol;
        this.onCurrencyListener = onCurrencyListener;
        this.color1 = color1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.currency_dialog);

        xml_radio_group = (RadioGroup)findViewById(R.id.xml_radio_group);
        xml_radio_button_start = (RadioButton)findViewById(R.id.xml_radio_button_start);
        xml_radio_button_end = (RadioButton)findViewById(R.id.xml_radio_button_end);

        xml_currency_symbol = (EditText)findViewById(R.id.xml_currency_symbol);
        xml_currency_example = (TextView)findViewById(R.id.xml_currency_example);

        xml_button_save = (Button)findViewById(R.id.xml_button_save);

        //화폐단위 위치 리스너
        xml_radio_group.setOnCheckedChangeListener(listener1);

        // Any value other than "S" selects the end button. listener1 is registered first, so a
        // change of selection here also updates currencyPosition and the preview.
        if(currencyPosition.equals("S")){
            xml_radio_group.check(R.id.xml_radio_button_start); //미리, 설정값에 따라 결정되어야 한다..
        }else {
            xml_radio_group.check(R.id.xml_radio_button_end);
        }

        //화폐단위 기호
        xml_currency_symbol.setText(currencySymbol);

        // RadioGroup.check notifies its listener only when the checked id changes, so the preview
        // is also built directly here in case the layout had already checked the same button.
        int count = xml_radio_group.getCheckedRadioButtonId();

        //공통 함수 호출해서 예 가져오기
        if( count == R.id.xml_radio_button_start ) {
            xml_currency_example.setText(xml_currency_symbol.getText().toString() + Common.getDecimalSeparatorSample(Common.decimalSeparator));
        } else if( count == R.id.xml_radio_button_end ){
            xml_currency_example.setText(Common.getDecimalSeparatorSample(Common.decimalSeparator) + xml_currency_symbol.getText().toString());
        }

        //저장버튼 색상 초기화
        xml_button_save.setBackgroundColor(Color.parseColor(color1));

        //EditText 에 입력한 글자가 변경될때마다 화폐단위 예 보여주기
        xml_currency_symbol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //입력하는 글자가 변경될때. 즉 변경 전.
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //입력하는 글자가 변경될때. 즉 변경후
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the current radio choice so the preview keeps the chosen side while
                // typing; with nothing checked (-1) neither branch runs and the preview stays as
                // it was.
                int count = xml_radio_group.getCheckedRadioButtonId();

                //공통 함수 호출해서 예 가져오기
                if( count == R.id.xml_radio_button_start ) {
                    xml_currency_example.setText(xml_currency_symbol.getText().toString() + Common.getDecimalSeparatorSample(Common.decimalSeparator));
                } else if( count == R.id.xml_radio_button_end ){
                    xml_currency_example.setText(Common.getDecimalSeparatorSample(Common.decimalSeparator) + xml_currency_symbol.getText().toString());
                }
            }
        });

        xml_button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The symbol is read from the field at tap time, so an empty field sends an empty
                // string; the position is whatever listener1 last wrote into currencyPosition.
                currencySymbol = xml_currency_symbol.getText().toString();

                onCurrencyListener.currencyEvent(currencyPosition, currencySymbol);

                dismiss();
            }
        });
    }

    //화폐단위 위치 리스너
    RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // This field is built at construction but fires only after onCreate has assigned
            // xml_radio_group and the other views. It writes "S" or "E" into currencyPosition,
            // which is what the save button reports: tapping the end button shows the number
            // before the symbol and later sends "E".
            int count = xml_radio_group.getCheckedRadioButtonId();

            //공통 함수 호출해서 예 가져오기
            if( count == R.id.xml_radio_button_start ) {
                currencyPosition = "S";
                xml_currency_example.setText(xml_currency_symbol.getText().toString() + Common.getDecimalSeparatorSample(Common.decimalSeparator));
            } else if( count == R.id.xml_radio_button_end ){
                currencyPosition = "E";
                xml_currency_example.setText(Common.getDecimalSeparatorSample(Common.decimalSeparator) + xml_currency_symbol.getText().toString());
            }
        }
    };

    /**
     * Implemented by the caller to receive "S" or "E" and the symbol text on save.
     */
    public interface CurrencyListener {
        //콜백함수를 전달하기 위한 인터페이스
        void currencyEvent(String currencyPosition, String currencySymbol);
    }
}
