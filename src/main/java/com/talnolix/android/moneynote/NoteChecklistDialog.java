/*
 * Offers one checklist item's actions in a popup: its text is shown on a themed header with edit,
 * delete, notification and copy rows below. Tapping a row passes that row's fixed code to the
 * listener given to the constructor and then closes the dialog. The codes are 1 edit, 2 delete, 3
 * notification and 4 copy. The notification row is hidden when alarmMenuYn is "N". The close
 * button dismisses without calling the listener.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NoteChecklistDialog extends Dialog {

    Context context;
    String color1;
    /**
     * "N" hides the notification row; any other value shows it.
     */
    String alarmMenuYn;
    String checklistContent;
    TextView xml_checklist_content, xml_checklist_edit, xml_checklist_notification, xml_checklist_delete, xml_checklist_copy;
    RelativeLayout xml_checklist_content_layout;
    LinearLayout xml_checklist_edit_layout, xml_checklist_notification_layout, xml_checklist_delete_layout, xml_checklist_copy_layout, xml_first_linearlayout, xml_button_close_layout;
    ImageView xml_checklist_edit_icon, xml_checklist_notification_icon, xml_checklist_delete_icon, xml_checklist_copy_icon;
    Button xml_button_close;
    /**
     * Every action row calls this listener, so it must not be null.
     */
    private NoteChecklistDialogListener onNoteChecklistDialogListener;

    /**
     * Only stores the values. The views do not exist until onCreate, where the text and colors are
     * applied.
     */
    public NoteChecklistDialog(Context context, String color1, String alarmMenuYn, String checklistContent, NoteChecklistDialogListener listener) {
        super(context);
        this.context = context;
        this.color1 = color1;
        this.alarmMenuYn = alarmMenuYn;
        this.checklistContent = checklistContent;
        this.onNoteChecklistDialogListener = listener;
    }

    /**
     * Receives the tapped action as a number from 1 to 4.
     */
    public interface NoteChecklistDialogListener {
        void noteChecklistDialogEvent(int num);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_checklist_dialog);

        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);

        xml_checklist_content_layout = findViewById(R.id.xml_checklist_content_layout);
        xml_checklist_content = findViewById(R.id.xml_checklist_content);
        xml_checklist_edit_layout = findViewById(R.id.xml_checklist_edit_layout);
        xml_checklist_notification_layout = findViewById(R.id.xml_checklist_notification_layout);
        xml_checklist_delete_layout = findViewById(R.id.xml_checklist_delete_layout);
        xml_checklist_copy_layout = findViewById(R.id.xml_checklist_copy_layout);

        xml_checklist_edit_icon = findViewById(R.id.xml_checklist_edit_icon);
        xml_checklist_notification_icon = findViewById(R.id.xml_checklist_notification_icon);
        xml_checklist_delete_icon = findViewById(R.id.xml_checklist_delete_icon);
        xml_checklist_copy_icon = findViewById(R.id.xml_checklist_copy_icon);

        xml_checklist_edit = findViewById(R.id.xml_checklist_edit);
        xml_checklist_notification = findViewById(R.id.xml_checklist_notification);
        xml_checklist_delete = findViewById(R.id.xml_checklist_delete);
        xml_checklist_copy = findViewById(R.id.xml_checklist_copy);

        xml_button_close = findViewById(R.id.xml_button_close);
        xml_button_close_layout = findViewById(R.id.xml_button_close_layout);

        xml_checklist_content.setText(checklistContent);

        xml_first_linearlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // color1 must be a string Color.parseColor accepts; it colors both the header and the
        // close button.
        xml_checklist_content_layout.setBackgroundColor(Color.parseColor(color1));
        xml_button_close.setBackgroundColor(Color.parseColor(color1));

        xml_checklist_edit_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_checklist_notification_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_checklist_delete_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_checklist_copy_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        xml_checklist_edit_icon.setColorFilter(Color.parseColor("#424242"));
        xml_checklist_notification_icon.setColorFilter(Color.parseColor("#424242"));
        xml_checklist_delete_icon.setColorFilter(Color.parseColor("#424242"));
        xml_checklist_copy_icon.setColorFilter(Color.parseColor("#424242"));

        // Common.memoTColor must already hold a parseable color before the dialog is shown.
        xml_checklist_edit.setTextColor(Color.parseColor(Common.memoTColor));
        xml_checklist_notification.setTextColor(Color.parseColor(Common.memoTColor));
        xml_checklist_delete.setTextColor(Color.parseColor(Common.memoTColor));
        xml_checklist_copy.setTextColor(Color.parseColor(Common.memoTColor));

        xml_button_close_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Compared with equals, so alarmMenuYn must not be null.
        if (alarmMenuYn.equals("N")) {
            xml_checklist_notification_layout.setVisibility(View.GONE);
        } else {
            xml_checklist_notification_layout.setVisibility(View.VISIBLE);
        }

        xml_checklist_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing while the
                // callback executes.
                onNoteChecklistDialogListener.noteChecklistDialogEvent(1);
                dismiss();
            }
        });

        xml_checklist_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoteChecklistDialogListener.noteChecklistDialogEvent(2);
                dismiss();
            }
        });

        xml_checklist_notification_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoteChecklistDialogListener.noteChecklistDialogEvent(3);
                dismiss();
            }
        });

        xml_checklist_copy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoteChecklistDialogListener.noteChecklistDialogEvent(4);
                dismiss();
            }
        });

        // Closing sends no event, so the caller cannot tell it apart from any other dismissal.
        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
