/*
 * Screen that searches the saved notes by text and lets the user open one note or act on several
 * at once. Each change to the search box, the clear button, the sort dialog, a return to the
 * screen or a batch action calls setListviewData. That method rebuilds a fresh SearchAdapterNote
 * from TB_NOTE_DTL joined with TB_FOLDER_BSC. A long press switches choiceMode from "S" to "M" and
 * shows the multi-choice bar. The copy, move, colour and delete actions then write to the database
 * for the list view's checked positions, return to single mode and reload the list. setTheme must
 * run before setListviewData because the adapter is built with color1, which setTheme loads.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class SearchActivityNote extends AppCompatActivity
{
    /**
     * Set to "Y" once the footer view has been added to the list, so later reloads never attach a
     * second footer to the same ListView.
     */
    String listviewFooterYN = "N";
    /**
     * Scroll position restored by onResume; the click handlers store the first visible row plus
     * one (unless it is 0), so first visible row 4 is saved as 5.
     */
    int listviewPosition = 0;
    /**
     * Current search text; an empty string matches every note that is not deleted, through the "''
     * = ?" clause in setListviewData.
     */
    String searchWord = "";
    /**
     * Sort choice from SortDialog as a string: "1" puts upcoming alarms first, "2" sorts by title,
     * "3" sorts by colour, and any other value uses the newest-update default.
     */
    String orderbySortNo = "0";
    String choiceMode = "S";  //S(single), M(multi)
    /**
     * Number of notes currently flagged in multi mode; when it drops back to 0 the screen returns
     * to single mode.
     */
    int choiceCnt = 0;
    /**
     * Number of rows loaded by the last setListviewData call, shown as the denominator of the
     * "chosen/total" counter.
     */
    int noteCnt = 0;
    SearchAdapterNote searchAdapterNote;
    SharedPreferences sharedPref;
    String color1, color2, integratedPassword;
    String  memoFolderName;
    String choiceFolderName;
    /**
     * Folder number handed to the adapter; onActivityResult replaces it with choiceFolderNo when a
     * result for request 100 carries passwordYN "Y".
     */
    int whereFolderNo;
    int choiceFolderNo;
    FolderDialog folderDialog;
    ColorDialog colorDialog;

    //광고
    private AdView adView;

    //Theme
    Toolbar toolbar;
    /**
     * Options menu captured in onCreateOptionsMenu; enableToolbarClick and disableToolbarClick
     * need it non-null because they read its first item.
     */
    Menu toolbarRightMenu;
    LinearLayout xml_multichoice_delete_layout, xml_multichoice_color_layout, xml_multichoice_move_layout, xml_multichoice_copy_layout,
            xml_multichoice_layout, xml_first_linearlayout, xml_search_layout, xml_clear_layout;
    ImageView xml_multichoice_copy_icon, xml_multichoice_move_icon, xml_multichoice_color_icon, xml_multichoice_delete_icon, xml_clear_icon, xml_line_1, xml_line_2;
    RelativeLayout xml_relative_layout;
    ListView xml_listview;
    FrameLayout xml_frame_layout;
    TextView xml_multichoice_cnt, xml_no_data, xml_search_word;
    LinearLayout xml_search_linear_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Binds every view once, then installs the listeners; no data is loaded here, because
        // onResume runs right after and calls setTheme and then setListviewData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_note);
        xml_listview = (ListView)findViewById(R.id.xml_listview);
        xml_first_linearlayout = (LinearLayout)findViewById(R.id.xml_first_linearlayout);
        xml_frame_layout = (FrameLayout)findViewById(R.id.xml_frame_layout);
        xml_multichoice_layout = (LinearLayout)findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_delete_layout = (LinearLayout)findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_color_layout = (LinearLayout)findViewById(R.id.xml_multichoice_color_layout);
        xml_multichoice_move_layout = (LinearLayout)findViewById(R.id.xml_multichoice_move_layout);
        xml_multichoice_copy_layout = (LinearLayout)findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_delete_icon = (ImageView) findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_color_icon = (ImageView) findViewById(R.id.xml_multichoice_color_icon);
        xml_multichoice_move_icon = (ImageView) findViewById(R.id.xml_multichoice_move_icon);
        xml_multichoice_copy_icon = (ImageView) findViewById(R.id.xml_multichoice_copy_icon);
        xml_multichoice_cnt = (TextView) findViewById(R.id.xml_multichoice_cnt);
        xml_line_1 = (ImageView) findViewById(R.id.xml_line_1);
        xml_line_2 = (ImageView) findViewById(R.id.xml_line_2);
        xml_no_data = (TextView) findViewById(R.id.xml_no_data);
        xml_search_layout = (LinearLayout)findViewById(R.id.xml_search_layout);
        xml_search_word = (TextView) findViewById(R.id.xml_search_word);
        xml_clear_layout = (LinearLayout) findViewById(R.id.xml_clear_layout);
        xml_clear_icon = (ImageView) findViewById(R.id.xml_clear_icon);
        xml_search_linear_layout = (LinearLayout) findViewById(R.id.xml_search_linear_layout);
        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);

        //Toolbar
        toolbar = (Toolbar)findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_search));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Back버튼 생성
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);  // 뒤로가기 버튼 이미지 지정

        // Every text change reruns the full database query, so results follow the user's typing
        // one keystroke at a time.
        xml_search_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                searchWord = xml_search_word.getText().toString();
                setListviewData();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3)
            {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
            {
            }
        });

        xml_clear_layout.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick( View v ) {
                // Resetting searchWord before setText ensures the reload runs with an empty filter
                // even if the watcher has not yet fired.
                searchWord = "";
                xml_search_word.setText("");
                setListviewData();
            }
        } ) ;

        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Saves the scroll offset before any action that may leave or reload the screen,
                // so onResume can scroll back to about the same place.
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) listviewPosition +=1;

                TdsNote item = (TdsNote) parent.getItemAtPosition(position);
                // A null item comes from a tap on the footer row, which has no note behind it, so
                // the tap is ignored.
                if(item == null) return;
                if(choiceMode.equals("S"))
                {
                    // Single mode opens the note: type "2" goes to the checklist editor, and any
                    // other type goes to the memo editor, which also receives the type.
                    if (item.get_note_type().equals("2")) { //체크리스트
                        Intent intent = new Intent(SearchActivityNote.this, NoteChecklistActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", item.get_reg_sqno());
                        intent.putExtra("viewpager_ds", item.get_viewpager_ds());
                        intent.putExtra("ocu_dt", item.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        intent.putExtra("checklist_reg_sqno", 0);
                        SearchActivityNote.this.startActivity(intent);
                    } else {  //일반 쪽지
                        Intent intent = new Intent(SearchActivityNote.this, NoteMemoActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", item.get_reg_sqno());
                        intent.putExtra("viewpager_ds", item.get_viewpager_ds());
                        intent.putExtra("note_type", item.get_note_type());
                        intent.putExtra("ocu_dt", item.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        SearchActivityNote.this.startActivity(intent);
                    }
                }
                else
                {
                    // Multi mode toggles the tapped row's multi_choice_yn flag between "N" and "Y"
                    // and adjusts the counter; with 12 notes loaded and 2 flagged, a third tap
                    // shows "3/12".
                    if (searchAdapterNote.getArrayList().get(position).get_multi_choice_yn().equals("N"))
                    {
                        choiceCnt += 1;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        searchAdapterNote.getArrayList().get(position).set_multi_choice_yn("Y");
                        searchAdapterNote.notifyDataSetChanged();
                    } else {
                        choiceCnt -= 1;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        searchAdapterNote.getArrayList().get(position).set_multi_choice_yn("N");
                        searchAdapterNote.notifyDataSetChanged();
                    }
                    // Removing the last flagged note leaves multi mode and restores the search bar
                    // and the toolbar actions.
                    if(choiceCnt == 0)
                    {
                        choiceMode = "S";
                        xml_search_linear_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();
                    }
                }
            }
        });

        // A long press starts multi mode when needed and then toggles the pressed row the same way
        // a tap does in multi mode.
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) listviewPosition +=1;

                TdsNote item = (TdsNote) parent.getItemAtPosition(position);
                if(item == null) return true;
                // Entering multi mode resets choiceCnt so that the pressed row becomes the first
                // and only choice, and hides the search bar and the toolbar actions.
                if(choiceMode.equals("S"))
                {
                    choiceMode = "M";
                    choiceCnt = 0;
                    xml_search_linear_layout.setVisibility(View.GONE);
                    xml_multichoice_layout.setVisibility(View.VISIBLE);
                    disableToolbarClick();
                }

                if (searchAdapterNote.getArrayList().get(position).get_multi_choice_yn().equals("N"))
                {
                    choiceCnt += 1;
                    // Marks the row in the ListView's own checked-position state, which the copy,
                    // move, colour and delete actions read through getCheckedItemPositions.
                    xml_listview.setItemChecked(position, true);
                    xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                    searchAdapterNote.getArrayList().get(position).set_multi_choice_yn("Y");
                    searchAdapterNote.notifyDataSetChanged();
                } else {
                    choiceCnt -= 1;
                    xml_listview.setItemChecked(position, false);
                    xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                    searchAdapterNote.getArrayList().get(position).set_multi_choice_yn("N");
                    searchAdapterNote.notifyDataSetChanged();
                }

                if (choiceCnt == 0)
                {
                    choiceMode = "S";
                    xml_search_linear_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_layout.setVisibility(View.GONE);
                    enableToolbarClick();
                }

                // Returning true consumes the long press so the ordinary item-click handler does
                // not also run for the same touch.
                return true;
            }
        });

        //선택한 쪽지 복사 버튼 클릭 이벤트
        xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The folder dialog reports the chosen folder number; the listener then copies
                // every checked note into that folder.
                folderDialog = new FolderDialog(SearchActivityNote.this, SearchActivityNote.this, color1, "2", new FolderDialog.FolderDialogListener() {

                    @Override
                    public void folderDialogEvent(int choice_no, String choice_folder_name)
                    {
                        //Database Open
                        DBHelper dbHelper = new DBHelper(SearchActivityNote.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                        // Scans adapter positions from last to first and acts only where the
                        // ListView reports the position as checked.
                        for (int i = searchAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (checkedItems.get(i)) {
                                // INSERT ... SELECT duplicates the source row column by column,
                                // but puts the chosen folder into both FOLDER_REG_SQNO and
                                // BF_FOLDER_REG_SQNO.
                                db.execSQL("INSERT INTO TB_NOTE_DTL " +
                                        " (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, " +
                                        "                         CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN)" +
                                        " SELECT VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, " + choice_no + ", " + choice_no + ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO, " +
                                        "      CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN " +
                                        " FROM TB_NOTE_DTL WHERE REG_SQNO = " + searchAdapterNote.getArrayList().get(i).get_reg_sqno());

                                // Takes the largest REG_SQNO as the key of the row just inserted,
                                // so the checklist lines below can be attached to the copy.
                                Cursor copyCursor = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
                                copyCursor.moveToFirst();

                                // Copies every TB_CHECK_LST line of the source note under the new
                                // note key, keeping order, text, check state and alarm; a note
                                // with no lines copies nothing.
                                db.execSQL("INSERT INTO TB_CHECK_LST " +
                                        " (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM)" +
                                        " SELECT " + copyCursor.getInt(0) + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM " +
                                        " FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = " + searchAdapterNote.getArrayList().get(i).get_reg_sqno());
                                copyCursor.close();
                            }
                        }
                        db.close();

                        // Clears the checked positions before the reload so that no stale
                        // selection carries over to the new adapter.
                        xml_listview.clearChoices();
                        searchAdapterNote.notifyDataSetChanged();

                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_search_linear_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();

                        // Captures the scroll position with the same plus-one rule before
                        // setListviewData replaces the adapter, then scrolls back to it after the
                        // reload.
                        int beforeListviewPosition = xml_listview.getFirstVisiblePosition();
                        int newListviewPosition;
                        if (beforeListviewPosition == 0) {
                            newListviewPosition = beforeListviewPosition;
                        } else {
                            newListviewPosition = beforeListviewPosition + 1;
                        }
                        setListviewData();
                        xml_listview.setSelection(newListviewPosition);
                    }
                });
                // Keeps the soft keyboard hidden when the dialog opens and lets the window resize
                // if the keyboard is shown later.
                folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                folderDialog.show();

            }
        });

        //선택한 쪽지 이동 버튼 클릭 이벤트
        xml_multichoice_move_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Move works like copy but changes the existing rows in place: both folder columns
                // of each checked note are set to the chosen folder.
                folderDialog = new FolderDialog(SearchActivityNote.this, SearchActivityNote.this, color1, "2", new FolderDialog.FolderDialogListener() {

                    @Override
                    public void folderDialogEvent(int choice_no, String choice_folder_name)
                    {
                        //Database Open
                        DBHelper dbHelper = new DBHelper(SearchActivityNote.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                        for (int i = searchAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (checkedItems.get(i)) {
                                db.execSQL("UPDATE TB_NOTE_DTL " +
                                        "   SET FOLDER_REG_SQNO = " + choice_no + " " +
                                        "     , BF_FOLDER_REG_SQNO = " + choice_no + " " +
                                        " WHERE REG_SQNO = " + searchAdapterNote.getArrayList().get(i).get_reg_sqno());
                            }
                        }
                        db.close();

                        xml_listview.clearChoices();
                        searchAdapterNote.notifyDataSetChanged();

                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_search_linear_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();

                        int beforeListviewPosition = xml_listview.getFirstVisiblePosition();
                        int newListviewPosition;
                        if (beforeListviewPosition == 0) {
                            newListviewPosition = beforeListviewPosition;
                        } else {
                            newListviewPosition = beforeListviewPosition + 1;
                        }
                        setListviewData();
                        xml_listview.setSelection(newListviewPosition);
                    }
                });
                folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                folderDialog.show();
            }
        });

        //선택한 쪽지 칼라 변경 버튼 클릭
        xml_multichoice_color_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The colour dialog returns the chosen colour number as a string, which is stored
                // quoted in COLOR_NO.
                colorDialog = new ColorDialog(SearchActivityNote.this, "2", "0", "0", new ColorDialog.ColorDialogListener() {

                    @Override
                    public void colorDialogEvent(String choice_no)
                    {
                        //Database Open
                        DBHelper dbHelper = new DBHelper(SearchActivityNote.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                        for (int i = searchAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (checkedItems.get(i)) {
                                db.execSQL("UPDATE TB_NOTE_DTL " +
                                        "   SET COLOR_NO = '" + choice_no + "' " +
                                        " WHERE REG_SQNO = " + searchAdapterNote.getArrayList().get(i).get_reg_sqno());

                                // Updates the in-memory items directly and clears their flags, so
                                // this action refreshes the current adapter without running
                                // setListviewData.
                                searchAdapterNote.getArrayList().get(i).set_color_no(choice_no);
                                searchAdapterNote.getArrayList().get(i).set_multi_choice_yn("N");
                            }
                        }
                        db.close();

                        xml_listview.clearChoices();
                        searchAdapterNote.notifyDataSetChanged();

                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_search_linear_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();
                    }
                });
                colorDialog.show();
            }
        });

        //선택된 쪽지 삭제 버튼 클릭 이벤트
        xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Deleting asks for confirmation first; only the positive button touches the
                // database.
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(SearchActivityNote.this);
                alertdialog.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //Database Open
                        DBHelper dbHelper = new DBHelper(SearchActivityNote.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();
                        // Walking from the highest position down keeps the lower indices valid
                        // while items are removed from the adapter's list inside the loop.
                        for (int i = searchAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (checkedItems.get(i))
                            {
                                // A soft delete: the row stays in TB_NOTE_DTL with DEL_YN 'Y' and
                                // the current time bound as DEL_DTM, and setListviewData filters
                                // it out.
                                db.execSQL("UPDATE TB_NOTE_DTL " +
                                        "   SET DEL_YN = 'Y' " +
                                        "     , DEL_DTM = ? " +
                                        " WHERE REG_SQNO = " + searchAdapterNote.getArrayList().get(i).get_reg_sqno(), new String[] {Common.getCurrentDateTime()});

                                searchAdapterNote.getArrayList().remove(i);
                            }
                        }
                        db.close();

                        xml_listview.clearChoices();
                        searchAdapterNote.notifyDataSetChanged();

                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_search_linear_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();

                        int beforeListviewPosition = xml_listview.getFirstVisiblePosition();
                        int newListviewPosition;
                        if (beforeListviewPosition == 0) {
                            newListviewPosition = beforeListviewPosition;
                        } else {
                            newListviewPosition = beforeListviewPosition + 1;
                        }
                        // The reload rebuilds the list from the database, which already excludes
                        // the notes just marked deleted.
                        setListviewData();
                        xml_listview.setSelection(newListviewPosition);

                        dialog.dismiss();
                    }
                });
                alertdialog.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

                alertdialog.setTitle(getString(R.string.common_delete));
                alertdialog.setMessage(getString(R.string.common_message_delete_confirm));
                alertdialog.show();
            }
        });

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // setTheme runs first because setListviewData passes color1, which setTheme loads, to the
        // new adapter.
        setTheme();

        //Share Data
        sharedPref = getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
        integratedPassword = sharedPref.getString("integratedPassword", "N");

        // Every return to the screen starts in single mode. enableToolbarClick needs the options
        // menu, which exists once multi mode has been entered.
        if (choiceMode.equals("M")) enableToolbarClick();
        choiceMode = "S";
        choiceCnt = 0;
        xml_search_linear_layout.setVisibility(View.VISIBLE);
        xml_multichoice_layout.setVisibility(View.GONE);

        //검색
        setListviewData();
        // Scrolls back to the position saved by the last item click, long press or batch action,
        // now that the list has been rebuilt.
        xml_listview.setSelection(listviewPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 with an OK result: when the returned passwordYN extra is "Y", the folder
        // number and name held in choiceFolderNo and choiceFolderName become the active folder
        // used by the next setListviewData.
        if (requestCode == 100 && resultCode== Activity.RESULT_OK) {
            if( data.getStringExtra("passwordYN").equals("Y")){
                whereFolderNo = choiceFolderNo;
                memoFolderName = choiceFolderName;
            }
        }

        super.onActivityResult(requestCode, resultCode, data) ;
    }

    @Override
    public void onBackPressed()
    {
        // In multi mode Back only cancels the selection; the reload builds a new adapter, so every
        // multi_choice_yn flag starts at "N" again.
        if (choiceMode.equals("M"))
        {
            choiceMode = "S";
            choiceCnt = 0;
            enableToolbarClick();
            xml_search_linear_layout.setVisibility(View.VISIBLE);
            xml_multichoice_layout.setVisibility(View.GONE);
            setListviewData();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Reads the COLOR1 and COLOR2 settings from TB_SET_BSC and applies them to the toolbar and the
     * status bar, then paints the other views with the shared memo colours from Common.
     */
    public void setTheme()
    {
        //Database Open
        DBHelper dbHelper = new DBHelper(SearchActivityNote.this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor dataCursor;

        dataCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        // Each query must return a row; getString(0) reads the KEY_VAL of the first row found.
        dataCursor.moveToFirst();
        color1 = dataCursor.getString(0);
        dataCursor.close();
        dataCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        dataCursor.moveToFirst();
        color2 = dataCursor.getString(0);
        dataCursor.close();
        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= 21) { //안드로이드 롤리팝일 경우 디자인상 한단계 어두운 색상으로 변경
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(color2));
        }

        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_no_data.setTextColor(Color.parseColor("#6E6E6E"));

        xml_search_word.setTextColor(Color.parseColor(Common.memoTColor));
        xml_search_word.setHintTextColor(Color.parseColor("#A4A4A4"));
        xml_line_1.setBackgroundColor(Color.parseColor(Common.memoLColor));
        xml_line_2.setBackgroundColor(Color.parseColor(Common.memoLColor));
    }

    /**
     * Requests an adaptive anchored banner sized to the current screen width and loads it into
     * adView.
     */
    private void loadBanner()
    {
        //Create an ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        //Get the ad size
        AdSize adSize = getAdSize();
        //Set the adview size
        adView.setAdSize(adSize);
        //Start loading the ad
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units, which the adaptive
     * banner API expects; for example 1080 pixels at density 2.625 gives an ad width of 411.
     */
    private AdSize getAdSize() {

        //Determine the screen width to use for the ad width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        //Return Ad Size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Shows a short toast message.
     */
    private void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 milliseconds, so it disappears sooner than a
     * normal short toast.
     */
    private void showToast2(final String msg)
    {
        final Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Restores the up arrow and the first menu item after multi mode ends; this needs
     * toolbarRightMenu, which is set in onCreateOptionsMenu.
     */
    public void enableToolbarClick()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 뒤로가기 버튼, 디폴트로 true만 해도 백버튼이 활성화
        toolbarRightMenu.getItem(0).setVisible(true);
    }

    /**
     * Hides the up arrow and the first menu item while notes are being chosen, so a sort or
     * back-navigation cannot run in the middle of a selection.
     */
    public void disableToolbarClick()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false); // 뒤로가기 버튼, 디폴트로 true만 해도 백버튼이 활성화
        toolbarRightMenu.getItem(0).setVisible(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // The menu is kept in a field so the toolbar helpers can show or hide its first item
        // later.
        toolbarRightMenu = menu;

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, toolbarRightMenu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) //메뉴를 클릭했을 때 수행되는 함수
    {
        // 클릭한 항목에 따라 원하는 액션처리가 가능
        int id = item.getItemId();

        switch (id)
        {
            // The up arrow follows the same path as Back, so in multi mode it cancels the
            // selection instead of leaving the screen.
            case android.R.id.home: // 앱 아이콘 클릭시
                onBackPressed();
                return true;
            case R.id.action_sort: // 정렬 버튼 클릭시
                // SortDialog is opened with the current sort choice; the chosen number is stored
                // as a string and the list is reloaded in that order.
                SortDialog sortDialog = new SortDialog(SearchActivityNote.this, orderbySortNo, "0", new SortDialog.SortDialogListener()
                {
                    @Override
                    public void sortDialogEvent(int choice_no)
                    {
                        orderbySortNo = Integer.toString(choice_no);
                        setListviewData();
                    }
                });
                sortDialog.show();
                return true;
            default: // 액션바에 설정된 액션항목이 아닐경우
                return false;
        }
    }



    /**
     * Rebuilds the whole result list. It reads the font-size setting, builds the ORDER BY clause
     * from orderbySortNo, runs the filtered query, works out each row's pin and alarm state, fills
     * a new adapter, and toggles between the list and the empty message.
     */
    public void setListviewData()
    {
        //Database Open
        DBHelper dbHelper = new DBHelper(SearchActivityNote.this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor dataCursor;
        String data_viewpager_ds, data_note_type, data_ocu_dt, data_ocu_tm, data_folder_name, data_note_title, data_note_content, data_color_no, data_lock_yn;
        String data_chlst_complete_yn, data_top_yn, data_pined, data_alarm_yn, data_del_yn, data_reg_dtm, data_upd_dtm, data_use_dtm, data_del_dtm, data_alarm_dtm;
        int data_reg_sqno, data_folder_reg_sqno, data_bf_folder_reg_sqno;

        // The font-size setting row must exist, because its first column is read without checking.
        dataCursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        dataCursor.moveToFirst();
        String setting_font_size = dataCursor.getString(0);
        dataCursor.close();

        ListView listview = (ListView) findViewById(R.id.xml_listview);

        // A new adapter is built on every call, so the per-item selection flags and any in-memory
        // edits from earlier actions are discarded.
        searchAdapterNote = new SearchAdapterNote(color1, whereFolderNo, orderbySortNo, listview, setting_font_size);

        //최근 변경순 (기본)
        String orderbySQL = " ORDER BY A.UPD_DTM DESC, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.REG_SQNO DESC";
        // For sort "1", notes whose ALARM_DTM lies after the current time sort by that alarm,
        // descending. All other notes get one fixed value, so they tie and fall back to UPD_DTM
        // and then REG_SQNO.
        if (orderbySortNo.equals("1"))     //알람 임박순
            orderbySQL = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC, A.REG_SQNO DESC";
        else if (orderbySortNo.equals("2"))     //제목순 정렬
            orderbySQL = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC, A.REG_SQNO DESC";
        else if (orderbySortNo.equals("3"))    //쪽지색상순 정렬
            orderbySQL = " ORDER BY IFNULL(A.COLOR_NO,'1'), A.UPD_DTM DESC, A.REG_SQNO DESC";

        // The inner join with TB_FOLDER_BSC returns only notes whose FOLDER_REG_SQNO matches a
        // folder row, and the title column falls back to the content when the title is empty.
        dataCursor = db.rawQuery("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, B.FOLDER_NAME, A.BF_FOLDER_REG_SQNO " +
                "    , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
                "    , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN " +
                "    , A.LOCK_YN " +
                "    , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM " +
                " FROM TB_NOTE_DTL A " +
                "    , TB_FOLDER_BSC B" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND (A.NOTE_TITLE LIKE ? OR A.NOTE_CONTENT LIKE ? OR '' = ?) " +
                "   AND A.DEL_YN = 'N'" +
                orderbySQL
                ,new String[] { "%" + searchWord + "%", "%" + searchWord + "%", searchWord });

        // noteCnt counts only the rows of this query, which keeps the "chosen/total" counter in
        // step with the list on screen.
        noteCnt = 0;
        while (dataCursor.moveToNext())
        {
            data_reg_sqno = dataCursor.getInt(0);
            data_viewpager_ds = dataCursor.getString(1);
            data_note_type = dataCursor.getString(2);
            data_ocu_dt = dataCursor.getString(3);
            data_ocu_tm = dataCursor.getString(4);
            data_folder_reg_sqno = dataCursor.getInt(5);
            data_folder_name = dataCursor.getString(6);
            data_bf_folder_reg_sqno = dataCursor.getInt(7);
            data_note_title = dataCursor.getString(8);
            data_note_content = dataCursor.getString(9);
            data_color_no = dataCursor.getString(10);
            data_chlst_complete_yn = dataCursor.getString(11);
            // PIN_YN is read into data_top_yn; whether the note shows as pinned is decided below
            // from this flag and the alarm time.
            data_top_yn = dataCursor.getString(12);
            data_lock_yn = dataCursor.getString(13);
            data_alarm_yn = dataCursor.getString(14);
            data_del_yn = dataCursor.getString(15);
            data_reg_dtm = dataCursor.getString(16);
            data_upd_dtm = dataCursor.getString(17);
            data_use_dtm = dataCursor.getString(18);
            data_del_dtm = dataCursor.getString(19);
            data_alarm_dtm = dataCursor.getString(20);

            String currentTime = Common.getCurrentDateTime();

            //핀고정 만기일
            if(data_top_yn.equals("Y") && Long.parseLong(currentTime) < Long.parseLong(data_alarm_dtm))
                data_pined = "Y";
            else
                data_pined = "N";

            noteCnt += 1;

            // For checklist notes, the earliest checklist alarm still in the future can replace
            // the note's own alarm. For example, an unpinned note whose item alarms include 300
            // shows alarm 300 and becomes pinned, and a pinned note with alarm 500 also switches
            // to 300.
            if (data_note_type.equals("2"))  //Checklist: 가장 가까운 항목 알람시간을 반영
            {
                Cursor checkCursor = db.rawQuery("SELECT COUNT(*), MIN(A.ALARM_DTM)" +
                        " FROM TB_CHECK_LST A WHERE A.NOTE_REG_SQNO = " + data_reg_sqno +
                        "   AND A.ALARM_DTM > '" + currentTime + "'", null);
                checkCursor.moveToFirst();
                // COUNT(*) is 0 when no checklist line has an alarm after now; in that case MIN is
                // not read and the note's own state is kept.
                if(checkCursor.getInt(0) != 0)
                {
                    if(data_pined.equals("N") || Long.parseLong(checkCursor.getString(1)) < Long.parseLong(data_alarm_dtm))
                    {
                        data_alarm_dtm = checkCursor.getString(1);
                        data_pined = "Y";
                    }
                }
                checkCursor.close();
            }

            searchAdapterNote.addItem(data_reg_sqno, data_viewpager_ds, data_note_type, data_ocu_dt, data_ocu_tm, data_folder_reg_sqno,
                    data_folder_name, data_bf_folder_reg_sqno, data_note_title, data_note_content, data_color_no,
                    data_chlst_complete_yn, data_pined, data_lock_yn, data_alarm_yn, data_del_yn, data_reg_dtm,
                    data_upd_dtm, data_use_dtm, data_del_dtm, data_alarm_dtm);
        }

        // Setting the adapter after the loop hands the ListView the complete result set in one
        // step.
        listview.setAdapter(searchAdapterNote);

        // The empty message uses INVISIBLE rather than GONE, so the list keeps its place in the
        // layout while hidden.
        if (dataCursor.getCount() == 0)
        {
            listview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        //Listview footer view
        View footerView = getLayoutInflater().inflate(R.layout.footer_ffffff90, null, false);
        LinearLayout xml_footer_layout  = (LinearLayout) footerView.findViewById(R.id.xml_footer_layout);
        // The footer is attached only once, and only when the first non-empty result arrives; an
        // empty first search leaves it for a later reload.
        if (this.listviewFooterYN.equals("N") && dataCursor.getCount() != 0)
        {
            listview.addFooterView(footerView);
            this.listviewFooterYN = "Y";
        }
        // This colours only the footer inflated in this call; once a footer is attached, later
        // calls create a new view that is never added to the list.
        xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        dataCursor.close();
        db.close();
    }
}
