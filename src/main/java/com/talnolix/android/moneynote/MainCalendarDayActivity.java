/*
 * Shows the income, expense and saving entries recorded for one day, with that day's three totals
 * and a banner ad, and lets the user step or pick another day, open an entry for editing, or add
 * one. The day is held in whereBasDt as an eight-digit year-month-day string, and every query in
 * setListviewData binds it. The list is rebuilt whenever data may have changed: on every onResume,
 * after each day change, and after a bulk action. A long press switches choiceMode to
 * multi-select, where taps toggle entries and the copy, move and delete bars act on the checked
 * positions before the screen returns to single mode.
 */
package com.talnolix.android.moneynote;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class MainCalendarDayActivity extends AppCompatActivity {

    Menu toolbarRightMenu;
    Toolbar toolbar;
    /**
     * Colour strings read from the TB_SET_BSC rows keyed COLOR1 and COLOR2 and given to
     * Color.parseColor; color1 tints the toolbar and the insert button, color2 the status bar.
     */
    String color1, color2;
    TextView xml_basdt ;
    TextView xml_no_data ;
    LinearLayout xml_sum_layout ;
    TextView xml_inc_sum_lbl ;
    TextView xml_inc_sum ;
    TextView xml_exp_sum_lbl ;
    TextView xml_exp_sum ;
    TextView xml_save_sum_lbl ;
    TextView xml_save_sum ;
    ListView xml_listview ;

    RelativeLayout xml_relative_layout ;
    LinearLayout xml_basdt_layout;
    LinearLayout xml_basdt_leftbtn_layout;
    LinearLayout xml_basdt_rightbtn_layout;

    LinearLayout xml_multichoice_layout;
    LinearLayout xml_multichoice_copy_layout;
    LinearLayout xml_multichoice_move_layout;
    LinearLayout xml_multichoice_delete_layout;
    ImageView xml_multichoice_delete_icon;
    TextView xml_multichoice_cnt;

    RelativeLayout xml_insert_btn_layout ;
    ImageView xml_insert_btn ;

    /**
     * Replaced by a new instance on each setListviewData call; each entry in its array list
     * carries a multi_choice_yn flag of "Y" or "N" that drives the selection count.
     */
    SearchAdapter adapter ;

    View common_listview_footer ;
    /**
     * Becomes "Y" the first time a non-empty day is loaded and is never set back, so the footer
     * view is added to the ListView at most once across reloads.
     */
    String listviewFooterYN = "N" ;

    private AdView adView ;

    /**
     * First visible row saved before leaving the screen or entering a bulk action, plus one when
     * it is not zero; onResume and the multi-mode back path pass it to setSelection.
     */
    int listviewPosition = 0 ;

    String choiceMode = "S" ; // S : Single Choice Mode , M : Multi Choice Mode
    /**
     * Number of entries whose flag is "Y"; each toggle moves it by one, and when it falls to zero
     * the screen leaves multi mode.
     */
    int    choiceCnt = 0 ;

    /**
     * Taken from the "ocu_dt" intent extra and replaced by the day buttons and the date picker;
     * the caller must supply it because setBasDt and both list queries read it.
     */
    String whereBasDt ;

    CommonYmDialog commonYmDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_calendar_day_activity);

        // Views are looked up once here; later methods use these fields, except setListviewData,
        // which looks up xml_no_data again.
        xml_basdt = (TextView) findViewById(R.id.xml_basdt);
        xml_no_data = (TextView) findViewById(R.id.xml_no_data);
        xml_sum_layout = (LinearLayout) findViewById(R.id.xml_sum_layout);
        xml_inc_sum_lbl = (TextView) findViewById(R.id.xml_inc_sum_lbl);
        xml_inc_sum = (TextView) findViewById(R.id.xml_inc_sum);
        xml_exp_sum_lbl = (TextView) findViewById(R.id.xml_exp_sum_lbl);
        xml_exp_sum = (TextView) findViewById(R.id.xml_exp_sum);
        xml_save_sum_lbl = (TextView) findViewById(R.id.xml_save_sum_lbl);
        xml_save_sum = (TextView) findViewById(R.id.xml_save_sum);
        xml_listview  = (ListView) findViewById(R.id.xml_listview);

        xml_relative_layout  = (RelativeLayout) findViewById(R.id.xml_relative_layout);
        xml_basdt_layout = (LinearLayout) findViewById(R.id.xml_basdt_layout);
        xml_basdt_leftbtn_layout = (LinearLayout) findViewById(R.id.xml_basdt_leftbtn_layout);
        xml_basdt_rightbtn_layout = (LinearLayout) findViewById(R.id.xml_basdt_rightbtn_layout);

        xml_multichoice_layout = (LinearLayout) findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_copy_layout = (LinearLayout) findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_move_layout = (LinearLayout) findViewById(R.id.xml_multichoice_move_layout);
        xml_multichoice_delete_layout = (LinearLayout) findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_delete_icon = (ImageView) findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_cnt = (TextView) findViewById(R.id.xml_multichoice_cnt);

        xml_insert_btn_layout = (RelativeLayout) findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = (ImageView) findViewById(R.id.xml_insert_btn);


        // The toolbar title is blanked and the up arrow enabled; disableToolbarClick and
        // enableToolbarClick later hide and restore that arrow while multi mode is active.
        toolbar  = (Toolbar)findViewById(R.id.app_toolbar) ;
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        // Must run after toolbar is assigned, since setTheme colours it; it opens its own database
        // connection to read both colours.
        setTheme();

        // The list is not loaded here; onResume, which runs after onCreate, performs the first
        // setListviewData call.
        whereBasDt = getIntent().getStringExtra("ocu_dt");
        setBasDt(whereBasDt);

        // Create an ad view.
        adView = new AdView(this);
        // The ad view is built in code, pinned to the bottom centre of the root RelativeLayout,
        // and only then sized and loaded by loadBanner.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Create a new layout parameter for the ad view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(params);

        xml_relative_layout.addView(adView);

        // Start loading the ad in the background.
        loadBanner();

        xml_basdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

                // Day changes are ignored in multi mode, so the shown day and the checked
                // positions stay tied to the same list until the selection ends.
                if ( choiceMode.equals("S") ) { // Single Choice Mode

                    Calendar calendar = Calendar.getInstance();
                    /**
                     * DatePickerDialog Month value start from 0, so Before Work Necessity
                     */
                    calendar.setTime(Common.getDateFromStr(whereBasDt));

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dialog =
                            new DatePickerDialog(MainCalendarDayActivity.this, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                    // The picker's zero-based month is shifted up by one and both
                                    // parts are zero-padded, so month 0 and day 7 become "01" and
                                    // "07" after the four-digit year.
                                    whereBasDt = Integer.toString(year) +
                                            String.format("%02d", month + 1) +
                                            String.format("%02d", dayOfMonth);
                                    setBasDt(whereBasDt);
                                    setListviewData();
                                }
                            }, year, month, day);
                    dialog.show();
                }

            }
        });

        xml_basdt_leftbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

                if ( choiceMode.equals("S") ) { // Single Choice Mode

                    // whereBasDt is updated before setBasDt and setListviewData because both read
                    // it; Common.getBeforeDt yields the previous day's string.
                    whereBasDt = Common.getBeforeDt(whereBasDt);
                    setBasDt(whereBasDt);
                    setListviewData();

                }

            }
        });

        xml_basdt_rightbtn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

                if ( choiceMode.equals("S") ) { // Single Choice Mode

                    // Same order as the left button, with Common.getNextDt giving the following
                    // day.
                    whereBasDt = Common.getNextDt(whereBasDt);
                    setBasDt(whereBasDt);
                    setListviewData();
                }

            }
        });

        /** ListView Item Click Action */
        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,long id){

                /**
                 * ListView position (save) When it comes back later, it will be displayed on the listview position same as now
                 */
                listviewPosition = xml_listview.getFirstVisiblePosition() ;
                if ( listviewPosition != 0 ) {
                    listviewPosition += 1;
                }

                TdsIedt tds_iedt = (TdsIedt)parent.getItemAtPosition(position);
                // getItemAtPosition gives null for the footer row, since it was added without
                // data, so taps on the footer do nothing.
                if (tds_iedt == null)
                    return;

                if ( choiceMode.equals("S") ) { // Single Choice Mode

                    Intent intent_Iedt_input = new Intent(MainCalendarDayActivity.this, IedtInputActivity.class);
                    intent_Iedt_input.putExtra("itemview_ds", 1) ; // Item View Display S(etting) : 1, I(nsert) : 2
                    // Every field of the tapped entry is passed so the edit screen can show it
                    // without querying again; reg_sqno identifies the row to update.
                    intent_Iedt_input.putExtra("reg_sqno", tds_iedt.get_reg_sqno()) ;
                    intent_Iedt_input.putExtra("iei_ds", tds_iedt.get_iei_ds()) ;
                    intent_Iedt_input.putExtra("ocu_dt", tds_iedt.get_ocu_dt()) ;
                    intent_Iedt_input.putExtra("ocu_tm", tds_iedt.get_ocu_tm()) ;
                    intent_Iedt_input.putExtra("ocu_am", tds_iedt.get_ocu_am()) ;
                    intent_Iedt_input.putExtra("ctgr_sqno", tds_iedt.get_ctgr_sqno()) ;
                    intent_Iedt_input.putExtra("ctgr_nm", tds_iedt.get_ctgr_nm()) ;
                    intent_Iedt_input.putExtra("ocu_ctnt", tds_iedt.get_ocu_ctnt()) ;
                    startActivity(intent_Iedt_input);

                } else { // Multi Choice Mode

                    // The count label reads selected over total, for example the third toggle on a
                    // five-entry day shows "3/5"; item_size comes from the adapter, so it excludes
                    // the footer.
                    int item_size = adapter.getCount() ;

                    if ( adapter.getArrayList().get(position).get_multi_choice_yn().equals("N") ) { // UnChecked
                        choiceCnt ++ ;
                        xml_multichoice_cnt.setText( choiceCnt + "/" + item_size);
                        adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        adapter.notifyDataSetChanged();
                    } else { // Checked
                        choiceCnt -- ;
                        xml_multichoice_cnt.setText( choiceCnt + "/" + item_size);
                        adapter.getArrayList().get(position).set_multi_choice_yn("N");
                        adapter.notifyDataSetChanged();
                    }

                    // Clearing the last flag returns to single mode: the totals bar replaces the
                    // multi-choice bar and the up arrow returns.
                    if ( choiceCnt == 0 ) {
                        choiceMode = "S" ;
                        xml_sum_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();
                    }
                }

            }
        });

        /** ListView Item Long Click Action */
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position,long id){

                /**
                 * ListView position (save) When it comes back later, it will be displayed on the listview position same as now
                 */
                listviewPosition = xml_listview.getFirstVisiblePosition() ;
                if ( listviewPosition != 0 ) {
                    listviewPosition += 1;
                }

                // A long press on the footer returns true at once, which consumes the event so no
                // ordinary click follows.
                TdsIedt tds_iedt = (TdsIedt)parent.getItemAtPosition(position);
                if (tds_iedt == null)
                    return true ;

                // Only the first long press enters multi mode and resets the count; a long press
                // while already in multi mode just toggles that entry.
                if ( choiceMode.equals("S") ) { // Single Choice Mode

                    choiceMode = "M" ;
                    choiceCnt = 0 ;
                    xml_sum_layout.setVisibility(View.GONE);
                    xml_multichoice_layout.setVisibility(View.VISIBLE);
                    disableToolbarClick();

                }

                int item_size = adapter.getCount() ;

                if ( adapter.getArrayList().get(position).get_multi_choice_yn().equals("N") ) { // UnChecked
                    choiceCnt ++ ;
                    // Unlike the tap path, this path also sets the ListView's own checked state,
                    // which getCheckedItemPositions later returns to the copy, move and delete
                    // actions.
                    xml_listview.setItemChecked(position, true);
                    xml_multichoice_cnt.setText( choiceCnt + "/" + item_size);
                    adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                    adapter.notifyDataSetChanged();
                } else { // Checked
                    choiceCnt -- ;
                    xml_listview.setItemChecked(position, false);
                    xml_multichoice_cnt.setText( choiceCnt + "/" + item_size);
                    adapter.getArrayList().get(position).set_multi_choice_yn("N");
                    adapter.notifyDataSetChanged();
                }

                if ( choiceCnt == 0 ) {
                    choiceMode = "S" ;
                    xml_sum_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_layout.setVisibility(View.GONE);
                    enableToolbarClick();
                }

                return true ;


            }
        });

        xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

                // The copy target picker opens on today's date from Common.getCurrentDate, not on
                // the day being shown.
                Calendar calendar = Calendar.getInstance();
                /**
                 * DatePickerDialog Month value start from 0, so Before Work Necessity
                 */
                calendar.setTime(Common.getDateFromString(Common.getCurrentDate()));

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog =
                        new DatePickerDialog(MainCalendarDayActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                String selectedOcuDt = Integer.toString(year) +
                                        String.format("%02d", month + 1) +
                                        String.format("%02d", dayOfMonth);

                                // A writable connection is opened per action and closed once the
                                // loop has finished.
                                DBHelper helper = new DBHelper(MainCalendarDayActivity.this);
                                SQLiteDatabase db;
                                db = helper.getWritableDatabase();

                                SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions() ;

                                // Walks positions from last to first and, for each checked one,
                                // inserts a new row that repeats the source row's fields with only
                                // OCU_DT replaced by the chosen day.
                                for (int i=adapter.getCount()-1; i>=0; i--) {
                                    if (checkedItems.get(i)) { // Checked Item
                                        db.execSQL("INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM)" +
                                                " SELECT IEI_DS, '" + selectedOcuDt + "', OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM" +
                                                "  FROM TB_INC_EXP_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                                    }
                                }

                                db.close();

                                // Selection state is cleared and single mode restored before the
                                // reload, since setListviewData rebuilds the adapter with every
                                // flag set to "N".
                                xml_listview.clearChoices();
                                adapter.notifyDataSetChanged();

                                choiceMode = "S" ;
                                choiceCnt = 0 ;
                                xml_sum_layout.setVisibility(View.VISIBLE);
                                xml_multichoice_layout.setVisibility(View.GONE);
                                enableToolbarClick();

                        // The scroll position is read before setListviewData installs a new
                        // adapter and then reapplied, so copies made to the shown day appear
                        // without the list jumping to the top.
                        int selectionPosition = xml_listview.getFirstVisiblePosition();
                        if ( selectionPosition != 0 ) {
                            selectionPosition += 1;
                        }
                        setListviewData();
                        xml_listview.setSelection(selectionPosition);

                            }
                        }, year, month, day);
                dialog.show();

            }

        });

        xml_multichoice_move_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

                // Like copy, the move target picker opens on today's date rather than the day
                // shown.
                Calendar calendar = Calendar.getInstance();
                /**
                 * DatePickerDialog Month value start from 0, so Before Work Necessity
                 */
                calendar.setTime(Common.getDateFromString(Common.getCurrentDate()));

                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog =
                        new DatePickerDialog(MainCalendarDayActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                                String selectedOcuDt = Integer.toString(year) +
                                        String.format("%02d", month + 1) +
                                        String.format("%02d", dayOfMonth);

                                DBHelper helper = new DBHelper(MainCalendarDayActivity.this);
                                SQLiteDatabase db;
                                db = helper.getWritableDatabase();

                                SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions() ;

                                // Each checked row keeps its REG_SQNO and only its OCU_DT changes,
                                // so after the reload the moved entries disappear from this day
                                // unless the chosen day is the same.
                                for (int i=adapter.getCount()-1; i>=0; i--) {
                                    if (checkedItems.get(i)) { // Checked Item
                                        db.execSQL("UPDATE TB_INC_EXP_DTL   SET OCU_DT = " + selectedOcuDt +
                                                " WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                                    }
                                }

                                db.close();

                                // Same reset and scroll-restoring reload as the copy action.
                                xml_listview.clearChoices();
                                adapter.notifyDataSetChanged();

                                choiceMode = "S" ;
                                choiceCnt = 0 ;
                                xml_sum_layout.setVisibility(View.VISIBLE);
                                xml_multichoice_layout.setVisibility(View.GONE);
                                enableToolbarClick();

                        int selectionPosition = xml_listview.getFirstVisiblePosition();
                        if ( selectionPosition != 0 ) {
                            selectionPosition += 1;
                        }
                        setListviewData();
                        xml_listview.setSelection(selectionPosition);

                            }
                        }, year, month, day);
                dialog.show();

            }});

        xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

                // Delete asks for confirmation first; the database and adapter change only in the
                // positive button handler.
                AlertDialog.Builder alert = new AlertDialog.Builder(MainCalendarDayActivity.this);

                alert.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {

                        DBHelper helper = new DBHelper(MainCalendarDayActivity.this);
                        SQLiteDatabase db;
                        db = helper.getWritableDatabase();

                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions() ;

                        // Going from the highest index down matters because remove(i) shifts later
                        // items: with positions 1 and 3 checked, removing 3 then 1 hits both,
                        // whereas removing 1 first would make index 3 point to the former item 4.
                        for (int i=adapter.getCount()-1; i>=0; i--) {
                            if (checkedItems.get(i)) { // Checked Item
                                db.execSQL("DELETE FROM TB_INC_EXP_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                                adapter.getArrayList().remove(i);
                            }
                        }
                        db.close();

                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();

                        choiceMode = "S" ;
                        choiceCnt = 0 ;
                        xml_sum_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();

                        // The adapter is then rebuilt from the database anyway, so the in-memory
                        // removals above matter only until the reload finishes.
                        int selectionPosition = xml_listview.getFirstVisiblePosition();
                        if ( selectionPosition != 0 ) {
                            selectionPosition += 1;
                        }
                        setListviewData();
                        xml_listview.setSelection(selectionPosition);

                        dialog.dismiss();

                    }
                });
                // Cancelling leaves the selection and multi mode untouched.
                alert.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                    }
                });
                alert.setTitle(getString(R.string.common_delete));
                alert.setMessage(getString(R.string.common_message_delete_confirm));
                alert.show();

            }
        });

        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){

                // Insert mode passes the shown day as ocu_dt so a new entry defaults to that date;
                // onResume reloads the list when the user comes back.
                Intent intent_Iedt_input = new Intent(MainCalendarDayActivity.this, IedtInputActivity.class);
                intent_Iedt_input.putExtra("ocu_dt", whereBasDt) ;
                intent_Iedt_input.putExtra("itemview_ds", 2) ; // Item View Display S(etting) : 1, I(nsert) : 2
                startActivity(intent_Iedt_input);

            }
        });

    }

    /**
     * Reload the list so that updates or inserts made elsewhere are shown immediately
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Because this runs after onCreate and after returning from the edit screen, new or
        // changed entries are always shown without a separate refresh call.
        setListviewData();

        xml_listview.setSelection(listviewPosition);
    }

    @Override
    public void onBackPressed() {
        // In multi mode, back leaves the mode instead of closing the screen; the reload puts every
        // flag back to "N", and choiceCnt is reset by the next long press that enters the mode.
        if ( choiceMode.equals("M") ) { // Multi Choice Mode
            choiceMode = "S";
            xml_sum_layout.setVisibility(View.VISIBLE);
            xml_multichoice_layout.setVisibility(View.GONE);
            enableToolbarClick();

            setListviewData();
            xml_listview.setSelection(listviewPosition);

        } else { // Single Choice Mode
            // In single mode the default back behaviour closes the activity.
            super.onBackPressed();
        }
    }

    /**
     * Relabels xml_basdt for the given eight-digit day; the value checked is the locale's country
     * code, and "KR" or "JP" selects format code 4 for Common.getTzdateYmd while every other
     * country uses 3.
     */
    public void setBasDt(String p_in_basdt) {

        String language = getResources().getConfiguration().locale.getCountry();

        if ( language.equals("KR") || language.equals("JP") ) {
            // A fixed six-digit suffix is appended so the string has the longer form
            // Common.getTzdateYmd receives here.
            xml_basdt.setText(Common.getTzdateYmd(p_in_basdt + "010101", 4));
        } else {
            xml_basdt.setText(Common.getTzdateYmd(p_in_basdt + "010101", 3));
        }
    }

    /**
     * Rebuilds the screen's data for whereBasDt: insert button colour, the three totals, the entry
     * list and the empty-state text, using a single database connection closed at the end.
     */
    public void setListviewData() {

        // Both currency helpers are called before any amount is formatted below; their return
        // values are not used here.
        Common.getCurrency(this);
        Common.getDecimalSeparator(this);

        DBHelper helper = new DBHelper(MainCalendarDayActivity.this);
        SQLiteDatabase db;
        db = helper.getWritableDatabase();

        String ods_color1;

        Cursor cur_set_bsc;

        // Expects a COLOR1 row: on an empty result moveToFirst returns false and getString then
        // throws.
        cur_set_bsc = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null) ;
        cur_set_bsc.moveToFirst();
        ods_color1 = cur_set_bsc.getString(0);
        color1 = ods_color1;
        cur_set_bsc.close();

        xml_insert_btn.setColorFilter(Color.parseColor(color1));

        // Creating adapter for the list
        adapter = new SearchAdapter();

        double incSum ;
        double expSum ;
        double saveSum ;

        int    regSqno ;
        String ieiDs ;
        String ocuDt ;
        String ocuTm ;
        double ocuAm ;
        int    ctgrSqno ;
        String ctgrNm ;
        String ocuCtnt ;
        String multiChoiceYn ;

        // An aggregate query always returns one row; on a day with no entries each SUM is NULL and
        // getDouble reads it as 0.0. For entries I 1000, E 300 and E 200 the totals are 1000, 500
        // and 0.
        Cursor cursor = db.rawQuery( "SELECT SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM" +
                "     , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM" +
                "     , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM" +
                "  FROM TB_INC_EXP_DTL WHERE OCU_DT = ?", new String[]{whereBasDt});
        cursor.moveToFirst();
        incSum = cursor.getDouble(0);
        xml_inc_sum.setText(Common.fromNumToCurrencyFormatStr(incSum));
        expSum = cursor.getDouble(1);
        xml_exp_sum.setText(Common.fromNumToCurrencyFormatStr(expSum));
        saveSum = cursor.getDouble(2);
        xml_save_sum.setText(Common.fromNumToCurrencyFormatStr(saveSum));
        cursor.close();

        // The left join keeps entries whose category no longer exists, showing an empty category
        // name; rows are ordered latest time first, and same-time rows by higher REG_SQNO first.
        cursor = db.rawQuery( "SELECT A.REG_SQNO, A.IEI_DS, A.OCU_DT, A.OCU_TM, A.OCU_AM, A.CTGR_SQNO, IFNULL(B.CTGR_NM, '') AS CTGR_NM, A.OCU_CTNT" +
                "  FROM TB_INC_EXP_DTL A" +
                "  LEFT OUTER " +
                "  JOIN TB_CTGR_BSC B" +
                "    ON A.CTGR_SQNO = B.REG_SQNO" +
                " WHERE A.OCU_DT = ?" +
                " ORDER BY A.OCU_DT DESC, A.OCU_TM DESC, A.REG_SQNO DESC", new String[]{whereBasDt});
        while (cursor.moveToNext()) {

            regSqno     = cursor.getInt(0);
            ieiDs    = cursor.getString(1);
            ocuDt   = cursor.getString(2);
            ocuTm   = cursor.getString(3);
            ocuAm       = cursor.getDouble(4);
            ctgrSqno      = cursor.getInt(5);
            ctgrNm      = cursor.getString(6);
            ocuCtnt    = cursor.getString(7);
            // Every reloaded entry starts unflagged, so any reload clears the multi-selection
            // flags.
            multiChoiceYn = "N" ;

            // Items are added before setAdapter, so the ListView receives the finished list in one
            // step.
            adapter.addItem(regSqno, ieiDs, ocuDt, ocuTm, ocuAm, ctgrSqno, ctgrNm, ocuCtnt, multiChoiceYn);

        }
        xml_listview.setAdapter(adapter);

        TextView xml_no_data = (TextView)findViewById(R.id.xml_no_data);
        // The list is made invisible rather than gone, and the no-data text is shown in its place.
        if ( cursor.getCount() == 0 ) {
            xml_listview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);

        } else {
            xml_listview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        // A footer view is inflated on every call, but only the first one is attached because of
        // listviewFooterYN.
        common_listview_footer = getLayoutInflater().inflate(R.layout.footer_ffffff125_noline, null, false);
        if ( listviewFooterYN.equals("N") && cursor.getCount() != 0 ) {
            xml_listview.addFooterView(common_listview_footer);
            listviewFooterYN = "Y" ;
        }

        cursor.close();
        db.close();
    }

    /**
     * Reads COLOR1 and COLOR2, closes the database, then paints the toolbar; this must run after
     * the toolbar field is set.
     */
    public void setTheme() {

        DBHelper helper = new DBHelper(MainCalendarDayActivity.this);
        SQLiteDatabase db;
        db = helper.getWritableDatabase();

        String ods_color1;
        String ods_color2;

        Cursor cur_set_bsc;

        // Like setListviewData, expects both colour rows to exist; a missing row makes getString
        // throw.
        cur_set_bsc = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null) ;
        cur_set_bsc.moveToFirst();
        ods_color1 = cur_set_bsc.getString(0);
        color1 = ods_color1;
        cur_set_bsc.close();

        cur_set_bsc = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null) ;
        cur_set_bsc.moveToFirst();
        ods_color2 = cur_set_bsc.getString(0);
        color2 = ods_color2;
        cur_set_bsc.close();

        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar colour.
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ) {

            getWindow().setStatusBarColor(Color.parseColor(color2));
        }

    }



    /**
     * Load Admob Banner
     */
    private void loadBanner() {
        // The ad size must be set on the AdView before loadAd is called, so getAdSize runs first.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    // Determine the screen width to use for the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, which the adaptive banner API takes; 1080
        // pixels at density 2.625 gives 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the toolbar shows no option items; returning true still lets the
        // menu be displayed.
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow goes through onBackPressed, so in multi mode it leaves the mode
            // rather than closing the screen.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            default:
                // Returning false leaves any other item unhandled here.
                return false ;

        }

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showToast2(String msg) {
        // The toast is cancelled 500 milliseconds after showing, which is shorter than
        // LENGTH_SHORT.
        final Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Called whenever multi mode ends: restores the up arrow and removes the left padding from the
     * date bar.
     */
    public void enableToolbarClick() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        xml_basdt_layout.setPadding(0, 0, 0, 0);
    }

    /**
     * Called when multi mode starts: hides the up arrow, which also prevents the home action from
     * firing, and pads the date bar 150 pixels on the left in its place.
     */
    public void disableToolbarClick() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        xml_basdt_layout.setPadding(150, 0, 0, 0);

    }

}
