/*
 * Shows the notes marked deleted (DEL_YN 'Y') as a searchable, sortable list, and lets the user
 * open them, delete some of them for good, or empty the whole bin. onCreate binds the views, reads
 * the default folder from TB_SET_BSC and wires the listeners. onResume reapplies the theme
 * colours, looks up the folder name, drops back to single mode and reloads the list.
 * setListviewData is the one loader: each call builds a new RecyclebinAdapter from TB_NOTE_DTL
 * joined to TB_FOLDER_BSC. A long press switches choicdMode from "S" to "M", in which choiceCnt,
 * each item's multi_choice_yn flag and the toolbar items must stay in step until back, zero
 * selections or a delete returns to "S".
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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

public class RecyclebinActivity extends AppCompatActivity{
    /**
     * Assigned in onCreate, so it holds the most recently created instance; being static, that
     * reference outlives the activity until another onCreate replaces it.
     */
    public static RecyclebinActivity mContext;

    View                        xml_rootview                    ;
    private AdView              adView                          ;
    FrameLayout                 xml_frame_layout                ;
    RelativeLayout              xml_relative_layout             ;
    LinearLayout                xml_first_linearlayout          ;
    LinearLayout                xml_search_linear_layout        ;
    LinearLayout                xml_search_layout               ;
    TextView                    xml_search_word                 ;
    LinearLayout                xml_clear_layout                ;
    ImageView                   xml_clear_icon                  ;

    LinearLayout                xml_select_category_layout      ;
    TextView                    xml_category_name               ;
    TextView                    xml_category_memo_cnt           ;
    ImageView                   xml_drop_down_icon              ;

    LinearLayout                xml_multichoice_layout          ;
    LinearLayout                xml_multichoice_delete_layout   ;
    ImageView                   xml_multichoice_delete_icon     ;
    TextView                    xml_multichoice_cnt             ;

    ImageView                   xml_line_1                      ;
    ImageView                   xml_line_2                      ;

    ImageView                   xml_checkbox                    ;
    ImageView                   xml_checkbox_checked            ;

    TextView                    xml_basym_memo_cnt              ;
    TextView                    xml_basym_memo_cnt_percent      ;
    LinearLayout                xml_basym_memo_cnt_layout       ;

    LinearLayout                xml_category_edit_layout        ;
    TextView                    xml_no_data                     ;
    ListView                    xml_listview                    ;
    CheckBox                    xml_check_all                   ;

    Toolbar                     toolbar                         ;
    Menu                        toolbarRightMenu                ;

    SharedPreferences           sharedPref                      ;
    RecyclebinAdapter           adapter                         ;
    FolderDialog                folderDialog                    ;

    /**
     * Becomes "Y" once the footer has been attached, so the footer is added at most once per
     * activity instance even though setListviewData runs on every search, sort, resume and delete.
     */
    String                      listviewFooterYN        = "N"   ;
    /**
     * First visible row saved on each tap or long press (plus one when not zero) and handed to
     * setSelection in onResume, so returning from a viewer scrolls back near the same place.
     */
    int                         listviewPosition        = 0     ;

    /**
     * setTheme fills color1 and color2 from TB_SET_BSC; color0 is passed as it stands to the
     * adapter and the sort dialog.
     */
    String                      color0                          ;
    String                      color1                          ;
    String                      color2                          ;
    String                      whereColorNo                    ;
    /**
     * Starts from the SETTING_DEFAULT_FOLDER value in onCreate and can be replaced in
     * onActivityResult; a value of 0 is looked up as folder 1 when onResume fetches the folder
     * name.
     */
    int                         whereCategoryNo                 ;
    String                      integratedPassword              ;
    String                      searchWord              = ""    ;
    /**
     * Sort code passed to setListviewData: "0" sorts by update time, "2" by title, and any other
     * value by delete time. The sort dialog's choice_no is stored here as a string.
     */
    String                      orderbySortNo           = "0"   ;
    /**
     * "S" means taps open notes; "M" means taps toggle selection. choiceCnt counts items whose
     * multi_choice_yn is "Y" and decides when "M" falls back to "S".
     */
    String                      choicdMode              = "S"   ;
    int                         choiceCnt               = 0     ;
    String                      memoCategoryName                ;
    /**
     * Copied into memoCategoryName and whereCategoryNo when request 100 returns passwordYN "Y".
     */
    String                      choiceCategoryName              ;
    int                         choiceCategoryNo                ;
    int                         tmpWhereCategoryNo              ;

    public RecyclebinActivity() {
    }
    /**
     * Android creates activities through the no-argument constructor, so these values exist only
     * on instances built directly; onCreate also overwrites whereCategoryNo on any instance it
     * runs for.
     */
    public RecyclebinActivity(String whereColorNo, int whereCategoryNo) {
        this.whereColorNo       = whereColorNo      ;
        this.whereCategoryNo    = whereCategoryNo   ;
    }

    /**
     * Builds the screen once per instance. Views are bound first, because every listener set up
     * below touches them, and the toolbar is installed before the listeners so enableToolbarClick
     * and disableToolbarClick have an action bar to work on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below; without a content view they return null.
        setContentView(R.layout.recyclebin_activity);
        mContext = this;

        xml_listview                    = findViewById(R.id.xml_listview                    )   ;
        xml_first_linearlayout          = findViewById(R.id.xml_first_linearlayout          )   ;
        xml_frame_layout                = findViewById(R.id.xml_frame_layout                )   ;

        xml_select_category_layout      = findViewById(R.id.xml_select_category_layout      )   ;
        xml_category_name               = findViewById(R.id.xml_category_name               )   ;
        xml_category_memo_cnt           = findViewById(R.id.xml_category_memo_cnt           )   ;
        xml_drop_down_icon              = findViewById(R.id.xml_drop_down_icon              )   ;

        xml_multichoice_layout          = findViewById(R.id.xml_multichoice_layout          )   ;
        xml_multichoice_delete_layout   = findViewById(R.id.xml_multichoice_delete_layout   )   ;
        xml_multichoice_delete_icon     = findViewById(R.id.xml_multichoice_delete_icon     )   ;
        xml_multichoice_cnt             = findViewById(R.id.xml_multichoice_cnt             )   ;

        xml_checkbox                    = findViewById(R.id.xml_checkbox                    )   ;
        xml_checkbox_checked            = findViewById(R.id.xml_checkbox_checked            )   ;
        xml_check_all                   = findViewById(R.id.xml_check_all                   )   ;
        xml_basym_memo_cnt              = findViewById(R.id.xml_basym_memo_cnt              )   ;
        xml_basym_memo_cnt_percent      = findViewById(R.id.xml_basym_memo_cnt_percent      )   ;
        xml_basym_memo_cnt_layout       = findViewById(R.id.xml_basym_memo_cnt_layout       )   ;
        xml_category_edit_layout        = findViewById(R.id.xml_category_edit_layout        )   ;
        xml_line_1                      = findViewById(R.id.xml_line_1                      )   ;
        xml_line_2                      = findViewById(R.id.xml_line_2                      )   ;

        xml_no_data                     = findViewById(R.id.xml_no_data                     )   ;

        xml_search_layout               = findViewById(R.id.xml_search_layout               )   ;
        xml_search_word                 = findViewById(R.id.xml_search_word                 )   ;
        xml_clear_layout                = findViewById(R.id.xml_clear_layout                )   ;
        xml_clear_icon                  = findViewById(R.id.xml_clear_icon                  )   ;

        xml_search_linear_layout        = findViewById(R.id.xml_search_linear_layout        )   ;
        xml_relative_layout             = findViewById(R.id.xml_relative_layout             )   ;

        // Once setSupportActionBar runs, getSupportActionBar is non-null and onCreateOptionsMenu
        // inflates into this toolbar.
        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle( getString(R.string.menu_trash) );
        toolbar.setTitleTextColor( Color.parseColor("#FFFFFF") );
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        // 기본 폴더번호
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        // Expects exactly one SETTING_DEFAULT_FOLDER row holding a number; if the row is missing,
        // getString on the unpositioned cursor throws, and a non-numeric value makes parseInt
        // throw.
        Cursor c = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'", null);
        c.moveToFirst();
        whereCategoryNo =Integer.parseInt(c.getString(0));
        c.close();
        db.close();

        // 검색어 변경될때
        xml_search_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            // Runs after each edit, including the setText done by the clear button, so every
            // keystroke reruns both queries in setListviewData.
            @Override
            public void afterTextChanged(Editable editable) {
                searchWord = xml_search_word.getText().toString();
                setListviewData();
            }
        });

        // 검색어 Clear 버튼 클릭
        xml_clear_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires afterTextChanged, which also stores the empty word and reloads;
                // the list then shows all deleted notes, because the '' = ? test in the queries
                // matches when the word is empty.
                searchWord = "";
                xml_search_word.setText(searchWord);
                setListviewData();
            }
        });

        // ListView 클릭시 수정화면으로 이동
        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // For example, if row 5 is the first one visible it is saved as 6; row 0 stays 0.
                listviewPosition = xml_listview.getFirstVisiblePosition();    // 리스트뷰 현재포지션
                if (listviewPosition != 0) {
                    listviewPosition++;
                }

                // The footer row added by setListviewData carries no data item, so
                // getItemAtPosition returns null for it and the tap is ignored.
                TdsNote tdsNote = (TdsNote)parent.getItemAtPosition(position);
                if( tdsNote == null ) {
                    return;
                }

                // Note type "2" opens the checklist viewer and every other type opens the memo
                // viewer. Both receive view type 1, the note key, its view-pager code and date,
                // and an empty search word.
                if ( choicdMode.equals("S") ) {
                    // 선택삭제모드가 아니면
                    if (tdsNote.get_note_type().equals("2")) {
                        // 체크리스트
                        Intent intent = new Intent(RecyclebinActivity.this,RecyclebinNoteChecklistActivity.class);
                        intent.putExtra("itemview_ds"          ,1                          );                               // 뷰타입
                        intent.putExtra("reg_sqno"             ,tdsNote.get_reg_sqno()     );
                        intent.putExtra("viewpager_ds"         ,tdsNote.get_viewpager_ds() );
                        intent.putExtra("ocu_dt"               ,tdsNote.get_ocu_dt()       );
                        intent.putExtra("search_word"          ,""                         );
                        // 0 here marks a first entry into the checklist viewer rather than a
                        // return to a specific checklist line.
                        intent.putExtra("checklist_reg_sqno"   ,0                          );                               // 수정 처음으로 온거
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RecyclebinActivity.this,RecyclebinNoteMemoActivity.class);
                        intent.putExtra("itemview_ds"          ,1                          );                               // 뷰타입
                        intent.putExtra("reg_sqno"             ,tdsNote.get_reg_sqno()     );
                        intent.putExtra("viewpager_ds"         ,tdsNote.get_viewpager_ds() );
                        intent.putExtra("note_type"            ,tdsNote.get_note_type()    );
                        intent.putExtra("ocu_dt"               ,tdsNote.get_ocu_dt()       );
                        intent.putExtra("search_word"          ,""                         );
                        startActivity(intent);
                    }
                } else {
                    // 선택삭제모드
                    if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        // 미선택상태를 선택처리
                        choiceCnt++;    // 선택건수 0부터 시작이므로
                        // The denominator is the row count setListviewData wrote into
                        // xml_category_memo_cnt. For example, a third selection out of 10 rows
                        // shows "3/10".
                        xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                        // Row positions match indexes in the adapter's list because the footer
                        // comes after every data row.
                        adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        adapter.notifyDataSetChanged();
                    } else {
                        // 기선택상태를 미선택처리
                        choiceCnt--;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                        adapter.getArrayList().get(position).set_multi_choice_yn("N");
                        adapter.notifyDataSetChanged();
                    }

                    // Clearing the last selection restores single mode: the search bar comes back
                    // and the toolbar items hidden on entry are shown again.
                    if ( choiceCnt == 0 ) {
                        // 체크 없을때
                        choicdMode = "S";
                        xml_select_category_layout.setVisibility(View.GONE);
                        xml_search_linear_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();
                    }
                }
            }
        });

        // ListView 롱클릭시 선택삭제모드로 전환
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
                // Same scroll capture as a short tap, so onResume can restore it.
                listviewPosition = xml_listview.getFirstVisiblePosition();    // 리스트뷰 현재포지션
                if (listviewPosition != 0) {
                    listviewPosition++;
                }

                TdsNote tdsNote = (TdsNote)parent.getItemAtPosition(position);
                if( tdsNote == null ) {
                    return true;
                }

                // The first long press enters multi mode. It resets the count, swaps the search
                // bar for the selection bar and hides the up arrow and both menu items so the
                // toolbar cannot act while items are selected.
                if ( choicdMode.equals("S") ) {
                    choicdMode = "M";
                    choiceCnt = 0;
                    xml_select_category_layout.setVisibility(View.GONE);
                    xml_search_linear_layout.setVisibility(View.GONE);
                    xml_multichoice_layout.setVisibility(View.VISIBLE);
                    disableToolbarClick();

                    xml_multichoice_layout.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
                    xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
                    xml_line_2.setVisibility(View.VISIBLE);
                }

                // 선택삭제모드
                if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                    // 미선택상태를 선택처리
                    choiceCnt++;    // 선택건수 0부터 시작이므로
                    // Marks the row in the ListView's own checked set; the delete handler reads
                    // that set, not the adapter flags, to decide which rows to remove.
                    xml_listview.setItemChecked(position,true); // 체크효과
                    xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                    adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                    adapter.notifyDataSetChanged();
                } else {
                    // 기선택상태를 미선택처리
                    choiceCnt--;
                    xml_listview.setItemChecked(position,false); // 체크효과 해제
                    xml_multichoice_cnt.setText(choiceCnt + "/" + xml_category_memo_cnt.getText().toString());
                    adapter.getArrayList().get(position).set_multi_choice_yn("N");
                    adapter.notifyDataSetChanged();
                }

                // Also hides the divider shown on entry into multi mode.
                if ( choiceCnt == 0 ) {
                    // 체크 없을때
                    choicdMode = "S";
                    xml_select_category_layout.setVisibility(View.GONE);
                    xml_search_linear_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_layout.setVisibility(View.GONE);
                    enableToolbarClick();

                    xml_line_2.setVisibility(View.GONE);
                }
                // Returning true consumes the long press, so the ListView does not also fire
                // onItemClick for it.
                return true;
            }
        });

        // 선택삭제
        xml_multichoice_delete_layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms; cancel just closes the dialog and
                // leaves the selection and mode unchanged.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecyclebinActivity.this);
                alertDialog.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = new DBHelper(RecyclebinActivity.this).getWritableDatabase();
                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                        // Walks from the last index to the first so that removing an element does
                        // not shift the indexes still to be visited. For example, with 2 and 5
                        // checked, 5 is removed first and index 2 still names the same note.
                        for( int loopCnt=adapter.getCount()-1 ; loopCnt>=0 ; loopCnt-- ) {
                            if( checkedItems.get(loopCnt) ) {
                                // 삭제처리
                                db.execSQL( "DELETE FROM TB_NOTE_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(loopCnt).get_reg_sqno() );

                                // ListView 삭제처리
                                adapter.getArrayList().remove(loopCnt);
                            }
                        }
                        db.close();

                        // Clears the checked set; otherwise the old positions would stay checked
                        // and point at the rows that moved into them after removal.
                        xml_listview.clearChoices();    // 체크처리된 라디오버튼을 해제
                        adapter.notifyDataSetChanged();

                        // 카테고리  Count변경
                        xml_category_memo_cnt.setText( Integer.toString( Integer.parseInt( xml_category_memo_cnt.getText().toString() ) - choiceCnt ) );

                        // 정상처리모드로 변경
                        choicdMode = "S";
                        choiceCnt = 0;
                        xml_select_category_layout.setVisibility(View.GONE);
                        xml_search_linear_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();

                        dialog.dismiss();
                    }
                });

                // Setting Negative "NO" Button
                alertDialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Showing Alert Message
                alertDialog.setTitle(getString(R.string.common_delete));
                alertDialog.setMessage(getString(R.string.common_message_delete_confirm));
                alertDialog.show();
            }
        });
    }

    /**
     * Runs on first display and on every return from a note viewer. It repaints colours, refreshes
     * the folder name, forces single mode and reloads the list, so deletions or restores made
     * elsewhere show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 상세화면에서 돌아오는경우 이때 색상 변경되는 상태로 처리
        setTheme();

        // 통합 암호 사용여부
        sharedPref = getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
        // "N" is used when the key has never been saved.
        integratedPassword = sharedPref.getString("integratedPassword", "N");

        // Folder 0 is looked up as folder 1 only for the name shown here; whereCategoryNo itself
        // is not changed.
        int categoryNo = whereCategoryNo;
        if( whereCategoryNo == 0 ) categoryNo = 1;
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        // moveToFirst and getString assume a folder row with this key exists; with no row,
        // getString throws.
        Cursor c = db.rawQuery("SELECT FOLDER_NAME FROM TB_FOLDER_BSC WHERE REG_SQNO = " + categoryNo, null);
        c.moveToFirst();
        memoCategoryName = c.getString(0);
        xml_category_name.setText(memoCategoryName);
        c.close();
        db.close();

        // The toolbar items are re-shown only if multi mode hid them, then the mode and count are
        // reset for the new list.
        if( choicdMode.equals("M") ) enableToolbarClick();
        choicdMode = "S";
        choiceCnt = 0;

        // 목록데이터 Load
        xml_select_category_layout.setVisibility(View.GONE);
        xml_search_linear_layout.setVisibility(View.VISIBLE);
        xml_multichoice_layout.setVisibility(View.GONE);

        // listview Setting
        setListviewData();
        // Must follow setListviewData, which attaches a new adapter; the selection would not
        // survive an adapter replacement made after it.
        xml_listview.setSelection(listviewPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers the result before onResume, so the switched folder number is already in
        // place when onResume looks up the folder name and reloads.
        if( requestCode == 100 ) {
            if( resultCode == RESULT_OK ) {
                String getPwdYesNo = data.getStringExtra("passwordYN");
                if (getPwdYesNo.equals("Y")) {
                    whereCategoryNo = choiceCategoryNo;
                    memoCategoryName = choiceCategoryName;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In multi mode, back only leaves that mode; reloading builds a new adapter from the
        // database, dropping the selection flags held by the old list. Otherwise the activity
        // closes normally.
        if( choicdMode.equals("M") ) {
            choicdMode = "S";
            choiceCnt = 0;
            enableToolbarClick();
            xml_select_category_layout.setVisibility(View.GONE);
            xml_search_linear_layout.setVisibility(View.VISIBLE);
            xml_multichoice_layout.setVisibility(View.GONE);
            setListviewData();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads COLOR1 for the toolbar and COLOR2 for the status bar from TB_SET_BSC and paints the
     * rest from the colour strings in Common. Color.parseColor throws IllegalArgumentException on
     * any string it cannot parse, so every stored value must be a valid colour.
     */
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
        // Status Bar Color
        if( Build.VERSION.SDK_INT >= 21 ) {
            // setStatusBarColor exists only from API 21, which is why the call is guarded by the
            // version check.
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }

        // The Common memo colours set the background (B), surface (W), text (T) and line (L)
        // colours used across this screen.
        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_select_category_layout.setBackgroundColor(Color.parseColor(Common.memoWColor));
        xml_search_linear_layout.setBackgroundColor(Color.parseColor(Common.memoWColor));

        xml_clear_icon.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_search_word.setBackgroundResource(R.drawable.selector_memo_color_search);
        xml_clear_layout.setBackgroundResource(R.drawable.selector_memo_color_search);

        xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));
        xml_category_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
        xml_drop_down_icon.setColorFilter(Color.parseColor(Common.memoTColor));

        xml_no_data.setTextColor(Color.parseColor("#6E6E6E"));
        xml_search_word.setTextColor(Color.parseColor(Common.memoTColor));
        xml_search_word.setHintTextColor(Color.parseColor("#A4A4A4"));

        xml_line_1.setBackgroundColor(Color.parseColor(Common.memoLColor));
        xml_line_2.setBackgroundColor(Color.parseColor(Common.memoLColor));

        xml_checkbox.setColorFilter(Color.parseColor("#585858"));
        xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
    }

    // 배너광고
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the ad size with screen size.
        AdSize adSize = getAdSize();

        // Set the adSize for the AdView.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    // 배너광고 Size 설정
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Converts the screen width to density-independent pixels. For example, 1080 pixels at
        // density 2.625 gives 411 after truncation, the width passed for the anchored adaptive
        // banner.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the initialized AdSize with the ad width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    // Show Toast Functional
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    // Show Toast for a Short Period of Time.
    private void showToast2(String message) {
        // Shows a short toast, then cancels it after 500 ms so it disappears sooner than
        // LENGTH_SHORT would allow.
        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Items 0 and 1 follow the order in recyclebin_menu. The menu field is set in
     * onCreateOptionsMenu, so this needs that menu created first and holding at least two items.
     */
    public void enableToolbarClick() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarRightMenu.getItem(0).setVisible(true);
        toolbarRightMenu.getItem(1).setVisible(true);
    }
    public void disableToolbarClick() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarRightMenu.getItem(0).setVisible(false);
        toolbarRightMenu.getItem(1).setVisible(false);
    }

    // Custom - Option Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Kept so enableToolbarClick and disableToolbarClick can show and hide the items later.
        toolbarRightMenu = menu;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.recyclebin_menu, toolbarRightMenu);
        return true;
    }

    // Option Menu Click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is routed through onBackPressed, so it behaves the same as the back key.
        switch( item.getItemId() ) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_delete:

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = new DBHelper(RecyclebinActivity.this).getWritableDatabase();
                        // Removes every note marked deleted, whatever the current search word or
                        // folder. VACUUM then rebuilds the database file to give back the freed
                        // space; SQLite refuses to VACUUM inside a transaction, so it runs as its
                        // own statement.
                        db.execSQL( "DELETE FROM TB_NOTE_DTL WHERE DEL_YN = 'Y'" );
                        db.execSQL( "VACUUM" );
                        db.close();

                        // Reloading refreshes the list, the empty-state text and both counts.
                        setListviewData();  // Total 건수 변경목적

                        dialog.dismiss();
                    }
                });

                // Setting Negative "NO" Button
                alertDialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Showing Alert Message
                alertDialog.setTitle(getString(R.string.common_delete));
                alertDialog.setMessage(getString(R.string.note_delete_recyclebin_confirm));
                alertDialog.show();
                return true;
            case R.id.action_sort:
                // 정렬방법선택
                RecyclebinSortDialog recyclebinSortDialog = new RecyclebinSortDialog(this, color0, orderbySortNo, "0", new RecyclebinSortDialog.RecyclebinSortDialogListener() {
                    @Override
                    public void recyclebinSortDialogEvent(int choice_no) {
                        orderbySortNo = Integer.toString(choice_no);
                        setListviewData();
                    }
                });
                recyclebinSortDialog.show();
                return true;
            default:
                return false;
        }
    }

    /**
     * Rebuilds the whole list. It reads four settings, creates a fresh adapter, picks the ORDER BY
     * from orderbySortNo, runs a count query and a row query with the same filter, then updates
     * the counts, the empty-state view and the footer. The database is opened and closed on each
     * call.
     */
    public void setListviewData() {
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        // Each of these four setting rows must exist, or getString on the empty cursor throws.
        Cursor c1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'", null);
        c1.moveToFirst();
        String setting_view_details = c1.getString(0);
        Cursor c2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
        c2.moveToFirst();
        String setting_move_checked_item = c2.getString(0);
        Cursor c3 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_HIDE_CHECKED_ITEM'", null);
        c3.moveToFirst();
        String setting_hide_checked_item = c3.getString(0);

        Cursor c4 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        c4.moveToFirst();
        String font_size = c4.getString(0);

        ListView recyclebinAdapterListView = (ListView) findViewById(R.id.xml_listview);
        // A new adapter is created on every call, so the array list and selection flags from the
        // previous load are dropped.
        adapter = new RecyclebinAdapter(color0,color1,color2,whereCategoryNo,orderbySortNo,recyclebinAdapterListView,setting_view_details,font_size);

        // 기본: 1순위 삭제일시, 2순위 메모제목
        String orderBy = " ORDER BY A.DEL_DTM DESC, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        // In every order the title expression uses the content when the title is empty, so
        // untitled notes sort by their text.
        if ( orderbySortNo.equals("0") ) {
            // 1순위 수정일시, 2순위 메모제목
            orderBy = " ORDER BY A.UPD_DTM DESC, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.REG_SQNO DESC";
        } else if ( orderbySortNo.equals("2") ) {
            // 1순위 메모제목순, 2순위 수정일시
            orderBy = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC, A.REG_SQNO DESC";
        }

        // COUNT건수
        Cursor c_cnt = db.rawQuery("SELECT SUM(CASE WHEN A.CHLST_COMPLETE_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT " +
                "     , COUNT(*) AS ALL_CNT " +
                "  FROM TB_NOTE_DTL A " +
                "     , TB_FOLDER_BSC B " +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO " +
                "   AND (A.NOTE_TITLE LIKE ? OR A.NOTE_CONTENT LIKE ? OR '' = ?) " +
                "   AND A.DEL_YN = 'Y'" +
                orderBy
                , new String[] { "%" + searchWord + "%", "%" + searchWord + "%", searchWord });
        // The bound values are "%word%" twice and the raw word. With the word "abc", a note
        // matches when its title or content contains abc; an empty word makes '' = '' true, so
        // every deleted note matches. Without GROUP BY the aggregates always return one row, so
        // moveToFirst succeeds; with no matches COUNT is 0 and SUM is NULL.
        c_cnt.moveToFirst();
        int checked_cnt = c_cnt.getInt(0);
        int all_cnt     = c_cnt.getInt(1);
        String percent  = "0%";
        if( all_cnt == 0 ) {
            percent = "0%";
        } else {
            if( checked_cnt > 0 ) {
                // The percentage is rounded to a whole number with half-up rounding. For example,
                // 3 complete out of 8 gives 37.5, shown as "38%"; a checked count of 0 keeps "0%".
                percent = (String.format("%.0f",((double)checked_cnt/(double)all_cnt)*(double)100)) + "%";
            }
        }
        // The left number counts rows whose CHLST_COMPLETE_YN is 'Y', the right number all
        // matching deleted notes.
        xml_basym_memo_cnt.setText( Integer.toString( checked_cnt ) + "/" + Integer.toString( all_cnt ));
        xml_basym_memo_cnt_percent.setText( "(" + percent + ")");
        xml_basym_memo_cnt_layout.setVisibility(View.VISIBLE);
        xml_category_edit_layout.setVisibility(View.GONE);

        // 쿼리
        Cursor c = db.rawQuery("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, B.FOLDER_NAME, A.BF_FOLDER_REG_SQNO " +
                "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
                "     , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN " +
                "     , A.LOCK_YN " +
                "     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM " +
                "  FROM TB_NOTE_DTL A " +
                "     , TB_FOLDER_BSC B " +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO " +
                "   AND (A.NOTE_TITLE LIKE ? OR A.NOTE_CONTENT LIKE ? OR '' = ?) " +
                "   AND A.DEL_YN = 'Y'" +
                orderBy
                , new String[] { "%" + searchWord + "%", "%" + searchWord + "%", searchWord });

        // Counts the rows added to the adapter; the total is later written to
        // xml_category_memo_cnt.
        int cnt = 0;
        while (c.moveToNext()) {
            int reg_sqno                    =   c.getInt(0);
            String viewpager_ds             =   c.getString(1);
            String note_type                =   c.getString(2);
            String ocu_dt                   =   c.getString(3);
            String ocu_tm                   =   c.getString(4);
            int folder_reg_sqno             =   c.getInt(5);
            String folder_name              =   c.getString(6);
            int bf_folder_reg_sqno          =   c.getInt(7);
            String note_title               =   c.getString(8);
            String note_content             =   c.getString(9);
            String color_no                 =   c.getString(10);
            String chlst_complete_yn        =   c.getString(11);
            String pin_yn                   =   c.getString(12);
            String lock_yn                  =   c.getString(13);
            String alarm_yn                 =   c.getString(14);
            String del_yn                   =   c.getString(15);
            String reg_dtm                  =   c.getString(16);
            String upd_dtm                  =   c.getString(17);
            String use_dtm                  =   c.getString(18);
            String del_dtm                  =   c.getString(19);
            String alarm_dtm                =   c.getString(20);

            String current_date_time = Common.getCurrentDateTime();
            // The alarm flag stays "Y" only while the alarm time is later than now, compared as
            // numbers. Because && short-circuits, alarm_dtm is parsed only when alarm_yn is "Y",
            // so it must hold digits in that case.
            if( alarm_yn.equals("Y") && Long.parseLong(current_date_time) < Long.parseLong(alarm_dtm) ) {
                alarm_yn = "Y";
            } else {
                alarm_yn = "N";
            }

            // Add to Array List
            cnt++;
            adapter.addItem(reg_sqno,viewpager_ds, note_type, ocu_dt, ocu_tm, folder_reg_sqno,folder_name,bf_folder_reg_sqno,note_title,note_content,color_no,chlst_complete_yn,pin_yn,lock_yn,alarm_yn,del_yn,reg_dtm,upd_dtm,use_dtm,del_dtm,alarm_dtm);
        }
        // The adapter is attached only after it is fully filled.
        recyclebinAdapterListView.setAdapter(adapter);

        // This number is the denominator in the multi-choice count and is lowered after a
        // selective delete.
        xml_category_memo_cnt.setText(Integer.toString(cnt));

        // INVISIBLE keeps the list's space in the layout while the no-data text shows.
        if (c.getCount() == 0) {
            recyclebinAdapterListView.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            recyclebinAdapterListView.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        // Programatically Listview Footer Setting
        View footer = getLayoutInflater().inflate(R.layout.footer_ffffff90_noline, null, false);
        // The footer is attached on the first load that returns rows and then kept for the life of
        // the ListView across later setAdapter calls; its null item is why the click listeners
        // check for null.
        if( listviewFooterYN.equals("N") && c.getCount() != 0) {
            recyclebinAdapterListView.addFooterView(footer);
            listviewFooterYN = "Y";
        }

        // Every cursor is closed before the database is.
        c1.close(); c2.close(); c3.close(); c4.close(); c_cnt.close(); c.close();
        db.close();

    }

}
