package com.talnolix.android.moneynote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows one deleted checklist from the recycle bin, read-only, with restore and permanent-delete
 * actions.
 */
public class RecyclebinNoteChecklistActivity extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout xml_first_linearlayout;
    TextView xml_folder_name;
    TextView xml_note_title;
    ImageView xml_checkbox;
    ImageView xml_checkbox_checked;
    TextView xml_basym_memo_cnt;
    TextView xml_basym_memo_cnt_percent;
    RecyclerView xml_recyclerview;

    RecyclebinNoteChecklistAdapter adapter;

    int reg_sqno;
    int checklist_reg_sqno;
    int memoFolderNo;
    String memoColor = "0";
    String settingFontSize;
    String inappPurchaseYN;
    String color1;
    String color2;
    String xmlCheckAllYn = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclebin_note_checklist_activity);

        xml_first_linearlayout = (LinearLayout) findViewById(R.id.xml_first_linearlayout);
        xml_folder_name = (TextView) findViewById(R.id.xml_folder_name);
        xml_note_title = (TextView) findViewById(R.id.xml_note_title);
        xml_checkbox = (ImageView) findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = (ImageView) findViewById(R.id.xml_checkbox_checked);
        xml_basym_memo_cnt = (TextView) findViewById(R.id.xml_basym_memo_cnt);
        xml_basym_memo_cnt_percent = (TextView) findViewById(R.id.xml_basym_memo_cnt_percent);
        xml_recyclerview = (RecyclerView) findViewById(R.id.xml_recyclerview);

        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        reg_sqno = intent.getIntExtra("reg_sqno", 0);
        checklist_reg_sqno = intent.getIntExtra("checklist_reg_sqno", 0);

        inappPurchaseYN = getSharedPreferences("MN_prefs", Context.MODE_PRIVATE).getString("inappPurchaseYN", "N");

        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        Cursor fontSizeCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        fontSizeCursor.moveToFirst();
        settingFontSize = fontSizeCursor.getString(0);
        fontSizeCursor.close();
        db.close();

        setTheme();
        setListviewData();
        setCheckListviewData();
    }

    public void setTheme() {
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        Cursor c1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        c1.moveToFirst();
        color1 = c1.getString(0);
        Cursor c2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        c2.moveToFirst();
        color2 = c2.getString(0);
        c1.close();
        c2.close();
        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }

        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_folder_name.setTextColor(Color.parseColor(Common.memoTColor));
        xml_note_title.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
        xml_checkbox.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_checkbox_checked.setColorFilter(Color.parseColor(Common.memoTColor));
    }

    /**
     * Loads the note by reg_sqno joined with its folder. On page "0" the header shows the folder
     * name, on other pages the note's date.
     */
    public void setListviewData() {
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT A.VIEWPAGER_DS, A.OCU_DT, A.FOLDER_REG_SQNO, B.FOLDER_NAME, A.NOTE_TITLE, A.COLOR_NO" +
                "  FROM TB_NOTE_DTL A" +
                "     , TB_FOLDER_BSC B" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND A.REG_SQNO = ?", new String[]{Integer.toString(reg_sqno)});
        if (cursor.moveToFirst()) {
            String viewpager_ds = cursor.getString(0);
            String ocu_dt = cursor.getString(1);
            memoFolderNo = cursor.getInt(2);
            memoColor = cursor.getString(5);
            xml_note_title.setText(cursor.getString(4));
            if (viewpager_ds.equals("0")) {
                xml_folder_name.setText(cursor.getString(3));
            } else {
                xml_folder_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
            }
        }
        cursor.close();
        db.close();
    }

    public void setCheckListviewData() {
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        adapter = new RecyclebinNoteChecklistAdapter(reg_sqno, color1, memoColor, settingFontSize, checklist_reg_sqno, inappPurchaseYN, this);

        Cursor countCursor = db.rawQuery("SELECT SUM(CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT" +
                "     , COUNT(*) AS ALL_CNT" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = ?", new String[]{Integer.toString(reg_sqno)});
        countCursor.moveToFirst();
        int cuur_count = countCursor.getInt(0);
        int all_count = countCursor.getInt(1);
        countCursor.close();
        String cuur_per = "0%";
        if (all_count != 0) {
            cuur_per = String.format("%.0f", (cuur_count / (double) all_count) * 100) + "%";
        }
        xml_basym_memo_cnt.setText(cuur_count + "/" + all_count);
        xml_basym_memo_cnt_percent.setText("(" + cuur_per + ")");
        if (cuur_count == all_count && all_count != 0) {
            xmlCheckAllYn = "Y";
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
        } else {
            xmlCheckAllYn = "N";
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }

        Cursor listCursor = db.rawQuery("SELECT A.REG_SQNO, A.NOTE_REG_SQNO, A.SORT_SQ, A.CHECK_CONTENT, A.CHECK_YN, A.UPD_DTM, A.ALARM_DTM" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = ?" +
                " ORDER BY A.SORT_SQ, A.UPD_DTM DESC", new String[]{Integer.toString(reg_sqno)});
        while (listCursor.moveToNext()) {
            adapter.addItem(listCursor.getInt(0), listCursor.getInt(1), listCursor.getInt(2), listCursor.getString(3), listCursor.getString(4), listCursor.getString(5), listCursor.getString(6));
        }
        listCursor.close();
        db.close();

        xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        xml_recyclerview.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.recyclebin_note_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_restore:
                final AlertDialog.Builder builderTrash = new AlertDialog.Builder(this);
                builderTrash.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note goes back to its folder if that folder still exists and is not
                        // deleted, otherwise to the basic folder 3.
                        int moveFolderRegSqno = memoFolderNo;
                        SQLiteDatabase sdb = new DBHelper(RecyclebinNoteChecklistActivity.this).getWritableDatabase();
                        Cursor cursor = sdb.rawQuery("SELECT COUNT(*) " +
                                " FROM TB_FOLDER_BSC A" +
                                " WHERE A.REG_SQNO = ?" +
                                "   AND A.DEL_YN = 'N'", new String[]{Integer.toString(memoFolderNo)});
                        cursor.moveToFirst();
                        if (cursor.getInt(0) == 0) {
                            moveFolderRegSqno = 3;
                        }
                        cursor.close();
                        sdb.execSQL("UPDATE TB_NOTE_DTL" +
                                "   SET DEL_YN = 'N'" +
                                "     , FOLDER_REG_SQNO = ?" +
                                " WHERE REG_SQNO = ?", new Object[]{moveFolderRegSqno, reg_sqno});
                        sdb.close();
                        onBackPressed();
                        dialog.dismiss();
                    }
                });
                builderTrash.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderTrash.setTitle(getString(R.string.common_restore));
                builderTrash.setMessage(getString(R.string.note_restore_confirm));
                builderTrash.show();
                return true;

            case R.id.action_delete:
                final AlertDialog.Builder builderDel = new AlertDialog.Builder(this);
                builderDel.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase sdb = new DBHelper(RecyclebinNoteChecklistActivity.this).getWritableDatabase();
                        sdb.execSQL("DELETE FROM TB_NOTE_DTL" +
                                " WHERE REG_SQNO = ?", new Object[]{reg_sqno});
                        sdb.close();
                        onBackPressed();
                        dialog.dismiss();
                    }
                });
                builderDel.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderDel.setTitle(getString(R.string.common_delete));
                builderDel.setMessage(getString(R.string.common_message_delete_confirm));
                builderDel.show();
                return true;

            default:
                return false;
        }
    }
}
