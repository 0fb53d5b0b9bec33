/*
 * Helpers for report tests that walk from screen to screen under Robolectric. started() checks
 * which activity the current screen asked for, open() builds and sets up that activity with the
 * same intent, and comeBack() pauses and resumes an earlier controller once the later screen is
 * done. The other helpers fetch the latest dialog, lay out a RecyclerView to reach a row, read a
 * text view, and insert categories and entries directly into the database.
 */
package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps shared by the budget, chart and statistics tests. */
public abstract class MoneyReportSteps extends AppTest {

    /** Like follow(), but keeps the controller so the screen can be resumed when a later screen closes. */
    protected <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // The recorded intent is reused, so the new screen gets the extras its caller put in.
        // setup() then takes the activity through its full start-up.
        Intent intent = started(from, type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    protected Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each recorded start can be
        // checked only once.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen comes back to the front after the one it started has closed. */
    protected void comeBack(ActivityController<?> controller) {
        // A pause followed by a resume runs the screen's resume callbacks again without recreating
        // it.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Lays out a list of a dialog or screen and returns the view of the row at pos. */
    protected View row(RecyclerView list, int pos) {
        // An exact 1080 by 1920 size gives the RecyclerView room to bind rows, because
        // findViewHolderForAdapterPosition finds only rows that are laid out. A row beyond that
        // area stays null and fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected int category(String ieiDs, String name) {
        SQLiteDatabase db = db();
        db.execSQL("INSERT INTO TB_CTGR_BSC (IEI_DS, CTGR_NM, SORT_SQ) VALUES (?,?,?)",
                new Object[] {ieiDs, name, 1});
        db.close();
        // Returns the new category's key as the largest REG_SQNO. This is correct only while each
        // insert gets a larger key.
        return Integer.parseInt(queryString("SELECT MAX(REG_SQNO) FROM TB_CTGR_BSC"));
    }

    protected void entry(String ieiDs, String ocuDt, double ocuAm, int ctgrSqno) {
        SQLiteDatabase db = db();
        // The time is stored as "1200". The category is bound as an Integer and still cast in SQL.
        db.execSQL("INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM)"
                        + " VALUES (?, ?, ?, ?, CAST(? AS INTEGER), ?, ?)",
                new Object[] {ieiDs, ocuDt, "1200", ocuAm, ctgrSqno, "", Common.getCurrentDateTime()});
        db.close();
    }

    protected String money(double am) {
        return Common.fromNumToCurrencyFormatStr(am);
    }
}
