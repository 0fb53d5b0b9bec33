/*
 * Shows and edits one note row of TB_NOTE_DTL. onCreate reads display and ad settings from
 * TB_SET_BSC, then either loads an existing row through setListviewData or prepares an empty note,
 * and wires listeners for the folder or date choice, the reminder, the bookmark, focus and taps.
 * Title and content are written by setMemoUdate or setMemoInsert whenever the back-press listener,
 * onPause or the save menu item finds them different from the bf* snapshot fields, or finds text
 * in a note not yet stored. Both save methods refresh that snapshot, so a second trigger with no
 * new edits writes nothing. Focus changes swap the toolbar between a read set and a write set of
 * menu items, and reminders are scheduled with AlarmManager using reg_sqno as the PendingIntent
 * request code.
 */
package com.talnolix.android.moneynote;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * All screen state lives in fields so that the anonymous listeners, the menu handler and the save
 * methods can share it. Most of it is filled in onCreate and changed later by saves, dialogs and
 * focus changes.
 */
public class NoteMemoActivity extends AppCompatActivity {
    Toolbar toolbar;

    /**
     * Value of the INSTALL_DATE key, compared with today's date to get installElpsDayCnt.
     */
    String installDate;
    /**
     * Value of the FULL_AD_NOTICE_DATE key. The full-screen ad is loaded and shown only while this
     * differs from Common.getCurrentDate().
     */
    String fullAdNoticeDate;
    /**
     * Days since installation. It stays 0 when Common.getDayCount throws, and 0 keeps the
     * full-screen ad off because both ad checks need at least 30.
     */
    long installElpsDayCnt;
    long startTime;
    /**
     * Null until the load callback in setFullAd delivers an ad, and set back to null when loading
     * fails. showFullAd does nothing while it is null.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    private AdView adView;

    SharedPreferences sharedPref;

    LinearLayout xml_first_linearlayout;
    LinearLayout xml_todo_content_layout;
    LinearLayout xml_dtm_layout;

    TextView xml_category_name;

    BackPressEditText xml_todo_title;
    BackPressEditText xml_todo_content;
    RelativeLayout xml_relative_layout;

    LinearLayout xml_reminder_dtm_layout;
    ImageView xml_notifications_icon;
    TextView xml_reminder_dtm;

    LinearLayout xml_note_title_layout;

    ScrollView xml_content_scrollview;

    LinearLayout xml_clear_layout;
    ImageView xml_clear_icon;
    ImageView xml_category_icon;

    ImageView xml_calendar_icon;

    /**
     * Colour number of the note as stored in COLOR_NO. setMemoColor maps "1" to "9" onto
     * Common.memoColor1 to memoColor9.
     */
    String memoColor = "0";

    FolderDialog folderDialog;

    /**
     * The content field's movement method as it was before link handling was switched on.
     * DefaultMovementMethod puts it back on both fields while the user is writing.
     */
    MovementMethod defaultMovementMethod;

    /**
     * REG_SQNO of the folder row in TB_FOLDER_BSC that the note belongs to. setListviewData fills
     * it for a stored note, and for a new note it comes from the intent with a default of 3.
     */
    int memoCategoryNo = 0;
    String memoCategoryName;
    // 기존_메모_카테고리_일련번호
    int bfMemoCategoryNo;

    /**
     * Key of the note row, used in every UPDATE here and as the alarm's PendingIntent request
     * code. It is 0 until setMemoInsert reads back the new key, and notification_click_event
     * inserts first when it is 0.
     */
    int reg_sqno;
    String note_type;
    /**
     * "0" marks a note grouped by folder, where the header shows the folder name. Any other value
     * shows the date in ocu_dt, and "1" also hides the bookmark control.
     */
    String viewpager_ds;
    /**
     * Date of the note as yyyyMMdd text, the form built by the date-picker handlers below.
     */
    String ocu_dt;
    /**
     * 1 or 3 opens an existing row, and any other value, 2 by default, starts a new one.
     * setMemoInsert changes it to 1 so later saves update the inserted row instead of inserting
     * again.
     */
    int itemview_ds;

    /**
     * "Read" or "Write". The focus listeners switch it, and DefaultMovementMethod checks it before
     * turning link handling off.
     */
    String readWriteMode = "Read";
    /**
     * "Title", "Content" or "". The save and restore menu items use it to decide which field's
     * keyboard to hide.
     */
    String currentFocus = "";

    /**
     * Reminder date (yyyyMMdd) and time (HHmm) picked in notification_click_event.
     * noteNotificationRegister joins them with "00" into a 14-digit value.
     */
    String choiceDate;
    String choiceTime;

    /**
     * Touch start and end positions for the content-area tap check, each measured as the view's
     * position minus the raw screen coordinate.
     */
    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;
    /**
     * Clock readings at touch down and touch up, formatted as HHmmssSSS and parsed into a number
     * so their difference can be tested.
     */
    Long startTM;
    Long endTM;

    // 기존_메모_색상
    String bfMemoColor;
    // 기존_메모_제목
    String bfMemoTitle;
    // 기존_메모_내용
    String bfMemoContent;
    /**
     * Theme colours read from the COLOR1 and COLOR2 keys. color1 also decides how an active
     * reminder is tinted.
     */
    String color1;
    String color2;

    // 등록_일시
    String memo_reg_dtm;
    // 수정_일시
    String memo_upd_dtm;
    // 사용_일시
    String memo_use_dtm;
    // 메모_제목
    String memo_todo_title;
    // 메모_내용
    String memo_todo_content;
    /**
     * "Y"/"N" flags loaded from the note row. Only memo_alarm_yn is changed here, by the reminder
     * set and clear handlers.
     */
    String memo_pin_yn = "N";
    String memo_lock_yn = "N";
    String memo_alarm_yn = "N";

    /**
     * Search term passed in the intent. searchMode is "Y" while highlighted text is on screen, so
     * the first focus on a field first puts back the plain stored text.
     */
    String search_word;
    String searchMode = "N";

    /**
     * Font size step "0" to "6", read from SETTING_FONT_SIZE and advanced by the font size menu
     * item.
     */
    String settingFontSize;

    /**
     * Set in onCreateOptionsMenu. Items 0, 1 and 4 form the read set, and items 2 and 3 form the
     * write set.
     */
    Menu toolbarRightMenu;

    /**
     * The checkbox only holds the bookmark state, and the two image views show that state by
     * taking turns being visible.
     */
    CheckBox xml_checkbox_bookmark;
    ImageView xml_bookmark_unchecked;
    ImageView xml_bookmark_checked;
    LinearLayout xml_bookmark_layout;

    ColorDialog colorDialog;
    String appReviewYN;

    // 알림_일시
    String memo_alarm_dtm;

    /**
     * Runs when BackPressEditText reports a back press while a field is being edited. It saves
     * under the same rule as onPause and the save menu item.
     */
    private BackPressEditText.OnBackPressListener onBackPressListener = new BackPressEditText.OnBackPressListener() {
        @Override
        public void onBackPress() {
            String memo_title = xml_todo_title.getText().toString();
            String memo_content = xml_todo_content.getText().toString();

            // For a stored note, any difference in colour, folder, title or content from the
            // snapshot triggers an update. A new note is inserted only if the title or content
            // holds text.
            if (itemview_ds == 1 || itemview_ds == 3) {
                // 수정
                if (!(bfMemoColor.equals(memoColor)) || bfMemoCategoryNo != memoCategoryNo || !(bfMemoTitle.equals(memo_title)) || !(bfMemoContent.equals(memo_content))) {
                    setMemoUdate();
                }
            } else {
                // 신규등록
                if (!memo_title.isEmpty() || !memo_content.isEmpty()) {
                    setMemoInsert();
                }
            }

            // Moving focus to the reminder text takes it off the title and content fields, so
            // their focus listeners switch the toolbar back to read mode and turn links on again.
            xml_reminder_dtm.requestFocus();
        }
    };


    /**
     * Views must be bound before the settings are applied to them, and the note text must be in
     * place before links are switched on and defaultMovementMethod is captured. Several listeners
     * set up here depend on fields filled earlier in this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_memo_activity);

        xml_relative_layout = (RelativeLayout)findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = (LinearLayout)findViewById(R.id.xml_first_linearlayout);
        xml_category_name = (TextView)findViewById(R.id.xml_category_name);
        xml_todo_title = (BackPressEditText)findViewById(R.id.xml_todo_title);
        xml_todo_content_layout = (LinearLayout)findViewById(R.id.xml_todo_content_layout);
        xml_todo_content = (BackPressEditText)findViewById(R.id.xml_todo_content);
        xml_reminder_dtm_layout = (LinearLayout)findViewById(R.id.xml_reminder_dtm_layout);
        xml_notifications_icon = (ImageView)findViewById(R.id.xml_notifications_icon);
        xml_reminder_dtm = (TextView)findViewById(R.id.xml_reminder_dtm);
        xml_content_scrollview = (ScrollView)findViewById(R.id.xml_content_scrollview);
        xml_clear_layout = (LinearLayout)findViewById(R.id.xml_clear_layout);
        xml_clear_icon = (ImageView)findViewById(R.id.xml_clear_icon);
        xml_category_icon = (ImageView)findViewById(R.id.xml_category_icon);
        xml_calendar_icon = (ImageView)findViewById(R.id.xml_calendar_icon);
        xml_note_title_layout = (LinearLayout)findViewById(R.id.xml_note_title_layout);
        xml_dtm_layout = (LinearLayout)findViewById(R.id.xml_dtm_layout);
        xml_bookmark_layout = (LinearLayout)findViewById(R.id.xml_bookmark_layout);

        xml_checkbox_bookmark = (CheckBox)findViewById(R.id.xml_checkbox_bookmark);
        xml_bookmark_unchecked = (ImageView)findViewById(R.id.xml_bookmark_unchecked);
        xml_bookmark_checked = (ImageView)findViewById(R.id.xml_bookmark_checked);

        // Both edit fields share one back-press listener, so the save rule is the same whichever
        // field had focus.
        xml_todo_title.setOnBackPressListener(onBackPressListener);
        xml_todo_content.setOnBackPressListener(onBackPressListener);

        // 터치로 포커스를 받을 수 있도록 설정
        xml_reminder_dtm.setFocusableInTouchMode(true);
        xml_todo_title.setFocusableInTouchMode(true);
        xml_todo_content.setFocusableInTouchMode(true);

        // 앱바 설정
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        // Blank title, so the toolbar shows only the menu items.
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);

        // 로컬 저장 변수
        SQLiteOpenHelper dbHelper = new DBHelper(this);
        // One writable connection serves all the reads in onCreate and is closed near the end of
        // the method.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Expects TB_SET_BSC to hold a row for every key read here. The cursor position is not
        // checked before getString.
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        cursor.moveToFirst();
        installDate = cursor.getString(0);

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", null);
        cursor.moveToFirst();
        fullAdNoticeDate = cursor.getString(0);

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        cursor.moveToFirst();
        appReviewYN = cursor.getString(0);

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        cursor.moveToFirst();
        settingFontSize = cursor.getString(0);

        // 글자 크기 설정
        if (settingFontSize.equals("0")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (settingFontSize.equals("1")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else if (settingFontSize.equals("2")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (settingFontSize.equals("3")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        } else if (settingFontSize.equals("4")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else if (settingFontSize.equals("5")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        } else if (settingFontSize.equals("6")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        // 설치일자 확인
        String toDayStr = Common.getCurrentDate();

        try {
            // If the stored date cannot be parsed, the exception is swallowed and the count stays
            // 0, so no ad is loaded or shown.
            installElpsDayCnt = Common.getDayCount(installDate, toDayStr);
        }
        catch (Exception ex) {}

        startTime = System.currentTimeMillis();

        // 전면 광고 설정
        if (installElpsDayCnt >= 30 && !fullAdNoticeDate.equals(toDayStr)) {
            setFullAd();
        }

        // 보안모드 사용여부
        sharedPref = this.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
        String appRunLock = sharedPref.getString("appRunLock", "N");

        // 호출 Activity 변수 및 객체 생성
        Intent intent = getIntent();
        // A missing extra defaults to 2, which opens the screen for a new note.
        itemview_ds = intent.getIntExtra("itemview_ds",2);
        reg_sqno = intent.getIntExtra("reg_sqno",0);
        viewpager_ds = intent.getStringExtra("viewpager_ds");
        note_type = intent.getStringExtra("note_type");
        ocu_dt = intent.getStringExtra("ocu_dt");
        search_word = intent.getStringExtra("search_word");

        // share 기능
        String shareTitle = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);

        // viewpager_ds and search_word are read from the intent and compared right away, so
        // callers are expected to supply both.
        if (viewpager_ds.equals("1")) {
            xml_bookmark_layout.setVisibility(View.GONE);
        }

        // A stored note is loaded first. If a search term came with it, matches are highlighted
        // and searchMode makes the first focus on a field restore the unmarked text.
        if (itemview_ds == 1 || itemview_ds == 3) {
            setListviewData();
            if (!search_word.isEmpty()) {
                setHighLightedText(xml_todo_title, search_word);
                setHighLightedText(xml_todo_content, search_word);
                searchMode = "Y";
            }
        } else {
            // 신규등록
            memoCategoryNo = getIntent().getIntExtra("memoCategoryNo",3);
            Cursor folderCursor = db.rawQuery("SELECT FOLDER_NAME FROM TB_FOLDER_BSC WHERE REG_SQNO = " + memoCategoryNo, null);
            folderCursor.moveToFirst();
            memoCategoryName = folderCursor.getString(0);

            // Both branches hide the two header icons. A folder note shows the folder name, and
            // any other note shows ocu_dt with a fixed six-digit suffix added so
            // Common.getTzdateYmd receives a full 14-digit value.
            if (viewpager_ds.equals("0")) {
                xml_category_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_category_name.setText(memoCategoryName);
            } else {
                xml_category_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_category_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
            }

            // A shared subject and text become the initial title and content, which the save rules
            // then treat as a non-empty new note.
            xml_todo_title.setText(shareTitle);
            xml_todo_content.setText(shareText);

            // "신규메모" is the marker setMemoColor checks to use the SETTING_DEFAULT_COLOR key
            // instead of a stored colour number.
            setMemoColor("신규메모");

            // A new note has no reminder, so the reminder row gets its inactive tint and the clear
            // button is hidden.
            xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
            xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
            xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_clear_layout.setVisibility(View.GONE);
        }

        // Captured before LinkMovementMethod is installed just below, so this is the field's
        // original method. Both fields later get it back from DefaultMovementMethod.
        defaultMovementMethod = xml_todo_content.getMovementMethod();

        // A stored note opens in read mode with clickable links. A new note skips this because
        // onCreateOptionsMenu puts it straight into write mode.
        if (itemview_ds == 1 || itemview_ds == 3) {
            xml_todo_title.setAutoLinkMask(Linkify.ALL);
            xml_todo_title.setMovementMethod(LinkMovementMethod.getInstance());

            xml_todo_content.setAutoLinkMask(Linkify.ALL);
            xml_todo_content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        cursor.close();
        db.close();

        // Tapping the header opens the folder dialog for a folder note, or a date picker for a
        // dated note. This handler and the two below do the same thing.
        xml_category_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewpager_ds.equals("0")) {
                    FolderDialog.FolderDialogListener listener = new FolderDialog.FolderDialogListener() {
                        @Override
                        public void folderDialogEvent(int folder_reg_sqno, String folder_name) {
                            // The new folder is written to the row at once and also copied into
                            // bfMemoCategoryNo. Because the snapshot matches, the next save check
                            // does not count the folder change again.
                            memoCategoryNo = folder_reg_sqno;
                            memoCategoryName = folder_name;
                            xml_category_name.setText(memoCategoryName);

                            // 로컬 저장 변수
                            SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                    "   SET FOLDER_REG_SQNO = " + memoCategoryNo +
                                    "     , BF_FOLDER_REG_SQNO = " + memoCategoryNo +
                                    " WHERE REG_SQNO = " + reg_sqno;

                            db.execSQL(sqlCmd);
                            db.close();

                            bfMemoCategoryNo = memoCategoryNo;
                        }
                    };

                    folderDialog = new FolderDialog(NoteMemoActivity.this, NoteMemoActivity.this, color1, "2", listener);
                    folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    folderDialog.show();
                } else {
                    Calendar cal = Calendar.getInstance();
                    // The picker starts on the note's current ocu_dt.
                    cal.setTime(Common.getDateFromString(ocu_dt));
                    int set_year = cal.get(Calendar.YEAR);
                    int set_month = cal.get(Calendar.MONTH);
                    int set_day = cal.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are 0-based, so month 2 and day 5 give the year
                            // followed by "0305".
                            ocu_dt = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                            xml_category_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));

                            // 로컬 저장 변수
                            SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            // The new date is written at once, joined into the SQL as an unquoted
                            // number.
                            String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                    "   SET OCU_DT = " + ocu_dt +
                                    " WHERE REG_SQNO = " + reg_sqno;

                            db.execSQL(sqlCmd);
                            db.close();
                        }
                    };

                    new DatePickerDialog(NoteMemoActivity.this, mDateSetListener, set_year, set_month, set_day).show();
                }
            }
        });

        // Same folder or date handler as the header icon above.
        xml_calendar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewpager_ds.equals("0")) {
                    FolderDialog.FolderDialogListener listener = new FolderDialog.FolderDialogListener() {
                        @Override
                        public void folderDialogEvent(int folder_reg_sqno, String folder_name) {
                            memoCategoryNo = folder_reg_sqno;
                            memoCategoryName = folder_name;
                            xml_category_name.setText(memoCategoryName);

                            // 로컬 저장 변수
                            SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                    "   SET FOLDER_REG_SQNO = " + memoCategoryNo +
                                    "     , BF_FOLDER_REG_SQNO = " + memoCategoryNo +
                                    " WHERE REG_SQNO = " + reg_sqno;

                            db.execSQL(sqlCmd);
                            db.close();

                            bfMemoCategoryNo = memoCategoryNo;
                        }
                    };

                    folderDialog = new FolderDialog(NoteMemoActivity.this, NoteMemoActivity.this, color1, "2", listener);
                    folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    folderDialog.show();
                } else {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(Common.getDateFromString(ocu_dt));
                    int set_year = cal.get(Calendar.YEAR);
                    int set_month = cal.get(Calendar.MONTH);
                    int set_day = cal.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            ocu_dt = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                            xml_category_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));

                            // 로컬 저장 변수
                            SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                    "   SET OCU_DT = " + ocu_dt +
                                    " WHERE REG_SQNO = " + reg_sqno;

                            db.execSQL(sqlCmd);
                            db.close();
                        }
                    };

                    new DatePickerDialog(NoteMemoActivity.this, mDateSetListener, set_year, set_month, set_day).show();
                }
            }
        });

        // Same folder or date handler, attached to the header text.
        xml_category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewpager_ds.equals("0")) {
                    FolderDialog.FolderDialogListener listener = new FolderDialog.FolderDialogListener() {
                        @Override
                        public void folderDialogEvent(int folder_reg_sqno, String folder_name) {
                            memoCategoryNo = folder_reg_sqno;
                            memoCategoryName = folder_name;
                            xml_category_name.setText(memoCategoryName);

                            // 로컬 저장 변수
                            SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                    "   SET FOLDER_REG_SQNO = " + memoCategoryNo +
                                    "     , BF_FOLDER_REG_SQNO = " + memoCategoryNo +
                                    " WHERE REG_SQNO = " + reg_sqno;

                            db.execSQL(sqlCmd);
                            db.close();

                            bfMemoCategoryNo = memoCategoryNo;
                        }
                    };

                    folderDialog = new FolderDialog(NoteMemoActivity.this, NoteMemoActivity.this, color1, "2", listener);
                    folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    folderDialog.show();
                } else {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(Common.getDateFromString(ocu_dt));
                    int set_year = cal.get(Calendar.YEAR);
                    int set_month = cal.get(Calendar.MONTH);
                    int set_day = cal.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            ocu_dt = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                            xml_category_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));

                            // 로컬 저장 변수
                            SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                    "   SET OCU_DT = " + ocu_dt +
                                    " WHERE REG_SQNO = " + reg_sqno;

                            db.execSQL(sqlCmd);
                            db.close();
                        }
                    };

                    new DatePickerDialog(NoteMemoActivity.this, mDateSetListener, set_year, set_month, set_day).show();
                }
            }
        });

        // From API 33, posting notifications needs the runtime permission. Request code 210 is
        // matched in onRequestPermissionsResult, which continues to the reminder pickers once
        // permission is granted.
        xml_reminder_dtm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(NoteMemoActivity.this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, 210);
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
                // Only an active reminder can be cleared. The UI goes back to the inactive look,
                // the row gets ALARM_YN 'N' and a fixed ALARM_DTM value, and the scheduled alarm
                // is cancelled.
                if (memo_alarm_yn.equals("Y")) {
                    memo_alarm_yn = "N";
                    xml_reminder_dtm.setText(getString(R.string.note_notification_hint));
                    xml_clear_layout.setVisibility(View.GONE);
                    xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                    xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
                    xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
                    xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));

                    // 로컬 저장 변수
                    SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    String sqlCmd = "UPDATE TB_NOTE_DTL" +
                            "   SET ALARM_YN = 'N'" +
                            "     , ALARM_DTM = ?" +
                            " WHERE REG_SQNO = " + reg_sqno;

                    db.execSQL(sqlCmd, new String[]{"20010101010100"});
                    db.close();

                    AlarmManager alarmManager = (AlarmManager)NoteMemoActivity.this.getSystemService(Context.ALARM_SERVICE);

                    // PendingIntent matching ignores extras, so this bare intent with request code
                    // reg_sqno finds the one noteNotificationRegister scheduled.
                    Intent intent = new Intent(NoteMemoActivity.this, NoteNotificationReceiver.class);

                    PendingIntent sender;
                    // From API 31, a PendingIntent must declare its mutability. The same flags are
                    // used here and in noteNotificationRegister.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        sender = PendingIntent.getBroadcast(NoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    } else {
                        sender = PendingIntent.getBroadcast(NoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    alarmManager.cancel(sender);
                }
            }
        });

        // Each tap flips the bookmark state and writes BOOKMARK_YN to the row at once. For a new
        // note, setMemoInsert reads the checkbox when it inserts.
        xml_bookmark_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 로컬 저장 변수
                SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                if (xml_checkbox_bookmark.isChecked()) {
                    xml_checkbox_bookmark.setChecked(false);
                    xml_bookmark_unchecked.setVisibility(View.VISIBLE);
                    xml_bookmark_checked.setVisibility(View.GONE);

                    String sqlCmd = "UPDATE TB_NOTE_DTL" +
                            "   SET BOOKMARK_YN = 'N'" +
                            " WHERE REG_SQNO = " + reg_sqno;

                    db.execSQL(sqlCmd);
                } else {
                    xml_checkbox_bookmark.setChecked(true);
                    xml_bookmark_unchecked.setVisibility(View.GONE);
                    xml_bookmark_checked.setVisibility(View.VISIBLE);

                    String sqlCmd = "UPDATE TB_NOTE_DTL" +
                            "   SET BOOKMARK_YN = 'Y'" +
                            " WHERE REG_SQNO = " + reg_sqno;

                    db.execSQL(sqlCmd);
                    xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
                }

                db.close();
            }
        });

        // The keyboard's next action on the title moves to the content field. Other actions keep
        // their default handling by returning false.
        xml_todo_title.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        xml_todo_content.requestFocus();

                        return true;

                    default:
                        // 기본 엔터키 동작
                        return false;
                }
            }
        });

        // When the title gains focus, the screen enters write mode and a DefaultMovementMethod
        // thread is started. When it loses focus, the read menu returns and links are switched
        // back on.
        xml_todo_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        // Puts back the plain stored title so the highlight spans from the search
                        // are gone before editing.
                        if (searchMode.equals("Y")) {
                            xml_todo_title.setText(memo_todo_title);
                            searchMode = "N";
                        }

                        toolbarRightMenu.getItem(0).setVisible(false);
                        toolbarRightMenu.getItem(1).setVisible(false);
                        toolbarRightMenu.getItem(2).setVisible(true);
                        toolbarRightMenu.getItem(3).setVisible(true);
                        toolbarRightMenu.getItem(4).setVisible(false);
                        readWriteMode = "Write";
                        currentFocus = "Title";

                        // Turns link handling off 500 ms later, but only if the screen is still in
                        // write mode by then.
                        DefaultMovementMethod defaultMovementMethod = new DefaultMovementMethod();
                        defaultMovementMethod.start();
                    } else {
                        toolbarRightMenu.getItem(0).setVisible(true);
                        toolbarRightMenu.getItem(1).setVisible(true);
                        toolbarRightMenu.getItem(2).setVisible(false);
                        toolbarRightMenu.getItem(3).setVisible(false);
                        toolbarRightMenu.getItem(4).setVisible(true);
                        readWriteMode = "Read";

                        xml_todo_title.setAutoLinkMask(Linkify.ALL);
                        xml_todo_title.setMovementMethod(LinkMovementMethod.getInstance());

                        // The auto-link mask is applied when text is set, so the current text is
                        // set again to turn URLs and similar text into links.
                        CharSequence memo_title = xml_todo_title.getText();
                        xml_todo_title.setText(memo_title);
                    }
                }
                catch (Exception ex) {
                    onBackPressed();
                }
            }
        });

        // Same read/write switching as the title listener, applied to the content field.
        xml_todo_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        if (searchMode.equals("Y")) {
                            xml_todo_content.setText(memo_todo_content);
                            searchMode = "N";
                        }

                        toolbarRightMenu.getItem(0).setVisible(false);
                        toolbarRightMenu.getItem(1).setVisible(false);
                        toolbarRightMenu.getItem(2).setVisible(true);
                        toolbarRightMenu.getItem(3).setVisible(true);
                        toolbarRightMenu.getItem(4).setVisible(false);
                        readWriteMode = "Write";
                        currentFocus = "Content";

                        DefaultMovementMethod defaultMovementMethod = new DefaultMovementMethod();
                        defaultMovementMethod.start();
                    } else {
                        toolbarRightMenu.getItem(0).setVisible(true);
                        toolbarRightMenu.getItem(1).setVisible(true);
                        toolbarRightMenu.getItem(2).setVisible(false);
                        toolbarRightMenu.getItem(3).setVisible(false);
                        toolbarRightMenu.getItem(4).setVisible(true);
                        readWriteMode = "Read";

                        xml_todo_content.setAutoLinkMask(Linkify.ALL);
                        xml_todo_content.setMovementMethod(LinkMovementMethod.getInstance());

                        CharSequence memo_content = xml_todo_content.getText();
                        xml_todo_content.setText(memo_content);
                    }
                }
                catch (Exception ex) {
                    onBackPressed();
                }
            }
        });

        // Treats a short, still touch on the content area as a tap. A move of more than 20 px on
        // either axis, or a time value above 500, is ignored. For example, readings of 123045100
        // and 123045400 differ by 300, which counts as a tap.
        xml_todo_content_layout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Subtracting the raw screen position from the view position gives a value
                    // whose change between down and up is the finger's travel.
                    startX = v.getX() - event.getRawX();
                    startY = v.getY() - event.getRawY();
                    long nowTime = System.currentTimeMillis();
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfNow = new SimpleDateFormat("HHmmssSSS");
                    startTM = Long.parseLong(sdfNow.format(new Date(nowTime)));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    endX = v.getX() - event.getRawX();
                    endY = v.getY() - event.getRawY();
                    long nowTime = System.currentTimeMillis();
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdfNow = new SimpleDateFormat("HHmmssSSS");
                    endTM = Long.parseLong(sdfNow.format(new Date(nowTime)));
                    float minusX = 0;
                    float minusY = 0;

                    minusX = Math.abs(startX - endX);
                    minusY = Math.abs(startY - endY);

                    Long minustimse = endTM - startTM;

                    if (minusX > 20 || minusY > 20) {
                    } else if (minustimse > 500) {
                    } else {
                        // 짧은 탭이면 내용 끝으로 커서를 옮기고 키보드 표시
                        xml_todo_content.requestFocus();
                        // A tap anywhere in the area puts the cursor after the last character of
                        // the content and opens the keyboard.
                        xml_todo_content.setSelection(xml_todo_content.getText().length());

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(xml_todo_content, InputMethodManager.SHOW_IMPLICIT);
                    }
                }

                // Returning true consumes every event on the layout, including the down event, so
                // the up event also reaches this listener.
                return true;
            }
        });
    }

    // 알림등록
    public void noteNotificationRegister() {
        // Schedules the reminder for choiceDate and choiceTime, so both must be set first. Request
        // code reg_sqno with FLAG_UPDATE_CURRENT replaces any earlier reminder for the same note,
        // and the extras carry the note key and the title and content as they are at this moment.
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, NoteNotificationReceiver.class);
        intent.putExtra("notificationId", reg_sqno);
        intent.putExtra("notificationTitle", xml_todo_title.getText().toString());
        intent.putExtra("notificationContext", xml_todo_content.getText().toString());

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(this, reg_sqno, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar cal = Calendar.getInstance();
        // The calendar fields are read and written back unchanged, so getTimeInMillis still
        // returns the parsed 14-digit moment, which is the trigger time.
        cal.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));

        int set_year = cal.get(Calendar.YEAR);
        int set_month = cal.get(Calendar.MONTH);
        int set_day = cal.get(Calendar.DAY_OF_MONTH);
        int set_hour = cal.get(Calendar.HOUR_OF_DAY);
        int set_minute = cal.get(Calendar.MINUTE);
        int set_second = cal.get(Calendar.SECOND);

        cal.set(set_year, set_month, set_day, set_hour, set_minute, set_second);

        AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), pendingIntent);
        // setAlarmClock fires at the exact time. The same PendingIntent serves as both the
        // alarm-clock info intent and the broadcast that is fired.
        alarmManager.setAlarmClock(info, pendingIntent);
    }

    // 다른 화면 갔다오는 경우 시작
    @Override
    protected void onResume() {
        super.onResume();
    }
    // 다른 화면 갔다오는 경우 끝

    // 백버턴 시작
    @Override
    public void onBackPressed() {
        // super finishes the screen first. The ad check then compares with today's date again, not
        // with the date that was current when onCreate ran.
        super.onBackPressed();

        // 전면 광고 표시
        if (installElpsDayCnt >= 30 && !fullAdNoticeDate.equals(Common.getCurrentDate())) {
            showFullAd();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen saves under the same rule as the back-press listener. After
        // setMemoInsert, itemview_ds is 1, so later pauses go down the update branch.
        String memo_title = xml_todo_title.getText().toString();
        String memo_content = xml_todo_content.getText().toString();

        if (itemview_ds == 1 || itemview_ds == 3) {
            // 수정
            if (!(bfMemoColor.equals(memoColor)) || bfMemoCategoryNo != memoCategoryNo || !(bfMemoTitle.equals(memo_title)) || !(bfMemoContent.equals(memo_content))) {
                setMemoUdate();
            }
        } else {
            // 신규등록
            if (!memo_title.isEmpty() || !memo_content.isEmpty()) {
                setMemoInsert();
            }
        }

        super.onPause();
    }
    // 백버턴 끝

    // 리턴값 확인하는 기능 시작
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 carries a password check result. "N" closes this screen, and data is
        // assumed to be non-null whenever the result is OK.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String passwordYN = data.getStringExtra("passwordYN");

                // 보안 실패시 앱종료 처리
                if (passwordYN.equals("N")) {
                    finish();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    // 리턴값 확인하는 기능 끝

    // Theme을 설정해주는 기능 시작
    public void setTheme() {
        // 로컬 저장 변수
        SQLiteOpenHelper dbHelper = new DBHelper(this);
        // Reads both theme colours from TB_SET_BSC. The toolbar gets color1 and, from API 21, the
        // status bar gets color2.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);

        Cursor cursor2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor2.moveToFirst();
        color2 = cursor2.getString(0);

        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }
    }
    // Theme을 설정해주는 기능 끝

    // 작성일시 정보을 보는 기능 시작
    public void showDateInfo() {
        // Fills the date-info dialog from the memo_*_dtm fields, each formatted by
        // Common.getTzdateYmdHm.
        View showDateView = LayoutInflater.from(this).inflate(R.layout.note_dateinfo_dialog, null);

        LinearLayout xml_first_linearlayout = (LinearLayout)showDateView.findViewById(R.id.xml_first_linearlayout);

        TextView xml_reg_dtm_title = (TextView)showDateView.findViewById(R.id.xml_reg_dtm_title);
        TextView xml_upd_dtm_title = (TextView)showDateView.findViewById(R.id.xml_upd_dtm_title);
        TextView xml_use_dtm_title = (TextView)showDateView.findViewById(R.id.xml_use_dtm_title);
        TextView xml_reminder_dtm_title = (TextView)showDateView.findViewById(R.id.xml_reminder_dtm_title);

        TextView xml_reg_dtm = (TextView)showDateView.findViewById(R.id.xml_reg_dtm);
        TextView xml_upd_dtm = (TextView)showDateView.findViewById(R.id.xml_upd_dtm);
        TextView xml_use_dtm = (TextView)showDateView.findViewById(R.id.xml_use_dtm);
        TextView xml_reminder_dtm = (TextView)showDateView.findViewById(R.id.xml_reminder_dtm);

        Button xml_button_close = (Button)showDateView.findViewById(R.id.xml_button_close);

        xml_button_close.setBackgroundColor(Color.parseColor("#424242"));

        // An unsaved new note has no stored times, so all three show the current time. Once
        // setMemoInsert has run, itemview_ds is 1 and the stored values are shown instead.
        if (itemview_ds == 2) {
            String datetimeStr = Common.getCurrentDateTime();
            memo_reg_dtm = datetimeStr;
            memo_upd_dtm = datetimeStr;
            memo_use_dtm = datetimeStr;
        }

        xml_reg_dtm.setText(Common.getTzdateYmdHm(memo_reg_dtm));
        xml_upd_dtm.setText(Common.getTzdateYmdHm(memo_upd_dtm));
        xml_use_dtm.setText(Common.getTzdateYmdHm(memo_use_dtm));

        // The reminder time is shown only while a reminder is active, and "-" otherwise.
        if (memo_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
        } else {
            xml_reminder_dtm.setText("-");
        }

        Dialog showDateDialog = new Dialog(this);
        showDateDialog.setCancelable(true);
        showDateDialog.setContentView(showDateView);
        showDateDialog.show();

        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog.cancel();
            }
        });
    }
    // 작성일시 정보를 보는 기능 끝

    // 툴바 및 상태바 색상 변경 기능 시작
    public void toolbarColorChange(String statusBarBColor, String memoColor) {
        // The memoColor parameter is a colour string and hides the field of the same name.
        toolbar.setBackgroundColor(Color.parseColor(memoColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(statusBarBColor));
        }
    }
    // 툴바 및 상태바 색상 변경 기능 끝

    // 토스트 메시지 시작
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    // 토스트 메시지 끝

    // 토스트 메시지 0.5초 시작
    private void showToast2(String message) {
        // The toast is cancelled after 500 ms, shorter than LENGTH_SHORT would keep it up.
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
    // 토스트 메시지 0.5초 끝

    // 키보드를 닫아주는 기능 시작
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    // 키보드를 닫아주는 기능 끝

    // 키보드를 보여주는 기능 시작
    public void showKeyboard(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }
    // 키보드를 보여주는 기능 끝

    // 키보드를 보여주는 기능(일정시간 후) 시작
    public void showKeyboard2(View v) {
        // The keyboard is requested 100 ms later, by which time the search dialog's window exists
        // to receive it.
        final View view = v;

        v.requestFocus();
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        },100);
    }
    // 키보드를 보여주는 기능(일정시간 후) 끝

    // 키보드 입력을 토글하는 키보드 기능(hide, show 중복) 시작
    public void toggleKeyboard(View v) {
        // Flips the soft keyboard between shown and hidden no matter which view is passed.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
    // 키보드 입력을 토글하는 키보드 기능(hide, show 중복) 끝

    // 광고 배너 설정 시작
    private void loadBanner() {
        // The adaptive size is set before loadAd, which expects the size to be set first.
        AdRequest adRequest = new AdRequest.Builder().build();

        // 화면 너비에 기초하여 적응형 배너 광고 크기 결정
        AdSize adSize = getAdSize();

        // 적응형 배너 광고 적용
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
    // 광고 배너 설정 끝

    // 광고 크기 결정 시작
    private AdSize getAdSize() {
        // 광고 너비 결정을 위해 화면 너비를 dp단위로 결정
        Display display = getWindowManager().getDefaultDisplay();
        // The width in dp is pixels divided by density, for example 1080 px at density 2.75 gives
        // 392 dp, truncated.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // 화면 너비를 바탕으로 현재 방향의 앵커 적응형 배너 가져오는 법
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    // 광고 크기 결정 끝

    // 전면 광고 설정 시작
    private void setFullAd() {
        // Loading runs asynchronously. If it has not finished or has failed when back is pressed,
        // mInterstitialAd is null and nothing is shown.
        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.full_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }
    // 전면 광고 설정 끝

    // 전면 광고 표시 시작
    private void showFullAd() {
        // The music stream stays muted while the ad is on screen and is unmuted when the ad is
        // dismissed or fails to show. The current date is then stored in FULL_AD_NOTICE_DATE,
        // which blocks the ad for the rest of that date.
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

            mInterstitialAd.show(this);

            // 로컬 저장 변수
            SQLiteOpenHelper dbHelper = new DBHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", new String[]{Common.getCurrentDate()});
            db.close();
        }
    }
    // 전면 광고 표시 끝

    // 광고 소리를 켬 시작
    private void _unmuteSound(){
        AudioManager amanager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
    // 광고 소리를 켬 끝

    // 광고 소리를 끔 시작
    private void _muteSound(){
        AudioManager amanager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
    // 광고 소리를 끔 끝

    // 보유 단어의 색변경 기능 시작
    public void setHighLightedText(TextView tv, String textToHighlight) {
        // textToHighlight은 검색할 문구 입니다.

        //입력받은 TextView 자료 가져오기
        String tvt = tv.getText()
                .toString();

        //지정한 문구가 시작되는 부분을 찾음
        int ofe = tvt.indexOf(textToHighlight, 0);

        //문자열을 찾지 못하면 -1 리턴되어 반복 종료

        //객체 생성
        Spannable wordToSpan = new SpannableString(tv
                .getText());

        // The loop ends when indexOf finds no more matches or the start passes the end of the
        // text. The spans are built on a copy of the text, which is set back into the view after
        // each one is added.
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {

            //지정한 문구가 시작되는 부분을 찾음
            ofe = tvt.indexOf(textToHighlight, ofs);


            if (ofe == -1)
                break;
            else {

                //컬러 지정
                wordToSpan.setSpan(new BackgroundColorSpan(0xFFF1B55E)
                        , ofe
                        , ofe + textToHighlight.length()
                        , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }
    // 보유 단어의 색변경 기능 끝

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The menu is kept so that the focus listeners and the save and restore items can show and
        // hide items by position.
        toolbarRightMenu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.note_memo_menu, toolbarRightMenu);

        toolbarRightMenu.getItem(0).setVisible(true);
        toolbarRightMenu.getItem(1).setVisible(true);
        toolbarRightMenu.getItem(2).setVisible(false);
        toolbarRightMenu.getItem(3).setVisible(false);
        toolbarRightMenu.getItem(4).setVisible(true);

        // A new note starts in write mode with the title focused. That focus change also runs the
        // title's focus listener.
        if (itemview_ds == 2) {
            toolbarRightMenu.getItem(0).setVisible(false);
            toolbarRightMenu.getItem(1).setVisible(false);
            toolbarRightMenu.getItem(2).setVisible(true);
            toolbarRightMenu.getItem(3).setVisible(true);
            toolbarRightMenu.getItem(4).setVisible(false);
            readWriteMode = "Write";
            currentFocus = "Title";
            xml_todo_title.requestFocus();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 로컬 저장 변수
        SQLiteOpenHelper dbHelper = new DBHelper(this);
        // One connection is opened for all items. The font size item uses it directly, while other
        // items open their own in callbacks.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sqlCmd;

        switch (item.getItemId()) {
            case R.id.action_save:
                String memo_title = xml_todo_title.getText().toString();
                String memo_content = xml_todo_content.getText().toString();

                // Same save rule as onPause. Moving focus to the reminder text afterwards makes
                // the fields drop focus and return to read mode, and the keyboard of the field
                // that had focus is hidden.
                if (itemview_ds == 1 || itemview_ds == 3) {
                    // 수정
                    if (!(bfMemoColor.equals(memoColor)) || bfMemoCategoryNo != memoCategoryNo || !(bfMemoTitle.equals(memo_title)) || !(bfMemoContent.equals(memo_content))) {
                        setMemoUdate();
                    }
                } else {
                    // 신규등록
                    if (!memo_title.isEmpty() || !memo_content.isEmpty()) {
                        setMemoInsert();
                    }
                }

                xml_reminder_dtm.requestFocus();
                if (currentFocus.equals("Title")) {
                    hideKeyboard(xml_todo_title);
                } else if (currentFocus.equals("Content")) {
                    hideKeyboard(xml_todo_content);
                }
                readWriteMode = "Read";
                currentFocus = "";

                return true;

            // Builds a one-line search box in a dialog and opens the keyboard after a short delay.
            case R.id.action_search:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LinearLayout linearLayout = new LinearLayout(this);
                final EditText xml_search_text = new EditText(this);

                // 한 줄 고정
                xml_search_text.setLines(1);
                xml_search_text.setMaxLines(1);
                xml_search_text.setFocusableInTouchMode(true);

                // Add a EditText
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(40, 40, 40, 10);
                linearLayout.addView(xml_search_text, lp);

                // Add the AlertDialog.Builder.setView
                // linearLayout
                builder.setView(linearLayout);

                // Focus
                linearLayout.requestFocus();
                showKeyboard2(xml_search_text);

                // Button
                builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are first reset to the last loaded or saved text. This drops
                        // earlier highlights, and it also replaces any unsaved edits on screen.
                        xml_todo_title.setText(memo_todo_title);
                        xml_todo_content.setText(memo_todo_content);

                        setHighLightedText(xml_todo_title, xml_search_text.getText().toString());
                        setHighLightedText(xml_todo_content, xml_search_text.getText().toString());
                        searchMode = "Y";

                        hideKeyboard(xml_search_text);
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard(xml_search_text);
                        dialog.dismiss();
                    }
                });

                // Title
                builder.setTitle(getString(R.string.note_enter_search_term));

                // show
                builder.show();

                return true;

            case R.id.action_restore:
                // Reloads the stored row, discarding unsaved edits, and returns to read mode. A
                // new note, itemview_ds 2, has nothing to reload.
                if (itemview_ds != 2) {
                    setListviewData();
                    xml_reminder_dtm.requestFocus();

                    if (currentFocus.equals("Title")) {
                        hideKeyboard(xml_todo_title);
                    } else if (currentFocus.equals("Content")) {
                        hideKeyboard(xml_todo_content);
                    }

                    readWriteMode = "Read";
                    currentFocus = "";
                }
                return true;

            case R.id.action_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // Shares the title and content as plain text, separated by a blank line, through
                // the system chooser.
                String shareText = xml_todo_title.getText().toString() + "\n\n" + xml_todo_content.getText().toString();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                Intent chooser = Intent.createChooser(shareIntent, null);

                try {
                    //앱 실행
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    showToast("Error");
                }

                return true;

            case R.id.action_fontsize:
                // Steps the font size 0 to 6 and wraps around, so "6" becomes "0". The new step is
                // saved and applied with the same size table used in onCreate.
                Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
                cursor.moveToFirst();
                settingFontSize = cursor.getString(0);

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

                sqlCmd = "UPDATE TB_SET_BSC" +
                        "   SET KEY_VAL = '" + settingFontSize + "'" +
                        " WHERE KEY_NM = 'SETTING_FONT_SIZE'";

                db.execSQL(sqlCmd);

                if (settingFontSize.equals("0")) {
                    xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                    xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else if (settingFontSize.equals("1")) {
                    xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else if (settingFontSize.equals("2")) {
                    xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else if (settingFontSize.equals("3")) {
                    xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else if (settingFontSize.equals("4")) {
                    xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                    xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else if (settingFontSize.equals("5")) {
                    xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                    xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                } else if (settingFontSize.equals("6")) {
                    xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

                    xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                    xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                    xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }

                return true;

            case R.id.action_color:
                // The chosen colour is applied, written to the row at once and copied into
                // bfMemoColor, so the next save check does not see a colour change.
                ColorDialog.ColorDialogListener listener = new ColorDialog.ColorDialogListener() {
                    @Override
                    public void colorDialogEvent(String colorNo) {
                        setMemoColor(colorNo);

                        // 로컬 저장 변수
                        SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                "   SET COLOR_NO = '" + memoColor + "'" +
                                " WHERE REG_SQNO = " + reg_sqno;

                        db.execSQL(sqlCmd);
                        db.close();

                        bfMemoColor = memoColor;
                    }
                };

                colorDialog = new ColorDialog(this, "2", "0", "0", listener);
                colorDialog.show();

                return true;

            case R.id.action_info:
                showDateInfo();

                return true;

            case R.id.action_delete:
                // Deleting only marks the row, setting DEL_YN 'Y' and DEL_DTM, and then leaves the
                // screen through onBackPressed.
                AlertDialog.Builder ad = new AlertDialog.Builder(this);

                // 확인 버튼 설정
                ad.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 로컬 저장 변수
                        SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                "   SET DEL_YN = 'Y'" +
                                "     , DEL_DTM = ?" +
                                " WHERE REG_SQNO = " + reg_sqno;

                        db.execSQL(sqlCmd, new String[]{Common.getCurrentDateTime()});

                        onBackPressed();

                        dialog.dismiss();
                    }
                });

                // 취소 버튼 설정
                ad.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                //창 띄우기
                ad.setTitle(getString(R.string.common_delete));
                ad.setMessage(getString(R.string.common_message_delete_confirm));
                ad.show();

                return true;
        }

        db.close();

        return false;
    }

    /**
     * Loads the row for reg_sqno, joined to its folder, into the fields and views. It resets the
     * bf* snapshot, stamps USE_DTM and sets up the bookmark and reminder display. Expects the row
     * and its folder to exist.
     */
    public void setListviewData() {
        // 로컬 저장 변수
        SQLiteOpenHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT A.REG_SQNO" +    // 0
                ", A.VIEWPAGER_DS" +    // 1
                ", A.NOTE_TYPE" +   // 2
                ", A.OCU_DT" +  // 3
                ", A.OCU_TM" +  // 4
                ", A.FOLDER_REG_SQNO" + // 5
                ", B.FOLDER_NAME" + // 6
                ", A.BF_FOLDER_REG_SQNO" +  // 7
                "     , A.NOTE_TITLE" + // 8
                ", A.NOTE_CONTENT" + // 9
                ", A.COLOR_NO" +    //10
                ", A.CHLST_COMPLETE_YN" +   //11
                ", A.PIN_YN" +  //12
                "     , A.LOCK_YN" +    //13
                "     , A.ALARM_YN" +   //14
                ", A.DEL_YN" +  //15
                ", A.REG_DTM" + //16
                ", A.UPD_DTM" + //17
                ", A.USE_DTM" + //18
                ", A.DEL_DTM" + //19
                ", A.ALARM_DTM" +   //20
                ", A.BOOKMARK_YN" +  //21
                "  FROM TB_NOTE_DTL A" +
                "     , TB_FOLDER_BSC B" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND A.REG_SQNO = " + reg_sqno, null);
        // The numbered comments in the query give the column index read below.
        cursor.moveToFirst();

        int rowNum = cursor.getInt(0);
        viewpager_ds = cursor.getString(1);
        note_type = cursor.getString(2);
        ocu_dt = cursor.getString(3);
        String ocu_tm = cursor.getString(4);
        int init_folder_reg_sqno = cursor.getInt(5);
        String folder_name = cursor.getString(6);
        int bf_folder_reg_sqno = cursor.getInt(7);
        memo_todo_title = cursor.getString(8);
        memo_todo_content = cursor.getString(9);
        String color_no = cursor.getString(10);
        String chlst_complete_yn = cursor.getString(11);
        memo_pin_yn = cursor.getString(12);
        memo_lock_yn = cursor.getString(13);
        memo_alarm_yn = cursor.getString(14);
        String del_yn = cursor.getString(15);
        memo_reg_dtm = cursor.getString(16);
        memo_upd_dtm = cursor.getString(17);
        memo_use_dtm = cursor.getString(18);
        String del_dtm = cursor.getString(19);
        memo_alarm_dtm = cursor.getString(20);
        String bookmark_yn = cursor.getString(21);

        // Opening or restoring a note records the current time as its last use.
        String sqlCmd = "UPDATE TB_NOTE_DTL" +
                "   SET USE_DTM = '" + Common.getCurrentDateTime() + "'" +
                " WHERE REG_SQNO = " + reg_sqno;

        db.execSQL(sqlCmd);
        db.close();

        // The snapshot matches the stored row, so the save checks only react to edits made after
        // this point.
        bfMemoColor = color_no;
        bfMemoCategoryNo = init_folder_reg_sqno;
        bfMemoTitle = memo_todo_title;
        bfMemoContent = memo_todo_content;

        memoCategoryNo = init_folder_reg_sqno;

        memoColor = color_no;
        // setMemoColor also reloads color1, which the reminder tint below depends on.
        setMemoColor(color_no);

        xml_todo_title.setText(memo_todo_title);
        xml_todo_content.setText(memo_todo_content);

        if (bookmark_yn.equals("N")) {
            xml_checkbox_bookmark.setChecked(false);
            xml_bookmark_unchecked.setVisibility(View.VISIBLE);
            xml_bookmark_checked.setVisibility(View.GONE);
        } else {
            xml_checkbox_bookmark.setChecked(true);
            xml_bookmark_unchecked.setVisibility(View.GONE);
            xml_bookmark_checked.setVisibility(View.VISIBLE);
            xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));
        }

        String nowDTM = Common.getCurrentDateTime();

        xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
        xml_reminder_dtm.setHintTextColor(Color.parseColor("#848484"));
        xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
        xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));

        // An active reminder gets the theme tint only while its 14-digit time is still later than
        // now. For example, a current time numerically below ALARM_DTM gets the tint, and a past
        // alarm keeps the inactive colours.
        if (memo_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
            xml_clear_layout.setVisibility(View.VISIBLE);

            if (Long.parseLong(nowDTM) < Long.parseLong(memo_alarm_dtm)) {
                // For these three theme colours the reminder uses Common.memoTColor instead of
                // color1.
                if (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")) {
                    xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                    xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                    xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                } else {
                    xml_notifications_icon.setColorFilter(Color.parseColor(color1));
                    xml_reminder_dtm.setTextColor(Color.parseColor(color1));
                    xml_clear_icon.setColorFilter(Color.parseColor(color1));
                }
            }
        } else {
            xml_reminder_dtm.setText("");
            xml_clear_layout.setVisibility(View.GONE);
        }

        // Same header choice as for a new note in onCreate. The value tested here is the
        // viewpager_ds just loaded from the row.
        if (viewpager_ds.equals("0")) {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(folder_name);
        } else {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(Common.getTzdateYmd(ocu_dt + "010101", 4));
        }
    }

    /**
     * Writes the on-screen title and content with the current colour and folder, then updates the
     * snapshot and the memo_* copies so repeated save triggers are skipped.
     */
    public void setMemoUdate() {
        // 로컬 저장 변수
        SQLiteOpenHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String memo_title = xml_todo_title.getText().toString();
        String memo_content = xml_todo_content.getText().toString();
        String datetimeStr = Common.getCurrentDateTime();

        // A folder note gets today's date as OCU_DT on every save, while a dated note keeps the
        // date it holds.
        if (viewpager_ds.equals("0")) {
            ocu_dt = Common.getCurrentDate();
        }

        String sqlCmd = "UPDATE TB_NOTE_DTL" +
                "   SET FOLDER_REG_SQNO = " + memoCategoryNo +
                "     , BF_FOLDER_REG_SQNO = " + memoCategoryNo +
                "     , NOTE_TITLE = ?" +
                "     , NOTE_CONTENT = ?" +
                "     , COLOR_NO = ?" +
                "     , OCU_DT = ?" +
                "     , UPD_DTM = ?" +
                "     , USE_DTM = ?" +
                " WHERE REG_SQNO = " + reg_sqno;

        // Text values are bound as parameters, and the folder and key are joined into the SQL as
        // numbers.
        db.execSQL(sqlCmd, new String[]{memo_title, memo_content, memoColor, ocu_dt, datetimeStr, datetimeStr});
        db.close();

        bfMemoColor = memoColor;
        bfMemoCategoryNo = memoCategoryNo;
        bfMemoTitle = memo_title;
        bfMemoContent = memo_content;

        memo_upd_dtm = datetimeStr;
        memo_use_dtm = datetimeStr;

        memo_todo_title = memo_title;
        memo_todo_content = memo_content;
    }

    /**
     * Inserts the note with the pin, lock, alarm, checklist and delete flags at 'N' and all three
     * timestamps set to now. It then makes this screen treat the row as stored.
     */
    public void setMemoInsert() {
        String currentTime = Common.getCurrentTime();
        String memo_title = xml_todo_title.getText().toString();
        String memo_content = xml_todo_content.getText().toString();
        String datetimeStr = Common.getCurrentDateTime();
        String bookmarkYn = (xml_checkbox_bookmark.isChecked()) ? "Y" : "N";

        // 로컬 저장 변수
        SQLiteOpenHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sqlCmd = "INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS" +
                ", NOTE_TYPE" +
                ", OCU_DT" +
                ", OCU_TM" +
                ", FOLDER_REG_SQNO" +
                ", BF_FOLDER_REG_SQNO" +
                ", NOTE_TITLE" +
                ", NOTE_CONTENT" +
                ", COLOR_NO" +
                ", CHLST_COMPLETE_YN" +
                ", PIN_YN" +
                ", LOCK_YN" +
                ", ALARM_YN" +
                ", DEL_YN" +
                ", REG_DTM" +
                ", UPD_DTM" +
                ", USE_DTM" +
                ", BOOKMARK_YN" +
                ") VALUES (?,?,?,?,CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,?,'N','N','N','N','N',?,?,?,?)";

        // execSQL binds every value as a string, so the two folder values are cast to INTEGER in
        // the SQL.
        db.execSQL(sqlCmd, new String[]{viewpager_ds,
                note_type,
                ocu_dt,
                currentTime,
                Integer.toString(memoCategoryNo),
                Integer.toString(memoCategoryNo),
                memo_title,
                memo_content,
                memoColor,
                datetimeStr,
                datetimeStr,
                datetimeStr,
                bookmarkYn});

        // From here on, save triggers update the new row instead of inserting another one.
        itemview_ds = 1;

        // reg_sqno 재셋팅
        Cursor cursor2 = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
        cursor2.moveToFirst();
        reg_sqno = cursor2.getInt(0);

        db.close();

        bfMemoColor = memoColor;
        bfMemoCategoryNo = memoCategoryNo;
        bfMemoTitle = memo_title;
        bfMemoContent = memo_content;

        memo_reg_dtm = datetimeStr;
        memo_upd_dtm = datetimeStr;
        memo_use_dtm = datetimeStr;

        memo_todo_title = memo_title;
        memo_todo_content = memo_content;
    }

    /**
     * Sets memoColor and recolours the screen. A colour number "1" to "9" sets the background of
     * the four areas and the toolbar. Any other value keeps the Common.memoBColor background and
     * leaves the toolbar colour unchanged.
     */
    public void setMemoColor(String color_no) {
        // 로컬 저장 변수
        SQLiteOpenHelper dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'", null);
        cursor.moveToFirst();
        String settingDefaultColor = cursor.getString(0);
        cursor.close();

        db.close();

        // The new-note marker uses the default colour setting, and anything else is taken as a
        // colour number.
        if (color_no.equals("신규메모")) {
            memoColor = settingDefaultColor;
        } else {
            memoColor = color_no;
        }

        // Every call first resets the backgrounds and text colours, so switching colours leaves
        // nothing from the previous one.
        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        xml_todo_title.setTextColor(Color.parseColor(Common.memoTColor));
        xml_todo_content.setTextColor(Color.parseColor(Common.memoTColor));
        xml_todo_title.setHintTextColor(Color.parseColor("#848484"));
        xml_todo_content.setHintTextColor(Color.parseColor("#848484"));

        xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));
        xml_category_icon.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_bookmark_unchecked.setColorFilter(Color.parseColor("#6E6E6E"));
        xml_bookmark_checked.setColorFilter(Color.parseColor("#F1B55E"));

        if (memoColor.equals("1")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor1);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor1));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor1));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor1));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor1));

        } else if (memoColor.equals("2")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor2);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor2));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor2));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor2));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor2));
        } else if (memoColor.equals("3")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor3);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor3));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor3));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor3));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor3));
        } else if (memoColor.equals("4")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor4);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor4));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor4));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor4));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor4));
        } else if (memoColor.equals("5")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor5);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor5));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor5));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor5));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor5));
        } else if (memoColor.equals("6")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor6);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor6));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor6));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor6));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor6));
        } else if (memoColor.equals("7")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor7);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor7));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor7));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor7));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor7));
        } else if (memoColor.equals("8")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor8);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor8));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor8));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor8));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor8));
        } else if (memoColor.equals("9")) {
            toolbarColorChange(Common.statusBarBColor, Common.memoColor9);

            xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoColor9));
            xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoColor9));

            xml_note_title_layout.setBackgroundColor(Color.parseColor(Common.memoColor9));
            xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoColor9));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches the request made by the reminder row for code 210. An empty result, as from an
        // interrupted request, does nothing.
        if (requestCode == 210) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    notification_click_event();
                } else {
                    showToast(getString(R.string.message_show_not_notification));
                }
            }
        }
    }

    public void notification_click_event() {
        // Text is required before a reminder can be set. An unsaved note is inserted first so
        // reg_sqno is a real key for the alarm and the UPDATE, and a stored note is updated if its
        // text changed.
        String memo_title = xml_todo_title.getText().toString();
        String memo_content = xml_todo_content.getText().toString();

        if (memo_title.isEmpty() && memo_content.isEmpty()) {
            showToast(getString(R.string.note_message_need_save));
        } else {
            if (reg_sqno == 0 && (!memo_title.isEmpty() || !memo_content.isEmpty())) {
                setMemoInsert();
            } else if (itemview_ds == 1 || itemview_ds == 3) {
                // Compared with memo_todo_title and memo_todo_content, the last loaded or saved
                // text, not the bf* snapshot.
                if (!(memo_todo_title.equals(memo_title)) || !(memo_todo_content.equals(memo_content))) {
                    setMemoUdate();
                }
            }

            Calendar mcurrentDate = Calendar.getInstance();
            // The date picker starts on today, parsed from today's date plus a fixed suffix.
            mcurrentDate.setTime(Common.getDateFromString2(Common.getCurrentDate() + "010100"));

            int set_year = mcurrentDate.get(Calendar.YEAR);
            int set_month = mcurrentDate.get(Calendar.MONTH);
            int set_day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    choiceDate = Integer.toString(selectedyear) + String.format("%02d", selectedmonth + 1) + String.format("%02d", selectedday);

                    Calendar cal = Calendar.getInstance();
                    // The time picker starts at the current hour and minute, shown on a 12-hour
                    // clock because the last argument is false.
                    cal.setTime(Common.getDateFromString2(Common.getCurrentDate() + Common.getCurrentTime2() + "00"));
                    int set_hour = cal.get(Calendar.HOUR_OF_DAY);
                    int set_minute = cal.get(Calendar.MINUTE);

                    TimePickerDialog mTimePicker = new TimePickerDialog(NoteMemoActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        public void onTimeSet(TimePicker timepicker, int selectedhour, int selectedminute) {
                            choiceTime = String.format("%02d", selectedhour) + String.format("%02d", selectedminute);

                            // The reminder must not be earlier than now, with both compared as
                            // 14-digit numbers and seconds fixed at "00". Picking the current
                            // minute at 12:30:45 gives 123000 against 123045, which is rejected
                            // with a toast.
                            if (Long.parseLong(Common.getCurrentDateTime()) <= Long.parseLong(choiceDate + choiceTime + "00")) {
                                noteNotificationRegister();

                                // 로컬 저장 변수
                                SQLiteOpenHelper dbHelper = new DBHelper(NoteMemoActivity.this);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();

                                String sqlCmd = "UPDATE TB_NOTE_DTL" +
                                        "   SET ALARM_YN = 'Y'" +
                                        "     , ALARM_DTM = ?" +
                                        " WHERE REG_SQNO = " + reg_sqno;

                                db.execSQL(sqlCmd, new String[]{choiceDate + choiceTime + "00"});
                                db.close();

                                // The stored and on-screen reminder state is updated to match the
                                // scheduled alarm, using the same tint rule as setListviewData.
                                memo_alarm_yn = "Y";
                                memo_alarm_dtm = choiceDate + choiceTime + "00";
                                xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));

                                xml_clear_layout.setVisibility(View.VISIBLE);

                                if (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")) {
                                    xml_notifications_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                                    xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                                    xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                                } else {
                                    xml_notifications_icon.setColorFilter(Color.parseColor(color1));
                                    xml_reminder_dtm.setTextColor(Color.parseColor(color1));
                                    xml_clear_icon.setColorFilter(Color.parseColor(color1));
                                }
                            } else {
                                showToast(getString(R.string.note_notification_register_future));
                            }
                        }
                    }, set_hour, set_minute, false);

                    mTimePicker.show();
                }
            }, set_year, set_month, set_day);

            mDatePicker.show();
        }
    }

    /**
     * Started when a memo field gains focus. 500 ms later, on the UI thread and only if the screen
     * is still in write mode, it clears the link mask and puts back the movement method saved in
     * onCreate, so links stop reacting and the text edits normally.
     */
    class DefaultMovementMethod extends Thread {
        public void run() {
            SystemClock.sleep(500);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A focus loss within the 500 ms has already switched links back on. Checking
                    // the mode leaves them on in that case.
                    if (readWriteMode.equals("Write")) {
                        xml_todo_title.setAutoLinkMask(0);
                        xml_todo_title.setMovementMethod(defaultMovementMethod);

                        xml_todo_content.setAutoLinkMask(0);
                        xml_todo_content.setMovementMethod(defaultMovementMethod);
                    }
                }
            });
        }
    }
}
