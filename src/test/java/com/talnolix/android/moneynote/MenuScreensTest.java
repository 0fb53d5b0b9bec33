/*
 * Covers the settings screen, setting, checking and removing the password, backup sharing and
 * restore, theme colours and the licence page. Static helpers idle the looper before reading the
 * latest dialog, pick a row from the single-choice AlertDialog a setting opens, and read the
 * toolbar's ColorDrawable colour. Tests reach each screen through clickMenu and follow. They then
 * check the settings table, shared preferences, started intents, result intents or view text.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Settings, password, backup and restore, theme colours, licence page. */
public class MenuScreensTest extends AppTest {

    static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps one row of the single-choice list of the AlertDialog the click opened. */
    static void choose(Activity activity, int layoutId, int position) {
        activity.findViewById(layoutId).performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        // Passes a null view; the dialog's item listener receives the position as both position
        // and id. The looper is idled so the dismissal and screen refresh have run when choose
        // returns.
        dialog.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    static int toolbarColor(Activity activity) {
        // Casts the toolbar background to ColorDrawable, which holds only while the toolbar is
        // painted with a plain colour.
        return ((ColorDrawable) ((Toolbar) activity.findViewById(R.id.app_toolbar)).getBackground()).getColor();
    }

    @Test
    public void settingsChangeTheMoneyScreens() {
        db().execSQL("INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) VALUES (?, ?, ?, ?, CAST(? AS INTEGER), ?, ?)",
                new Object[]{"I", "20240910", "120000", "1234.5", "1", "", "20240910120000"});
        // Keeps its own controller so that pause and resume later reload this same MainActivity
        // after the settings change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        clickMenu(main, R.id.action_settings);
        MenuSettingsActivity settings = follow(main, MenuSettingsActivity.class);

        choose(settings, R.id.xml_decimal_separator_layout, 1);
        assertEquals("1.234,56", settings.xml_decimal_separator.getText().toString());
        choose(settings, R.id.xml_week_start_day_layout, 1);
        assertEquals(settings.getString(R.string.setting_week_start_monday), settings.xml_week_start_day.getText().toString());
        choose(settings, R.id.xml_startScreen_layout, 1);
        assertEquals("1", setting("SETTING_START_SCREEN"));

        settings.findViewById(R.id.xml_currency_layout).performClick();
        Dialog currency = latestDialog();
        assertTrue(currency instanceof CurrencyDialog);
        ((EditText) currency.findViewById(R.id.xml_currency_symbol)).setText("€");
        // Placing the symbol at the end with the comma decimal separator gives the example
        // "1.234,56€".
        currency.findViewById(R.id.xml_radio_button_end).performClick();
        assertEquals("1.234,56€", ((TextView) currency.findViewById(R.id.xml_currency_example)).getText().toString());
        currency.findViewById(R.id.xml_button_save).performClick();
        assertFalse(currency.isShowing());
        assertEquals("€", settings.xml_currency_symbol.getText().toString());

        // back on the main screen: September 2024 began on a Sunday
        settings.finish();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // The current month has no income, so the sum is "0€" and the trailing symbol also applies
        // to zero.
        assertEquals("0€", main.mainListFragment.xml_inc_sum.getText().toString());
        clickMenu(main, R.id.action_select_month);
        Dialog ym = latestDialog();
        // Steps back a year until the label reads the seeded entry's year, then the 09 cell picks
        // its month.
        while (!((TextView) ym.findViewById(R.id.xml_bas_yy)).getText().toString().equals("2024")) {
            ym.findViewById(R.id.xml_img_left_bas_yy).performClick();
        }
        ym.findViewById(R.id.xml_basym_09).performClick();
        // The stored 1234.5 shows as "1.234,5€", with no padding to the two decimals of the
        // example.
        assertEquals("1.234,5€", main.mainListFragment.xml_inc_sum.getText().toString());
        main.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        MainCalendarFragment calendar = main.mainCalendarFragment;
        assertEquals("1.234,5€", calendar.xml_inc_sum.getText().toString());
        // With Monday as week start, the Sunday header holds value_day_week2 and the Saturday
        // header value_day_week1.
        assertEquals(main.getString(R.string.value_day_week2), calendar.xml_dow_sun.getText().toString());
        assertEquals(main.getString(R.string.value_day_week1), calendar.xml_dow_sat.getText().toString());
        // Cell 5 is outside the month and cell 6 is day 1. The 10th is therefore at cell 6 + 9 =
        // 15, which carries the 1234.5 income.
        assertFalse(calendar.arrayDay.get(5).get_in_month());
        assertEquals("1", calendar.arrayDay.get(6).getDay());
        assertEquals("20240910", calendar.arrayDay.get(15).get_ocu_dt());
        assertEquals(1234.5, calendar.arrayDay.get(15).get_dt_inc_sum(), 0.0);

        // the next start opens on the money calendar
        MainActivity next = startMain();
        // SETTING_START_SCREEN "1" makes a new MainActivity open in money mode on the calendar
        // page.
        assertEquals("M", next.moneyNoteDs);
        assertEquals(1, next.viewPager.getCurrentItem());
    }

    @Test
    public void passwordIsSetCheckedAtStartAndRemoved() {
        MainActivity main = startMain();
        clickMenu(main, R.id.action_password);
        MenuPasswordActivity cancelled = follow(main, MenuPasswordActivity.class);
        cancelled.xml_button_cancel.performClick();
        assertTrue(cancelled.isFinishing());

        clickMenu(main, R.id.action_password);
        MenuPasswordActivity set = follow(main, MenuPasswordActivity.class);
        StartScreenTest.press(set, "1234");
        assertEquals(set.getString(R.string.password_enter_password_again), set.xml_password_label.getText().toString());
        StartScreenTest.press(set, "1235");
        assertEquals(set.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(set.getString(R.string.password_enter_password), set.xml_password_label.getText().toString());
        assertFalse(set.isFinishing());
        StartScreenTest.press(set, "12");
        set.xml_button_delete.performClick();
        StartScreenTest.press(set, "584");
        StartScreenTest.press(set, "1584");
        assertTrue(set.isFinishing());
        assertEquals("Y", StartScreenTest.prefs().getString("passwordSetYN", null));
        assertEquals("1584", StartScreenTest.prefs().getString("passwordValue", null));

        // the next start asks for it and lets the right one in
        MainActivity next = startMain();
        // With a password set, the next start launches MenuPasswordActivity. The right code
        // finishes it with passwordCertifiedYN "Y", and handing that result back keeps
        // MainActivity open.
        MenuPasswordActivity check = follow(next, MenuPasswordActivity.class);
        StartScreenTest.press(check, "1584");
        assertTrue(check.isFinishing());
        assertEquals("Y", Shadows.shadowOf(check).getResultIntent().getStringExtra("passwordCertifiedYN"));
        Shadows.shadowOf(next).receiveResult(check.getIntent(), Shadows.shadowOf(check).getResultCode(), Shadows.shadowOf(check).getResultIntent());
        assertFalse(next.isFinishing());

        // removal needs the right one too
        clickMenu(next, R.id.action_password);
        MenuPasswordActivity remove = follow(next, MenuPasswordActivity.class);
        // Once a password is set, passwordDs takes the second value and the screen works in
        // removal mode. A wrong code shows password_invalid and keeps passwordSetYN "Y". The right
        // code sets it to "N", and the next start launches nothing.
        assertEquals("해제", remove.passwordDs);
        StartScreenTest.press(remove, "0000");
        assertEquals(remove.getString(R.string.password_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals("Y", StartScreenTest.prefs().getString("passwordSetYN", null));
        StartScreenTest.press(remove, "1584");
        assertTrue(remove.isFinishing());
        assertEquals("N", StartScreenTest.prefs().getString("passwordSetYN", null));
        assertEquals(null, Shadows.shadowOf(startMain()).getNextStartedActivity());
    }

    @Test
    public void backupSharesMnDbAndRestoreReplacesIt() throws Exception {
        MainActivity main = startMain();
        clickMenu(main, R.id.action_backup_restore);
        MenuBackupRestoreActivity screen = follow(main, MenuBackupRestoreActivity.class);
        File mnDb = screen.getDatabasePath("MN.db");

        screen.findViewById(R.id.xml_google_backup).performClick();
        Intent chooser = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talnolix.android.moneynote.fileprovider", shared.getAuthority());
        // Querying the shared URI should report the display name MN.db and the same size as the
        // database file.
        Cursor file = screen.getContentResolver().query(shared, null, null, null, null);
        assertTrue(file.moveToFirst());
        assertEquals("MN.db", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(mnDb.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        file.close();

        // the picked backup: a copy of MN.db with one more entry
        File picked = new File(screen.getCacheDir(), "picked.db");
        Files.copy(mnDb.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase backupDb = SQLiteDatabase.openDatabase(picked.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        backupDb.execSQL("INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) VALUES (?, ?, ?, ?, CAST(? AS INTEGER), ?, ?)",
                new Object[]{"E", "20240101", "090000", "77", "1", "restored", "20240101090000"});
        backupDb.close();

        screen.findViewById(R.id.xml_google_restore).performClick();
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The result goes to the GET_CONTENT pick wrapped in the chooser. The confirmation dialog
        // appears, and the count of 0 shows nothing is copied before the positive button.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals("0", queryString("SELECT COUNT(*) FROM TB_INC_EXP_DTL"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("restored", queryString("SELECT OCU_CTNT FROM TB_INC_EXP_DTL"));
        assertEquals(screen.getString(R.string.common_message_restored), ShadowToast.getTextOfLatestToast());

        // a later pick that cannot be read restores nothing
        screen.findViewById(R.id.xml_google_restore).performClick();
        pick = Shadows.shadowOf(screen).getNextStartedActivity();
        // A URI to a file that does not exist opens no new dialog, so the latest dialog is still
        // the earlier confirmation.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(screen.getCacheDir(), "gone.db"))));
        assertSame(confirm, latestDialog());
    }

    @Test
    public void themeColoursShowOnEveryScreen() {
        MainActivity main = startMain();
        clickMenu(main, R.id.action_theme);
        Dialog theme = latestDialog();
        assertTrue(theme instanceof ThemeDialog);
        // Colour 07 closes the dialog and stores COLOR1 and COLOR2. The toolbar takes COLOR1 and
        // the status bar COLOR2, and screens opened afterwards use the same pair.
        theme.findViewById(R.id.xml_color_07).performClick();
        assertFalse(theme.isShowing());
        assertEquals("#419644", setting("COLOR1"));
        assertEquals("#37803A", setting("COLOR2"));
        assertEquals(Color.parseColor("#419644"), toolbarColor(main));
        assertEquals(Color.parseColor("#37803A"), main.getWindow().getStatusBarColor());

        clickMenu(main, R.id.action_settings);
        MenuSettingsActivity settings = follow(main, MenuSettingsActivity.class);
        assertEquals(Color.parseColor("#419644"), toolbarColor(settings));
        assertEquals(Color.parseColor("#37803A"), settings.getWindow().getStatusBarColor());
        clickMenu(main, R.id.action_backup_restore);
        assertEquals(Color.parseColor("#419644"), toolbarColor(follow(main, MenuBackupRestoreActivity.class)));
        clickMenu(main, R.id.action_trash);
        assertEquals(Color.parseColor("#419644"), toolbarColor(follow(main, RecyclebinActivity.class)));
    }

    @Test
    public void licencePageShowsAppAndLicences() {
        MainActivity main = startMain();
        clickMenu(main, R.id.action_opensource_license);
        MenuOpensourceLicenseActivity licence = follow(main, MenuOpensourceLicenseActivity.class);
        assertEquals(licence.getString(R.string.menu_opensource_license), licence.toolbar.getTitle().toString());
        // The app-info text is the app name with the version in brackets. The toolbar keeps
        // #3483DB, since no theme colour was picked in this test.
        assertEquals(licence.getString(R.string.app_name) + " (Ver 1.6.0)", ((TextView) licence.findViewById(R.id.xml_app_info)).getText().toString());
        assertTrue(licence.findViewById(R.id.xml_app_info).isShown());
        assertEquals(Color.parseColor("#3483DB"), toolbarColor(licence));
    }
}
