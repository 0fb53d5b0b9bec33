/*
 * Helpers for the note tests that write folders, notes and checklist items straight into the app
 * database with SQL, and that drive dialogs and list rows. Each insert helper opens its own
 * connection through db(). It inserts one row, reads the new key back with lastId on that same
 * connection, and only then closes it. The UI helpers idle the main looper after acting, so that
 * any work the app posts has run before the test asserts.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AbsListView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps shared by the note tests: seed notes the way the app writes them, reach rows and dialogs. */
public abstract class NoteSteps extends AppTest {

    /**
     * Evaluated once, when the class is initialized, so every test in a run sees the same date.
     */
    protected static final String TODAY = Common.getCurrentDate();

    /**
     * Reads the highest REG_SQNO in the table, which relies on the row just inserted having the
     * largest key. Callers must pass the connection they inserted with, before closing it.
     */
    private int lastId(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT MAX(REG_SQNO) FROM " + table, null);
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        return id;
    }

    protected int addFolder(String name) {
        SQLiteDatabase db = db();
        // Only the name is bound; SORT_SQ is fixed at 4, and LOCK_YN and DEL_YN are 'N', so the
        // folder is unlocked and not deleted.
        db.execSQL("INSERT INTO TB_FOLDER_BSC (FOLDER_NAME, SORT_SQ, LOCK_YN, DEL_YN) VALUES (?,4,'N','N')", new Object[]{name});
        int id = lastId(db, "TB_FOLDER_BSC");
        db.close();
        return id;
    }

    /** A note in the shape NoteMemoActivity.setMemoInsert writes (type "1" memo, "2" checklist). */
    protected int addNote(String viewpagerDs, String type, String ocuDt, int folder, String title, String content,
                          String completeYn, String bookmarkYn) {
        SQLiteDatabase db = db();
        String now = Common.getCurrentDateTime();
        // Twelve placeholders take the twelve array values in order. FOLDER_REG_SQNO and
        // BF_FOLDER_REG_SQNO both get folder. OCU_TM is fixed at '1200' and COLOR_NO at '1'. PIN,
        // lock, alarm and delete flags are all 'N', and the three timestamps share one value of
        // now.
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO"
                + ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN"
                + ", REG_DTM, UPD_DTM, USE_DTM, BOOKMARK_YN) VALUES (?,?,?,'1200',?,?,?,?,'1',?,'N','N','N','N',?,?,?,?)",
                new Object[]{viewpagerDs, type, ocuDt, folder, folder, title, content, completeYn, now, now, now, bookmarkYn});
        int id = lastId(db, "TB_NOTE_DTL");
        db.close();
        return id;
    }

    protected int addItem(int note, int sortSq, String content, String checkYn) {
        SQLiteDatabase db = db();
        // The item joins its note through NOTE_REG_SQNO. CHECK_YN is passed through as given.
        db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (?,?,?,?,?)",
                new Object[]{note, sortSq, content, checkYn, Common.getCurrentDateTime()});
        int id = lastId(db, "TB_CHECK_LST");
        db.close();
        return id;
    }

    protected String note(int regSqno, String column) {
        // column is pasted into the SQL text, so it must be a column name; only regSqno is bound.
        return queryString("SELECT " + column + " FROM TB_NOTE_DTL WHERE REG_SQNO = ?", String.valueOf(regSqno));
    }

    protected void setSetting(String keyNm, String keyVal) {
        exec("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = ?", keyVal, keyNm);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T latestDialog() {
        // Runs queued main-thread work first, so a dialog that is shown by a posted task exists.
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller.
        ShadowLooper.idleMainLooper();
        return (T) ShadowDialog.getLatestDialog();
    }

    protected void click(Dialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The row view a ListView shows at the given adapter position, after a layout pass. */
    protected View row(AbsListView listView, int position) {
        // A detached ListView has no children until measured and laid out. Forcing a 1080x1920
        // pass makes it build the rows that fit.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 1920);
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible one. A position outside the laid-out rows gives null.
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    /** Types into the first text field of a dialog built with AlertDialog.Builder.setView. */
    protected void type(Dialog dialog, String text) {
        // The search starts at the window's decor view, which holds the whole dialog layout,
        // including the view given to setView.
        firstEditText(dialog.getWindow().getDecorView()).setText(text);
    }

    protected void positive(androidx.appcompat.app.AlertDialog dialog) {
        // Idling afterwards lets the button's listener, and anything it posts, finish before the
        // next assertion.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
