/*
 * Robolectric tests of the money book's lists: the month list on the main screen,
 * MainListSubieiActivity opened from a total, MainCalendarDayActivity opened from a calendar cell,
 * and SearchActivity. Before each test seed() writes four rows, three in the current month and one
 * in the month before. Assertions read lists through rows(), which turns adapter items into memo
 * text and #dd day headers, or read the table through contentsOn(). Multi-select is driven by
 * calling the long-click listener and item clicks directly. Pickers, confirms and keypads are
 * answered through the latest dialog Robolectric recorded, so each answer must follow the click
 * that opened that dialog.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Month list, month entries by type, day entries and search of the money book. */
public class MoneyListsTest extends AppTest {

    /**
     * ym is the current yyyymm, and prev is the month before it, as shown by the left arrow
     * landing on coffee. The seeded days 03, 10 and 15 exist in every month.
     */
    private final String ym = Common.getCurrentMonth();
    private final String prev = Common.getBfAfMonth(ym, "1");

    /**
     * Seed: in this month, on day 10, expense 5000 "lunch" (category 1) and income 30000 "salary";
     * on day 03, savings 1000 "fund". In the previous month, on day 15, expense 700 "coffee"
     * (category 1).
     */
    @Before
    public void seed() {
        entry("E", ym + "10", "120000", 5000, 1, "lunch");
        entry("I", ym + "10", "090000", 30000, 0, "salary");
        entry("S", ym + "03", "080000", 1000, 0, "fund");
        entry("E", prev + "15", "100000", 700, 1, "coffee");
    }

    // The month list sums the month and copies the long-pressed and tapped rows to a picked date.
    @Test
    public void monthListCopiesSelectedRowsToPickedDate() {
        // The balance is income minus expense, 30000 - 5000 = 25000; the savings row is not
        // subtracted. Rows run newest day first, each day led by its header: #10, lunch, salary,
        // #03, fund.
        MainListFragment list = startMain().mainListFragment;
        assertEquals(money(30000) + " " + money(5000) + " " + money(25000),
                list.xml_inc_sum.getText() + " " + list.xml_exp_sum.getText() + " " + list.xml_save_sum.getText());
        assertEquals("#10 lunch salary #03 fund", rows(list.xml_listview));

        // A long press on row 1 (lunch) enters multi-select with that row chosen. Tapping row 4
        // (fund) adds it, so the counter reads 2 of the 3 entries.
        longPress(list.xml_listview, 1);
        tap(list.xml_listview, 4);
        assertEquals("2/3", list.xml_multichoice_cnt.getText().toString());
        // Copy adds new rows on day 20 and keeps the originals, so the month holds 3 + 2 = 5 rows.
        // The list then leaves multi-select and shows the sum bar again.
        list.xml_multichoice_copy_layout.performClick();
        pickDate(ym + "20");

        assertEquals("fund,lunch", contentsOn(ym + "20"));
        assertEquals("5", queryString("SELECT COUNT(*) FROM TB_INC_EXP_DTL WHERE OCU_DT LIKE ?", ym + "%"));
        assertEquals("#20 lunch fund #10 lunch salary #03 fund", rows(list.xml_listview));
        assertEquals(View.GONE, list.xml_multichoice_layout.getVisibility());
        assertEquals(View.VISIBLE, list.xml_sum_layout.getVisibility());
    }

    // Rules: a tapped day header is not selected, unselecting the last row leaves the mode,
    // move and delete touch only the selected rows.
    @Test
    public void monthListMovesAndDeletesOnlySelectedRows() {
        MainListFragment list = startMain().mainListFragment;
        ListView lv = list.xml_listview;

        // Two long presses on the same row select it and then unselect it. With nothing selected,
        // choiceMode is back to "S" and the sums stay visible.
        longPress(lv, 2);
        longPress(lv, 2);
        assertEquals("S", list.choiceMode);
        assertEquals(View.VISIBLE, list.xml_sum_layout.getVisibility());

        // Row 0 is the #10 header, so tapping it adds nothing and the count stays 1/3.
        longPress(lv, 1);
        tap(lv, 0);
        assertEquals("1/3", list.xml_multichoice_cnt.getText().toString());
        // Moving lunch to day 02 of the previous month takes its 5000 out of this month, so the
        // expense total becomes 0.
        list.xml_multichoice_move_layout.performClick();
        pickDate(prev + "02");
        assertEquals(prev + "02", queryString("SELECT OCU_DT FROM TB_INC_EXP_DTL WHERE OCU_CTNT = 'lunch'"));
        assertEquals("#10 salary #03 fund", rows(lv));
        assertEquals(money(0), list.xml_exp_sum.getText().toString());

        // After the move the rows are #10, salary, #03, fund, so position 3 is fund and it is the
        // only row deleted.
        longPress(lv, 3);
        list.xml_multichoice_delete_layout.performClick();
        confirm();
        assertEquals("coffee,lunch,salary", queryString("SELECT GROUP_CONCAT(OCU_CTNT) FROM (SELECT OCU_CTNT FROM TB_INC_EXP_DTL ORDER BY OCU_CTNT)"));
        assertEquals("#10 salary", rows(lv));
    }

    // A total opens the month's entries of that type; filter menu, arrows, month dialog, multi-delete.
    @Test
    public void monthEntriesByTypeFilterMonthAndDelete() {
        MainActivity main = startMain();
        // The expense total opens the sub list filtered to expenses: one row, lunch, counted as 1
        // with a sum of 5000.
        main.mainListFragment.xml_exp_sum.performClick();
        MainListSubieiActivity sub = follow(main, MainListSubieiActivity.class);
        assertEquals("lunch", rows(sub.xml_listview));
        assertEquals("1 " + money(5000), sub.xml_cnt_sum.getText() + " " + sub.xml_exp_sum.getText());

        // The options menu switches the type. All hides the count and shows all three sums.
        clickMenu(sub, R.id.action_saving);
        assertEquals("fund", rows(sub.xml_listview));
        assertEquals(money(1000), sub.xml_save_sum.getText().toString());
        clickMenu(sub, R.id.action_all);
        assertEquals("lunch salary fund", rows(sub.xml_listview));
        assertEquals(View.GONE, sub.xml_cnt_sum.getVisibility());
        assertEquals(money(30000) + " " + money(5000) + " " + money(1000),
                sub.xml_inc_sum.getText() + " " + sub.xml_exp_sum.getText() + " " + sub.xml_save_sum.getText());

        // The left arrow goes to the previous month, where only coffee is shown, and the right
        // arrow comes back. The last left press leaves the previous month shown, so choosing the
        // current month in the dialog is a real change.
        sub.xml_basym_leftbtn_layout.performClick();
        assertEquals("coffee", rows(sub.xml_listview));
        sub.xml_basym_rightbtn_layout.performClick();
        assertEquals("lunch salary fund", rows(sub.xml_listview));
        sub.xml_basym_leftbtn_layout.performClick();

        // The month dialog opens on the shown month's year and lists the month picked in it.
        sub.xml_basym.performClick();
        Dialog ymDialog = ShadowDialog.getLatestDialog();
        assertEquals(prev.substring(0, 4), ((TextView) ymDialog.findViewById(R.id.xml_bas_yy)).getText().toString());
        // When the previous month lies in the previous year, as in January, the dialog is moved
        // one year right before the current month's button is looked up.
        if (!ym.startsWith(prev.substring(0, 4))) {
            ymDialog.findViewById(R.id.xml_img_right_bas_yy).performClick();
        }
        // The month button id is found by its resource name, xml_basym_ followed by the two-digit
        // month taken from ym.
        int monthButton = sub.getResources().getIdentifier("xml_basym_" + ym.substring(4), "id", sub.getPackageName());
        ymDialog.findViewById(monthButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ym, sub.whereBasYm);
        assertEquals("lunch salary fund", rows(sub.xml_listview));

        // The sub list has no day headers, so positions 0 and 2 are lunch and fund. After the
        // delete, salary is left here and coffee in the previous month, and choiceMode is back to
        // "S".
        longPress(sub.xml_listview, 0);
        tap(sub.xml_listview, 2);
        assertEquals("2/3", sub.xml_multichoice_cnt.getText().toString());
        sub.xml_multichoice_delete_layout.performClick();
        confirm();
        assertEquals("salary", rows(sub.xml_listview));
        assertEquals("coffee,salary", contentsOn("%"));
        assertEquals("S", sub.choiceMode);
    }

    // A calendar day opens its entries; day change by arrows and picker; copy of selected rows.
    @Test
    public void dayEntriesChangeDayAndCopySelected() {
        // Day 10 has income 30000, expense 5000 and no savings.
        MainCalendarDayActivity day = openDay(ym + "10");
        assertEquals("lunch salary", rows(day.xml_listview));
        assertEquals(money(30000) + " " + money(5000) + " " + money(0),
                day.xml_inc_sum.getText() + " " + day.xml_exp_sum.getText() + " " + day.xml_save_sum.getText());

        // The arrows step one day, 10 to 09 and 03 to 04, and the date label opens a picker. The
        // test ends back on day 10 for the copy step.
        day.xml_basdt_leftbtn_layout.performClick();
        assertEquals(ym + "09", day.whereBasDt);
        assertEquals("", rows(day.xml_listview));
        day.xml_basdt.performClick();
        pickDate(ym + "03");
        assertEquals("fund", rows(day.xml_listview));
        day.xml_basdt_rightbtn_layout.performClick();
        assertEquals(ym + "04", day.whereBasDt);
        day.xml_basdt.performClick();
        pickDate(ym + "10");

        // Row 1 is salary. Copying adds it on day 21, while day 10's own list is unchanged and
        // multi-select ends.
        longPress(day.xml_listview, 1);
        day.xml_multichoice_copy_layout.performClick();
        pickDate(ym + "21");
        assertEquals("salary", contentsOn(ym + "21"));
        assertEquals("lunch salary", rows(day.xml_listview));
        assertEquals("S", day.choiceMode);
    }

    // Rules: move and delete act on the selected rows only.
    @Test
    public void dayEntriesMoveAndDeleteSelected() {
        MainCalendarDayActivity day = openDay(ym + "10");

        // Long presses on rows 0 and 1 select both, and the tap on row 1 unselects salary, leaving
        // 1/2. Moving lunch to day 03 puts it beside fund and removes its 5000 from this day.
        longPress(day.xml_listview, 0);
        longPress(day.xml_listview, 1);
        tap(day.xml_listview, 1);
        assertEquals("1/2", day.xml_multichoice_cnt.getText().toString());
        day.xml_multichoice_move_layout.performClick();
        pickDate(ym + "03");
        assertEquals("fund,lunch", contentsOn(ym + "03"));
        assertEquals("salary", rows(day.xml_listview));
        assertEquals(money(0), day.xml_exp_sum.getText().toString());

        // Only salary is left on day 10, so it is the row deleted.
        longPress(day.xml_listview, 0);
        day.xml_multichoice_delete_layout.performClick();
        confirm();
        assertEquals("", rows(day.xml_listview));
        assertEquals("coffee,fund,lunch", contentsOn("%"));
    }

    // Search from the main menu, change the type in the condition dialog, delete selected results.
    @Test
    public void searchByTypeAndDeleteSelected() {
        MainActivity main = startMain();
        clickMenu(main, R.id.action_search);
        SearchActivity search = follow(main, SearchActivity.class);
        // Search opens on the two expense rows from both months, lunch and coffee, with a sum of
        // 5000 + 700 = 5700.
        assertEquals("lunch coffee", rows(search.xml_listview));
        assertEquals("2 " + money(5700), search.xml_iei_cnt.getText() + " " + search.xml_iei_sum.getText());

        clickMenu(search, R.id.action_search);
        Dialog condition = ShadowDialog.getLatestDialog();
        // In the condition dialog the type becomes income. The sum label follows the chosen type.
        condition.findViewById(R.id.xml_btn_income).performClick();
        condition.findViewById(R.id.xml_ocu_am2).performClick();
        keypad(); // an amount left blank in the keypad sets no upper bound
        condition.findViewById(R.id.xml_button_search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("salary", rows(search.xml_listview));
        assertEquals(search.getString(R.string.ab_income), search.xml_sum_lbl.getText().toString());

        // Deleting the single income result leaves the other three rows.
        longPress(search.xml_listview, 0);
        search.xml_multichoice_delete_layout.performClick();
        confirm();
        assertEquals("", rows(search.xml_listview));
        assertEquals("coffee,fund,lunch", contentsOn("%"));
    }

    // Rules: date range, amount range (keypad), category (picker; its edit button starts the
    // category editor) and memo text each narrow the results.
    @Test
    public void searchConditionsNarrowResults() {
        // The conditions below are days 01 to 15 of this month, amounts 1,000 to 10,000, category
        // Food and a memo containing "unc". Each row added here breaks exactly one of them, so
        // only the seeded 5000 lunch at 12:00 on day 10 matches.
        category("Food");
        category("Rent");
        entry("E", ym + "10", "130000", 20000, 1, "lunch");   // amount above the range
        entry("E", ym + "10", "140000", 500, 1, "lunch");     // amount below the range
        entry("E", ym + "10", "150000", 5000, 2, "lunch");    // other category
        entry("E", ym + "10", "160000", 5000, 1, "dinner");   // other memo
        entry("E", ym + "20", "170000", 5000, 1, "lunch");    // after the date range
        entry("E", prev + "15", "180000", 5000, 1, "lunch");  // before the date range

        MainActivity main = startMain();
        clickMenu(main, R.id.action_search);
        SearchActivity search = follow(main, SearchActivity.class);
        clickMenu(search, R.id.action_search);
        Dialog condition = ShadowDialog.getLatestDialog();

        condition.findViewById(R.id.xml_ocu_date1).performClick();
        pickDate(ym + "01");
        condition.findViewById(R.id.xml_ocu_date2).performClick();
        pickDate(ym + "15");
        // Keys 1, 00, 0 give 1000 for the lower bound, and keys 1, 0, 00, 0 give 10000 for the
        // upper bound.
        condition.findViewById(R.id.xml_ocu_am1).performClick();
        keypad(R.id.xml_button1, R.id.xml_button00, R.id.xml_button0);
        condition.findViewById(R.id.xml_ocu_am2).performClick();
        keypad(R.id.xml_button1, R.id.xml_button0, R.id.xml_button00, R.id.xml_button0);
        assertEquals("1,000", ((TextView) condition.findViewById(R.id.xml_ocu_am1)).getText().toString());

        // The picker's edit button starts CategoryEditActivity with iei_ds "E". That start is only
        // checked and not followed, and the picker is then opened again to choose a row.
        condition.findViewById(R.id.xml_ctgr_nm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.xml_edit_layout).performClick();
        Intent edit = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(CategoryEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("E", edit.getStringExtra("iei_ds"));
        condition.findViewById(R.id.xml_ctgr_nm).performClick();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.xml_recyclerview);
        // The dialog's RecyclerView is measured and laid out by hand so that row 0 has a view
        // holder to click.
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Food", ((TextView) condition.findViewById(R.id.xml_ctgr_nm)).getText().toString());

        ((TextView) condition.findViewById(R.id.xml_ocu_ctnt)).setText("unc");
        condition.findViewById(R.id.xml_button_search).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("lunch", rows(search.xml_listview));
        // The date and time confirm that the single result is the seeded lunch and not one of the
        // rows added here.
        assertEquals(ym + "10 120000", search.adapter.getArrayList().get(0).get_ocu_dt() + " " + search.adapter.getArrayList().get(0).get_ocu_tm());
        assertEquals("1 " + money(5000), search.xml_iei_cnt.getText() + " " + search.xml_iei_sum.getText());
    }

    // ---- helpers ----

    private void entry(String ieiDs, String dt, String tm, double am, int ctgrSqno, String ctnt) {
        // The amount is bound as the text of a double, so 5000 is passed as "5000.0". The category
        // is cast to INTEGER in SQL, and the handle is closed after the insert.
        SQLiteDatabase db = db();
        db.execSQL("INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) VALUES "
                        + "(?, ?, ?, ?, CAST(? AS INTEGER), ?, ?)",
                new String[]{ieiDs, dt, tm, Double.toString(am), Integer.toString(ctgrSqno), ctnt, Common.getCurrentDateTime()});
        db.close();
    }

    private void category(String name) {
        // Adds an expense category with sort order 1 and closes the handle.
        SQLiteDatabase db = db();
        db.execSQL("INSERT INTO TB_CTGR_BSC (IEI_DS, CTGR_NM, SORT_SQ) VALUES (?,?,?)", new Object[]{"E", name, 1});
        db.close();
    }

    /**
     * Opens the calendar page and clicks the in-month cell for dt through the grid's item click
     * with a null view. It then returns the day screen that the click started.
     */
    private MainCalendarDayActivity openDay(String dt) {
        MainActivity main = startMain();
        main.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        AdapterView<?> grid = main.mainCalendarFragment.xml_gridview;
        for (int i = 0; i < grid.getCount(); i++) {
            TdsDay cell = (TdsDay) grid.getItemAtPosition(i);
            if (cell.get_in_month() && dt.equals(cell.get_ocu_dt())) {
                grid.performItemClick(null, i, i);
            }
        }
        return follow(main, MainCalendarDayActivity.class);
    }

    /** The rows of a money list: entries by memo, day headers of the month list as #dd. */
    private static String rows(ListView lv) {
        // A list that is not visible reads as empty, and null items are skipped. A row with
        // itemview_ds 0 and no type is taken as a header and written as # plus the last two digits
        // of its date.
        StringBuilder s = new StringBuilder();
        for (int i = 0; lv.getVisibility() == View.VISIBLE && i < lv.getAdapter().getCount(); i++) {
            TdsIedt row = (TdsIedt) lv.getItemAtPosition(i);
            if (row == null) continue;
            s.append(s.length() == 0 ? "" : " ")
                    .append(row.get_itemview_ds() == 0 && row.get_iei_ds() == null ? "#" + row.get_ocu_dt().substring(6) : row.get_ocu_ctnt());
        }
        return s.toString();
    }

    private String contentsOn(String dt) {
        // "%" matches every row. Sorting by memo keeps the joined text independent of insert
        // order.
        return queryString("SELECT GROUP_CONCAT(OCU_CTNT) FROM (SELECT OCU_CTNT FROM TB_INC_EXP_DTL WHERE OCU_DT LIKE ? ORDER BY OCU_CTNT)", dt);
    }

    private static String money(double am) {
        // Expected totals go through the same formatter the screens' sums are compared against, so
        // they follow the currency format of the run.
        return Common.fromNumToCurrencyFormatStr(am);
    }

    private static void longPress(ListView lv, int position) {
        // Calls the long-click listener directly with a null view, so the position alone picks the
        // row, and the position is also passed as the id.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void tap(ListView lv, int position) {
        // performItemClick with a null view works from the position alone, so the row does not
        // need to be laid out.
        lv.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void pickDate(String yyyymmdd) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is made zero-based for the picker; for example, "20240320" is set as 2024, 2,
        // 20. The OK click then applies the date.
        dialog.updateDate(Integer.parseInt(yyyymmdd.substring(0, 4)), Integer.parseInt(yyyymmdd.substring(4, 6)) - 1,
                Integer.parseInt(yyyymmdd.substring(6)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void keypad(int... buttons) {
        // Presses the given keys in the latest dialog and then its input button. With no keys the
        // amount is left blank, and in every case the calculator must be closed afterwards.
        Dialog calculator = ShadowDialog.getLatestDialog();
        for (int button : buttons) calculator.findViewById(button).performClick();
        calculator.findViewById(R.id.xml_btn_input).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!calculator.isShowing());
    }
}
