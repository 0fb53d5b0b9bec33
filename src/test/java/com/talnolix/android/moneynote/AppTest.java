package com.talnolix.android.moneynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: start the app as the launcher does and follow the screens it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the screen that {@code from} started last, checking that it is of the given type. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    protected void clickMenu(Activity activity, int itemId) {
        Shadows.shadowOf(activity).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
    }

    protected void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected void exec(String sql, Object... args) {
        SQLiteDatabase db = db();
        db.execSQL(sql, args);
        db.close();
    }

    protected SQLiteDatabase db() {
        return new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** The first column of the first row of a query, as text. */
    protected String queryString(String sql, String... args) {
        SQLiteDatabase db = db();
        Cursor cursor = db.rawQuery(sql, args);
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return value;
    }

    /** The first EditText in a view tree, such as a dialog's name prompt. */
    protected static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    protected String setting(String keyNm) {
        return queryString("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = ?", keyNm);
    }
}
