/*
 * Shows four sort choices as radio buttons and reports the one the user picks. A checked-change
 * listener on the RadioGroup maps the checked button to an integer from 0 to 3, hands it to the
 * SortDialogListener given to the constructor, and then dismisses the dialog. onCreate wires the
 * views and listener, then checks the button whose code matches orderbySortNo.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * [CLASS : SortDialog] 정렬 다이얼로그 화면
 */
public class SortDialog extends Dialog {
    /**
     * Receives the chosen sort code. It must be non-null, since the change listener calls it
     * without a check.
     */
    private SortDialog.SortDialogListener onSortDialogListener; // 콜백 함수

    Context context;
    String orderbySortNo;
    String currentViewpager;

    //layout define
    LinearLayout xml_first_linearlayout;
    LinearLayout xml_list_layout;
    RadioGroup xml_radioGroup_layout;
    RadioButton xml_radioButton_modification;
    RadioButton xml_radioButton_notification;
    RadioButton xml_radioButton_title;
    RadioButton xml_radioButton_color;

    /**
     * The ints passed to sortDialogEvent use the same numbering as the string codes onCreate
     * matches: 0 for modification date, 1 for notification, 2 for title, 3 for colour.
     */
    public interface SortDialogListener {
        void sortDialogEvent(int data);
    }

    public SortDialog(Context context, String p_orderbySortNo, String p_currentViewpager, SortDialogListener onSortDialogListener) {
        super(context);
        this.context = context;
        this.orderbySortNo = p_orderbySortNo;
        this.currentViewpager = p_currentViewpager;
        this.onSortDialogListener = onSortDialogListener; // 콜백 함수
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_dialog);

        //layout define
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_list_layout = findViewById(R.id.xml_list_layout);
        xml_radioGroup_layout = findViewById(R.id.xml_radioGroup_layout);
        xml_radioButton_modification = findViewById(R.id.xml_radioButton_modification);
        xml_radioButton_notification = findViewById(R.id.xml_radioButton_notification);
        xml_radioButton_title = findViewById(R.id.xml_radioButton_title);
        xml_radioButton_color = findViewById(R.id.xml_radioButton_color);

        xml_radioGroup_layout.setOnCheckedChangeListener(listener1);

        // Only the strings "0" to "3" check a button. Any other value leaves none checked.
        if (orderbySortNo.equals("0")) { // 수정일순
            xml_radioGroup_layout.check(R.id.xml_radioButton_modification);
        } else if (orderbySortNo.equals("1")) { // 알림순
            xml_radioGroup_layout.check(R.id.xml_radioButton_notification);
        } else if (orderbySortNo.equals("2")) { // 제목순
            xml_radioGroup_layout.check(R.id.xml_radioButton_title);
        } else if (orderbySortNo.equals("3")) { // 색순
            xml_radioGroup_layout.check(R.id.xml_radioButton_color);
        }
    }

    RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the current checked id from the group and compares it against the four button
            // ids. An id matching none of them, such as -1 after the group is cleared, triggers no
            // callback and leaves the dialog open.
            final int checkeId = xml_radioGroup_layout.getCheckedRadioButtonId();
            if (checkeId == R.id.xml_radioButton_modification) {
                // The callback runs before dismiss, so the listener gets the code while the dialog
                // is still showing.
                onSortDialogListener.sortDialogEvent(0);
                dismiss();
            } else if (checkeId == R.id.xml_radioButton_notification) {
                onSortDialogListener.sortDialogEvent(1);
                dismiss();
            } else if (checkeId == R.id.xml_radioButton_title) {
                onSortDialogListener.sortDialogEvent(2);
                dismiss();
            } else if (checkeId == R.id.xml_radioButton_color) {
                onSortDialogListener.sortDialogEvent(3);
                dismiss();
            }
        }
    };
}
