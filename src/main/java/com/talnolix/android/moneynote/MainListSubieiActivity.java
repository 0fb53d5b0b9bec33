/*
 * Shows one month of income, expense and saving entries as a list with totals, filtered by an
 * entry type held in ieiDs ('I', 'E', 'S' or 'ALL') and a month prefix held in whereBasYm, both
 * first taken from the launching intent. setListviewData is the single reload path: month changes,
 * type changes from the options menu, resume, a back press in multi mode and a delete all rebuild
 * the adapter from TB_INC_EXP_DTL and recompute the totals. choiceMode switches the screen between
 * single mode, where a tap opens IedtInputActivity, and multi mode, entered by long press, where
 * taps toggle each row's multi_choice_yn flag and choiceCnt tracks the marked count. A confirmed
 * delete removes the checked rows from the database. Month navigation acts only in single mode,
 * and the toolbar's home arrow and first menu item are hidden while multi mode is on.
 */
package com.talnolix.android.moneynote;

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
import android.widget.AdapterView;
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

public class MainListSubieiActivity extends AppCompatActivity {

    /**
     * Replaced by a new instance on every setListviewData call, so per-row selection flags never
     * survive a reload.
     */
    SearchAdapter adapter;
    /**
     * Theme colours read by setTheme; color1 tints the toolbar and color2 the status bar.
     */
    String color1;
    String color2;
    View common_listview_footer;
    /**
     * Set to "Y" once the spacing footer is first attached, so later reloads inflate a footer but
     * never add a second one.
     */
    String listviewFooterYN = "N";
    /**
     * Scroll position restored after reloads, stored as the first visible position plus one unless
     * that position is zero: a first visible position of 5 is kept as 6.
     */
    int listviewPosition = 0;

    String choiceMode = "S"; // S: 단일조회, M: 다중선택
    /**
     * Number of rows currently flagged "Y" in multi mode; when it reaches zero the screen drops
     * back to single mode.
     */
    int choiceCnt = 0;

    /**
     * Matched as a prefix of OCU_DT with LIKE, and its first four characters seed the month
     * dialog.
     */
    String whereBasYm;  // 검색조건으로 사용할 기준년월
    /**
     * Compared with IEI_DS in both queries; the value "ALL" makes the type condition true for
     * every row.
     */
    String ieiDs;       // 수입지출 구분
    TextView xml_basym;
    TextView xml_no_data;
    LinearLayout xml_sum_layout;    // 중간 전체 합계 레이아웃
    TextView xml_cnt_sum_lbl;   // 건수 라벨
    TextView xml_cnt_sum;       // 합계 건수
    TextView xml_inc_sum_lbl;   // 수입 라벨
    TextView xml_inc_sum;       // 수입 합계
    TextView xml_exp_sum_lbl;   // 지출 라벨
    TextView xml_exp_sum;       // 지출 합계
    TextView xml_save_sum_lbl;   // 저축 라벨
    TextView xml_save_sum;       // 저축 합계
    ListView xml_listview;
    RelativeLayout xml_relative_layout;

    LinearLayout xml_basym_leftbtn_layout;
    LinearLayout xml_basym_rightbtn_layout;

    LinearLayout xml_multichoice_layout;
    LinearLayout xml_multichoice_delete_layout;
    ImageView xml_multichoice_delete_icon;
    TextView xml_multichoice_cnt;

    private AdView adView;

    CommonYmDialog    commonYmDialog;

    Toolbar toolbar;
    /**
     * Stored by onCreateOptionsMenu; enableToolbarClick and disableToolbarClick dereference it, so
     * they need the menu to exist first.
     */
    Menu toolbarRightMenu; // 옵션메뉴 변수 추가


    /**
     * Binds views, applies the theme, reads the iei_ds and bas_ym extras and wires listeners, but
     * does not load the list, because onResume runs after onCreate and calls setListviewData. Both
     * extras are expected, as ieiDs.equals and whereBasYm.substring are called on them later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_list_subiei_activity);

        this.xml_basym = findViewById(R.id.xml_basym);
        this.xml_no_data = findViewById(R.id.xml_no_data);
        this.xml_sum_layout = findViewById(R.id.xml_sum_layout);
        this.xml_cnt_sum_lbl = findViewById(R.id.xml_cnt_sum_lbl);
        this.xml_cnt_sum = findViewById(R.id.xml_cnt_sum);
        this.xml_inc_sum_lbl = findViewById(R.id.xml_inc_sum_lbl);
        this.xml_inc_sum = findViewById(R.id.xml_inc_sum);
        this.xml_exp_sum_lbl = findViewById(R.id.xml_exp_sum_lbl);
        this.xml_exp_sum = findViewById(R.id.xml_exp_sum);
        this.xml_save_sum_lbl = findViewById(R.id.xml_save_sum_lbl);
        this.xml_save_sum = findViewById(R.id.xml_save_sum);
        this.xml_listview = findViewById(R.id.xml_listview);
        this.xml_relative_layout = findViewById(R.id.xml_relative_layout);

        this.xml_basym_leftbtn_layout = findViewById(R.id.xml_basym_leftbtn_layout);
        this.xml_basym_rightbtn_layout = findViewById(R.id.xml_basym_rightbtn_layout);

        this.xml_multichoice_layout = findViewById(R.id.xml_multichoice_layout);
        this.xml_multichoice_delete_layout = findViewById(R.id.xml_multichoice_delete_layout);
        this.xml_multichoice_delete_icon = findViewById(R.id.xml_multichoice_delete_icon);
        this.xml_multichoice_cnt = findViewById(R.id.xml_multichoice_cnt);

        /* 툴바 세팅 */
        this.toolbar = findViewById(R.id.app_toolbar);
        this.toolbar.setTitle("");
        this.toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(this.toolbar);

        // getSupportActionBar returns the toolbar only because setSupportActionBar was called just
        // above; setTheme below also colours this toolbar, so it must run after the lookup.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        // 테마색상 설정
        setTheme();

        Intent intent = getIntent();
        this.ieiDs = intent.getStringExtra("iei_ds");
        this.whereBasYm = intent.getStringExtra("bas_ym");

        // Only the label is set here; the rows for this month are loaded on resume.
        setBasYm(this.whereBasYm);

        // Banner 세팅
        this.adView = new AdView(this);
        // The banner is built in code and pinned to the bottom centre of the root RelativeLayout
        // before loadBanner sizes and loads it.
        this.adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adView.setLayoutParams(adParams);

        xml_relative_layout.addView(adView);
        loadBanner();

        this.xml_basym.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Month changes are ignored in multi mode because the reload builds a new adapter
                // and would drop every mark.
                if (choiceMode.equals("S")) {
                    // The dialog opens on the year of the current month, and its callback replaces
                    // whereBasYm, relabels and reloads.
                    commonYmDialog = new com.talnolix.android.moneynote.CommonYmDialog(MainListSubieiActivity.this
                                                 ,whereBasYm.substring(0,4)
                                                 ,new CommonYmDialog.BasymDialogListener()  {
                                                     @Override
                                                     public void basymDialogEvent(String p_value) {
                                                        whereBasYm=p_value;
                                                        setBasYm(whereBasYm);
                                                        setListviewData();
                                                     }
                                                  }
                    );

                    commonYmDialog.show();
                }
            }

        });

        this.xml_basym_leftbtn_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (choiceMode.equals("S")) {
                    // Common.getBfAfMonth receives "1" from the left button and "2" from the right
                    // one to step whereBasYm; the label and the list then follow the new value.
                    whereBasYm = Common.getBfAfMonth(whereBasYm,"1");
                    setBasYm(whereBasYm);
                    setListviewData();
                }
            }
        });

        this.xml_basym_rightbtn_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (choiceMode.equals("S")) {
                    whereBasYm = Common.getBfAfMonth(whereBasYm, "2");
                    setBasYm(whereBasYm);
                    setListviewData();
                }
            }
        });

        this.xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The scroll position is saved before opening the detail screen so onResume can
                // restore it on return.
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if (listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1;
                }

                TdsIedt tdsIedt = (TdsIedt) adapterView.getItemAtPosition(position);
                // A null item comes from the footer row, which was added without data, so taps on
                // it do nothing.
                if (tdsIedt ==null) return;

                // 단일선택 모드일때
                if (choiceMode.equals("S")) {
                    // 상세화면 호출
                    Intent detailIntent = new Intent(com.talnolix.android.moneynote.MainListSubieiActivity.this
                            , IedtInputActivity.class);

                    // Opens the entry editor with itemview_ds 1 and every field of the tapped row;
                    // onResume reloads the list when the user comes back.
                    detailIntent.putExtra("itemview_ds", 1);
                    detailIntent.putExtra("reg_sqno", tdsIedt.get_reg_sqno());
                    detailIntent.putExtra("iei_ds", tdsIedt.get_iei_ds());
                    detailIntent.putExtra("ocu_dt", tdsIedt.get_ocu_dt());
                    detailIntent.putExtra("ocu_tm", tdsIedt.get_ocu_tm());
                    detailIntent.putExtra("ocu_am", tdsIedt.get_ocu_am());
                    detailIntent.putExtra("ctgr_sqno", tdsIedt.get_ctgr_sqno());
                    detailIntent.putExtra("ctgr_nm", tdsIedt.get_ctgr_nm());
                    detailIntent.putExtra("ocu_ctnt", tdsIedt.get_ocu_ctnt());

                    startActivity(detailIntent);
                // 다중선택 모드일때
                } else {
                    // Toggles the row's flag and the counter: with 7 rows and 2 marked, a new mark
                    // shows "3/7". nListCnt is the adapter's row count, so the footer is not
                    // counted.
                    int nListCnt = adapter.getCount() ;

                    // 선택안된 상태이면,...
                    if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        choiceCnt = choiceCnt + 1;
                        xml_multichoice_cnt.setText(choiceCnt+"/"+nListCnt);
                        adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        adapter.notifyDataSetChanged();
                    // 이미 선택된 상태이면,...
                    } else {
                        choiceCnt = choiceCnt - 1;
                        xml_multichoice_cnt.setText(choiceCnt+"/"+nListCnt);
                        adapter.getArrayList().get(position).set_multi_choice_yn("N");
                        adapter.notifyDataSetChanged();
                    }

                    // 모든 선택이 취소된 경우 단일선택 모드로 전환
                    if (choiceCnt == 0) {
                        // Back to single mode when the last mark is removed; the toolbar controls
                        // hidden on entry are shown again.
                        choiceMode = "S";
                        xml_sum_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();
                    }

                }
            }

        });

        // 리스트 아이템 롱클릭 이벤트
        this.xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

                listviewPosition = xml_listview.getFirstVisiblePosition();
                if (listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1;
                }

                TdsIedt tdsIedt = (TdsIedt) adapterView.getItemAtPosition(position);
                if (tdsIedt ==null) return true;

                // 단일선택 모드일때만 다중선택 모드로 전환..
                if (choiceMode.equals("S")) {
                    // 다중선택 모드로 전환
                    choiceMode = "M";
                    // The counter restarts at zero; the toggle below then counts the pressed row
                    // as the first mark.
                    choiceCnt = 0;

                    // 전체합계영역 -> 다중선택처리 레이아웃으로 전환
                    xml_sum_layout.setVisibility(View.GONE);
                    xml_multichoice_layout.setVisibility(View.VISIBLE);

                    disableToolbarClick();
                }

                /* 다중선택 모드일때 */
                int nListCnt = adapter.getCount() ;

                // 선택안된 상태이면,...
                if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {

                    choiceCnt = choiceCnt + 1;
                    // Besides the adapter flag, the long press sets the list view's checked state,
                    // which the delete handler reads through getCheckedItemPositions.
                    xml_listview.setItemChecked(position, true);
                    xml_multichoice_cnt.setText(choiceCnt+"/"+nListCnt);
                    adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                    adapter.notifyDataSetChanged();
                // 이미 선택된 상태이면,...
                } else {
                    choiceCnt = choiceCnt - 1;
                    xml_listview.setItemChecked(position, false);
                    xml_multichoice_cnt.setText(choiceCnt+"/"+nListCnt);
                    adapter.getArrayList().get(position).set_multi_choice_yn("N");
                    adapter.notifyDataSetChanged();
                }

                // 모든 선택이 취소된 경우 단일선택 모드로 전환
                if (choiceCnt == 0) {
                    choiceMode = "S";
                    xml_sum_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_layout.setVisibility(View.GONE);

                    enableToolbarClick();
                }

                // 이 값이 true가 되면 아이템의 단순한 클릭 이벤트는 발생하지 않음
                return true;
            }
        });

        // 다중선택 "삭제" 버튼 클릭
        this.xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // 삭제 확인 다이얼로그
                AlertDialog.Builder builder = new AlertDialog.Builder(MainListSubieiActivity.this);
                builder.setPositiveButton(
                    getString(R.string.common_delete),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // Runs only after the user confirms; it opens its own database handle
                            // and closes it once the loop ends.
                            DBHelper mDbHelper = new DBHelper(MainListSubieiActivity.this);
                            SQLiteDatabase db = mDbHelper.getWritableDatabase();

                            // Checked positions are list view positions; data rows come before the
                            // footer, so position i matches adapter index i.
                            SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();

                            // Walks from the last index down so remove(i) never shifts an index
                            // still to be visited: with 1 and 3 checked, 3 is removed first and
                            // row 1 is still at index 1.
                            for (int i= adapter.getCount()-1; i >= 0; i--) {
                                 if(checkedItems.get(i)) {
                                     // Each checked row is deleted by its REG_SQNO, an int,
                                     // concatenated into the statement.
                                     db.execSQL("DELETE FROM TB_INC_EXP_DTL"
                                             + " WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno()
                                     );
                                     adapter.getArrayList().remove(i);
                                 }
                            }
                            db.close();

                            // Marks are cleared on the view and the mode is reset before the full
                            // reload, which rebuilds the adapter and the totals from the database.
                            xml_listview.clearChoices();
                            adapter.notifyDataSetChanged();
                            choiceMode = "S";
                            choiceCnt = 0;

                            // 다중선택 레이아웃 -> 전체합계영역으로 전환
                            xml_sum_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);

                            enableToolbarClick();

                            // The scroll position gets the same plus-one rule as listviewPosition
                            // before the reload replaces the adapter.
                            int pPosition = xml_listview.getFirstVisiblePosition();
                            if (pPosition != 0) {
                                pPosition = pPosition + 1;
                            }
                            setListviewData();
                            xml_listview.setSelection(pPosition);

                            dialog.dismiss();
                        }
                    }
                );
                builder.setNegativeButton(
                    getString(R.string.common_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                            dialog.dismiss();
                        }
                    }
                );
                builder.setTitle(getString(R.string.common_delete));
                builder.setMessage(getString(R.string.common_message_delete_confirm));
                builder.show();


            }
        });


    }


    /**
     * Runs after onCreate and after each return from the detail screen, so the list and totals are
     * read from the database afresh; listviewPosition restores the scroll.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setListviewData();
        xml_listview.setSelection(listviewPosition);
    }


    @Override
    public void onBackPressed() {
        // In multi mode, back only leaves multi mode, and the reload resets every row flag to "N".
        // choiceCnt is not cleared here but is reset when the next long press enters multi mode.
        if (choiceMode.equals("M")) {
            // 다중선택 상태 해제 ...
            choiceMode = "S";

            xml_sum_layout.setVisibility(View.VISIBLE);
            xml_multichoice_layout.setVisibility(View.GONE);

            enableToolbarClick();

            setListviewData();
            xml_listview.setSelection(listviewPosition);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The label is formatted by Common.getTzdateYm; the month dialog takes its year from
     * whereBasYm.
     */
    public void setBasYm(String p_basYm) {

       xml_basym.setText(Common.getTzdateYm(p_basYm));

    } // setBasYm()

    /**
     * Reloads the totals and the rows for ieiDs and whereBasYm into a fresh adapter, sets which
     * totals and whether the empty-state text are visible, and attaches the footer once. It opens
     * and closes its own database handle.
     */
    public void setListviewData() {

        Common.getCurrency(this);
        Common.getDecimalSeparator(this);

        /* 수입/지출내역을 검색해온다 */
        DBHelper mDbHelper = new DBHelper(this);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        this.adapter = new SearchAdapter();

        int   ID;                    // 등록순번
        String    OCU_IEI_DS;      // 수입/지출 구분 (I: 수입, E: 지출, S: 저축)
        String    OCU_DT;          // 발생일자
        String    OCU_TM;          // 발생시간
        double    OCU_AM;          // 발생금액
        int   CTGR_ID;             // 분류카테고리 ID
        String    CTGR_NM;         // 분류카테고리 명
        String    OCU_CTNT;        // 발생내용
        String    MULTI_CHOICE_YN; // 다중선택여부

        // 집계 데이터를 읽어온다
        double dSumCnt  = 0.0; // 건수 합계
        double dSumInc  = 0.0; // 수입 합계
        double dSumExp  = 0.0; // 지출 합계
        double dSumSave = 0.0; // 저축 합계
        // One aggregate row: the count plus one sum per type, each using CASE so rows of other
        // types add 0. The parameters are ieiDs twice (the type match and the 'ALL' switch) and
        // the month prefix; with ieiDs "E" only expense rows match, so the income and saving sums
        // are 0.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) AS ROWS "
                        + "    , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM "
                        + "    , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM "
                        + "    , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM "
                        + " FROM TB_INC_EXP_DTL"
                        + " WHERE (IEI_DS = ? OR 'ALL' = ?) "
                        + "  AND OCU_DT LIKE ?"
                        ,new String[]{ieiDs, ieiDs, this.whereBasYm+"%"}
                   );
        // An aggregate query without GROUP BY returns exactly one row, so moveToFirst succeeds
        // even for an empty month.
        cursor.moveToFirst();
        dSumCnt  = cursor.getDouble(0);
        xml_cnt_sum.setText(Common.fromNumToFormatStr(dSumCnt));

        dSumInc  = cursor.getDouble(1);
        xml_inc_sum.setText(Common.fromNumToCurrencyFormatStr(dSumInc));

        dSumExp  = cursor.getDouble(2);
        xml_exp_sum.setText(Common.fromNumToCurrencyFormatStr(dSumExp));

        dSumSave = cursor.getDouble(3);
        xml_save_sum.setText(Common.fromNumToCurrencyFormatStr(dSumSave));

        // 선택 구분에 따라 합계를 어떻게 보여줄지 설정한다.
        if (ieiDs.equals("I")) {
            // A single-type filter shows the count and only that type's total; the E and S
            // branches follow the same pattern.
            xml_cnt_sum_lbl.setVisibility(View.VISIBLE);
            xml_cnt_sum.setVisibility(View.VISIBLE);

            xml_inc_sum_lbl.setVisibility(View.VISIBLE);
            xml_inc_sum.setVisibility(View.VISIBLE);

            xml_exp_sum_lbl.setVisibility(View.GONE);
            xml_exp_sum.setVisibility(View.GONE);

            xml_save_sum_lbl.setVisibility(View.GONE);
            xml_save_sum.setVisibility(View.GONE);

        } else if (ieiDs.equals("E")) {
            xml_cnt_sum_lbl.setVisibility(View.VISIBLE);
            xml_cnt_sum.setVisibility(View.VISIBLE);

            xml_inc_sum_lbl.setVisibility(View.GONE);
            xml_inc_sum.setVisibility(View.GONE);

            xml_exp_sum_lbl.setVisibility(View.VISIBLE);
            xml_exp_sum.setVisibility(View.VISIBLE);

            xml_save_sum_lbl.setVisibility(View.GONE);
            xml_save_sum.setVisibility(View.GONE);

        } else if (ieiDs.equals("S")) {
            xml_cnt_sum_lbl.setVisibility(View.VISIBLE);
            xml_cnt_sum.setVisibility(View.VISIBLE);

            xml_inc_sum_lbl.setVisibility(View.GONE);
            xml_inc_sum.setVisibility(View.GONE);

            xml_exp_sum_lbl.setVisibility(View.GONE);
            xml_exp_sum.setVisibility(View.GONE);

            xml_save_sum_lbl.setVisibility(View.VISIBLE);
            xml_save_sum.setVisibility(View.VISIBLE);
        } else {
            // Any other value, which the menu sets as "ALL", hides the count and shows all three
            // totals.
            xml_cnt_sum_lbl.setVisibility(View.GONE);
            xml_cnt_sum.setVisibility(View.GONE);

            xml_inc_sum_lbl.setVisibility(View.VISIBLE);
            xml_inc_sum.setVisibility(View.VISIBLE);

            xml_exp_sum_lbl.setVisibility(View.VISIBLE);
            xml_exp_sum.setVisibility(View.VISIBLE);

            xml_save_sum_lbl.setVisibility(View.VISIBLE);
            xml_save_sum.setVisibility(View.VISIBLE);
        }

        cursor.close();

        // Cursor 데이터 처리 - 리스트에 표시할 데이터를 읽어온다
        cursor = db.rawQuery("SELECT A.REG_SQNO, A.IEI_DS, A.OCU_DT, A.OCU_TM, A.OCU_AM, A.CTGR_SQNO, IFNULL(B.CTGR_NM, '') AS CTGR_NM, A.OCU_CTNT"
                        + "  FROM TB_INC_EXP_DTL A"
                        + "  LEFT OUTER "
                + "  JOIN TB_CTGR_BSC B "
                + "   ON A.CTGR_SQNO = B.REG_SQNO"
                + " WHERE (A.IEI_DS = ? OR 'ALL' = ?) "
                + "  AND A.OCU_DT LIKE ?"
                + " ORDER BY A.OCU_DT DESC, A.OCU_TM DESC, A.REG_SQNO DESC"
                ,new String[]{ieiDs, ieiDs, this.whereBasYm+"%"}
        );

        // Rows arrive newest first (date, then time, then REG_SQNO descending); the LEFT JOIN
        // keeps entries whose category row is missing, and IFNULL turns their CTGR_NM into ''.
        while(cursor.moveToNext()) {
            ID              = cursor.getInt(0);
            OCU_IEI_DS      = cursor.getString(1);
            OCU_DT          = cursor.getString(2);
            OCU_TM          = cursor.getString(3);
            OCU_AM          = cursor.getDouble(4);
            CTGR_ID         = cursor.getInt(5);
            CTGR_NM         = cursor.getString(6);
            OCU_CTNT        = cursor.getString(7);
            // Every row starts unmarked, so any reload ends the multi-selection marks.
            MULTI_CHOICE_YN = "N";

            this.adapter.addItem(ID, OCU_IEI_DS, OCU_DT, OCU_TM, OCU_AM, CTGR_ID, CTGR_NM,  OCU_CTNT, MULTI_CHOICE_YN);

        }

        this.xml_listview.setAdapter(adapter);

        TextView xml_no_data = (TextView) findViewById(R.id.xml_no_data);

        // 선택한 기간에 대해 데이터를 한건도 못가져온 경우
        if (cursor.getCount()==0) {
            // An empty month hides the list and shows the no-data text; the check uses the row
            // count of the cursor already read.
            this.xml_listview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            this.xml_listview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        // A footer view is inflated on every call, but the flag lets only the first non-empty load
        // attach one; an empty first load leaves the flag at "N" so a later load can still add it.
        common_listview_footer = (View) getLayoutInflater().inflate(R.layout.footer_ffffff125_noline, null, false);

        // 데이터가 있을 때 listview 하단에 여백용 footer를 한 번만 추가한다.
        if (listviewFooterYN.equals("N")) {
            if (cursor.getCount()!=0) {
                this.xml_listview.addFooterView(common_listview_footer);
                listviewFooterYN = "Y";
            }
        }

        cursor.close();
        db.close();

    } // setListviewData()

    /**
     * Reads COLOR1 and COLOR2 from TB_SET_BSC and applies them. Both rows are expected, since
     * getString after a failed moveToFirst throws, and the values must be colour strings that
     * Color.parseColor accepts. The toolbar must already be assigned.
     */
    public void setTheme() {

        /* 테마 처리 */
        DBHelper mDbHelper = new DBHelper(this);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'",null);
        cursor.moveToFirst();
        this.color1 = cursor.getString(0);
        cursor.close();

        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'",null);
        cursor.moveToFirst();
        this.color2 = cursor.getString(0);
        cursor.close();

        db.close();

        this.toolbar.setBackgroundColor(Color.parseColor(this.color1));
        // Window.setStatusBarColor exists from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.parseColor(this.color2));
        }


    } // setTheme()

    /**
     * Sets the banner's size with getAdSize before calling loadAd, because an AdView needs its
     * size before it can load.
     */
    private void loadBanner() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad into the ad view.
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The ad width is in dp: pixels divided by density, truncated, so 1080 px at density 2.625
        // gives 411.
        int adWidth = (int) (widthPixels / density);

        // Return the optimal size depends on the orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /* Toolbar */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Kept so the toolbar helpers can hide and show the first menu item.
        this.toolbarRightMenu = menu;

        getMenuInflater().inflate(R.menu.main_subini_right_menu, this.toolbarRightMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each filter item sets ieiDs and reloads, then restores listviewPosition; the home arrow
        // is routed to onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:  // toolbar 백버튼 이벤트 활성화
                onBackPressed();
                return true;
            case R.id.action_all:
                this.ieiDs = "ALL";
                setListviewData();
                xml_listview.setSelection(listviewPosition);
                return true;
            case R.id.action_income:
                this.ieiDs = "I";
                setListviewData();
                xml_listview.setSelection(listviewPosition);
                return true;
            case R.id.action_expense:
                this.ieiDs = "E";
                setListviewData();
                xml_listview.setSelection(listviewPosition);
                return true;
            case R.id.action_saving:
                this.ieiDs = "S";
                setListviewData();
                xml_listview.setSelection(listviewPosition);
                return true;
            default:
                return false;
        }
    }

    private void showToast(String message) {

        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Shows a short toast and cancels it after 500 ms through a Handler on the calling thread's
     * looper, so it goes away sooner than LENGTH_SHORT alone would keep it.
     */
    private void showToast2(String message){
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

    /**
     * Restores the home arrow and the first toolbar menu item that disableToolbarClick hid;
     * toolbarRightMenu must already be set.
     */
    public void enableToolbarClick() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarRightMenu.getItem(0).setVisible(true);

    }

    /**
     * Hides the home arrow and the first menu item while multi mode is on; the exits from multi
     * mode call enableToolbarClick to undo this.
     */
    public void disableToolbarClick() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarRightMenu.getItem(0).setVisible(false);

    }



}
