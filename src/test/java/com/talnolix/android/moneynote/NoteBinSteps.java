/*
 * Test helpers that seed notes and checklist items straight into the database with SQL, start the
 * app on its notes view, and drive list rows and alert dialogs under Robolectric. Each insert
 * helper opens its own database handle through db(), writes one row, reads back the largest
 * REG_SQNO as the new key and closes the handle, so calls stand alone. Each UI helper idles the
 * main looper after acting, so queued handlers and any dialog or activity they start are in place
 * before the caller asserts.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps shared by the reminder, note search/selection, folder and recycle bin tests. */
public abstract class NoteBinSteps extends AppTest {

    /** Inserts a folder note (VIEWPAGER_DS '0') in the shape NoteMemoActivity.setMemoInsert writes. */
    protected int insertNote(String noteType, String title, String content, int folder, String delYn) {
        // One timestamp feeds every date column: its first eight characters become OCU_DT, the
        // rest OCU_TM, and the whole value fills REG_DTM, UPD_DTM and USE_DTM.
        String now = Common.getCurrentDateTime();
        SQLiteDatabase db = db();
        // The folder is bound twice, to FOLDER_REG_SQNO and BF_FOLDER_REG_SQNO, and DEL_DTM gets
        // the insert time only when delYn is "Y", else null; delYn must not be null or the equals
        // call throws.
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO"
                        + ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN"
                        + ", REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, BOOKMARK_YN) VALUES ('0',?,?,?,?,?,?,?,'1','N','N','N','N',?,?,?,?,?,'N')",
                new Object[]{noteType, now.substring(0, 8), now.substring(8), folder, folder, title, content, delYn, now, now, now,
                        delYn.equals("Y") ? now : null});
        // The highest key is taken as the row just written, which holds only while nothing else
        // inserts a larger key in between.
        Cursor c = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
        c.moveToFirst();
        int regSqno = c.getInt(0);
        c.close();
        db.close();
        return regSqno;
    }

    protected int insertCheckItem(int noteRegSqno, String content, String alarmDtm) {
        SQLiteDatabase db = db();
        // The item is unchecked with SORT_SQ 1; a null alarmDtm binds as SQL NULL and leaves
        // ALARM_DTM empty.
        db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM) VALUES (?,1,?,'N',?,?)",
                new Object[]{noteRegSqno, content, Common.getCurrentDateTime(), alarmDtm});
        Cursor c = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_CHECK_LST", null);
        c.moveToFirst();
        int regSqno = c.getInt(0);
        c.close();
        db.close();
        return regSqno;
    }

    protected String noteValue(String column, int regSqno) {
        // Only the key is bound; the column name is spliced into the SQL text, so it must be a
        // literal TB_NOTE_DTL column.
        return queryString("SELECT " + column + " FROM TB_NOTE_DTL WHERE REG_SQNO = ?", String.valueOf(regSqno));
    }

    /** Starts the app and switches it to notes with the main menu's money/notes item. */
    protected MainActivity startNotes() {
        MainActivity main = startMain();
        clickMenu(main, R.id.action_money_note);
        return main;
    }

    protected void tapRow(ListView list, int position) {
        // getChildAt counts from the first visible row, so position must be a row already laid out
        // on screen.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** A long press on a list row, delivered the way the list hands it to its OnItemLongClickListener. */
    protected void longPressRow(ListView list, int position) {
        list.getChildAt(position).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T latestDialog(Class<T> type) {
        // Fails with "no dialog" when nothing has been shown; cast throws ClassCastException if
        // the latest dialog is of another type.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return type.cast(dialog);
    }

    protected void clickAlertButton(int which) {
        // which takes a DialogInterface BUTTON_* constant, and the button exists only once the
        // dialog has been shown.
        latestDialog(AlertDialog.class).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected void confirm() {
        clickAlertButton(DialogInterface.BUTTON_POSITIVE);
    }
}
