/*
 * Backs up and restores the app's SQLite database MN.db through another app. Backup sends the
 * database file as a stream with an ACTION_SEND intent limited to one package. Restore asks that
 * package for a file with ACTION_GET_CONTENT and copies the returned stream into a temporary MN.db
 * in the app's files directory. After the user confirms, it copies that temporary file over the
 * database path and deletes it. The fields sourceFile and tatgetFile carry the two paths from
 * onActivityResult to the dialog listener, so the confirmation must follow a result. Theme colors
 * come from TB_SET_BSC and are applied on every resume.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MenuBackupRestoreActivity extends AppCompatActivity {

    LinearLayout xml_first_linearlayout;
    LinearLayout xml_google_backup;
    LinearLayout xml_google_restore;
    RelativeLayout xml_relative_layout;
    /**
     * Values read from TB_SET_BSC in onCreate; installElpsDayCnt is the day count from installDate
     * to today and stays at its default of 0 if that calculation throws.
     */
    String installDate;
    String appReviewYN;
    long installElpsDayCnt;

    /**
     * Dialog built by dialogRestoreConfirm; dialogListener acts only on clicks coming from this
     * exact instance.
     */
    Dialog restoreConfirmDialog;
    /**
     * Path of the temporary copy under getFilesDir() and path of the live database, set in
     * onActivityResult and read when the user confirms the restore.
     */
    String sourceFile;
    String tatgetFile;

    //theme
    String color0;
    String color1;
    String color2;

    //toolbar
    Toolbar toolbar;
    Menu toolbarRightMenu;

    //password setting
    String integratedPassword;
    String noticeDate;
    String diaryLock;
    String appRunLock;
    SharedPreferences sharedPref;

    /**
     * Binds the views and sets up the toolbar with a white title and a back arrow. Then reads the
     * install date and review flag, and wires the backup and restore clicks.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_backup_restore_activity);


        xml_relative_layout = (RelativeLayout)findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = (LinearLayout)findViewById(R.id.xml_first_linearlayout);
        xml_google_backup = (LinearLayout)findViewById(R.id.xml_google_backup);
        xml_google_restore = (LinearLayout)findViewById(R.id.xml_google_restore);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_backup_restore));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        // Each query expects its TB_SET_BSC row to exist: if moveToFirst finds no row, getString
        // on the cursor throws.
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        //install_date
        String sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'";
        Cursor cursor1 = db.rawQuery(sql, null);
        cursor1.moveToFirst();
        installDate = cursor1.getString(0);

        String sql2 = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'";
        Cursor cursor5 = db.rawQuery(sql2, null);
        cursor5.moveToFirst();
        appReviewYN = cursor5.getString(0);

        String currDate = Common.getCurrentDate();

        // Any exception from the day count is swallowed here, so installElpsDayCnt keeps its
        // default of 0.
        try{
            installElpsDayCnt = Common.getDayCount(installDate, currDate); //파라미터는 String 타입으로 입력, Integer 아님...
        } catch (Exception e){
        }

        //닫기
        cursor1.close();
        cursor5.close();
        db.close();

        //구글드라이브 백업 클릭
        xml_google_backup.setOnClickListener(new View.OnClickListener() {
            // Builds an ACTION_SEND intent restricted to the com.google.android.apps.docs package
            // and attaches the database file as EXTRA_STREAM. The subject holds a name built from
            // MN_, the current date, an underscore, the current time and .db.
            @Override
            public void onClick(View v) {

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("application/octet-stream");
                emailIntent.setPackage("com.google.android.apps.docs");

                String filePathName = MenuBackupRestoreActivity.this.getDatabasePath("MN.db").getPath();

                // FileProvider.getDatabaseURI turns the raw database path into the Uri that is
                // sent as the stream.
                Uri dbUri = new FileProvider().getDatabaseURI(MenuBackupRestoreActivity.this.getApplication(), filePathName);

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MN_" + Common.getCurrentDate() + "_" + Common.getCurrentTime() + ".db");
                emailIntent.putExtra(Intent.EXTRA_STREAM, dbUri);
                // If no activity can take the chooser intent, the ActivityNotFoundException is
                // caught and a toast reports it.
                try{
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.backup_google_backup)));
                }catch(ActivityNotFoundException der){
                    showToast(getString(R.string.backup_google_drive_not_exist));
                }

            }
        });


        //구글드라이브 복원 클릭
        xml_google_restore.setOnClickListener(new View.OnClickListener() {
            // Requests a file of type application/x-sqlite3 from the same package. The pick comes
            // back to onActivityResult under request code 1, which must match the check there.
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setPackage("com.google.android.apps.docs");
                intent.setType("application/x-sqlite3");

                startActivityForResult(Intent.createChooser(intent, getString(R.string.backup_google_restore)), 1);


            }
        });

    }//onCreate

    /**
     * Colors are re-read on every resume, so the screen picks up the current theme each time it
     * comes to the front.
     */
    @Override
    protected void onResume(){
        super.onResume();
        setTheme();
    }

    /**
     * Loads COLOR1 for the toolbar background and COLOR2 for the status bar from TB_SET_BSC. Both
     * must be strings Color.parseColor accepts, such as #RRGGBB, or it throws
     * IllegalArgumentException.
     */
    public void setTheme(){

        //Fetch Theme Color
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        Cursor cursor1 = db.rawQuery(sql, null);
        cursor1.moveToFirst();
        String color1 = cursor1.getString(0);

        String sql2 = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
        Cursor cursor2 = db.rawQuery(sql2, null);
        cursor2.moveToFirst();
        String color2 = cursor2.getString(0);

        //닫기
        cursor1.close();
        cursor2.close();
        db.close();

        //테마색상 적용
        toolbar.setBackgroundColor(Color.parseColor(color1));
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(color2));
        }

    }


    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms, so it disappears sooner than LENGTH_SHORT
     * alone would make it.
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

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Returns true so the menu is shown, though no items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }

    /**
     * Only the home arrow is handled, by running the back press; any other item returns false.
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


    /**
     * Acts only on request code 1 with RESULT_OK and non-null data. The picked content is streamed
     * into a temporary MN.db under getFilesDir(). The database itself is untouched until the user
     * confirms in dialogRestoreConfirm.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == 1 && resultCode == RESULT_OK && resultData != null) {
            Uri uri = resultData.getData();

            //Setting MN.DB File Path
            sourceFile = new File(getFilesDir(), "MN.db").getPath();
            tatgetFile = getDatabasePath("MN.db").getPath();

            File tempDBFile = new File(sourceFile);

            // read the selected document into InputStream
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                inputStream  = this.getContentResolver().openInputStream(uri);

                // write the inputStream to a FileOutputStream
                outputStream = new FileOutputStream(tempDBFile);
                // Copies in 1024-byte chunks: a 3000-byte file takes reads of 1024, 1024 and 952
                // bytes before read stops returning a positive count and the loop ends.
                byte buffer[] = new byte[1024];
                int length = 0;

                while( (length = inputStream .read(buffer)) > 0 ) {
                    outputStream.write(buffer,0,length);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // On an open, read or write failure the partial temporary file is removed, which
                // also keeps the confirmation dialog below from opening.
                tempDBFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
                tempDBFile.delete();
            } finally {
                try {
                    // Each stream is closed in its own try, so a failure closing one does not skip
                    // closing the other.
                    if (outputStream != null) outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (inputStream != null) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The confirmation is offered only when the temporary copy exists.
            if(tempDBFile.exists()) {

            dialogRestoreConfirm();

            }
        }
    }

    /**
     * Keeps the created dialog in restoreConfirmDialog so dialogListener can recognise it; Cancel
     * has no listener and only dismisses.
     */
    public void dialogRestoreConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.backup_restore_confirm));
        builder.setPositiveButton(getString(R.string.common_ok), dialogListener);
        builder.setNegativeButton(getString(R.string.common_cancel), null);
        restoreConfirmDialog = builder.create();
        restoreConfirmDialog.show();
    }

    /**
     * On the positive button, overwrites the database path with the temporary copy. The temporary
     * file is deleted and the restored toast shown only when fileCopy returns true.
     */
    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if (dialog == restoreConfirmDialog) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (fileCopy(sourceFile, tatgetFile)) {
                        fileDelete(sourceFile);
                        showToast(getString(R.string.common_message_restored));
                    }
                }
            }
        }
    };

    /**
     * Copies inFileName to outFileName one byte at a time, creating or truncating the target.
     * Returns true on success, or false after printing any IOException. Both streams are closed
     * either way.
     */
    public static boolean fileCopy(String inFileName, String outFileName) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(inFileName);
            fos = new FileOutputStream(outFileName);

            int data = 0;
            while ((data = fis.read()) != -1) {
                fos.write(data);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the file at file_path when it exists; a null path is ignored, and a missing file
     * only prints a message to standard output.
     */
    public static void fileDelete(String file_path) {
        if (file_path != null) {
            File file = new File(file_path);
            if (file.exists()) {
                file.delete();
            } else {
                System.out.println(file.getName() + "  파일이 존재하지 않습니다.");
            }
        }
    }

}
