package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsMainScreenAndSeedsDatabase() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        assertEquals("M", activity.moneyNoteDs);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertNotNull(activity.mainListFragment.getView());
        assertNotNull(activity.mainCalendarFragment.getView());
        assertTrue(activity.mainListFragment.xml_basym.isShown());
        assertEquals(Common.getTzdateYm(Common.getCurrentMonth()), activity.mainListFragment.xml_basym.getText().toString());

        SQLiteDatabase db = new DBHelper(activity).getReadableDatabase();
        Cursor folders = db.rawQuery("SELECT COUNT(*) FROM TB_FOLDER_BSC", null);
        folders.moveToFirst();
        assertEquals(3, folders.getInt(0));
        Cursor settings = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_START_SCREEN'", null);
        assertTrue(settings.moveToFirst());
        assertEquals("0", settings.getString(0));
        db.close();
    }
}
