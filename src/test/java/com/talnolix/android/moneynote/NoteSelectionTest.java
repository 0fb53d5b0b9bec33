/*
 * Tests note search, multi-select in the main list, and text shared into the app, seeding rows by
 * SQL through NoteBinSteps. copyMoveColourDelete runs the same selection steps against either the
 * search screen's list or the main list: it long-presses to start a selection, taps to add rows,
 * and checks the database after each copy, colour, move and delete. Rows are found by note key,
 * not position, since copies, moves and deletes shift rows between steps. The share test builds
 * MainActivity from an ACTION_SEND intent and expects a prefilled memo that saves to folder 3.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Note search, note multi-select in the main list and text shared in. */
public class NoteSelectionTest extends NoteBinSteps {

    private int row(ListView list, int regSqno) {
        // Scans every adapter item, skipping any that is not a TdsNote, and fails with an
        // AssertionError naming the key when none matches.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof TdsNote && ((TdsNote) item).get_reg_sqno() == regSqno) return i;
        }
        throw new AssertionError("no row " + regSqno);
    }

    private int count(String where, Object... args) {
        String[] values = new String[args.length];
        // Each argument is bound as its string form; the where text itself is spliced into the
        // query.
        for (int i = 0; i < args.length; i++) values[i] = String.valueOf(args[i]);
        return Integer.parseInt(queryString("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE " + where, values));
    }

    private void pickUserFolder(FolderDialog dialog) {
        // Taps position 0 of the folder dialog's list, which these tests expect to be the seeded
        // Work folder.
        click(dialog.xml_recyclerview.findViewHolderForAdapterPosition(0).itemView);
    }

    /** Copy, move, colour and delete of the selected rows, for the list of either screen. */
    private void copyMoveColourDelete(ListView list, View copy, View move, View colour, View delete, int memo, int checklist, int work) {
        // A long press starts the selection with the memo, and a tap adds the checklist, so the
        // copy duplicates both.
        longPressRow(list, row(list, memo));
        tapRow(list, row(list, checklist));
        click(copy);
        pickUserFolder(latestDialog(FolderDialog.class));
        // Two live notes now sit in Work, the copied checklist carries its item, and the original
        // memo stays in folder 3.
        assertEquals(2, count("FOLDER_REG_SQNO = ? AND DEL_YN = 'N'", work));
        String copiedList = queryString("SELECT REG_SQNO FROM TB_NOTE_DTL WHERE FOLDER_REG_SQNO = ? AND NOTE_TYPE = '2'", String.valueOf(work));
        assertEquals("beta item", queryString("SELECT CHECK_CONTENT FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = ?", copiedList));
        assertEquals("3", noteValue("FOLDER_REG_SQNO", memo));

        longPressRow(list, row(list, checklist));
        click(colour);
        click(latestDialog(ColorDialog.class).findViewById(R.id.xml_color_05));
        assertEquals("5", noteValue("COLOR_NO", checklist));
        // The memo keeps colour "1", which shows the copy ended the earlier selection, so each
        // step starts afresh with a long press.
        assertEquals("1", noteValue("COLOR_NO", memo));

        longPressRow(list, row(list, checklist));
        click(move);
        pickUserFolder(latestDialog(FolderDialog.class));
        assertEquals(String.valueOf(work), noteValue("FOLDER_REG_SQNO", checklist));
        // A move rewrites both the folder and the previous-folder column to the target.
        assertEquals(String.valueOf(work), noteValue("BF_FOLDER_REG_SQNO", checklist));

        String before = Common.getCurrentDateTime();
        longPressRow(list, row(list, memo));
        click(delete);
        confirm();
        assertEquals("Y", noteValue("DEL_YN", memo));
        // DEL_DTM is compared as a string against the time taken just before the delete and must
        // not be earlier.
        assertTrue(noteValue("DEL_DTM", memo).compareTo(before) >= 0);
    }

    private int seedFolder(String name) {
        // The folder is seeded with SORT_SQ 4, and its key is read back as the largest REG_SQNO.
        exec("INSERT INTO TB_FOLDER_BSC (FOLDER_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?, 4, 'N', 'N')", name);
        return Integer.parseInt(queryString("SELECT MAX(REG_SQNO) FROM TB_FOLDER_BSC"));
    }

    @Test
    public void searchFindsOpensCopiesMovesColoursAndDeletesNotes() {
        int work = seedFolder("Work");
        int memo = insertNote("1", "Alpha plan", "first steps", 3, "N");
        int checklist = insertNote("2", "Beta list", "alpha item", 3, "N");
        insertCheckItem(checklist, "beta item", null);
        insertNote("1", "Gamma", "nothing", 3, "N");
        // Only the first two match "alpha", by title and by content, in differing case; Gamma has
        // no match and the binned note is left out, giving two results.
        insertNote("1", "alpha binned", "gone", 3, "Y");
        MainActivity main = startNotes();
        clickMenu(main, R.id.action_search);
        SearchActivityNote search = follow(main, SearchActivityNote.class);

        search.xml_search_word.setText("alpha");
        // Idling after the text change lets any queued work from it finish before the results are
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, search.searchAdapterNote.getCount());

        copyMoveColourDelete(search.xml_listview, search.xml_multichoice_copy_layout, search.xml_multichoice_move_layout,
                search.xml_multichoice_color_layout, search.xml_multichoice_delete_layout, memo, checklist, work);
        // the copies match too; the deleted memo is gone from the results
        assertEquals(3, search.searchAdapterNote.getCount());

        search.xml_search_word.setText("Beta");
        ShadowLooper.idleMainLooper();
        ListView list = search.xml_listview;
        tapRow(list, row(list, checklist));
        // Tapping the checklist row starts NoteChecklistActivity with the note's key in the
        // reg_sqno extra.
        Intent open = org.robolectric.Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(NoteChecklistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(checklist, open.getIntExtra("reg_sqno", 0));
    }

    @Test
    public void mainListMultiSelectCopiesMovesColoursAndDeletesNotes() {
        int work = seedFolder("Work");
        int memo = insertNote("1", "Alpha plan", "first steps", 3, "N");
        int checklist = insertNote("2", "Beta list", "alpha item", 3, "N");
        insertCheckItem(checklist, "beta item", null);
        MainActivity main = startNotes();
        MainListFragment page = main.mainListFragment;

        copyMoveColourDelete(page.xml_listview, page.xml_multichoice_copy_layout, page.xml_multichoice_move_layout,
                page.xml_multichoice_color_layout, page.xml_multichoice_delete_layout, memo, checklist, work);
        // the basic folder now lists nothing: one note moved out, the other deleted
        assertEquals(0, page.mainListFragmentAdapterNote.getCount());
        assertEquals("S", page.choiceMode);
    }

    @Test
    public void textSharedInBecomesANewMemo() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Recipe");
        share.putExtra(Intent.EXTRA_TEXT, "flour, eggs");
        // setup() runs the activity through its start-up with the shared intent, after which a
        // memo screen is started prefilled from it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        ShadowLooper.idleMainLooper();
        NoteMemoActivity memo = follow(main, NoteMemoActivity.class);
        // The subject becomes the title and the text the content.
        assertEquals("Recipe", memo.xml_todo_title.getText().toString());
        assertEquals("flour, eggs", memo.xml_todo_content.getText().toString());

        clickMenu(memo, R.id.action_save);
        // Exactly one row results: a memo with VIEWPAGER_DS '0' in folder 3, not deleted.
        assertEquals(1, count("NOTE_TITLE = 'Recipe' AND NOTE_CONTENT = 'flour, eggs' AND NOTE_TYPE = '1'"
                + " AND VIEWPAGER_DS = '0' AND FOLDER_REG_SQNO = 3 AND DEL_YN = 'N'"));
    }
}
