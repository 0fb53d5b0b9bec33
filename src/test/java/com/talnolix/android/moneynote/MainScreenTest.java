/*
 * Exercises MainActivity's two pages and its main menu: the money/notes switch, month stepping and
 * picking, list multi-select under back, sort and folder choices, and the screens each menu entry
 * starts. addEntry and addNote write rows straight into TB_INC_EXP_DTL and TB_NOTE_DTL before
 * startMain, so the first load shows them. Assertions read both mainListFragment and
 * mainCalendarFragment to show that one menu action updates both pages.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen (money/notes, month) and the main menu. */
public class MainScreenTest extends AppTest {

    void addEntry(String ieiDs, String ocuDt, String ocuAm) {
        // ocuDt takes the eight-digit year-month-day form, as in lastMonth + "15". The time is
        // fixed at 120000, the category is 1 cast to INTEGER, the content is empty and UPD_DTM is
        // the current time.
        db().execSQL("INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) VALUES (?, ?, ?, ?, CAST(? AS INTEGER), ?, ?)",
                new Object[]{ieiDs, ocuDt, "120000", ocuAm, "1", "", Common.getCurrentDateTime()});
    }

    void addNote(String viewpagerDs, String title, String updDtm, String bookmarkYn) {
        // Adds a text note dated today in folder 3, with every flag 'N' except the bookmark.
        // updDtm fills REG_DTM, UPD_DTM and USE_DTM, so one argument decides every time-based
        // order. In the sort test, '0' notes feed the list checks and '1' notes feed the calendar
        // previews.
        db().execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN) "
                        + "VALUES (?, '1', ?, '120000', 3, 3, ?, 'text', '1', 'N', 'N', 'N', 'N', 'N', ?, ?, ?, ?)",
                new Object[]{viewpagerDs, Common.getCurrentDate(), title, updDtm, updDtm, updDtm, bookmarkYn});
    }

    static Dialog latestDialog() {
        // The dialog may be shown from a posted message, so the looper is idled before reading it.
        // Any dialog type is returned, and callers check it with instanceof.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    static String firstNoteTitle(ListView listView) {
        // Casts item 0 to TdsNote, so it only works while the list is in notes mode.
        return ((TdsNote) listView.getAdapter().getItem(0)).get_note_title();
    }

    @Test
    public void switchesMoneyAndNotesAndChangesMonthOnBothPages() {
        String thisMonth = Common.getCurrentMonth();
        String lastMonth = Common.getBfAfMonth(thisMonth, "1");
        addEntry("I", lastMonth + "15", "1500");
        addNote("0", "memo", Common.getCurrentDateTime(), "N");
        MainActivity main = startMain();
        // the first-run guide leads to the calendar page
        main.mainListFragment.xml_swiping_layout.performClick();
        ShadowLooper.idleMainLooper();
        // Page index 1 is the calendar page.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(main.mainCalendarFragment.xml_gridview.getAdapter() instanceof MainCalendarFragmentAdapter);

        // Switching to notes sets moneyNoteDs to "N", hides the sum bars on both pages and swaps
        // the calendar's grid adapter. A second switch brings back "M" and the sums.
        clickMenu(main, R.id.action_money_note);
        assertEquals("N", main.moneyNoteDs);
        assertEquals(View.GONE, main.mainListFragment.xml_sum_layout.getVisibility());
        assertEquals(View.GONE, main.mainCalendarFragment.xml_sum_layout.getVisibility());
        assertEquals("memo", firstNoteTitle(main.mainListFragment.xml_listview));
        assertTrue(main.mainCalendarFragment.xml_gridview.getAdapter() instanceof MainCalendarFragmentAdapterNote);
        clickMenu(main, R.id.action_money_note);
        assertEquals("M", main.moneyNoteDs);
        assertEquals(View.VISIBLE, main.mainListFragment.xml_sum_layout.getVisibility());
        assertEquals(View.VISIBLE, main.mainCalendarFragment.xml_sum_layout.getVisibility());

        // Stepping back reaches the month of the seeded 1500 income, so both pages show "$1,500"
        // in the default currency format.
        clickMenu(main, R.id.action_before_month);
        assertEquals(Common.getTzdateYm(lastMonth), main.mainListFragment.xml_basym.getText().toString());
        assertEquals(Common.getTzdateYm(lastMonth), main.mainCalendarFragment.xml_basym.getText().toString());
        assertEquals("$1,500", main.mainListFragment.xml_inc_sum.getText().toString());
        assertEquals("$1,500", main.mainCalendarFragment.xml_inc_sum.getText().toString());

        clickMenu(main, R.id.action_after_month);
        clickMenu(main, R.id.action_after_month);
        // Two forward steps from last month land on next month. As these expectations use
        // getBfAfMonth, "1" gives the earlier month and "2" the later one.
        String nextMonth = Common.getBfAfMonth(thisMonth, "2");
        assertEquals(nextMonth, main.mainListFragment.whereBasYm);
        assertEquals(Common.getTzdateYm(nextMonth), main.mainCalendarFragment.xml_basym.getText().toString());
        assertEquals("$0", main.mainCalendarFragment.xml_inc_sum.getText().toString());

        // In the dialog, the left arrow steps back one year and the 03 cell picks March. Picking
        // closes the dialog and sets whereBasYm on both pages to that year plus "03".
        clickMenu(main, R.id.action_select_month);
        Dialog ym = latestDialog();
        assertTrue(ym instanceof CommonYmDialog);
        ym.findViewById(R.id.xml_img_left_bas_yy).performClick();
        ym.findViewById(R.id.xml_basym_03).performClick();
        String march = Common.getBfAfYear(nextMonth.substring(0, 4), "1") + "03";
        assertFalse(ym.isShowing());
        assertEquals(march, main.mainListFragment.whereBasYm);
        assertEquals(march, main.mainCalendarFragment.whereBasYm);
        assertEquals(Common.getTzdateYm(march), main.mainCalendarFragment.xml_basym.getText().toString());
    }

    @Test
    public void backLeavesListMultiSelectInsteadOfClosing() {
        addEntry("E", Common.getCurrentDate(), "300");
        MainActivity main = startMain();
        ListView list = main.mainListFragment.xml_listview;
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("M", main.mainListFragment.choiceMode);
        assertEquals("N", main.toolbarClickYN);

        main.onBackPressed();

        assertEquals("S", main.mainListFragment.choiceMode);
        assertEquals(View.GONE, main.mainListFragment.xml_multichoice_layout.getVisibility());
        assertEquals("Y", main.toolbarClickYN);
        assertFalse(main.isFinishing());
    }

    @Test
    public void folderAndSortChoicesTakeEffect() {
        addNote("0", "Apple", "20200101120000", "N");
        addNote("0", "Banana", "20210101120000", "Y");
        addNote("1", "Cherry", "20200101120000", "N");
        addNote("1", "Date", "20210101120000", "N");
        MainActivity main = startMain();
        clickMenu(main, R.id.action_money_note);
        ListView list = main.mainListFragment.xml_listview;
        assertEquals("Banana", firstNoteTitle(list));

        // list page: sort by title
        clickMenu(main, R.id.action_sort);
        Dialog sort = latestDialog();
        assertTrue(sort instanceof SortDialog);
        assertTrue(sort.isShowing());
        sort.findViewById(R.id.xml_radioButton_title).performClick();
        assertFalse(sort.isShowing());
        assertEquals("2", setting("SETTING_DEFAULT_SORT"));
        assertEquals("Apple", firstNoteTitle(list));

        // calendar page: previews by title
        main.viewPager.setCurrentItem(1);
        clickMenu(main, R.id.action_sort);
        sort = latestDialog();
        assertTrue(sort.isShowing());
        sort.findViewById(R.id.xml_radioButton_title).performClick();
        assertEquals("2", setting("SETTING_DEFAULT_SORT_CALENDAR"));
        assertEquals("2", setting("SETTING_DEFAULT_SORT"));
        // Takes the day part of today's date and drops a leading zero through parseInt, so "05"
        // becomes "5" to match get_day().
        String today = String.valueOf(Integer.parseInt(Common.getCurrentDate().substring(6)));
        String preview = null;
        for (TdsDayNote day : main.mainCalendarFragment.arrayDayNote) {
            if (day.get_in_month() && day.get_day().equals(today)) preview = day.get_note_content1();
        }
        assertEquals("Cherry", preview);

        // calendar page: previews by colour
        db().execSQL("UPDATE TB_NOTE_DTL SET COLOR_NO = '5' WHERE NOTE_TITLE = 'Date'");
        clickMenu(main, R.id.action_sort);
        latestDialog().findViewById(R.id.xml_radioButton_color).performClick();
        assertEquals("3", setting("SETTING_DEFAULT_SORT_CALENDAR"));
        for (TdsDayNote day : main.mainCalendarFragment.arrayDayNote) {
            if (day.get_in_month() && day.get_day().equals(today)) preview = day.get_note_content1();
        }
        assertEquals("Cherry", preview);

        // folder: bookmarks only
        clickMenu(main, R.id.action_folder);
        Dialog folder = latestDialog();
        assertTrue(folder instanceof FolderDialog);
        // The bookmark row closes the dialog, stores folder 2 and leaves only Banana, the one
        // bookmarked note, in the list.
        folder.findViewById(R.id.xml_bookmark_category_layout).performClick();
        assertFalse(folder.isShowing());
        assertEquals("2", setting("SETTING_DEFAULT_FOLDER"));
        assertEquals(1, main.mainListFragment.noteCnt);
        assertEquals("Banana", firstNoteTitle(list));
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        MainActivity main = startMain();
        clickMenu(main, R.id.action_before_month);
        String shownYm = main.mainListFragment.whereBasYm;

        clickMenu(main, R.id.action_search);
        SearchActivity search = follow(main, SearchActivity.class);
        assertEquals("E", search.ieiDs);
        assertEquals(99999999, search.ctgrSqno);
        clickMenu(main, R.id.action_budget);
        assertEquals(shownYm, follow(main, BudgetActivity.class).basYm);
        clickMenu(main, R.id.action_chart);
        assertEquals(shownYm, follow(main, ChartActivity.class).basYm);
        clickMenu(main, R.id.action_statistics);
        follow(main, StatisticsActivity.class);
        clickMenu(main, R.id.action_trash);
        follow(main, RecyclebinActivity.class);
        clickMenu(main, R.id.action_settings);
        follow(main, MenuSettingsActivity.class);
        clickMenu(main, R.id.action_password);
        assertEquals("설정", follow(main, MenuPasswordActivity.class).passwordDs);
        clickMenu(main, R.id.action_backup_restore);
        follow(main, MenuBackupRestoreActivity.class);

        clickMenu(main, R.id.action_money_note);
        clickMenu(main, R.id.action_search);
        follow(main, SearchActivityNote.class);
    }
}
