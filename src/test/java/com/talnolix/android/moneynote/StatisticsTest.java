/*
 * Tests of the statistics screens. Income, expense and saving entries are seeded on dates worked
 * out from today, then the screen is opened from the main menu. The tests check the year, month
 * and day panels and the drill-down between All, Year and Month lists. Some expected totals depend
 * on whether the neighbouring months fall in the current year. sums builds the expected text in
 * the same "inc|exp|save|net" form that panel reads from the views.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Statistics (StatisticsActivity and the StatisticsSubActivity drill-down). */
public class StatisticsTest extends MoneyReportSteps {

    private final String today = Common.getCurrentDate();
    private final String ym = today.substring(0, 6);
    private final String yy = today.substring(0, 4);
    private final String lastYear = Common.getBfAfYear(yy, "1");
    /**
     * A different day in the same month: the 1st, or the 2nd when today is the 1st.
     */
    private final String otherDay = ym + (today.endsWith("01") ? "02" : "01");
    /**
     * The day before the 1st of the current month, so it is the last day of the previous month.
     */
    private final String prevMonthEnd = Common.getBeforeDt(ym + "01");
    /**
     * The 1st of the month that getBfAfMonth gives with "2". The right-arrow check at the end of
     * the totals test expects it to be the month after ym.
     */
    private final String nextMonthStart = Common.getBfAfMonth(ym, "2") + "01";

    private StatisticsActivity openStatistics(boolean neighbours) {
        // The kinds map onto the panels: "I" is income, "E" is expense and "S" is saving, so these
        // three give sums(5000, 1200, 300) for this month.
        entry("I", today, 5000, 0);
        entry("E", today, 1200, 0);
        entry("S", otherDay, 300, 0);
        // The two neighbours are added only for the totals test. They sit just outside the current
        // month, and may or may not fall in the current year.
        if (neighbours) {
            entry("E", prevMonthEnd, 400, 0);
            entry("I", nextMonthStart, 50, 0);
        }
        entry("E", lastYear + "1231", 70, 0);
        MainActivity main = startMain();
        clickMenu(main, R.id.action_statistics);
        return open(main, StatisticsActivity.class).get();
    }

    private TdsCommon row(StatisticsSubActivity sub, int pos) {
        return (TdsCommon) sub.xml_listview.getAdapter().getItem(pos);
    }

    private void tap(StatisticsSubActivity sub, int pos) {
        ListView list = sub.xml_listview;
        // The row view is built fresh from the adapter, and pos is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        ShadowLooper.idleMainLooper();
    }

    private String panel(View inc, View exp, View save, View net) {
        return text(inc) + "|" + text(exp) + "|" + text(save) + "|" + text(net);
    }

    private String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    private String sums(double inc, double exp, double save) {
        // Net is income minus expense minus saving. For example, sums(5000, 1200, 300) ends in
        // money(3500).
        return money(inc) + "|" + money(exp) + "|" + money(save) + "|" + money(inc - exp - save);
    }

    @Test
    public void drillsDownFromAllToYearMonthAndDay() {
        StatisticsActivity stats = openStatistics(false);

        click(stats.xml_day_layout);
        Intent day = started(stats, MainCalendarDayActivity.class);
        assertEquals(today, day.getStringExtra("ocu_dt"));
        click(stats.xml_month_layout);
        Intent month = started(stats, StatisticsSubActivity.class);
        assertEquals("Month", month.getStringExtra("term_ds"));
        assertEquals(ym, month.getStringExtra("bas_term"));

        click(stats.xml_year_layout);
        StatisticsSubActivity sub = open(stats, StatisticsSubActivity.class).get();
        assertEquals(Common.getTzdateYy(yy + "0101"), sub.xml_basym.getText().toString());
        // Without neighbours, all of this year's entries fall in ym, so the current month is the
        // first row.
        assertEquals(ym, row(sub, 0).get_str02());

        // Up to All: every year, newest first, with its net total.
        clickMenu(sub, R.id.action_up);
        assertEquals("All", sub.termDs);
        assertEquals(View.GONE, sub.xml_basym_leftbtn_layout.getVisibility());
        assertFalse(sub.toolbarRightMenu.findItem(R.id.action_up).isVisible());
        assertEquals(yy, row(sub, 0).get_str02());
        assertEquals(lastYear, row(sub, 1).get_str02());
        // Last year holds only the 70 expense, so its net is -70.
        assertEquals(-70, row(sub, 1).get_double_num05(), 0);

        // Down: last year, its December, then the day screen.
        tap(sub, 1);
        assertEquals("Year", sub.termDs);
        assertEquals(lastYear + "12", row(sub, 0).get_str02());
        tap(sub, 0);
        assertEquals("Month", sub.termDs);
        assertEquals(Common.getTzdateYm(lastYear + "12"), sub.xml_basym.getText().toString());
        tap(sub, 0);
        Intent dayScreen = started(sub, MainCalendarDayActivity.class);
        assertEquals(lastYear + "1231", dayScreen.getStringExtra("ocu_dt"));
        assertEquals(1, dayScreen.getIntExtra("itemview_ds", 0));

        // Up from Month keeps the year; up again is All.
        clickMenu(sub, R.id.action_up);
        assertEquals("Year", sub.termDs);
        assertEquals(lastYear, sub.whereBasTerm);
        clickMenu(sub, R.id.action_up);
        assertEquals("All", sub.termDs);
    }

    @Test
    public void yearMonthAndDayTotalsCountOnlyTheirPeriod() {
        StatisticsActivity stats = openStatistics(true);
        boolean prevSameYear = prevMonthEnd.startsWith(yy);
        boolean nextSameYear = nextMonthStart.startsWith(yy);

        // In January, prevMonthEnd is last December and its 400 falls outside this year. In
        // December, nextMonthStart is next January and its 50 falls outside.
        assertEquals(sums(5000 + (nextSameYear ? 50 : 0), 1200 + (prevSameYear ? 400 : 0), 300),
                panel(stats.xml_year_inc_sum, stats.xml_year_exp_sum, stats.xml_year_save_sum, stats.xml_year_total_sum));
        assertEquals(sums(5000, 1200, 300),
                panel(stats.xml_month_inc_sum, stats.xml_month_exp_sum, stats.xml_month_save_sum, stats.xml_month_total_sum));
        // The saving is on otherDay, so today's panel shows 0 saving.
        assertEquals(sums(5000, 1200, 0),
                panel(stats.xml_day_inc_sum, stats.xml_day_exp_sum, stats.xml_day_save_sum, stats.xml_day_total_sum));

        // The arrows move one panel each.
        click(stats.xml_month_leftbtn_layout);
        assertEquals(Common.getTzdateYm(Common.getBfAfMonth(ym, "1")), stats.xml_month_text.getText().toString());
        assertEquals(sums(0, 400, 0),
                panel(stats.xml_month_inc_sum, stats.xml_month_exp_sum, stats.xml_month_save_sum, stats.xml_month_total_sum));
        click(stats.xml_year_leftbtn_layout);
        // Last year always has the 70; it also gets the 400 when prevMonthEnd falls in last year,
        // that is, when today is in January.
        assertEquals(sums(0, 70 + (prevSameYear ? 0 : 400), 0),
                panel(stats.xml_year_inc_sum, stats.xml_year_exp_sum, stats.xml_year_save_sum, stats.xml_year_total_sum));
        // The day panel is unchanged, because each arrow moves only its own panel.
        assertEquals(sums(5000, 1200, 0),
                panel(stats.xml_day_inc_sum, stats.xml_day_exp_sum, stats.xml_day_save_sum, stats.xml_day_total_sum));
        click(stats.xml_day_leftbtn_layout);
        click(stats.xml_day_rightbtn_layout);
        click(stats.xml_day_rightbtn_layout);
        // One step left and two steps right leave the day panel on the day after today.
        assertEquals(Common.getNextDt(today), stats.whereBasDt);

        // The month list of the drill-down sums each day.
        click(stats.xml_month_rightbtn_layout);
        click(stats.xml_month_layout);
        StatisticsSubActivity sub = open(stats, StatisticsSubActivity.class).get();
        assertEquals(2, sub.adapter.getCount());
        TdsCommon first = row(sub, 0);
        assertEquals(today.compareTo(otherDay) > 0 ? today : otherDay, first.get_str02());
        // Today nets 5000 - 1200 = 3800 and otherDay nets -300. The later of the two dates is the
        // first row.
        assertEquals(today.compareTo(otherDay) > 0 ? 3800 : -300, first.get_double_num05(), 0);
        click(sub.xml_basym_rightbtn_layout);
        assertEquals(nextMonthStart, row(sub, 0).get_str02());
        // nextMonthStart's 50 income is expected in get_double_num02 of its row.
        assertEquals(50, row(sub, 0).get_double_num02(), 0);
    }
}
