/*
 * Lets the user set, change or remove a reminder time for one checklist item of a note. onCreate
 * loads the note title and the item's content and stored alarm time from SQLite, then keeps the
 * chosen moment in choiceDate (yyyyMMdd) and choiceTime (HHmm), which the date and time picker
 * callbacks overwrite. OK schedules an AlarmManager alarm that broadcasts to
 * NoteChecklistNotificationReceiver, writes the time into TB_CHECK_LST and reports "Y" to the
 * listener. Cancel either clears a stored alarm and reports "D", or only reports "N".
 * noteChecklistNotificationRegister reads the fields filled by onCreate, so it depends on the row
 * having loaded first.
 */
package com.talnolix.android.moneynote;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class NoteChecklistNotificationDialog extends Dialog {
    Context context;
    /**
     * Receives the outcome of the dialog: "Y", "D" or "N", plus the timestamp that goes with it.
     */
    private NoteChecklistNotificationDialogListener onNoteChecklistNotificationDialogListener;
    /**
     * Chosen day as yyyyMMdd; every caller appends time digits to it to build a 14-digit
     * yyyyMMddHHmmss string.
     */
    String choiceDate;
    /**
     * Chosen hour and minute as HHmm, always zero-padded to four digits.
     */
    String choiceTime;
    /**
     * Passed to Color.parseColor, so it must be a colour string that method accepts or onCreate
     * throws IllegalArgumentException.
     */
    String color1;
    String v_viewpager_ds;
    String v_note_type;
    String v_note_title;
    String v_checklist_content;
    String v_alarm_yn;
    /**
     * Stored alarm time read from TB_CHECK_LST.ALARM_DTM; when an alarm already exists, onCreate
     * slices it as yyyyMMdd followed by HHmm.
     */
    String v_alarm_dtm;
    int reg_sqno;
    int checklist_reg_sqno;
    /**
     * Request code for every PendingIntent this dialog builds; registration and cancel must use
     * the same value or the cancel will not match the scheduled alarm.
     */
    int pending_intent_sqno;
    /**
     * "N" opens the dialog for a new alarm; any other value treats the item as already having one.
     */
    String memo_alarm_yn;
    LinearLayout xml_notification_title_layout;
    LinearLayout xml_notification_date_layout;
    TextView xml_notification_date;
    LinearLayout xml_notification_time_layout;
    TextView xml_notification_time;
    Button xml_button_cancel;
    Button xml_button_ok;
    LinearLayout xml_button_close_layout;

    public NoteChecklistNotificationDialog(Context context, String color1, int reg_sqno, int checklist_reg_sqno, String memo_alarm_yn, NoteChecklistNotificationDialogListener onNoteChecklistNotificationDialogListener) {
        super(context);
        this.context = context;
        this.color1 = color1;
        this.reg_sqno = reg_sqno;
        this.checklist_reg_sqno = checklist_reg_sqno;
        this.memo_alarm_yn = memo_alarm_yn;
        this.onNoteChecklistNotificationDialogListener = onNoteChecklistNotificationDialogListener;
        // The boot receiver derives the request code with the same offset, so an alarm it
        // re-registers and one set here share a PendingIntent and each replaces or cancels the
        // other.
        this.pending_intent_sqno = checklist_reg_sqno  + 500000000;
    }

    /**
     * Callback invoked just before the dialog dismisses itself from one of its buttons.
     */
    public interface NoteChecklistNotificationDialogListener {
        void noteChecklistNotificationDialogEvent(String result, String choiceDtm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_notification_dialog);

        xml_notification_title_layout = (LinearLayout) findViewById(R.id.xml_notification_title_layout);
        xml_notification_date_layout = (LinearLayout) findViewById(R.id.xml_notification_date_layout);
        xml_notification_date = (TextView) findViewById(R.id.xml_notification_date);
        xml_notification_time_layout = (LinearLayout) findViewById(R.id.xml_notification_time_layout);
        xml_notification_time = (TextView) findViewById(R.id.xml_notification_time);
        xml_button_close_layout = (LinearLayout) findViewById(R.id.xml_button_close_layout);
        xml_button_cancel = (Button) findViewById(R.id.xml_button_cancel);
        xml_button_ok = (Button) findViewById(R.id.xml_button_ok);

        // Only the title bar takes the caller's colour; the rest of the dialog uses fixed colours.
        xml_notification_title_layout.setBackgroundColor(Color.parseColor(color1));

        xml_notification_date_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_notification_time_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        xml_button_close_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_button_cancel.setBackgroundColor(Color.parseColor("#424242"));
        xml_button_ok.setBackgroundColor(Color.parseColor("#424242"));

        xml_notification_date.setTextColor(Color.parseColor("#424242"));
        xml_notification_time.setTextColor(Color.parseColor("#424242"));

        // Tints the gradientDrawble layer inside state_pressed_button1 with color1; that drawable
        // is the non-pressed state of both buttons below.
        LayerDrawable bubble3 = (LayerDrawable) context.getResources().getDrawable(R.drawable.state_pressed_button1);
        GradientDrawable gradientDrawable3 = (GradientDrawable) bubble3.findDrawableByLayerId(R.id.gradientDrawble);
        gradientDrawable3.setColor(Color.parseColor(color1) );

        StateListDrawable stateListDrawable3 = new StateListDrawable();
        // Each button gets its own StateListDrawable, because a single instance cannot serve as
        // the background of two views.
        stateListDrawable3.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1_1));
        stateListDrawable3.addState(new int[] {-android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1));
        xml_button_cancel.setBackground(stateListDrawable3);

        StateListDrawable stateListDrawable4 = new StateListDrawable();
        stateListDrawable4.addState(new int[] {android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1_1));
        stateListDrawable4.addState(new int[] {-android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1));
        xml_button_ok.setBackground(stateListDrawable4);

        // With an alarm already set, the left button removes it instead of just closing.
        if(memo_alarm_yn.equals("N")){
            xml_button_cancel.setText(context.getString(R.string.common_cancel));
        } else {
            xml_button_cancel.setText(context.getString(R.string.common_delete));
        }

        SQLiteDatabase db = null;
        DBHelper dbHelper = new DBHelper(getContext());
        db = dbHelper.getWritableDatabase();

        // Pulls one checklist row together with its parent note; an empty note title falls back to
        // the first 20 characters of the note content, which later becomes the notification title.
        String _sql = "SELECT A.VIEWPAGER_DS " +
                "     , A.NOTE_TYPE " +
                "     , CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
                "     , C.CHECK_CONTENT " +
                "     , A.ALARM_YN " +
                "     , C.ALARM_DTM " +
                "  FROM TB_NOTE_DTL A " +
                "     , TB_CHECK_LST C " +
                " WHERE A.REG_SQNO = C.NOTE_REG_SQNO " +
                "   AND A.DEL_YN = 'N' " +
                "   AND A.REG_SQNO = "+ reg_sqno +
                "   AND C.REG_SQNO = "+ checklist_reg_sqno +
                "";

        Cursor cursor = db.rawQuery(_sql, null);

        // If the join returns no row, the cursor stays before the first row and the getString
        // calls throw, which the catch below handles.
        cursor.moveToFirst();

        try {
            v_viewpager_ds = cursor.getString(0);
            v_note_type = cursor.getString(1);
            v_note_title = cursor.getString(2);
            v_checklist_content = cursor.getString(3);
            v_alarm_yn = cursor.getString(4);
            v_alarm_dtm = cursor.getString(5);
        } catch (Exception e) {
            showToast(context.getString(R.string.note_message_need_save));
            // Dismisses and returns before any click listener is attached, closing the cursor and
            // database first because the normal close path is skipped.
            dismiss();
            cursor.close();
            db.close();
            return;
        }

        cursor.close();
        db.close();

        // A new alarm starts at the current date and time; an existing one starts at its stored
        // time.
        if(memo_alarm_yn.equals("N")) {
            choiceDate = Common.getCurrentDate();
            choiceTime = Common.getCurrentTime2();

            // "010100" pads the date to a full 14-digit timestamp for the formatter; only the date
            // part is shown.
            xml_notification_date.setText(Common.getTzdateYmd(choiceDate + "010100", 5));
            xml_notification_time.setText(Common.getTzdateHm(choiceDate + choiceTime + "00"));
        }else{
            // For a stored value like yyyyMMddHHmmss, characters 0 to 7 give the date and 8 to 11
            // give HHmm; the seconds are dropped.
            choiceDate = v_alarm_dtm.substring(0,8);
            choiceTime = v_alarm_dtm.substring(8,12);
            xml_notification_date.setText(Common.getTzdateYmd(v_alarm_dtm, 5));
            xml_notification_time.setText(Common.getTzdateHm(v_alarm_dtm));
        }

        xml_notification_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                // Seeds the picker with the current choice; the padded time does not matter
                // because only year, month and day are read.
                cal.setTime(Common.getDateFromString2(choiceDate + "010100"));

                int year = cal.get(cal.YEAR);
                int month = cal.get(cal.MONTH);
                int day = cal.get(cal.DAY_OF_MONTH);

                DatePickerDialog datePicker = new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are 0-based, so month + 1 is needed: month 2 and day 5
                        // give the digits 0305 after the year.
                        choiceDate = Integer.toString(year) + String.format("%02d", (month + 1)) + String.format("%02d", day);
                        xml_notification_date.setText(Common.getTzdateYmd(choiceDate + "010100", 5));
                    }
                }, year, month, day);
                datePicker.show();
            }
        });

        xml_notification_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                // Seeds the picker from the full current choice, so it opens on the chosen hour
                // and minute.
                c.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));

                int nHour = c.get(Calendar.HOUR_OF_DAY);
                int nMinute = c.get(Calendar.MINUTE);

                TimePickerDialog tp = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePikcer, int hh, int mm) {
                        // onTimeSet gives a 24-hour hour even though the picker shows 12-hour
                        // mode, so hh 9, mm 5 becomes "0905".
                        choiceTime = String.format("%02d", hh) + String.format("%02d", mm);
                        xml_notification_time.setText(Common.getTzdateHm(choiceDate + choiceTime + "00"));
                    }
                }, nHour, nMinute, false);
                tp.show();
            }
        });

        xml_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact "Y" deletes; any other value just closes.
                if(memo_alarm_yn.equals("Y")){
                    SQLiteDatabase db = null;
                    DBHelper dbHelper = new DBHelper(getContext());
                    db = dbHelper.getWritableDatabase();

                    // Overwrites ALARM_DTM with a fixed value bound as a parameter, so the row no
                    // longer carries the previous alarm time.
                    db.execSQL("UPDATE TB_CHECK_LST " +
                            "  SET ALARM_DTM = ? " +
                            "WHERE REG_SQNO = "+ checklist_reg_sqno +
                            "  AND NOTE_REG_SQNO = "+ reg_sqno +
                            ""
                            , new String[] {
                                    "20010101010100"
                            });

                    db.close();

                    // No extras are needed: PendingIntent matching ignores extras, so the same
                    // component and request code return the registered PendingIntent, which
                    // am.cancel then removes.
                    Intent intent = new Intent(context, NoteChecklistNotificationReceiver.class);
                    PendingIntent sender = null;
                    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        sender = PendingIntent.getBroadcast(getContext(),  pending_intent_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    }else{
                        sender = PendingIntent.getBroadcast(getContext(),  pending_intent_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT );
                    }
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    am.cancel(sender);

                    onNoteChecklistNotificationDialogListener.noteChecklistNotificationDialogEvent("D", "20010101010100");
                    dismiss();
                }else {
                    // Nothing is written to the database and no alarm is touched in this branch.
                    onNoteChecklistNotificationDialogListener.noteChecklistNotificationDialogEvent("N", "20010101010100");
                    dismiss();
                }
            }
        });
        xml_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sides are parsed as numbers; a chosen time equal to now passes, while an
                // earlier one shows a message and leaves the dialog open.
                if (Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDate + choiceTime + "00")) {
                    showToast(context.getString(R.string.note_notification_register_future));
                    return;
                }

                // The alarm is scheduled before the row is updated, so the AlarmManager entry
                // exists even if the database write then fails.
                noteChecklistNotificationRegister();

                SQLiteDatabase db = null;
                DBHelper dbHelper = new DBHelper(getContext());
                db = dbHelper.getWritableDatabase();

                db.execSQL("UPDATE TB_CHECK_LST " +
                        "  SET ALARM_DTM = ? " +
                        "WHERE REG_SQNO = "+ checklist_reg_sqno +
                        "  AND NOTE_REG_SQNO = "+ reg_sqno +
                        ""
                , new String[] {
                                choiceDate + choiceTime + "00"
                        });

                db.close();

                // The listener gets the same 14-digit value that was just stored.
                onNoteChecklistNotificationDialogListener.noteChecklistNotificationDialogEvent("Y", choiceDate + choiceTime + "00");
                dismiss();
            }
        });
    }

    /**
     * Builds the broadcast that NoteChecklistNotificationReceiver turns into a notification and
     * schedules it at choiceDate + choiceTime; calling it again with the same request code
     * replaces the earlier alarm.
     */
    public void noteChecklistNotificationRegister() {
        Intent intent = new Intent(context, NoteChecklistNotificationReceiver.class);
        // These extra keys must match the ones NoteChecklistNotificationReceiver reads.
        intent.putExtra("pendingIntentId", pending_intent_sqno);
        intent.putExtra("notificationId", reg_sqno);
        intent.putExtra("notificationChecklistId", checklist_reg_sqno);
        intent.putExtra("notificationTitle", v_note_title);
        intent.putExtra("notificationContext", v_checklist_content);

        PendingIntent sender = null;
        // From Android 12, a PendingIntent must declare its mutability or creating it throws, so
        // the flag is added only there.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(getContext(),  pending_intent_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            sender = PendingIntent.getBroadcast(getContext(),  pending_intent_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        }

        // 알람 등록
        Calendar calendar = Calendar.getInstance();
        // Seconds are fixed at 00, so the alarm fires on the minute.
        calendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));

        int year = calendar.get(calendar.YEAR);
        int month = calendar.get(calendar.MONTH);
        int day = calendar.get(calendar.DAY_OF_MONTH);

        int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        // Setting back the fields just read leaves the instant unchanged, so the trigger time
        // equals the parsed timestamp.
        calendar.set(year, month, day, hour_of_day, minute, seconds);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // setAlarmClock fires at the exact time even in idle modes; the same PendingIntent is used
        // both as the alarm info's show intent and as the operation to run.
        am.setAlarmClock(
                new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender),
                sender
        );
    }

    private void showToast(String msg){
        Toast toast2 = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast2.show();
    }
    /**
     * Same as showToast, but the Handler on the calling thread's looper cancels the toast after
     * 500 ms.
     */
    private void showToast2(String msg){
        Toast toast2 = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast2.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast2.cancel();
            }
        }, 500);
    }
}
