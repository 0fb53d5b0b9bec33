/*
 * A pop-up that offers fifteen color swatches and reports the picked one as a pair of hex color
 * strings. onCreate inflates the layout and registers the dialog itself as the click handler for
 * every swatch. onClick maps the tapped view's id to a fixed pair, passes it to the listener given
 * at construction, and then closes the dialog.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class ThemeDialog extends Dialog implements View.OnClickListener {

    /**
     * Callback the caller supplies to receive the chosen pair. The first string is the main color
     * and the second is its companion shade, both in the "#RRGGBB" form.
     */
    public interface ColorDialogListener {
        void colorDialogEvent(String color1, String color2);
    }
    Context context;
    String color1;

    private ColorDialogListener onColorDialogListener;

    /**
     * The listener is stored without a null check, so it must be non-null before the user taps any
     * swatch. onClick calls it directly and would throw otherwise.
     */
    public ThemeDialog(Context context, String color1, ColorDialogListener onColorDialogListener) {
        super(context);
        this.context = context;
        this.color1 = color1;
        this.onColorDialogListener = onColorDialogListener;
    }

    /**
     * setContentView must run before the findViewById calls, because those lookups search the
     * inflated layout. If the layout lacks any of the fifteen ids, the lookup returns null and the
     * matching setOnClickListener call throws.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_dialog);

        ImageView colorView1 = (ImageView) findViewById(R.id.xml_color_01);
        ImageView colorView2 = (ImageView) findViewById(R.id.xml_color_02);
        ImageView colorView3 = (ImageView) findViewById(R.id.xml_color_03);
        ImageView colorView4 = (ImageView) findViewById(R.id.xml_color_04);
        ImageView colorView5 = (ImageView) findViewById(R.id.xml_color_05);
        ImageView colorView6 = (ImageView) findViewById(R.id.xml_color_06);
        ImageView colorView7 = (ImageView) findViewById(R.id.xml_color_07);
        ImageView colorView8 = (ImageView) findViewById(R.id.xml_color_08);
        ImageView colorView9 = (ImageView) findViewById(R.id.xml_color_09);
        ImageView colorView10 = (ImageView) findViewById(R.id.xml_color_10);
        ImageView colorView11 = (ImageView) findViewById(R.id.xml_color_11);
        ImageView colorView12 = (ImageView) findViewById(R.id.xml_color_12);
        ImageView colorView13 = (ImageView) findViewById(R.id.xml_color_13);
        ImageView colorView14 = (ImageView) findViewById(R.id.xml_color_14);
        ImageView colorView15 = (ImageView) findViewById(R.id.xml_color_15);

        // All swatches share this one handler. onClick tells them apart only by view id, so a
        // swatch added to the layout needs both a registration here and a case below.
        colorView1.setOnClickListener(this);
        colorView2.setOnClickListener(this);
        colorView3.setOnClickListener(this);
        colorView4.setOnClickListener(this);
        colorView5.setOnClickListener(this);
        colorView6.setOnClickListener(this);
        colorView7.setOnClickListener(this);
        colorView8.setOnClickListener(this);
        colorView9.setOnClickListener(this);
        colorView10.setOnClickListener(this);
        colorView11.setOnClickListener(this);
        colorView12.setOnClickListener(this);
        colorView13.setOnClickListener(this);
        colorView14.setOnClickListener(this);
        colorView15.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view whose id matches no case falls through the switch untouched: the listener is not
        // called and the dialog stays open.
        switch (v.getId()) {
            // Worked example: tapping the first swatch delivers color1 "#6E6E6E" and color2
            // "#5E5E5E", a slightly darker gray, then closes the dialog.
            case R.id.xml_color_01:
                onColorDialogListener.colorDialogEvent(
                        "#6E6E6E", "#5E5E5E");
                // The listener runs before dismiss, so the caller handles the choice while the
                // dialog is still showing. The break stops fall-through into the next case, which
                // would fire the listener a second time with a different pair.
                dismiss();
                break;
            case R.id.xml_color_02:
                onColorDialogListener.colorDialogEvent(
                        "#424242", "#383838");
                dismiss();
                break;
            case R.id.xml_color_03:
                onColorDialogListener.colorDialogEvent(
                        "#202123", "#1D2024");
                dismiss();
                break;
            case R.id.xml_color_04:
                onColorDialogListener.colorDialogEvent(
                        "#F06292", "#CD547D");
                dismiss();
                break;
            case R.id.xml_color_05:
                onColorDialogListener.colorDialogEvent(
                        "#BA7E19", "#9F6C15");
                dismiss();
                break;
            case R.id.xml_color_06:
                onColorDialogListener.colorDialogEvent(
                        "#D15A18", "#B34D14");
                dismiss();
                break;
            case R.id.xml_color_07:
                onColorDialogListener.colorDialogEvent(
                        "#419644", "#37803A");
                dismiss();
                break;
            case R.id.xml_color_08:
                onColorDialogListener.colorDialogEvent(
                        "#0097A7", "#00818F");
                dismiss();
                break;
            case R.id.xml_color_09:
                onColorDialogListener.colorDialogEvent(
                        "#00796B", "#00675B");
                dismiss();
                break;
            case R.id.xml_color_10:
                onColorDialogListener.colorDialogEvent(
                        "#6488B9", "#55749E");
                dismiss();
                break;
            case R.id.xml_color_11:
                onColorDialogListener.colorDialogEvent(
                        "#3483DB", "#1D68BB");
                dismiss();
                break;
            case R.id.xml_color_12:
                onColorDialogListener.colorDialogEvent(
                        "#303F9F", "#222D71");
                dismiss();
                break;
            case R.id.xml_color_13:
                onColorDialogListener.colorDialogEvent(
                        "#AB47BC", "#923CA1");
                dismiss();
                break;
            case R.id.xml_color_14:
                onColorDialogListener.colorDialogEvent(
                        "#DD4B41", "#BD4037");
                dismiss();
                break;
            // The last swatch follows the same pattern: it reports "#72523A" and "#614631", then
            // dismisses.
            case R.id.xml_color_15:
                onColorDialogListener.colorDialogEvent(
                        "#72523A", "#614631");
                dismiss();
                break;
        }
    }

}
