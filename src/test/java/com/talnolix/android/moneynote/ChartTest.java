/*
 * Drives the chart screen: a category pie for the shown month, a drill-down from a slice to one
 * category over eight months, and weekly, monthly and yearly term lists whose buckets the screen
 * writes to TB_CHWK_BSC. openChart seeds 7000 Food and 3000 Bus expenses this month, 1000 Food on
 * last month's last day and a 5000 Salary income, so the expected shares and totals follow from
 * those four amounts. Adapter position 0 is the chart row, so data row n is tapped at adapter
 * position n + 1.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

/** The chart screen (ChartActivity with its category pie and term lists). */
public class ChartTest extends MoneyReportSteps {

    /**
     * yyyyMMdd text, the form the bucket table and date extras use.
     */
    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;
    /**
     * The shown month as a YearMonth, for working out expected buckets.
     */
    private final YearMonth month = YearMonth.parse(Common.getCurrentMonth(), DateTimeFormatter.ofPattern("yyyyMM"));
    private final String ym = Common.getCurrentMonth();
    /**
     * The month before the shown one; its last-day entry checks that a month's end stays in that
     * month's bucket.
     */
    private final String lastMonth = Common.getBfAfMonth(ym, "1");
    private int food;

    private ChartActivity openChart() {
        food = category("E", "Food");
        int bus = category("E", "Bus");
        entry("E", ym + "05", 7000, food);
        entry("E", ym + "06", 3000, bus);
        entry("E", lastMonth + Common.getLastDay(lastMonth), 1000, food);
        entry("I", ym + "05", 5000, category("I", "Salary"));
        MainActivity main = startMain();
        clickMenu(main, R.id.action_chart);
        return open(main, ChartActivity.class).get();
    }

    /**
     * As the assertions read them, str05 holds a row's label, str04 its share and num03 its
     * amount.
     */
    private TdsCommon item(ChartActivity chart, int pos) {
        return (TdsCommon) chart.xml_listview.getAdapter().getItem(pos);
    }

    /** The data rows under the chart row, without the footer. */
    private List<TdsCommon> rows(ChartActivity chart) {
        List<TdsCommon> rows = new ArrayList<>();
        // Starts at 1 to skip the chart row, and drops null items, which is what the footer
        // returns.
        for (int i = 1; i < chart.xml_listview.getAdapter().getCount(); i++) {
            if (item(chart, i) != null) rows.add(item(chart, i));
        }
        return rows;
    }

    private Intent tapRow(ChartActivity chart, int pos) {
        ListView list = chart.xml_listview;
        // performItemClick goes through the list's click listener as a tap would; idling the
        // looper lets the screen start the search.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        ShadowLooper.idleMainLooper();
        return started(chart, SearchActivity.class);
    }

    /** A finger lifted on the pie just right of its centre, on the first (largest) slice. */
    private void tapSlice(ChartActivity chart) {
        ListView list = chart.xml_listview;
        // Measuring and laying out at a fixed 1080 by 1920 gives the pie a real size, which the
        // touch point is computed from.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        PieChart pie = list.getChildAt(0).findViewById(R.id.xml_chart_category_pie);
        // One eighth of the smaller side right of centre: a 1080-wide, 800-high pie gives x = 540
        // + 100 = 640.
        float x = pie.getWidth() / 2f + Math.min(pie.getWidth(), pie.getHeight()) / 8f;
        float y = pie.getHeight() / 2f;
        // A down and an up event at the same point, 10 ms apart, form a tap on the slice.
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private List<String[]> buckets() {
        List<String[]> buckets = new ArrayList<>();
        // Start, end and label of every bucket, ordered by start date.
        android.database.Cursor c = db().rawQuery("SELECT WEEK_STA_DT, WEEK_END_DT, WEEK_NM FROM TB_CHWK_BSC ORDER BY 1", null);
        while (c.moveToNext()) buckets.add(new String[] {c.getString(0), c.getString(1), c.getString(2)});
        c.close();
        return buckets;
    }

    @Test
    public void categoryPieSliceDrillsToMonthsAndRowsOpenSearch() {
        ChartActivity chart = openChart();
        assertEquals(chart.getString(R.string.menu_chart), chart.toolbar.getTitle().toString());
        assertEquals(Common.getTzdateYm(ym), chart.xml_basym.getText().toString());
        List<TdsCommon> rows = rows(chart);
        assertEquals(2, rows.size());
        assertEquals("Food", rows.get(0).get_str05());
        // Shares are of the month's expense total: 7000 / 10000 = 70.0 %.
        assertEquals("70.0%", rows.get(0).get_str04());
        assertEquals("30.0%", rows.get(1).get_str04());

        // A category row searches the month for that category.
        Intent search = tapRow(chart, 2);
        assertEquals("Bus", search.getStringExtra("ctgr_nm"));
        assertEquals(ym + "01", search.getStringExtra("bas_dt1"));

        // The Food slice shows Food over the last eight months.
        tapSlice(chart);
        // In the drill-down the month title shows the category name and the month arrows are
        // hidden.
        assertEquals("Food", chart.xml_basym.getText().toString());
        assertEquals(View.GONE, chart.xml_basym_leftbtn_layout.getVisibility());
        rows = rows(chart);
        // Eight months, oldest first, end with the shown month: row 7 holds this month's 7000 and
        // row 6 last month's 1000.
        assertEquals(8, rows.size());
        assertEquals(Common.getTzdateYm(ym), rows.get(7).get_str05());
        assertEquals(7000, rows.get(7).get_num03());
        assertEquals(1000, rows.get(6).get_num03());
        // 87.5 % is 7000 over the 8000 Food total across the eight months.
        assertEquals("87.5%", rows.get(7).get_str04());

        // A month row searches that month for Food, named as Food.
        search = tapRow(chart, 8);
        assertEquals(food, search.getIntExtra("ctgr_sqno", 0));
        assertEquals("Food", search.getStringExtra("ctgr_nm"));
        assertEquals(ym + "01", search.getStringExtra("bas_dt1"));
        assertEquals(ym + Common.getLastDay(ym), search.getStringExtra("bas_dt2"));

        // Back returns to the pie; the month arrows move it to the month before.
        chart.onBackPressed();
        assertEquals(Common.getTzdateYm(ym), chart.xml_basym.getText().toString());
        assertEquals(2, rows(chart).size());
        click(chart.xml_basym_leftbtn_layout);
        rows = rows(chart);
        // Last month has only the 1000 Food entry; its row's str01 is that month's first day.
        assertEquals(1, rows.size());
        assertEquals(1000, rows.get(0).get_num03());
        assertEquals(lastMonth + "01", rows.get(0).get_str01());
    }

    @Test
    public void termTabsAndTypeTabsLeaveTheDrillDown() {
        ChartActivity chart = openChart();

        // Monthly, after a drill-down: every category, twelve months, rows search the whole type.
        tapSlice(chart);
        click(chart.xml_chart_monthly);
        // ctgrLineChartYn becomes "N" once a term tab leaves the drill-down.
        assertEquals("N", chart.ctgrLineChartYn);
        assertEquals(Common.getTzdateYm(ym), chart.xml_basym.getText().toString());
        List<TdsCommon> rows = rows(chart);
        assertEquals(12, rows.size());
        // This month's total across categories: 7000 + 3000 = 10000.
        assertEquals(10000, rows.get(11).get_num03());
        Intent search = tapRow(chart, 12);
        // A term row searches every category, sent as 99999999 with an empty name.
        assertEquals(99999999, search.getIntExtra("ctgr_sqno", 0));
        assertEquals("", search.getStringExtra("ctgr_nm"));

        // Weekly and yearly labels are week ranges and years, not months.
        click(chart.xml_chart_category);
        // Each term tab is checked from a fresh drill-down: back to the category tab, then a slice
        // tap.
        tapSlice(chart);
        click(chart.xml_chart_weekly);
        assertEquals("N", chart.ctgrLineChartYn);
        // Row 8 is the ninth and last week, labelled as a range containing " ~ ".
        assertTrue(rows(chart).get(8).get_str05().contains(" ~ "));
        click(chart.xml_chart_category);
        tapSlice(chart);
        click(chart.xml_chart_yearly);
        // The last yearly row is labelled with the shown year.
        assertEquals(Common.getTzdateYy(ym.substring(0, 4) + "0101"), rows(chart).get(7).get_str05());

        // A type tab after a drill-down shows that type's pie for the shown month.
        click(chart.xml_chart_category);
        tapSlice(chart);
        click(chart.xml_chart_income);
        assertEquals("N", chart.ctgrLineChartYn);
        assertEquals(Common.getTzdateYm(ym), chart.xml_basym.getText().toString());
        // The range start returns to the shown month's first day.
        assertEquals(ym + "01", chart.basSdt);
        rows = rows(chart);
        // Salary is the only income category with entries.
        assertEquals(1, rows.size());
        assertEquals("Salary", rows.get(0).get_str05());

        // Back now leaves the screen.
        chart.onBackPressed();
        // With the drill-down gone, back finishes the screen.
        assertTrue(chart.isFinishing());
    }

    @Test
    public void weekMonthAndYearBucketsCoverTheRangeWithoutGaps() {
        ChartActivity chart = openChart();

        // Weeks start on Sunday; the last week holds the month's end.
        click(chart.xml_chart_weekly);
        List<String[]> weeks = buckets();
        assertEquals(9, weeks.size());
        // Expected weeks count back from the first Sunday on or after the next month's first day.
        // If the month ends on a Tuesday the 31st, that Sunday is the 5th, and the ninth week runs
        // from Sunday the 29th to Saturday the 4th.
        LocalDate nextWeek = month.plusMonths(1).atDay(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        for (int i = 0; i < 9; i++) {
            LocalDate start = nextWeek.minusWeeks(9 - i);
            assertEquals(start.format(YMD), weeks.get(i)[0]);
            assertEquals(start.plusDays(6).format(YMD), weeks.get(i)[1]);
        }
        // The screen's query range runs from the first bucket's start to the last bucket's end.
        assertEquals(weeks.get(0)[0], chart.basSdt);
        assertEquals(weeks.get(8)[1], chart.basEdt);

        // Weeks starting on Monday.
        RuntimeEnvironment.getApplication().getSharedPreferences("MN_prefs", 0).edit().putString("weekStartDay", "1").commit();
        click(chart.xml_chart_weekly);
        assertEquals(DayOfWeek.MONDAY, LocalDate.parse(buckets().get(0)[0], YMD).getDayOfWeek());

        // Twelve whole months up to the shown one; an entry on a month's last day stays in it.
        click(chart.xml_chart_monthly);
        List<String[]> months = buckets();
        assertEquals(12, months.size());
        for (int i = 0; i < 12; i++) {
            YearMonth m = month.minusMonths(11 - i);
            assertEquals(m.atDay(1).format(YMD), months.get(i)[0]);
            assertEquals(m.atEndOfMonth().format(YMD), months.get(i)[1]);
        }
        // Row 10 is last month: 1000 of the 11000 spent over twelve months (7000 + 3000 + 1000) is
        // 9.09, shown as 9.1 %.
        assertEquals(1000, rows(chart).get(10).get_num03());
        assertEquals("9.1%", rows(chart).get(10).get_str04());

        // Eight whole years up to the shown one.
        click(chart.xml_chart_yearly);
        List<String[]> years = buckets();
        assertEquals(8, years.size());
        // Eight years end on the shown year, so the first starts seven years back, on 1 January.
        assertEquals((month.getYear() - 7) + "0101", years.get(0)[0]);
        assertEquals(month.getYear() + "1231", years.get(7)[1]);
        // Bucket 4 is labelled three years before the shown one, since bucket 7 is the shown year.
        assertEquals(String.valueOf(month.getYear() - 3), years.get(4)[2]);
    }
}
