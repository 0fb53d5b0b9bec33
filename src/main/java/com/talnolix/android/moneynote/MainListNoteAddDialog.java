/*
 * Pop-up dialog that lets the user pick what kind of note to add: memo, checklist or diary. When
 * callDs is "1" the diary option is hidden. The other values show all three options. Each option
 * click reports 1, 2 or 3 to the MainAddDialogListener given to the constructor and then closes
 * the dialog. Colours are fixed except the option text, which follows Common.memoTColor.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//activity가 아닌 일반 Dialog
public class MainListNoteAddDialog extends Dialog {
    Context context;
    TextView xml_memo_text, xml_checklist_text, xml_diary_text;
    String callDs, color0, color1;
    ImageView xml_memo_icon, xml_checklist_icon, xml_diary_icon;
    LinearLayout xml_first_linearlayout, xml_memo_layout, xml_checklist_layout, xml_diary_layout;

    /**
     * Called on every option click with no null check, so the constructor must receive a non-null
     * listener.
     */
    private MainListNoteAddDialog.MainAddDialogListener onMainAddDialogListener;

    public MainListNoteAddDialog(Context context, String callDs, String color1, MainAddDialogListener onMainAddDialogListener) {
        super(context);
        this.context = context;
        this.callDs = callDs;
        this.color1 = color1;
        this.onMainAddDialogListener = onMainAddDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they cannot find the
        // option views.
        setContentView(R.layout.main_list_note_add_dialog);

        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_memo_layout = findViewById(R.id.xml_memo_layout);
        xml_memo_icon = findViewById(R.id.xml_memo_icon);
        xml_memo_text = findViewById(R.id.xml_memo_text);

        xml_checklist_layout = findViewById(R.id.xml_checklist_layout);
        xml_checklist_icon = findViewById(R.id.xml_checklist_icon);
        xml_checklist_text = findViewById(R.id.xml_checklist_text);

        xml_diary_layout = findViewById(R.id.xml_diary_layout);
        xml_diary_icon = findViewById(R.id.xml_diary_icon);
        xml_diary_text = findViewById(R.id.xml_diary_text);

        // Only "1" hides the diary option; any other callDs, including unexpected values, shows
        // it.
        if (callDs.equals("1")) {
            xml_diary_layout.setVisibility(View.GONE);
        } else {
            xml_diary_layout.setVisibility(View.VISIBLE);
        }

        xml_first_linearlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_memo_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_checklist_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_diary_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));


        xml_memo_icon.setColorFilter(Color.parseColor("#FFC03D"));
        xml_checklist_icon.setColorFilter(Color.parseColor("#DD4B41"));
        xml_diary_icon.setColorFilter(Color.parseColor("#3483DB"));

        // Common.memoTColor must hold a string that Color.parseColor accepts, or creating the
        // dialog throws.
        xml_memo_text.setTextColor(Color.parseColor(Common.memoTColor));
        xml_checklist_text.setTextColor(Color.parseColor(Common.memoTColor));
        xml_diary_text.setTextColor(Color.parseColor(Common.memoTColor));

        //선택한 항목 구분(1:memo, 2:checklist, 3:diary)을 listener로 전달
        xml_memo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can act while the dialog is still
                // showing.
                onMainAddDialogListener.mainAddDialogEvent(1);
                dismiss();
            }
        });

        xml_checklist_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainAddDialogListener.mainAddDialogEvent(2);
                dismiss();
            }
        });

        xml_diary_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainAddDialogListener.mainAddDialogEvent(3);
                dismiss();
            }
        });

    }

    /**
     * Receives the chosen type: 1 memo, 2 checklist, 3 diary.
     */
    public interface MainAddDialogListener {
        void mainAddDialogEvent(int gbnType);
    }
}
