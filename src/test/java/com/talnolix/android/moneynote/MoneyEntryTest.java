/*
 * Robolectric tests that drive IedtInputActivity through its keypad, type buttons, date, time and
 * category pickers and save buttons, then read TB_INC_EXP_DTL back as one pipe-joined string to
 * check what was stored. The static helpers press views and idle the main looper, read the amount
 * text, tap list or recycler rows, and press the positive button of either dialog class. The tests
 * cover a new entry saved-and-continued and then saved, an entry edited and deleted from the main
 * list, and the keypad's edge cases in both decimal formats.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Adding, editing and deleting an entry in IedtInputActivity, and its keypad rules. */
public class MoneyEntryTest extends AppTest {

    /**
     * Clicks each key in order and idles the main looper once at the end, so posted UI work runs
     * before the next assertion.
     */
    static void press(View... keys) {
        for (View key : keys) key.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String amount(IedtInputActivity input) {
        return input.xml_ocu_am.getText().toString();
    }

    /**
     * getChildAt takes an index among the visible children, so the adapter position is shifted by
     * the first visible position. The item id is taken from the list adapter.
     */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /**
     * findViewHolderForAdapterPosition returns a holder only for a row that has been laid out. A
     * missing row therefore fails here with a NullPointerException.
     */
    static void clickRow(RecyclerView recyclerView, int position) {
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * There are two overloads because the platform date and time pickers are
     * android.app.AlertDialog, while the confirm dialogs are the unrelated AndroidX AlertDialog.
     */
    static void positive(android.app.AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void positive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * openNewEntry is static, so it takes the test instance in order to call follow() for the
     * screen started by the list's insert button.
     */
    static IedtInputActivity openNewEntry(AppTest test, MainActivity main) {
        main.mainListFragment.xml_insert_btn.performClick();
        return test.follow(main, IedtInputActivity.class);
    }

    /**
     * Keys 1, 2, the decimal key (xml_button000) and 5 give "12.5". The picker month is
     * zero-based, so 2024, 1, 29 is stored as 20240229, and 9:07 is stored as 090700.
     */
    @Test
    public void addIncomeWithDateTimeCategoryMemoThenSaveAndContinueThenSave() {
        MainActivity main = startMain();
        // The category is added before the entry screen opens. The test expects it at row 0 of the
        // category dialog and as CTGR_SQNO 1 in the saved row.
        db().execSQL("INSERT INTO TB_CTGR_BSC (IEI_DS, CTGR_NM, SORT_SQ) VALUES ('I', 'Salary', 1)");
        IedtInputActivity input = openNewEntry(this, main);

        press(input.xml_btn_income, input.xml_button1, input.xml_button2, input.xml_button000, input.xml_button5);
        assertEquals("12.5", amount(input));

        input.xml_ocu_date.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 1, 29);
        positive(date);
        input.xml_ocu_time.performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 7);
        positive(time);

        input.xml_ctgr_nm_layout.performClick();
        ShadowLooper.idleMainLooper();
        CategoryDialog categories = (CategoryDialog) ShadowDialog.getLatestDialog();
        clickRow(categories.xml_recyclerview, 0);
        assertEquals("Salary", input.xml_ctgr_nm.getText().toString());
        input.xml_ocu_ctnt.setText("Bonus");

        // Save-and-continue stores the row but keeps the screen open. It clears the amount and
        // category and resets basDt to today.
        press(input.xml_btn_save_continue);
        assertEquals("I|20240229|090700|12.5|1|Bonus", queryString(
                "SELECT IEI_DS||'|'||OCU_DT||'|'||OCU_TM||'|'||OCU_AM||'|'||CTGR_SQNO||'|'||OCU_CTNT FROM TB_INC_EXP_DTL"));
        assertEquals("", amount(input));
        assertEquals("", input.xml_ctgr_nm.getText().toString());
        assertEquals(Common.getCurrentDate(), input.basDt);
        assertFalse(input.isFinishing());

        // The keys 7 and 00 give 700, stored as 700.0. The category is 0 because none was picked,
        // and REG_SQNO 2 is this second row.
        press(input.xml_btn_savings, input.xml_button7, input.xml_button00);
        press(input.xml_btn_save);
        assertTrue(input.isFinishing());
        assertEquals("S|" + Common.getCurrentDate() + "|700.0|0", queryString(
                "SELECT IEI_DS||'|'||OCU_DT||'|'||OCU_AM||'|'||CTGR_SQNO FROM TB_INC_EXP_DTL WHERE REG_SQNO = 2"));
    }

    @Test
    public void editAndDeleteAnEntryFromTheMainList() {
        // The month list shows a day header at position 0, so this single entry is at position 1.
        // In edit mode the save-and-continue button is labelled Delete.
        db().execSQL("INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) VALUES (?,?,?,?,CAST(? AS INTEGER),?,?)",
                new String[]{"E", Common.getCurrentDate(), "120000", "1500", "0", "Taxi", Common.getCurrentDateTime()});
        MainActivity main = startMain();
        ListView list = main.mainListFragment.xml_listview;

        tapRow(list, 1);
        IedtInputActivity edit = follow(main, IedtInputActivity.class);
        assertEquals("1,500", amount(edit));
        assertEquals("Taxi", edit.xml_ocu_ctnt.getText().toString());
        assertEquals(edit.getString(R.string.common_delete), edit.xml_btn_save_continue.getText().toString());

        // Tapping the amount field starts a new amount, so the decimal key turns "1,500" into
        // "0.". After a second tap, 2 and 5 replace it with 25. The savings type then overwrites
        // the same row, and the count stays 1.
        press(edit.xml_ocu_am_layout, edit.xml_button000);
        assertEquals("0.", amount(edit));
        press(edit.xml_ocu_am_layout, edit.xml_button2, edit.xml_button5, edit.xml_btn_savings);
        edit.xml_ocu_ctnt.setText("Bus");
        press(edit.xml_btn_save);
        assertTrue(edit.isFinishing());
        assertEquals("1|S|25.0|Bus", queryString("SELECT COUNT(*)||'|'||IEI_DS||'|'||OCU_AM||'|'||OCU_CTNT FROM TB_INC_EXP_DTL"));

        tapRow(list, 1);
        IedtInputActivity delete = follow(main, IedtInputActivity.class);
        // In edit mode save-and-continue deletes the row, but only after the confirm dialog's
        // positive button is pressed.
        press(delete.xml_btn_save_continue);
        positive((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(delete.isFinishing());
        assertEquals("0", queryString("SELECT COUNT(*) FROM TB_INC_EXP_DTL"));
    }

    /**
     * Keypad trace: 1 and 00 give 100. The first decimal key adds ".", and the second does
     * nothing. Of 5, 0 and 9, the 9 is refused after two decimals, giving "100.50". Backspace
     * drops the 0, and minus toggles the sign on and then off.
     */
    @Test
    public void keypadDigitsDecimalsBackspaceMinusAndLengthLimits() {
        IedtInputActivity input = openNewEntry(this, startMain());

        press(input.xml_button1, input.xml_button00, input.xml_button000, input.xml_button000);
        assertEquals("100.", amount(input));
        press(input.xml_button5, input.xml_button0, input.xml_button9);
        assertEquals("100.50", amount(input));
        press(input.xml_button_backspace, input.xml_button_subtraction);
        assertEquals("-100.5", amount(input));
        press(input.xml_button_subtraction);
        assertEquals("100.5", amount(input));

        // "100.5" has five characters, so the sixth backspace hits an empty field, which stays
        // empty and shows the cursor.
        press(input.xml_button_backspace, input.xml_button_backspace, input.xml_button_backspace,
                input.xml_button_backspace, input.xml_button_backspace, input.xml_button_backspace);
        assertEquals("", amount(input));
        assertEquals(View.VISIBLE, input.xml_ocu_am_cursor.getVisibility());

        // Twelve digits, 989898989898, reach the length limit, so the later 7 and 00 are refused.
        // The integer part is shown with thousands separators.
        for (int i = 0; i < 6; i++) press(input.xml_button9, input.xml_button8);
        press(input.xml_button7, input.xml_button00);
        assertEquals("989,898,989,898", amount(input));

        // A new amount started with the decimal key reads "0.", also right after Done.
        press(input.xml_button_done, input.xml_button000);
        assertEquals("0.", amount(input));
        press(input.xml_btn_save);
        assertEquals(input.getString(R.string.ab_message_amount), ShadowToast.getTextOfLatestToast());

        // Two backspaces clear "0.", and then minus and the decimal key give "-0.". Three more
        // backspaces empty the field, then minus, 5, decimal, 5 give "-5.5", which is stored as a
        // negative amount.
        press(input.xml_button_backspace, input.xml_button_backspace, input.xml_button_subtraction, input.xml_button000);
        assertEquals("-0.", amount(input));
        press(input.xml_button_backspace, input.xml_button_backspace, input.xml_button_backspace);
        press(input.xml_button_subtraction, input.xml_button5, input.xml_button000, input.xml_button5);
        assertEquals("-5.5", amount(input));
        press(input.xml_btn_save);
        assertEquals("-5.5", queryString("SELECT CAST(OCU_AM AS TEXT) FROM TB_INC_EXP_DTL"));

        // In the "1.234,56" format a bare decimal key reads "0," and is refused the same way.
        StartScreenTest.prefs().edit().putString("decimalSeparator", "1").commit();
        input = openNewEntry(this, startMain());
        press(input.xml_button000, input.xml_btn_save);
        assertEquals("0,", amount(input));
        assertEquals(input.getString(R.string.ab_message_amount), ShadowToast.getTextOfLatestToast());
        assertEquals("1", queryString("SELECT COUNT(*) FROM TB_INC_EXP_DTL"));
    }
}
