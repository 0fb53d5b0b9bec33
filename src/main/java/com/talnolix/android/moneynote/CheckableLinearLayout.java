/*
 * Implements Checkable by passing all checked state to a child CheckBox with id checkBox1, so code
 * that checks or toggles the row as a Checkable reads and sets that box. The layout must contain
 * that CheckBox.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        boolean result = ((CheckBox) findViewById(R.id.checkBox1)).isChecked();
        return result;
    }

    @Override
    public void toggle() {
        boolean checked = ((CheckBox) findViewById(R.id.checkBox1)).isChecked();

        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        CheckBox cb = (CheckBox) findViewById(R.id.checkBox1);
        // The box is changed only when its state differs from the requested one.
        if (cb.isChecked() != checked) {
            cb.setChecked(checked);
        }
    }
}
