/*
 * Shows one note from the recycle bin and lets the user restore it or delete it for good; it also
 * builds a new memo from text shared by another app. onCreate reads display settings from
 * TB_SET_BSC. It then either loads the note row through setListviewData (itemview_ds 1 or 3) or
 * fills the fields from the intent's EXTRA_SUBJECT and EXTRA_TEXT. The bf* fields hold the last
 * saved state, and onPause compares them with the screen to decide whether setMemoUdate or
 * setMemoInsert must write, each of which refreshes that snapshot. Every method that touches the
 * database creates and closes its own DBHelper connection, so dialog callbacks that run later
 * never rely on a connection opened earlier.
 */
package com.talnolix.android.moneynote;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;
import java.util.Date;

public class RecyclebinNoteMemoActivity extends AppCompatActivity {
    /**
     * 1 or 3 means an existing TB_NOTE_DTL row, named by reg_sqno, is shown; any other value (the
     * intent default is 2) starts a new memo from shared text. setMemoInsert sets it to 1, so
     * pauses after the first save update the row instead of inserting another.
     */
    int itemview_ds;
    /**
     * Primary key of the note row. It is also the PendingIntent request code, which lets the clear
     * listener cancel exactly the alarm that noteNotificationRegister set for this note.
     */
    int reg_sqno;
    String viewpager_ds;
    String note_type;
    String ocu_dt;
    /**
     * Value written to COLOR_NO; setMemoColor replaces it, and setListviewData takes it from the
     * stored row.
     */
    String memoColor = "0";
    int memoCategoryNo = 0;
    String currentFocus = "";

    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;

    /**
     * These flags hold "Y" or "N"; only memo_alarm_yn changes on screen, through setListviewData
     * and the clear listener.
     */
    String memo_pin_yn = "N";
    String memo_lock_yn = "N";
    String memo_alarm_yn = "N";

    /**
     * Set to "Y" only after a non-empty search_word has been highlighted in onCreate.
     */
    String searchMode = "N";
    String memo_todo_title;
    String memo_todo_content;
    String memo_reg_dtm;
    String memo_upd_dtm;
    String memo_use_dtm;
    String memo_alarm_dtm;

    String memoCategoryName;

    BackPressEditText xml_todo_title;
    BackPressEditText xml_todo_content;
    CheckBox xml_check_todo;

    ScrollView xml_content_scrollview;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_first_linearlayout;
    LinearLayout xml_check_todo_layout;
    LinearLayout xml_category_name_layout;
    LinearLayout xml_dtm_layout;
    LinearLayout xml_todo_content_layout;
    LinearLayout xml_reminder_dtm_layout;
    LinearLayout xml_clear_layout;

    TextView xml_category_name;
    TextView xml_reminder_dtm;

    ImageView xml_category_icon;
    ImageView xml_calendar_icon;
    ImageView xml_notifications_icon;
    ImageView xml_checkbox;
    ImageView xml_checkbox_checked;
    ImageView xml_clear_icon;

    /**
     * Snapshot of color, folder, title and content as last read from or written to the database;
     * onPause saves only when at least one of these four differs from the current screen.
     */
    String bfMemoColor;
    int bfMemoCategoryNo;
    String bfMemoTitle;
    String bfMemoContent;

    long installElpsDayCnt;
    Toolbar toolbar;
    Menu toolbarRightMenu;

    String installDate;
    String fullAdNoticeDate;
    String appReviewYN;
    String color1;
    String color2;
    String readWriteMode = "Read";

    /**
     * Captured in onCreate before link mode is switched on, so DefaultMovementMethod can put the
     * plain behaviour back.
     */
    MovementMethod defaultMovementMethod;

    SharedPreferences sharedPref;

    String choiceDate;
    String choiceTime;
    String settingFontSize;

    String search_word;

    FolderDialog folderDialog;

    Long startTM;
    Long endTM;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclebin_note_memo_activity);

        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);
        xml_first_linearlayout = (LinearLayout) findViewById(R.id.xml_first_linearlayout);
        xml_category_name = (TextView) findViewById(R.id.xml_category_name);
        xml_todo_title = (BackPressEditText) findViewById(R.id.xml_todo_title);
        xml_todo_content_layout = (LinearLayout) findViewById(R.id.xml_todo_content_layout);
        xml_todo_content = (BackPressEditText) findViewById(R.id.xml_todo_content);
        xml_reminder_dtm_layout = (LinearLayout) findViewById(R.id.xml_reminder_dtm_layout);
        xml_notifications_icon = (ImageView) findViewById(R.id.xml_notifications_icon);
        xml_reminder_dtm = (TextView) findViewById(R.id.xml_reminder_dtm);
        xml_check_todo_layout = (LinearLayout) findViewById(R.id.xml_check_todo_layout);
        xml_content_scrollview = (ScrollView) findViewById(R.id.xml_content_scrollview);
        xml_check_todo = (CheckBox) findViewById(R.id.xml_check_todo);
        xml_clear_layout = (LinearLayout) findViewById(R.id.xml_clear_layout);
        xml_clear_icon = (ImageView) findViewById(R.id.xml_clear_icon);
        xml_category_icon = (ImageView) findViewById(R.id.xml_category_icon);
        xml_calendar_icon = (ImageView) findViewById(R.id.xml_calendar_icon);
        xml_category_name_layout = (LinearLayout) findViewById(R.id.xml_category_name_layout);
        xml_dtm_layout = (LinearLayout) findViewById(R.id.xml_dtm_layout);
        xml_checkbox = (ImageView) findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = (ImageView) findViewById(R.id.xml_checkbox_checked);

        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);

        final DBHelper helper = new DBHelper(this);
        // This connection stays open until the end of onCreate, because the font size cursor is
        // closed only after the other setup steps.
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor installDateQuery = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        // Each settings query assumes its key row exists; on an empty result moveToFirst returns
        // false and getString throws.
        installDateQuery.moveToFirst();
        installDate = installDateQuery.getString(0);
        installDateQuery.close();

        Cursor fullAdNoticeDateQuery = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", null);
        fullAdNoticeDateQuery.moveToFirst();
        fullAdNoticeDate = fullAdNoticeDateQuery.getString(0);
        fullAdNoticeDateQuery.close();

        Cursor appReviewYNQuery = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        appReviewYNQuery.moveToFirst();
        appReviewYN = appReviewYNQuery.getString(0);
        appReviewYNQuery.close();

        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        cursor.moveToFirst();
        settingFontSize = cursor.getString(0);

        // Font setting "0", "1" and "2" make every field 1sp larger per step, e.g. "1" gives
        // category 19, reminder 16, title 19 and content 17. Any other value leaves the layout's
        // own sizes.
        if (settingFontSize.equals("0")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (settingFontSize.equals("1")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        } else if (settingFontSize.equals("2")) {
            xml_category_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            xml_reminder_dtm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            xml_todo_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            xml_todo_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        String toDayFirst = Common.getCurrentDate();

        // If the dates cannot be parsed, the exception is ignored and installElpsDayCnt keeps its
        // default of 0.
        try {
            installElpsDayCnt = Common.getDayCount(installDate, toDayFirst);
        } catch (Exception e) {

        }

        sharedPref = this.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
        String appRunLock = sharedPref.getString("appRunLock", "N");

        Intent intent = getIntent();

        itemview_ds = intent.getIntExtra("itemview_ds", 2);
        reg_sqno = intent.getIntExtra("reg_sqno", 0);
        viewpager_ds = intent.getStringExtra("viewpager_ds");
        note_type = intent.getStringExtra("note_type");
        ocu_dt = intent.getStringExtra("ocu_dt");
        search_word = intent.getStringExtra("search_word");
        String chlst_complete_yn = intent.getStringExtra("chlst_complete_yn");

        String extra_subject = intent.getStringExtra(android.content.Intent.EXTRA_SUBJECT);
        String extra_text = intent.getStringExtra(Intent.EXTRA_TEXT);


        // Existing notes are loaded from the database; every other itemview_ds value is treated as
        // a new shared memo.
        if (itemview_ds == 1 || itemview_ds == 3) {
            setListviewData();
            // Highlighting must run after setListviewData, because it reads the text already
            // placed in the two fields.
            if (!search_word.isEmpty()) {
                setHighLightedText(xml_todo_title, search_word);
                setHighLightedText(xml_todo_content, search_word);

                searchMode = "Y";
            }
        } else {
            /*Share 한 메모 신규 등록*/
            memoCategoryNo = getIntent().getIntExtra("memoCategoryNo", 2);

            Cursor folderNameQuery = db.rawQuery("SELECT FOLDER_NAME" +
                    " FROM TB_FOLDER_BSC" +
                    " WHERE REG_SQNO = " + memoCategoryNo, null);

            folderNameQuery.moveToFirst();
            memoCategoryName = folderNameQuery.getString(0);
            folderNameQuery.close();

            // In view "0" the header shows the folder name. Otherwise it shows ocu_dt, extended
            // with a fixed "010101" suffix into the timestamp form that Common.getTzdateYmd
            // expects with mode 4. Both cases hide the category and calendar icons.
            if (viewpager_ds.equals("0")) {
                xml_category_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                xml_category_name.setText(memoCategoryName);
            } else {
                xml_category_icon.setVisibility(View.GONE);
                xml_calendar_icon.setVisibility(View.GONE);
                String ocu_tzdate = ocu_dt + "010101";
                xml_category_name.setText(Common.getTzdateYmd(ocu_tzdate, 4));
            }

            xml_todo_title.setText(extra_subject);
            xml_todo_content.setText(extra_text);
            // This marker string makes setMemoColor use the SETTING_DEFAULT_COLOR setting instead
            // of a stored color.
            setMemoColor("신규메모");

            xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setHintTextColor(Color.parseColor("#6E6E6E"));

            xml_clear_layout.setVisibility(View.GONE);
        }

        // Read before the link setup below, so the saved method is the field's plain one, not
        // LinkMovementMethod.
        defaultMovementMethod = (MovementMethod) xml_todo_content.getMovementMethod();

        // Only loaded notes get clickable links; Linkify.ALL turns on web, email, phone and map
        // detection on both fields.
        if (itemview_ds == 1 || itemview_ds == 3) {
            //링크 지원 하도록 설정
            xml_todo_title.setAutoLinkMask(Linkify.ALL);
            xml_todo_title.setMovementMethod(LinkMovementMethod.getInstance());
            xml_todo_content.setAutoLinkMask(Linkify.ALL);
            xml_todo_content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        cursor.close();
        db.close();

        // Clears a set reminder: it resets the row text and colours, writes ALARM_YN 'N' to the
        // row, then cancels the matching scheduled broadcast. It does nothing when memo_alarm_yn
        // is not "Y".
        xml_clear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (memo_alarm_yn.equals("Y")) {
                    memo_alarm_yn = "N";

                    xml_reminder_dtm.setText(getString(R.string.note_notification_hint));
                    xml_clear_layout.setVisibility(View.GONE);

                    xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
                    xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));

                    DBHelper helper = new DBHelper(RecyclebinNoteMemoActivity.this);
                    SQLiteDatabase sdb = helper.getWritableDatabase();
                    // ALARM_DTM is bound to a fixed timestamp string in place of the old reminder
                    // time, and UPD_DTM records when the reminder was cleared.
                    sdb.execSQL("UPDATE TB_NOTE_DTL\n" +
                            "   SET ALARM_YN = 'N'\n" +
                            "     , ALARM_DTM = ?\n" +
                            "     , UPD_DTM = '" + Common.getCurrentDateTime() + "'" +
                            " WHERE REG_SQNO = " + reg_sqno, new String[]{"20010101010100"});
                    sdb.close();

                    // This Intent has the same target class and request code as the one in
                    // noteNotificationRegister. Intent extras are not part of PendingIntent
                    // matching, so this PendingIntent matches the registered one and the cancel
                    // below removes that alarm.
                    Intent intent = new Intent(RecyclebinNoteMemoActivity.this, NoteNotificationReceiver.class);
                    PendingIntent pIntent;

                    // From API 31 Android requires every PendingIntent to state whether it is
                    // mutable, so FLAG_MUTABLE is added there; older versions use
                    // FLAG_UPDATE_CURRENT alone.
                    if (Build.VERSION.SDK_INT >= 31) {
                        pIntent = PendingIntent.getBroadcast(RecyclebinNoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    } else {
                        pIntent = PendingIntent.getBroadcast(RecyclebinNoteMemoActivity.this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    alarmManager.cancel(pIntent);
                }
            }
        });

    }

    /**
     * Schedules a reminder broadcast to NoteNotificationReceiver, carrying the note id, title and
     * content as extras. The time comes from choiceDate and choiceTime, so both must be set before
     * this is called.
     */
    public void noteNotificationRegister() {
        Intent intent = new Intent(this, NoteNotificationReceiver.class);
        intent.putExtra("notificationId", reg_sqno); //전달할 값
        intent.putExtra("notificationTitle", xml_todo_title.getText().toString()); //전달할 값
        intent.putExtra("notificationContext", xml_todo_content.getText().toString()); //전달할 값

        PendingIntent pIntent;
        if (Build.VERSION.SDK_INT >= 31) {
            pIntent = PendingIntent.getBroadcast(this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pIntent = PendingIntent.getBroadcast(this, reg_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();
        // The two choice strings plus a trailing "00" form the string that
        // Common.getDateFromString2 parses into the trigger Date.
        String cal = choiceDate + choiceTime + "00";

        Date date = null;

        date = Common.getDateFromString2(cal);

        calendar.setTime(date);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(calendar.HOUR_OF_DAY), calendar.get(calendar.MINUTE), calendar.get(calendar.SECOND));

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // setAlarmClock fires the broadcast at the exact time. The same PendingIntent serves as
        // the show intent tied to the alarm clock entry.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pIntent), pIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Saves on every pause: a loaded note is updated only when it differs from the bf snapshot,
     * and a new memo is inserted only when it has a title or content. Since setMemoInsert turns
     * itemview_ds into 1 and fills the snapshot, a second pause takes the update path.
     */
    @Override
    protected void onPause() {
        String todo_title = xml_todo_title.getText().toString();
        String todo_content = xml_todo_content.getText().toString();

        if (itemview_ds == 1 || itemview_ds == 3) {
            if (!bfMemoColor.equals(memoColor) || bfMemoCategoryNo != memoCategoryNo || !bfMemoTitle.equals(todo_title) || !bfMemoContent.equals(todo_content)) {
                setMemoUdate();
            }
        } else {
            if (!todo_title.isEmpty() || !todo_content.isEmpty()) {
                setMemoInsert();
            }
        }

        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String passwordYN = "N";

        // Request code 100 with RESULT_OK closes the screen when the returned passwordYN is "N";
        // other results fall through to the superclass.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            passwordYN = data.getStringExtra("passwordYN");

            if (passwordYN.equals("N")) {
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads COLOR1 and COLOR2 from TB_SET_BSC and applies COLOR1 to the toolbar and COLOR2 to the
     * status bar; setting the status bar colour needs API 21 or later.
     */
    public void setTheme() {
        final DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor color1Cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        color1Cursor.moveToFirst();
        color1 = color1Cursor.getString(0);

        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);

        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }

    }

    /**
     * Builds a dialog listing the note's created, updated, last used and reminder times, each
     * formatted by Common.getTzdateYmdHm.
     */
    public void showDateInfo() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.note_dateinfo_dialog, null);
        LinearLayout xml_first_linearlayout = dialogView.findViewById(R.id.xml_first_linearlayout);
        TextView xml_reg_dtm_title = dialogView.findViewById(R.id.xml_reg_dtm_title);
        TextView xml_upd_dtm_title = dialogView.findViewById(R.id.xml_upd_dtm_title);
        TextView xml_use_dtm_title = dialogView.findViewById(R.id.xml_use_dtm_title);
        TextView xml_reminder_dtm_title = dialogView.findViewById(R.id.xml_reminder_dtm_title);
        TextView xml_reg_dtm = dialogView.findViewById(R.id.xml_reg_dtm);
        TextView xml_upd_dtm = dialogView.findViewById(R.id.xml_upd_dtm);
        TextView xml_use_dtm = dialogView.findViewById(R.id.xml_use_dtm);
        TextView xml_reminder_dtm = dialogView.findViewById(R.id.xml_reminder_dtm);
        Button xml_button_close = dialogView.findViewById(R.id.xml_button_close);

        xml_button_close.setBackgroundColor(Color.parseColor("#424242"));

        // A new shared memo has no row yet, so all three times show the current moment.
        if (itemview_ds == 2) {
            String tzdate = Common.getCurrentDateTime();

            memo_reg_dtm = tzdate;
            memo_upd_dtm = tzdate;
            memo_use_dtm = tzdate;
        }

        xml_reg_dtm.setText(Common.getTzdateYmdHm(memo_reg_dtm));
        xml_upd_dtm.setText(Common.getTzdateYmdHm(memo_upd_dtm));
        xml_use_dtm.setText(Common.getTzdateYmdHm(memo_use_dtm));

        // The reminder line shows a time only while memo_alarm_yn is "Y"; otherwise it shows a
        // dash.
        if (memo_alarm_yn.equals("Y")) {
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));
        } else {
            xml_reminder_dtm.setText("-");
        }

        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        dialog.show();

        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * The argument order here is the reverse of setTheme: colorVal2 colours the toolbar and
     * colorVal1 colours the status bar.
     */
    public void toolbarColorChange(String colorVal1, String colorVal2) {
        toolbar.setBackgroundColor(Color.parseColor(colorVal2));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(colorVal1));
        }
    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast, then cancels it after 500 ms through a Handler bound to the calling
     * thread's Looper, so it disappears sooner than LENGTH_SHORT would allow.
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

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * The view argument is not used; the input method toggles the keyboard for whatever window has
     * focus.
     */
    public void toggleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Turns the screen width from pixels into dp for an anchored adaptive banner, e.g. 1080 px at
     * density 2.625 gives 411.43, cut to 411 dp.
     */
    @NonNull
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Mutes or unmutes the music stream through the application context's AudioManager.
     */
    private void _unmuteSound() {
        AudioManager amanager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    private void _muteSound() {
        AudioManager amanager = (AudioManager) this.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /**
     * Marks every match of textToHighlight with a background span, restarting the search one
     * character after each match, so overlapping matches are also marked. For text "abcab" and
     * word "ab", the spans cover 0 to 2 and 3 to 5, then indexOf returns -1 and the loop stops.
     * setText runs after each match, so the last call shows all spans.
     */
    public void setHighLightedText(TextView tv, String textToHighlight) {
        //찾는단어 Highlight 처리
        String tvt = tv.getText().toString();
        int ofe = tvt.indexOf(textToHighlight, 0);

        Spannable wordtoSpan = new SpannableString(tv.getText());
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(textToHighlight, ofs);

            if (ofe == -1)
                break;
            else {
                wordtoSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#FFC03D")), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(wordtoSpan, TextView.BufferType.SPANNABLE);

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        toolbarRightMenu = menu;
        getMenuInflater().inflate(R.menu.recyclebin_note_menu, toolbarRightMenu);

        // Assumes the menu resource has at least two items, restore first and delete second;
        // getItem throws on a shorter menu.
        toolbarRightMenu.getItem(0).setIcon(R.drawable.ic_restore_24px);
        toolbarRightMenu.getItem(1).setIcon(R.drawable.ic_delete_forever_24px);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        // The connection opened above is closed in each branch before the method returns. The
        // dialog buttons run later, so they open their own connections.
        switch (menuItem.getItemId()) {

            case R.id.action_restore:

                final AlertDialog.Builder builderTrash = new AlertDialog.Builder(this);
                builderTrash.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int moveFolderRegSqno = memoCategoryNo;

                        DBHelper helper = new DBHelper(RecyclebinNoteMemoActivity.this);
                        SQLiteDatabase sdb = helper.getWritableDatabase();

                        // Counts folder rows that match the note's folder and are not marked
                        // deleted; zero means that folder can no longer hold the note.
                        Cursor cursor = sdb.rawQuery("SELECT COUNT(*) " +
                                " FROM TB_FOLDER_BSC A" +
                                " WHERE A.REG_SQNO = " + memoCategoryNo +
                                "   AND A.DEL_YN = 'N'", null);
                        cursor.moveToFirst();

                        // the original folder is gone, so restore into the fallback folder
                        if (cursor.getInt(0) == 0) {
                            moveFolderRegSqno = 3;
                        }
                        cursor.close();

                        // Restoring clears DEL_YN and writes the chosen folder, either the
                        // original one or the one picked above.
                        sdb.execSQL("UPDATE TB_NOTE_DTL" +
                                "   SET DEL_YN = 'N'" +
                                "     , FOLDER_REG_SQNO = " + moveFolderRegSqno +
                                " WHERE REG_SQNO = " + reg_sqno);

                        sdb.close();
                        // The update and close finish before onBackPressed leaves the screen,
                        // which triggers onPause and its own save check.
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
                db.close();
                break;

            case R.id.action_delete:

                final AlertDialog.Builder builderDel = new AlertDialog.Builder(this);
                builderDel.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DBHelper helper = new DBHelper(RecyclebinNoteMemoActivity.this);
                        SQLiteDatabase sdb = helper.getWritableDatabase();

                        // Removes the row itself rather than flagging it, so the note cannot be
                        // restored afterwards.
                        sdb.execSQL("DELETE FROM TB_NOTE_DTL" +
                                " WHERE REG_SQNO = " + reg_sqno);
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
                db.close();

                break;

            default:
                db.close();
                return false;
        }

        return true;
    }


    /**
     * Loads the note by reg_sqno, joined to its folder for the folder name, then fills the fields,
     * the bf snapshot and the reminder display. The row and its folder row must both exist;
     * otherwise the join returns nothing and the first getInt throws.
     */
    public void setListviewData() {
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, B.FOLDER_NAME," +
                " A.BF_FOLDER_REG_SQNO" +

                " , A.NOTE_TITLE, A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN" +

                " , A.PIN_YN" +
                " , A.LOCK_YN" +
                " , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM" +
                " FROM TB_NOTE_DTL A" +
                " , TB_FOLDER_BSC B" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND A.REG_SQNO = " + reg_sqno, null);
        cursor.moveToFirst();
        // The column indexes below follow the SELECT list order; adding or moving a column shifts
        // every index.
        cursor.getInt(0);
        viewpager_ds = cursor.getString(1);
        note_type = cursor.getString(2);
        ocu_dt = cursor.getString(3);
        String ocu_tm = cursor.getString(4);
        int folder_reg_sqno = cursor.getInt(5);
        String folder_name = cursor.getString(6);

        int bf_folder_reg_sqno = cursor.getInt(7);

        memo_todo_title = cursor.getString(8);
        memo_todo_content = cursor.getString(9);
        String color_no = cursor.getString(10);
        String chlst_complete_yn = cursor.getString(11);

        memo_pin_yn = cursor.getString(12);
        memo_lock_yn = cursor.getString(13);
        memo_alarm_yn = cursor.getString(14);
        String del_yn  = cursor.getString(15);

        memo_reg_dtm = cursor.getString(16);
        memo_upd_dtm = cursor.getString(17);
        memo_use_dtm = cursor.getString(18);
        String del_dtm = cursor.getString(19);
        memo_alarm_dtm = cursor.getString(20);
        cursor.close();

        // Opening the note stamps USE_DTM with the current time, separate from UPD_DTM, which only
        // real edits change.
        db.execSQL("UPDATE TB_NOTE_DTL" +
                "   SET USE_DTM = '" + Common.getCurrentDateTime() + "'" +

                " WHERE REG_SQNO = " + reg_sqno);

        db.close();
        // setMemoColor also loads color1 from the settings, which the future-reminder branch below
        // needs for its tint.
        setMemoColor(memoColor);

        // The snapshot is taken from the stored values, so onPause sees any edit made on this
        // screen as a change.
        bfMemoColor = color_no;
        bfMemoCategoryNo = folder_reg_sqno;
        bfMemoTitle = memo_todo_title;
        bfMemoContent = memo_todo_content;

        memoCategoryNo = folder_reg_sqno;
        memoColor = color_no;

        xml_todo_title.setText(memo_todo_title);
        xml_todo_content.setText(memo_todo_content);

        // Only "N" shows the empty checkbox; any other value of CHLST_COMPLETE_YN shows the
        // checked one.
        if (chlst_complete_yn.equals("N")) {
            xml_check_todo.setChecked(false);
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        } else {
            xml_check_todo.setChecked(true);
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
        }

        String currentDateTs = Common.getCurrentDateTime();

        // Both timestamps are parsed as longs and compared as numbers, so they must share one
        // digit layout. A reminder at or before now is greyed out, a later one is tinted with
        // color1, and the clear control is hidden in every case.
        if ((memo_alarm_yn.equals("Y")) && Long.parseLong(currentDateTs) >= Long.parseLong(memo_alarm_dtm)) {
            memo_alarm_yn = "Y";

            xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));

            xml_clear_layout.setVisibility(View.GONE);
            xml_clear_icon.setColorFilter(Color.parseColor("#6E6E6E"));
        } else if ((memo_alarm_yn.equals("Y")) && Long.parseLong(currentDateTs) < Long.parseLong(memo_alarm_dtm)) {
            memo_alarm_yn = "Y";

            xml_notifications_icon.setColorFilter(Color.parseColor(color1));
            xml_reminder_dtm.setTextColor(Color.parseColor(color1));
            xml_clear_icon.setColorFilter(Color.parseColor(color1));
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(memo_alarm_dtm));

            xml_clear_layout.setVisibility(View.GONE);
        } else {
            // Reached whenever the flag is not "Y"; it is normalised to "N" and the reminder text
            // is emptied.
            memo_alarm_yn = "N";

            xml_reminder_dtm.setText("");
            xml_clear_layout.setVisibility(View.GONE);

            xml_notifications_icon.setColorFilter(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setTextColor(Color.parseColor("#6E6E6E"));
            xml_reminder_dtm.setHintTextColor(Color.parseColor("#6E6E6E"));
        }

        if (viewpager_ds.equals("0")) {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(folder_name);
        } else {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            String ocu_tzdate = ocu_dt + "010101";
            xml_category_name.setText(Common.getTzdateYmd(ocu_tzdate, 4));
        }
    }

    /**
     * Writes the current title, content, color and folder to the row, with UPD_DTM and USE_DTM set
     * to now, then refreshes the snapshot so the next pause finds no difference.
     */
    public void setMemoUdate() {
        final DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();

        String memo_title = xml_todo_title.getText().toString();
        String memo_content = xml_todo_content.getText().toString();

        String currentDateTs = Common.getCurrentDateTime();

        // In view "0" the occurrence date moves to today on each save; in other views the loaded
        // ocu_dt is kept.
        if (viewpager_ds.equals("0")) {
            ocu_dt = Common.getCurrentDate();
        }

        // FOLDER_REG_SQNO and BF_FOLDER_REG_SQNO both receive the same folder number.
        db.execSQL("UPDATE TB_NOTE_DTL" +
                "   SET FOLDER_REG_SQNO = " + memoCategoryNo +
                "     , BF_FOLDER_REG_SQNO = " + memoCategoryNo +
                "     , NOTE_TITLE = ?" +
                "     , NOTE_CONTENT = ?" +
                "     , COLOR_NO = ?" +
                "     , OCU_DT = ?" +
                "     , UPD_DTM = ?" +
                "     , USE_DTM = ?" +
                " WHERE REG_SQNO = " + reg_sqno, new String[]{memo_title, memo_content, memoColor, ocu_dt, currentDateTs, currentDateTs});

        db.close();

        bfMemoColor = memoColor;
        bfMemoCategoryNo = memoCategoryNo;
        bfMemoTitle = memo_title;
        bfMemoContent = memo_content;
        memo_upd_dtm = currentDateTs;
        memo_use_dtm = currentDateTs;
        memo_todo_title = memo_title;
        memo_todo_content = memo_content;
    }

    /**
     * Inserts the shared memo as a new row with the pin, lock, alarm and deleted flags all 'N',
     * then adopts the new row's id and snapshot so later pauses update it.
     */
    public void setMemoInsert() {
        String ocu_tm = Common.getCurrentTime();
        String memo_title = xml_todo_title.getText().toString();
        String memo_content = xml_todo_content.getText().toString();
        String currentDateTs = Common.getCurrentDateTime();
        String checkboxYN = "";

        if (xml_check_todo.isChecked()) {
            checkboxYN = "Y";
        } else {
            checkboxYN = "N";
        }

        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The statement has 13 placeholders, matching the 13 strings bound in order, and four
        // literal 'N' values. The folder numbers are bound as strings, so CAST stores them as
        // INTEGER.
        db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO" +
                " , NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN" +

                " , PIN_YN" +
                " , LOCK_YN" +

                " , ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM)" +
                " VALUES (?,?,?,?,CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,?,?,'N','N','N','N',?,?,?)", new String[]{viewpager_ds, note_type, ocu_dt, ocu_tm, Integer.toString(memoCategoryNo), Integer.toString(memoCategoryNo),
                memo_title, memo_content, memoColor, checkboxYN, currentDateTs, currentDateTs, currentDateTs});

        itemview_ds = 1;

        // The largest REG_SQNO is read back as this memo's id, which assumes the row just inserted
        // holds the highest key.
        Cursor cursor2 = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
        cursor2.moveToFirst();
        reg_sqno = cursor2.getInt(0);
        cursor2.close();

        db.close();

        bfMemoColor = memoColor;
        bfMemoCategoryNo = memoCategoryNo;
        bfMemoTitle = memo_title;
        bfMemoContent = memo_content;
        memo_reg_dtm = currentDateTs;
        memo_upd_dtm = currentDateTs;
        memo_use_dtm = currentDateTs;
    }

    /**
     * Sets memoColor, using the SETTING_DEFAULT_COLOR setting when given the new-memo marker and
     * the argument otherwise. It also refreshes color1, then paints the views from
     * Common.memoBColor and Common.memoTColor and fixed greys, whatever memoColor is.
     */
    public void setMemoColor(String color) {
        DBHelper helper = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor color1Cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        color1Cursor.moveToFirst();
        color1 = color1Cursor.getString(0);
        color1Cursor.close();

        Cursor settingDefaultColorCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'", null);
        settingDefaultColorCursor.moveToFirst();
        String settingDefaultColor = settingDefaultColorCursor.getString(0);
        settingDefaultColorCursor.close();

        db.close();

        if (color.equals("신규메모")) {
            memoColor = settingDefaultColor;
        } else {
            memoColor = color;
        }

        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_category_name_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_todo_content_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_dtm_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        xml_todo_title.setTextColor(Color.parseColor(Common.memoTColor));
        xml_todo_content.setTextColor(Color.parseColor("#6E6E6E"));
        xml_todo_title.setHintTextColor(Color.parseColor("#A4A4A4"));
        xml_todo_content.setHintTextColor(Color.parseColor("#A4A4A4"));
        xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));

        xml_category_icon.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_calendar_icon.setColorFilter(Color.parseColor(Common.memoTColor));

        xml_checkbox.setColorFilter(Color.parseColor("#585858"));
        xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

    }



    /**
     * After a 500 ms sleep on its own thread, it turns off auto-linking on both fields and puts
     * back the movement method saved in onCreate, undoing the link mode set for loaded notes.
     */
    class DefaultMovementMethod extends Thread {

        @Override
        public void run() {
            SystemClock.sleep(500);

            xml_todo_title.setAutoLinkMask(0);
            xml_todo_title.setMovementMethod(defaultMovementMethod);
            xml_todo_content.setAutoLinkMask(0);
            xml_todo_content.setMovementMethod(defaultMovementMethod);
        }
    }
}
