/*
 * Drives category management from the entry screen. The picker dialog adds a category, refuses a
 * duplicate name, reorders by drag and fills the entry's category. The edit screen adds, renames,
 * deletes and reorders, and switches type. Each test seeds TB_CTGR_BSC directly and checks the
 * stored order through names.
 */
package com.talnolix.android.moneynote;

import static com.talnolix.android.moneynote.MoneyEntryTest.clickRow;
import static com.talnolix.android.moneynote.MoneyEntryTest.positive;
import static com.talnolix.android.moneynote.MoneyEntryTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Categories in CategoryDialog and CategoryEditActivity. */
public class CategoryTest extends AppTest {

    /**
     * Inserts the names of one type with SORT_SQ 1, 2, 3… in argument order.
     */
    private void seed(String ieiDs, String... names) {
        for (int i = 0; i < names.length; i++) {
            db().execSQL("INSERT INTO TB_CTGR_BSC (IEI_DS, CTGR_NM, SORT_SQ) VALUES (?,?,?)", new Object[]{ieiDs, names[i], i + 1});
        }
    }

    private String names(String ieiDs) {
        // Comma-joined names in SORT_SQ order, with REG_SQNO breaking ties, e.g.
        // "Food,Rent,Travel".
        return queryString("SELECT GROUP_CONCAT(CTGR_NM) FROM (SELECT CTGR_NM FROM TB_CTGR_BSC WHERE IEI_DS = ? ORDER BY SORT_SQ, REG_SQNO)", ieiDs);
    }

    /** Types a name into the latest name prompt and presses its positive button. */
    private static void answer(String name) {
        // The prompt is the newest dialog; its first EditText takes the name.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(prompt.getWindow().getDecorView()).setText(name);
        positive(prompt);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView recyclerView, int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Tapping the category field on the entry screen opens the picker.
     */
    private CategoryDialog openCategories(IedtInputActivity input) {
        press(input.xml_ctgr_nm_layout);
        return (CategoryDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dialogAddsDragsAndPicksACategory() {
        seed("E", "Food", "Rent", "Fun");
        // Fun is deleted from the table, so the picker shows two rows; the adapter's one extra
        // item is taken off the count.
        db().execSQL("DELETE FROM TB_CTGR_BSC WHERE CTGR_NM = 'Fun'");
        IedtInputActivity input = MoneyEntryTest.openNewEntry(this, startMain());
        CategoryDialog dialog = openCategories(input);
        assertEquals(2, dialog.adapter.getItemCount() - 1);

        press(dialog.xml_add_layout);
        answer("Travel");
        press(dialog.xml_add_layout);
        // A name already present is refused with a toast and nothing is stored, so Travel is the
        // only addition.
        answer("Food");
        assertEquals(input.getString(R.string.category_same_category_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("Food,Rent,Travel", names("E"));

        RecyclerView list = dialog.xml_recyclerview;
        CategoryDialog.ItemMoveCallback drag = dialog.new ItemMoveCallback(dialog.adapter);
        // Dragging position 2 (Travel) onto 0 and releasing the holder now at 0 stores Travel
        // first.
        drag.onMove(list, holder(list, 2), holder(list, 0));
        drag.clearView(list, holder(list, 0));
        assertEquals("Travel,Food,Rent", names("E"));

        // Picking a row closes the dialog and fills the entry's category.
        clickRow(list, 0);
        assertFalse(dialog.isShowing());
        assertEquals("Travel", input.xml_ctgr_nm.getText().toString());
        press(input.xml_button5, input.xml_btn_save);
        // The join checks that the saved entry points to Travel's REG_SQNO.
        assertEquals("Travel", queryString("SELECT B.CTGR_NM FROM TB_INC_EXP_DTL A JOIN TB_CTGR_BSC B ON A.CTGR_SQNO = B.REG_SQNO"));
    }

    @Test
    public void editScreenAddsRenamesDeletesAndReorders() {
        seed("E", "Food", "Rent");
        seed("I", "Salary");
        IedtInputActivity input = MoneyEntryTest.openNewEntry(this, startMain());
        press(openCategories(input).xml_edit_layout);
        CategoryEditActivity edit = follow(input, CategoryEditActivity.class);
        // Running the main looper lets the edit screen finish loading its rows.
        ShadowLooper.idleMainLooper();

        press(edit.xml_insert_btn);
        answer("Gift");
        assertEquals("Food,Rent,Gift", names("E"));

        // Tapping a row opens the rename prompt, turning Food into Groceries.
        press(holder(edit.xml_recyclerview, 0).itemView);
        answer("Groceries");
        // Row 1 (Rent) goes only after the confirm dialog's positive button.
        press(((CategoryEditAdapter.ViewHolder) holder(edit.xml_recyclerview, 1)).xml_delete_layout);
        positive((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("Groceries,Gift", names("E"));

        RecyclerView list = edit.xml_recyclerview;
        CategoryEditActivity.ItemMoveCallback drag = edit.new ItemMoveCallback(edit.adapter);
        // Moving row 0 to position 2 puts Groceries after Gift.
        drag.onMove(list, holder(list, 0), holder(list, 2));
        drag.clearView(list, holder(list, 0));
        assertEquals("Gift,Groceries", names("E"));

        // The income tab lists only the one income category.
        press(edit.xml_btn_income);
        assertEquals(1, edit.adapter.getItemCount() - 1);
        assertEquals("Salary", edit.adapter.getItem(0).get_ctgr_nm());
    }
}
