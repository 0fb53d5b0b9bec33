/*
 * Re-schedules every future note alarm and checklist alarm stored in SQLite whenever this receiver
 * gets a broadcast, so reminders exist again in AlarmManager. onReceive runs two queries and, for
 * each row, copies its columns into the instance fields before calling the matching register
 * method, which reads only those fields; that order is required. Note alarms use the note's
 * REG_SQNO as request code, and checklist alarms use the item's REG_SQNO plus the same offset as
 * NoteChecklistNotificationDialog, so later cancels from the dialog hit the same PendingIntent.
 */
package com.talnolix.android.moneynote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Calendar;

public class NoteNotificationBootReceiver extends BroadcastReceiver {
    /**
     * Filled on each onReceive so the register methods can build intents without taking
     * parameters.
     */
    Context mContext;
    int v_reg_sqno;
    int v_checklist_reg_sqno;
    /**
     * Request code for the checklist alarm being registered; set only in the second loop.
     */
    int v_pending_intent_id;
    String v_viewpager_ds;
    String v_note_type;
    String v_note_title;
    String v_note_content;
    String v_alarm_yn;
    String v_alarm_dtm;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("aaaa","bbbbbbb");
        mContext = context;

        SQLiteDatabase db = null;
        DBHelper dbHelper = new DBHelper(mContext);
        db = dbHelper.getWritableDatabase();

        // Note alarms: live notes in live folders with ALARM_YN = 'Y' and a time later than now,
        // compared as text, which orders fixed-width digit timestamps in time order.
        String _sql = "SELECT A.REG_SQNO " +
                "     , A.VIEWPAGER_DS " +
                "     , A.NOTE_TYPE " +
                "     , CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
                "     , A.NOTE_CONTENT " +
                "     , A.ALARM_YN " +
                "     , A.ALARM_DTM " +
                "  FROM TB_NOTE_DTL A " +
                "     , TB_FOLDER_BSC B " +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO " +
                "   AND A.DEL_YN = 'N' " +
                "   AND B.DEL_YN = 'N' " +
                "   AND A.ALARM_YN = 'Y' " +
                "   AND A.ALARM_DTM > '"+ Common.getCurrentDateTime() +"'" +
                "";

        Cursor cursor = db.rawQuery(_sql, null);

        // Each iteration overwrites every field before registering, so no value from the previous
        // row leaks into the next alarm.
        while (cursor.moveToNext()) {
            v_reg_sqno = cursor.getInt(0);
            v_viewpager_ds = cursor.getString(1);
            v_note_type = cursor.getString(2);
            v_note_title = cursor.getString(3);
            v_note_content = cursor.getString(4);
            v_alarm_yn = cursor.getString(5);
            v_alarm_dtm = cursor.getString(6);
            noteNotificationRegister();
        }
        cursor.close();

        // Checklist alarms are chosen by their own ALARM_DTM alone; A.ALARM_YN is selected but
        // does not filter these rows.
        _sql = "SELECT A.REG_SQNO " +
                "     , A.VIEWPAGER_DS " +
                "     , A.NOTE_TYPE " +
                "     , CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
                "     , C.CHECK_CONTENT " +
                "     , A.ALARM_YN " +
                "     , C.ALARM_DTM " +
                "     , C.REG_SQNO " +
                "  FROM TB_NOTE_DTL A " +
                "     , TB_FOLDER_BSC B " +
                "     , TB_CHECK_LST C " +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO " +
                "   AND A.REG_SQNO = C.NOTE_REG_SQNO " +
                "   AND A.DEL_YN = 'N' " +
                "   AND B.DEL_YN = 'N' " +
                "   AND C.ALARM_DTM > '"+ Common.getCurrentDateTime() +"'" +
                "";
        cursor = db.rawQuery(_sql, null);

        while (cursor.moveToNext()) {
            v_reg_sqno = cursor.getInt(0);
            v_viewpager_ds = cursor.getString(1);
            v_note_type = cursor.getString(2);
            v_note_title = cursor.getString(3);
            // The checklist item's text goes into v_note_content, which becomes the notification
            // body.
            v_note_content = cursor.getString(4);
            v_alarm_yn = cursor.getString(5);
            v_alarm_dtm = cursor.getString(6);
            v_checklist_reg_sqno = cursor.getInt(7);
            // Must match the dialog's request code or its delete button cannot cancel an alarm
            // registered here.
            v_pending_intent_id = v_checklist_reg_sqno + 500000000;
            noteChecklistNotificationRegister();
        }

        cursor.close();
        db.close();
    }

    /**
     * Schedules a broadcast to NoteNotificationReceiver at v_alarm_dtm with the note's REG_SQNO as
     * request code; a second call for the same note replaces the first alarm.
     */
    public void noteNotificationRegister() {
        Intent intent = new Intent(mContext, NoteNotificationReceiver.class);
        intent.putExtra("notificationId", v_reg_sqno);
        intent.putExtra("notificationTitle", v_note_title);
        intent.putExtra("notificationContext", v_note_content);

        PendingIntent sender = null;
        // From Android 12, a PendingIntent must declare its mutability or creating it throws.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(mContext,  v_reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            sender = PendingIntent.getBroadcast(mContext,  v_reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        }

        // 알람 등록
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Common.getDateFromString2(v_alarm_dtm));

        int year = calendar.get(calendar.YEAR);
        int month = calendar.get(calendar.MONTH);
        int day = calendar.get(calendar.DAY_OF_MONTH);

        int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        // Setting back the fields just read leaves the instant unchanged, so the trigger time is
        // the parsed v_alarm_dtm.
        calendar.set(year, month, day, hour_of_day, minute, seconds);

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // setAlarmClock fires at the exact time even in idle modes, with the same PendingIntent as
        // show intent and operation.
        am.setAlarmClock(
                new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender),
                sender
        );
    }

    /**
     * Schedules a checklist alarm the same way NoteChecklistNotificationDialog does: same extra
     * keys, same receiver and same request code, so the two produce interchangeable alarms.
     */
    public void noteChecklistNotificationRegister() {
        Intent intent = new Intent(mContext, NoteChecklistNotificationReceiver.class);
        intent.putExtra("pendingIntentId", v_pending_intent_id);
        intent.putExtra("notificationId", v_reg_sqno);
        intent.putExtra("notificationChecklistId", v_checklist_reg_sqno);
        intent.putExtra("notificationTitle", v_note_title);
        intent.putExtra("notificationContext", v_note_content);

        PendingIntent sender = null;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(mContext,  v_pending_intent_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            sender = PendingIntent.getBroadcast(mContext,  v_pending_intent_id, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        }

        // 알람 등록
        Calendar calendar = Calendar.getInstance();
        // v_alarm_dtm comes straight from TB_CHECK_LST.ALARM_DTM and must be in the form
        // Common.getDateFromString2 parses.
        calendar.setTime(Common.getDateFromString2(v_alarm_dtm));

        int year = calendar.get(calendar.YEAR);
        int month = calendar.get(calendar.MONTH);
        int day = calendar.get(calendar.DAY_OF_MONTH);

        int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        calendar.set(year, month, day, hour_of_day, minute, seconds);

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // Exact alarm shown to the user as an alarm clock; it replaces any alarm already set with
        // this request code.
        am.setAlarmClock(
                new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender),
                sender
        );
    }
}
