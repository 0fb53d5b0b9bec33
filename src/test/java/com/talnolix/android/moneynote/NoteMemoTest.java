/*
 * Opens a seeded memo from the main list with every folder shown, then walks its menu in turn:
 * save, in-text search, bookmark, folder change, font size, colour, share, info and delete,
 * checking each effect in TB_NOTE_DTL, the settings or the views. All steps share one activity, so
 * each sees the state left by the steps before it, and delete comes last because it finishes the
 * activity.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Shadows;

/** A memo (NoteMemoActivity) opened from the note list, and its menu (note_memo_menu). */
public class NoteMemoTest extends NoteSteps {

    @Test
    public void memoIsWrittenFiledSearchedSharedAndDeleted() {
        int work = addFolder("Work");
        int memoNo = addNote("0", "1", TODAY, work, "Shopping", "bread", "N", "N");
        setSetting("SETTING_START_SCREEN", "2");
        // Default folder "0" lists notes of every folder, so the Work memo is row 0.
        setSetting("SETTING_DEFAULT_FOLDER", "0");
        MainActivity main = startMain();
        ListView list = main.mainListFragment.xml_listview;
        list.performItemClick(row(list, 0), 0, 0);
        NoteMemoActivity memo = follow(main, NoteMemoActivity.class);
        assertEquals("Work", memo.xml_category_name.getText().toString());

        // write and save
        memo.xml_todo_content.setText("bread and milk, more milk");
        clickMenu(memo, R.id.action_save);
        assertEquals("bread and milk, more milk", note(memoNo, "NOTE_CONTENT"));

        // search in it: every hit is marked
        clickMenu(memo, R.id.action_search);
        AlertDialog search = latestDialog();
        type(search, "milk");
        positive(search);
        Spanned content = (Spanned) memo.xml_todo_content.getText();
        // The search marks each "milk" in the content with a BackgroundColorSpan: two hits, two
        // spans.
        assertEquals(2, content.getSpans(0, content.length(), BackgroundColorSpan.class).length);

        // bookmark and folder
        click(memo.xml_bookmark_layout);
        assertEquals("Y", note(memoNo, "BOOKMARK_YN"));
        click(memo.xml_category_name);
        click(latestDialog(), R.id.xml_basic_category_layout);
        // The basic folder row moves the memo to folder 3, and the header switches to that
        // folder's name.
        assertEquals("3", note(memoNo, "FOLDER_REG_SQNO"));
        assertEquals("Notes", memo.xml_category_name.getText().toString());

        // font size steps from the seeded 2 to 3
        clickMenu(memo, R.id.action_fontsize);
        assertEquals("3", setting("SETTING_FONT_SIZE"));
        // Font size 3 gives an 18sp title; the expected size is converted to pixels with the
        // test's display metrics and compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, memo.getResources().getDisplayMetrics()),
                memo.xml_todo_title.getTextSize(), 0.01);

        clickMenu(memo, R.id.action_color);
        click(latestDialog(), R.id.xml_color_07);
        assertEquals("7", note(memoNo, "COLOR_NO"));

        clickMenu(memo, R.id.action_share);
        Intent chooser = Shadows.shadowOf(memo).getNextStartedActivity();
        // The share menu starts a chooser, and the send intent inside it carries the title, a
        // blank line and the content.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Shopping\n\nbread and milk, more milk", share.getStringExtra(Intent.EXTRA_TEXT));

        clickMenu(memo, R.id.action_info);
        Dialog info = latestDialog();
        // The info dialog shows REG_DTM as formatted by Common.getTzdateYmdHm, and "-" for the
        // reminder since the memo has none.
        assertEquals(Common.getTzdateYmdHm(note(memoNo, "REG_DTM")), ((TextView) info.findViewById(R.id.xml_reg_dtm)).getText().toString());
        assertEquals("-", ((TextView) info.findViewById(R.id.xml_reminder_dtm)).getText().toString());

        clickMenu(memo, R.id.action_delete);
        positive(latestDialog());
        // Delete is soft: the row stays with DEL_YN "Y", and the memo screen closes.
        assertEquals("Y", note(memoNo, "DEL_YN"));
        assertTrue(memo.isFinishing());
    }
}
