/*
 * Drives the monthly budget screen under Robolectric. Each test seeds categories, entries and
 * TB_BUDGET_DTL rows through the inherited helpers, then works the screen through its row dialogs,
 * input screen, month arrows and type tabs, and checks both the views and the stored rows.
 * openBudget must run first in every test, because it creates the Food and Bus categories whose
 * numbers the other helpers and the assertions use. Tests that insert budget rows after opening
 * call comeBack before they check the list. Amounts are typed on the input screen's keypad, and
 * saved budgets are read back with budgetAm for the shown month's expense side.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Budget per month and type (BudgetActivity and the screens and dialogs it starts). */
public class BudgetTest extends MoneyReportSteps {

    /**
     * The shown month as a yyyyMM string; day numbers are appended to it to build entry dates and
     * search bounds such as ym + "01".
     */
    private final String ym = Common.getCurrentMonth();
    /**
     * Category numbers returned by category() in openBudget, used both as TB_BUDGET_DTL keys and
     * as expected search extras.
     */
    private int food, bus;

    /**
     * Seeds a 3000 Food expense and a 9000 income with no category, both on the fifth, so the
     * expense side shows 3000 used and the income side 9000. Returns the controller so tests can
     * bring the screen back to the front after child screens.
     */
    private ActivityController<BudgetActivity> openBudget() {
        food = category("E", "Food");
        bus = category("E", "Bus");
        entry("E", ym + "05", 3000, food);
        entry("I", ym + "05", 9000, 0);
        MainActivity main = startMain();
        clickMenu(main, R.id.action_budget);
        return open(main, BudgetActivity.class);
    }

    private void keys(BudgetIedtInputActivity input, String digits) {
        // Keypad buttons indexed by digit value, so c - '0' maps '5' to xml_button5; a non-digit
        // character would index outside the array.
        int[] ids = {R.id.xml_button0, R.id.xml_button1, R.id.xml_button2, R.id.xml_button3, R.id.xml_button4,
                R.id.xml_button5, R.id.xml_button6, R.id.xml_button7, R.id.xml_button8, R.id.xml_button9};
        for (char c : digits.toCharArray()) {
            click(input.findViewById(ids[c - '0']));
        }
    }

    /**
     * Taps the category field, then taps row pos in the newest dialog's list; the categories are
     * made Food then Bus, so 0 picks Food and 1 picks Bus, as the stored amounts confirm.
     */
    private void pickCategory(BudgetIedtInputActivity input, int pos) {
        click(input.xml_ctgr_nm_layout1);
        click(row((RecyclerView) dialog().findViewById(R.id.xml_recyclerview), pos));
    }

    /**
     * Taps a category row of the budget list and returns the dialog it opens, which offers view,
     * edit and delete for that row.
     */
    private BudgetListclickDialog rowDialog(BudgetActivity budget, int pos) {
        click(row(budget.xml_recyclerview, pos));
        return (BudgetListclickDialog) dialog();
    }

    /**
     * Writes a budget row straight into the table, bypassing the screen; sortSq sets the row's
     * place in the list.
     */
    private void budget(String budgetYm, String ieiDs, int ctgrSqno, double am, int sortSq) {
        exec("INSERT INTO TB_BUDGET_DTL (BUDGET_YM, IEI_DS, CTGR_SQNO, BUDGET_AM, SORT_SQ) VALUES (?, ?, ?, ?, ?)",
                budgetYm, ieiDs, ctgrSqno, am, sortSq);
    }

    /**
     * Expense budget of one category in the shown month, or null when no row exists, which tells a
     * deleted row apart from an amount of zero.
     */
    private Double budgetAm(int ctgrSqno) {
        String am = queryString("SELECT BUDGET_AM FROM TB_BUDGET_DTL WHERE BUDGET_YM = ? AND IEI_DS = 'E' AND CTGR_SQNO = ?",
                ym, String.valueOf(ctgrSqno));
        return am == null ? null : Double.valueOf(am);
    }

    /**
     * Worked numbers: a total of 10000 against the 3000 Food expense leaves 7000 and a 30 % bar,
     * and Food's 5000 against the same 3000 shows 60 % with 2000 left; the 9000 income is not
     * counted on the expense side.
     */
    @Test
    public void totalAndCategoryBudgetsEnteredShowUsedAndRemaining() {
        ActivityController<BudgetActivity> controller = openBudget();
        BudgetActivity budget = controller.get();
        assertEquals(ym, budget.basYm);
        assertEquals("E", budget.ieiDs);

        // Total budget from its row dialog, which offers no delete.
        click(budget.xml_total_budget_layout);
        BudgetListclickDialog total = (BudgetListclickDialog) dialog();
        // The total row's dialog hides delete, so the total budget can only be edited.
        assertEquals(View.GONE, total.xml_budget_delete_layout.getVisibility());
        click(total.xml_budget_edit_layout);
        BudgetIedtInputActivity input = follow(budget, BudgetIedtInputActivity.class);
        keys(input, "10000");
        click(input.xml_btn_save);
        assertTrue(input.isFinishing());
        // Saving the total budget stores it as a row with category number 88888888.
        assertEquals(10000, budgetAm(88888888), 0);

        // Two category budgets: save and continue, then save.
        comeBack(controller);
        // The insert button opens the input screen with no category, so one is picked before
        // typing.
        click(budget.xml_insert_btn);
        input = follow(budget, BudgetIedtInputActivity.class);
        pickCategory(input, 0);
        keys(input, "5000");
        click(input.xml_btn_save_continue);
        // Save and continue stores the Food row and clears the category, leaving the screen open
        // for the Bus row.
        assertEquals("", input.xml_ctgr_nm.getText().toString());
        pickCategory(input, 1);
        keys(input, "2000");
        click(input.xml_btn_save);
        assertTrue(input.isFinishing());

        comeBack(controller);
        assertEquals(money(10000), budget.xml_budget_am.getText().toString());
        assertEquals(money(3000), budget.xml_total_ocu_am.getText().toString());
        assertEquals(money(7000), budget.xml_total_free_am.getText().toString());
        assertEquals(30, budget.xml_total_budget_progress.getProgress());
        // The adapter holds one item past the category rows, so subtracting one counts the two
        // budgets.
        assertEquals(2, budget.adapter.getItemCount() - 1);
        View foodRow = row(budget.xml_recyclerview, 0);
        // The label share is spending over budget: 3000 / 5000 = 60 %.
        assertEquals("Food (60%)", text(foodRow, R.id.xml_budget_category));
        assertEquals(money(3000), text(foodRow, R.id.xml_ocu_am));
        assertEquals(money(2000), text(foodRow, R.id.xml_free_am));
        assertEquals(5000, budgetAm(food), 0);
        assertEquals(2000, budgetAm(bus), 0);

        // View on the total budget: the whole month of the type.
        click(budget.xml_total_budget_layout);
        // View on the total row searches the whole type: category 99999999, type E and a range
        // starting on the first of the month.
        click(((BudgetListclickDialog) dialog()).xml_budget_view_layout);
        Intent search = started(budget, SearchActivity.class);
        assertEquals(99999999, search.getIntExtra("ctgr_sqno", 0));
        assertEquals("E", search.getStringExtra("iei_ds"));
        assertEquals(ym + "01", search.getStringExtra("bas_dt1"));
    }

    // A minus typed first stays a sign: the separator after "-12" adds no zero.
    @Test
    public void negativeAmountTakesTheSeparatorAfterItsDigits() {
        BudgetActivity budget = openBudget().get();
        click(budget.xml_total_budget_layout);
        click(((BudgetListclickDialog) dialog()).xml_budget_edit_layout);
        BudgetIedtInputActivity input = follow(budget, BudgetIedtInputActivity.class);
        click(input.findViewById(R.id.xml_button_subtraction));
        keys(input, "12");
        // Here the button000 key acts as the decimal separator: minus, 1, 2, separator, 5 is saved
        // as -12.5, with the 5 in tenths.
        click(input.findViewById(R.id.xml_button000));
        keys(input, "5");
        click(input.xml_btn_save);
        assertEquals(-12.5, budgetAm(88888888), 0);
    }

    /**
     * Food and Bus are inserted with sort orders 1 and 2; each comeBack reloads the list from the
     * table, so positions reflect the stored order.
     */
    @Test
    public void rowDialogEditsDeletesAndViewsAndDragReorders() {
        ActivityController<BudgetActivity> controller = openBudget();
        budget(ym, "E", food, 5000, 1);
        budget(ym, "E", bus, 2000, 2);
        comeBack(controller);
        BudgetActivity budget = controller.get();

        // Drag Food below Bus; the order is written when the row is let go.
        RecyclerView list = budget.xml_recyclerview;
        row(list, 0);
        // The screen's own drag callback is driven directly: onMove swaps the two rows, and
        // clearView on the dragged holder releases it and writes the order.
        BudgetActivity.ItemMoveCallback callback = budget.new ItemMoveCallback(budget.adapter);
        RecyclerView.ViewHolder from = list.findViewHolderForAdapterPosition(0);
        callback.onMove(list, from, list.findViewHolderForAdapterPosition(1));
        callback.clearView(list, from);
        // Reloading after the drop checks the stored order, not only the adapter's swap in memory.
        comeBack(controller);
        assertEquals("Bus", budget.adapter.getItem(0).get_ctgr_nm());
        assertEquals("Food", budget.adapter.getItem(1).get_ctgr_nm());

        // View: the month's entries of that category.
        click(rowDialog(budget, 1).xml_budget_view_layout);
        Intent search = started(budget, SearchActivity.class);
        assertEquals(food, search.getIntExtra("ctgr_sqno", 0));
        assertEquals("Food", search.getStringExtra("ctgr_nm"));
        assertEquals(ym + "01", search.getStringExtra("bas_dt1"));
        // The search ends on the month's last day, e.g. ym + "30" for a thirty-day month.
        assertEquals(ym + Common.getLastDay(ym), search.getStringExtra("bas_dt2"));

        // Edit: a new amount replaces the old one.
        click(rowDialog(budget, 1).xml_budget_edit_layout);
        BudgetIedtInputActivity input = follow(budget, BudgetIedtInputActivity.class);
        // The edit screen arrives with the row's category filled in; typing 4000 then replaces the
        // old 5000.
        assertEquals("Food", input.xml_ctgr_nm.getText().toString());
        keys(input, "4000");
        click(input.xml_btn_save);
        assertEquals(4000, budgetAm(food), 0);

        // Delete from the edit screen, after confirming.
        comeBack(controller);
        click(rowDialog(budget, 1).xml_budget_edit_layout);
        input = follow(budget, BudgetIedtInputActivity.class);
        // On an existing row the save-and-continue button acts as delete and asks for confirmation
        // first.
        click(input.xml_btn_save_continue);
        AlertDialog confirm = (AlertDialog) dialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the confirmed delete finish the screen before isFinishing
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(input.isFinishing());
        assertNull(budgetAm(food));

        // Delete from the row dialog.
        comeBack(controller);
        // Only Bus remains, now at position 0.
        assertEquals(1, budget.adapter.getItemCount() - 1);
        // Delete in the row dialog removes the row with no confirmation step.
        click(rowDialog(budget, 0).xml_budget_delete_layout);
        assertNull(budgetAm(bus));
        // With no budget rows left, the list is hidden rather than shown empty.
        assertEquals(View.INVISIBLE, budget.xml_recyclerview.getVisibility());
    }

    /**
     * Food, 3000 spent of 2000, is 150 % with -1000 left. Bus, nothing spent of 1000, is 0 % with
     * 1000 left. Taxi, 500 of 500, leaves 0.
     */
    @Test
    public void remainingBudgetAndDayProgressFollowMonthAndType() {
        ActivityController<BudgetActivity> controller = openBudget();
        int taxi = category("E", "Taxi");
        entry("E", ym + "06", 500, taxi);
        // Sort orders 1 to 3 fix Food, Bus and Taxi at rows 0, 1 and 2.
        budget(ym, "E", food, 2000, 1);
        budget(ym, "E", bus, 1000, 2);
        budget(ym, "E", taxi, 500, 3);
        comeBack(controller);
        BudgetActivity budget = controller.get();

        // No total budget: 0 % and the spending shown as a shortfall.
        assertEquals("Total Budget (0%)", budget.xml_total_budget_title.getText().toString());
        // 3000 Food plus 500 Taxi is 3500 spent against no total budget.
        assertEquals(money(-3500), budget.xml_total_free_am.getText().toString());
        // Overspent category: the label keeps the real share, the bar stops at 100.
        View foodRow = row(budget.xml_recyclerview, 0);
        assertEquals("Food (150%)", text(foodRow, R.id.xml_budget_category));
        assertEquals(money(-1000), text(foodRow, R.id.xml_free_am));
        View busRow = row(budget.xml_recyclerview, 1);
        assertEquals("Bus (0%)", text(busRow, R.id.xml_budget_category));
        assertEquals(money(1000), text(busRow, R.id.xml_free_am));
        // Spent exactly: nothing remains.
        assertEquals(money(0), text(row(budget.xml_recyclerview, 2), R.id.xml_free_am));

        // This month: days passed against days left.
        int day = Integer.parseInt(Common.getCurrentDate().substring(6));
        int last = Common.getLastDay(ym);
        // The singular "Day" is shown only on the first of the month.
        assertEquals(day + (day == 1 ? " Day" : " Days"), budget.xml_day_title.getText().toString());
        // Days left are month length minus today, e.g. 31 - 10 = 21.
        assertTrue(budget.xml_free_day_title.getText().toString().startsWith((last - day) + " Day"));
        // Day progress is days passed over month length, rounded: day 15 of 30 gives 50.
        assertEquals(Math.round(day * 100.0 / last), budget.xml_day_progress.getProgress());

        // A past month has every day passed, a future month none.
        click(budget.xml_basym_leftbtn_layout);
        // getBfAfMonth with "1" gives the month before, the one the left arrow moves to.
        String past = Common.getBfAfMonth(ym, "1");
        assertEquals(Common.getTzdateYm(past), budget.xml_basym.getText().toString());
        assertEquals(Common.getLastDay(past) + " Days", budget.xml_day_title.getText().toString());
        assertEquals(100, budget.xml_day_progress.getProgress());
        // The month before has no budget rows, so the list is hidden.
        assertEquals(View.INVISIBLE, budget.xml_recyclerview.getVisibility());
        click(budget.xml_basym_rightbtn_layout);
        // Two steps right from the month before lands on the month after the current one, where no
        // day has passed yet.
        click(budget.xml_basym_rightbtn_layout);
        assertEquals("0 Days", budget.xml_day_title.getText().toString());
        assertEquals(0, budget.xml_day_progress.getProgress());

        // The income tab totals income only.
        click(budget.xml_basym_leftbtn_layout);
        // The arrow first returns to the current month, then the income tab switches ieiDs to "I",
        // and the used total becomes the 9000 income.
        click(budget.xml_budget_income);
        assertEquals("I", budget.ieiDs);
        assertEquals(money(9000), budget.xml_total_ocu_am.getText().toString());
    }

    /**
     * Last month has a 700 Food expense budget and a 900 income total; this month has only Bus at
     * 1. Copying replaces this month's rows with last month's.
     */
    @Test
    public void copiesAnotherMonthsBudgetOverTheShownMonth() {
        ActivityController<BudgetActivity> controller = openBudget();
        String before = Common.getBfAfMonth(ym, "1");
        budget(before, "E", food, 700, 1);
        // The income total uses the same 88888888 category number as the expense total.
        budget(before, "I", 88888888, 900, 1);
        budget(ym, "E", bus, 1, 1);
        BudgetActivity budget = controller.get();

        // The bookmark menu opens a dialog listing months to copy from.
        clickMenu(budget, R.id.action_bookmark);
        Dialog months = dialog();
        RecyclerView list = months.findViewById(R.id.xml_recyclerview);
        // Two months are offered; row 0 is the month before.
        assertEquals(2, list.getAdapter().getItemCount());
        View month = row(list, 0);
        assertEquals(Common.getTzdateYm(before), text(month, R.id.xml_basym));
        click(month.findViewById(R.id.xml_get_budget_btn));

        // After the copy there are two rows, Food and the income total, and Bus is gone: the copy
        // replaces rather than merges.
        assertEquals("2", queryString("SELECT COUNT(*) FROM TB_BUDGET_DTL WHERE BUDGET_YM = ?", ym));
        assertEquals(700, budgetAm(food), 0);
        assertNull(budgetAm(bus));
        // The CAST to INTEGER turns the stored 900 into the text "900".
        assertEquals("900", queryString("SELECT CAST(BUDGET_AM AS INTEGER) FROM TB_BUDGET_DTL WHERE BUDGET_YM = ? AND IEI_DS = 'I'", ym));
        assertEquals("Food", budget.adapter.getItem(0).get_ctgr_nm());
        // The source month keeps its own two rows.
        assertEquals("2", queryString("SELECT COUNT(*) FROM TB_BUDGET_DTL WHERE BUDGET_YM = ?", before));
    }
}
