/*
 * Tests of reminders, driven through the memo and checklist screens. Each one answers the date and
 * time pickers, then inspects the shadowed AlarmManager. It fires the scheduled alarm, checks the
 * notification that results, and follows its tap intent back into the app. A boot broadcast checks
 * which stored reminders are set again. Note reminders use the note's REG_SQNO as request code and
 * notification id, while item reminders use the item's REG_SQNO plus 500000000. Every chosen time
 * falls in nextYear, so it is in the future whatever the current date.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;
import java.util.List;

/** Reminders for memos, checklists and checklist items; their notifications; reboot. */
public class ReminderTest extends NoteBinSteps {

    /**
     * Current year plus one, so that times picked in it are always in the future. nextYear - 2 is
     * always in the past.
     */
    private final int nextYear = Integer.parseInt(Common.getCurrentYear()) + 1;
    private ShadowAlarmManager alarms;

    @Before
    public void grantNotifications() {
        // Granting the notification permission lets the receivers post. The alarm shadow is
        // fetched anew before each test, and every check below reads it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Answers the date picker and then the time picker that a reminder click opens. */
    private void pick(int year, int month0, int day, int hour, int minute) {
        // month0 is zero-based as in Calendar, so 0 is January. The looper is idled after the date
        // is accepted, because the time picker only appears once the date listener has run.
        DatePickerDialog date = latestDialog(DatePickerDialog.class);
        date.updateDate(year, month0, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = latestDialog(TimePickerDialog.class);
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Checks that exactly one alarm clock is set, at the given time, for the given receiver and request code. */
    private ShadowAlarmManager.ScheduledAlarm onlyAlarm(long at, Class<?> receiver, int requestCode) {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm is required, which also proves that clearing or moving a reminder
        // leaves no stale alarm behind.
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        assertEquals(at, alarm.getTriggerAtMs());
        // A non-null AlarmClockInfo shows that the alarm was set as an alarm clock rather than as
        // a plain alarm.
        assertNotNull(alarm.getAlarmClockInfo());
        assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(requestCode, shadowOf(alarm.operation).getRequestCode());
        return alarm;
    }

    private long at(int month0, int day, int hour, int minute) {
        // Local time in ms, with seconds at 0. For example, at(0, 15, 9, 30) is 15 January of
        // nextYear at 09:30:00, matching the stored ALARM_DTM nextYear + "0115093000".
        return new GregorianCalendar(nextYear, month0, day, hour, minute, 0).getTimeInMillis();
    }

    /** Fires the alarm and returns the notification it posts on the app's channel. */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm, int notificationId) {
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the caller expects: the memo id for notes, and
        // item + 500000000 for items.
        Notification notification = shadowOf(nm).getNotification(notificationId);
        assertNotNull("no notification", notification);
        // The channel must both be named on the notification and exist in the manager.
        assertEquals("one-channel", notification.getChannelId());
        assertNotNull(nm.getNotificationChannel("one-channel"));
        return notification;
    }

    @Test
    public void memoReminderIsSetClearedAndItsNotificationOpensTheMemo() {
        int memo = insertNote("1", "Buy milk", "two litres", 3, "N");
        MainActivity main = startNotes();
        tapRow(main.mainListFragment.xml_listview, 0);
        NoteMemoActivity screen = follow(main, NoteMemoActivity.class);

        // a time in the past is refused
        click(screen.xml_reminder_dtm_layout);
        // Two years before nextYear is surely past, so the screen refuses the time with a toast
        // and schedules nothing.
        pick(nextYear - 2, 0, 15, 9, 30);
        assertEquals(screen.getString(R.string.note_notification_register_future), ShadowToast.getTextOfLatestToast());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        click(screen.xml_reminder_dtm_layout);
        pick(nextYear, 0, 15, 9, 30);
        onlyAlarm(at(0, 15, 9, 30), NoteNotificationReceiver.class, memo);
        assertEquals("Y", noteValue("ALARM_YN", memo));
        // ALARM_DTM is stored as year, month, day, hour, minute, second: 15 January, 09:30:00.
        assertEquals(nextYear + "0115093000", noteValue("ALARM_DTM", memo));

        // Clearing must cancel the alarm as well as reset ALARM_YN.
        click(screen.xml_clear_layout);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("N", noteValue("ALARM_YN", memo));

        click(screen.xml_reminder_dtm_layout);
        pick(nextYear, 1, 2, 18, 5);
        Notification notification = fire(onlyAlarm(at(1, 2, 18, 5), NoteNotificationReceiver.class, memo), memo);
        assertEquals("Buy milk", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("two litres", notification.extras.getString(Notification.EXTRA_TEXT));

        // a tap starts the app on MainActivity, which opens the memo
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A cold start: a new MainActivity is built from the tapped intent, rather than the one
        // already running.
        MainActivity started = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        NoteMemoActivity opened = follow(started, NoteMemoActivity.class);
        assertEquals(memo, opened.reg_sqno);
        assertEquals("Buy milk", opened.xml_todo_title.getText().toString());
    }

    @Test
    public void checklistAndItemRemindersAreSetClearedAndTheItemNotificationOpensTheChecklist() {
        int note = insertNote("2", "Trip", "passport", 3, "N");
        int item = insertCheckItem(note, "passport", null);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        clickMenu(main, R.id.action_money_note);
        tapRow(main.mainListFragment.xml_listview, 0);
        NoteChecklistActivity screen = follow(main, NoteChecklistActivity.class);

        // the checklist's own reminder
        click(screen.xml_reminder_dtm_layout);
        pick(nextYear, 2, 3, 7, 0);
        onlyAlarm(at(2, 3, 7, 0), NoteNotificationReceiver.class, note);
        assertEquals(nextYear + "0303070000", noteValue("ALARM_DTM", note));
        click(screen.xml_clear_layout);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("N", noteValue("ALARM_YN", note));

        // an item's reminder: item menu -> reminder, then the bell clears it
        View row = screen.xml_recyclerview.findViewHolderForAdapterPosition(0).itemView;
        click(row.findViewById(R.id.xml_more_icon_layout));
        click(latestDialog(NoteChecklistDialog.class).findViewById(R.id.xml_checklist_notification_layout));
        pick(nextYear, 3, 4, 8, 15);
        // The item's request code is its REG_SQNO plus 500000000, which keeps it apart from note
        // alarms that use a plain REG_SQNO.
        onlyAlarm(at(3, 4, 8, 15), NoteChecklistNotificationReceiver.class, item + 500000000);
        String itemAlarm = "SELECT ALARM_DTM FROM TB_CHECK_LST WHERE REG_SQNO = ?";
        assertEquals(nextYear + "0404081500", queryString(itemAlarm, String.valueOf(item)));
        // the bell moves it to 9:45, and the row keeps the new time for its next bind
        click(row.findViewById(R.id.xml_notification_icon_layout));
        NoteChecklistNotificationDialog bell = latestDialog(NoteChecklistNotificationDialog.class);
        click(bell.findViewById(R.id.xml_notification_time_layout));
        TimePickerDialog time = latestDialog(TimePickerDialog.class);
        time.updateTime(9, 45);
        // No idle follows this click; the OK click, made through click, idles afterwards.
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(bell.findViewById(R.id.xml_button_ok));
        onlyAlarm(at(3, 4, 9, 45), NoteChecklistNotificationReceiver.class, item + 500000000);
        // The adapter's in-memory item must carry 09:45 as well, so a rebind of the row shows the
        // moved time.
        assertEquals(nextYear + "0404094500", screen.adapter.getArrayList().get(0).get_alarm_dtm());
        click(row.findViewById(R.id.xml_notification_icon_layout));
        click(latestDialog(NoteChecklistNotificationDialog.class).findViewById(R.id.xml_button_cancel));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Cancelling from the bell stores this fixed value rather than clearing the column. The
        // boot test seeds the same value as a cleared item.
        assertEquals("20010101010100", queryString(itemAlarm, String.valueOf(item)));

        click(row.findViewById(R.id.xml_more_icon_layout));
        click(latestDialog(NoteChecklistDialog.class).findViewById(R.id.xml_checklist_notification_layout));
        pick(nextYear, 3, 5, 8, 15);
        Notification notification = fire(onlyAlarm(at(3, 5, 8, 15), NoteChecklistNotificationReceiver.class, item + 500000000), item + 500000000);
        assertEquals("Trip", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("passport", notification.extras.getString(Notification.EXTRA_TEXT));

        // a tap while the app runs reaches MainActivity.onNewIntent, which opens the checklist at the item
        mainController.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        NoteChecklistActivity opened = follow(main, NoteChecklistActivity.class);
        assertEquals(3, opened.itemview_ds);
        assertEquals(note, opened.reg_sqno);
        assertEquals(item, opened.checklist_reg_sqno);
        assertEquals("Trip", opened.xml_note_title.getText().toString());
    }

    @Test
    public void bootSetsAgainOnlyFutureRemindersOfLiveNotes() {
        // Both stamps mean 1 June at 12:00:00; one is in nextYear, the other two years before it.
        String future = nextYear + "0601120000";
        String past = (nextYear - 2) + "0601120000";
        int memo = insertNote("1", "future", "x", 3, "N");
        int pastMemo = insertNote("1", "past", "x", 3, "N");
        int binned = insertNote("1", "binned", "x", 3, "Y");
        int cleared = insertNote("1", "cleared", "x", 3, "N");
        int list = insertNote("2", "list", "x", 3, "N");
        // Of everything seeded here, only this item and memo are expected back after boot.
        // pastMemo is in the past, cleared has ALARM_YN 'N', the second item holds the cleared
        // value, and binned was inserted with a last argument of "Y".
        int item = insertCheckItem(list, "item", future);
        insertCheckItem(list, "cleared item", "20010101010100");
        exec("UPDATE TB_NOTE_DTL SET ALARM_YN = 'Y', ALARM_DTM = ? WHERE REG_SQNO IN (?, ?)", future, memo, binned);
        exec("UPDATE TB_NOTE_DTL SET ALARM_YN = 'Y', ALARM_DTM = ? WHERE REG_SQNO = ?", past, pastMemo);
        exec("UPDATE TB_NOTE_DTL SET ALARM_YN = 'N', ALARM_DTM = '20010101010100' WHERE REG_SQNO = ?", cleared);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the boot receiver run and set its alarms before they are read.
        ShadowLooper.idleMainLooper();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // Month 5 is June, which matches the "0601120000" part of future.
        long when = new GregorianCalendar(nextYear, 5, 1, 12, 0, 0).getTimeInMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(when, alarm.getTriggerAtMs());
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            // The order of scheduled alarms is not assumed, so each alarm is checked according to
            // its receiver class.
            if (fires.getComponent().getClassName().equals(NoteNotificationReceiver.class.getName())) {
                assertEquals(memo, shadowOf(alarm.operation).getRequestCode());
                assertEquals(memo, fires.getIntExtra("notificationId", 0));
            } else {
                assertEquals(NoteChecklistNotificationReceiver.class.getName(), fires.getComponent().getClassName());
                assertEquals(item + 500000000, shadowOf(alarm.operation).getRequestCode());
                // The item alarm's intent carries the plain item id and its text, while its
                // request code carries the offset.
                assertEquals(item, fires.getIntExtra("notificationChecklistId", 0));
                assertEquals("item", fires.getStringExtra("notificationContext"));
            }
        }
    }
}
