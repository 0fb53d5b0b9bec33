/*
 * Shows a color-picker dialog of ten rows and reports the tapped row to the caller as a one-digit
 * string. The constructor only stores the caller's values and listener. The Dialog framework calls
 * onCreate before the dialog is first shown; it inflates the layout, hides or shows the "all" row,
 * paints every row and makes this dialog the click handler for each row. onClick turns the tapped
 * row's id into "0" to "9", passes it to the listener and closes the dialog.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Acts as its own click listener, so one onClick handles every color row through a switch on the
 * view id.
 */
public class ColorDialog extends Dialog implements View.OnClickListener {

    Context context;
    String callDs;
    String callNo;
    String whereText;

    /**
     * Callback through which the chosen row's code ("0" for the "all" row, "1" to "9" for the
     * colors) reaches the caller.
     */
    public interface ColorDialogListener {
        // 클릭한 아이템의 색상 값을 던져줌
        void colorDialogEvent(String colorNo);
    }

    /**
     * Called from onClick on every row tap, so it must be non-null by the time a row can be
     * clicked.
     */
    private ColorDialogListener onColorDialogListener;

    /**
     * callDs must be non-null, because onCreate calls equals on it; any value other than "2" keeps
     * the "all" row visible.
     */
    public ColorDialog(Context context, String callDs, String callNo, String whereText, ColorDialogListener onColorDialogListener) {
        super(context);

        this.context = context;
        this.callDs = callDs;
        this.callNo = callNo;
        this.whereText = whereText;
        this.onColorDialogListener = onColorDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the findViewById calls below, which search this content view and would
        // find nothing without it.
        setContentView(R.layout.color_dialog);


        LinearLayout firstLayout = findViewById(R.id.xml_first_linearlayout);
        LinearLayout color00Layout = findViewById(R.id.xml_color_00);
        TextView allColorView = findViewById(R.id.xml_all_color);
        LinearLayout color01Layout = findViewById(R.id.xml_color_01);
        LinearLayout color02Layout = findViewById(R.id.xml_color_02);
        LinearLayout color03Layout = findViewById(R.id.xml_color_03);
        LinearLayout color04Layout = findViewById(R.id.xml_color_04);
        LinearLayout color05Layout = findViewById(R.id.xml_color_05);
        LinearLayout color06Layout = findViewById(R.id.xml_color_06);
        LinearLayout color07Layout = findViewById(R.id.xml_color_07);
        LinearLayout color08Layout = findViewById(R.id.xml_color_08);
        LinearLayout color09Layout = findViewById(R.id.xml_color_09);

        TextView colorCountView01 = findViewById(R.id.xml_colorcnt_01);
        TextView colorCountView02 = findViewById(R.id.xml_colorcnt_02);
        TextView colorCountView03 = findViewById(R.id.xml_colorcnt_03);
        TextView colorCountView04 = findViewById(R.id.xml_colorcnt_04);
        TextView colorCountView05 = findViewById(R.id.xml_colorcnt_05);
        TextView colorCountView06 = findViewById(R.id.xml_colorcnt_06);
        TextView colorCountView07 = findViewById(R.id.xml_colorcnt_07);
        TextView colorCountView08 = findViewById(R.id.xml_colorcnt_08);
        TextView colorCountView09 = findViewById(R.id.xml_colorcnt_09);


        // callDs가 "2"이면 전체 보기 항목을 숨김
        if (callDs.equals("2")) {
            color00Layout.setVisibility(View.GONE);
        } else {
            color00Layout.setVisibility(View.VISIBLE);
        }

        // The "all" row reuses the first color's drawable, so it looks like color 1 and differs
        // only by its dark text label.
        firstLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
        color00Layout.setBackgroundResource(R.drawable.memo_color_soft01);
        allColorView.setTextColor(Color.parseColor("#2A2A2A"));
        color01Layout.setBackgroundResource(R.drawable.memo_color_soft01);
        color02Layout.setBackgroundResource(R.drawable.memo_color_soft02);
        color03Layout.setBackgroundResource(R.drawable.memo_color_soft03);
        color04Layout.setBackgroundResource(R.drawable.memo_color_soft04);
        color05Layout.setBackgroundResource(R.drawable.memo_color_soft05);
        color06Layout.setBackgroundResource(R.drawable.memo_color_soft06);
        color07Layout.setBackgroundResource(R.drawable.memo_color_soft07);
        color08Layout.setBackgroundResource(R.drawable.memo_color_soft08);
        color09Layout.setBackgroundResource(R.drawable.memo_color_soft09);

        // The hidden "all" row gets a listener too, but a GONE view cannot be tapped, so with
        // callDs "2" only codes "1" to "9" can be reported.
        color00Layout.setOnClickListener(this);
        color01Layout.setOnClickListener(this);
        color02Layout.setOnClickListener(this);
        color03Layout.setOnClickListener(this);
        color04Layout.setOnClickListener(this);
        color05Layout.setOnClickListener(this);
        color06Layout.setOnClickListener(this);
        color07Layout.setOnClickListener(this);
        color08Layout.setOnClickListener(this);
        color09Layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same pattern, for example a tap on xml_color_04 sends "4" and then
        // closes the dialog.
        switch (v.getId()) {
            case R.id.xml_color_00:
                onColorDialogListener.colorDialogEvent("0");
                // The listener runs first, so the caller has the chosen code before the dialog is
                // dismissed.
                dismiss();
                break;

            case R.id.xml_color_01:
                onColorDialogListener.colorDialogEvent("1");
                dismiss();
                break;

            case R.id.xml_color_02:
                onColorDialogListener.colorDialogEvent("2");
                dismiss();
                break;

            case R.id.xml_color_03:
                onColorDialogListener.colorDialogEvent("3");
                dismiss();
                break;

            case R.id.xml_color_04:
                onColorDialogListener.colorDialogEvent("4");
                dismiss();
                break;

            case R.id.xml_color_05:
                onColorDialogListener.colorDialogEvent("5");
                dismiss();
                break;

            case R.id.xml_color_06:
                onColorDialogListener.colorDialogEvent("6");
                dismiss();
                break;

            case R.id.xml_color_07:
                onColorDialogListener.colorDialogEvent("7");
                dismiss();
                break;

            case R.id.xml_color_08:
                onColorDialogListener.colorDialogEvent("8");
                dismiss();
                break;

            case R.id.xml_color_09:
                onColorDialogListener.colorDialogEvent("9");
                dismiss();
                break;

            // Clicks from any view without a matching id send nothing and leave the dialog open.
            default:
                break;
        }
    }
}
