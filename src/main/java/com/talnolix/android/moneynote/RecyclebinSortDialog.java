package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Lets the user choose the recycle bin sort order. orderbySortNo "0" to "2" preselects
 * modification, deletion or title; the choice is reported as the matching int 0-2, and the
 * dialog then closes. color0 and currentViewpager are accepted for the caller but not used.
 */
public class RecyclebinSortDialog extends Dialog {
    RadioGroup xml_radioGroup_layout;
    RadioButton xml_radioButton_modification;
    RadioButton xml_radioButton_deletion;
    RadioButton xml_radioButton_title;

    Context context;
    String orderbySortNo;

    private RecyclebinSortDialogListener onRecyclebinSortDialogListener;

    public interface RecyclebinSortDialogListener {
        void recyclebinSortDialogEvent(int flag);
    }

    public RecyclebinSortDialog(Context context, String color0, String orderbySortNo, String currentViewpager, RecyclebinSortDialogListener listener) {
        super(context);
        this.context = context;
        this.orderbySortNo = orderbySortNo;
        this.onRecyclebinSortDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclebin_sort_dialog);

        xml_radioGroup_layout = (RadioGroup)findViewById(R.id.xml_radioGroup_layout);
        xml_radioButton_modification = (RadioButton)findViewById(R.id.xml_radioButton_modification);
        xml_radioButton_deletion = (RadioButton)findViewById(R.id.xml_radioButton_deletion);
        xml_radioButton_title = (RadioButton)findViewById(R.id.xml_radioButton_title);

        // The listener is set after the preselection, so showing the dialog reports nothing.
        if (orderbySortNo.equals("0")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_modification);
        } else if (orderbySortNo.equals("1")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_deletion);
        } else if (orderbySortNo.equals("2")) {
            xml_radioGroup_layout.check(R.id.xml_radioButton_title);
        }

        xml_radioGroup_layout.setOnCheckedChangeListener(listener);
    }

    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id = xml_radioGroup_layout.getCheckedRadioButtonId();

            if (id == R.id.xml_radioButton_modification) {
                onRecyclebinSortDialogListener.recyclebinSortDialogEvent(0);
                dismiss();
            } else if (id == R.id.xml_radioButton_deletion) {
                onRecyclebinSortDialogListener.recyclebinSortDialogEvent(1);
                dismiss();
            } else if (id == R.id.xml_radioButton_title) {
                onRecyclebinSortDialogListener.recyclebinSortDialogEvent(2);
                dismiss();
            }
        }
    };

}
