/*
 * Shows the notes dated on one chosen day, lets the user step or pick another day, and opens,
 * adds, copies, moves, recolors or soft-deletes notes from that list. onCreate wires the views,
 * the toolbar, the stored calendar sort order, the day passed in by the calling screen, and every
 * listener. onResume then calls setListviewData, which creates the adapter that every list
 * listener relies on, so the listeners only work once a resume has run. A long click switches
 * choiceMode from "S" to "M", where clicks toggle selections and the bottom bar runs batch SQL on
 * the checked rows. Each batch action and the back key return to "S" and, except recolor, reload
 * the list.
 */
package com.talnolix.android.moneynote;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Many fields below are read and written across listeners; choiceMode, choiceCnt and noteCnt
 * together drive the multi-select bar, and whereBasDt drives both the date label and the list
 * query.
 */
public class MainCalendarDayActivityNote extends AppCompatActivity {

    /**
     * Declared but never assigned or read in this class.
     */
    View xml_rootview;
    RelativeLayout xml_relative_layout;		        /* 루트 레이아웃 */
    TextView xml_basdt;                             /* 기준일자 텍스트뷰 */
    TextView xml_no_data;                           /* 데이터 없음 텍스트뷰 */
    ListView xml_listview;                          /* 리스트뷰 */
    View common_listview_footer;                    /* 리스트뷰 푸터뷰 */
    LinearLayout xml_basdt_layout;                  /* 기준일자 전체 레이아웃 */
    LinearLayout xml_basdt_leftbtn_layout;	        /* 기준일자 왼쪽 일자 변경 버튼 레이아웃 */
    LinearLayout xml_basdt_rightbtn_layout;	        /* 기준일자 오른쪽 일자 변경 버튼 레이아웃 */
    LinearLayout xml_multichoice_layout;            /* 멀티체크모드 레이아웃 */
    LinearLayout xml_multichoice_copy_layout;       /* 멀티체크모드 복사 레이아웃 */
    LinearLayout xml_multichoice_move_layout;       /* 멀티체크모드 이동 레이아웃 */
    LinearLayout xml_multichoice_color_layout;      /* 멀티체크모드 컬러 레이아웃 */
    LinearLayout xml_multichoice_delete_layout;     /* 멀티체크모드 삭제 레이아웃 */
    ImageView xml_multichoice_color_icon;           /* 멀티체크모드 컬러 아이콘 */
    ImageView xml_multichoice_move_icon;            /* 멀티체크모드 이동 아이콘 */
    ImageView xml_multichoice_copy_icon;            /* 멀티체크모드 복사 아이콘 */
    ImageView xml_multichoice_delete_icon;          /* 멀티체크모드 삭제 아이콘 */
    TextView xml_multichoice_cnt;                   /* 멀티체크 선택건수 */
    RelativeLayout xml_insert_btn_layout;
    ImageView xml_insert_btn;		                /* 노트 추가(+) 버튼 */
    /**
     * The dialog fields hold the most recently created instance; only colorDialog and
     * mainListNoteAddDialog are assigned here, each time their button is clicked.
     */
    ColorDialog colorDialog;
    FolderDialog folderDialog;
    CommonYmDialog commonYmDialog;
    MainListNoteAddDialog mainListNoteAddDialog;
    /**
     * Recreated by every setListviewData call, so any list positions or flags held in it are lost
     * on reload.
     */
    MainCalendarDayAdapterNote mainCalendarDayAdapterNote;

    /**
     * Created in onCreate and added to the root layout, since it is not part of the inflated
     * layout.
     */
    private AdView adView;

    Toolbar toolbar;
    /**
     * Set in onCreateOptionsMenu; enableToolbarClick and disableToolbarClick dereference it, so
     * they expect the menu to have been created first.
     */
    Menu toolbarRightMenu;
    /**
     * "N" until a footer has been added once; it stays "Y" afterwards so repeated reloads do not
     * stack extra footers on the same ListView.
     */
    String listviewFooterYN = "N";
    /**
     * Day being shown, as a yyyyMMdd-style string built by the date pickers; the list query also
     * treats the value '00010101' as matching every day.
     */
    String whereBasDt;
    /**
     * First visible row remembered before opening a note, adjusted by one when nonzero, and
     * restored by onResume and onBackPressed.
     */
    int listviewPosition = 0;
    /**
     * Sort code "0" to "3" chosen in setListviewData; loaded from TB_SET_BSC in onCreate and
     * changed in memory by the sort dialog.
     */
    String orderbySortNoCalendar = "0";

    /* 테마 용 */
    String color1;
    /**
     * Loaded by setTheme; color2 is only used for the status bar, while color1 is reloaded by
     * setListviewData as well.
     */
    String color2;

    /* 멀티채택모드 */
    String choiceMode = "S";
    /**
     * choiceCnt counts selected rows and noteCnt counts loaded rows; the bar shows them as
     * "choiceCnt/noteCnt", e.g. 2 selected of 5 gives "2/5".
     */
    int choiceCnt = 0;
    int noteCnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_calendar_day_activity_note);

        xml_basdt = (TextView) findViewById(R.id.xml_basdt);
        xml_no_data = (TextView) findViewById(R.id.xml_no_data);
        xml_listview = (ListView) findViewById(R.id.xml_listview);
        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);
        xml_basdt_layout = (LinearLayout) findViewById(R.id.xml_basdt_layout);
        xml_basdt_leftbtn_layout = (LinearLayout) findViewById(R.id.xml_basdt_leftbtn_layout);
        xml_basdt_rightbtn_layout = (LinearLayout) findViewById(R.id.xml_basdt_rightbtn_layout);
        xml_multichoice_layout = (LinearLayout) findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_copy_layout = (LinearLayout) findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_move_layout = (LinearLayout) findViewById(R.id.xml_multichoice_move_layout);
        xml_multichoice_color_layout = (LinearLayout) findViewById(R.id.xml_multichoice_color_layout);
        xml_multichoice_delete_layout = (LinearLayout) findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_color_icon = (ImageView) findViewById(R.id.xml_multichoice_color_icon);
        xml_multichoice_move_icon = (ImageView) findViewById(R.id.xml_multichoice_move_icon);
        xml_multichoice_copy_icon = (ImageView) findViewById(R.id.xml_multichoice_copy_icon);
        xml_multichoice_delete_icon = (ImageView) findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_cnt = (TextView) findViewById(R.id.xml_multichoice_cnt);
        xml_insert_btn_layout = (RelativeLayout) findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = (ImageView) findViewById(R.id.xml_insert_btn);

        /* Toolbar */
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        // The title is emptied because the date label in the layout stands in for it.
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        /* 테마세팅 */
        setTheme();

        /* DB에서 정렬 설정 가져오기 */
        DBHelper helper;
        helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        String sqlStr = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT_CALENDAR'";
        Cursor cursor = db.rawQuery(sqlStr, null);
        // moveToFirst is not checked, so the SETTING_DEFAULT_SORT_CALENDAR row must exist or
        // getString fails.
        cursor.moveToFirst();
        orderbySortNoCalendar = cursor.getString(0);
        cursor.close();
        db.close();

        /* mainCalendar일별 리스트에서 선택일 Intent 가져옴 */
        whereBasDt = getIntent().getStringExtra("whereBasDt");

        setBasDt(whereBasDt);

        /* 광고 Start */
        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom of the root RelativeLayout and centered, with wrap height so it
        // takes space only after an ad loads.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(layoutParams);
        xml_relative_layout.addView(adView);

        // Needs adView to have its unit id set first; loadBanner then sizes and loads it.
        loadBanner();
        /* 광고 End */

        xml_basdt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Date changes are ignored in multi mode so the checked positions keep pointing at
                // the rows currently loaded.
                if(choiceMode.equals("S")) {
                    final Calendar c = Calendar.getInstance();
                    // The picker opens on the day being shown, with Calendar's zero-based month
                    // passed through unchanged.
                    c.setTime(Common.getDateFromStr(whereBasDt));
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            MainCalendarDayActivityNote.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // monthOfYear is zero-based, so it is incremented and
                                    // zero-padded; monthOfYear 0 and dayOfMonth 7 give the year
                                    // followed by "0107".
                                    whereBasDt = Integer.toString(year) + String.format("%02d", (monthOfYear + 1)) + String.format("%02d", dayOfMonth);
                                    // The label and the list are updated separately, so both calls
                                    // are needed after whereBasDt changes.
                                    setBasDt(whereBasDt);
                                    setListviewData();
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }
            }
        });

        xml_basdt_leftbtn_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(choiceMode.equals("S")) {
                    // Replaces whereBasDt with Common.getBeforeDt's result; like the right button,
                    // it only acts in single mode and then refreshes label and list.
                    whereBasDt = Common.getBeforeDt(whereBasDt);
                    setBasDt(whereBasDt);

                    setListviewData();
                }
            }
        });

        xml_basdt_rightbtn_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(choiceMode.equals("S")) {
                    whereBasDt = Common.getNextDt(whereBasDt);
                    setBasDt(whereBasDt);

                    setListviewData();
                }
            }
        });

        /* 리스트뷰 아이템 클릭 시 상세내역 화면으로 이동하는 리스너 */
        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                /* 리스트뷰가 푸터를 추가한 경우 첫 번째 아이템 선택시 position 값이 0이 된다.
                *  따라서 스크롤 하기 위해서는 0이 아닌 값(n이상)이 필요하기 때문에 임의로 1을 더해준다. */
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1;
                }

                /* 아이템 선택 시 리스트 데이터 가져오기 */
                TdsNote tdsNote = (TdsNote) adapterView.getItemAtPosition(position);

                /* 가져온 데이터가 널이면 정지 */
                if (tdsNote == null) {
                    return;
                }

                /* 클릭 아이템이 체크리스트인 경우 체크리스트 노트 액티비티 호출 */
                if(choiceMode.equals("S")) {
                    // Note type "2" opens the checklist screen; every other type opens the memo
                    // screen, which also receives note_type so it can tell memo from recording.
                    if (tdsNote.get_note_type().equals("2")) {
                        Intent intent = new Intent(MainCalendarDayActivityNote.this, NoteChecklistActivity.class);
                        // itemview_ds 1 selects the detail view, matching the value list written
                        // beside the insert intents below.
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", tdsNote.get_reg_sqno());
                        intent.putExtra("viewpager_ds", tdsNote.get_viewpager_ds());
                        intent.putExtra("ocu_dt", tdsNote.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        intent.putExtra("checklist_reg_sqno", 0);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(MainCalendarDayActivityNote.this, NoteMemoActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", tdsNote.get_reg_sqno());
                        intent.putExtra("viewpager_ds", tdsNote.get_viewpager_ds());
                        intent.putExtra("note_type", tdsNote.get_note_type());
                        intent.putExtra("ocu_dt", tdsNote.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        startActivity(intent);
                    }
                }
                else {
                    /* 멀티채택 모드일 경우 */
                    if (mainCalendarDayAdapterNote.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        choiceCnt ++;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        mainCalendarDayAdapterNote.getArrayList().get(position).set_multi_choice_yn("Y");
                        mainCalendarDayAdapterNote.notifyDataSetChanged();
                    }
                    else {
                        choiceCnt --;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        mainCalendarDayAdapterNote.getArrayList().get(position).set_multi_choice_yn("N");
                        mainCalendarDayAdapterNote.notifyDataSetChanged();
                    }

                    // Dropping to zero selections leaves multi mode automatically and brings back
                    // the add button and the toolbar items.
                    if (choiceCnt == 0) {
                        choiceMode = "S";
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();
                    }
                }
            }
        });

        /* 리스트뷰 아이템 롱 클릭 시 멀티채택 모드로 변경 */
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Enters multi mode on the first long click and, from then on, toggles the pressed
            // row; returning true stops the same press from also firing onItemClick.
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                /* 리스트뷰가 푸터를 추가한 경우 첫 번째 아이템 선택시 position 값이 0이 된다.
                *  따라서 스크롤 하기 위해서는 0이 아닌 값(n이상)이 필요하기 때문에 임의로 1을 더해준다. */
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1;
                }

                /* 아이템 선택 시 리스트 데이터 가져오기 */
                TdsNote tdsNote = (TdsNote) adapterView.getItemAtPosition(position);

                /* 가져온 데이터가 널이면 정지 */
                if (tdsNote == null) {
                    return true;
                }

                /* 아이템을 롱클릭했을 때 멀티 채택 레이아웃 표시 */
                if(choiceMode.equals("S")) {
                    choiceMode = "M";
                    // Reset because onBackPressed leaves choiceCnt untouched when it ends multi
                    // mode.
                    choiceCnt = 0;
                    xml_insert_btn_layout.setVisibility(View.GONE);
                    xml_multichoice_layout.setVisibility(View.VISIBLE);
                    // Hides the back arrow and the sort item so the list cannot be reloaded or
                    // left while selections are pending.
                    disableToolbarClick();

                    /* 복사, 이동, 컬러 메뉴 표시 */
                    xml_multichoice_copy_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_move_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_color_layout.setVisibility(View.VISIBLE);
                }

                if (mainCalendarDayAdapterNote.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                    choiceCnt ++;
                    // The ListView's checked positions, not the adapter flags, are what the copy,
                    // move, color and delete handlers read, so both must be set together.
                    xml_listview.setItemChecked(position, true);
                    xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                    mainCalendarDayAdapterNote.getArrayList().get(position).set_multi_choice_yn("Y");
                    mainCalendarDayAdapterNote.notifyDataSetChanged();
                }
                else {
                    choiceCnt --;
                    xml_listview.setItemChecked(position, false);
                    xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                    mainCalendarDayAdapterNote.getArrayList().get(position).set_multi_choice_yn("N");
                    mainCalendarDayAdapterNote.notifyDataSetChanged();
                }

                if(choiceCnt == 0) {
                    choiceMode = "S";
                    xml_insert_btn_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_layout.setVisibility(View.GONE);
                    enableToolbarClick();
                }

                return true;
            }
        });

        /* 멀티채택모드 복사 클릭시 날짜 선택 팝업 */
        xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // Copy and move pickers start on today rather than on the shown day.
                c.setTime(Common.getDateFromString(Common.getCurrentDate()));
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        MainCalendarDayActivityNote.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Built the same way as the main picker: zero-based month plus
                                // one, then two-digit month and day.
                                String copyBasDt = Integer.toString(year) + String.format("%02d", (monthOfYear + 1)) + String.format("%02d", dayOfMonth);

                                DBHelper helper;
                                helper = new DBHelper(MainCalendarDayActivityNote.this);
                                SQLiteDatabase db = helper.getWritableDatabase();
                                Cursor cursor;
                                String sqlStr;

                                // Checked positions are adapter positions; the loop walks from the
                                // last row down to 0, so positions beyond the adapter count, such
                                // as a footer, are never visited.
                                SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                                for (int i = mainCalendarDayAdapterNote.getCount() - 1; i >= 0; i--) {
                                    if (sparseBooleanArray.get(i) == true) {
                                        /* 노트상세 테이블에 복사 */
                                        sqlStr = "INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO" +
                                                ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO" +
                                                ", CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN) " +
                                                "SELECT VIEWPAGER_DS, NOTE_TYPE, '" + copyBasDt + "', OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO" +
                                                ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO " +
                                                "      , CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN " +
                                                " FROM TB_NOTE_DTL" +
                                                " WHERE REG_SQNO = " + mainCalendarDayAdapterNote.getArrayList().get(i).get_reg_sqno();
                                        db.execSQL(sqlStr);

                                        // The highest REG_SQNO right after the insert is taken as
                                        // the new copy's key, so this depends on the new row
                                        // getting the largest value and on no other insert
                                        // happening in between.
                                        cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
                                        cursor.moveToFirst();
                                        int maxRegSqno = cursor.getInt(0);
                                        cursor.close();

                                        /* 체크리스트 테이블에 복사 */
                                        sqlStr = "INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM) " +
                                                "SELECT " + maxRegSqno + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM " +
                                                " FROM TB_CHECK_LST" +
                                                " WHERE NOTE_REG_SQNO = " + mainCalendarDayAdapterNote.getArrayList().get(i).get_reg_sqno();
                                        db.execSQL(sqlStr);
                                    }
                                }

                                db.close();

                                // Clears the checked positions before leaving multi mode so stale
                                // checks do not carry into the reloaded list.
                                xml_listview.clearChoices();
                                mainCalendarDayAdapterNote.notifyDataSetChanged();
                                choiceMode = "S";
                                choiceCnt = 0;
                                xml_insert_btn_layout.setVisibility(View.VISIBLE);
                                xml_multichoice_layout.setVisibility(View.GONE);
                                enableToolbarClick();

                                /* 스크롤되지 않도록 처리 */
                                int moveScroll = xml_listview.getFirstVisiblePosition();
                                if (moveScroll != 0) {
                                    moveScroll = moveScroll + 1;
                                }

                                // Reloading is needed because copies made to the shown day appear
                                // as new rows; copies to other days do not change this list.
                                setListviewData();
                                xml_listview.setSelection(moveScroll);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        /* 멀티채택모드 이동 클릭시 날짜 선택 팝업 */
        xml_multichoice_move_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                c.setTime(Common.getDateFromString(Common.getCurrentDate()));
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        MainCalendarDayActivityNote.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String copyBasDt = Integer.toString(year) + String.format("%02d", (monthOfYear + 1)) + String.format("%02d", dayOfMonth);

                                DBHelper helper;
                                helper = new DBHelper(MainCalendarDayActivityNote.this);
                                SQLiteDatabase db = helper.getWritableDatabase();
                                String sqlStr;

                                // Same backward walk over checked adapter positions as the copy
                                // handler.
                                SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                                for (int i = mainCalendarDayAdapterNote.getCount() - 1; i >= 0; i--) {
                                    if (sparseBooleanArray.get(i) == true) {
                                        /* 노트상세 테이블 발생일자 변경 */
                                        sqlStr = "UPDATE TB_NOTE_DTL " +
                                                "  SET OCU_DT = " + copyBasDt +
                                                " WHERE REG_SQNO = " + mainCalendarDayAdapterNote.getArrayList().get(i).get_reg_sqno();
                                        db.execSQL(sqlStr);
                                    }
                                }

                                db.close();

                                xml_listview.clearChoices();
                                mainCalendarDayAdapterNote.notifyDataSetChanged();
                                choiceMode = "S";
                                choiceCnt = 0;
                                xml_insert_btn_layout.setVisibility(View.VISIBLE);
                                xml_multichoice_layout.setVisibility(View.GONE);
                                enableToolbarClick();

                                /* 스크롤되지 않도록 처리 */
                                int moveScroll = xml_listview.getFirstVisiblePosition();
                                if (moveScroll != 0) {
                                    moveScroll = moveScroll + 1;
                                }

                                setListviewData();
                                xml_listview.setSelection(moveScroll);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        /* 멀티채택모드 컬러 클릭시 색상변경 팝업 */
        xml_multichoice_color_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The three string arguments are passed as-is to ColorDialog; the listener runs
                // with the chosen colorNo.
                colorDialog = new ColorDialog(MainCalendarDayActivityNote.this,
                        "2", "0", "0", new ColorDialog.ColorDialogListener() {
                    @Override
                    public void colorDialogEvent(String colorNo) {
                        DBHelper helper;
                        helper = new DBHelper(MainCalendarDayActivityNote.this);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        String sqlStr;

                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                        for (int i = mainCalendarDayAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i) == true) {
                                /* 노트상세 테이블 컬러 변경 */
                                sqlStr =    "UPDATE TB_NOTE_DTL " +
                                        "  SET COLOR_NO = '" + colorNo + "'" +
                                        " WHERE REG_SQNO = " + mainCalendarDayAdapterNote.getArrayList().get(i).get_reg_sqno();
                                // The database and the in-memory rows are both updated, which lets
                                // this handler show the new color with notifyDataSetChanged
                                // instead of a full reload.
                                db.execSQL(sqlStr);

                                /* 데이터변경 후 ArrayList Adapter 값 변경해서 리스트뷰 바로 반영 */
                                mainCalendarDayAdapterNote.getArrayList().get(i).set_color_no(colorNo);
                                // Flags are reset here because no reload follows to rebuild the
                                // adapter.
                                mainCalendarDayAdapterNote.getArrayList().get(i).set_multi_choice_yn("N");
                            }
                        }

                        db.close();

                        xml_listview.clearChoices();
                        mainCalendarDayAdapterNote.notifyDataSetChanged();
                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();
                    }
                });

                colorDialog.show();
            }
        });

        /* 멀티채택모드 삭제 클릭시 선택한 노트 논리적 삭제 */
        xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The delete runs only from the confirm button; cancel just closes the dialog and
                // keeps multi mode and selections.
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(MainCalendarDayActivityNote.this);
                alertdialog.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DBHelper helper;
                        helper = new DBHelper(MainCalendarDayActivityNote.this);
                        SQLiteDatabase db = helper.getWritableDatabase();
                        String sqlStr;

                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                        // Walking backwards matters here: remove(i) shifts every later row down,
                        // so removing from the end keeps the lower checked positions pointing at
                        // the right rows.
                        for (int i = mainCalendarDayAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i) == true) {
                                /* 노트 테이블 논리적 삭제 */
                                sqlStr =    "UPDATE TB_NOTE_DTL " +
                                        "  SET DEL_YN = 'Y'" +
                                        "     , DEL_DTM = ?" +
                                        " WHERE REG_SQNO = " + mainCalendarDayAdapterNote.getArrayList().get(i).get_reg_sqno();
                                db.execSQL(sqlStr, new String[]{Common.getCurrentDateTime()});

                                /* 어댑터에서도 삭제 */
                                mainCalendarDayAdapterNote.getArrayList().remove(i);
                            }
                        }

                        db.close();

                        xml_listview.clearChoices();
                        mainCalendarDayAdapterNote.notifyDataSetChanged();
                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();

                        /* 스크롤되지 않도록 처리 */
                        int moveScroll = xml_listview.getFirstVisiblePosition();
                        if (moveScroll != 0) {
                            moveScroll = moveScroll + 1;
                        }

                        setListviewData();
                        xml_listview.setSelection((moveScroll));

                        dialog.dismiss();

                        return ;
                    }
                });
                alertdialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); return ; } });
                alertdialog.setTitle(getString(R.string.common_delete));
                alertdialog.setMessage(getString(R.string.common_message_delete_confirm));
                alertdialog.show();
            }
        });

        /* 노트 추가버튼 클릭시 노트 추가 선택 팝업 */
        xml_insert_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The "2" and color1 arguments are passed to the add dialog as-is; the listener
                // receives choice_no 1, 2 or 3 and ignores any other value.
                mainListNoteAddDialog = new MainListNoteAddDialog(MainCalendarDayActivityNote.this, "2", color1
                        , new MainListNoteAddDialog.MainAddDialogListener() {
                    @Override
                    public void mainAddDialogEvent(int choice_no) {
                        /* 메모 추가 */
                        if (choice_no == 1) {
                            /* 데이터 저장 위해 새로운 인텐트 생성 */
                            Intent intentMemoList = new Intent(MainCalendarDayActivityNote.this, NoteMemoActivity.class);

                            /* 항목보기 화면구분(0:메인리스트, 1:상세화면, 2:인서트화면) */
                            intentMemoList.putExtra("itemview_ds", 2);

                            /* 리스트 데이터 전달 */
                            intentMemoList.putExtra("reg_sqno", 0);
                            // Each new note gets this screen's day as ocu_dt, so it lands in the
                            // list shown on return; reg_sqno 0 marks that no existing note is
                            // being opened.
                            intentMemoList.putExtra("viewpager_ds", "1");
                            intentMemoList.putExtra("note_type", "1");
                            intentMemoList.putExtra("folder_note_lock_yn", "N");
                            intentMemoList.putExtra("passNotificationLock", "N");
                            intentMemoList.putExtra("ocu_dt", whereBasDt);
                            intentMemoList.putExtra("search_word", "");
                            intentMemoList.putExtra("memoCategoryNo", 2);

                            /* 새로운 액티비티 띄우기 */
                            startActivity(intentMemoList);
                        }
                        /* 체크리스트 추가 */
                        else if (choice_no == 2) {
                            /* 데이터 저장 위해 새로운 인텐트 생성 */
                            Intent intentChecklistList = new Intent(MainCalendarDayActivityNote.this, NoteChecklistActivity.class);

                            /* 항목보기 화면구분(0:메인리스트, 1:상세화면, 2:인서트화면) */
                            intentChecklistList.putExtra("itemview_ds", 2);

                            /* 리스트 데이터 전달 */
                            intentChecklistList.putExtra("reg_sqno", 0);
                            // The checklist intent uses the key memoFolderNo while the memo
                            // intents use memoCategoryNo, each with value 2.
                            intentChecklistList.putExtra("viewpager_ds", "1");
                            intentChecklistList.putExtra("folder_note_lock_yn", "N");
                            intentChecklistList.putExtra("passNotificationLock", "N");
                            intentChecklistList.putExtra("ocu_dt", whereBasDt);
                            intentChecklistList.putExtra("search_word", "");
                            intentChecklistList.putExtra("checklist_reg_sqno", 0);
                            intentChecklistList.putExtra("memoFolderNo", 2);

                            /* 새로운 액티비티 띄우기 */
                            startActivity(intentChecklistList);
                        }
                        /* 녹음 추가 */
                        else if (choice_no == 3) {
                            /* 데이터 저장 위해 새로운 인텐트 생성 */
                            Intent intentMemoList = new Intent(MainCalendarDayActivityNote.this, NoteMemoActivity.class);

                            /* 항목보기 화면구분(0:메인리스트, 1:상세화면, 2:인서트화면) */
                            intentMemoList.putExtra("itemview_ds", 2);

                            /* 리스트 데이터 전달 */
                            intentMemoList.putExtra("reg_sqno", 0);
                            intentMemoList.putExtra("viewpager_ds", "1");
                            // A recording is opened through the memo screen, told apart only by
                            // note_type "3".
                            intentMemoList.putExtra("note_type", "3");
                            intentMemoList.putExtra("folder_note_lock_yn", "N");
                            intentMemoList.putExtra("passNotificationLock", "N");
                            intentMemoList.putExtra("ocu_dt", whereBasDt);
                            intentMemoList.putExtra("search_word", "");
                            intentMemoList.putExtra("memoCategoryNo", 2);

                            /* 새로운 액티비티 띄우기 */
                            startActivity(intentMemoList);
                        }
                    }
                });
                mainListNoteAddDialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        /* 리스트뷰 데이터 세팅 */
        setListviewData();
        // Restores the row remembered by the last item click or long click; 0 keeps the top.
        xml_listview.setSelection(listviewPosition);
    }

    @Override
    public void onBackPressed() {
        if(choiceMode.equals("M")) {
            choiceMode = "S";
            xml_insert_btn_layout.setVisibility(View.VISIBLE);
            xml_multichoice_layout.setVisibility(View.GONE);
            enableToolbarClick();

            setListviewData();
            xml_listview.setSelection(listviewPosition);
        }
        else {
            super.onBackPressed();
        }
    }

    /* 기준일자 표시용 텍스트 세팅 */
    public void setBasDt(String p_basDt) {
        /* 현재 단말기 국가가 한국, 일본일 때는 별도 일자 형식으로 표시 */
        String country = getResources().getConfiguration().locale.getCountry();
        if(country.equals("KR") || country.equals("JP")) {
            xml_basdt.setText(Common.getTzdateYmd(p_basDt + "010101", 4));
        }
        else {
            xml_basdt.setText(Common.getTzdateYmd(p_basDt + "010101", 3));
        }
    }

    /* 리스트뷰 설정 */
    public void setListviewData() {
        /* DB에서 통화기호, 단위구분자 가져오기 */
        Common.getCurrency(this);
        Common.getDecimalSeparator(this);

        DBHelper helper;
        helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        String sqlStr;
        Cursor cursor;

        /* DB에서 테마 색상 가져오기 */
        sqlStr = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        cursor = db.rawQuery(sqlStr, null);
        cursor.moveToFirst();

        // Also refreshes color1, which the insert dialog reads, so a theme change made elsewhere
        // is picked up on resume.
        color1 = cursor.getString(0);
        cursor.close();

        xml_insert_btn.setColorFilter(Color.parseColor(color1));

        /* DB에서 글자크기 가져오기 */
        String fontSize = "";
        sqlStr = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'";
        cursor = db.rawQuery(sqlStr, null);
        cursor.moveToFirst();

        // Like the other setting reads, this expects the SETTING_FONT_SIZE row to exist.
        fontSize = cursor.getString(0);
        cursor.close();

        // Looks up the same view as xml_listview, so setting its adapter replaces the one the
        // listeners read through getItemAtPosition.
        ListView xml_journal_listview = (ListView) findViewById(R.id.xml_listview);

        /* 리스트뷰 어댑터 선언 */
        mainCalendarDayAdapterNote = new MainCalendarDayAdapterNote(color1, whereBasDt, xml_journal_listview, fontSize);

        /* 순서(0:최신순, 1:알람순, 2:제목순, 3:컬러순) */
        String orderByStr = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        if (orderbySortNoCalendar.equals("0")) {
            orderByStr = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        }
        else if (orderbySortNoCalendar.equals("1")) {
            // Future alarms sort latest first; past or missing alarms are replaced by a fixed low
            // string so they all fall to the end, then by update time.
            orderByStr = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC";
        }
        else if (orderbySortNoCalendar.equals("2")) {
            // Sorts by title, falling back to content when the title is empty, which is the same
            // value shown as NOTE_TITLE below.
            orderByStr = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        }
        else if (orderbySortNoCalendar.equals("3")) {
            // A null COLOR_NO sorts as '1'.
            orderByStr = " ORDER BY IFNULL(A.COLOR_NO,'1'), A.UPD_DTM DESC";
        }

        // Joins each note to its folder, so notes whose folder row is missing or deleted are not
        // listed; only VIEWPAGER_DS '1' and undeleted notes on whereBasDt are kept.
        sqlStr = "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, B.FOLDER_NAME" +
                "     , A.BF_FOLDER_REG_SQNO" +
                "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE" +
                "     , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN" +
                "     , A.LOCK_YN" +
                "     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN " +
                " FROM TB_NOTE_DTL A" +
                "     , TB_FOLDER_BSC B" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND A.VIEWPAGER_DS = '1'" +
                "   AND A.DEL_YN = 'N'" +
                "   AND B.DEL_YN = 'N'" +
                "   AND (A.OCU_DT = '" + whereBasDt + "' or '00010101' = '" + whereBasDt + "')" +
                orderByStr;

        cursor = db.rawQuery(sqlStr, null);

        int noteCntCal = 0;

        /* sql문 실행하여 가져온 값을 mainCalendarDayAdapter에 값 전달하는 구간 */
        while(cursor.moveToNext()) {
            int reg_sqno = cursor.getInt(0);                    /* 등록일련번호 */
            String viewpager_ds = cursor.getString(1);	        /* viewpager 구분 */
            String note_type = cursor.getString(2);             /* 유형(1:메모, 2:체크리스트, 3:녹음) */
            String ocu_dt = cursor.getString(3);                /* 발생일자 */
            String ocu_tm = cursor.getString(4);                /* 발생시간 */
            int folder_reg_sqno = cursor.getInt(5);             /* 폴더 등록일련번호 */
            String folder_name = cursor.getString(6);           /* 폴더명 */
            int bf_folder_reg_sqno = cursor.getInt(7);          /* 원본 폴더 등록일련번호 */
            String note_title = cursor.getString(8);            /* 제목 */
            String note_content = cursor.getString(9);          /* 내용 */
            String color_no = cursor.getString(10);             /* 컬러일련번호 */
            String chlst_complete_yn = cursor.getString(11);    /* 체크리스트 완료여부 */
            String pin_yn = cursor.getString(12);               /* 상단고정여부 */
            String lock_yn = cursor.getString(13);              /* 비밀번호 설정 여부 */
            String alarm_yn = cursor.getString(14);             /* 알람설정여부 */
            String del_yn = cursor.getString(15);               /* 삭제여부 */
            String reg_dtm = cursor.getString(16);              /* 등록일시 */
            String upd_dtm = cursor.getString(17);              /* 수정일시 */
            String use_dtm = cursor.getString(18);              /* 사용일시 */
            String del_dtm = cursor.getString(19);              /* 삭제일시 */
            String alarm_dtm = cursor.getString(20);            /* 알람일시 */
            String bookmark_yn = cursor.getString(21);          /* 바로가기 설정여부 */

            /* 알람에 쓸 현재 일시데이터 */
            String currentDateTime = Common.getCurrentDateTime();

            /* 노트 알람이 현재 이후로 설정된 경우에만 알람 표시 */
            String finalAlarmYn = "N";

            // Both values are parsed as long digit strings, so the comparison is numeric; e.g. now
            // 100 and alarm 150 gives "Y", while alarm 90 stays "N". alarm_dtm must be a numeric
            // string whenever alarm_yn is "Y".
            if (alarm_yn.equals("Y")) {
                long currentDateTimeLong = Long.parseLong(currentDateTime);
                long alarmDtmLong = Long.parseLong(alarm_dtm);

                if(currentDateTimeLong < alarmDtmLong) {
                    finalAlarmYn = "Y";
                }
            }

            /* note_type == 2 : 체크리스트인 경우 체크리스트 안에 알람설정 데이터 비교 */
            noteCntCal ++;
            if (note_type.equals("2")) {
                // Looks only at checklist items whose alarm is later than now; COUNT tells whether
                // any exist and MIN gives the earliest.
                sqlStr =     "SELECT COUNT(*), MIN(A.ALARM_DTM) " +
                        " FROM TB_CHECK_LST A" +
                        " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                        "   AND A.ALARM_DTM > '" + currentDateTime + "'";
                Cursor checkCursor = db.rawQuery(sqlStr, null);
                checkCursor.moveToFirst();
                int checkCntInt = checkCursor.getInt(0);

                if (checkCntInt != 0) {
                    /* 기존에 설정된 알람시간보다 체크리스트의 알람시간이 더 이를 경우 */
                    if (finalAlarmYn.equals("N") || Long.parseLong(checkCursor.getString(1)) < Long.parseLong(alarm_dtm)) {
                        alarm_dtm = checkCursor.getString(1);
                        finalAlarmYn = "Y";
                    }
                }
                checkCursor.close();
            }

            // finalAlarmYn is passed instead of the stored ALARM_YN, and alarm_dtm may now hold
            // the checklist's earliest alarm.
            mainCalendarDayAdapterNote.addItem(reg_sqno, viewpager_ds, note_type, ocu_dt, ocu_tm, folder_reg_sqno, folder_name
                    , bf_folder_reg_sqno, note_title, note_content, color_no, chlst_complete_yn, pin_yn, lock_yn
                    , finalAlarmYn, del_yn, reg_dtm, upd_dtm, use_dtm, del_dtm, alarm_dtm, bookmark_yn);
        }

        /* 조회된 노트 전체 개수 */
        noteCnt = noteCntCal;

        // Attached after all rows are added, before the footer below, which a ListView accepts
        // once an adapter is set.
        xml_journal_listview.setAdapter(mainCalendarDayAdapterNote);

        /* 노트 데이터가 0일 경우 데이터 없음 표시 */
        if (cursor.getCount() == 0) {
            // INVISIBLE rather than GONE keeps the list's layout space while the empty message
            // shows.
            xml_journal_listview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        }
        else {
            xml_journal_listview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        // A footer view is inflated on every call but added only the first time rows exist;
        // afterwards the flag blocks further adds.
        common_listview_footer = getLayoutInflater().inflate(R.layout.footer_ffffff125, null, false);
        if(listviewFooterYN.equals("N")) {
            if(cursor.getCount() != 0) {
                xml_journal_listview.addFooterView(common_listview_footer);
                listviewFooterYN = "Y";
            }
        }

        cursor.close();
        db.close();
    }

    /* 테마 설정 */
    public void setTheme() {
        /* DB에서 테마 색상 가져오기 */
        DBHelper helper;
        helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        String sqlStr;
        Cursor cursor;

        sqlStr = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        cursor = db.rawQuery(sqlStr, null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();

        sqlStr = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
        cursor = db.rawQuery(sqlStr, null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();

        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        /* 상태표시줄 색상 DB값으로 설정 */
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }
    }

    /* 광고 배너 load */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to density-independent units and asks for an anchored
     * adaptive banner of that width; e.g. 1080 px at density 2.75 gives 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        toolbarRightMenu = menu;
        getMenuInflater().inflate(R.menu.main_calendar_day_note_menu, toolbarRightMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            // Routed through onBackPressed so the up arrow and the back key behave the same.
            case android.R.id.home :                /* toolbar 좌측 상단 아이콘 클릭시 이벤트 처리 */
                onBackPressed();
                break;
            case R.id.action_sort :                       /* 정렬버튼 클릭시 이벤트 처리 */
                // The dialog receives the current code to preselect; choosing a sort changes only
                // the in-memory field and reloads, without writing the setting back to TB_SET_BSC.
                new SortDialog(this, orderbySortNoCalendar, "0", new SortDialog.SortDialogListener() {
                    @Override
                    public void sortDialogEvent(int choice_no) {
                        /* 순서(0:최신순, 1:알람순, 2:제목순, 3:컬러순) */
                        orderbySortNoCalendar = Integer.toString(choice_no);
                        setListviewData();
                    }
                }).show();
                break;
            default:
                // Returning false lets other handlers process items this screen does not know.
                return false;
        }
        return true;
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms, making it briefer than LENGTH_SHORT.
     */
    private void showToast2(String str) {
        final Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Restores the back arrow and the first menu item when multi mode ends; disableToolbarClick
     * undoes both when it starts.
     */
    public void enableToolbarClick() {
        /* toolbar 좌측 상단 아이콘 표시하기 */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /* toolbar 우측 상단 아이콘, 텍스트 표시하기 */
        toolbarRightMenu.getItem(0).setVisible(true);
    }

    public void disableToolbarClick() {
        /* toolbar 좌측 상단 아이콘 감추기 */
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        /* toolbar 우측 상단 아이콘, 텍스트 감추기 */
        toolbarRightMenu.getItem(0).setVisible(false);
    }
}
