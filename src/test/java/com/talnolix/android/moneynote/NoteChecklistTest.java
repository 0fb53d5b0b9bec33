/*
 * Drives the checklist screen: items are added through its insert dialog and read back from the
 * adapter's list and from TB_CHECK_LST in SORT_SQ order, then compared after sorting, editing,
 * copying, deleting, dragging, ticking and sharing. The second test opens a seeded checklist from
 * the main list and steps the move-completed menu through its three choices, checking the stored
 * setting, the shown order, the done counter and the note's CHLST_COMPLETE_YN. items() gives the
 * on-screen order with a trailing comma; byStoredOrder() gives the stored order without one, so
 * their strings differ in form.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A checklist (NoteChecklistActivity, NoteChecklistAdapter, NoteChecklistDialog, NoteSortDialog). */
public class NoteChecklistTest extends NoteSteps {

    private View item(NoteChecklistActivity checklist, int position) {
        RecyclerView rv = checklist.xml_recyclerview;
        // A RecyclerView creates no view holders until it is measured and laid out, so a 1080 by
        // 1920 layout is forced first; a position that does not fit yields a null holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String items(NoteChecklistActivity checklist) {
        StringBuilder sb = new StringBuilder();
        // Each item is followed by a comma, so three items give "a,b,c," and an empty list gives
        // "".
        for (TdsChecklist i : checklist.adapter.getArrayList()) sb.append(i.get_check_content()).append(',');
        return sb.toString();
    }

    private void addItem(NoteChecklistActivity checklist, String text) {
        click(checklist.xml_insert_btn_layout);
        AlertDialog add = latestDialog();
        type(add, text);
        positive(add);
    }

    /** Opens an item's action menu (NoteChecklistDialog) and picks a row of it. */
    private void itemMenu(NoteChecklistActivity checklist, int position, int rowId) {
        click(item(checklist, position).findViewById(R.id.xml_more_icon_layout));
        click(latestDialog(), rowId);
    }

    private String byStoredOrder(int noteNo) {
        // The inner query fixes the order by SORT_SQ before GROUP_CONCAT joins the items with
        // commas.
        return queryString("SELECT GROUP_CONCAT(CHECK_CONTENT) FROM (SELECT CHECK_CONTENT FROM TB_CHECK_LST"
                + " WHERE NOTE_REG_SQNO = ? ORDER BY SORT_SQ)", String.valueOf(noteNo));
    }

    private String counts(NoteChecklistActivity checklist) {
        // Reads as done over total, then the percentage, for example "1/3 (33%)".
        return checklist.xml_basym_memo_cnt.getText() + " " + checklist.xml_basym_memo_cnt_percent.getText();
    }

    @Test
    public void checklistItemsAreAddedEditedTickedSortedAndShared() {
        // The start-screen setting is written before startMain so that mainListFragment's insert
        // button is the one reached.
        setSetting("SETTING_START_SCREEN", "2");
        MainActivity main = startMain();
        click(main.mainListFragment.xml_insert_btn);
        click(latestDialog(), R.id.xml_checklist_layout);
        NoteChecklistActivity checklist = follow(main, NoteChecklistActivity.class);
        checklist.xml_note_title.setText("Trip");
        // a colour picked before the first save keeps the typed title
        clickMenu(checklist, R.id.action_color);
        click(latestDialog(), R.id.xml_color_07);
        assertEquals("Trip", checklist.xml_note_title.getText().toString());

        addItem(checklist, "Passport");
        addItem(checklist, "Tickets");
        addItem(checklist, "Charger");
        // The note's key exists once the first item has been added; its stored row shows the typed
        // title, NOTE_TYPE "2" and folder 3.
        int noteNo = checklist.reg_sqno;
        assertEquals("Trip|2|3", queryString("SELECT NOTE_TITLE || '|' || NOTE_TYPE || '|' || FOLDER_REG_SQNO FROM TB_NOTE_DTL WHERE REG_SQNO = ?", String.valueOf(noteNo)));
        // Items show newest first, the reverse of the order they were added.
        assertEquals("Charger,Tickets,Passport,", items(checklist));
        assertEquals("7", note(noteNo, "COLOR_NO"));

        click(checklist.xml_sort_layout);
        click(latestDialog(), R.id.xml_radioButton_title);
        assertEquals("Charger,Passport,Tickets,", items(checklist));
        // The title sort reorders the display and rewrites SORT_SQ to the same alphabetical order.
        assertEquals("Charger,Passport,Tickets", byStoredOrder(noteNo));

        itemMenu(checklist, 0, R.id.xml_checklist_edit_layout);
        AlertDialog edit = latestDialog();
        type(edit, "Phone charger");
        positive(edit);
        // Renaming Charger keeps its stored position; only its text changes.
        assertEquals("Phone charger,Passport,Tickets", byStoredOrder(noteNo));

        itemMenu(checklist, 0, R.id.xml_checklist_copy_layout);
        ClipboardManager clipboard = (ClipboardManager) checklist.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy row places the item's text on the system clipboard as the first item of the
        // primary clip.
        assertEquals("Phone charger", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        itemMenu(checklist, 2, R.id.xml_checklist_delete_layout);
        // Deleting row 2, Tickets, leaves the rest in title order, so the renamed item now sorts
        // after Passport.
        assertEquals("Passport,Phone charger,", items(checklist)); // still by title

        // drag the charger to the top: the order is stored when the drag ends
        checklist.adapter.onItemMove(1, 0);
        checklist.new ItemMoveCallback(checklist.adapter).clearView(checklist.xml_recyclerview,
                checklist.xml_recyclerview.findViewHolderForAdapterPosition(0));
        assertEquals("Phone charger,Passport", byStoredOrder(noteNo));
        click(checklist.xml_sort_layout);
        click(latestDialog(), R.id.xml_radioButton_category_title);
        assertEquals("Phone charger,Passport,", items(checklist)); // the manual order again
        assertEquals("Phone charger,Passport", byStoredOrder(noteNo));

        click(item(checklist, 1));
        assertEquals("Y", queryString("SELECT CHECK_YN FROM TB_CHECK_LST WHERE CHECK_CONTENT = 'Passport'"));
        // Ticking Passport makes one of two done, 50%, and it stays last because it already was.
        assertEquals("1/2 (50%)", counts(checklist));
        assertEquals("Phone charger,Passport,", items(checklist)); // completed items move to the bottom

        click(checklist.xml_check_all_layout);
        assertEquals("2/2 (100%)", counts(checklist));
        // With every item ticked the note itself is marked complete.
        assertEquals("Y", note(noteNo, "CHLST_COMPLETE_YN"));

        clickMenu(checklist, R.id.action_share);
        // The share menu starts a chooser whose EXTRA_INTENT holds the send intent: title, a blank
        // line, then each item after "· " in display order.
        Intent share = Shadows.shadowOf(checklist).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Trip\n\n· Phone charger\n· Passport", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private void moveCompleted(NoteChecklistActivity checklist, int choice) {
        // choice is the row index in the menu's list: in the test below, 0 stores "N" and keeps
        // stored order, 1 puts done items last, and 2 stores "H" and hides them.
        clickMenu(checklist, R.id.move_completed);
        ListView choices = ((AlertDialog) latestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(choice), choice, choice);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void completionCountsAndTheMoveCompletedSetting() {
        int noteNo = addNote("0", "2", TODAY, 3, "Week", "a · b · c", "N", "N");
        // SORT_SQ values 1, 11 and 21 give the stored order a, b, c, with only b done.
        addItem(noteNo, 1, "a", "N");
        addItem(noteNo, 11, "b", "Y");
        addItem(noteNo, 21, "c", "N");
        setSetting("SETTING_START_SCREEN", "2");
        MainActivity main = startMain();
        ListView list = main.mainListFragment.xml_listview;
        list.performItemClick(row(list, 0), 0, 0);
        NoteChecklistActivity checklist = follow(main, NoteChecklistActivity.class);

        // Before any change the setting reads "B" and the done item b is shown last.
        assertEquals("B", setting("SETTING_MOVE_CHECKED_ITEM"));
        assertEquals("a,c,b,", items(checklist));
        // One of three done shows as 33%; later two of three shows 67%, so the percentage is
        // rounded, not truncated.
        assertEquals("1/3 (33%)", counts(checklist));

        moveCompleted(checklist, 0);
        assertEquals("N", setting("SETTING_MOVE_CHECKED_ITEM"));
        assertEquals("a,b,c,", items(checklist));
        moveCompleted(checklist, 2);
        assertEquals("H", setting("SETTING_MOVE_CHECKED_ITEM"));
        assertEquals("a,c,", items(checklist));
        assertEquals("1/3 (33%)", counts(checklist)); // hidden items still count
        moveCompleted(checklist, 1);
        assertEquals("a,c,b,", items(checklist));

        // In the restored order row 1 is c; ticking it gives two of three, and the note stays
        // incomplete until a is ticked too.
        click(item(checklist, 1));
        assertEquals("2/3 (67%)", counts(checklist));
        assertEquals("N", note(noteNo, "CHLST_COMPLETE_YN"));
        click(item(checklist, 0));
        assertEquals("3/3 (100%)", counts(checklist));
        assertEquals("Y", note(noteNo, "CHLST_COMPLETE_YN"));
        // The header checkbox shows checked once every item is done.
        assertEquals(View.VISIBLE, checklist.xml_checkbox_checked.getVisibility());

        // tick all clears every item when all are done, and the note follows
        click(checklist.xml_check_all_layout);
        assertEquals("0/3 (0%)", counts(checklist));
        assertEquals("0", queryString("SELECT COUNT(*) FROM TB_CHECK_LST WHERE CHECK_YN = 'Y'"));
        assertEquals("N", note(noteNo, "CHLST_COMPLETE_YN"));
        // A second tick-all with none done ticks all three again and marks the note complete.
        click(checklist.xml_check_all_layout);
        assertEquals("3/3 (100%)", counts(checklist));
        assertEquals("Y", note(noteNo, "CHLST_COMPLETE_YN"));
    }
}
