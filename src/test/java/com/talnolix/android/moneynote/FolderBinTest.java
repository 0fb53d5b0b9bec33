/*
 * Drives the folder dialog, the folder management screen and the recycle bin through Robolectric,
 * and checks each UI action against rows in TB_FOLDER_BSC, TB_NOTE_DTL and TB_SET_BSC. Private
 * helpers read folder columns by name or REG_SQNO, list or locate note titles in a ListView, and
 * open the bin from the intent the main menu starts. Tests write rows directly, then refresh the
 * screen before asserting: they call setListviewData, pause and resume the activity, or idle the
 * main looper.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Folders and the recycle bin. */
public class FolderBinTest extends NoteBinSteps {

    /** Types a name into the latest name dialog and presses its positive button. */
    private void enterName(String name) {
        Dialog dialog = latestDialog(AlertDialog.class);
        // Only the first EditText found under the decor view gets the text, so a prompt with
        // several fields would receive the name in its top one.
        firstEditText(dialog.getWindow().getDecorView()).setText(name);
        confirm();
    }

    /**
     * Looks up by key, so the rename checks can address the fixed folders 1 to 3 as well as
     * created ones.
     */
    private String folderName(int regSqno) {
        return queryString("SELECT FOLDER_NAME FROM TB_FOLDER_BSC WHERE REG_SQNO = ?", String.valueOf(regSqno));
    }

    /**
     * Callers pass the result to Integer.parseInt, so the name must exist. The first test checks
     * that the dialog refuses a second folder with the same name.
     */
    private String folderId(String name) {
        return queryString("SELECT REG_SQNO FROM TB_FOLDER_BSC WHERE FOLDER_NAME = ?", name);
    }

    /**
     * Returned as text so it can be compared with string literals.
     */
    private String sortSq(String name) {
        return queryString("SELECT SORT_SQ FROM TB_FOLDER_BSC WHERE FOLDER_NAME = ?", name);
    }

    /**
     * Adds Work and Home, rejects a second Work, and drags Home above Work. It then taps Work to
     * make it the default folder and opens folder management from the same dialog.
     */
    @Test
    public void folderDialogAddsReordersPicksAndOpensFolderManagement() {
        MainActivity main = startNotes();
        clickMenu(main, R.id.action_folder);
        FolderDialog dialog = latestDialog(FolderDialog.class);

        // Each add click must be followed by enterName before the next click, because enterName
        // works on the most recent AlertDialog.
        click(dialog.xml_add_layout);
        enterName("Work");
        click(dialog.xml_add_layout);
        enterName("Home");
        click(dialog.xml_add_layout);
        enterName("Work");
        // The duplicate name gets the same-category toast, and the COUNT query shows that no
        // second Work row was written.
        assertEquals(main.getString(R.string.category_same_category_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("1", queryString("SELECT COUNT(*) FROM TB_FOLDER_BSC WHERE FOLDER_NAME = 'Work'"));
        assertEquals(3, dialog.adapter.getItemCount()); // two folders and the footer

        // drag Home above Work; the drop stores the shown order
        ShadowLooper.idleMainLooper();
        // onItemMove only reorders the adapter; the order is stored when clearView, the drag-end
        // callback, runs. The looper is idled first so the RecyclerView has laid out its holders
        // and findViewHolderForAdapterPosition(0) returns a holder.
        dialog.adapter.onItemMove(1, 0);
        dialog.new ItemMoveCallback(dialog.adapter).clearView(dialog.xml_recyclerview,
                dialog.xml_recyclerview.findViewHolderForAdapterPosition(0));
        assertEquals("Home", dialog.adapter.getItem(0).get_folder_name());
        // The assertions pin the exact SORT_SQ values written on drop, and Home now has the lower
        // one.
        assertEquals("3", sortSq("Home"));
        assertEquals("13", sortSq("Work"));

        int work = Integer.parseInt(folderId("Work"));
        // The note goes straight into the database with DEL_YN 'N'. The main list can only show it
        // if tapping the folder reloads that list.
        insertNote("1", "in work", "x", work, "N");
        ShadowLooper.idleMainLooper();
        // After the move, position 1 holds Work. Tapping it stores Work's REG_SQNO as
        // SETTING_DEFAULT_FOLDER.
        click(dialog.xml_recyclerview.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(String.valueOf(work), setting("SETTING_DEFAULT_FOLDER"));
        assertEquals("in work", ((TdsNote) main.mainListFragment.xml_listview.getItemAtPosition(0)).get_note_title());

        clickMenu(main, R.id.action_folder);
        // A fresh dialog is taken from the menu before its edit layout is used.
        click(latestDialog(FolderDialog.class).xml_edit_layout);
        follow(main, FolderManagementActivity.class);
    }

    @Test
    public void folderManagementRenamesAddsAndDeletesFoldersSendingTheirNotesToTheBin() {
        MainActivity main = startNotes();
        clickMenu(main, R.id.action_folder);
        click(latestDialog(FolderDialog.class).xml_edit_layout);
        FolderManagementActivity screen = follow(main, FolderManagementActivity.class);

        // The all, bookmark and basic rows each open a rename prompt. The later checks at REG_SQNO
        // 1, 2 and 3 tie each row to its fixed key.
        click(screen.xml_all_category_layout);
        enterName("Everything");
        click(screen.xml_bookmark_category_layout);
        enterName("Stars");
        click(screen.xml_basic_category_layout);
        enterName("Inbox");
        assertEquals("Everything", folderName(1));
        assertEquals("Stars", folderName(2));
        assertEquals("Inbox", folderName(3));
        assertEquals("Inbox", screen.xml_basic_category_name.getText().toString());

        click(screen.xml_insert_btn);
        enterName("Trips");
        click(screen.xml_insert_btn);
        enterName("Spare");
        int trips = Integer.parseInt(folderId("Trips"));
        int tripNote = insertNote("1", "tickets", "x", trips, "N");
        // Both notes are inserted after the screen loaded, so setListviewData runs and the looper
        // idles before the count. The count of 3 is Trips, Spare and the footer.
        int inboxNote = insertNote("1", "stays", "x", 3, "N");
        screen.setListviewData();
        ShadowLooper.idleMainLooper();
        assertEquals(3, screen.adapter.getItemCount());

        // Row 0 is Trips, as the folderName(trips) check after the rename shows. The same row view
        // is used later for its delete button.
        View row = screen.xml_recyclerview.findViewHolderForAdapterPosition(0).itemView;
        click(row);
        enterName("Journeys");
        assertEquals("Journeys", folderName(trips));

        // the list shows the folder being deleted: it goes back to the Notes folder
        exec("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'", String.valueOf(trips));
        // DEL_DTM is checked with a string compareTo. That works as a time check only if
        // getCurrentDateTime gives the same fixed-width digit form as the stored timestamps.
        String before = Common.getCurrentDateTime();
        click(row.findViewById(R.id.xml_delete_layout));
        confirm();
        // Deleting keeps the folder row with DEL_YN 'Y'. Its note moves to the bin with DEL_DTM
        // set and BF_FOLDER_REG_SQNO still pointing at Trips, the Inbox note stays, and the
        // default folder falls back to 3.
        assertEquals("Y", queryString("SELECT DEL_YN FROM TB_FOLDER_BSC WHERE REG_SQNO = ?", String.valueOf(trips)));
        assertEquals("Y", noteValue("DEL_YN", tripNote));
        assertTrue(noteValue("DEL_DTM", tripNote).compareTo(before) >= 0);
        assertEquals(String.valueOf(trips), noteValue("BF_FOLDER_REG_SQNO", tripNote));
        assertEquals("N", noteValue("DEL_YN", inboxNote));
        assertEquals("3", setting("SETTING_DEFAULT_FOLDER"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, screen.adapter.getItemCount()); // Spare and the footer
    }

    private ActivityController<RecyclebinActivity> openBin(MainActivity main) {
        // Takes the intent that MainActivity started and checks its target class. It builds
        // RecyclebinActivity from that same intent, so extras arrive as they would from the menu.
        // setup() runs create, start and resume, and the looper idle lets posted list loading
        // finish before rows are read.
        clickMenu(main, R.id.action_trash);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecyclebinActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RecyclebinActivity> bin = Robolectric.buildActivity(RecyclebinActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return bin;
    }

    private String titles(ListView list) {
        // Skips null items and puts commas only between titles, so an empty list gives an empty
        // string. For example, rows c list, a gone and b memo give "c list,a gone,b memo".
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null) shown.append(shown.length() == 0 ? "" : ",").append(((TdsNote) item).get_note_title());
        }
        return shown.toString();
    }

    private int row(ListView list, String title) {
        // Null items still count toward the index, so the position returned can go straight to
        // tapRow or longPressRow. A missing title fails the test.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null && ((TdsNote) item).get_note_title().equals(title)) return i;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void recycleBinListsSearchesSortsOpensRestoresAndDeletes() {
        exec("INSERT INTO TB_FOLDER_BSC (FOLDER_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES ('Work', 4, 'N', 'N')");
        exec("INSERT INTO TB_FOLDER_BSC (FOLDER_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES ('Old', 5, 'N', 'Y')");
        int work = Integer.parseInt(folderId("Work"));
        int old = Integer.parseInt(folderId("Old"));
        int memo = insertNote("1", "b memo", "kept in work", work, "Y");
        int list = insertNote("2", "c list", "from old", old, "Y");
        insertCheckItem(list, "rope", null);
        int gone = insertNote("1", "a gone", "to erase", 3, "Y");
        int live = insertNote("1", "z live", "stays", 3, "N");
        // modified: c newest, then a, then b; deleted: a newest, then b, then c
        exec("UPDATE TB_NOTE_DTL SET UPD_DTM = ?, DEL_DTM = ? WHERE REG_SQNO = ?", "20240101000000", "20240301000000", memo);
        exec("UPDATE TB_NOTE_DTL SET UPD_DTM = ?, DEL_DTM = ? WHERE REG_SQNO = ?", "20240301000000", "20240201000000", list);
        exec("UPDATE TB_NOTE_DTL SET UPD_DTM = ?, DEL_DTM = ? WHERE REG_SQNO = ?", "20240201000000", "20240401000000", gone);

        MainActivity main = startMain();
        ActivityController<RecyclebinActivity> controller = openBin(main);
        RecyclebinActivity bin = controller.get();
        ListView rows = bin.xml_listview;
        // Only the three DEL_YN 'Y' notes are listed, ordered newest UPD_DTM first, and the
        // counter reads 3.
        assertEquals("c list,a gone,b memo", titles(rows));
        assertEquals("3", bin.xml_category_memo_cnt.getText().toString());

        // Only c list has "old" in its texts (its content is "from old"), so the search narrows
        // the list to it. The clear button restores the full list.
        bin.xml_search_word.setText("old");
        ShadowLooper.idleMainLooper();
        assertEquals("c list", titles(rows));
        click(bin.xml_clear_layout);
        assertEquals("c list,a gone,b memo", titles(rows));

        // Each pass reopens the sort dialog because picking a radio button applies the order.
        // Deletion and modification orders put the newest DEL_DTM or UPD_DTM first, and title
        // order is alphabetical, so deletion and title happen to match. The last pass restores the
        // default order.
        int[] buttons = {R.id.xml_radioButton_deletion, R.id.xml_radioButton_title, R.id.xml_radioButton_modification};
        String[] expected = {"a gone,b memo,c list", "a gone,b memo,c list", "c list,a gone,b memo"};
        for (int i = 0; i < buttons.length; i++) {
            clickMenu(bin, R.id.action_sort);
            click(latestDialog(RecyclebinSortDialog.class).findViewById(buttons[i]));
            assertEquals(expected[i], titles(rows));
        }

        // a memo whose folder still exists goes back to it
        tapRow(rows, row(rows, "b memo"));
        // Notes inserted with first argument "1" open RecyclebinNoteMemoActivity, and the "2" note
        // opens RecyclebinNoteChecklistActivity.
        RecyclebinNoteMemoActivity memoScreen = follow(bin, RecyclebinNoteMemoActivity.class);
        assertEquals("kept in work", memoScreen.xml_todo_content.getText().toString());
        clickMenu(memoScreen, R.id.action_restore);
        confirm();
        assertEquals("N", noteValue("DEL_YN", memo));
        // Work still has DEL_YN 'N', so the memo keeps FOLDER_REG_SQNO pointing at Work.
        assertEquals(String.valueOf(work), noteValue("FOLDER_REG_SQNO", memo));

        // a checklist whose folder was deleted goes to the basic folder
        controller.pause().resume();
        // Pausing and resuming makes the bin reload, so the restored memo leaves the rows before
        // row() looks up the next position.
        ShadowLooper.idleMainLooper();
        tapRow(rows, row(rows, "c list"));
        RecyclebinNoteChecklistActivity listScreen = follow(bin, RecyclebinNoteChecklistActivity.class);
        assertEquals("c list", listScreen.xml_note_title.getText().toString());
        // One check item was inserted, so the counter shows 0/1 and the adapter holds that item
        // plus the footer.
        assertEquals("0/1", listScreen.xml_basym_memo_cnt.getText().toString());
        assertEquals(2, listScreen.adapter.getItemCount()); // the item and the footer
        clickMenu(listScreen, R.id.action_restore);
        confirm();
        assertEquals("N", noteValue("DEL_YN", list));
        // Old is marked deleted, so the restore places the checklist in folder 3 instead of its
        // own folder.
        assertEquals("3", noteValue("FOLDER_REG_SQNO", list));

        // delete for good from the memo screen
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        // After two restores only a gone remains, and the live note was never listed.
        assertEquals("a gone", titles(rows));
        tapRow(rows, 0);
        RecyclebinNoteMemoActivity goneScreen = follow(bin, RecyclebinNoteMemoActivity.class);
        clickMenu(goneScreen, R.id.action_delete);
        confirm();
        // Permanent delete removes the row, so noteValue gives null, while the live note is
        // untouched.
        assertNull(noteValue("REG_SQNO", gone));
        assertEquals("N", noteValue("DEL_YN", live));
    }

    @Test
    public void emptyingTheBinAndMultiDeleteRemoveOnlyBinnedNotes() {
        int first = insertNote("1", "first", "x", 3, "Y");
        int second = insertNote("1", "second", "x", 3, "Y");
        int third = insertNote("1", "third", "x", 3, "Y");
        int live = insertNote("1", "live", "x", 3, "N");
        MainActivity main = startMain();
        RecyclebinActivity bin = openBin(main).get();
        ListView rows = bin.xml_listview;

        // The long press enters multi-choice with "second" selected. The delete bar removes only
        // that note after confirmation, and the counter drops from 3 to 2.
        longPressRow(rows, row(rows, "second"));
        click(bin.xml_multichoice_delete_layout);
        confirm();
        assertNull(noteValue("REG_SQNO", second));
        assertEquals("first", noteValue("NOTE_TITLE", first));
        assertEquals("2", bin.xml_category_memo_cnt.getText().toString());

        // The bin's menu delete removes the remaining binned notes, sets the counter to 0 and
        // shows the no-data view.
        clickMenu(bin, R.id.action_delete);
        confirm();
        assertNull(noteValue("REG_SQNO", first));
        assertNull(noteValue("REG_SQNO", third));
        assertEquals("N", noteValue("DEL_YN", live));
        assertEquals("0", bin.xml_category_memo_cnt.getText().toString());
        assertEquals(View.VISIBLE, bin.xml_no_data.getVisibility());
    }
}
