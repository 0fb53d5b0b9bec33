/*
 * Tests of app start-up. They cover the locale defaults written to the "MN_prefs" preferences on
 * first run, the start screen taken from the TB_SET_BSC setting, and the PIN screen that comes
 * before the main screen. Each test sets preferences or the database first, then starts
 * MainActivity and checks what it did. press turns a digit string into clicks on the keypad
 * buttons named "xml_button" followed by each digit.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start of the app (locale settings, start screen, PIN check). */
public class StartScreenTest extends AppTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
    }

    static void press(Activity passwordActivity, String digits) {
        for (char c : digits.toCharArray()) {
            // Each button is found by its resource name at run time, so the digits must match
            // existing button ids.
            int id = passwordActivity.getResources().getIdentifier("xml_button" + c, "id", passwordActivity.getPackageName());
            passwordActivity.findViewById(id).performClick();
        }
        // The looper is idled once, after all the digits, so the PIN check runs on the complete
        // entry.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunStoresLocaleSettingsOnlyOnce() {
        startMain();
        SharedPreferences prefs = prefs();
        // These values are what a first run stores under the default test locale.
        assertEquals("S", prefs.getString("currencyPosition", null));
        assertEquals("$", prefs.getString("currencySymbol", null));
        assertEquals("0", prefs.getString("decimalSeparator", null));
        assertEquals("0", prefs.getString("weekStartDay", null));

        // a later start keeps what the user chose since
        prefs.edit().putString("decimalSeparator", "1").putString("currencySymbol", "€").commit();
        startMain();
        assertEquals("1", prefs().getString("decimalSeparator", null));
        assertEquals("€", prefs().getString("currencySymbol", null));
    }

    // Poland keeps its own currency, and its no-break space groups digits before a decimal comma.
    @Test
    @Config(qualifiers = "pl-rPL")
    public void firstRunInPolandGetsNoEuroAndSpaceGrouping() {
        startMain();
        // Under the pl-rPL qualifier, the first run stores an empty currency symbol and separator
        // code "3".
        assertEquals("", prefs().getString("currencySymbol", null));
        assertEquals("3", prefs().getString("decimalSeparator", null));
    }

    @Test
    public void opensOnTheNoteCalendarWhenThatIsTheStartScreen() {
        // The setting must be written before MainActivity is created, because it is read during
        // start-up.
        db().execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'SETTING_START_SCREEN'", new Object[]{"3"});

        MainActivity main = startMain();

        assertEquals("N", main.moneyNoteDs);
        assertEquals(1, main.viewPager.getCurrentItem());
        // The calendar grid uses the note adapter, and both sum bars are hidden.
        assertTrue(main.mainCalendarFragment.xml_gridview.getAdapter() instanceof MainCalendarFragmentAdapterNote);
        assertEquals(View.GONE, main.mainCalendarFragment.xml_sum_layout.getVisibility());
        assertEquals(View.GONE, main.mainListFragment.xml_sum_layout.getVisibility());
    }

    @Test
    public void pinIsAskedFirstAndARefusalClosesTheApp() {
        // Setting the PIN in preferences before the start makes MainActivity open the check screen
        // first.
        prefs().edit().putString("passwordSetYN", "Y").putString("passwordValue", "2580").commit();

        MainActivity main = startMain();
        MenuPasswordActivity check = follow(main, MenuPasswordActivity.class);
        // The check screen is opened in this mode value.
        assertEquals("확인", check.passwordDs);

        press(check, "1111");
        assertEquals(check.getString(R.string.password_invalid), ShadowToast.getTextOfLatestToast());
        // A wrong PIN only shows a toast; the screen stays open.
        assertFalse(check.isFinishing());

        check.onBackPressed();
        assertTrue(check.isFinishing());
        // Robolectric does not return activity results on its own. Handing the check screen's
        // result code and intent to MainActivity runs its result handling, which must then finish
        // it.
        Shadows.shadowOf(main).receiveResult(check.getIntent(), Shadows.shadowOf(check).getResultCode(), Shadows.shadowOf(check).getResultIntent());
        assertTrue(main.isFinishing());
    }
}
