/*
 * Shows the app's main list in one of two modes, chosen by MainActivity's moneyNoteDs. In mode "M"
 * it lists the income and expense entries of the month held in whereBasYm, with a header row per
 * date and monthly totals above. In any other mode it lists the notes of a folder, either memos or
 * checklists. onCreateView inflates the layout, reads the default sort from the settings table,
 * adds an adaptive banner and wires every click handler. onResume rebuilds the list through
 * setListviewMoney or setListviewNote and restores the saved scroll position. A long press enters
 * a multi-choice mode, tracked by choiceMode, choiceCnt and each item's multi_choice_yn flag. The
 * bottom bar then runs copy, move, colour or delete SQL on the ListView's checked positions,
 * returns to single mode and reloads.
 */
package com.talnolix.android.moneynote;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Keeps the mode, selection and query state between lifecycle calls, because each onResume
 * rebuilds the adapters from the database. It reaches MainActivity through its static mContext for
 * the toolbar, the view pager and the calendar fragment.
 */
public class MainListFragment extends Fragment {

    /**
     * Set to the instance in onCreateView so other screens can call public methods such as
     * setMultiChoiceClear or setBasYm on the fragment now on screen. A later onCreateView replaces
     * it.
     */
    public static MainListFragment mContext;

    /**
     * Root of the inflated layout. setListviewMoney and setListviewNote look up views through it
     * again on every reload.
     */
    View xml_rootview;

    LinearLayout xml_footer_layout;
    /**
     * Inflated once in onCreateView and attached to the ListView the first time a reload finds
     * data. Its row returns null from getItemAtPosition, so the click handlers ignore it.
     */
    View common_listview_footer;
    /**
     * Becomes "Y" after the footer is attached. Reloads run on every resume and check it so that
     * the same footer view is never added twice.
     */
    String listviewFooterYN = "N";

    /**
     * First visible row saved before the fragment opens another screen, restored by setSelection
     * in onResume. A nonzero value is raised by one: a first visible row of 4 is stored as 5, and
     * 0 stays 0 so a list at the top returns to the top.
     */
    int listviewPosition = 0;
    /**
     * Read from the SETTING_DEFAULT_SORT row in onCreateView. setListviewNote uses it to choose
     * its ORDER BY clause and also passes it to the note adapter.
     */
    String orderbySortNo = "0"; // 0:최근수정날짜(기본값), 1:알림날짜, 2:제목, 3:색상
    /**
     * Replaced by a new instance on each money reload. The click and bulk handlers index its array
     * list with ListView positions, so header rows and entries share one index space.
     */
    MainListFragmentAdapter mainListFragmentAdapter;
    /**
     * Replaced on each note reload, like the money adapter. Its items carry the multi_choice_yn
     * flag that the note handlers toggle.
     */
    MainListFragmentAdapterNote mainListFragmentAdapterNote;

    FolderDialog folderDialog;
    ColorDialog colorDialog;
    CommonYmDialog commonYmDialog;
    MainListNoteAddDialog mainListNoteAddDialog;

    TextView xml_basym,
            xml_no_data;
    TextView xml_inc_sum_lbl, xml_inc_sum, xml_exp_sum_lbl, xml_exp_sum, xml_save_sum_lbl, xml_save_sum;
    ListView xml_listview;
    RelativeLayout xml_insert_btn_layout;
    ImageView xml_insert_btn;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_swiping_layout;
    LinearLayout xml_clicking_layout;
    LinearLayout xml_sum_layout1,
            xml_sum_layout2,
            xml_sum_layout;

    LinearLayout xml_multichoice_layout,
            xml_multichoice_copy_layout,
            xml_multichoice_move_layout,
            xml_multichoice_color_layout,
            xml_multichoice_delete_layout;
    ImageView xml_multichoice_color_icon,
            xml_multichoice_move_icon,
            xml_multichoice_copy_icon,
            xml_multichoice_delete_icon;
    TextView xml_multichoice_cnt;
    ImageView xml_line_3;

    /**
     * Year-month prefix for the money queries. It gets "%" appended and is matched with LIKE
     * against the date strings in OCU_DT. setBasYm only changes the label, so this field has to be
     * assigned on its own for the queries to follow.
     */
    String whereBasYm;
    /**
     * whereFolderNo is overwritten on each note reload from SETTING_DEFAULT_FOLDER. In the note
     * query, 0 matches every folder and 2 also matches bookmarked notes. ieiCnt and noteCnt are
     * the row totals shown after the slash in the multi-choice counter.
     */
    int whereFolderNo,
            ieiCnt,
            noteCnt;
    /**
     * Colour string from the COLOR1 setting. It is reloaded on every list rebuild, tints the add
     * button and is passed to the folder and add dialogs.
     */
    String color1;

    // 멀티 선택 모드 변수 설정
    String choiceMode = "S"; // M:멀티선택모드, S:단일선택모드(기본값)
    /**
     * Number of items flagged "Y" in multi-choice mode, where choiceMode is "M". When a toggle
     * brings it back to 0, the handlers switch back to "S" and restore the summary bar, the add
     * button and the toolbar.
     */
    int choiceCnt = 0;

    /**
     * Created in onCreateView, pinned to the bottom of xml_relative_layout and sized and loaded by
     * loadBanner.
     */
    private AdView adView;

    /**
     * Builds the view and registers all listeners but does not fill the list. onResume does that,
     * so the adapters are null until the first resume. The order matters: the views are bound
     * first, the ad is added to the layout before loadBanner, and whereBasYm is set before any
     * list query can run.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        xml_rootview = inflater.inflate(R.layout.main_list_fragment, container, false);
        // Published before the listeners are wired, so other components can reach this fragment as
        // soon as its view exists.
        mContext = this;

        // 공통 listview footer
        common_listview_footer = getLayoutInflater().inflate(R.layout.footer_ffffff125, null, false);
        // Only the footer's inner layout is kept. The footer itself is attached to the ListView
        // later by the reload methods.
        xml_footer_layout = (LinearLayout)common_listview_footer.findViewById(R.id.xml_footer_layout);

        xml_basym = (TextView)xml_rootview.findViewById(R.id.xml_basym);
        xml_no_data = (TextView)xml_rootview.findViewById(R.id.xml_no_data);

        xml_inc_sum_lbl = (TextView)xml_rootview.findViewById(R.id.xml_inc_sum_lbl);
        xml_inc_sum = (TextView) xml_rootview.findViewById(R.id.xml_inc_sum);
        xml_exp_sum_lbl = (TextView)xml_rootview.findViewById(R.id.xml_exp_sum_lbl);
        xml_exp_sum = (TextView) xml_rootview.findViewById(R.id.xml_exp_sum);
        xml_save_sum_lbl = (TextView)xml_rootview.findViewById(R.id.xml_save_sum_lbl);
        xml_save_sum = (TextView) xml_rootview.findViewById(R.id.xml_save_sum);

        xml_listview = (ListView) xml_rootview.findViewById(R.id.xml_listview);

        // 추가 버튼
        xml_insert_btn_layout = (RelativeLayout) xml_rootview.findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = (ImageView) xml_rootview.findViewById(R.id.xml_insert_btn);

        xml_relative_layout = (RelativeLayout) xml_rootview.findViewById(R.id.xml_relative_layout);

        xml_swiping_layout = (LinearLayout) xml_rootview.findViewById(R.id.xml_swiping_layout);
        xml_clicking_layout = (LinearLayout) xml_rootview.findViewById(R.id.xml_clicking_layout);

        // 요약
        xml_sum_layout1 = (LinearLayout) xml_rootview.findViewById(R.id.xml_sum_layout1);
        xml_sum_layout2 = (LinearLayout) xml_rootview.findViewById(R.id.xml_sum_layout2);
        xml_sum_layout = (LinearLayout) xml_rootview.findViewById(R.id.xml_sum_layout);

        // 멀티 선택 영역
        xml_multichoice_layout = (LinearLayout) xml_rootview.findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_copy_layout = (LinearLayout) xml_rootview.findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_move_layout = (LinearLayout) xml_rootview.findViewById(R.id.xml_multichoice_move_layout);
        xml_multichoice_color_layout = (LinearLayout) xml_rootview.findViewById(R.id.xml_multichoice_color_layout);
        xml_multichoice_delete_layout = (LinearLayout) xml_rootview.findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_color_icon = (ImageView) xml_rootview.findViewById(R.id.xml_multichoice_color_icon);
        xml_multichoice_move_icon = (ImageView) xml_rootview.findViewById(R.id.xml_multichoice_move_icon);
        xml_multichoice_copy_icon = (ImageView) xml_rootview.findViewById(R.id.xml_multichoice_copy_icon);
        xml_multichoice_delete_icon = (ImageView) xml_rootview.findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_cnt = (TextView) xml_rootview.findViewById(R.id.xml_multichoice_cnt);

        xml_line_3 = (ImageView)xml_rootview.findViewById(R.id.xml_line_3);

        // Opens a database helper only to read the default sort code. The code moves to the first
        // row without checking it, so a SETTING_DEFAULT_SORT row is required; with an empty cursor
        // getString would throw.
        SQLiteOpenHelper dbhelper = new DBHelper(getContext());
        SQLiteDatabase db;
        db = dbhelper.getWritableDatabase();

        // 정렬 설정값 가져오기
        String sql;
        sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'";
        Cursor cursor;
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        orderbySortNo = cursor.getString(0);
        cursor.close();

        // The database is closed right away; every later query opens its own helper.
        db.close();

        // 광고
        // Create an ad.
        adView = new AdView(getContext());
        // The ad unit id comes from string resources. The size is set later in loadBanner, before
        // loading.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // 광고 뷰 위치(하단 중앙)
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Full-width layout params, aligned to the bottom and centred horizontally, so the banner
        // sits under the list inside the relative layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(params);
        xml_relative_layout.addView(adView);
        // Called after addView so the banner is already in the layout when getAdSize reads the
        // activity's display width.
        loadBanner();

        // 스와이핑 안내 팝업 SharedPreferences
        SharedPreferences spf = getActivity().getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
        // The swiping_noti flag in the private MN_prefs file records whether the two guide
        // overlays were shown. A missing key reads as "N", which shows the guides on a first run.
        SharedPreferences.Editor editor = spf.edit(); //값 쓰기 도구
        String swipingNoti = spf.getString("swiping_noti", "N"); //"N"

        // The first display shows both guides and tints both summary rows to point at them. It
        // then stores "Y" so later views skip straight to the else branch.
        if(swipingNoti.equals("N")) { // 안내 최초 표시
            xml_swiping_layout.setVisibility(View.VISIBLE);
            xml_clicking_layout.setVisibility(View.VISIBLE);
            xml_sum_layout1.setBackgroundColor(Color.parseColor("#E6E6E6"));
            xml_sum_layout2.setBackgroundColor(Color.parseColor("#E6E6E6"));

            editor.putString("swiping_noti", "Y");
            // commit writes synchronously, so the flag is saved before the view finishes building.
            editor.commit(); // 완료한다.
        } else { // 안내를 이미 표시한 경우
            xml_swiping_layout.setVisibility(View.GONE);
            xml_clicking_layout.setVisibility(View.GONE);
        }

        // 스와이핑 안내 팝업
        xml_swiping_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the swiping guide hides it and switches MainActivity's view pager to
                // page index 1.
                xml_swiping_layout.setVisibility(View.GONE);

                ((MainActivity)MainActivity.mContext).viewPager.setCurrentItem(1); // 스와이핑 안내 클릭 시 두 번째 페이지로 이동
            }
        });

        // 요약 안내 팝업
        xml_clicking_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the summary guide sets both rows back to a white background, undoing the
                // tint from the first-run branch, and hides the overlay.
                xml_sum_layout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_sum_layout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_clicking_layout.setVisibility(View.GONE);
            }
        });

        // 년월 설정
        whereBasYm = Common.getCurrentMonth();
        // Starts on the current month. setBasYm only formats the label for the current locale; the
        // query prefix is the field assigned on the line above.
        setBasYm(whereBasYm);

        // 수입 합계
        xml_inc_sum_lbl.setOnClickListener(new View.OnClickListener() {
            // The six summary handlers share one pattern: clear the guide highlight, save the
            // scroll position and open MainListSubieiActivity with a kind code and the shown
            // month. The income label and value send "I", the expense ones send "E" and the
            // balance ones send "ALL".
            @Override
            public void onClick(View view) {
                // 요약 안내 팝업 숨기기
                xml_sum_layout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_sum_layout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_clicking_layout.setVisibility(View.GONE);

                // 스크롤 위치 저장
                listviewPosition = xml_listview.getFirstVisiblePosition();
                // Same position rule as listviewPosition: a nonzero first visible row is stored
                // one higher, so a first visible row of 7 is restored as 8 in onResume.
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1; // 현재날짜 항목 제외
                }

                Intent intent = new Intent(getContext(), MainListSubieiActivity.class); // 현재 액티비티 -> 서브 액티비티 이동
                intent.putExtra("iei_ds", "I");
                intent.putExtra("bas_ym", whereBasYm);
                startActivity(intent);
            }
        });
        // Same action as the income label, so a tap on either the number or its caption opens the
        // income detail.
        xml_inc_sum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 요약 안내 팝업 숨기기
                xml_sum_layout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_sum_layout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_clicking_layout.setVisibility(View.GONE);

                // 스크롤 위치 저장
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1; // 현재날짜 항목 제외
                }

                Intent intent = new Intent(getContext(), MainListSubieiActivity.class); // 현재 액티비티 -> 서브 액티비티 이동
                intent.putExtra("iei_ds", "I");
                intent.putExtra("bas_ym", whereBasYm);
                startActivity(intent);
            }
        });

        // 지출 합계
        xml_exp_sum_lbl.setOnClickListener(new View.OnClickListener() {
            // Expense label: same steps, with kind "E".
            @Override
            public void onClick(View view) {
                // 요약 안내 팝업 숨기기
                xml_sum_layout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_sum_layout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_clicking_layout.setVisibility(View.GONE);

                // 스크롤 위치 저장
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1; // 현재날짜 항목 제외
                }

                Intent intent = new Intent(getContext(), MainListSubieiActivity.class); // 현재 액티비티 -> 서브 액티비티 이동
                intent.putExtra("iei_ds", "E");
                intent.putExtra("bas_ym", whereBasYm);
                startActivity(intent);
            }
        });
        // Expense value: same action as its label.
        xml_exp_sum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 요약 안내 팝업 숨기기
                xml_sum_layout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_sum_layout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_clicking_layout.setVisibility(View.GONE);

                // 스크롤 위치 저장
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1; // 현재날짜 항목 제외
                }

                Intent intent = new Intent(getContext(), MainListSubieiActivity.class); // 현재 액티비티 -> 서브 액티비티 이동
                intent.putExtra("iei_ds", "E");
                intent.putExtra("bas_ym", whereBasYm);
                startActivity(intent);
            }
        });

        // 저축 합계
        xml_save_sum_lbl.setOnClickListener(new View.OnClickListener() {
            // The balance row shows income minus expense, as computed in setListviewMoney, so its
            // detail screen gets "ALL" rather than one kind.
            @Override
            public void onClick(View view) {
                // 요약 안내 팝업 숨기기
                xml_sum_layout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_sum_layout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_clicking_layout.setVisibility(View.GONE);

                // 스크롤 위치 저장
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1; // 현재날짜 항목 제외
                }

                Intent intent = new Intent(getContext(), MainListSubieiActivity.class); // 현재 액티비티 -> 서브 액티비티 이동
                intent.putExtra("iei_ds", "ALL");
                intent.putExtra("bas_ym", whereBasYm);
                startActivity(intent);
            }
        });
        // Balance value: same action as its label.
        xml_save_sum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 요약 안내 팝업 숨기기
                xml_sum_layout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_sum_layout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                xml_clicking_layout.setVisibility(View.GONE);

                // 스크롤 위치 저장
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1; // 현재날짜 항목 제외
                }

                Intent intent = new Intent(getContext(), MainListSubieiActivity.class); // 현재 액티비티 -> 서브 액티비티 이동
                intent.putExtra("iei_ds", "ALL");
                intent.putExtra("bas_ym", whereBasYm);
                startActivity(intent);
            }
        });

        // 클릭(짧은 클릭(클릭), 긴 클릭)
        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Short tap. In single mode it opens an editor for the row. In multi mode it toggles
            // the row's selection flag and counter. The money and note branches differ in item
            // type, adapter and counter total.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
                // 스크롤 위치 저장
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1; // 현재날짜 항목 제외
                }

                // 수입/지출
                if(((MainActivity)MainActivity.mContext).moneyNoteDs.equals("M")) {
                    // The footer row returns null here, as a footer added without data does, so
                    // the handler stops before casting or using it.
                    TdsIedt tdsIedt = (TdsIedt) adapterView.getItemAtPosition(position); // 선택된 아이템 가져오기
                    if(tdsIedt == null) { return; }

                    if(choiceMode.equals("S")) {
                        // Header rows, with itemview_ds 0, open the editor in register mode 2 for
                        // that header's date. Entry rows pass all of their stored fields,
                        // including their own itemview_ds of 1, so the editor opens in edit mode.
                        Intent intent = new Intent(getContext(), IedtInputActivity.class); // 현재 액티비티 -> 서브 액티비티 이동

                        // 현재날짜항목 클릭 시
                        if(tdsIedt.get_itemview_ds() == 0) {
                            intent.putExtra("itemview_ds", 2); // 등록 IemViewType
                            intent.putExtra("ocu_dt", tdsIedt.get_ocu_dt());
                        }
                        // 현재날짜항목 제외
                        else {
                            intent.putExtra("itemview_ds", tdsIedt.get_itemview_ds()); // 수정 IemViewType
                            intent.putExtra("reg_sqno", tdsIedt.get_reg_sqno());
                            intent.putExtra("iei_ds", tdsIedt.get_iei_ds());
                            intent.putExtra("ocu_dt", tdsIedt.get_ocu_dt());
                            intent.putExtra("ocu_tm", tdsIedt.get_ocu_tm());
                            intent.putExtra("ocu_am", tdsIedt.get_ocu_am());
                            intent.putExtra("ctgr_sqno", tdsIedt.get_ctgr_sqno());
                            intent.putExtra("ctgr_nm", tdsIedt.get_ctgr_nm());
                            intent.putExtra("ocu_ctnt", tdsIedt.get_ocu_ctnt());
                        }

                        startActivity(intent);
                    } else {
                        // 멀티 선택 모드
                        // 현재날짜항목 클릭 시
                        if(tdsIedt.get_itemview_ds() == 0) {
                            // Header rows can never be selected, so they never count toward
                            // choiceCnt.
                            return; // 현재날짜날짜항목 클릭 시 아무일도 안함
                        }

                        // N -> Y
                        if(mainListFragmentAdapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                            // Toggling flips the item's flag and moves the counter. The text reads
                            // selected over total; with ieiCnt 15 and a second selection it shows
                            // "2/15". notifyDataSetChanged redraws the rows from the flags.
                            choiceCnt = choiceCnt + 1;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + ieiCnt);
                            mainListFragmentAdapter.getArrayList().get(position).set_multi_choice_yn("Y");
                            mainListFragmentAdapter.notifyDataSetChanged();
                        }
                        // Y -> N
                        else {
                            choiceCnt = choiceCnt - 1;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + ieiCnt);
                            mainListFragmentAdapter.getArrayList().get(position).set_multi_choice_yn("N");
                            mainListFragmentAdapter.notifyDataSetChanged();
                        }

                        // Removing the last selection leaves multi mode. In money mode the summary
                        // bar comes back, and the toolbar is enabled again.
                        if(choiceCnt == 0) {
                            choiceMode = "S";
                            xml_sum_layout.setVisibility(View.VISIBLE);
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        }
                    }
                }
                // 메모/할일
                else {
                    // Note rows are TdsNote objects; the footer again yields null.
                    TdsNote tdsNote = (TdsNote) adapterView.getItemAtPosition(position); // 선택된 아이템 가져오기
                    if(tdsNote == null) { return; }

                    if(choiceMode.equals("S")) {
                        // 체크리스트
                        if(tdsNote.get_note_type().equals("2")) {
                            // A note_type of "2" opens the checklist screen. Every other type
                            // opens the memo screen, which also receives the type. Both get
                            // itemview_ds 1 for edit and an empty search word.
                            Intent intent = new Intent(getContext(), NoteChecklistActivity.class); // 현재 액티비티 -> 서브 액티비티 이동

                            // ItemView 설정
                            intent.putExtra("itemview_ds", 1); // 수정 IemViewType
                            intent.putExtra("reg_sqno", tdsNote.get_reg_sqno());
                            intent.putExtra("viewpager_ds", tdsNote.get_viewpager_ds());
                            intent.putExtra("ocu_dt", tdsNote.get_ocu_dt());
                            intent.putExtra("search_word", "");
                            intent.putExtra("checklist_reg_sqno", 0);

                            startActivity(intent);
                        }
                        // 메모
                        else {
                            Intent intent = new Intent(getContext(), NoteMemoActivity.class); // 현재 액티비티 -> 서브 액티비티 이동

                            // ItemView 설정
                            intent.putExtra("itemview_ds", 1); // 수정 IemViewType
                            intent.putExtra("reg_sqno", tdsNote.get_reg_sqno());
                            intent.putExtra("viewpager_ds", tdsNote.get_viewpager_ds());
                            intent.putExtra("note_type", tdsNote.get_note_type());
                            intent.putExtra("ocu_dt", tdsNote.get_ocu_dt());
                            intent.putExtra("search_word", "");

                            startActivity(intent);
                        }
                    } else {
                        // N -> Y
                        if(mainListFragmentAdapterNote.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                            // Same toggle as the money branch, counted against noteCnt, the number
                            // of notes loaded by the last setListviewNote.
                            choiceCnt = choiceCnt + 1;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                            mainListFragmentAdapterNote.getArrayList().get(position).set_multi_choice_yn("Y");
                            mainListFragmentAdapterNote.notifyDataSetChanged();
                        }
                        // Y -> N
                        else {
                            choiceCnt = choiceCnt - 1;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                            mainListFragmentAdapterNote.getArrayList().get(position).set_multi_choice_yn("N");
                            mainListFragmentAdapterNote.notifyDataSetChanged();
                        }

                        if(choiceCnt == 0) {
                            choiceMode = "S";
                            // In note mode the summary bar stays hidden when multi mode ends,
                            // because notes have no totals.
                            xml_sum_layout.setVisibility(View.GONE);
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();

                        }
                    }
                }
            }
        });

        // Long press. The first one switches to multi mode, and every long press toggles the row
        // like a short tap. Unlike the short-tap path, it also sets the ListView's checked state,
        // which the bulk actions read through getCheckedItemPositions.
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long arg) {
                // 스크롤 위치 저장
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1; // 현재날짜 항목 제외
                }

                // 수입/지출
                if(((MainActivity)MainActivity.mContext).moneyNoteDs.equals("M")) {
                    TdsIedt tdsIedt = (TdsIedt) adapterView.getItemAtPosition(position); // 선택된 아이템 가져오기
                    // Returns true for the footer as well, so the long press is consumed and no
                    // short tap follows.
                    if(tdsIedt == null) { return true; }

                    // 멀티 선택 모드
                    // 현재날짜항목 클릭 시
                    if(tdsIedt.get_itemview_ds() == 0) {
                        return true; // 현재날짜날짜항목 클릭 시 아무일도 안함
                    }

                    // 단일 선택(single choice) → 멀티 선택(multi choice) 모드로 변경
                    if(choiceMode.equals("S")) {
                        // Entering multi mode resets the counter, hides the summary bar and the
                        // add button, shows the action bar and disables the toolbar. The colour
                        // action is hidden because colours exist only on notes.
                        choiceMode = "M";
                        choiceCnt = 0;
                        xml_sum_layout.setVisibility(View.GONE);
                        xml_insert_btn_layout.setVisibility(View.GONE);
                        xml_multichoice_layout.setVisibility(View.VISIBLE);
                        ((MainActivity)MainActivity.mContext).disableToolbarClick();

                        // 색상 변경 버튼 GONE
                        xml_multichoice_color_layout.setVisibility(View.GONE);
                    }

                    // N -> Y
                    if(mainListFragmentAdapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        choiceCnt = choiceCnt + 1;
                        // Keeps the ListView's checked position in step with the adapter flag,
                        // since the copy, move and delete actions select rows by checked position.
                        xml_listview.setItemChecked(position, true);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + ieiCnt);
                        mainListFragmentAdapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        mainListFragmentAdapter.notifyDataSetChanged();
                    }
                    // Y -> N
                    else {
                        choiceCnt = choiceCnt - 1;
                        xml_listview.setItemChecked(position, false);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + ieiCnt);
                        mainListFragmentAdapter.getArrayList().get(position).set_multi_choice_yn("N");
                        mainListFragmentAdapter.notifyDataSetChanged();
                    }

                    if(choiceCnt == 0) {
                        choiceMode = "S";
                        xml_sum_layout.setVisibility(View.VISIBLE);
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                    }
                }
                // 메모/할일
                else {
                    TdsNote tdsNote = (TdsNote) adapterView.getItemAtPosition(position); // 선택된 아이템 가져오기
                    if(tdsNote == null) { return true; }

                    // 단일 선택(single choice) → 멀티 선택(multi choice) 모드로 변경
                    if(choiceMode.equals("S")) {
                        // Note mode leaves the summary bar as it is, since it is already hidden
                        // there, and shows the colour action.
                        choiceMode = "M";
                        choiceCnt = 0;
                        xml_insert_btn_layout.setVisibility(View.GONE);
                        xml_multichoice_layout.setVisibility(View.VISIBLE);
                        ((MainActivity)MainActivity.mContext).disableToolbarClick();

                        // 색상 변경 버튼 VISIBLE
                        xml_multichoice_color_layout.setVisibility(View.VISIBLE);
                    }

                    // N -> Y
                    if(mainListFragmentAdapterNote.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        choiceCnt = choiceCnt + 1;
                        xml_listview.setItemChecked(position, true);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        mainListFragmentAdapterNote.getArrayList().get(position).set_multi_choice_yn("Y");
                        mainListFragmentAdapterNote.notifyDataSetChanged();
                    }
                    // Y -> N
                    else {
                        choiceCnt = choiceCnt - 1;
                        xml_listview.setItemChecked(position, false);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        mainListFragmentAdapterNote.getArrayList().get(position).set_multi_choice_yn("N");
                        mainListFragmentAdapterNote.notifyDataSetChanged();
                    }

                    if(choiceCnt == 0) {
                        choiceMode = "S";
                        xml_sum_layout.setVisibility(View.GONE);
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                    }
                }

                // Always consumes the event, including the null and header early returns above.
                return true;
            }
        });

        // 멀티 선택 영역 - 복사 클릭 이벤트 리스너
        xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener() {
            // Copy. Money entries are duplicated onto a date picked by the user. Notes are
            // duplicated, together with their checklist items, into a folder picked by the user.
            @Override
            public void onClick(View view) {
                // 수입/지출
                if(((MainActivity)MainActivity.mContext).moneyNoteDs.equals("M")) {
                    // 날짜입력 DialogPicker
                    Calendar calDateNow = Calendar.getInstance();
                    // The picker opens on today's date. The date string from Common is parsed back
                    // into a Date first. Calendar.MONTH is zero-based, which is also what
                    // DatePickerDialog expects.
                    calDateNow.setTime(Common.getDateFromString(Common.getCurrentDate()));
                    int year = calDateNow.get(Calendar.YEAR);
                    int month = calDateNow.get(Calendar.MONTH);
                    int day = calDateNow.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // Builds an eight-character date as year, zero-padded month plus one
                            // and zero-padded day, the same form matched by the month prefix. A
                            // picked month index of 2 and day of 7 give the year followed by
                            // "0307".
                            String dateStr = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", day);

                            SQLiteOpenHelper dbhelper = new DBHelper(getContext());
                            SQLiteDatabase db;
                            db = dbhelper.getWritableDatabase();

                            String sql;

                            // Walks the adapter from the last index down and acts only on
                            // positions marked checked. Header rows are never checked, because the
                            // long-press handler returns before checking them.
                            SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                            for (int i = mainListFragmentAdapter.getCount() - 1; i >= 0; i--) {
                                if (sparseBooleanArray.get(i)) {
                                    // 수입/지출 등록
                                    sql = "INSERT INTO TB_INC_EXP_DTL (IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM) "
                                            + "SELECT IEI_DS, '" + dateStr + "', OCU_TM, OCU_AM, CTGR_SQNO, OCU_CTNT, UPD_DTM "
                                            + " FROM TB_INC_EXP_DTL "
                                            + "WHERE REG_SQNO = " + mainListFragmentAdapter.getArrayList().get(i).get_reg_sqno();
                                    // INSERT ... SELECT copies each chosen entry with the picked
                                    // date. REG_SQNO is not in the column list, so each copy gets
                                    // a new key, while time, amount, category, text and UPD_DTM
                                    // are copied unchanged.
                                    db.execSQL(sql);
                                }
                            }

                            db.close();

                            // listview 선택 클리어
                            xml_listview.clearChoices();
                            // The checked positions are cleared and the mode reset before the
                            // reload below, so the new adapter starts with no stale selection.
                            mainListFragmentAdapter.notifyDataSetChanged();

                            // 멀티 선택(multi choice) → 단일 선택(single choice) 모드로 변경한다
                            choiceMode = "S";
                            // Leaves multi mode and shows the summary bar again, as the short-tap
                            // path does when the count reaches zero.
                            choiceCnt = 0;
                            xml_sum_layout.setVisibility(View.VISIBLE);
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();

                            // Listview 선택 위치 설정
                            int listview_center_position = xml_listview.getFirstVisiblePosition();
                            // Reads the current first visible row before setListviewMoney replaces
                            // the adapter, then applies it with the same plus-one rule.
                            if(listview_center_position != 0) {
                                listview_center_position = listview_center_position + 1;
                            }

                            // listview 새로고침
                            setListviewMoney();

                            // listview 선택 위치 설정
                            xml_listview.setSelection(listview_center_position);

                            // 달력 새로고침
                            ((MainActivity)MainActivity.mContext).mainCalendarFragment.setCalendarMoney();
                        }
                    }, year, month, day);
                    // Nothing is written until the user sets a date. Cancelling the picker leaves
                    // the selection and multi mode in place.
                    dialog.show();
                }
                // 메모/할일
                else {
                    // 폴더 선택
                    folderDialog = new FolderDialog(getContext(), getActivity(), color1, "2", new FolderDialog.FolderDialogListener() {
                        // Receives the chosen folder. Each checked note is copied with both
                        // FOLDER_REG_SQNO and BF_FOLDER_REG_SQNO set to that folder. Every other
                        // column, including timestamps and flags, is copied as it is.
                        @Override
                        public void folderDialogEvent(int folder_reg_sqno, String folder_name) {
                            SQLiteOpenHelper dbhelper = new DBHelper(getContext());
                            SQLiteDatabase db;
                            db = dbhelper.getWritableDatabase();

                            String sql, sql2;
                            Cursor cursor;

                            SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                            for (int i = mainListFragmentAdapterNote.getCount() - 1; i >= 0; i--) {
                                if (sparseBooleanArray.get(i)) {
                                    // 메모/할일 등록
                                    sql = "INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO"
                                            + ", CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN) "
                                            + "SELECT VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, " + folder_reg_sqno + ", " + folder_reg_sqno + ", NOTE_TITLE, NOTE_CONTENT, COLOR_NO "
                                            + "      ,CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN "
                                            + " FROM TB_NOTE_DTL "
                                            + "WHERE REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                    // The note copy runs first so that its new REG_SQNO exists
                                    // before the checklist items are copied.
                                    db.execSQL(sql);

                                    // 체크목록 등록
                                    sql2 = "SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL";
                                    // MAX(REG_SQNO), read right after the insert, is taken as the
                                    // new note's key. The source note's checklist rows are then
                                    // copied under that key. For a memo with no checklist rows,
                                    // the second INSERT ... SELECT inserts nothing.
                                    cursor = db.rawQuery(sql2, null);
                                    cursor.moveToFirst();

                                    sql2 = "INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM) "
                                            + "SELECT " + cursor.getInt(0) + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM "
                                            + " FROM TB_CHECK_LST "
                                            + "WHERE NOTE_REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                    db.execSQL(sql2);
                                    cursor.close();
                                }
                            }

                            // One connection serves the whole loop and is closed only after every
                            // checked note has been copied.
                            db.close();

                            // listview 선택 클리어
                            xml_listview.clearChoices();
                            // The note adapter is redrawn with no checked positions and then
                            // replaced by setListviewNote below.
                            mainListFragmentAdapterNote.notifyDataSetChanged();

                            // 멀티 선택(multi choice) → 단일 선택(single choice) 모드로 변경한다
                            choiceMode = "S";
                            choiceCnt = 0;
                            // In note mode the summary bar stays hidden on the way back to single
                            // mode.
                            xml_sum_layout.setVisibility(View.GONE);
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();

                            // Listview 선택 위치 설정
                            int listview_center_position = xml_listview.getFirstVisiblePosition();
                            // Same plus-one position rule, read before the reload replaces the
                            // adapter.
                            if(listview_center_position != 0) {
                                listview_center_position = listview_center_position + 1;
                            }

                            // listview 새로고침
                            setListviewNote();

                            // listview 선택 위치 설정
                            xml_listview.setSelection(listview_center_position);
                        }
                    });
                    // Lets the dialog resize for the soft keyboard but keeps the keyboard hidden
                    // when it opens.
                    folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    folderDialog.show();
                }
            }
        });

        // 멀티 선택 영역 - 이동 클릭 이벤트 리스너
        xml_multichoice_move_layout.setOnClickListener(new View.OnClickListener() {
            // Move. Money entries get a new date from a picker; notes get a new folder from
            // FolderDialog. Unlike copy, rows are updated in place and keep their keys.
            @Override
            public void onClick(View view) {
                // 수입/지출
                if(((MainActivity)MainActivity.mContext).moneyNoteDs.equals("M")) {
                    // 날짜입력 DialogPicker
                    Calendar calDateNow = Calendar.getInstance();
                    // Same start date and zero-based month as the copy picker.
                    calDateNow.setTime(Common.getDateFromString(Common.getCurrentDate()));
                    int year = calDateNow.get(Calendar.YEAR);
                    int month = calDateNow.get(Calendar.MONTH);
                    int day = calDateNow.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // Same eight-character date as the copy path; for example, month index
                            // 11 and day 1 give the year followed by "1201".
                            String dateStr = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", day);

                            SQLiteOpenHelper dbhelper = new DBHelper(getContext());
                            SQLiteDatabase db;
                            db = dbhelper.getWritableDatabase();

                            String sql;

                            // Checked positions again index the adapter list, read from the end
                            // down.
                            SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                            for (int i = mainListFragmentAdapter.getCount() - 1; i >= 0; i--) {
                                if (sparseBooleanArray.get(i)) {
                                    // 수입/지출 날짜 이동
                                    sql = "UPDATE TB_INC_EXP_DTL "
                                            + "  SET OCU_DT = " + dateStr + " "
                                            + "WHERE REG_SQNO = " + mainListFragmentAdapter.getArrayList().get(i).get_reg_sqno();
                                    // Only OCU_DT changes. If the new date falls outside
                                    // whereBasYm, the entry disappears from this month's list
                                    // after the reload.
                                    db.execSQL(sql);
                                }
                            }

                            // Closed once every checked entry has been updated.
                            db.close();

                            // listview 선택 클리어
                            xml_listview.clearChoices();
                            // Clears the checked positions before the mode switch and reload
                            // below.
                            mainListFragmentAdapter.notifyDataSetChanged();

                            // 멀티 선택(multi choice) → 단일 선택(single choice) 모드로 변경한다
                            choiceMode = "S";
                            choiceCnt = 0;
                            // Back to single mode with the summary bar, the add button and the
                            // toolbar restored.
                            xml_sum_layout.setVisibility(View.VISIBLE);
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();

                            // Listview 선택 위치 설정
                            int listview_center_position = xml_listview.getFirstVisiblePosition();
                            // Position captured before setListviewMoney, then applied with
                            // setSelection.
                            if(listview_center_position != 0) {
                                listview_center_position = listview_center_position + 1;
                            }

                            // listview 새로고침
                            setListviewMoney();

                            // listview 선택 위치 설정
                            xml_listview.setSelection(listview_center_position);

                            // 달력 새로고침
                            ((MainActivity)MainActivity.mContext).mainCalendarFragment.setCalendarMoney();
                        }
                    }, year, month, day);
                    // Shows the picker. The update runs only from its date callback.
                    dialog.show();
                }
                // 메모/할일
                else {
                    // 폴더 선택
                    folderDialog = new FolderDialog(getContext(), getActivity(), color1, "2", new FolderDialog.FolderDialogListener() {
                        @Override
                        public void folderDialogEvent(int folder_reg_sqno, String folder_name) {
                            // Sets both folder columns of every checked note to the chosen folder.
                            // If the active filter excludes that folder, the note drops out of the
                            // list after the reload.
                            SQLiteOpenHelper dbhelper = new DBHelper(getContext());
                            SQLiteDatabase db;
                            db = dbhelper.getWritableDatabase();

                            String sql;

                            SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                            for (int i = mainListFragmentAdapterNote.getCount() - 1; i >= 0; i--) {
                                if (sparseBooleanArray.get(i)) {
                                    // 메모/할일 폴더 이동
                                    sql = "UPDATE TB_NOTE_DTL "
                                            + "  SET FOLDER_REG_SQNO = " + folder_reg_sqno + " "
                                            + "     ,BF_FOLDER_REG_SQNO = " + folder_reg_sqno + " "
                                            + "WHERE REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                    // One UPDATE per checked note, keyed by its REG_SQNO.
                                    db.execSQL(sql);
                                }
                            }

                            // Closed after the loop.
                            db.close();

                            // listview 선택 클리어
                            xml_listview.clearChoices();
                            // Clears the checked positions before the reload.
                            mainListFragmentAdapterNote.notifyDataSetChanged();

                            // 멀티 선택(multi choice) → 단일 선택(single choice) 모드로 변경한다
                            choiceMode = "S";
                            choiceCnt = 0;
                            // Note mode keeps the summary hidden when single mode comes back.
                            xml_sum_layout.setVisibility(View.GONE);
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();

                            // Listview 선택 위치 설정
                            int listview_center_position = xml_listview.getFirstVisiblePosition();
                            // Same plus-one position rule as the other reload paths.
                            if(listview_center_position != 0) {
                                listview_center_position = listview_center_position + 1;
                            }

                            // listview 새로고침
                            setListviewNote();

                            // listview 선택 위치 설정
                            xml_listview.setSelection(listview_center_position);
                        }
                    });
                    // Same keyboard handling as the copy folder dialog.
                    folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    folderDialog.show();
                }
            }
        });

        // 멀티 선택 영역 - 색상변경 클릭 이벤트 리스너
        xml_multichoice_color_layout.setOnClickListener(new View.OnClickListener() {
            // Colour change, reachable only in note mode because the money long press hides this
            // action.
            @Override
            public void onClick(View view) {
                // 색상 선택
                colorDialog = new ColorDialog(getContext(), "2", "0", "0", new ColorDialog.ColorDialogListener() {
                    @Override
                    public void colorDialogEvent(String color_no) {
                        // Updates COLOR_NO in the database and, for the same items, sets the
                        // in-memory colour and clears their flag. The visible list then changes
                        // without a reload; this is the only bulk action that skips
                        // setListviewNote.
                        SQLiteOpenHelper dbhelper = new DBHelper(getContext());
                        SQLiteDatabase db;
                        db = dbhelper.getWritableDatabase();

                        String sql;

                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                        for (int i = mainListFragmentAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {
                                // 메모/할일 색상 변경
                                sql = "UPDATE TB_NOTE_DTL "
                                        + "  SET COLOR_NO = '" + color_no + "' "
                                        + "WHERE REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                db.execSQL(sql);

                                // Mirrors the database change on the adapter item so the next
                                // redraw uses the new colour.
                                mainListFragmentAdapterNote.getArrayList().get(i).set_color_no(color_no);
                                mainListFragmentAdapterNote.getArrayList().get(i).set_multi_choice_yn("N");
                            }
                        }

                        // Closed after all checked notes are recoloured.
                        db.close();

                        // listview 선택 클리어
                        xml_listview.clearChoices();
                        // Redraws the changed items and drops the checked positions.
                        mainListFragmentAdapterNote.notifyDataSetChanged();

                        // 멀티 선택(multi choice) → 단일 선택(single choice) 모드로 변경한다
                        choiceMode = "S";
                        choiceCnt = 0;
                        // Leaves multi mode the same way as the other note actions, but keeps the
                        // scroll position because the adapter is not replaced.
                        xml_sum_layout.setVisibility(View.GONE);
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                    }
                });
                // Nothing changes unless the dialog reports a colour.
                colorDialog.show();
            }
        });

        // 멀티 선택 영역 - 삭제 클릭 이벤트 리스너
        xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
            // Delete, after confirmation. Money entries are removed from the table. Notes are only
            // marked deleted, with a timestamp.
            @Override
            public void onClick(View view) {
                // 수입/지출
                if(((MainActivity)MainActivity.mContext).moneyNoteDs.equals("M")) {
                    // 멀티선택 삭제 클릭 이벤트 처리
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only when the user confirms with the positive button.
                            SQLiteOpenHelper dbhelper = new DBHelper(getContext());
                            SQLiteDatabase db;
                            db = dbhelper.getWritableDatabase();

                            String sql;

                            SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                            // Walking from the last index down is needed because matching items
                            // are also removed from the adapter list. Removing index i shifts only
                            // later items, so the lower checked positions not yet visited still
                            // point at the right rows.
                            for (int i = mainListFragmentAdapter.getCount() - 1; i >= 0; i--) {
                                if (sparseBooleanArray.get(i)) {
                                    // 수입/지출 삭제
                                    sql = "DELETE FROM TB_INC_EXP_DTL "
                                            + "WHERE REG_SQNO = " + mainListFragmentAdapter.getArrayList().get(i).get_reg_sqno();
                                    // A hard delete. The row is gone from TB_INC_EXP_DTL, unlike
                                    // the soft delete used for notes.
                                    db.execSQL(sql);

                                    // The item also leaves the in-memory list right away, before
                                    // the reload replaces the adapter.
                                    mainListFragmentAdapter.getArrayList().remove(i);
                                }
                            }

                            db.close();

                            // listview 선택 클리어
                            xml_listview.clearChoices();
                            // The ListView is redrawn with no checked positions.
                            mainListFragmentAdapter.notifyDataSetChanged();

                            // 멀티 선택(multi choice) → 단일 선택(single choice) 모드로 변경한다
                            choiceMode = "S";
                            choiceCnt = 0;
                            // The summary bar returns. Its totals are recomputed by
                            // setListviewMoney below.
                            xml_sum_layout.setVisibility(View.VISIBLE);
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();

                            // Listview 선택 위치 설정
                            int listview_center_position = xml_listview.getFirstVisiblePosition();
                            // Same position rule, read before the reload.
                            if(listview_center_position != 0) {
                                listview_center_position = listview_center_position + 1;
                            }

                            // listview 새로고침
                            setListviewMoney();

                            // listview 선택 위치 설정
                            xml_listview.setSelection(listview_center_position);

                            // 달력 새로고침
                            ((MainActivity)MainActivity.mContext).mainCalendarFragment.setCalendarMoney();

                            // Closes the confirmation after the database work and the refreshes.
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel leaves the selection and multi mode unchanged.
                            dialog.dismiss();
                        }
                    });
                    builder.setTitle(getString(R.string.common_delete));
                    builder.setMessage(getString(R.string.common_message_delete_confirm));
                    // Builds the confirmation with title and message from resources and shows it.
                    builder.show();
                }
                // 메모/할일
                else {
                    // 멀티선택 삭제 클릭 이벤트 처리
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Notes are soft-deleted: DEL_YN becomes 'Y' and DEL_DTM is bound as a
                            // parameter. setListviewNote only loads notes with DEL_YN 'N', so
                            // deleted notes leave the list while staying in the table.
                            SQLiteOpenHelper dbhelper = new DBHelper(getContext());
                            SQLiteDatabase db;
                            db = dbhelper.getWritableDatabase();

                            String sql;

                            SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                            // Same descending walk as the money delete, for the same index-shift
                            // reason.
                            for (int i = mainListFragmentAdapterNote.getCount() - 1; i >= 0; i--) {
                                if (sparseBooleanArray.get(i)) {
                                    // 메모/할일
                                    sql = "UPDATE TB_NOTE_DTL "
                                            + "  SET DEL_YN = 'Y' "
                                            + "     ,DEL_DTM = ? " // Common.getCurrentDateTime()
                                            + "WHERE REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                    // The timestamp is fetched per note, so notes deleted in one
                                    // pass can get different DEL_DTM values if the clock ticks
                                    // during the loop.
                                    db.execSQL(sql, new String[]{Common.getCurrentDateTime()});

                                    // Removes the item from the note adapter's list at once.
                                    mainListFragmentAdapterNote.getArrayList().remove(i);
                                }
                            }

                            db.close();

                            // listview 선택 클리어
                            xml_listview.clearChoices();
                            // Redraws with no checked positions.
                            mainListFragmentAdapterNote.notifyDataSetChanged();

                            // 멀티 선택(multi choice) → 단일 선택(single choice) 모드로 변경한다
                            choiceMode = "S";
                            choiceCnt = 0;
                            // Note mode keeps the summary bar hidden.
                            xml_sum_layout.setVisibility(View.GONE);
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();

                            // Listview 선택 위치 설정
                            int listview_center_position = xml_listview.getFirstVisiblePosition();
                            // Position captured before setListviewNote replaces the adapter.
                            if(listview_center_position != 0) {
                                listview_center_position = listview_center_position + 1;
                            }

                            // listview 새로고침
                            setListviewNote();

                            // listview 선택 위치 설정
                            xml_listview.setSelection(listview_center_position);

                            // Closes the confirmation after the database work and the reload.
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel leaves the note selection and multi mode unchanged.
                            dialog.dismiss();
                        }
                    });
                    builder.setTitle(getString(R.string.common_delete));
                    builder.setMessage(getString(R.string.common_message_delete_confirm));
                    // Shows the confirmation built above.
                    builder.show();
                }
            }
        });

        // 추가 버튼 클릭 이벤트 리스너
        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            // Add button. In money mode it opens the entry editor in register mode for today. In
            // note mode it asks, through MainListNoteAddDialog, whether to create a memo (1) or a
            // checklist (2).
            @Override
            public void onClick(View view) {
                // 수입/지출
                if(((MainActivity)MainActivity.mContext).moneyNoteDs.equals("M")) {
                    Intent intent = new Intent(getActivity(), IedtInputActivity.class); // 현재 액티비티 -> 서브 액티비티 이동
                    // Register mode 2 with today's date, the same mode a tap on a header row uses
                    // with that header's date.
                    intent.putExtra("itemview_ds", 2); // 등록 IemViewType
                    intent.putExtra("ocu_dt", Common.getCurrentDate());
                    startActivity(intent);
                }
                // 메모/할일
                else {
                    // The dialog reports the user's choice as a number. Only 1 and 2 are handled;
                    // any other value does nothing.
                    mainListNoteAddDialog = new MainListNoteAddDialog(getContext(), "1", color1, new MainListNoteAddDialog.MainAddDialogListener() {
                        @Override
                        public void mainAddDialogEvent(int choice_no) {
                            // 메모
                            if(choice_no == 1) {
                                Intent intent = new Intent(getActivity(),NoteMemoActivity.class); // 현재 액티비티 -> 서브 액티비티 이동

                                // IemViewType
                                intent.putExtra("itemview_ds", 2); // 등록 IemViewType
                                // reg_sqno 0 and viewpager_ds "0" describe a new note on the note
                                // page, matching the VIEWPAGER_DS '0' filter of setListviewNote.
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "0");
                                intent.putExtra("note_type", "1");
                                intent.putExtra("ocu_dt", Common.getCurrentDate());
                                intent.putExtra("search_word", "");

                                // 기본 메모 폴더 설정
                                if(whereFolderNo == 0 || whereFolderNo == 1 || whereFolderNo == 2) {
                                    // The folder values 0, 1 and 2 are replaced by 3 as the
                                    // starting folder. In the list query, 0 matches every folder
                                    // and 2 also matches bookmarks, so the filter value is not
                                    // used as the new note's folder in those cases.
                                    intent.putExtra("memoCategoryNo", 3); // 미분류
                                } else {
                                    // Any other active folder becomes the new memo's folder. This
                                    // screen's extra is named memoCategoryNo.
                                    intent.putExtra("memoCategoryNo", whereFolderNo);
                                }

                                startActivity(intent);
                            }
                            // 체크리스트
                            else if(choice_no == 2) {
                                // Checklist creation passes the same register values as a memo,
                                // plus checklist_reg_sqno 0.
                                Intent intent = new Intent(getActivity(),NoteChecklistActivity.class); // 현재 액티비티 -> 서브 액티비티 이동

                                // IemViewType
                                intent.putExtra("itemview_ds", 2); // 등록 IemViewType
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "0");
                                intent.putExtra("ocu_dt", Common.getCurrentDate());
                                intent.putExtra("search_word", "");
                                intent.putExtra("checklist_reg_sqno", 0);

                                // 기본 폴더 설정
                                if(whereFolderNo == 0 || whereFolderNo == 1 || whereFolderNo == 2) {
                                    // Same mapping of 0, 1 and 2 to folder 3, passed under the
                                    // extra name memoFolderNo.
                                    intent.putExtra("memoFolderNo", 3); // 미분류
                                } else {
                                    // Any other active folder is passed unchanged.
                                    intent.putExtra("memoFolderNo", whereFolderNo);
                                }

                                startActivity(intent);
                            }
                        }
                    });
                    // Opens the choice dialog; activities start only from its callback.
                    mainListNoteAddDialog.show();
                }
            }
        });

        // Listeners hold references to the bound views, so this same root is what later reloads
        // search through.
        return xml_rootview;
    }

    // 멀티 선택 클리어
    public void setMultiChoiceClear() {
        try {
            // The mode, the counter, the bars, the adapter item flags and the ListView's checked
            // positions are reset. Any exception, for example from
            // views that do not exist yet, is dropped.
            if(choiceMode.equals("M")) {
                choiceMode = "S";
                choiceCnt = 0;
                xml_listview.clearChoices();

                // 수입/지출
                if(((MainActivity)MainActivity.mContext).moneyNoteDs.equals("M")) {
                    // The summary bar is visible only in money mode, matching the layout that the
                    // other exit paths restore.
                    xml_sum_layout.setVisibility(View.VISIBLE);
                    // Every item is reset, not only the flagged ones, because the counter has
                    // already been set to zero and cannot guide the loop.
                    for (int i = 0; i < mainListFragmentAdapter.getCount(); i++) {
                        mainListFragmentAdapter.getArrayList().get(i).set_multi_choice_yn("N");
                    }
                    mainListFragmentAdapter.notifyDataSetChanged();
                }
                // 메모/할일
                else {
                    xml_sum_layout.setVisibility(View.GONE);
                    for (int i = 0; i < mainListFragmentAdapterNote.getCount(); i++) {
                        mainListFragmentAdapterNote.getArrayList().get(i).set_multi_choice_yn("N");
                    }
                    mainListFragmentAdapterNote.notifyDataSetChanged();
                }

                // The add button and the normal bar come back for both modes.
                xml_insert_btn_layout.setVisibility(View.VISIBLE);
                xml_multichoice_layout.setVisibility(View.GONE);
                ((MainActivity)MainActivity.mContext).enableToolbarClick();
            }
        }
        catch (Exception e){
        }
    }

    // 새로고침
    @Override
    public void onResume() {
        // Runs after onCreateView and each time the user returns from another screen. Any change
        // made there is picked up by rebuilding the whole list here.
        super.onResume();

        // 언어 설정
        Configuration configuration = getResources().getConfiguration();
        // The current locale goes to Common before the reload, so dates and amounts are formatted
        // for the active language.
        Common.setCurrentLocale(configuration.locale);

        // listview 새로고침
        // 수입/지출
        if(((MainActivity)MainActivity.mContext).moneyNoteDs.equals("M")) {
            // Money mode reloads the month's entries and totals.
            setListviewMoney();
        }
        // 메모/할일
        else {
            // Note mode reloads the folder's notes with the saved sort.
            setListviewNote();
        }

        // Listview 선택 위치 설정
        xml_listview.setSelection(listviewPosition);
    }

    // 기준년월 변경
    public void setBasYm(String bas_ym) {
        // Changes only the label text. The whereBasYm used by the queries is not touched here.
        xml_basym.setText(Common.getTzdateYm(bas_ym)); // 설정언어에 따른 날짜 출력
    }

    // Listview setting - 수입/지출
    public void setListviewMoney() {
        // 기준 통화
        Common.getCurrency(getContext());
        // 소수점 구분자
        Common.getDecimalSeparator(getContext());

        // getCurrency and getDecimalSeparator are called first and their return values are not
        // used here. Then a new adapter is filled with one header row per date followed by that
        // date's entries, and the totals, the empty state and the footer are updated.
        SQLiteOpenHelper dbhelper = new DBHelper(getContext());
        SQLiteDatabase db;
        db = dbhelper.getWritableDatabase();

        String sql;
        Cursor cursor;

        // The theme colour is reloaded on each call; a COLOR1 row must exist, since the code moves
        // to the first row without checking it.
        sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();

        // 추가 버튼
        xml_insert_btn.setColorFilter(Color.parseColor(color1)); // 색상 변경

        // 주간 layout(날짜/수입/지출/포인트) 설정
        mainListFragmentAdapter = new MainListFragmentAdapter();

        // 요약 계산(수입/지출)
        sql = "SELECT SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM "
                + "     , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM "
                + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS IEI_SUM " // 잔액
                + "     , COUNT(*) "
                + " FROM TB_INC_EXP_DTL "
                + "WHERE OCU_DT LIKE ? ";
        // The month prefix plus "%" matches every day of that month in OCU_DT. When the month has
        // no entries the sums are NULL, which getDouble reads as 0. The third column, shown as
        // savings, is income minus expense and does not use the 'S' rows.
        String whereSql = whereBasYm + "%";
        cursor = db.rawQuery(sql, new String[]{whereSql});
        cursor.moveToFirst();
        double inc_sum = cursor.getDouble(0);
        // Each total is formatted as currency by Common before it is displayed.
        xml_inc_sum.setText(Common.fromNumToCurrencyFormatStr(inc_sum));

        double exp_sum = cursor.getDouble(1);
        xml_exp_sum.setText(Common.fromNumToCurrencyFormatStr(exp_sum));

        double iei_sum = cursor.getDouble(2);
        xml_save_sum.setText(Common.fromNumToCurrencyFormatStr(iei_sum));

        // COUNT(*) counts the month's entries only, without headers, and becomes the total in the
        // multi-choice counter.
        ieiCnt = cursor.getInt(3);
        cursor.close();
        // The separator line xml_line_3 is shown only when the month has no entries.
        if(ieiCnt == 0) {
            xml_line_3.setVisibility(View.VISIBLE);
        } else {
            xml_line_3.setVisibility(View.GONE);
        }

        // 날짜/수입/지출/포인트
        sql = "SELECT * "
                + " FROM ("
                + "SELECT 0 AS ITEMVIEW_DS, 0 AS REG_SQNO, NULL AS IEI_DS, A.OCU_DT AS OCU_DT, NULL AS OCU_TM "
                + "     , NULL AS OCU_AM, NULL AS CTGR_SQNO, NULL AS CTGR_NM, NULL AS OCU_CTNT "
                + "     , SUM(CASE WHEN A.IEI_DS = 'I' THEN A.OCU_AM ELSE 0 END) AS DT_INC_SUM "
                + "     , SUM(CASE WHEN A.IEI_DS = 'E' THEN A.OCU_AM ELSE 0 END) AS DT_EXP_SUM "
                + "     , SUM(CASE WHEN A.IEI_DS = 'S' THEN A.OCU_AM ELSE 0 END) AS DT_SAVE_SUM "
                + "     , MAX(IFNULL(B.CNT, 0)) AS NOTE_CNT "
                + " FROM TB_INC_EXP_DTL A "
                + " LEFT OUTER "
                + " JOIN (SELECT C.OCU_DT "
                + "             , COUNT(*) AS CNT "
                + "          FROM TB_NOTE_DTL C "
                + "         WHERE C.OCU_DT LIKE ? " // AAAAMMDD
                + "           AND C.VIEWPAGER_DS = '1' " // 달력수첩(1)
                + "           AND C.DEL_YN = 'N' " // 등록(N)
                + "         GROUP BY C.OCU_DT "
                + "       ) B "
                + "   ON A.OCU_DT = B.OCU_DT "
                + "WHERE A.OCU_DT LIKE ? " // AAAAMMDD
                + "GROUP BY A.OCU_DT "
                + "UNION ALL "
                + "SELECT 1 AS ITEMVIEW_DS, A.REG_SQNO, A.IEI_DS, A.OCU_DT, A.OCU_TM "
                + "     , A.OCU_AM, A.CTGR_SQNO, IFNULL(B.CTGR_NM, '') AS CTGR_NM, A.OCU_CTNT "
                + "     , NULL AS DT_INC_SUM, NULL AS DT_EXP_SUM, NULL AS DT_SAVE_SUM, NULL AS NOTE_CNT "
                + " FROM TB_INC_EXP_DTL A "
                + " LEFT OUTER "
                + "  JOIN TB_CTGR_BSC B "
                + "   ON A.CTGR_SQNO = B.REG_SQNO "
                + " WHERE A.OCU_DT LIKE ? " // AAAAMMDD
                + ") "
                + "ORDER BY OCU_DT DESC, ITEMVIEW_DS, OCU_TM DESC, REG_SQNO DESC";

        // The UNION query returns header rows (ITEMVIEW_DS 0) first within each date and entry
        // rows (1) after them. Header rows carry that day's income, expense and savings sums and
        // the count of undeleted calendar notes (VIEWPAGER_DS '1'). For example, two entries on
        // one day and one on an earlier day give five rows: header, two entries, header, one
        // entry.
        whereSql = whereBasYm + "%";
        // The same prefix is bound three times: for the note-count subquery, for the header part
        // and for the entry part.
        cursor = db.rawQuery(sql, new String[]{whereSql, whereSql, whereSql});
        // Header rows have NULL in the entry columns and entry rows have NULL in the sum columns.
        // getInt and getDouble read those as 0 and getString returns null. Every item starts
        // unselected with flag "N".
        while(cursor.moveToNext()) {
            int itemview_ds = cursor.getInt(0); // 0:날짜, 1:데이터
            int reg_sqno = cursor.getInt(1);
            String iei_ds = cursor.getString(2); // I:수입, E:지출, S:저축
            String ocu_dt = cursor.getString(3);
            String ocu_tm = cursor.getString(4);
            double ocu_am = cursor.getDouble(5);
            int ctgr_sqno = cursor.getInt(6);
            String ctgr_nm = cursor.getString(7);
            String ocu_ctnt = cursor.getString(8);
            double dt_ine_sum = cursor.getDouble(9);
            double dt_exp_sum = cursor.getDouble(10);
            double dt_save_sum = cursor.getDouble(11);
            int note_cnt = cursor.getInt(12);

            // The argument order must match the adapter's addItem signature. The daily sums go in
            // before the "N" flag and the note count comes last.
            mainListFragmentAdapter.addItem(itemview_ds, reg_sqno, iei_ds, ocu_dt, ocu_tm, ocu_am, ctgr_sqno, ctgr_nm, ocu_ctnt, dt_ine_sum, dt_exp_sum, dt_save_sum, "N", note_cnt);
        }

        // The fresh adapter replaces the old one, which also drops every multi-choice flag.
        xml_listview.setAdapter(mainListFragmentAdapter);

        // 데이터 없음(Empty data)
        TextView xml_no_data = (TextView) xml_rootview.findViewById(R.id.xml_no_data);
        // The bottom line appears only together with the empty-state text.
        ImageView xml_bottom_line = (ImageView) xml_rootview.findViewById(R.id.xml_bottom_line);

        // The cursor's count includes header rows, so it is zero only when the month has no
        // entries at all.
        if (cursor.getCount() == 0) {
            xml_bottom_line.setVisibility(View.VISIBLE);
            xml_listview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            // With data present, the list is shown and the empty-state text and bottom line are
            // hidden.
            xml_bottom_line.setVisibility(View.GONE);
            xml_listview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        // 공통 listview footer
        if(listviewFooterYN.equals("N")) {
            // The footer is attached only once some data exists and is never removed. A list that
            // starts empty gets its footer on the first reload that returns rows.
            if (cursor.getCount() != 0) {
                xml_listview.addFooterView(common_listview_footer);
                listviewFooterYN = "Y";
            }
        }

        // The cursor stays open until here because the empty check and the footer check read its
        // count.
        cursor.close();
        db.close();
    }

    // Listview setting - 메모/할일
    public void setListviewNote() {
        // Reads the colour, font size and default folder settings, then builds an ORDER BY from
        // orderbySortNo. It loads the notes matching the folder filter into a new adapter, merging
        // each checklist's item alarms into the alarm shown for the note.
        SQLiteOpenHelper dbhelper = new DBHelper(getContext());
        SQLiteDatabase db;
        db = dbhelper.getWritableDatabase();

        String sql;
        Cursor cursor;

        // Each settings lookup moves to the first row without checking it, so COLOR1,
        // SETTING_FONT_SIZE and SETTING_DEFAULT_FOLDER must all exist.
        sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);

        // 추가 버튼
        xml_insert_btn.setColorFilter(Color.parseColor(color1)); // 색상 변경

        // 메모/할일 항목 글자크기 설정값 가져오기
        String fontSize;
        // The font size setting is read as a string and passed unchanged to the adapter.
        sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'";
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        fontSize = cursor.getString(0);

        // 기본 폴더 가져오기
        int default_category;
        // The default folder must hold an integer string for parseInt. It replaces whereFolderNo
        // on every reload, so the add button's folder choice follows this setting.
        sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'";
        cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        default_category = Integer.parseInt(cursor.getString(0));
        whereFolderNo = default_category;

        // listview
        ListView xml_listview = (ListView) xml_rootview.findViewById(R.id.xml_listview);

        // The adapter gets the colour, the folder number, the sort code, the ListView and the font
        // size.
        mainListFragmentAdapterNote = new MainListFragmentAdapterNote(color1, default_category, orderbySortNo, xml_listview, fontSize);

        // layout(제목/내용)
        String orderby;

        // Sorting by most recent update with the newest key first is the fallback for any code
        // other than 1, 2 or 3.
        orderby = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC"; // 최근수정날짜(기본값)
        // 정렬 값 {0:최근수정날짜, 1:알림날짜, 2:제목, 3:색상}
        if(orderbySortNo.equals("0")) {
            orderby = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC"; // 최근수정날짜(기본값)
        } else if(orderbySortNo.equals("1")) { // 알림날짜
            // Alarms later than the current time sort first, newest alarm first. All others are
            // replaced by one fixed constant, so they share a single key and fall back to UPD_DTM
            // order.
            orderby = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC"; // 알림날짜
        } else if(orderbySortNo.equals("2")) { // 제목/내용(가나다순)
            // Sorts by title, using the content when the title is empty, with the same expression
            // the query uses to fill NOTE_TITLE.
            orderby = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        } else if(orderbySortNo.equals("3")) { // 색상
            // A NULL colour sorts as '1', then newer updates come first within each colour.
            orderby = " ORDER BY IFNULL(A.COLOR_NO,'1'), A.UPD_DTM DESC";
        }

        // 메모/할일
        sql = "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, B.FOLDER_NAME, A.BF_FOLDER_REG_SQNO "
                + "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE "
                + "     , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN "
                + "     , A.LOCK_YN "
                + "     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN "
                + " FROM TB_NOTE_DTL A "
                + "     , TB_FOLDER_BSC B "
                + "WHERE A.FOLDER_REG_SQNO = B.REG_SQNO "
                + "  AND A.VIEWPAGER_DS = '0' "
                + "  AND A.DEL_YN = 'N' "
                + "  AND B.DEL_YN = 'N' "
                + "  AND ((A.FOLDER_REG_SQNO = " + whereFolderNo + " " // DB 설정 값 '최초 접속 시 표시할 기본폴더번호'
                + " OR 0 = " + whereFolderNo + ") "
                + " OR (2 = " + whereFolderNo + " AND A.BOOKMARK_YN = 'Y'))"
                + orderby;
        // Loads undeleted notes of the note page (VIEWPAGER_DS '0') whose folder is not deleted
        // either. A note matches when it is in whereFolderNo, when whereFolderNo is 0, or when
        // whereFolderNo is 2 and it is bookmarked. With 2, that means notes in folder 2 plus
        // bookmarked notes from any folder.
        cursor = db.rawQuery(sql, null);

        // A local counter that shadows the field and is copied into this.noteCnt after the loop.
        int noteCnt = 0;
        while(cursor.moveToNext()) {
            int reg_sqno = cursor.getInt(0);
            String viewpager_ds = cursor.getString(1);
            String note_type = cursor.getString(2);
            String ocu_dt = cursor.getString(3);
            String ocu_tm = cursor.getString(4);
            int folder_reg_sqno = cursor.getInt(5);
            String folder_name = cursor.getString(6);
            int bf_folder_reg_sqno = cursor.getInt(7);
            String note_title = cursor.getString(8);
            String note_content = cursor.getString(9);
            String color_no = cursor.getString(10);
            String chlst_complete_yn = cursor.getString(11);
            String pin_yn = cursor.getString(12);
            String lock_yn = cursor.getString(13);
            String alarm_yn = cursor.getString(14);
            String del_yn = cursor.getString(15);
            String reg_dtm = cursor.getString(16);
            String upd_dtm = cursor.getString(17);
            String use_dtm = cursor.getString(18);
            String del_dtm = cursor.getString(19);
            String alarm_dtm = cursor.getString(20);
            String bookmark_yn = cursor.getString(21);

            // The current time is read as a digit string and compared numerically below.
            String currentDateTime = Common.getCurrentDateTime(); // util.common

            // The alarm flag stays "Y" only if it was set and its time is still in the future.
            // Because of the short-circuit, alarm_dtm is parsed only when the flag is "Y", so it
            // must be numeric in that case.
            if(alarm_yn.equals("Y") && Long.parseLong(currentDateTime) < Long.parseLong(alarm_dtm)) {
                alarm_yn = "Y";
            } else {
                alarm_yn = "N";
            }

            // Counts every loaded note, including the checklists handled next.
            noteCnt++;

            // 체크리스트
            if(note_type.equals("2")) {
                String sqlSub;
                Cursor cursorSub;

                // For a checklist, counts the items whose alarm is later than now and finds the
                // earliest of those times. The comparison is a string comparison, which orders
                // correctly only while both values are digit strings of the same length.
                sqlSub = "SELECT COUNT(*), MIN(A.ALARM_DTM) "
                        + " FROM TB_CHECK_LST A "
                        + "WHERE A.NOTE_REG_SQNO = " + reg_sqno + " "
                        + "  AND A.ALARM_DTM > '" + currentDateTime + "'";
                cursorSub = db.rawQuery(sqlSub, null);
                cursorSub.moveToFirst();

                // With no future item alarm, the note keeps its own alarm as computed above.
                if(cursorSub.getInt(0) == 0 ) { // 알림날짜 없음(또는 대상없음)
                    // 메모의 알람날짜 유지
                }
                else if(alarm_yn.equals("N")) { // 메모 알람날짜 없음(체크리스트 알람날짜 기진 시 메모 알람날짜 있다고 표현하기 위해)
                    // If the note has no active alarm but an item does, the note shows the
                    // earliest item alarm.
                    alarm_yn = "Y";
                    alarm_dtm = cursorSub.getString(1);
                }
                else if(Long.parseLong(cursorSub.getString(1)) < Long.parseLong(alarm_dtm)) { // 메모/체크리스트 알람날짜 둘 다 있을 때 빠른 날짜 표시
                    // When both exist, the earlier one is shown. A note alarm later than the
                    // earliest item alarm gets replaced by the item's time.
                    alarm_dtm = cursorSub.getString(1);
                }
                // The sub-cursor is closed for each checklist row inside the loop.
                cursorSub.close();
            }

            // The alarm_yn and alarm_dtm passed here are the merged values, not the raw columns.
            mainListFragmentAdapterNote.addItem(reg_sqno, viewpager_ds, note_type, ocu_dt, ocu_tm, folder_reg_sqno, folder_name, bf_folder_reg_sqno, note_title, note_content, color_no, chlst_complete_yn, pin_yn, lock_yn, alarm_yn, del_yn, reg_dtm, upd_dtm, use_dtm, del_dtm, alarm_dtm, bookmark_yn);
        }

        // 메모/할일 개수
        this.noteCnt = noteCnt;

        // Replacing the adapter also discards every multi-choice flag from before.
        xml_listview.setAdapter(mainListFragmentAdapterNote);

        // 데이터 없음(Empty data)
        if (cursor.getCount() == 0) {
            // An empty result hides the list and shows the empty-state text; note mode has no
            // bottom line to toggle.
            xml_listview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            // With data present, the list is shown and the empty-state text is hidden.
            xml_listview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        // 공통 listview footer
        if(listviewFooterYN.equals("N")) {
            // Same one-time footer rule as in money mode, sharing the listviewFooterYN flag.
            if (cursor.getCount() != 0) {
                xml_listview.addFooterView(common_listview_footer);
                listviewFooterYN = "Y";
            }
        }
        
        // Closes the database after the note cursor and every sub-cursor have been read.
        db.close();
    }

    // Toast message 출력
    private void showToast(String message) {
        // Short toast using the fragment's context.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    // 1초 후 Toast message 자동으로 사라짐
    private void showToast1(String message) {
        // Shows a short toast and cancels it after 1000 ms, ending it sooner than LENGTH_SHORT
        // would.
        final Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        // The handler is created without a looper argument, so the cancel runs on the calling
        // thread's looper, the UI thread for callers in this fragment.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    // Banner ad
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The adaptive size has to be set before loadAd, so it is computed first from the screen
        // width.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    // Determine the screen width (less decorations) to use for the ad width.
    private AdSize getAdSize() {
        // Converts the display width in pixels to density-independent units by dividing by
        // density. For example, 1080 pixels at density 3.0 gives an ad width of 360.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Asks the ads library for an anchored adaptive banner size that fits this width in the
        // current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }
}
