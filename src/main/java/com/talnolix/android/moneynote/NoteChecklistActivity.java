/*
 * Shows and edits one checklist note kept in SQLite: its title, folder or date, colour, bookmark,
 * reminder alarm and the TB_CHECK_LST items listed in a RecyclerView. onCreate reads settings and
 * intent extras. onResume rebuilds the screen each time through initView, then setListviewData for
 * the note row, then setCheckListviewData for its items. Most edits write to the database at once
 * and repeat that chain. Title changes are saved on the keyboard back key, the save action,
 * reminder setup and onPause by comparing against the bf* snapshot. A new note gets its row on
 * first save or first item, which sets itemview_ds to 1 and reg_sqno to its key.
 */
package com.talnolix.android.moneynote;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Calendar;

/**
 * Every rebuild calls setContentView again, so each view field is bound anew in initView and
 * points at the latest layout only after that call.
 */
public class NoteChecklistActivity extends AppCompatActivity {
    ScrollView xml_content_scrollview;
    Toolbar toolbar;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_check_all_layout;
    LinearLayout xml_first_linearlayout;
    LinearLayout xml_note_title_layout;
    BackPressEditText xml_note_title;
    LinearLayout xml_reminder_dtm_layout;
    LinearLayout xml_clear_layout;
    TextView xml_reminder_dtm;
    ImageView xml_notifications_icon;
    ImageView xml_clear_icon;
    LinearLayout xml_dtm_layout;
    LinearLayout xml_bookmark_layout;
    CheckBox xml_checkbox_bookmark;
    ImageView xml_bookmark_unchecked;
    ImageView xml_bookmark_checked;
    TextView xml_folder_name;
    ImageView xml_folder_icon;
    ImageView xml_calendar_icon;
    LinearLayout xml_sort_layout;
    ImageView xml_sort_icon;
    LinearLayout xml_allatonce_sort_layout;
    ImageView xml_checkbox;
    ImageView xml_checkbox_checked;
    LinearLayout xml_basym_memo_cnt_layout;
    TextView xml_basym_memo_cnt;
    TextView xml_basym_memo_cnt_percent;
    LinearLayout xml_insert_btn_layout;
    ImageView xml_insert_btn;
    RecyclerView xml_recyclerview;
    SharedPreferences sharedPref;
    String integratedPassword;
    String diaryLock;
    /**
     * Set to the current instance on each initView; being public and static, it holds whichever
     * instance last ran initView.
     */
    public static Context mContext;
    /**
     * Mode from the intent: 1 or 3 mean an existing note loaded by reg_sqno, and any other value
     * (default 2) means a new, unsaved note. setMemoInsert and the first item insert switch it to
     * 1.
     */
    int itemview_ds;
    /**
     * Key of the TB_NOTE_DTL row, 0 until a new note is saved. It is also the PendingIntent
     * request code, so each note owns one alarm slot.
     */
    int reg_sqno;
    int checklist_reg_sqno;
    String inappPurchaseYN = "N";
    NoteChecklistAdapter adapter;
    /**
     * '0' shows the folder name and lets the folder be changed; any other value shows and edits
     * the OCU_DT date instead. '1' also hides the bookmark.
     */
    String viewpager_ds;
    String ocu_dt;
    String memo_note_title;
    String memo_note_content;
    /**
     * Colour number kept as a string; setMemoColor maps '1' to '9' onto the Common palette
     * entries.
     */
    String memoColor = "0";
    int memoFolderNo = 0;
    String memoFolderName;
    /**
     * Both track title editing. The focus listener and the save action set them, and save uses
     * currentFocus to decide whether to hide the keyboard.
     */
    String readWriteMode = "Read";
    String currentFocus = "";
    //옵션메뉴 안보이게 하기
    Menu toolbarRightMenu;
    //검색키워드 넘겨받기
    String search_word;
    /**
     * Snapshot of the last saved colour, folder and title, taken in setListviewData, setMemoInsert
     * and setMemoUdate. Each save point compares against it, so a note with no change is not
     * rewritten.
     */
    String bfMemoColor;
    int bfMemoFolderNo;
    String bfMemoTitle;
    String bfMemoContent;
    String color1, color2;
    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;
    String memo_reg_dtm;
    String memo_upd_dtm;
    String memo_use_dtm;
    String memo_alarm_dtm;
    String memo_pin_yn = "N";
    String memo_lock_yn = "N";
    String memo_alarm_yn = "N";
    /**
     * Reminder picked in notification_click_event, as yyyyMMdd and HHmm; '00' seconds are appended
     * wherever the two are combined.
     */
    String choiceDate;
    String choiceTime;
    //Dialog
    NoteSortDialog noteSortDialog;
    ColorDialog colorDialog;
    FolderDialog folderDialog;
    String searchMode = "N";
    String settingFontSize;
    /**
     * Index 0, 1 or 2 of the completed-item option, matching the stored KEY_VAL 'N', 'B' or 'H'.
     */
    int moveCompletedNo = 0;
    /**
     * Tail of the item ORDER BY clause. It starts as the manual SORT_SQ order and is reset to that
     * order after an item is added.
     */
    String orderByStr = " A.SORT_SQ, A.UPD_DTM DESC";
    /**
     * Whether every item is checked. setCheckListviewData recomputes it from the counts, and 'Y'
     * needs at least one item.
     */
    String xmlCheckAllYn = "N";
    /**
     * fullAdNoticeDate is the date an interstitial was last shown and installElpsDayCnt the days
     * since install; together they gate setFullAd and showFullAd.
     */
    String fullAdNoticeDate;
    String installDate;
    long installElpsDayCnt = 0;
    /**
     * Note summary read in notification_click_event and kept in a field so the time-picker
     * callback can pass it on as the notification text.
     */
    String v_checklist_content;
    String appReviewYN;
    // 키 패드 에디트텍스트에서 back버튼 클릭인식
    private BackPressEditText.OnBackPressListener onBackPressListener = new BackPressEditText.OnBackPressListener() {
        @Override
        public void onBackPress() {
            // Runs when the keyboard back key is pressed in the title. An existing note is updated
            // only if colour, folder or title differ from the snapshot. A new note is inserted
            // only when its title is non-empty. Moving focus to the reminder text afterwards makes
            // the title lose focus, which switches the menu back to read mode.
            String v_note_title = xml_note_title.getText().toString();
            if (itemview_ds == 1 || itemview_ds == 3) {
                if (! bfMemoColor.equals(memoColor)
                        || bfMemoFolderNo != memoFolderNo
                        || ! bfMemoTitle.equals(v_note_title)) {
                    setMemoUdate();
                }
            } else {
                if (! v_note_title.isEmpty()) {
                    setMemoInsert();
                }
            }
            xml_reminder_dtm.requestFocus();
        }
    };
    private AdView adView;
    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    long startTime;

    /**
     * Reads four TB_SET_BSC values that the rest of the class depends on. The font size has to be
     * loaded here because initView, run from onResume, reads it. The screen itself is not built
     * here. Each moveToFirst and getString pair expects its key row to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor installDateCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        installDateCursor.moveToFirst();
        installDate = installDateCursor.getString(0);
        Cursor fullAdCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", null);
        fullAdCursor.moveToFirst();
        fullAdNoticeDate = fullAdCursor.getString(0);
        Cursor appReviewCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        appReviewCursor.moveToFirst();
        appReviewYN = appReviewCursor.getString(0);
        Cursor fontSizeCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        fontSizeCursor.moveToFirst();
        settingFontSize = fontSizeCursor.getString(0);
        String currentDate = Common.getCurrentDate();
        // If either date fails to parse, installElpsDayCnt stays 0, and full-screen ads stay off
        // for this session.
        try {
            installElpsDayCnt = Common.getDayCount(installDate, currentDate);
        } catch (Exception e) {
        }
        startTime = System.currentTimeMillis();

        // When the extras are absent, itemview_ds defaults to 2 (new note) and reg_sqno to 0.
        // viewpager_ds has no default and initView calls equals on it, so the caller has to supply
        // it.
        Intent intent = getIntent();
        itemview_ds = intent.getIntExtra("itemview_ds", 2);
        reg_sqno = intent.getIntExtra("reg_sqno", 0);
        checklist_reg_sqno = intent.getIntExtra("checklist_reg_sqno", 0);
        viewpager_ds = intent.getStringExtra("viewpager_ds");
        ocu_dt = intent.getStringExtra("ocu_dt");
        search_word = intent.getStringExtra("search_word");
        // The move-item notice appears once. The flag is committed right after show, so the notice
        // does not return even if the dialog is dismissed unread.
        SharedPreferences pref = getSharedPreferences("MN_prefs", 0);
        String confirmYn = pref.getString("moveItemNotiYn", "N");
        if (confirmYn.equals("N")) {
            //알림
            AlertDialog.Builder builder = new AlertDialog.Builder(NoteChecklistActivity.this);
            builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.common_noti));
            builder.setMessage(getString(R.string.note_message_move_item));
            builder.show();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("moveItemNotiYn", "Y");
            editor.commit();
        }
        // An interstitial is preloaded only after 30 days since install and only if none was shown
        // today. onBackPressed applies the same test before showing it.
        if (installElpsDayCnt >= 30 && ! fullAdNoticeDate.equals(currentDate)) {
            setFullAd();
        }
        installDateCursor.close();
        fullAdCursor.close();
        appReviewCursor.close();
        fontSizeCursor.close();
        db.close();
    }

    public void initView() {
        // setContentView below replaces every view, so the typed title is read first and put back
        // afterwards. A null keptTitle means this is the first build.
        String keptTitle = xml_note_title != null ? xml_note_title.getText().toString() : null;
        setContentView(R.layout.note_checklist_activity);
        mContext = this;
        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = (LinearLayout) findViewById(R.id.xml_first_linearlayout);
        xml_note_title_layout = (LinearLayout) findViewById(R.id.xml_note_title_layout);
        xml_note_title = (BackPressEditText) findViewById(R.id.xml_note_title);
        xml_reminder_dtm_layout = (LinearLayout) findViewById(R.id.xml_reminder_dtm_layout);
        xml_notifications_icon = (ImageView) findViewById(R.id.xml_notifications_icon);
        xml_reminder_dtm = (TextView) findViewById(R.id.xml_reminder_dtm);
        xml_folder_icon = (ImageView) findViewById(R.id.xml_folder_icon);
        xml_folder_name = (TextView) findViewById(R.id.xml_folder_name);
        xml_calendar_icon = (ImageView) findViewById(R.id.xml_calendar_icon);
        xml_content_scrollview = (ScrollView) findViewById(R.id.xml_content_scrollview);
        xml_recyclerview = (RecyclerView) findViewById(R.id.xml_recyclerview);
        xml_insert_btn_layout = (LinearLayout) findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = (ImageView) findViewById(R.id.xml_insert_btn);
        xml_sort_layout = (LinearLayout) findViewById(R.id.xml_sort_layout);
        xml_sort_icon = (ImageView) findViewById(R.id.xml_sort_icon);
        xml_allatonce_sort_layout = (LinearLayout) findViewById(R.id.xml_allatonce_sort_layout);
        xml_clear_layout = (LinearLayout) findViewById(R.id.xml_clear_layout);
        xml_clear_icon = (ImageView) findViewById(R.id.xml_clear_icon);
        xml_check_all_layout = (LinearLayout) findViewById(R.id.xml_check_all_layout);
        xml_checkbox = (ImageView) findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = (ImageView) findViewById(R.id.xml_checkbox_checked);
        xml_bookmark_layout = (LinearLayout) findViewById(R.id.xml_bookmark_layout);
        xml_checkbox_bookmark = (CheckBox) findViewById(R.id.xml_checkbox_bookmark);
        xml_bookmark_unchecked = (ImageView) findViewById(R.id.xml_bookmark_unchecked);
        xml_bookmark_checked = (ImageView) findViewById(R.id.xml_bookmark_checked);
        xml_basym_memo_cnt = (TextView) findViewById(R.id.xml_basym_memo_cnt);
        xml_basym_memo_cnt_percent = (TextView) findViewById(R.id.xml_basym_memo_cnt_percent);
        xml_basym_memo_cnt_layout = (LinearLayout) findViewById(R.id.xml_basym_memo_cnt_layout);
        xml_dtm_layout = (LinearLayout) findViewById(R.id.xml_dtm_layout);
        xml_note_title.setOnBackPressListener(onBackPressListener);
        // Making the reminder text focusable in touch mode lets it take focus from the title.
        // Several paths end title editing this way.
        xml_reminder_dtm.setFocusableInTouchMode(true);
        xml_note_title.setFocusableInTouchMode(true);
        xml_note_title.setFocusableInTouchMode(true);
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        // Font levels '0' to '6' map to sp sizes. For example, '2' gives 17 sp for the folder name
        // and the title and 15 sp for the reminder. From level 4 on, only the title keeps growing.
        // Any other value keeps the layout's sizes.
        if (settingFontSize.equals("0")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (settingFontSize.equals("1")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (settingFontSize.equals("2")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        } else if (settingFontSize.equals("3")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else if (settingFontSize.equals("4")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        } else if (settingFontSize.equals("5")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else if (settingFontSize.equals("6")) {
            xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        }
        if (viewpager_ds.equals("1")) {
            // 북마크 히든
            xml_bookmark_layout.setVisibility(View.GONE);
        }
        //[신규메모]일 때
        if (itemview_ds != 1 && itemview_ds != 3) {
            // The folder from the intent (default 3) is taken only on the first build, so a folder
            // picked later survives rebuilds. The name query below expects that folder row to
            // exist.
            if (keptTitle == null) {
                memoFolderNo = getIntent().getIntExtra("memoFolderNo", 3);
            }
            SQLiteDatabase folderDb = new DBHelper(this).getWritableDatabase();
            Cursor folderCursor = folderDb.rawQuery("SELECT FOLDER_NAME FROM TB_FOLDER_BSC WHERE REG_SQNO = " + memoFolderNo, null);
            folderCursor.moveToFirst();
            memoFolderName = folderCursor.getString(0);
            folderCursor.close();
            folderDb.close();
            if (viewpager_ds.equals("0")) {
                xml_folder_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_folder_name.setText(memoFolderName);
            } else {
                xml_folder_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                // The label is built by appending a fixed time tail to the yyyyMMdd OCU_DT and
                // formatting the result with Common.getTzdateYmd style 4.
                xml_folder_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
            }
            xml_note_title.setText(keptTitle == null ? "" : keptTitle);
            // On the first build, the marker string makes setMemoColor use SETTING_DEFAULT_COLOR;
            // later builds keep the colour already chosen.
            setMemoColor(keptTitle == null ? "신규메모" : memoColor);
            xml_reminder_dtm.setText("");
            xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
            xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
            xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_clear_layout.setVisibility(View.GONE);
        }
        //전체 완료 여부
        if (xmlCheckAllYn.equals("Y")) {
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
        } else {
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }
        xml_reminder_dtm.requestFocus();
        // On API 33 and up, posting notifications needs a runtime permission. Without it, request
        // code 210 is used, and onRequestPermissionsResult continues to notification_click_event
        // once the permission is granted.
        xml_reminder_dtm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(NoteChecklistActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 210);
                    } else {
                        notification_click_event();
                    }
                } else {
                    notification_click_event();
                }
            }
        });
        xml_clear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing acts only while an alarm is set. The row gets ALARM_YN 'N' and the
                // fixed ALARM_DTM value below, and the alarm is cancelled. The PendingIntent is
                // rebuilt with the same receiver and request code reg_sqno. PendingIntent matching
                // ignores extras, so this finds the one that noteNotificationRegister set.
                if (memo_alarm_yn.equals("Y")) {
                    memo_alarm_yn = "N";
                    xml_reminder_dtm.setText(getString(R.string.menu2_notification));
                    xml_clear_layout.setVisibility(View.GONE);
                    xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                    xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
                    xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
                    xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                    SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                    db.execSQL("UPDATE TB_NOTE_DTL " +
                            "  SET ALARM_YN = 'N' " +
                            "     , ALARM_DTM = ? " +
                            " WHERE REG_SQNO = " + reg_sqno, new String[]{"20010101010100"}
                    );
                    db.close();
                    Intent alarmIntent = new Intent(NoteChecklistActivity.this, NoteNotificationReceiver.class);
                    PendingIntent pendingIntent;
                    // From API 31, a PendingIntent has to declare its mutability, so FLAG_MUTABLE
                    // is added there. The flags match noteNotificationRegister so the cancel finds
                    // the same intent.
                    if (Build.VERSION.SDK_INT >= 31) {
                        pendingIntent = PendingIntent.getBroadcast(NoteChecklistActivity.this, reg_sqno, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getBroadcast(NoteChecklistActivity.this, reg_sqno, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManager.cancel(pendingIntent);
                }
            }
        });
        // The bookmark is written straight to the note row by reg_sqno. For a note not yet saved,
        // the checkbox state is what setMemoInsert and the first item insert copy into
        // BOOKMARK_YN.
        xml_bookmark_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                if (xml_checkbox_bookmark.isChecked()) {
                    xml_checkbox_bookmark.setChecked(false);
                    xml_bookmark_unchecked.setVisibility(View.VISIBLE);
                    xml_bookmark_checked.setVisibility(View.GONE);
                    db.execSQL("UPDATE TB_NOTE_DTL" +
                            "   SET BOOKMARK_YN = 'N'" +
                            " WHERE REG_SQNO = " + reg_sqno);
                } else {
                    xml_checkbox_bookmark.setChecked(true);
                    xml_bookmark_unchecked.setVisibility(View.GONE);
                    xml_bookmark_checked.setVisibility(View.VISIBLE);
                    db.execSQL("UPDATE TB_NOTE_DTL" +
                            "   SET BOOKMARK_YN = 'Y'" +
                            " WHERE REG_SQNO = " + reg_sqno);
                    xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
                }
                db.close();
            }
        });
        // With viewpager_ds '0', the folder dialog saves both FOLDER_REG_SQNO and
        // BF_FOLDER_REG_SQNO at once, then updates bfMemoFolderNo so onPause does not save the
        // folder again. Otherwise, a date picker opens on the current OCU_DT and writes the new
        // date.
        xml_folder_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewpager_ds.equals("0")) {
                    folderDialog = new FolderDialog(NoteChecklistActivity.this, NoteChecklistActivity.this, color1, "2", new FolderDialog.FolderDialogListener() {
                        public void folderDialogEvent(int v_reg_sqno, String v_folder_name) {
                            memoFolderNo = v_reg_sqno;
                            memoFolderName = v_folder_name;
                            xml_folder_name.setText(v_folder_name);
                            SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                            db.execSQL("UPDATE TB_NOTE_DTL " +
                                    "  SET FOLDER_REG_SQNO = " + memoFolderNo +
                                    "     , BF_FOLDER_REG_SQNO = " + memoFolderNo +
                                    " WHERE REG_SQNO = " + reg_sqno
                            );
                            db.close();
                            bfMemoFolderNo = memoFolderNo;
                        }
                    });
                    // Keeps the keyboard hidden while the folder dialog opens and lets the window
                    // resize if input appears.
                    folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    folderDialog.show();
                } else {
                    Calendar cur_c = Calendar.getInstance();
                    cur_c.setTime(Common.getDateFromString(ocu_dt));
                    int year = cur_c.get(Calendar.YEAR);
                    int month = cur_c.get(Calendar.MONTH);
                    int day = cur_c.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
                        //onDateSet의 괄호안의 변수들이 선택된 값들임.
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are 0-based, so month 0 becomes '01'. With day 5,
                            // the day part is '05', and the result is the year followed by those
                            // two pairs.
                            ocu_dt = Integer.toString(year) + String.format("%02d", (month + 1)) + String.format("%02d", dayOfMonth);
                            String v_ocu_dt = Common.getTzdateYmd(ocu_dt + "010101", 4);
                            xml_folder_name.setText(v_ocu_dt);
                            SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                            db.execSQL("UPDATE TB_NOTE_DTL   SET OCU_DT = " + ocu_dt +
                                    " WHERE REG_SQNO = " + reg_sqno
                            );
                            db.close();
                        }
                    };
                    new DatePickerDialog(NoteChecklistActivity.this, myDateListener, year, month, day).show();
                }
            }
        });
        // Title focus switches the toolbar menu. While the title is focused, only item 3 is
        // visible; otherwise items 1 and 4 are. Any exception, such as toolbarRightMenu still
        // being null before onCreateOptionsMenu runs, makes the catch call onBackPressed.
        xml_note_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View view, final boolean hasFocus) {
                try {
                    if (hasFocus) {
                        //Write 모드
                        toolbarRightMenu.getItem(0).setVisible(false);
                        toolbarRightMenu.getItem(1).setVisible(false);
                        toolbarRightMenu.getItem(2).setVisible(false);
                        toolbarRightMenu.getItem(3).setVisible(true);
                        toolbarRightMenu.getItem(4).setVisible(false);
                        readWriteMode = "Write";
                        currentFocus = "Title";
                    } else {
                        //Read 모드
                        toolbarRightMenu.getItem(0).setVisible(false);
                        toolbarRightMenu.getItem(1).setVisible(true);
                        toolbarRightMenu.getItem(2).setVisible(false);
                        toolbarRightMenu.getItem(3).setVisible(false);
                        toolbarRightMenu.getItem(4).setVisible(true);
                        readWriteMode = "Read";
                    }
                } catch (Exception e) {
                    onBackPressed();
                }
            }
        });
        // Adds one item through an input dialog. showKeyboard2 is called before builder.show(),
        // and its 100 ms delay lets the dialog appear before the keyboard is requested.
        xml_insert_btn_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                AlertDialog.Builder builder = new AlertDialog.Builder(NoteChecklistActivity.this);
                LinearLayout layout = new LinearLayout(NoteChecklistActivity.this);
                final EditText xml_checklist_content_edit = new EditText(NoteChecklistActivity.this);
                xml_checklist_content_edit.setMaxLines(4);
                xml_checklist_content_edit.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(40, 40, 40, 10);
                layout.addView(xml_checklist_content_edit, params);
                builder.setView(layout);
                xml_checklist_content_edit.requestFocus();
                showKeyboard2(xml_checklist_content_edit);
                builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String v_checklist_content = xml_checklist_content_edit.getText().toString();
                        // Empty text adds nothing. The dialog still closes, because an AlertDialog
                        // button dismisses it after its listener returns.
                        if (v_checklist_content.isEmpty()) {
                            return;
                        }
                        SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                        String v_note_title = xml_note_title.getText().toString();
                        // For an unsaved note, the note row is created first with the current
                        // title and empty content. Then itemview_ds becomes 1 and reg_sqno is read
                        // as the largest REG_SQNO, so the item below can point at that row.
                        if (itemview_ds == 2) {
                            //DB Insert
                            String v_ocu_tm = Common.getCurrentTime();
                            String v_reg_dtm = Common.getCurrentDateTime();
                            String v_bookmark_yn = xml_checkbox_bookmark.isChecked() ? "Y" : "N";
                            db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO          , NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM   , UPD_DTM   , USE_DTM   , BOOKMARK_YN)" +
                                    "VALUES (?        , '2'      , ?    , ?    , CAST(? AS INTEGER), CAST(? AS INTEGER), ?         , ?           , ?        , 'N'                , 'N'    , 'N'     , 'N'      , 'N'    , ?        , ?        , ?        , ?)",
                                    new String[]{viewpager_ds, ocu_dt, v_ocu_tm, Integer.toString(memoFolderNo), Integer.toString(memoFolderNo), v_note_title, "", memoColor, v_reg_dtm, v_reg_dtm, v_reg_dtm, v_bookmark_yn}
                            );
                            itemview_ds = 1;
                            Cursor maxCursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
                            maxCursor.moveToFirst();
                            reg_sqno = maxCursor.getInt(0);
                        }
                        // The new item gets SORT_SQ 0, lower than any value the renumbering writes
                        // (1, 11, 21, ...), so under the manual order it lists first.
                        // dialog_sort_update then renumbers it to 1 and shifts the others to 11,
                        // 21 and so on.
                        db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM)" +
                                "VALUES (CAST(? AS INTEGER), CAST(? AS INTEGER), ?, 'N', ?)", new String[]{Integer.toString(reg_sqno), Integer.toString(0), v_checklist_content, Common.getCurrentDateTime()}
                        );
                        // Rebuilds the note summary from all items and marks the note incomplete,
                        // since the new item is unchecked.
                        db.execSQL("UPDATE TB_NOTE_DTL   SET NOTE_TITLE = ?" +
                                "     , NOTE_CONTENT = ?" +
                                "     , CHLST_COMPLETE_YN = 'N'" +
                                "     , UPD_DTM = ?" +
                                "     , USE_DTM = ?" +
                                " WHERE REG_SQNO = " + reg_sqno, new String[]{v_note_title, getChecklistContent(), Common.getCurrentDateTime(), Common.getCurrentDateTime()}
                        );
                        db.close();
                        // The chain has to run in this order: initView rebinds views,
                        // setListviewData loads the row, setCheckListviewData builds the adapter,
                        // and dialog_sort_update reads that adapter to store positions.
                        orderByStr = " A.SORT_SQ, A.UPD_DTM DESC";
                        initView();
                        setListviewData();
                        setCheckListviewData();
                        dialog_sort_update();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setTitle(getString(R.string.note_checklist_add_item));
                builder.show();
            }
        });
        // Each choice reloads the list, and dialog_sort_update then stores the displayed order as
        // SORT_SQ. A sort such as by content therefore also becomes the new manual order.
        xml_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteSortDialog = new NoteSortDialog(NoteChecklistActivity.this, "9", "0", new NoteSortDialog.NoteSortDialogListener() {
                    public void noteSortDialogEvent(int choice_no) {
                        // Choices 0 to 2 replace the order and choice 3 goes back to the manual
                        // order the screen opens with. Any other value keeps the current order
                        // but still reloads. These strings are appended after "ORDER BY " or
                        // "ORDER BY A.CHECK_YN, " in setCheckListviewData.
                        if (choice_no == 0) {
                            orderByStr = " A.UPD_DTM DESC";
                        } else if (choice_no == 1) {
                            orderByStr = " A.ALARM_DTM DESC, A.UPD_DTM DESC";
                        } else if (choice_no == 2) {
                            orderByStr = " A.CHECK_CONTENT, A.UPD_DTM DESC";
                        } else if (choice_no == 3) {
                            orderByStr = " A.SORT_SQ, A.UPD_DTM DESC";
                        }
                        initView();
                        setListviewData();
                        setCheckListviewData();
                        dialog_sort_update();
                    }
                });
                noteSortDialog.show();
            }
        });
        //전체 완료 여부
        xml_check_all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks or unchecks every item of the note together, then rebuilds.
                // setCheckListviewData recomputes xmlCheckAllYn from the counts, so the stored
                // completion flag is the recomputed one. With no items, a tap sets 'Y', but the
                // reload turns it back to 'N'.
                SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                if (xmlCheckAllYn.equals("Y")) {
                    //해제일 때
                    xmlCheckAllYn = "N";
                    db.execSQL("UPDATE TB_CHECK_LST   SET CHECK_YN = 'N'" +
                            " WHERE NOTE_REG_SQNO = " + reg_sqno
                    );
                    initView();
                    setListviewData();
                    setCheckListviewData();
                } else {
                    //체크일 때
                    xmlCheckAllYn = "Y";
                    db.execSQL("UPDATE TB_CHECK_LST   SET CHECK_YN = 'Y'" +
                            " WHERE NOTE_REG_SQNO = " + reg_sqno
                    );
                    initView();
                    setListviewData();
                    setCheckListviewData();
                }
                // The note's summary and completion follow its items, as a single tick does.
                db.execSQL("UPDATE TB_NOTE_DTL SET NOTE_CONTENT = ?, CHLST_COMPLETE_YN = ? WHERE REG_SQNO = ?",
                        new Object[]{getChecklistContent(), xmlCheckAllYn, reg_sqno});
                db.close();
            }
        });
    }

    /**
     * Schedules the reminder for this note at choiceDate + choiceTime + '00' seconds. The request
     * code reg_sqno gives each note one alarm, and FLAG_UPDATE_CURRENT replaces the title and text
     * extras of an earlier alarm. setAlarmClock gets the same PendingIntent both as the info
     * intent and as the operation that fires.
     */
    public void noteNotificationRegister(String v_checklist_content) {
        Intent intent = new Intent(this, NoteNotificationReceiver.class);
        intent.putExtra("notificationId", reg_sqno);
        intent.putExtra("notificationTitle", xml_note_title.getText().toString());
        intent.putExtra("notificationContext", v_checklist_content);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getBroadcast(this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        calendar.set(year, month, date, hour, minute, second);
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent), pendingIntent);
    }

    /**
     * Rebuilds on every resume, so changes made elsewhere show up. For an existing note, a
     * search_word from the intent is handed to the items. The loop starts at getItemCount() - 2,
     * so the last adapter position gets no word. A new note only gets initView, as there is no row
     * to load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sharedPref = getSharedPreferences("MN_prefs", 0);
        integratedPassword = sharedPref.getString("integratedPassword", "N");
        diaryLock = sharedPref.getString("diaryLock", "N");
        if (itemview_ds == 1 || itemview_ds == 3) {
            initView();
            setListviewData();
            setCheckListviewData();
            if (! search_word.isEmpty()) {
                for (int i = adapter.getItemCount() - 2; i >= 0; i--) {
                    adapter.getArrayList().get(i).set_search_word(search_word);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            initView();
        }
    }

    /**
     * super.onBackPressed runs first. Then, under the same 30-day and once-a-day test as onCreate,
     * showFullAd is tried, which shows nothing unless an ad has loaded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (installElpsDayCnt >= 30 && ! fullAdNoticeDate.equals(Common.getCurrentDate())) {
            showFullAd();
        }
    }

    /**
     * This is the last save point when the screen is left, so an edited title, colour or folder is
     * saved without pressing save. A new note with an empty title is not inserted.
     */
    @Override
    protected void onPause() {
        String v_note_title = xml_note_title.getText().toString();
        //DB 저장
        if (itemview_ds == 1 || itemview_ds == 3) {
            if (! bfMemoColor.equals(memoColor)
                    || bfMemoFolderNo != memoFolderNo
                    || ! bfMemoTitle.equals(v_note_title)) {
                setMemoUdate();
            }
        } else {
            if (! v_note_title.isEmpty()) {
                setMemoInsert();
            }
        }
        super.onPause();
    }

    /**
     * Request code 100 returns from a password check, and a passwordYN of 'N' closes the note.
     * Other results only reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 요청 코드가 PASSWORD_CHECK 경우
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String passwordYN = data.getStringExtra("passwordYN");
                if (passwordYN.equals("N")) {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies COLOR1 to the toolbar and COLOR2 to the status bar. Both are parsed with
     * Color.parseColor, so the stored values must be '#'-prefixed colour strings.
     */
    public void setTheme() {
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        c1.moveToFirst();
        color1 = c1.getString(0);
        Cursor c2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        c2.moveToFirst();
        color2 = c2.getString(0);
        db.close();
        toolbar.setBackgroundColor(Color.parseColor(color1));
        //Window먼저 가져와서 상태바에 접근하여 색상 변경
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }
    }

    /**
     * Shows the created, updated, last used and reminder times in a plain Dialog. An unsaved note
     * has no stored times, so the current time fills all three. The reminder shows '-' unless
     * memo_alarm_yn is 'Y'.
     */
    public void showDateInfo() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.note_dateinfo_dialog, null);
        LinearLayout xml_first_linearlayout = (LinearLayout) dialogView.findViewById(R.id.xml_first_linearlayout);
        TextView xml_reg_dtm_title = (TextView) dialogView.findViewById(R.id.xml_reg_dtm_title);
        TextView xml_upd_dtm_title = (TextView) dialogView.findViewById(R.id.xml_upd_dtm_title);
        TextView xml_use_dtm_title = (TextView) dialogView.findViewById(R.id.xml_use_dtm_title);
        TextView xml_reminder_dtm_title = (TextView) dialogView.findViewById(R.id.xml_reminder_dtm_title);
        TextView xml_reg_dtm = (TextView) dialogView.findViewById(R.id.xml_reg_dtm);
        TextView xml_upd_dtm = (TextView) dialogView.findViewById(R.id.xml_upd_dtm);
        TextView xml_use_dtm = (TextView) dialogView.findViewById(R.id.xml_use_dtm);
        TextView xml_reminder_dtm = (TextView) dialogView.findViewById(R.id.xml_reminder_dtm);
        Button button_close = (Button) dialogView.findViewById(R.id.xml_button_close);
        button_close.setBackgroundColor(Color.parseColor("#424242"));
        if (itemview_ds == 2) {
            String currentDateTime = Common.getCurrentDateTime();
            memo_reg_dtm = currentDateTime;
            memo_upd_dtm = currentDateTime;
            memo_use_dtm = currentDateTime;
        }
        xml_reg_dtm.setText(Common.getTzdateYmdHm(memo_reg_dtm));
        xml_upd_dtm.setText(Common.getTzdateYmdHm(memo_upd_dtm));
        xml_use_dtm.setText(Common.getTzdateYmdHm(memo_use_dtm));
        if (memo_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
        } else {
            xml_reminder_dtm.setText("-");
        }
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.show();
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * setMemoColor calls this with the status bar colour first and the toolbar colour second.
     */
    public void toolbarColorChange(String statusBarcolor, String toolbarcolor) {
        //Colors.parseColor()로 parsing시에 "#"포함해야 되고, 안해주면 에러 발생
        toolbar.setBackgroundColor(Color.parseColor(toolbarcolor));
        //Window먼저 가져와서 상태바에 접근하여 색상 변경
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(statusBarcolor));
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //딜레이
    private void showToast2(String message) {
        // Cancels the toast after 500 ms, earlier than LENGTH_SHORT would end it.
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

    //키보드 자판 내리기
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    //포커스 후 100ms 지연하여 키보드 표시
    public void showKeyboard2(final View view) {
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested again inside the delayed run, because by then the view's dialog has
        // been shown and the view can take focus and input.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        }, 100);
    }

    //키보드 자판 열고 내리는 토글
    public void toggleKeyboard(View view) {
        // The view argument is not used. SHOW_FORCED toggles the soft keyboard for the window
        // whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void toggleKeyboardDialog(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Sets the adaptive size on adView before loadAd, since the load uses the size already set.
     */
    private void loadBanner() {
        AdRequest adRequestSon = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequestSon);
    }

    /**
     * The banner width is the screen width in dp: 1080 px at density 2.75 gives 392.7, truncated
     * to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads an interstitial in the background. mInterstitialAd stays null until onAdLoaded and
     * returns to null on failure, which is the test showFullAd makes.
     */
    private void setFullAd() {
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.full_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Only a loaded ad is shown. The music stream is muted for the ad and unmuted when it is
     * dismissed or fails to show. Today's date is stored in FULL_AD_NOTICE_DATE, so the date test
     * in onCreate and onBackPressed skips ads for the rest of the day on later opens.
     */
    private void showFullAd() {
        if (mInterstitialAd != null) {
            _muteSound();
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    _unmuteSound();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    _unmuteSound();
                }
            });
            mInterstitialAd.show(NoteChecklistActivity.this);
            DBHelper dbHelper = new DBHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", new String[]{Common.getCurrentDate()});
            db.close();
        }
    }

    /**
     * This method and _muteSound toggle STREAM_MUSIC mute through the application context's
     * AudioManager; showFullAd pairs them around the ad.
     */
    private void _unmuteSound() {
        AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    private void _muteSound() {
        AudioManager audioManager = (AudioManager) this.getApplicationContext().getSystemService(AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    //검색어 배경 강조
    public void setHighLightedText(TextView tv, String textToHighlight) {
        // Finds each occurrence from left to right, starting the next search one character after
        // the last match, so overlapping matches count. For example, 'aa' in 'aaa' is marked at 0
        // and at 1. Matching is case-sensitive, as indexOf is. Each match adds a background span,
        // and the text is set again as SPANNABLE.
        String tvt = tv.getText().toString();
        int ofe = tvt.indexOf(textToHighlight, 0);
        Spannable wordToSpan = new SpannableString(tv.getText());
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(textToHighlight, ofs);
            if (ofe == -1) break;
            else {
                wordToSpan.setSpan(new BackgroundColorSpan(0xFFF1B55E), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * The menu starts in read mode with items 1 and 4 visible. A new note opens in write mode
     * instead: only item 3 shows, soft input is set to always visible, focus goes to the title and
     * the keyboard is forced open.
     */
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        super.onCreateOptionsMenu(menu);
        toolbarRightMenu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.note_checklist_menu, toolbarRightMenu);
        toolbarRightMenu.getItem(0).setVisible(false);
        toolbarRightMenu.getItem(1).setVisible(true);
        toolbarRightMenu.getItem(2).setVisible(false);
        toolbarRightMenu.getItem(3).setVisible(false);
        toolbarRightMenu.getItem(4).setVisible(true);
        if (itemview_ds == 2) {
            toolbarRightMenu.getItem(0).setVisible(false);
            toolbarRightMenu.getItem(1).setVisible(false);
            toolbarRightMenu.getItem(2).setVisible(false);
            toolbarRightMenu.getItem(3).setVisible(true);
            toolbarRightMenu.getItem(4).setVisible(false);
            readWriteMode = "Write";
            currentFocus = "Content";
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            xml_note_title.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One connection is opened for the whole switch, and each case closes it before returning;
        // callbacks that run later open their own.
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                // Same save rule as onPause. Focus then moves to the reminder text so the title
                // leaves edit mode, and the keyboard is hidden only when the title was the field
                // being edited.
                String v_note_title = xml_note_title.getText().toString();
                //DB 저장
                if (itemview_ds == 1 || itemview_ds == 3) {
                    if (! bfMemoColor.equals(memoColor)
                            || bfMemoFolderNo != memoFolderNo
                            || ! bfMemoTitle.equals(v_note_title)) {
                        setMemoUdate();
                    }
                } else {
                    if (! v_note_title.isEmpty()) {
                        setMemoInsert();
                    }
                }
                xml_reminder_dtm.requestFocus();
                if (currentFocus.equals("Title")) {
                    hideKeyboard(xml_note_title);
                } else if (currentFocus.equals("Content")) {
                }
                readWriteMode = "Read";
                currentFocus = "";
                db.close();
                return true;

            case R.id.action_fontsize:
                // Steps the stored font size up one level, wrapping from '6' to '0'; for example,
                // '3' becomes '4'. A value outside '0' to '6' is written back unchanged. The sizes
                // applied below repeat the table in initView.
                Cursor fontSizeCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
                fontSizeCursor.moveToFirst();
                settingFontSize = fontSizeCursor.getString(0);
                fontSizeCursor.close();
                if (settingFontSize.equals("0")) {
                    settingFontSize = "1";
                } else if (settingFontSize.equals("1")) {
                    settingFontSize = "2";
                } else if (settingFontSize.equals("2")) {
                    settingFontSize = "3";
                } else if (settingFontSize.equals("3")) {
                    settingFontSize = "4";
                } else if (settingFontSize.equals("4")) {
                    settingFontSize = "5";
                } else if (settingFontSize.equals("5")) {
                    settingFontSize = "6";
                } else if (settingFontSize.equals("6")) {
                    settingFontSize = "0";
                }
                db.execSQL("UPDATE TB_SET_BSC   SET KEY_VAL = '" + settingFontSize + "' WHERE KEY_NM = 'SETTING_FONT_SIZE'");
                if (settingFontSize.equals("0")) {
                    xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else if (settingFontSize.equals("1")) {
                    xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (settingFontSize.equals("2")) {
                    xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else if (settingFontSize.equals("3")) {
                    xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (settingFontSize.equals("4")) {
                    xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                } else if (settingFontSize.equals("5")) {
                    xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                } else if (settingFontSize.equals("6")) {
                    xml_folder_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                }
                db.close();
                return true;

            case R.id.action_search:
                // Searches within this note only. The title is reset to memo_note_title first,
                // which drops highlights from an earlier search before the new term is marked.
                // Items receive the term through set_search_word, stopping one position short of
                // getItemCount().
                AlertDialog.Builder searchBuilder = new AlertDialog.Builder(NoteChecklistActivity.this);
                LinearLayout searchLayout = new LinearLayout(NoteChecklistActivity.this);
                final EditText xml_search_text = new EditText(NoteChecklistActivity.this);
                xml_search_text.setLines(1);
                xml_search_text.setMaxLines(1);
                xml_search_text.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                searchParams.setMargins(40, 40, 40, 10);
                searchLayout.addView(xml_search_text, searchParams);
                searchBuilder.setView(searchLayout);
                searchLayout.requestFocus();
                showKeyboard2(xml_search_text);
                searchBuilder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        xml_note_title.setText(memo_note_title);
                        setHighLightedText(xml_note_title, xml_search_text.getText().toString());
                        hideKeyboard(xml_search_text);
                        for (int i = adapter.getItemCount() - 2; i >= 0; i--) {
                            adapter.getArrayList().get(i).set_search_word(xml_search_text.getText().toString());
                        }
                        adapter.notifyDataSetChanged();
                        hideKeyboard(xml_search_text);
                        dialog.dismiss();
                    }
                });
                searchBuilder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard(xml_search_text);
                        dialog.dismiss();
                    }
                });
                searchBuilder.setTitle(getString(R.string.note_enter_search_term));
                searchBuilder.show();
                db.close();
                return true;

            // The chosen colour is applied and saved at once. Updating bfMemoColor afterwards
            // keeps onPause from saving it again, and the reload repaints with it.
            case R.id.action_color:
                //색상 선택 리스너
                colorDialog = new ColorDialog(NoteChecklistActivity.this, "2", "0", "0", new ColorDialog.ColorDialogListener() {
                    public void colorDialogEvent(String c_no) {
                        setMemoColor(c_no);
                        SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                        db.execSQL("UPDATE TB_NOTE_DTL" +
                                "   SET COLOR_NO = '" + memoColor + "'" +
                                " WHERE REG_SQNO = " + reg_sqno
                        );
                        db.close();
                        bfMemoColor = memoColor;
                        initView();
                        setListviewData();
                        setCheckListviewData();
                    }
                });
                colorDialog.show();
                db.close();
                return true;

            case R.id.action_info:
                showDateInfo();
                db.close();
                return true;

            case R.id.move_completed:
                // The stored SETTING_MOVE_CHECKED_ITEM value selects the preselected row: 'N' is
                // 0, 'B' is 1 and anything else is 2. Picking a row writes its letter back and
                // reloads. setCheckListviewData then keeps checked items in place for 'N', lists
                // them after unchecked ones for 'B', and leaves them out for 'H'.
                String[] moveCompletedItems = new String[]{getString(R.string.value_move_completed1), getString(R.string.value_move_completed2), getString(R.string.value_move_completed3)};
                AlertDialog.Builder moveBuilder = new AlertDialog.Builder(NoteChecklistActivity.this);
                Cursor moveCursor = db.rawQuery("SELECT CASE WHEN KEY_VAL = 'N' THEN 0" +
                        "            WHEN KEY_VAL = 'B' THEN 1" +
                        "            ELSE 2" +
                        "       END" +
                        "  FROM TB_SET_BSC" +
                        " WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
                moveCursor.moveToFirst();
                moveCompletedNo = moveCursor.getInt(0);
                moveCursor.close();
                moveBuilder.setSingleChoiceItems(moveCompletedItems, moveCompletedNo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String keyVal = "N";
                        if (which == 0) {
                            moveCompletedNo = 0;
                            keyVal = "N";
                        } else if (which == 1) {
                            moveCompletedNo = 1;
                            keyVal = "B";
                        } else if (which == 2) {
                            moveCompletedNo = 2;
                            keyVal = "H";
                        }
                        String sql = "UPDATE TB_SET_BSC   SET KEY_VAL = '" + keyVal + "' WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'";
                        SQLiteDatabase moveDb = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                        moveDb.execSQL(sql);
                        moveDb.close();
                        initView();
                        setListviewData();
                        setCheckListviewData();
                        // With 'H', checked items are not in the adapter, so only the visible
                        // items are renumbered; the hidden ones keep their SORT_SQ.
                        dialog_sort_update();
                        dialog.dismiss();
                    }
                });
                moveBuilder.setTitle(getString(R.string.menu2_move_completed2));
                moveBuilder.show();
                db.close();
                return true;

            case R.id.action_share:
                // Shares the title and a bulleted item list as plain text through the system
                // chooser. A toast reports when no app can take it.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String organized_text = getChecklistContentShare();
                intent.putExtra(Intent.EXTRA_TEXT, organized_text); // 전달할 데이터를 EXTRA로 넣는다.
                try {
                    startActivity(Intent.createChooser(intent, null));
                } catch (ActivityNotFoundException e) {
                    // text/plain 방식으로 전달할 activity가 없을경우 에러메시지를 출력한다.
                    showToast("Error");
                }
                db.close();
                return true;

            case R.id.action_delete:
                // Deletion is soft: the row stays, with DEL_YN 'Y' and DEL_DTM set, and the screen
                // is left through onBackPressed.
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(NoteChecklistActivity.this);
                deleteBuilder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
                        db.execSQL("UPDATE TB_NOTE_DTL    SET DEL_YN = 'Y'      , DEL_DTM = ? WHERE REG_SQNO = " + reg_sqno, new String[]{Common.getCurrentDateTime()}
                        );
                        db.close();
                        onBackPressed();
                        dialog.dismiss();
                    }
                });
                deleteBuilder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                deleteBuilder.setTitle(getString(R.string.common_delete));
                deleteBuilder.setMessage(getString(R.string.common_message_delete_confirm));
                deleteBuilder.show();
                db.close();
                return true;
        }
        // Unhandled ids return false, so the framework can pass them on.
        db.close();
        return false;
    }

    /**
     * Loads the note row, joined with its folder name, into fields and views. Because of the join,
     * a missing folder row or a reg_sqno with no row returns nothing, and the early return leaves
     * the screen as initView built it.
     */
    public void setListviewData() {
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, B.FOLDER_NAME, A.BF_FOLDER_REG_SQNO" +
                "     , A.NOTE_TITLE, A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN" +
                "     , A.LOCK_YN     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN" +
                "  FROM TB_NOTE_DTL A" +
                "     , TB_FOLDER_BSC B" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND A.REG_SQNO = " + reg_sqno, null);
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return;
        }
        int v_reg_sqno = cursor.getInt(0);
        String v_viewpager_ds = cursor.getString(1);
        String v_note_type = cursor.getString(2);
        String v_ocu_dt = cursor.getString(3);
        String v_ocu_tm = cursor.getString(4);
        int v_folder_reg_sqno = cursor.getInt(5);
        String v_folder_name = cursor.getString(6);
        int v_bf_folder_reg_sqno = cursor.getInt(7);
        String v_note_title = cursor.getString(8);
        String v_note_content = cursor.getString(9);
        String v_color_no = cursor.getString(10);
        String v_chlst_complete_yn = cursor.getString(11);
        String v_pin_yn = cursor.getString(12);
        String v_lock_yn = cursor.getString(13);
        String v_alarm_yn = cursor.getString(14);
        String v_del_yn = cursor.getString(15);
        String v_reg_dtm = cursor.getString(16);
        String v_upd_dtm = cursor.getString(17);
        String v_use_dtm = cursor.getString(18);
        String v_del_dtm = cursor.getString(19);
        String v_alarm_dtm = cursor.getString(20);
        String v_bookmark_yn = cursor.getString(21);
        cursor.close();
        // Row values are copied into fields used elsewhere. The USE_DTM update that follows marks
        // the note as used now on every load, including each reload after an edit.
        viewpager_ds = v_viewpager_ds;
        ocu_dt = v_ocu_dt;
        memo_pin_yn = v_pin_yn;
        memo_lock_yn = v_lock_yn;
        memo_alarm_yn = v_alarm_yn;
        memo_reg_dtm = v_reg_dtm;
        memo_upd_dtm = v_upd_dtm;
        memo_use_dtm = v_use_dtm;
        memo_alarm_dtm = v_alarm_dtm;
        //메모 업데이트
        db.execSQL("UPDATE TB_NOTE_DTL" +
                "   SET USE_DTM = '" + Common.getCurrentDateTime() + "'" +
                " WHERE REG_SQNO = " + reg_sqno
        );
        db.close();
        // This snapshot is what the save points compare against, so it is taken from the freshly
        // read row.
        bfMemoColor = v_color_no;
        bfMemoFolderNo = v_folder_reg_sqno;
        bfMemoTitle = v_note_title;
        bfMemoContent = v_note_content;
        memo_note_title = v_note_title;
        memo_note_content = v_note_content;
        memoFolderNo = v_folder_reg_sqno;
        memoColor = v_color_no;
        setMemoColor(v_color_no);
        xml_note_title.setText(v_note_title);
        if (v_bookmark_yn.equals("N")) {
            xml_checkbox_bookmark.setChecked(false);
            xml_bookmark_unchecked.setVisibility(View.VISIBLE);
            xml_bookmark_checked.setVisibility(View.GONE);
        } else {
            xml_checkbox_bookmark.setChecked(true);
            xml_bookmark_unchecked.setVisibility(View.GONE);
            xml_bookmark_checked.setVisibility(View.VISIBLE);
            xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
        }
        String currentDateTime = Common.getCurrentDateTime();
        xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
        xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
        xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
        xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
        if (v_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(v_alarm_dtm));
            xml_clear_layout.setVisibility(View.VISIBLE);
            // The reminder is tinted only while its time is ahead. ALARM_DTM is stored as
            // yyyyMMddHHmm plus '00', and both sides are compared as longs, so on the same day a
            // clock at 153000 against an alarm at 160000 counts as pending. Past alarms keep the
            // grey set just above.
            if (Long.parseLong(currentDateTime) < Long.parseLong(v_alarm_dtm)) {
                // When the theme colour is one of the three listed greys, Common.memoTColor is
                // used for the tint instead.
                if (! color1.equals("#6E6E6E") && ! color1.equals("#424242") && ! color1.equals("#202123")) {
                    xml_notifications_icon.setColorFilter(Color.parseColor(color1));
                    xml_reminder_dtm.setTextColor(Color.parseColor(color1));
                    xml_clear_icon.setColorFilter(Color.parseColor(color1));
                } else {
                    xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                    xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                    xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                }
            }
        } else {
            xml_reminder_dtm.setText("");
            xml_clear_layout.setVisibility(View.GONE);
        }
        if (viewpager_ds.equals("0")) {
            xml_folder_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_folder_name.setText(v_folder_name);
        } else {
            xml_folder_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_folder_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
        }
    }

    /**
     * Builds a new adapter on every call and fills it from TB_CHECK_LST, so earlier adapter state,
     * such as search words, is gone afterwards. The counts cover all items of the note, hidden
     * ones included.
     */
    public void setCheckListviewData() {
        final DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        adapter = new NoteChecklistAdapter(reg_sqno, color1, memoColor, settingFontSize, checklist_reg_sqno, inappPurchaseYN, this);
        Cursor countCursor = db.rawQuery("SELECT SUM(CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT" +
                "     , COUNT(*) AS ALL_CNT" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = " + reg_sqno, null);
        countCursor.moveToFirst();
        int cuur_count = countCursor.getInt(0);
        int all_count = countCursor.getInt(1);
        countCursor.close();
        String cuur_per = "";
        // With no items, the percent is fixed at 0, so there is no division by zero. Otherwise it
        // is rounded: 2 of 3 checked gives 66.67 and shows '2/3' and '(67%)'.
        if (all_count == 0) {
            cuur_per = "0" + "%";
        } else {
            cuur_per = String.format("%.0f", (cuur_count / (double) all_count) * 100) + "%";
        }
        xml_basym_memo_cnt.setText(cuur_count + "/" + all_count);
        xml_basym_memo_cnt_percent.setText("(" + cuur_per + ")");
        //전체 완료 여부
        if (cuur_count == all_count && all_count != 0) {
            xmlCheckAllYn = "Y";
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
        } else {
            xmlCheckAllYn = "N";
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }
        // The completed-item setting shapes the query. 'H' adds a filter for unchecked items, and
        // 'B' puts CHECK_YN first. With 'B' and the default order, the clause reads ORDER BY
        // A.CHECK_YN, A.SORT_SQ, A.UPD_DTM DESC, and 'N' sorts before 'Y'.
        Cursor settingCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
        settingCursor.moveToFirst();
        String moveCompletedNo2 = settingCursor.getString(0);
        settingCursor.close();
        String completedYNWhere = "";
        if (moveCompletedNo2.equals("H")) {
            completedYNWhere = " AND A.CHECK_YN = 'N'";
        }
        String v_order_by = " ORDER BY ";
        if (moveCompletedNo2.equals("B")) {
            v_order_by = " ORDER BY A.CHECK_YN, ";
        }
        Cursor listCursor = db.rawQuery("SELECT A.REG_SQNO, A.NOTE_REG_SQNO, A.SORT_SQ, A.CHECK_CONTENT, A.CHECK_YN, A.UPD_DTM, A.ALARM_DTM" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                completedYNWhere +
                v_order_by + orderByStr, null);
        while (listCursor.moveToNext()) {
            int v_reg_sqno = listCursor.getInt(0);
            int v_note_reg_sqno = listCursor.getInt(1);
            int v_sort_sq = listCursor.getInt(2);
            String v_check_content = listCursor.getString(3);
            String v_check_yn = listCursor.getString(4);
            String v_upd_dtm = listCursor.getString(5);
            String v_alarm_dtm = listCursor.getString(6);
            adapter.addItem(v_reg_sqno, v_note_reg_sqno, v_sort_sq, v_check_content, v_check_yn, v_upd_dtm, v_alarm_dtm);
        }
        listCursor.close();
        // The layout manager, the adapter and a fresh ItemTouchHelper are attached on every load;
        // the helper enables long-press dragging through ItemMoveCallback.
        xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        xml_recyclerview.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchhelper = new ItemTouchHelper(callback);
        touchhelper.attachToRecyclerView(xml_recyclerview);
        db.close();
    }

    /**
     * Builds the one-line note summary from all items in manual order, whatever sort or filter is
     * on screen. Items after the first get a '· ' prefix, and all but the last are followed by a
     * space, so 'milk', 'eggs' and 'bread' become 'milk · eggs · bread'. No items give an empty
     * string.
     */
    public String getChecklistContent() {
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int i = 1;
        String note_content = "";
        String i_check_content = "";
        Cursor cursor = db.rawQuery("SELECT A.CHECK_CONTENT, CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                " ORDER BY A.SORT_SQ, A.UPD_DTM DESC", null);
        // The row count marks the last row, so the summary gets no trailing space.
        int all_count = cursor.getCount();
        while (cursor.moveToNext()) {
            String v_check_content = "";
            if (i == 1) {
                v_check_content = "";
            } else {
                v_check_content = "· ";
            }
            i_check_content = cursor.getString(0);
            if (all_count == i) {
                note_content = note_content + v_check_content + i_check_content;
            } else {
                note_content = note_content + v_check_content + i_check_content + " ";
            }
            i++;
        }
        cursor.close();
        db.close();
        return note_content;
    }

    /**
     * Builds the share text: the current title, two newlines, then one '· ' line per item in
     * manual order, with no newline after the last. For example, a title and two items give the
     * title, a blank line, '· milk' and '· eggs'.
     */
    public String getChecklistContentShare() {
        String note_title = xml_note_title.getText().toString() + "\n\n";
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int i = 1;
        String note_content = "";
        String i_check_content = "";
        Cursor cursor = db.rawQuery("SELECT A.CHECK_CONTENT, CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT" +
                "  FROM TB_CHECK_LST A" +
                " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                " ORDER BY A.SORT_SQ, A.UPD_DTM DESC", null);
        int all_count = cursor.getCount();
        while (cursor.moveToNext()) {
            int chk_count = cursor.getInt(1);
            i_check_content = cursor.getString(0);
            if (all_count == i) {
                note_content = note_content + "· " + i_check_content;
            } else {
                note_content = note_content + "· " + i_check_content + "\n";
            }
            i++;
        }
        db.close();
        return note_title + note_content;
    }

    /**
     * Writes the folder, title, colour and dates of the current note and refreshes the snapshot.
     * For viewpager_ds '0', OCU_DT moves to today on every save; other notes keep their chosen
     * date. Items and NOTE_CONTENT are not touched here.
     */
    public void setMemoUdate() {
        String v_note_title = xml_note_title.getText().toString();
        String v_upd_dtm = Common.getCurrentDateTime();
        if (viewpager_ds.equals("0")) {
            ocu_dt = Common.getCurrentDate();
        }
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("UPDATE TB_NOTE_DTL    SET FOLDER_REG_SQNO = " + memoFolderNo +
                "     , BF_FOLDER_REG_SQNO = " + memoFolderNo +
                "     , NOTE_TITLE = ?" +
                "     , COLOR_NO = ?" +
                "     , OCU_DT = ?" +
                "     , UPD_DTM = ?" +
                "     , USE_DTM = ?" +
                " WHERE REG_SQNO = " + reg_sqno, new String[]{v_note_title, memoColor, ocu_dt, v_upd_dtm, v_upd_dtm}
        );
        db.close();
        bfMemoColor = memoColor;
        bfMemoFolderNo = memoFolderNo;
        bfMemoTitle = v_note_title;
        memo_note_title = v_note_title;
        memo_upd_dtm = v_upd_dtm;
        memo_use_dtm = v_upd_dtm;
    }

    /**
     * Creates the note row from the screen with NOTE_TYPE '2' and empty content. It then points
     * the screen at that row: itemview_ds becomes 1 and reg_sqno the largest REG_SQNO, taken as
     * the row just inserted. The snapshot is reset so the next save point sees no change.
     */
    public void setMemoInsert() {
        final String v_ocu_tm = Common.getCurrentTime();
        final String v_note_title = xml_note_title.getText().toString();
        final String v_note_content = "";
        final String v_reg_dtm = Common.getCurrentDateTime();
        final String v_upd_dtm = v_reg_dtm;
        final String v_use_dtm = v_reg_dtm;
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String v_bookmark_yn = "N";
        if (xml_checkbox_bookmark.isChecked()) {
            v_bookmark_yn = "Y";
        }
        //insert로 저장
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO          , NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM   , UPD_DTM   , USE_DTM   , BOOKMARK_YN)" +
                "VALUES (?        , '2'      , ?    , ?    , CAST(? AS INTEGER), CAST(? AS INTEGER), ?         , ?           , ?        , 'N'                , 'N'    , 'N'     , 'N'      , 'N'    , ?        , ?        , ?        , ?)",
                new String[]{viewpager_ds, ocu_dt, v_ocu_tm, Integer.toString(memoFolderNo), Integer.toString(memoFolderNo), v_note_title, v_note_content, memoColor, v_reg_dtm, v_upd_dtm, v_use_dtm, v_bookmark_yn}
        );
        itemview_ds = 1;
        Cursor cursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
        cursor.moveToFirst();
        reg_sqno = cursor.getInt(0);
        db.close();
        bfMemoColor = memoColor;
        bfMemoFolderNo = memoFolderNo;
        bfMemoTitle = v_note_title;
        memo_reg_dtm = v_reg_dtm;
        memo_upd_dtm = v_upd_dtm;
        memo_use_dtm = v_use_dtm;
        memo_note_title = v_note_title;
    }

    /**
     * Sets memoColor and recolours the screen. It reloads color1 from COLOR1 on each call, so the
     * add button follows the current theme. The palette branches below change only backgrounds and
     * the toolbar; the text and icon colours set before them are the same for every colour.
     */
    public void setMemoColor(String color) {
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //Color 설정
        Cursor colorCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        colorCursor.moveToFirst();
        color1 = colorCursor.getString(0);
        Cursor defaultColorCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'", null);
        defaultColorCursor.moveToFirst();
        String settingColorNo = defaultColorCursor.getString(0);
        defaultColorCursor.close();
        db.close();
        // The marker string stands for a new note and picks SETTING_DEFAULT_COLOR. '1' to '9' pick
        // Common.memoColor1 to memoColor9 below. Any other value leaves those backgrounds as they
        // were, except the sort bar, which gets Common.memoBColor.
        if (color.equals("신규메모")) {
            memoColor = settingColorNo;
        } else {
            memoColor = color;
        }
        //메모 기본 구현색 반영
        xml_note_title.setTextColor(Color.parseColor(Common.memoTColor));
        xml_note_title.setHintTextColor(Color.parseColor("#848484"));
        xml_folder_name.setTextColor(Color.parseColor(Common.memoTColor));
        xml_folder_icon.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_checkbox.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_checkbox_checked.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
        xml_sort_icon.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_insert_btn.setColorFilter(Color.parseColor(color1));
        xml_bookmark_unchecked.setColorFilter(Color.parseColor("#6E6E6E"));
        xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
        //메모 색상별 툴바, 배경색 반영
        if (memoColor.equals("1")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor1);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor1));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor1));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor1));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor1));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor1));

        } else if (memoColor.equals("2")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor2);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor2));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor2));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor2));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor2));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor2));

        } else if (memoColor.equals("3")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor3);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor3));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor3));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor3));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor3));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor3));

        } else if (memoColor.equals("4")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor4);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor4));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor4));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor4));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor4));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor4));

        } else if (memoColor.equals("5")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor5);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor5));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor5));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor5));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor5));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor5));

        } else if (memoColor.equals("6")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor6);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor6));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor6));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor6));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor6));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor6));

        } else if (memoColor.equals("7")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor7);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor7));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor7));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor7));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor7));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor7));

        } else if (memoColor.equals("8")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor8);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor8));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor8));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor8));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor8));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor8));

        } else if (memoColor.equals("9")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor9);
            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor9));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor9));
            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor9));
            xml_allatonce_sort_layout.setBackgroundColor(Color.parseColor(Common.memoColor9));
            xml_relative_layout.setBackgroundColor(Color.parseColor(Common.memoColor9));
        }
    }

    /**
     * Stores the adapter's order as SORT_SQ. Position i is written as the digits of i followed by
     * '1', so 0, 1, 2 and 10 become 1, 11, 21 and 101, which keeps ascending order. The loop stops
     * before the last adapter position. NOTE_CONTENT is then rebuilt in the new order.
     */
    public void dialog_sort_update() {
        SQLiteDatabase db = new DBHelper(NoteChecklistActivity.this).getWritableDatabase();
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            db.execSQL("UPDATE TB_CHECK_LST "
                    + "   SET SORT_SQ = " + i + "1"
                    + " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno()
            );
        }
        String note_content = getChecklistContent();
        db.execSQL("UPDATE TB_NOTE_DTL " +
                "   SET NOTE_CONTENT = ?" +
                " WHERE REG_SQNO = " + reg_sqno, new String[]{note_content}
        );
        db.close();
    }

    /**
     * Code 210 comes from the reminder row: a grant goes on to notification_click_event, and a
     * denial shows a toast. Code 220 comes from notification_click_event_NoteChecklistAdapter and
     * only reports a denial. An empty grantResults, as when the request is interrupted, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 210) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    notification_click_event();
                } else {
                    showToast(getString(R.string.message_show_not_notification));
                }
            }
        }
        if (requestCode == 220) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast(getString(R.string.message_show_not_notification));
                }
            }
        }
    }

    /**
     * Sets a reminder for the whole note. A saved note's NOTE_CONTENT becomes the notification
     * text. With neither title nor content, the user is asked to save first. Otherwise, the note
     * is inserted or its changed title saved, so reg_sqno is valid before the alarm is keyed on
     * it.
     */
    public void notification_click_event() {
        v_checklist_content = "";
        if (reg_sqno != 0) {
            DBHelper dbHelper = new DBHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT A.NOTE_CONTENT" +
                    "  FROM TB_NOTE_DTL A" +
                    " WHERE A.REG_SQNO = " + reg_sqno, null);
            cursor.moveToFirst();
            v_checklist_content = cursor.getString(0);
            cursor.close();
            db.close();
        }
        String v_title = xml_note_title.getText().toString();
        if (v_title.isEmpty() && v_checklist_content.isEmpty()) {
            showToast(getString(R.string.note_message_need_save));
            return;
        } else {
            // For an unsaved note the content is still empty, so reaching here means the title is
            // filled, and setMemoInsert creates the row.
            if (reg_sqno == 0 && (! v_title.isEmpty() || ! v_checklist_content.isEmpty())) {
                setMemoInsert();
            } else {
                // An existing note saves only its title here; colour and folder are saved as soon
                // as they change.
                if (itemview_ds == 1 || itemview_ds == 3) {
                    if (! memo_note_title.equals(v_title)) {
                        setMemoUdate();
                    }
                }
            }
        }
        // The date picker opens on today. The current date with a fixed time tail is parsed only
        // to get its year, month and day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Common.getDateFromString2(Common.getCurrentDate() + "010100"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int date) {
                choiceDate = Integer.toString(year) + String.format("%02d", (month + 1)) + String.format("%02d", date);
                Calendar calendar1 = Calendar.getInstance();
                // The time picker opens at the current hour and minute, in 12-hour view because of
                // the false argument.
                calendar1.setTime(Common.getDateFromString2(Common.getCurrentDate() + Common.getCurrentTime2() + "00"));     //NOW (시간정보있음)
                int hour = calendar1.get(Calendar.HOUR_OF_DAY);
                int minute = calendar1.get(Calendar.MINUTE);
                TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hoursOfDay, int minute) {
                        choiceTime = String.format("%02d", hoursOfDay) + String.format("%02d", minute);
                        // A past time is rejected by comparing 14-digit values. On the same day at
                        // 15:30:00, picking 15:00 gives a value ending 150000, which is smaller
                        // than one ending 153000, so only the toast shows.
                        if (Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDate + choiceTime + "00")) {
                            showToast(getString(R.string.note_notification_register_future));
                        } else {
                            // The alarm is scheduled first. Then the row and the fields are
                            // marked, so the clear button and showDateInfo see it.
                            noteNotificationRegister(v_checklist_content);
                            DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            db.execSQL("UPDATE TB_NOTE_DTL " +
                                            "  SET ALARM_YN = 'Y' " +
                                            "     , ALARM_DTM = ? " +
                                            " WHERE REG_SQNO = " + reg_sqno,
                                    new String[]{choiceDate + choiceTime + "00"}
                            );
                            db.close();
                            memo_alarm_yn = "Y";
                            memo_alarm_dtm = choiceDate + choiceTime + "00";
                            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
                            xml_clear_layout.setVisibility(View.VISIBLE);
                            if (! color1.equals("#6E6E6E") && ! color1.equals("#424242") && ! color1.equals("#202123")) {
                                xml_notifications_icon.setColorFilter(Color.parseColor(color1));
                                xml_reminder_dtm.setTextColor(Color.parseColor(color1));
                                xml_clear_icon.setColorFilter(Color.parseColor(color1));
                            } else {
                                xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                                xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                                xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                            }
                        }
                    }
                };
                new TimePickerDialog(NoteChecklistActivity.this, myTimeListener, hour, minute, false).show();
            }
        };
        new DatePickerDialog(NoteChecklistActivity.this, myDateListener, year, month, date).show();
    }

    /**
     * Lets the adapter ask for notification permission with code 220, whose result only shows a
     * toast on denial.
     */
    public void notification_click_event_NoteChecklistAdapter() {
        ActivityCompat.requestPermissions(NoteChecklistActivity.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 220);
    }

    /**
     * Connects ItemTouchHelper to the adapter. A long press starts a drag limited to up and down,
     * with no swipe directions. Each move step goes to onItemMove as adapter positions, and
     * clearView, called when the drag ends, saves the resulting order.
     */
    public class ItemMoveCallback extends ItemTouchHelper.Callback {
        public ItemMoveCallback(ItemTouchHelperAdapter adapter) {
            itemTouchHelperAdapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false; //스와이프 비활성화
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder source,
                              RecyclerView.ViewHolder target) {
            itemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Same renumbering as dialog_sort_update: positions become 1, 11, 21 and so on, then
            // NOTE_CONTENT is rebuilt in that order. The loop reads the activity's adapter field,
            // which setCheckListviewData last assigned.
            super.clearView(recyclerView, viewHolder);
            DBHelper dbHelper = new DBHelper(NoteChecklistActivity.this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            for (int i = 0; i < adapter.getItemCount() - 1; i++) {
                db.execSQL("UPDATE TB_CHECK_LST "
                        + "   SET SORT_SQ = " + i + "1"
                        + " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno()
                );
            }
            String note_content = getChecklistContent();
            db.execSQL("UPDATE TB_NOTE_DTL " +
                    "   SET NOTE_CONTENT = ?" +
                    " WHERE REG_SQNO = " + reg_sqno, new String[]{note_content}
            );
            db.close();
        }

        /**
         * Set once in the constructor to the adapter passed in; onMove and onSwiped call it.
         */
        private final ItemTouchHelperAdapter itemTouchHelperAdapter;
    }
}
