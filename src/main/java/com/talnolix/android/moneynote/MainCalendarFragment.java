/*
 * Shows one month as a 42-cell calendar grid in one of two modes, picked each time by
 * MainActivity's moneyNoteDs: "M" shows daily income, expense and save sums with month totals, and
 * any other value shows per-day note counts with up to three previews. onCreateView binds the
 * views, reads the calendar sort setting, loads the banner ad and wires the tap, long-press and
 * insert listeners. onResume rebuilds the grid from SQLite through setCalendarMoney or
 * setCalendarNote. Those two methods fill arrayDay or arrayDayNote and refresh color1, which the
 * listeners and dialogs then read. Taps open an entry activity, a day activity or a note-type
 * dialog for the cell's date.
 */
package com.talnolix.android.moneynote;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MainCalendarFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Month summary views. Each label and its value TextView open the same list activity, so both
     * halves of a pair must stay in step.
     */
    TextView xml_basym, xml_inc_sum_lbl, xml_inc_sum, xml_exp_sum_lbl, xml_exp_sum, xml_save_sum_lbl, xml_save_sum;
    /**
     * Weekday header cells, named by their position in the layout and not by the day they show.
     * setCalendarMoney and setCalendarNote relabel them for the chosen week start. When the week
     * starts on the second day, for example, xml_dow_sun shows value_day_week2.
     */
    TextView xml_dow_sun, xml_dow_mon, xml_dow_tue, xml_dow_wed, xml_dow_thu, xml_dow_fri, xml_dow_sat;
    LinearLayout xml_sum_layout;
    RelativeLayout xml_insert_btn_layout;
    ImageView xml_insert_btn, xml_line_3;
    private AdView adView;
    GridView xml_gridview;
    /**
     * Cells for money mode. The list is cleared and refilled in place by setCalendarMoney, and
     * after each refresh it holds exactly 42 entries for a mapped week start.
     */
    ArrayList<TdsDay> arrayDay;
    /**
     * Cells for note mode, built by setCalendarNote the same way as arrayDay, with note counts and
     * previews in place of sums.
     */
    ArrayList<TdsDayNote> arrayDayNote;
    MainCalendarFragmentAdapter mainCalendarFragmentAdapter;
    MainCalendarFragmentAdapterNote mainCalendarFragmentAdapterNote;

    View xml_rootview;
    TextView xml_no_data;
    int listviewPosition = 0;
    /**
     * Month being shown, as the prefix of every OCU_DT in the queries. A day's date is this value
     * plus a two-digit day, and "01" is appended to get the first of the month.
     */
    String whereBasYm;
    /**
     * COLOR1 setting, re-read on every grid rebuild. It tints the insert button and is passed to
     * both adapters and to every note-add dialog.
     */
    String color1;
    String strDisplayCountry, strCountry, strLanguage;

    /**
     * Reassigned to a new dialog on each use by the tap, long-press and insert handlers. Only the
     * latest instance is kept.
     */
    MainListNoteAddDialog mainListNoteAddDialog;
    CommonYmDialog commonYmDialog;
    /**
     * Calendar preview sort key. It starts as "0" and is overwritten from TB_SET_BSC in
     * onCreateView, so a changed setting is picked up when the view is created, not on each
     * onResume.
     */
    String orderbySortNoCalendar = "0";

    public MainCalendarFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container. Attaching it here as well would add it twice.
        xml_rootview = inflater.inflate(R.layout.main_calendar_fragment, container, false);
        xml_basym = xml_rootview.findViewById(R.id.xml_basym);
        xml_no_data = xml_rootview.findViewById(R.id.xml_no_data);
        xml_inc_sum_lbl = xml_rootview.findViewById(R.id.xml_inc_sum_lbl);
        xml_inc_sum = xml_rootview.findViewById(R.id.xml_inc_sum);
        xml_exp_sum_lbl = xml_rootview.findViewById(R.id.xml_exp_sum_lbl);
        xml_exp_sum = xml_rootview.findViewById(R.id.xml_exp_sum);
        xml_save_sum_lbl = xml_rootview.findViewById(R.id.xml_save_sum_lbl);
        xml_save_sum = xml_rootview.findViewById(R.id.xml_save_sum);

        xml_gridview = xml_rootview.findViewById(R.id.xml_gridview);
        xml_dow_sun = xml_rootview.findViewById(R.id.xml_dow_sun);
        xml_dow_mon = xml_rootview.findViewById(R.id.xml_dow_mon);
        xml_dow_tue = xml_rootview.findViewById(R.id.xml_dow_tue);
        xml_dow_wed = xml_rootview.findViewById(R.id.xml_dow_wed);
        xml_dow_thu = xml_rootview.findViewById(R.id.xml_dow_thu);
        xml_dow_fri = xml_rootview.findViewById(R.id.xml_dow_fri);
        xml_dow_sat = xml_rootview.findViewById(R.id.xml_dow_sat);

        xml_insert_btn_layout = xml_rootview.findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = xml_rootview.findViewById(R.id.xml_insert_btn);

        xml_sum_layout = xml_rootview.findViewById(R.id.xml_sum_layout);
        xml_line_3 = xml_rootview.findViewById(R.id.xml_line_3);

        // db
        DBHelper helper;
        SQLiteDatabase db;
        helper = new DBHelper(getContext());
        // A helper and database are opened locally and closed after the single settings read. Each
        // later query path opens its own connection the same way.
        db = helper.getWritableDatabase();

        // get DefaultSortCalendar Start
        Cursor cursorSortNoCalendar = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT_CALENDAR'", null);
        // Requires a SETTING_DEFAULT_SORT_CALENDAR row to exist. On an empty cursor, moveToFirst
        // returns false and getString(0) throws.
        cursorSortNoCalendar.moveToFirst();

        orderbySortNoCalendar = cursorSortNoCalendar.getString(0);
        cursorSortNoCalendar.close();
        // get DefaultSortCalendar End

        db.close();

        // [AdView Source] Start ==============================================
        // [AdView Inflate]
        adView = new AdView(getContext());
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // [AdView find Resource]
        adView = (AdView) xml_rootview.findViewById(R.id.adView);

        // [AdView Load]
        AdRequest adRequest = new AdRequest.Builder().build();
        // adView was reassigned above to the view found in the layout, so this request loads into
        // the on-screen banner.
        adView.loadAd(adRequest);
        // [AdView Source] End ================================================

        // init
        arrayDay = new ArrayList<TdsDay>();
        arrayDayNote = new ArrayList<TdsDayNote>();

        // Starts on the current month. Only the label is set here; the grid is built later by
        // onResume, which reads whereBasYm.
        whereBasYm = Common.getCurrentMonth();

        // Now YearMonth
        setBasYm(whereBasYm);

        // inc sum pressed ------------------------------------------------------------------------------------------------------------------------------------
        xml_inc_sum_lbl.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iei_ds "I" asks the list activity for income rows. whereBasYm is read when the
                // click happens, so the month shown at that moment is passed.
                Intent iei_main_intent = new Intent(getContext(), MainListSubieiActivity.class);
                iei_main_intent.putExtra("iei_ds", "I");
                iei_main_intent.putExtra("bas_ym", whereBasYm);
                startActivity(iei_main_intent);
            }
        });

        xml_inc_sum.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target and extras as the income label, so tapping either the label or the
                // amount behaves identically.
                Intent iei_main_intent = new Intent(getContext(), MainListSubieiActivity.class);
                iei_main_intent.putExtra("iei_ds", "I");
                iei_main_intent.putExtra("bas_ym", whereBasYm);
                startActivity(iei_main_intent);
            }
        });

        // exp_sum_pressed -----------------------------------------------------------------------------------------------------------------------------------
        xml_exp_sum_lbl.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iei_main_intent = new Intent(getContext(), MainListSubieiActivity.class);
                // iei_ds "E" selects expense rows for the shown month.
                iei_main_intent.putExtra("iei_ds", "E");
                iei_main_intent.putExtra("bas_ym", whereBasYm);
                startActivity(iei_main_intent);
            }
        });

        xml_exp_sum.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iei_main_intent = new Intent(getContext(), MainListSubieiActivity.class);
                // Same as the expense label handler, keeping the label and amount pair consistent.
                iei_main_intent.putExtra("iei_ds", "E");
                iei_main_intent.putExtra("bas_ym", whereBasYm);
                startActivity(iei_main_intent);
            }
        });

        // save_sum_pressed ----------------------------------------------------------------------------------------------------------------------------------
        xml_save_sum_lbl.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iei_main_intent = new Intent(getContext(), MainListSubieiActivity.class);
                // "ALL" backs the third figure. In setCalendarMoney that figure is income minus
                // expense, so the list is asked for every row of the month.
                iei_main_intent.putExtra("iei_ds", "ALL");
                iei_main_intent.putExtra("bas_ym", whereBasYm);
                startActivity(iei_main_intent);
            }
        });

        xml_save_sum.setOnClickListener(new TextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iei_main_intent = new Intent(getContext(), MainListSubieiActivity.class);
                // Mirrors the handler on xml_save_sum_lbl.
                iei_main_intent.putExtra("iei_ds", "ALL");
                iei_main_intent.putExtra("bas_ym", whereBasYm);
                startActivity(iei_main_intent);
            }
        });

        // gridview onItemClickListener ----------------------------------------------------------------------------------------------------------------------
        xml_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Mode is read from MainActivity.mContext on each tap. This relies on that static
                // holding a MainActivity, since the cast fails on anything else.
                String moneyNoteDs = ((MainActivity) MainActivity.mContext).moneyNoteDs;
                if (moneyNoteDs.equals("M")) {
                    // The cell's type depends on which adapter onResume last set. TdsDay is only
                    // correct while the mode still matches the one used for the last rebuild.
                    TdsDay reg = (TdsDay) parent.getItemAtPosition(position);
                    if (reg == null){
                        return;
                    }

                    // Leading and trailing cells from the neighbouring months have in_month false
                    // and ignore taps. Their ocu_dt would not name a day of this month.
                    if (!reg.get_in_month()) {
                        return;
                    }

                    Intent intent = new Intent();
                    // An empty day opens entry input for that date with itemview_ds 2. A day whose
                    // income, expense or save sum is nonzero opens the day activity with
                    // itemview_ds 1. For example, a day with only a saving still counts as having
                    // data.
                    if (reg.get_dt_inc_sum() == 0.0 && reg.get_dt_exp_sum() == 0.0 && reg.get_dt_save_sum() == 0.0) {
                        intent = new Intent(getActivity(), IedtInputActivity.class);
                        intent.putExtra("itemview_ds", 2);
                        intent.putExtra("ocu_dt", reg.get_ocu_dt());
                    } else {
                        intent = new Intent(getActivity(), MainCalendarDayActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("ocu_dt", reg.get_ocu_dt());
                    }
                    startActivity(intent);
                } else {
                    // Note mode uses TdsDayNote cells from arrayDayNote, with the same guards for
                    // null and out-of-month cells.
                    TdsDayNote reg = (TdsDayNote) parent.getItemAtPosition(position);
                    if (reg == null){
                        return;
                    }

                    if (!reg.get_in_month()) {
                        return;
                    }

                    DBHelper helper;
                    SQLiteDatabase db;
                    helper = new DBHelper(getContext());
                    // A fresh connection per tap means the count reflects notes saved since the
                    // grid was last built. It is closed before any activity or dialog opens.
                    db = helper.getWritableDatabase();

                    // Counts the date's undeleted notes with VIEWPAGER_DS '1'. A nonzero count
                    // opens the day's note list; zero opens the add dialog.
                    Cursor cursorCalendarMemoYn = db.rawQuery("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE OCU_DT = ? AND VIEWPAGER_DS = '1' AND DEL_YN = 'N'", new String[]{reg.get_ocu_dt()});
                    cursorCalendarMemoYn.moveToFirst();
                    int isExistsMemo = cursorCalendarMemoYn.getInt(0);
                    cursorCalendarMemoYn.close();

                    db.close();

                    if (isExistsMemo > 0) {
                        // 메모가 있는경우 => 목록 열기
                        Intent mainCalendarIntent = new Intent(getContext(), MainCalendarDayActivityNote.class);
                        mainCalendarIntent.putExtra("whereBasDt", reg.get_ocu_dt());
                        startActivity(mainCalendarIntent);
                    } else {
                        // 메모가 없는경우 => 입력 선택폼 Show
                        mainListNoteAddDialog = new MainListNoteAddDialog(getContext()
                                , "2"
                                , color1
                                , new MainListNoteAddDialog.MainAddDialogListener() {
                            // Choice numbers map as follows: 1 opens a memo, 2 a checklist, 3 a
                            // diary. Any other value does nothing.
                            @Override
                            public void mainAddDialogEvent(int choiceNo) {
                                // 선택한 항목 처리하기
                                if (choiceNo == 1) {
                                    // 메모
                                    Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                    // These are the extras this file sends for a note started from
                                    // the calendar: reg_sqno 0, viewpager_ds "1" and no lock. Only
                                    // ocu_dt differs between the tap, long-press and insert paths.
                                    intent.putExtra("itemview_ds", 2);
                                    intent.putExtra("reg_sqno", 0);
                                    intent.putExtra("viewpager_ds", "1");
                                    // note_type "1" tells NoteMemoActivity which of its two uses
                                    // is wanted. Choice 3 reuses the same activity with note_type
                                    // "3".
                                    intent.putExtra("note_type", "1");
                                    intent.putExtra("folder_note_lock_yn", "N");
                                    intent.putExtra("passNotificationLock", "N");
                                    intent.putExtra("ocu_dt", reg.get_ocu_dt());
                                    intent.putExtra("search_word", "");
                                    intent.putExtra("memoCategoryNo", 2);
                                    startActivity(intent);
                                } else if (choiceNo == 2) {
                                    // 체크리스트
                                    Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                                    // The checklist screen gets no note_type. It takes
                                    // checklist_reg_sqno and memoFolderNo where the memo screen
                                    // takes memoCategoryNo.
                                    intent.putExtra("itemview_ds", 2);
                                    intent.putExtra("reg_sqno", 0);
                                    intent.putExtra("viewpager_ds", "1");
                                    intent.putExtra("folder_note_lock_yn", "N");
                                    intent.putExtra("passNotificationLock", "N");
                                    intent.putExtra("ocu_dt", reg.get_ocu_dt());
                                    intent.putExtra("search_word", "");
                                    intent.putExtra("checklist_reg_sqno", 0);
                                    intent.putExtra("memoFolderNo", 2);
                                    startActivity(intent);
                                } else if (choiceNo == 3) {
                                    // 일기
                                    Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                    intent.putExtra("itemview_ds", 2);
                                    intent.putExtra("reg_sqno", 0);
                                    intent.putExtra("viewpager_ds", "1");
                                    // Identical to choice 1 except for note_type "3", so the diary
                                    // and memo flows share NoteMemoActivity.
                                    intent.putExtra("note_type", "3");
                                    intent.putExtra("folder_note_lock_yn", "N");
                                    intent.putExtra("passNotificationLock", "N");
                                    intent.putExtra("ocu_dt", reg.get_ocu_dt());
                                    intent.putExtra("search_word", "");
                                    intent.putExtra("memoCategoryNo", 2);
                                    startActivity(intent);
                                }
                            }
                        });
                        // The dialog reports the pick through mainAddDialogEvent, and the chosen
                        // activity starts from there.
                        mainListNoteAddDialog.show();
                    }
                }
            }
        });

        // gridview onItemLongClickListener ------------------------------------------------------------------------------------------------------------------
        xml_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
                // Long press reads the mode the same way as a tap and relies on the same
                // MainActivity cast.
                String moneyNoteDs = ((MainActivity) MainActivity.mContext).moneyNoteDs;
                if (moneyNoteDs.equals("M")) {
                    TdsDay reg = (TdsDay) parent.getItemAtPosition(position);
                    if (reg == null){
                        // Returning true even for ignored cells consumes the long press, so the
                        // grid does not also deliver a normal click for it.
                        return true;
                    }

                    if (!reg.get_in_month()) {
                        return true;
                    }

                    // Unlike a tap, a long press in money mode always opens entry input for the
                    // date, even when the day already has sums. This lets a user add to a busy day
                    // directly.
                    Intent intent = new Intent(getActivity(), IedtInputActivity.class);
                    intent.putExtra("itemview_ds", 2);
                    intent.putExtra("ocu_dt", reg.get_ocu_dt());
                    startActivity(intent);
                } else {
                    TdsDayNote reg = (TdsDayNote) parent.getItemAtPosition(position);
                    if (reg == null){
                        return true;
                    }

                    if (!reg.get_in_month()) {
                        return true;
                    }

                    // In note mode a long press always shows the add dialog and skips the
                    // TB_NOTE_DTL count that a tap performs. It can start a new note on a day that
                    // already has notes.
                    mainListNoteAddDialog = new MainListNoteAddDialog(getContext()
                            , "2"
                            , color1
                            , new MainListNoteAddDialog.MainAddDialogListener() {
                        @Override
                        public void mainAddDialogEvent(int choiceNo) {
                            // 선택한 항목 처리하기
                            if (choiceNo == 1) {
                                // 메모
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", reg.get_ocu_dt());
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoCategoryNo", 2);
                                startActivity(intent);
                            } else if (choiceNo == 2) {
                                // 체크리스트
                                Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", reg.get_ocu_dt());
                                intent.putExtra("search_word", "");
                                intent.putExtra("checklist_reg_sqno", 0);
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            } else if (choiceNo == 3) {
                                // 일기
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "3");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", reg.get_ocu_dt());
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoCategoryNo", 2);
                                startActivity(intent);
                            }
                        }
                    });
                    mainListNoteAddDialog.show();
                }
                // True marks the long press as handled in both modes.
                return true;
            }
        });

        // insert btn pressed --------------------------------------------------------------------------------------------------------------------------------
        xml_insert_btn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating insert button follows the same mode switch as the grid.
                String moneyNoteDs = ((MainActivity) MainActivity.mContext).moneyNoteDs;
                if (moneyNoteDs.equals("M")) {
                    Intent intent = new Intent(getActivity(), IedtInputActivity.class);
                    intent.putExtra("itemview_ds", 2);
                    // Uses today's date from Common.getCurrentDate, not whereBasYm. An entry added
                    // while browsing another month is still dated today.
                    intent.putExtra("ocu_dt", Common.getCurrentDate());
                    startActivity(intent);
                } else {
                    // Same dialog and choice mapping as the grid handlers. Each choice passes
                    // Common.getCurrentDate as ocu_dt.
                    mainListNoteAddDialog = new MainListNoteAddDialog(getContext()
                            , "2"
                            , color1
                            , new MainListNoteAddDialog.MainAddDialogListener() {
                        @Override
                        public void mainAddDialogEvent(int choiceNo) {
                            // 선택한 항목 처리하기
                            if (choiceNo == 1) {
                                // 메모
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", Common.getCurrentDate());
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoCategoryNo", 2);
                                startActivity(intent);
                            } else if (choiceNo == 2) {
                                // 체크리스트
                                Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", Common.getCurrentDate());
                                intent.putExtra("search_word", "");
                                intent.putExtra("checklist_reg_sqno", 0);
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            } else if (choiceNo == 3) {
                                // 일기
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "3");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", Common.getCurrentDate());
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoCategoryNo", 2);
                                startActivity(intent);
                            }
                        }
                    });
                    mainListNoteAddDialog.show();
                }
            }
        });

        // The listeners are attached but the grid has no adapter yet. onResume supplies it after
        // this view is returned.
        return xml_rootview;
    }

    @Override
    public void onResume() {
        // The grid is rebuilt on every resume, so returning from an input, list or note activity
        // shows fresh sums and notes.
        super.onResume();

        Configuration config = getResources().getConfiguration();
        // The locale parts are taken from the current configuration. Common.setCurrentLocale gets
        // the whole Locale before any amount or date is formatted in the rebuild below.
        Locale currentLocale = config.locale;
        strDisplayCountry = currentLocale.getDisplayCountry();
        strCountry = currentLocale.getCountry();
        strLanguage = currentLocale.getLanguage();

        Common.setCurrentLocale(currentLocale);

        // The mode is re-read each time. Switching modes in MainActivity and resuming replaces the
        // adapter with the other cell type.
        String moneyNoteDs = ((MainActivity) MainActivity.mContext).moneyNoteDs;
        if (moneyNoteDs.equals("M")) {
            setCalendarMoney();
        } else {
            setCalendarNote();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }

    public void setBasYm(String p_basYm) {
        // Sets only the header text, via Common.getTzdateYm. It does not change whereBasYm or
        // rebuild the grid, so a caller moving to another month must set whereBasYm and refresh as
        // well.
        xml_basym.setText(Common.getTzdateYm(p_basYm));
    }

    public void setCalendarMoney() {
        // Both Common calls run before any amount below is formatted by
        // fromNumToCurrencyFormatStr.
        Common.getCurrency(getContext());
        Common.getDecimalSeparator(getContext());

        Calendar oCalendar = Calendar.getInstance();
        // The calendar is set to day 01 of whereBasYm. DAY_OF_WEEK then gives the weekday of the
        // first cell of the month, and getActualMaximum(DATE) gives the month length.
        oCalendar.setTime(Common.getDateFromStr(whereBasYm + "01"));

        double dt_inc_sum = 0.0;
        double dt_exp_sum = 0.0;
        double dt_save_sum = 0.0;

        DBHelper helper;
        SQLiteDatabase db;
        helper = new DBHelper(getContext());
        db = helper.getWritableDatabase();

        String sql = "";

        // get Color ---------------------------------------------------------------------------------------------------------------------------
        Cursor cursorColor1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        // Like the sort setting, this requires a COLOR1 row. Color.parseColor throws
        // IllegalArgumentException if the stored text is not a colour it accepts.
        cursorColor1.moveToFirst();
        color1 = cursorColor1.getString(0);
        cursorColor1.close();

        // insert_btn
        xml_insert_btn.setColorFilter(Color.parseColor(color1));

        // get Month Total & list --------------------------------------------------------------------------------------------------------------
        sql = ""
                + "SELECT SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM" + "\n"
                + "     , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM" + "\n"
                + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS IEI_SUM" + "\n"
                + "  FROM TB_INC_EXP_DTL" + "\n"
                + " WHERE OCU_DT LIKE ?";

        // LIKE with whereBasYm + "%" matches every OCU_DT that starts with the month prefix. With
        // no GROUP BY, the aggregate query returns exactly one row even for an empty month, so
        // moveToFirst lands on it.
        Cursor cursorSum = db.rawQuery(sql, new String[] {whereBasYm + "%"});
        cursorSum.moveToFirst();

        dt_inc_sum = cursorSum.getDouble(0);
        xml_inc_sum.setText(Common.fromNumToCurrencyFormatStr(dt_inc_sum));

        dt_exp_sum = cursorSum.getDouble(1);
        xml_exp_sum.setText(Common.fromNumToCurrencyFormatStr(dt_exp_sum));

        // The third figure is the month's income minus its expense, taken from IEI_SUM. It does
        // not use the 'S' rows. For example, 500 income and 320 expense show 180.
        dt_save_sum = cursorSum.getDouble(2);
        cursorSum.close();
        xml_save_sum.setText(Common.fromNumToCurrencyFormatStr(dt_save_sum));

        // get day list --------------------------------------------------------------------------------------------------------------------------------------
        sql = ""
                + "SELECT OCU_DT" + "\n"
                + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM" + "\n"
                + "     , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM" + "\n"
                + "     , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM" + "\n"
                + "  FROM TB_INC_EXP_DTL" + "\n"
                + " WHERE OCU_DT LIKE ?" + "\n"
                + " GROUP BY OCU_DT" + "\n"
                + " ORDER BY OCU_DT";

        // Per-day sums, one row per OCU_DT that has entries, in ascending date order. Unlike the
        // month total, the third column sums only IEI_DS 'S' rows.
        Cursor cursorDayList = db.rawQuery(sql, new String[]{whereBasYm + "%"});

        ArrayList<TdsDay> arraylistDayList = new ArrayList<TdsDay>();

        while (cursorDayList.moveToNext()) {
            // set_day is left empty here. These rows only carry sums into the merge below, which
            // builds the real cells with their own day numbers.
            TdsDay reg = new TdsDay();
            reg.set_day("");
            reg.set_in_month(true);
            reg.set_ocu_dt(cursorDayList.getString(0));
            reg.set_dt_inc_sum(cursorDayList.getDouble(1));
            reg.set_dt_exp_sum(cursorDayList.getDouble(2));
            reg.set_dt_save_sum(cursorDayList.getDouble(3));

            arraylistDayList.add(reg);
        }

        // Get Day Memo List ---------------------------------------------------------------------------------------------------------------------------------

        sql = ""
                + "SELECT OCU_DT" + "\n"
                + "     , MAX(NOTE_TITLE) AS MEMO" + "\n"
                + "  FROM TB_NOTE_DTL" + "\n"
                + " WHERE VIEWPAGER_DS = '1'" + "\n"
                + "   AND DEL_YN = 'N'" + "\n"
                + "   AND OCU_DT LIKE ?" + "\n"
                + " GROUP BY OCU_DT" + "\n"
                + " ORDER BY OCU_DT";

        // One row per date that has at least one undeleted note with VIEWPAGER_DS '1'. Only
        // whether a date appears is used below; the MAX(NOTE_TITLE) text is never copied to a
        // cell.
        Cursor cursorDayMemoList = db.rawQuery(sql, new String[]{whereBasYm + "%"});

        ArrayList<TdsDayTopMNIcon> arraylistDayMemoList = new ArrayList<TdsDayTopMNIcon>();

        while (cursorDayMemoList.moveToNext()) {
            TdsDayTopMNIcon reg = new TdsDayTopMNIcon();
            reg.set_ocu_dt(cursorDayMemoList.getString(0));
            reg.set_memo(cursorDayMemoList.getString(1));

            arraylistDayMemoList.add(reg);
        }
        // Both lists are fully read before the cursors close, so the merge works from memory.
        cursorDayMemoList.close();

        cursorDayList.close();

        // main calendar
        arrayDay.clear();

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the week-start codes
        // below use the same numbering.
        int intDayNoStartMonth = oCalendar.get(Calendar.DAY_OF_WEEK);
        int intLastDate = oCalendar.getActualMaximum(Calendar.DATE);
        // 9 stays only if Common.weekStartDay is not "0", "1" or "2". In that case no header
        // branch runs, and the headers keep their previous text.
        int intWeekStartDay = 9;

        Common.getWeekStartDay(getContext());
        // Maps the stored setting to a Calendar weekday number: "0" gives 1 (Sunday), "1" gives 2
        // (Monday), "2" gives 7 (Saturday).
        if (Common.weekStartDay.equals("0")) {
            intWeekStartDay = 1;
        } else if (Common.weekStartDay.equals("1")) {
            intWeekStartDay = 2;
        } else if (Common.weekStartDay.equals("2")) {
            intWeekStartDay = 7;
        }

        // Each branch rotates the seven labels so the first header cell shows the chosen first
        // day. Week1 and week7 keep their own colours wherever they land. For example, with a
        // Monday start the week1 colour moves to the last column.
        if (intWeekStartDay == 1) {
            xml_dow_sun.setText(getString(R.string.value_day_week1));
            xml_dow_mon.setText(getString(R.string.value_day_week2));
            xml_dow_tue.setText(getString(R.string.value_day_week3));
            xml_dow_wed.setText(getString(R.string.value_day_week4));
            xml_dow_thu.setText(getString(R.string.value_day_week5));
            xml_dow_fri.setText(getString(R.string.value_day_week6));
            xml_dow_sat.setText(getString(R.string.value_day_week7));

            xml_dow_sun.setTextColor(Color.parseColor("#EA4335"));
            xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_sat.setTextColor(Color.parseColor("#4285F4"));
        } else if (intWeekStartDay == 2) {
            xml_dow_sun.setText(getString(R.string.value_day_week2));
            xml_dow_mon.setText(getString(R.string.value_day_week3));
            xml_dow_tue.setText(getString(R.string.value_day_week4));
            xml_dow_wed.setText(getString(R.string.value_day_week5));
            xml_dow_thu.setText(getString(R.string.value_day_week6));
            xml_dow_fri.setText(getString(R.string.value_day_week7));
            xml_dow_sat.setText(getString(R.string.value_day_week1));

            xml_dow_sun.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#4285F4"));
            xml_dow_sat.setTextColor(Color.parseColor("#EA4335"));
        } else if (intWeekStartDay == 7) {
            xml_dow_sun.setText(getString(R.string.value_day_week7));
            xml_dow_mon.setText(getString(R.string.value_day_week1));
            xml_dow_tue.setText(getString(R.string.value_day_week2));
            xml_dow_wed.setText(getString(R.string.value_day_week3));
            xml_dow_thu.setText(getString(R.string.value_day_week4));
            xml_dow_fri.setText(getString(R.string.value_day_week5));
            xml_dow_sat.setText(getString(R.string.value_day_week6));

            xml_dow_sun.setTextColor(Color.parseColor("#4285F4"));
            xml_dow_mon.setTextColor(Color.parseColor("#EA4335"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_sat.setTextColor(Color.parseColor("#2A2A2A"));
        }

        // number of leading cells taken by the previous month
        int intStrStartMonth = (intDayNoStartMonth + (7 - intWeekStartDay)) % 7;
        // The grid always holds 42 cells, six rows of seven. If the month starts on a Wednesday
        // (4) with a Monday start (2), the leading count is (4 + 5) % 7 = 2. For a 31-day month,
        // intLogicEndDate is 42 - 2 - 31 + 1 = 10, so the trailing loop adds days 1 to 9.
        int intLogicEndDate = 42 - intStrStartMonth - intLastDate + 1;

        oCalendar.add(Calendar.MONTH, -1);
        // First day number shown from the previous month. If that month has 30 days and two
        // leading cells are needed, the cells show 29 and 30. The calendar is stepped back one
        // month and then forward again, so it ends on the first of this month.
        int intDayNoStartPrevMonth = oCalendar.getActualMaximum(Calendar.DATE) - (intStrStartMonth - 1);
        oCalendar.add(Calendar.MONTH, 1);

        // Previous month date
        for (int xi = 0; xi < intStrStartMonth; xi++) {
            // Leading cells get real day numbers but in_month false, zero sums and ocu_dt
            // "00010101". That date never equals any whereBasYm day, and the click handlers skip
            // these cells before using it.
            TdsDay reg = new TdsDay();
            reg.set_day(Integer.toString(intDayNoStartPrevMonth + xi));
            reg.set_in_month(false);
            reg.set_ocu_dt("00010101");
            reg.set_dt_inc_sum(0.0);
            reg.set_dt_exp_sum(0.0);
            reg.set_dt_save_sum(0.0);
            reg.set_memo_yn("N");
            reg.set_year_month("000101");

            arrayDay.add(reg);
        }

        // Now month date
        int intBasDayListCnt = arraylistDayList.size();
        // Merges the ascending query rows with days 1 to intLastDate using one moving index per
        // list. This relies on ORDER BY OCU_DT and on each OCU_DT being whereBasYm plus a
        // two-digit day. The index only advances on an exact match.
        TdsDay regDayList = new TdsDay();
        boolean isEmptyDayList = true;

        if (intBasDayListCnt != 0){
            isEmptyDayList = false;
            regDayList = arraylistDayList.get(0);
        }

        int intBasDayMemoListCnt = arraylistDayMemoList.size();
        TdsDayTopMNIcon regDayMemoList = new TdsDayTopMNIcon();
        boolean isEmptyDayMemoList = true;

        if (intBasDayMemoListCnt != 0){
            isEmptyDayMemoList = false;
            regDayMemoList = arraylistDayMemoList.get(0);
        }
        
        // Indexes of the next unmatched row in arraylistDayList and arraylistDayMemoList.
        int intDayListCnt = 0;
        int intDayMemoListCnt = 0;

        // One cell per day of the month. Every day gets a cell, whether or not it has rows.
        for (int xi = 1; xi <= intLastDate; xi++) {
            TdsDay reg = new TdsDay();
            reg.set_day(Integer.toString(xi));
            reg.set_in_month(true);

            if (isEmptyDayList == false) {
                // existData ------------------------------------------------------------------------------------------------------------------------------------------------
                if (regDayList.get_ocu_dt().equals(whereBasYm + String.format("%02d", xi))) {
                    // The day matches the pending query row, so the cell copies that row's date
                    // and sums. For example, with rows for days 03 and 05, day 03 copies the first
                    // row and the index moves on to the day-05 row.
                    reg.set_ocu_dt(regDayList.get_ocu_dt());
                    reg.set_dt_inc_sum(regDayList.get_dt_inc_sum());
                    reg.set_dt_exp_sum(regDayList.get_dt_exp_sum());
                    reg.set_dt_save_sum(regDayList.get_dt_save_sum());

                    intDayListCnt++;
                    // After the last row is used, the index stops moving. The remaining days then
                    // fail the equality test and fall to the zero branch.
                    if (intDayListCnt < intBasDayListCnt){
                        regDayList = arraylistDayList.get(intDayListCnt);
                    }
                } else {
                    // A day with no row gets its own date and zero sums. A tap then sees all three
                    // sums as zero and opens entry input.
                    reg.set_ocu_dt(whereBasYm + String.format("%02d", xi));
                    reg.set_dt_inc_sum(0.0);
                    reg.set_dt_exp_sum(0.0);
                    reg.set_dt_save_sum(0.0);
                }
            } else {
                // noData ---------------------------------------------------------------------------------------------------------------------------------------------------
                reg.set_ocu_dt(whereBasYm + String.format("%02d", xi));
                reg.set_dt_inc_sum(0.0);
                reg.set_dt_exp_sum(0.0);
                reg.set_dt_save_sum(0.0);
            }

            // Same moving-index merge against the memo dates, giving memo_yn "Y" or "N" for each
            // day.
            if (isEmptyDayMemoList == false) {
                // existData ------------------------------------------------------------------------------------------------------------------------------------------------
                if (regDayMemoList.get_ocu_dt().equals(whereBasYm + String.format("%02d", xi))) {
                    reg.set_memo_yn("Y");

                    intDayMemoListCnt++;
                    if (intDayMemoListCnt < intBasDayMemoListCnt){
                        regDayMemoList = arraylistDayMemoList.get(intDayMemoListCnt);
                    }
                } else {
                    reg.set_memo_yn("N");
                }
            } else {
                // noData ---------------------------------------------------------------------------------------------------------------------------------------------------
                reg.set_memo_yn("N");
            }

            // Only in-month cells get whereBasYm as year_month.
            reg.set_year_month(whereBasYm);
            arrayDay.add(reg);
        }

        // Next month date
        for (int xi = 1; xi < intLogicEndDate; xi++) {
            // Trailing cells from the next month are numbered from 1 and filled so the total
            // reaches 42. They get the same values as leading cells, except for year_month.
            TdsDay reg = new TdsDay();
            reg.set_day(Integer.toString(xi));
            reg.set_in_month(false);
            reg.set_ocu_dt("00010101");
            reg.set_dt_inc_sum(0.0);
            reg.set_dt_exp_sum(0.0);
            reg.set_dt_save_sum(0.0);
            reg.set_memo_yn("N");
            reg.set_year_month("00010101");
            arrayDay.add(reg);
        }

        // xml_gridview
        mainCalendarFragmentAdapter = new MainCalendarFragmentAdapter(getContext(), R.layout.main_calendar_fragment_gridview, arrayDay, xml_gridview, color1, intWeekStartDay);
        xml_gridview.setAdapter(mainCalendarFragmentAdapter);

        // Every cursor in this method is closed before the database is.
        db.close();
    }

    public void setCalendarNote() {
        Calendar oCalendar = Calendar.getInstance();
        // Note mode anchors on the first of whereBasYm the same way money mode does.
        oCalendar.setTime(Common.getDateFromStr(whereBasYm + "01"));

        DBHelper helper;
        SQLiteDatabase db;
        helper = new DBHelper(getContext());
        db = helper.getWritableDatabase();

        String sql = "";

        // get Color ---------------------------------------------------------------------------------------------------------------------------
        Cursor cursorColor1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        // Note mode re-reads COLOR1 under the same preconditions as money mode and tints the
        // insert button with it.
        cursorColor1.moveToFirst();
        color1 = cursorColor1.getString(0);
        cursorColor1.close();

        // insert_btn
        xml_insert_btn.setColorFilter(Color.parseColor(color1));

        // get Day Note List ---------------------------------------------------------------------------------------------------------------------------------

        sql = ""
                + "select A.OCU_DT" + "\n"
                + "     , SUM(CASE WHEN A.NOTE_TYPE = '1' THEN 1 ELSE 0 END) AS MEMO_CNT" + "\n"
                + "     , SUM(CASE WHEN A.NOTE_TYPE = '2' THEN 1 ELSE 0 END) AS CHECKLIST_CNT" + "\n"
                + "     , SUM(CASE WHEN A.NOTE_TYPE = '3' THEN 1 ELSE 0 END) AS DIARY_CNT" + "\n"
                + "     , COUNT(*) AS TOT_CNT" + "\n"
                + "     , SUM(CASE WHEN A.ALARM_DTM > strftime('%Y%m%d%H%M%S','now','localtime') THEN 1" + "\n"
                + "                WHEN B.REMINDER_CNT >= 1 THEN 1" + "\n"
                + "                ELSE 0 END) AS REMINDER_CNT" + "\n"
                + "  from TB_NOTE_DTL A" + "\n"
                + "  left outer" + "\n"
                + "  join (select C.REG_SQNO AS REG_SQNO" + "\n"
                + "             , SUM(CASE WHEN D.ALARM_DTM > strftime('%Y%m%d%H%M%S','now','localtime') THEN 1 ELSE 0 END) AS REMINDER_CNT" + "\n"
                + "          from TB_NOTE_DTL C" + "\n"
                + "          join TB_CHECK_LST D" + "\n"
                + "            on C.REG_SQNO = D.NOTE_REG_SQNO" + "\n"
                + "         where C.OCU_DT LIKE ?" + "\n"
                + "           and C.VIEWPAGER_DS = '1'" + "\n"
                + "           and C.DEL_YN = 'N'" + "\n"
                + "         group by C.REG_SQNO" + "\n"
                + "       ) B" + "\n"
                + "    on A.REG_SQNO = B.REG_SQNO" + "\n"
                + " where A.OCU_DT LIKE ?" + "\n"
                + "   and A.VIEWPAGER_DS = '1'" + "\n"
                + "   and A.DEL_YN = 'N'" + "\n"
                + " group by A.OCU_DT" + "\n"
                + " order by A.OCU_DT";

        // Both placeholders get the month prefix: one for the outer notes and one for the
        // checklist subquery. A note counts toward REMINDER_CNT once if its own ALARM_DTM is still
        // ahead, or if any of its TB_CHECK_LST items has an alarm ahead. Alarms are compared as
        // fixed-width yyyyMMddHHmmss text, so string order matches time order. The LEFT JOIN keeps
        // notes without checklists, and their B.REMINDER_CNT is NULL, which fails the >= 1 test.
        Cursor cursorDayList = db.rawQuery(sql, new String[]{whereBasYm + "%",whereBasYm + "%"});

        ArrayList<TdsDayNote> arraylistDayList = new ArrayList<TdsDayNote>();

        while (cursorDayList.moveToNext()) {
            // Query columns map in order to date, memo count, checklist count, diary count, total
            // count and reminder count. The counts split by NOTE_TYPE '1', '2' and '3'.
            TdsDayNote reg = new TdsDayNote();
            reg.set_day("");
            reg.set_in_month(true);
            reg.set_ocu_dt(cursorDayList.getString(0));
            reg.set_memo_cnt(cursorDayList.getInt(1));
            reg.set_checklist_cnt(cursorDayList.getInt(2));
            reg.set_diary_cnt(cursorDayList.getInt(3));
            reg.set_tot_cnt(cursorDayList.getInt(4));
            reg.set_reminder_cnt(cursorDayList.getInt(5));

            // The previews start empty, so a day with fewer than three notes leaves the unused
            // slots as "".
            reg.set_note_content1("");
            reg.set_note_content1_color("");
            reg.set_note_content2("");
            reg.set_note_content2_color("");
            reg.set_note_content3("");
            reg.set_note_content3_color("");

            String p_ocu_dt = cursorDayList.getString(0);
            // Get Note Detail List ---------------------------------------------------------------------------------------------------------------------
            int intDtlCnt = cursorDayList.getInt(4);
            // TOT_CNT is this group's row count, which drives whether the detail query runs for
            // the date.
            if (intDtlCnt > 0) {
                // Starts with the "0" order, so an unknown sort value keeps newest-updated first.
                String note_content_order = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
                String sort_by = orderbySortNoCalendar;

                // Sort setting for the previews. "0" puts the latest update first. "1" puts notes
                // whose alarm is still ahead first, latest alarm first; all others share the floor
                // value '00010101010101' and follow in update order. "2" sorts by title, or by
                // content where the title is empty. "3" sorts by colour. Any other value keeps the
                // "0" order.
                if (sort_by.equals("0")){
                    note_content_order = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
                } else if (sort_by.equals("1")){
                    note_content_order = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC";
                } else if (sort_by.equals("2")){
                    note_content_order = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
                } else if (sort_by.equals("3")){
                    note_content_order = " ORDER BY IFNULL(A.COLOR_NO,'1'), A.UPD_DTM DESC";
                }

                // Each preview is the note's title, or its content when the title is empty, with
                // its COLOR_NO. The filters match the count query so the previews and the counts
                // cover the same notes.
                sql = ""
                        + "SELECT A.OCU_DT" + "\n"
                        + "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE" + "\n"
                        + "     , A.COLOR_NO" + "\n"
                        + "  FROM TB_NOTE_DTL A"+ "\n"
                        + " WHERE A.OCU_DT = ?"+ "\n"
                        + "   AND A.VIEWPAGER_DS = '1'" + "\n"
                        + "   AND A.DEL_YN = 'N'" + note_content_order;

                // One detail query per day that has notes, bound to that exact date. A month with
                // notes on 20 days runs 20 extra queries.
                Cursor cursorNoteDtlList = db.rawQuery(sql, new String[]{p_ocu_dt});

                // keep the first three notes of the day
                int intCnt_cursorNoteDtlList = 0;
                // Fills slots 1, 2 and 3 in the chosen sort order. A day with five notes shows the
                // first three.
                while (cursorNoteDtlList.moveToNext()) {
                    if (intCnt_cursorNoteDtlList == 0) {
                        reg.set_note_content1(cursorNoteDtlList.getString(1));
                        reg.set_note_content1_color(cursorNoteDtlList.getString(2));
                    } else if (intCnt_cursorNoteDtlList == 1) {
                        reg.set_note_content2(cursorNoteDtlList.getString(1));
                        reg.set_note_content2_color(cursorNoteDtlList.getString(2));
                    } else if (intCnt_cursorNoteDtlList == 2) {
                        reg.set_note_content3(cursorNoteDtlList.getString(1));
                        reg.set_note_content3_color(cursorNoteDtlList.getString(2));
                        // The third slot ends the loop, since no further rows are shown.
                        break;
                    }
                    intCnt_cursorNoteDtlList++;
                }
                cursorNoteDtlList.close();
            }
            arraylistDayList.add(reg);
        }
        cursorDayList.close();

        // Get Day Money List ---------------------------------------------------------------------------------------------------------------------------------
        sql = ""
                + "SELECT OCU_DT" + "\n"
                + "     , MAX(OCU_DT) AS MAX_OCU_DT" + "\n"
                + "  FROM TB_INC_EXP_DTL" + "\n"
                + " WHERE OCU_DT LIKE ?" + "\n"
                + " GROUP BY OCU_DT" + "\n"
                + " ORDER BY OCU_DT";

        // In note mode this marks the days that have any TB_INC_EXP_DTL entry. MAX(OCU_DT) within
        // a group equals OCU_DT, and only the presence of a row is used.
        Cursor cursorDayMoneyList = db.rawQuery(sql, new String[]{whereBasYm + "%"});
        ArrayList<TdsDayTopMNIcon> arraylistDayMoneyList = new ArrayList<TdsDayTopMNIcon>();

        while (cursorDayMoneyList.moveToNext()) {
            TdsDayTopMNIcon reg = new TdsDayTopMNIcon();
            reg.set_ocu_dt(cursorDayMoneyList.getString(0));
            reg.set_memo(cursorDayMoneyList.getString(1));

            arraylistDayMoneyList.add(reg);
        }
        cursorDayMoneyList.close();
        
        // main calendar ----------------------------------------------------------------------------------------------------------------------------
        arrayDayNote.clear();

        // Grid geometry is computed the same way as in setCalendarMoney, from the first weekday,
        // the month length and the week-start setting.
        int intDayNoStartMonth = oCalendar.get(Calendar.DAY_OF_WEEK);
        int intLastDate = oCalendar.getActualMaximum(Calendar.DATE);
        int intWeekStartDay = 9;

        Common.getWeekStartDay(getContext());
        // Same setting-to-weekday mapping as money mode. An unmapped value leaves 9 and the
        // headers unchanged.
        if (Common.weekStartDay.equals("0")) {
            intWeekStartDay = 1;
        } else if (Common.weekStartDay.equals("1")) {
            intWeekStartDay = 2;
        } else if (Common.weekStartDay.equals("2")) {
            intWeekStartDay = 7;
        }

        // Header relabelling and colouring identical to money mode.
        if (intWeekStartDay == 1) {
            xml_dow_sun.setText(getString(R.string.value_day_week1));
            xml_dow_mon.setText(getString(R.string.value_day_week2));
            xml_dow_tue.setText(getString(R.string.value_day_week3));
            xml_dow_wed.setText(getString(R.string.value_day_week4));
            xml_dow_thu.setText(getString(R.string.value_day_week5));
            xml_dow_fri.setText(getString(R.string.value_day_week6));
            xml_dow_sat.setText(getString(R.string.value_day_week7));

            xml_dow_sun.setTextColor(Color.parseColor("#EA4335"));
            xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_sat.setTextColor(Color.parseColor("#4285F4"));
        } else if (intWeekStartDay == 2) {
            xml_dow_sun.setText(getString(R.string.value_day_week2));
            xml_dow_mon.setText(getString(R.string.value_day_week3));
            xml_dow_tue.setText(getString(R.string.value_day_week4));
            xml_dow_wed.setText(getString(R.string.value_day_week5));
            xml_dow_thu.setText(getString(R.string.value_day_week6));
            xml_dow_fri.setText(getString(R.string.value_day_week7));
            xml_dow_sat.setText(getString(R.string.value_day_week1));

            xml_dow_sun.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#4285F4"));
            xml_dow_sat.setTextColor(Color.parseColor("#EA4335"));
        } else if (intWeekStartDay == 7) {
            xml_dow_sun.setText(getString(R.string.value_day_week7));
            xml_dow_mon.setText(getString(R.string.value_day_week1));
            xml_dow_tue.setText(getString(R.string.value_day_week2));
            xml_dow_wed.setText(getString(R.string.value_day_week3));
            xml_dow_thu.setText(getString(R.string.value_day_week4));
            xml_dow_fri.setText(getString(R.string.value_day_week5));
            xml_dow_sat.setText(getString(R.string.value_day_week6));

            xml_dow_sun.setTextColor(Color.parseColor("#4285F4"));
            xml_dow_mon.setTextColor(Color.parseColor("#EA4335"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_sat.setTextColor(Color.parseColor("#2A2A2A"));
        }

        // number of leading cells taken by the previous month
        int intStrStartMonth = (intDayNoStartMonth + (7 - intWeekStartDay)) % 7;
        // Same 42-cell layout. For a month starting on a Sunday (1) with a Saturday start (7), the
        // leading count is (1 + 0) % 7 = 1. A 30-day month then gets 42 - 1 - 30 = 11 trailing
        // cells.
        int intLogicEndDate = 42 - intStrStartMonth - intLastDate + 1;

        oCalendar.add(Calendar.MONTH, -1);
        // The last leading cell shows the previous month's final day, whatever its length. The
        // calendar is restored to this month afterwards.
        int intDayNoStartPrevMonth = oCalendar.getActualMaximum(Calendar.DATE) - (intStrStartMonth - 1);
        oCalendar.add(Calendar.MONTH, 1);

        // Previous month date ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
        for (int xi = 0; xi < intStrStartMonth; xi++) {
            // Leading cells carry zero counts, empty previews and money_yn "N". in_month false
            // makes both click handlers skip them.
            TdsDayNote reg = new TdsDayNote();
            reg.set_day(Integer.toString(intDayNoStartPrevMonth + xi));
            reg.set_in_month(false);
            reg.set_ocu_dt("00010101");
            reg.set_memo_cnt(0);
            reg.set_checklist_cnt(0);
            reg.set_diary_cnt(0);
            reg.set_tot_cnt(0);
            reg.set_reminder_cnt(0);
            reg.set_year_month("000101");

            reg.set_note_content1("");
            reg.set_note_content1_color("");
            reg.set_note_content2("");
            reg.set_note_content2_color("");
            reg.set_note_content3("");
            reg.set_note_content3_color("");

            reg.set_money_yn("N");

            arrayDayNote.add(reg);
        }

        // Now month date ----------------------------------------------------------------------------------------------------------------------
        int intBasDayListCnt = arraylistDayList.size();
        // Same moving-index merge as money mode, this time over note rows and money-marker rows.
        // Both lists rely on ascending OCU_DT order and exact whereBasYm-plus-day dates.
        TdsDayNote regDayList = new TdsDayNote();
        boolean isEmptyDayList = true;

        if (intBasDayListCnt != 0){
            isEmptyDayList = false;
            regDayList = arraylistDayList.get(0);
        }

        int intBasDayMoneyListCnt = arraylistDayMoneyList.size();
        TdsDayTopMNIcon regDayMoneyList = new TdsDayTopMNIcon();
        boolean isEmptyDayMoneyList = true;

        if (intBasDayMoneyListCnt != 0){
            isEmptyDayMoneyList = false;
            regDayMoneyList = arraylistDayMoneyList.get(0);
        }

        int intDayListCnt = 0;
        int intDayMoneyListCnt = 0;

        for (int xi = 1; xi <= intLastDate; xi++) {
            TdsDayNote reg = new TdsDayNote();
            reg.set_day(Integer.toString(xi));
            reg.set_in_month(true);

            if (isEmptyDayList == false) {
                // existData ------------------------------------------------------------------------------------------------------------------------------------------------
                if (regDayList.get_ocu_dt().equals(whereBasYm + String.format("%02d", xi))) {
                    // A matching note row supplies all counts and up to three previews for the
                    // day.
                    reg.set_ocu_dt(regDayList.get_ocu_dt());
                    reg.set_memo_cnt(regDayList.get_memo_cnt());
                    reg.set_checklist_cnt(regDayList.get_checklist_cnt());
                    reg.set_diary_cnt(regDayList.get_diary_cnt());
                    reg.set_tot_cnt(regDayList.get_tot_cnt());
                    reg.set_reminder_cnt(regDayList.get_reminder_cnt());

                    reg.set_note_content1(regDayList.get_note_content1());
                    reg.set_note_content1_color(regDayList.get_note_content1_color());
                    reg.set_note_content2(regDayList.get_note_content2());
                    reg.set_note_content2_color(regDayList.get_note_content2_color());
                    reg.set_note_content3(regDayList.get_note_content3());
                    reg.set_note_content3_color(regDayList.get_note_content3_color());

                    intDayListCnt++;
                    if (intDayListCnt < intBasDayListCnt){
                        regDayList = arraylistDayList.get(intDayListCnt);
                    }
                } else {
                    // Days with no notes get their own date, zero counts and empty previews.
                    reg.set_ocu_dt(whereBasYm + String.format("%02d", xi));
                    reg.set_memo_cnt(0);
                    reg.set_checklist_cnt(0);
                    reg.set_diary_cnt(0);
                    reg.set_tot_cnt(0);
                    reg.set_reminder_cnt(0);

                    reg.set_note_content1("");
                    reg.set_note_content1_color("");
                    reg.set_note_content2("");
                    reg.set_note_content2_color("");
                    reg.set_note_content3("");
                    reg.set_note_content3_color("");
                }
            } else {
                // noData ---------------------------------------------------------------------------------------------------------------------------------------------------
                reg.set_ocu_dt(whereBasYm + String.format("%02d", xi));
                reg.set_memo_cnt(0);
                reg.set_checklist_cnt(0);
                reg.set_diary_cnt(0);
                reg.set_tot_cnt(0);
                reg.set_reminder_cnt(0);

                reg.set_note_content1("");
                reg.set_note_content1_color("");
                reg.set_note_content2("");
                reg.set_note_content2_color("");
                reg.set_note_content3("");
                reg.set_note_content3_color("");
            }

            if (isEmptyDayMoneyList == false) {
                // existData ------------------------------------------------------------------------------------------------------------------------------------------------
                if (regDayMoneyList.get_ocu_dt().equals(whereBasYm + String.format("%02d", xi))) {
                    // money_yn "Y" marks a day with at least one income, expense or save entry.
                    // The index then advances as in the note merge.
                    reg.set_money_yn("Y");

                    intDayMoneyListCnt++;
                    if (intDayMoneyListCnt < intBasDayMoneyListCnt){
                        regDayMoneyList = arraylistDayMoneyList.get(intDayMoneyListCnt);
                    }
                } else {
                    reg.set_money_yn("N");
                }
            } else {
                // noData ---------------------------------------------------------------------------------------------------------------------------------------------------
                reg.set_money_yn("N");
            }

            // year_month is set only on in-month cells. Neighbouring-month cells keep "000101"
            // here.
            reg.set_year_month(whereBasYm);
            arrayDayNote.add(reg);
        }

        // Next month date -----------------------------------------------------------------------------------------------------------------------------
        for (int xi = 1; xi < intLogicEndDate; xi++) {
            // Trailing cells complete the 42 and are skipped by taps through in_month false.
            TdsDayNote reg = new TdsDayNote();
            reg.set_day(Integer.toString(xi));
            reg.set_in_month(false);
            reg.set_ocu_dt("00010101");
            reg.set_memo_cnt(0);
            reg.set_checklist_cnt(0);
            reg.set_diary_cnt(0);
            reg.set_tot_cnt(0);
            reg.set_reminder_cnt(0);
            reg.set_year_month("000101");

            reg.set_note_content1("");
            reg.set_note_content1_color("");
            reg.set_note_content2("");
            reg.set_note_content2_color("");
            reg.set_note_content3("");
            reg.set_note_content3_color("");

            reg.set_money_yn("N");

            arrayDayNote.add(reg);
        }

        // xml_gridview -----------------------------------------------------------------------------------------------------------------------------------
        mainCalendarFragmentAdapterNote = new MainCalendarFragmentAdapterNote(getContext(), R.layout.main_calendar_fragment_gridview_note, arrayDayNote, color1, xml_gridview, intWeekStartDay);
        // The note adapter takes the colour before the grid, the reverse of
        // MainCalendarFragmentAdapter. Swapping the two arguments would not match either
        // constructor's parameter types.
        xml_gridview.setAdapter(mainCalendarFragmentAdapterNote);

        // All cursors, including the per-day detail cursors, are closed by this point.
        db.close();
    }

    // Alert, Dialog, Toast -------------------------------------------------------------------------------------------------------------------------------
    private void showToast(String message) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showToast1(String message) {
        final Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }
    // Alert, Dialog, Toast
}
