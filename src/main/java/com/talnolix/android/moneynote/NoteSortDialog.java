/*
 * Shows the note-list sort choices as a radio group, preselects the current order, and reports the
 * chosen order as an int from 0 to 3 to NoteSortDialogListener before dismissing. The ints match
 * the orderbySortNo strings "0" to "3", which map in turn to the modification, notification, title
 * and category-title buttons.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class NoteSortDialog extends Dialog {
    LinearLayout xml_first_linearlayout;
    LinearLayout xml_list_layout;
    RadioGroup xml_radioGroup_layout;
    RadioButton xml_radioButton_modification;
    RadioButton xml_radioButton_notification;
    RadioButton xml_radioButton_title;
    RadioButton xml_radioButton_category_title;

    Context context;
    /**
     * Current order as "0" to "3"; any other value leaves no button checked.
     */
    String orderbySortNo;
    /**
     * "0" gives the fourth option the value_sort_4 label, any other value value_sort_4_1.
     */
    String currentViewpager;

    private NoteSortDialogListener onNoteSortDialogListener;

    public interface NoteSortDialogListener {
        void noteSortDialogEvent(int flag);
    }

    public NoteSortDialog(Context context, String orderbySortNo,String currentViewpager, NoteSortDialogListener listener) {
        super(context);
        this.context = context;
        this.orderbySortNo = orderbySortNo;
        this.currentViewpager = currentViewpager;
        this.onNoteSortDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_sort_dialog);

        xml_first_linearlayout = (LinearLayout)findViewById(R.id.xml_first_linearlayout);
        xml_list_layout = (LinearLayout)findViewById(R.id.xml_list_layout);
        xml_radioGroup_layout  = (RadioGroup)findViewById(R.id.xml_radioGroup_layout);
        xml_radioButton_modification = (RadioButton)findViewById(R.id.xml_radioButton_modification);
        xml_radioButton_notification = (RadioButton)findViewById(R.id.xml_radioButton_notification);
        xml_radioButton_title = (RadioButton)findViewById(R.id.xml_radioButton_title);
        xml_radioButton_category_title = (RadioButton)findViewById(R.id.xml_radioButton_category_title);
        if (currentViewpager.equals("0")) {
            xml_radioButton_category_title.setText(context.getString(R.string.value_sort_4));
        } else {
            xml_radioButton_category_title.setText(context.getString(R.string.value_sort_4_1));
        }

        // The listener field gets its value from its initializer at construction, so it is already
        // set here.
        xml_radioGroup_layout.setOnCheckedChangeListener(listener);

        if (orderbySortNo.equals("0")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_modification);
        } else if (orderbySortNo.equals("1")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_notification);
        } else if (orderbySortNo.equals("2")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_title);
        } else if (orderbySortNo.equals("3")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_category_title);
        }
    }

    /**
     * Ignores checkedId and re-reads the group's checked id, maps the button to its sort number,
     * reports it and dismisses. An id outside the four buttons, such as -1 when nothing is
     * checked, does nothing.
     */
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id = xml_radioGroup_layout.getCheckedRadioButtonId();

            if (id == R.id.xml_radioButton_modification) {
                onNoteSortDialogListener.noteSortDialogEvent(0);
                dismiss();
            } else if (id == R.id.xml_radioButton_notification) {
                onNoteSortDialogListener.noteSortDialogEvent(1);
                dismiss();
            } else if (id == R.id.xml_radioButton_title) {
                onNoteSortDialogListener.noteSortDialogEvent(2);
                dismiss();
            } else if (id == R.id.xml_radioButton_category_title) {
                onNoteSortDialogListener.noteSortDialogEvent(3);
                dismiss();
            }
        }
    };

}
