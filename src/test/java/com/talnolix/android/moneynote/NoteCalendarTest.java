/*
 * Tests the note calendar: notes are seeded for the current month, the app opens on the calendar,
 * and day cells are tapped to check their previews, the add dialog for a day with no live notes,
 * and the day screen's memo insertion, checklist ticking and multi-select copy, move, colour and
 * delete. Every date is YM plus a two-digit day, so the tests run in whichever month they execute.
 * Date pickers are answered by setting the picker to a day of YM and pressing its positive button.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The note calendar with previews per day, and a day's notes (MainCalendarDayActivityNote). */
public class NoteCalendarTest extends NoteSteps {

    /**
     * Fixed once when the class loads; its first four characters are read as the year and the rest
     * as the month.
     */
    private static final String YM = Common.getCurrentMonth();

    private MainActivity startCalendar() {
        // The start-screen setting is written before startMain so that the app opens on the
        // calendar fragment.
        setSetting("SETTING_START_SCREEN", "3");
        return startMain();
    }

    /** Taps a day of the shown month and returns its cell. */
    private View tapDay(MainActivity main, String day) {
        MainCalendarFragment calendar = main.mainCalendarFragment;
        GridView grid = calendar.xml_gridview;
        // The cell is found by scanning arrayDayNote for the entry whose date equals YM + day; the
        // loop has no bound, so a day absent from the list runs past its end and throws.
        int position = 0;
        while (!calendar.arrayDayNote.get(position).get_ocu_dt().equals(YM + day)) position++;
        View cell = row(grid, position);
        // The id argument is 0; idling afterwards lets the tap's dialog or started activity appear
        // before the caller checks.
        grid.performItemClick(cell, position, 0);
        ShadowLooper.idleMainLooper();
        return cell;
    }

    private MainCalendarDayActivityNote openDay(MainActivity main, String day) {
        View cell = tapDay(main, day);
        // These previews match only day 15 as both tests seed it: one memo titled Dentist and one
        // checklist whose content is Shop, giving one memo and one checklist count.
        assertEquals("Shop", ((TextView) cell.findViewById(R.id.xml_note_content1)).getText().toString());
        assertEquals("Dentist", ((TextView) cell.findViewById(R.id.xml_note_content2)).getText().toString());
        assertEquals("1", ((TextView) cell.findViewById(R.id.xml_memo_cnt)).getText().toString());
        assertEquals("1", ((TextView) cell.findViewById(R.id.xml_checklist_cnt)).getText().toString());
        return follow(main, MainCalendarDayActivityNote.class);
    }

    private void select(MainCalendarDayActivityNote day, int position) {
        ListView list = day.xml_listview;
        // The long-click listener is called directly with position also passed as the id, toggling
        // that row into the selection.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
    }

    private void pickDate(String dayOfMonth) {
        DatePickerDialog picker = latestDialog();
        // DatePicker months are zero-based, hence the minus one: a YM ending in "03" passes month
        // 2.
        picker.updateDate(Integer.parseInt(YM.substring(0, 4)), Integer.parseInt(YM.substring(4)) - 1, Integer.parseInt(dayOfMonth));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void calendarShowsDayPreviewsAndDayScreenAddsAMemo() {
        addNote("1", "1", YM + "15", 2, "Dentist", "9 am", "N", "N");
        addNote("1", "2", YM + "15", 2, "", "Shop", "N", "N");
        int binned = addNote("1", "1", YM + "20", 2, "Binned", "b", "N", "N");
        // Day 20's only note is moved to the recycle bin through a direct update, so the calendar
        // has nothing live to open there.
        exec("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y' WHERE REG_SQNO = ?", binned);
        MainActivity main = startCalendar();

        // a day whose only note is in the recycle bin offers to add one
        tapDay(main, "20");
        // No activity starts for such a day; the add dialog appears instead, and its memo row
        // opens a new memo.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        click(latestDialog(), R.id.xml_memo_layout);
        NoteMemoActivity fresh = follow(main, NoteMemoActivity.class);
        // The new memo is preset to the tapped day and to folder 2.
        assertEquals(2, fresh.memoCategoryNo);
        assertEquals(YM + "20", fresh.ocu_dt);

        MainCalendarDayActivityNote day = openDay(main, "15");
        assertEquals(2, day.mainCalendarDayAdapterNote.getCount());

        click(day.xml_insert_btn);
        click(latestDialog(), R.id.xml_memo_layout);
        NoteMemoActivity memo = follow(day, NoteMemoActivity.class);
        memo.xml_todo_title.setText("Call mum");
        clickMenu(memo, R.id.action_save);
        // The saved memo carries VIEWPAGER_DS '1', the day's date and folder 2, matching the notes
        // the day screen lists.
        assertEquals("1|" + YM + "15|2", queryString("SELECT VIEWPAGER_DS || '|' || OCU_DT || '|' || FOLDER_REG_SQNO"
                + " FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Call mum'"));
        // The day list is reloaded by hand after the save, taking the count from 2 to 3.
        day.setListviewData();
        assertEquals(3, day.mainCalendarDayAdapterNote.getCount());

        // the memo's date is changed from its header
        click(memo.xml_category_name);
        // Tapping the memo's header opens a date picker, and picking 18 rewrites the memo's
        // OCU_DT.
        pickDate("18");
        assertEquals(YM + "18", queryString("SELECT OCU_DT FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Call mum'"));
    }

    @Test
    public void dayNotesTickCopyMoveColourAndDelete() {
        int dentist = addNote("1", "1", YM + "15", 2, "Dentist", "9 am", "N", "N");
        int shop = addNote("1", "2", YM + "15", 2, "", "Shop", "N", "N");
        addItem(shop, 1, "Milk", "N");
        MainCalendarDayActivityNote day = openDay(startCalendar(), "15");

        // tick the checklist (row 0) done: the day's own list reloads
        MainCalendarDayAdapterNote before = day.mainCalendarDayAdapterNote;
        // Ticking the checklist row sets CHLST_COMPLETE_YN, and assertNotSame proves a new adapter
        // was built, that is, the list reloaded.
        click(row(day.xml_listview, 0).findViewById(R.id.xml_checkBox_layout));
        assertEquals("Y", note(shop, "CHLST_COMPLETE_YN"));
        assertNotSame(before, day.mainCalendarDayAdapterNote);
        assertEquals(View.VISIBLE, row(day.xml_listview, 0).findViewById(R.id.xml_checkbox_checked).getVisibility());

        select(day, 0);
        // The counter reads selected over total rows: one of the two rows.
        assertEquals("1/2", day.xml_multichoice_cnt.getText().toString());
        click(day.xml_multichoice_copy_layout);
        pickDate("16");
        // The copy is found as a note on day 16 other than the original, joined to its checklist
        // item, so the item was copied with it.
        assertEquals("Milk", queryString("SELECT B.CHECK_CONTENT FROM TB_NOTE_DTL A, TB_CHECK_LST B"
                + " WHERE B.NOTE_REG_SQNO = A.REG_SQNO AND A.OCU_DT = ? AND A.REG_SQNO <> ?", YM + "16", String.valueOf(shop)));
        // choiceMode reads "S" once the copy finishes, the same value the main-list test checks
        // after its actions.
        assertEquals("S", day.choiceMode);

        select(day, 1);
        click(day.xml_multichoice_color_layout);
        click(latestDialog(), R.id.xml_color_05);
        // Colour 05 is stored as COLOR_NO "5" on the selected row only.
        assertEquals("5", note(dentist, "COLOR_NO"));

        select(day, 1);
        click(day.xml_multichoice_move_layout);
        pickDate("17");
        assertEquals(YM + "17", note(dentist, "OCU_DT"));
        // Moving to day 17 rewrites OCU_DT, and the note drops out of day 15's list, leaving one
        // row.
        assertEquals(1, day.mainCalendarDayAdapterNote.getCount());

        select(day, 0);
        click(day.xml_multichoice_delete_layout);
        // Delete asks for confirmation; the positive button marks the note binned, and with no
        // rows left the empty view shows.
        positive(latestDialog());
        assertEquals("Y", note(shop, "DEL_YN"));
        assertEquals(View.VISIBLE, day.xml_no_data.getVisibility());
    }
}
