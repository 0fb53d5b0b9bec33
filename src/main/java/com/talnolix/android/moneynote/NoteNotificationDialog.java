/*
 * Lets the user pick a date and time for a note's reminder, saves it to TB_NOTE_DTL.ALARM_DTM, and
 * schedules or cancels an AlarmManager alarm-clock broadcast to NoteNotificationReceiver. onCreate
 * themes the views with color1 and loads the note's content and stored alarm from SQLite. It then
 * seeds choiceDate (8 digits) and choiceTime (4 digits) either from now or from the stored value.
 * The date and time pickers overwrite those two fields. OK joins them with "00", rejects a past
 * moment, schedules through noteNotificationRegister, and saves. The caller learns the outcome
 * through NoteNotificationDialogListener: Y with the saved value, D after an existing alarm is
 * deleted, N for a plain cancel.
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
import android.os.Build;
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

public class NoteNotificationDialog extends Dialog {
    LinearLayout xml_notification_title_layout;
    LinearLayout xml_notification_date_layout;
    TextView xml_notification_date;
    LinearLayout xml_notification_time_layout;
    TextView xml_notification_time;
    LinearLayout xml_button_close_layout;
    Button xml_button_cancel;
    Button xml_button_ok;

    Context context;
    /**
     * Hex color string given to Color.parseColor for the title bar, both buttons and the gradient
     * layer; a string parseColor cannot read throws in onCreate.
     */
    String color1;
    /**
     * "N" picks the Cancel label in onCreate; at click time only "Y" makes that button delete the
     * stored alarm.
     */
    String memo_alarm_yn;
    /**
     * Row key of the note in TB_NOTE_DTL, also used as the PendingIntent request code and passed
     * as the notification id, so each note has its own alarm.
     */
    int reg_sqno;

    String v_note_title;
    String v_note_content;
    String v_alarm_dtm;
    /**
     * Picked date as year plus two-digit month and day, and picked time as HHmm; wherever a full
     * date-time is needed they are joined with a trailing "00".
     */
    String choiceDate;
    String choiceTime;

    private NoteNotificationDialogListener onNoteNotificationDialogListener;

    public interface NoteNotificationDialogListener {
        /**
         * pflag is "Y", "D" or "N" as set by the button handlers; pdatetime is the value written
         * to ALARM_DTM, or the fixed constant for D and N.
         */
        void noteNotificationDialogEvent(String pflag, String pdatetime);
    }

    public NoteNotificationDialog(Context context, String color1, int reg_sqno, String memo_alarm_yn, NoteNotificationDialogListener listener) {
        super(context);
        this.context = context;
        this.color1 = color1;
        this.reg_sqno = reg_sqno;
        this.memo_alarm_yn = memo_alarm_yn;
        this.onNoteNotificationDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_notification_dialog);

        xml_notification_title_layout = (LinearLayout)findViewById(R.id.xml_notification_title_layout);
        xml_notification_date_layout = (LinearLayout)findViewById(R.id.xml_notification_date_layout);
        xml_notification_date = (TextView)findViewById(R.id.xml_notification_date);
        xml_notification_time_layout = (LinearLayout)findViewById(R.id.xml_notification_time_layout);
        xml_notification_time = (TextView)findViewById(R.id.xml_notification_time);
        xml_button_close_layout = (LinearLayout)findViewById(R.id.xml_button_close_layout);
        xml_button_cancel = (Button)findViewById(R.id.xml_button_cancel);
        xml_button_ok = (Button)findViewById(R.id.xml_button_ok);

        xml_notification_title_layout.setBackgroundColor(Color.parseColor(color1));

        xml_notification_date_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_notification_time_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_button_close_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_button_cancel.setBackgroundColor(Color.parseColor(color1));
        xml_button_ok.setBackgroundColor(Color.parseColor(color1));
        xml_notification_date.setTextColor(Color.parseColor("#424242"));
        xml_notification_time.setTextColor(Color.parseColor("#424242"));
        // Tints the gradient layer of this loaded state_pressed_button1 with color1.
        LayerDrawable layerDrawable = (LayerDrawable)context.getResources().getDrawable(R.drawable.state_pressed_button1);
        //set gradient layer's color
        GradientDrawable gradientDrawble = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
        gradientDrawble.setColor(Color.parseColor(color1));

        // Pressed shows state_pressed_button1_1, any other state shows state_pressed_button1; this
        // replaces the flat color1 background set just above.
        StateListDrawable drawable1 = new StateListDrawable();
        drawable1.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1_1));
        drawable1.addState(new int[]{-android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1));
        xml_button_cancel.setBackground(drawable1);

        StateListDrawable drawable2 = new StateListDrawable();
        drawable2.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1_1));
        drawable2.addState(new int[]{-android.R.attr.state_pressed}, context.getResources().getDrawable(R.drawable.state_pressed_button1));
        xml_button_ok.setBackground(drawable2);

        // A note without an alarm gets a Cancel button; any other value labels it Delete.
        if (memo_alarm_yn.equals("N")) {
            xml_button_cancel.setText(context.getString(R.string.common_cancel));
        } else {
            xml_button_cancel.setText(context.getString(R.string.common_delete));
        }

        // Reads the note to fill the notification text and, for an existing alarm, the stored
        // ALARM_DTM.
        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        String selectQuery = "";
        // The join with TB_FOLDER_BSC and both DEL_YN filters mean a deleted note, or one in a
        // deleted folder, returns no row.
        selectQuery = "SELECT CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE \n" +
                "    , A.NOTE_CONTENT AS NOTE_CONTENT \n" +
                "    , A.ALARM_DTM \n" +
                " FROM TB_NOTE_DTL A \n" +
                "    , TB_FOLDER_BSC B\n" +
                "WHERE A.FOLDER_REG_SQNO = B.REG_SQNO\n" +
                "  AND A.DEL_YN = 'N'\n" +
                "  AND B.DEL_YN = 'N'\n" +
                "  AND A.REG_SQNO = " + reg_sqno;
        Cursor tmpcur = sqLiteDatabase.rawQuery(selectQuery, null);
        tmpcur.moveToFirst();
        try {
            // The alarm's title is always the app name; column 0 (NOTE_TITLE) is never read, only
            // columns 1 and 2.
            v_note_title = context.getString(R.string.app_name);
            // With no row, getString throws and the catch leaves v_note_content and v_alarm_dtm
            // null.
            v_note_content = tmpcur.getString(1);
            v_alarm_dtm = tmpcur.getString(2);
        } catch (Exception e) {
        }
        tmpcur.close();
        sqLiteDatabase.close();

        // Without an alarm the pickers start at the current date and time; otherwise ALARM_DTM's
        // first 8 characters become the date and the next 4 the time, dropping the trailing
        // seconds.
        if (memo_alarm_yn.equals("N")) {
            choiceDate = Common.getCurrentDate();
            choiceTime = Common.getCurrentTime2();
            // The "010100" suffix pads the 8-digit date out to the 14-character form the Common
            // formatters receive elsewhere; only the date part is shown.
            xml_notification_date.setText(Common.getTzdateYmd(choiceDate + "010100", 4) + " (" + Common.getDayOfWeek(choiceDate) + ")");
            xml_notification_time.setText(Common.getTzdateHm(choiceDate + choiceTime + "00"));
        } else {
            choiceDate = v_alarm_dtm.substring(0, 8);
            choiceTime = v_alarm_dtm.substring(8, 12);
            xml_notification_date.setText(Common.getTzdateYmd(v_alarm_dtm, 4) + " (" + Common.getDayOfWeek(v_alarm_dtm.substring(0, 8)) + ")");
            xml_notification_time.setText(Common.getTzdateHm(v_alarm_dtm));
        }

        xml_notification_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date picker on the current choiceDate; Calendar.MONTH is zero-based,
                // the same base DatePickerDialog takes.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(Common.getDateFromString2(choiceDate + "010100"));
                final int year = calendar.get(Calendar.YEAR);
                final int month_of_year = calendar.get(Calendar.MONTH);
                final int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so monthOfYear 2 and dayOfMonth 5 end the
                        // string in "0305"; choiceTime is left as it was.
                        choiceDate = Integer.toString(year) + String.format("%02d", (monthOfYear + 1)) + String.format("%02d", dayOfMonth);
                        xml_notification_date.setText(Common.getTzdateYmd(choiceDate + "010100", 4) + " (" + Common.getDayOfWeek(choiceDate) + ")");
                    }
                }, year, month_of_year, day_of_month).show();
            }
        });

        xml_notification_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();
                // Seeds the time picker from the full current choice so it opens on the hour and
                // minute already picked.
                calendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));
                final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                final int currentMinute = calendar.get(Calendar.MINUTE);

                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // hourOfDay is 0 to 23 even though the picker shows 12-hour time (false
                        // below), so 9:07 PM becomes "2107".
                        choiceTime = String.format("%02d", hourOfDay) + String.format("%02d", minute);
                        xml_notification_time.setText(Common.getTzdateHm(choiceDate + choiceTime + "00"));
                    }
                }, currentHour, currentMinute, false).show();
            }
        });

        xml_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Y" means an alarm exists, so it is cleared in the database, cancelled in
                // AlarmManager and reported as D; any other value only reports N and closes.
                if (memo_alarm_yn.equals("Y")) {
                    DBHelper dbHelper = new DBHelper(getContext());
                    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

                    String updateQuery = "";
                    // Overwrites ALARM_DTM with the fixed constant, the same value handed to the
                    // listener below.
                    updateQuery = "UPDATE TB_NOTE_DTL   \n" +
                            "   SET ALARM_DTM = ?\n" +
                            " WHERE REG_SQNO = " + reg_sqno;
                    sqLiteDatabase.execSQL(updateQuery,
                            new String[]{"20010101010100"});
                    sqLiteDatabase.close();

                    // Cancelling needs a PendingIntent matching the one from
                    // noteNotificationRegister: the same receiver class and request code reg_sqno.
                    // Extras take no part in Intent matching, so none are added.
                    Intent intent = new Intent(context, NoteNotificationReceiver.class);
                    PendingIntent pendingIntent2;
                    // From Android 12 (S) a mutability flag must be given when creating a
                    // PendingIntent; FLAG_UPDATE_CURRENT reuses a matching one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent2 = PendingIntent.getBroadcast(getContext(), reg_sqno, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        pendingIntent2 = PendingIntent.getBroadcast(getContext(), reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    alarmManager2.cancel(pendingIntent2);

                    onNoteNotificationDialogListener.noteNotificationDialogEvent("D", "20010101010100");

                    closeDialog();
                } else {
                    onNoteNotificationDialogListener.noteNotificationDialogEvent("N", "20010101010100");
                    closeDialog();
                }
            }
        });

        xml_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current date-time string and the choice are compared as longs; only a
                // strictly smaller choice is rejected, and rejection leaves the dialog open for
                // another pick.
                if (Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDate + choiceTime + "00")) {
                    showToast(getContext().getString(R.string.note_notification_register_future));
                } else {
                    // The alarm is scheduled first, then ALARM_DTM is saved and the listener told
                    // with the same 14-digit value.
                    noteNotificationRegister();

                    DBHelper dbHelper = new DBHelper(getContext());
                    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

                    String updateQuery = "";
                    updateQuery = "UPDATE TB_NOTE_DTL   \n" +
                            "   SET ALARM_DTM = ?\n" +
                            " WHERE REG_SQNO = " + reg_sqno;
                    sqLiteDatabase.execSQL(updateQuery,
                            new String[]{choiceDate + choiceTime + "00"});
                    sqLiteDatabase.close();

                    onNoteNotificationDialogListener.noteNotificationDialogEvent("Y", choiceDate + choiceTime + "00");

                    closeDialog();
                }
            }
        });
    }

    /**
     * Schedules an alarm-clock broadcast to NoteNotificationReceiver at choiceDate plus
     * choiceTime, carrying reg_sqno, the title and the note content under the keys the receiver
     * reads. Reusing reg_sqno as request code with FLAG_UPDATE_CURRENT means rescheduling a note
     * replaces its earlier alarm and extras instead of adding a second one.
     */
    public void noteNotificationRegister() {
        Intent intent = new Intent(context, NoteNotificationReceiver.class);
        intent.putExtra("notificationId", reg_sqno);
        intent.putExtra("notificationTitle", v_note_title);
        intent.putExtra("notificationContext", v_note_content);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(getContext(), reg_sqno, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(getContext(), reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // AlarmClockInfo takes the trigger time in epoch milliseconds; the same PendingIntent is
        // both the alarm's show intent and the operation fired.
        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(),
                pendingIntent);

        alarmManager.setAlarmClock(alarmClockInfo,
                pendingIntent);
    }

    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms through a Handler bound to the calling
     * thread's Looper.
     */
    private void showToast2(String str) {
        final Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    private void closeDialog() {
        dismiss();
    }
}
