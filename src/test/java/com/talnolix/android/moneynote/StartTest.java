/*
 * On a fresh install, checks that the main screen opens in "M" mode on page 0, with the list
 * header showing the current month. Also checks that the database is seeded with three folders and
 * default settings.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void freshInstallShowsMainScreenAndSeedsDatabase() {
        MainActivity activity = startMain();

        assertEquals("M", activity.moneyNoteDs);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertNotNull(activity.mainCalendarFragment.getView());
        assertTrue(activity.mainListFragment.xml_basym.isShown());
        assertEquals(Common.getTzdateYm(Common.getCurrentMonth()), activity.mainListFragment.xml_basym.getText().toString());

        // COUNT(*) comes back as text, so it is compared as "3".
        assertEquals("3", queryString("SELECT COUNT(*) FROM TB_FOLDER_BSC"));
        assertEquals("0", setting("SETTING_START_SCREEN"));
        assertEquals("#3483DB", setting("COLOR1"));
    }
}
