/*
 * Tests the main note list: with a user folder made the default, a seeded checklist is ticked from
 * its row, then a memo and a checklist are added through the insert dialog and must land in that
 * folder. The second test seeds notes in two folders, a binned one and one seeded in the form the
 * calendar test uses, then checks that the folder dialog's counts, the folder choice and the sort
 * choice are written to settings and reflected in the adapter's titles.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.junit.Test;

/** The note list by folder and sort, adding a memo or a checklist, ticking a checklist done. */
public class NoteListTest extends NoteSteps {

    @Test
    public void noteListAddsMemoAndChecklistAndTicksChecklistDone() {
        int work = addFolder("Work");
        // The default folder is written before startMain so the list opens on the Work folder,
        // where only the Trip checklist lives.
        setSetting("SETTING_DEFAULT_FOLDER", String.valueOf(work));
        int trip = addNote("0", "2", TODAY, work, "Trip", "Passport", "N", "N");
        addItem(trip, 1, "Passport", "N");

        MainActivity main = startMain();
        clickMenu(main, R.id.action_money_note);
        MainListFragment list = main.mainListFragment;
        assertEquals(1, list.mainListFragmentAdapterNote.getCount());

        // tick the checklist done in the list
        View box = row(list.xml_listview, 0).findViewById(R.id.xml_checkBox_layout);
        assertEquals(View.VISIBLE, box.getVisibility());
        // Tapping the checkbox layout on the checklist row stores CHLST_COMPLETE_YN "Y" for that
        // note.
        click(box);
        assertEquals("Y", note(trip, "CHLST_COMPLETE_YN"));
        View ticked = row(list.xml_listview, 0);
        // The list view wraps its adapter in a HeaderViewListAdapter; assertSame checks that the
        // fragment's adapter field is still the one on screen after the reload.
        assertSame(list.mainListFragmentAdapterNote, ((HeaderViewListAdapter) list.xml_listview.getAdapter()).getWrappedAdapter());
        assertEquals(View.VISIBLE, ticked.findViewById(R.id.xml_checkbox_checked).getVisibility());

        // add a memo: it goes to the folder shown
        click(list.xml_insert_btn);
        Dialog add = latestDialog();
        click(add, R.id.xml_memo_layout);
        NoteMemoActivity memo = follow(main, NoteMemoActivity.class);
        // A memo started from the list shows the folder the list is on.
        assertEquals("Work", memo.xml_category_name.getText().toString());
        memo.xml_todo_title.setText("Groceries");
        clickMenu(memo, R.id.action_save);
        // NOTE_TYPE '1' marks the memo here and '2' the checklist below, and both take the Work
        // folder's key.
        assertEquals(String.valueOf(work), queryString("SELECT FOLDER_REG_SQNO FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Groceries' AND NOTE_TYPE = '1'"));

        // add a checklist
        click(list.xml_insert_btn);
        click(latestDialog(), R.id.xml_checklist_layout);
        NoteChecklistActivity checklist = follow(main, NoteChecklistActivity.class);
        checklist.xml_note_title.setText("Packing");
        clickMenu(checklist, R.id.action_save);
        assertEquals(String.valueOf(work), queryString("SELECT FOLDER_REG_SQNO FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Packing' AND NOTE_TYPE = '2'"));

        // The list is reloaded by hand after both saves; the last saved note, Packing, sits on row
        // 0.
        list.setListviewNote();
        assertEquals(3, list.mainListFragmentAdapterNote.getCount());
        assertEquals("Packing", ((TextView) row(list.xml_listview, 0).findViewById(R.id.xml_note_title)).getText().toString());
    }

    private String titles(MainListFragment list) {
        StringBuilder sb = new StringBuilder();
        for (TdsNote n : list.mainListFragmentAdapterNote.getArrayList()) sb.append(n.get_note_title()).append(',');
        return sb.toString();
    }

    private void chooseFolder(MainActivity main, int rowId) {
        clickMenu(main, R.id.action_folder);
        click(latestDialog(), rowId);
    }

    @Test
    public void folderChoiceFiltersTheListAndSortOrdersIt() {
        int work = addFolder("Work");
        addNote("0", "1", TODAY, 3, "Alpha", "a", "N", "N");
        // Beta has an empty title and content "Beta", and titles() still reports "Beta", so the
        // list falls back to the content for an untitled note.
        addNote("0", "1", TODAY, work, "", "Beta", "N", "Y");
        int gone = addNote("0", "1", TODAY, work, "Gone", "g", "N", "Y");
        exec("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y' WHERE REG_SQNO = ?", gone);
        addNote("1", "1", TODAY, 2, "Day", "d", "N", "N");
        setSetting("SETTING_START_SCREEN", "2");

        MainActivity main = startMain();
        MainListFragment list = main.mainListFragment;
        assertEquals("N", main.moneyNoteDs);
        // The assertion pins moneyNoteDs at "N" after start; only Alpha shows, so Beta, Gone and
        // Day stay out of this view.
        assertEquals("Alpha,", titles(list)); // seeded default folder 3

        clickMenu(main, R.id.action_folder);
        Dialog folders = latestDialog();
        // All shows 2, Alpha and Beta, so the binned Gone and the calendar-seeded Day are not
        // counted; bookmark shows 1 though Gone shares Beta's last flag, because Gone is binned.
        assertEquals("2", ((TextView) folders.findViewById(R.id.xml_all_category_cnt)).getText().toString());
        assertEquals("1", ((TextView) folders.findViewById(R.id.xml_bookmark_category_cnt)).getText().toString());
        assertEquals("1", ((TextView) folders.findViewById(R.id.xml_basic_category_cnt)).getText().toString());
        click(folders, R.id.xml_all_category_layout);
        // Choosing all stores "0" as the default folder, and with the default sort Beta, seeded
        // after Alpha, lists first.
        assertEquals("0", setting("SETTING_DEFAULT_FOLDER"));
        assertEquals("Beta,Alpha,", titles(list));

        clickMenu(main, R.id.action_sort);
        click(latestDialog(), R.id.xml_radioButton_title);
        // The title sort stores "2" and lists Alpha before Beta.
        assertEquals("2", setting("SETTING_DEFAULT_SORT"));
        assertEquals("Alpha,Beta,", titles(list));

        chooseFolder(main, R.id.xml_bookmark_category_layout);
        assertEquals("2", setting("SETTING_DEFAULT_FOLDER"));
        assertEquals("Beta,", titles(list));
        // a new memo from the bookmark (or all) view goes to the basic folder
        click(list.xml_insert_btn);
        click(latestDialog(), R.id.xml_memo_layout);
        assertEquals(3, follow(main, NoteMemoActivity.class).memoCategoryNo);

        chooseFolder(main, R.id.xml_basic_category_layout);
        // The basic folder stores "3" and lists only Alpha again.
        assertEquals("3", setting("SETTING_DEFAULT_FOLDER"));
        assertEquals("Alpha,", titles(list));
    }
}
