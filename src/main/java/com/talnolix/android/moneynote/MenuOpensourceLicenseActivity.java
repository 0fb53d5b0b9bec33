/*
 * Shows the app's open-source license screen. It has a toolbar with a back arrow and a line giving
 * the app name and version. Each time it resumes it recolors the toolbar and status bar from theme
 * colors stored in TB_SET_BSC.
 */
package com.talnolix.android.moneynote;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class MenuOpensourceLicenseActivity extends AppCompatActivity {

    String sourceFile;
    String tatgetFile;

    //톨바
    Toolbar toolbar;

    /**
     * The info line joins the app_name and app_version resources as name (Ver version): for
     * example, a name X and version 1.0 give "X (Ver 1.0)".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_opensource_license);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_opensource_license));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        TextView appInfo = (TextView) findViewById(R.id.xml_app_info);
        appInfo.setText(getString(R.string.app_name) + " (Ver " + getString(R.string.app_version) + ")");

    }//onCreate

    /**
     * Runs setTheme on each resume, so the colors reflect the values stored at that moment.
     */
    @Override
    protected void onResume(){
        super.onResume();
        setTheme();
    }

    /**
     * Reads COLOR1 and COLOR2, closing each cursor right after use. Each TB_SET_BSC row must exist
     * or getString throws, and each value must parse with Color.parseColor.
     */
    public void setTheme(){

        //Fetch Theme Color
        String color1;
        String color2;
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        Cursor cursor1 = db.rawQuery(sql, null);
        cursor1.moveToFirst();
        color1 = cursor1.getString(0);
        cursor1.close();

        String sql2 = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
        Cursor cursor2 = db.rawQuery(sql2, null);
        cursor2.moveToFirst();
        color2 = cursor2.getString(0);
        cursor2.close();

        //닫기
        db.close();

        //테마색상 적용
        toolbar.setBackgroundColor(Color.parseColor(color1));
        // The status bar color can only be set from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(color2));
        }

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Returns true so a menu is shown, without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    /**
     * Only android.R.id.home is handled, by calling onBackPressed; any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return false;
    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels its toast after 500 ms, ending it before LENGTH_SHORT would.
     */
    private void showToast2(String message) {
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);

        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }


}
