/*
 * Shows a dialog for picking a year and month. The year label starts from the basYy passed in. The
 * two arrow areas replace basYy with whatever Common.getBfAfYear returns and redraw the label
 * through setBasYy. Each of the twelve month buttons sends basYy plus its two-digit month to the
 * BasymDialogListener and then closes the dialog. The title bar color comes from the COLOR1 row of
 * TB_SET_BSC, read once in onCreate, and the views exist only after onCreate has run.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 년월 선택 다이얼로그
 */
public class CommonYmDialog extends Dialog implements View.OnClickListener {

    //기준연도 표시
    TextView xml_bas_yy;

    /**
     * Receives the chosen year-month string; onClick calls it with no null check, so it must be
     * set before any month button is tapped.
     */
    private BasymDialogListener onBasymDialogListener;

    Context context;

    /**
     * The year being shown. It is the prefix of every reported value and is replaced on each arrow
     * tap, so a later month tap uses the year the user stepped to.
     */
    String basYy;

    /**
     * Only stores the arguments; the layout, the views and the click wiring are built later in
     * onCreate.
     */
    public CommonYmDialog(Context context, String basYy, BasymDialogListener onBasymDialogListener) {
        super(context);
        this.context = context;
        this.basYy = basYy;
        this.onBasymDialogListener = onBasymDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_ym_dialog);


        //DB쓰기용 변수 열기
        DBHelper dbHelper = new DBHelper(getContext());
        // Opening the helper here means the first open of the database runs DBHelper.onCreate,
        // which seeds the COLOR1 row queried below.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        //환경변수 저장정보 읽기
        String strQuery = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        Cursor mbrSetInfo = db.rawQuery(strQuery, null);
        // getString(0) assumes the query found a row; the cursor and helper are closed before any
        // view is touched because only the color string is needed after this.
        mbrSetInfo.moveToFirst();
        //사용자 환경변수 저장
        String color1 = mbrSetInfo.getString(0);
        mbrSetInfo.close();
        dbHelper.close();

        xml_bas_yy = (TextView)findViewById(R.id.xml_bas_yy);

        xml_bas_yy.setText(basYy);

        //컬러셋팅 상단라인 컬러셋팅
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.xml_linear_title);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the empty
        // catch then leaves the title bar with its layout background.
        try{
            linearLayout.setBackgroundColor(Color.parseColor(color1));
        }catch (Exception e){
        }

        //귀속년월 --------------------------------------------------
        Button bt01 = (Button)findViewById(R.id.xml_basym_01);
        Button bt02 = (Button)findViewById(R.id.xml_basym_02);
        Button bt03 = (Button)findViewById(R.id.xml_basym_03);
        Button bt04 = (Button)findViewById(R.id.xml_basym_04);
        Button bt05 = (Button)findViewById(R.id.xml_basym_05);
        Button bt06 = (Button)findViewById(R.id.xml_basym_06);
        Button bt07 = (Button)findViewById(R.id.xml_basym_07);
        Button bt08 = (Button)findViewById(R.id.xml_basym_08);
        Button bt09 = (Button)findViewById(R.id.xml_basym_09);
        Button bt10 = (Button)findViewById(R.id.xml_basym_10);
        Button bt11 = (Button)findViewById(R.id.xml_basym_11);
        Button bt12 = (Button)findViewById(R.id.xml_basym_12);
        // All twelve buttons share this dialog as their listener, and onClick tells them apart by
        // view id.
        bt01.setOnClickListener(this);
        bt02.setOnClickListener(this);
        bt03.setOnClickListener(this);
        bt04.setOnClickListener(this);
        bt05.setOnClickListener(this);
        bt06.setOnClickListener(this);
        bt07.setOnClickListener(this);
        bt08.setOnClickListener(this);
        bt09.setOnClickListener(this);
        bt10.setOnClickListener(this);
        bt11.setOnClickListener(this);
        bt12.setOnClickListener(this);

        //년월 좌우 버튼
        LinearLayout img_left_bas_yy = findViewById(R.id.xml_img_left_bas_yy);

        img_left_bas_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is reassigned first because setBasYy draws the label from basYy.
                basYy = Common.getBfAfYear(basYy, "1");

                setBasYy(basYy);
            }
        });

        LinearLayout img_right_bas_yy = findViewById(R.id.xml_img_right_bas_yy);

        img_right_bas_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the left arrow, but passes "2" to Common.getBfAfYear.
                basYy = Common.getBfAfYear(basYy, "2");

                setBasYy(basYy);
            }
        });
    }

    /**
     * Draws the label from the field basYy. xml_bas_yy is assigned in onCreate, so calling this
     * before the dialog is created would hit a null view.
     */
    public void setBasYy(String basYm){
        //기준연도
        xml_bas_yy.setText(basYy);
    }

    @Override
    public void onClick(View v) {
        // Each month case reports basYy followed by a two-digit month: a four-character year plus
        // "07" gives a six-character string. The callback runs before dismiss(), and ids not
        // listed fall to default and do nothing.
        switch (v.getId()){
            case R.id.xml_basym_01:
                onBasymDialogListener.basymDialogEvent(basYy+"01");
                this.dismiss();
                break;
            case R.id.xml_basym_02:
                onBasymDialogListener.basymDialogEvent(basYy+"02");
                this.dismiss();
                break;
            case R.id.xml_basym_03:
                onBasymDialogListener.basymDialogEvent(basYy+"03");
                this.dismiss();
                break;
            case R.id.xml_basym_04:
                onBasymDialogListener.basymDialogEvent(basYy+"04");
                this.dismiss();
                break;
            case R.id.xml_basym_05:
                onBasymDialogListener.basymDialogEvent(basYy+"05");
                this.dismiss();
                break;
            case R.id.xml_basym_06:
                onBasymDialogListener.basymDialogEvent(basYy+"06");
                this.dismiss();
                break;
            case R.id.xml_basym_07:
                onBasymDialogListener.basymDialogEvent(basYy+"07");
                this.dismiss();
                break;
            case R.id.xml_basym_08:
                onBasymDialogListener.basymDialogEvent(basYy+"08");
                this.dismiss();
                break;
            case R.id.xml_basym_09:
                onBasymDialogListener.basymDialogEvent(basYy+"09");
                this.dismiss();
                break;
            case R.id.xml_basym_10:
                onBasymDialogListener.basymDialogEvent(basYy+"10");
                this.dismiss();
                break;
            case R.id.xml_basym_11:
                onBasymDialogListener.basymDialogEvent(basYy+"11");
                this.dismiss();
                break;
            case R.id.xml_basym_12:
                onBasymDialogListener.basymDialogEvent(basYy+"12");
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the caller to receive the year-month text built in onClick.
     */
    public interface BasymDialogListener {
        //콜백함수를 전달하기 위한 인터페이스
        void basymDialogEvent(String basym);
    }
}
