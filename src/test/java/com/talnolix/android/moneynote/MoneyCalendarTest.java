/*
 * Robolectric tests that write income, expense and savings rows straight into TB_INC_EXP_DTL,
 * start the main screen, move the pager to the calendar page and check the formatted totals and
 * the day grid cells. The helpers find a grid position by its in-month date, render a cell through
 * the adapter to read its text views, and tap a cell and drain the main looper so the screen it
 * starts can be followed. The second test rewrites the week-start preference and calls
 * refreshPages before each check, so the grid is rebuilt from that preference each time.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The money calendar (MainCalendarFragment, page 1), its totals and taps on a day. */
public class MoneyCalendarTest extends AppTest {

    /**
     * Inserts one row at noon with category "0" and an empty memo. The category is cast to INTEGER
     * in SQL because the bind array holds only Strings.
     */
    private void entry(String ieiDs, String ocuDt, String ocuAm) {
        db().execSQL("INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) VALUES (?,?,?,?,CAST(? AS INTEGER),?,?)",
                new String[]{ieiDs, ocuDt, "120000", ocuAm, "0", "", Common.getCurrentDateTime()});
    }

    /**
     * Searches arrayDay for a cell that is in the shown month and has the given date. The in-month
     * check matters because leading and trailing cells of the neighbouring months also fill the
     * list. When nothing matches, the test fails here instead of getting a position of -1.
     */
    private static int cellOf(MainCalendarFragment calendar, String ocuDt) {
        for (int i = 0; i < calendar.arrayDay.size(); i++) {
            if (calendar.arrayDay.get(i).get_in_month() && calendar.arrayDay.get(i).get_ocu_dt().equals(ocuDt)) return i;
        }
        throw new AssertionError("no cell for " + ocuDt);
    }

    /**
     * Asks the adapter for a new view of the position with no recycled view, so a cell can be read
     * even if the GridView has not laid it out.
     */
    private static String cellText(GridView grid, int position, int id) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * The click gets a freshly built cell view. Idling the main looper afterwards lets any
     * activity start posted by the click be recorded before the test looks for it.
     */
    private static void tapCell(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Page 1 of the main pager is the calendar. Idling after setCurrentItem lets the fragment load
     * before its fields are read.
     */
    private MainCalendarFragment openCalendar(MainActivity main) {
        main.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        return main.mainCalendarFragment;
    }

    /**
     * Worked totals: income is 1000 and expense is 250 + 50.5 = 300.5. The savings row of 100 is
     * in neither sum, so the balance is 1000 - 300.5 = 699.5, and the list page shows the same
     * value. Day 3 shows each type's sum separately and holds three rows.
     */
    @Test
    public void calendarShowsTotalsAndOpensADayOrANewEntry() {
        String ym = Common.getCurrentMonth();
        entry("I", ym + "03", "1000");
        entry("E", ym + "03", "250");
        entry("S", ym + "03", "100");
        entry("E", ym + "10", "50.5");
        MainActivity main = startMain();
        MainCalendarFragment calendar = openCalendar(main);

        assertEquals("$1,000", calendar.xml_inc_sum.getText().toString());
        assertEquals("$300.5", calendar.xml_exp_sum.getText().toString());
        assertEquals("$699.5", calendar.xml_save_sum.getText().toString());
        assertEquals("$699.5", main.mainListFragment.xml_save_sum.getText().toString());

        GridView grid = calendar.xml_gridview;
        int day3 = cellOf(calendar, ym + "03");
        assertEquals("3", cellText(grid, day3, R.id.xml_day_cell));
        assertEquals("1,000", cellText(grid, day3, R.id.xml_cell_inc_sum));
        assertEquals("250", cellText(grid, day3, R.id.xml_cell_exp_sum));
        assertEquals("100", cellText(grid, day3, R.id.xml_cell_move_sum));

        // A day with entries opens the day screen, and its insert button passes that day as basDt
        // to the entry screen.
        tapCell(grid, day3);
        MainCalendarDayActivity day = follow(main, MainCalendarDayActivity.class);
        assertEquals("$1,000", day.xml_inc_sum.getText().toString());
        assertEquals("$250", day.xml_exp_sum.getText().toString());
        assertEquals("$100", day.xml_save_sum.getText().toString());
        assertEquals(3, day.adapter.getCount());
        day.xml_insert_btn.performClick();
        assertEquals(ym + "03", follow(day, IedtInputActivity.class).basDt);

        // Day 5 has no entries, so tapping it goes straight to a new entry for that date with
        // itemviewDs 2. The calendar's own insert button uses today's date instead.
        tapCell(grid, cellOf(calendar, ym + "05"));
        IedtInputActivity input = follow(main, IedtInputActivity.class);
        assertEquals(ym + "05", input.basDt);
        assertEquals(2, input.itemviewDs);
        calendar.xml_insert_btn.performClick();
        assertEquals(Common.getCurrentDate(), follow(main, IedtInputActivity.class).basDt);
    }

    /**
     * February 2024 has 29 days. The savings row of 4 on the 15th leaves the balance at the income
     * of 10.
     */
    @Test
    public void gridStartsOnTheChosenWeekDayAndKeepsOtherMonthsQuiet() {
        entry("I", "20240229", "10");
        entry("S", "20240215", "4");
        MainActivity main = startMain();
        MainCalendarFragment calendar = openCalendar(main);
        main.changeBasYm("202402");
        assertEquals("$10", calendar.xml_inc_sum.getText().toString());
        assertEquals("$10", calendar.xml_save_sum.getText().toString());

        // 1 February 2024 is a Thursday: 4 leading cells from Sunday, 3 from Monday, 5 from Saturday.
        String[][] starts = {{"0", "4", "28"}, {"1", "3", "29"}, {"2", "5", "27"}};
        // For every start day the grid has 42 cells. Worked for a Monday start: lead 3 puts 29, 30
        // and 31 January first, index 3 is the 1st, index 3 + 14 is the 15th, index 3 + 28 is the
        // 29th and index 3 + 29 is the first March cell.
        for (String[] start : starts) {
            // commit writes synchronously, so refreshPages reads the new start day.
            RuntimeEnvironment.getApplication().getSharedPreferences("MN_prefs", Context.MODE_PRIVATE)
                    .edit().putString("weekStartDay", start[0]).commit();
            main.refreshPages();
            int lead = Integer.parseInt(start[1]);
            assertEquals(42, calendar.arrayDay.size());
            assertEquals(start[2], calendar.arrayDay.get(0).getDay());
            assertFalse(calendar.arrayDay.get(lead - 1).get_in_month());
            assertEquals("1", calendar.arrayDay.get(lead).getDay());
            assertEquals("20240229", calendar.arrayDay.get(lead + 28).get_ocu_dt());
            assertEquals(10.0, calendar.arrayDay.get(lead + 28).get_dt_inc_sum(), 0);
            assertEquals(4.0, calendar.arrayDay.get(lead + 14).get_dt_save_sum(), 0);
            assertFalse(calendar.arrayDay.get(lead + 29).get_in_month());
        }
        // After the loop the preference is "2", a Saturday start, and the first weekday label
        // shows value_day_week7.
        assertEquals(calendar.getString(R.string.value_day_week7), calendar.xml_dow_sun.getText().toString());

        // With lead 5 still in force, cell 0 is in January and cell 41 is in March, and tapping
        // them starts nothing. Cell 5 + 14 is 15 February, which has the savings row and opens the
        // day screen.
        tapCell(calendar.xml_gridview, 0);
        tapCell(calendar.xml_gridview, 41);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        tapCell(calendar.xml_gridview, 5 + 14);
        assertTrue(Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("MainCalendarDayActivity"));
    }
}
