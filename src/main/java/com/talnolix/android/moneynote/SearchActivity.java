/*
 * Shows the entries of one income, expense or savings type that match a set of search conditions,
 * with a count and total bar above a list and a banner ad pinned to the bottom. The conditions
 * arrive as intent extras in onCreate, can be replaced through SearchConditionDialog, and live in
 * fields that every reload reads through setListviewData, which rebuilds the adapter from two
 * queries sharing one argument array. A tap opens the entry in IedtInputActivity, and a long press
 * switches choiceMode from "S" to "M", where taps toggle marks and a confirm dialog deletes the
 * checked rows. onResume reloads the list and restores the saved scroll position, so edits made in
 * the detail screen show on return.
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
import android.view.ViewGroup;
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

/**
 * Keeps the search conditions and the selection state in fields so the list listeners, dialogs and
 * lifecycle callbacks all reload with the same filter.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Built in code in onCreate and attached to the bottom of xml_relative_layout rather than
     * declared in the layout.
     */
    private AdView adView;
    Toolbar toolbar;
    /**
     * Captured in onCreateOptionsMenu; enableToolbarClick and disableToolbarClick read its first
     * item, so they depend on the menu having been created.
     */
    Menu toolbarRightMenu;

    /**
     * Replaced by a new SearchAdapter on every setListviewData call, so marks held in its items do
     * not survive a reload.
     */
    SearchAdapter adapter;

    TextView xml_no_data;
    LinearLayout xml_sum_layout;
    TextView xml_cnt_lbl;
    TextView xml_iei_cnt;
    TextView xml_sum_lbl;
    TextView xml_iei_sum;
    ListView xml_listview;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_multichoice_layout;
    LinearLayout xml_multichoice_delete_layout;
    ImageView xml_multichoice_delete_icon;
    TextView xml_multichoice_cnt;

    /**
     * Theme colour strings read by setTheme; color1 is also handed to the search dialog.
     */
    String color1;
    String color2;

    View common_listview_footer;
    /**
     * Set to "Y" once the footer is attached and never reset, so repeated reloads add the footer
     * at most once per activity.
     */
    String listviewFooterYN = "N";
    /**
     * First visible row plus one unless it is zero, saved on each tap or long press and restored
     * with setSelection after reloads; first visible row 5 is saved as 6, row 0 stays 0.
     */
    int listviewPosition = 0;
    CommonYmDialog commonYmDialog;

    /**
     * In setListviewData an empty date, time or content value and an amount equal to "0" switch
     * that filter off.
     */
    String ieiDs = "";
    String basDt1 = "";
    String basDt2 = "";
    String basTm1 = "";
    String basTm2 = "";
    String ocuAm1 = "";
    String ocuAm2 = "";
    /**
     * 99999999 stands for any category, because the SQL then compares this value with itself.
     */
    int ctgrSqno = 99999999;
    String ctgrNm = "";
    String ocuCtnt = "";

    String choiceMode = "S";    // S: 선택모드, M: 다중선택모드
    int choiceCnt = 0;          // 멀티선택항목 개수


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        xml_no_data = (TextView) findViewById(R.id.xml_no_data);
        xml_sum_layout = (LinearLayout) findViewById(R.id.xml_sum_layout);
        xml_cnt_lbl = (TextView) findViewById(R.id.xml_cnt_lbl);
        xml_iei_cnt = (TextView) findViewById(R.id.xml_iei_cnt);
        xml_sum_lbl = (TextView) findViewById(R.id.xml_sum_lbl);
        xml_iei_sum = (TextView) findViewById(R.id.xml_iei_sum);
        xml_listview = (ListView) findViewById(R.id.xml_listview);
        xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);
        xml_multichoice_layout = (LinearLayout) findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_delete_layout = (LinearLayout) findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_delete_icon = (ImageView) findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_cnt = (TextView) findViewById(R.id.xml_multichoice_cnt);

        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_search));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar); //액션바와 같게 만들어줌
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //백버튼을 만들어줌 setDisplayHomeAsUpEnabled 이미 선언되어 있는 메소드.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px); //백버튼 이미지 설정

        // Has to run after toolbar is assigned, since it sets the toolbar background.
        setTheme();

        // 전달받은 검색조건 설정
        Intent intent = getIntent();
        // Each extra overwrites the field default; when ctgr_sqno is absent, the any-category
        // value 99999999 is used.
        ieiDs = intent.getStringExtra("iei_ds");
        basDt1 = intent.getStringExtra("bas_dt1");
        basDt2 = intent.getStringExtra("bas_dt2");
        basTm1 = intent.getStringExtra("bas_tm1");
        basTm2 = intent.getStringExtra("bas_tm2");
        ocuAm1 = intent.getStringExtra("ocu_am1");
        ocuAm2 = intent.getStringExtra("ocu_am2");
        ctgrSqno = intent.getIntExtra("ctgr_sqno", 99999999);
        ctgrNm = intent.getStringExtra("ctgr_nm");
        ocuCtnt = intent.getStringExtra("ocu_ctnt");

        // 배너광고 설정
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(layoutParams);
        xml_relative_layout.addView(adView);

        // 배너광고 로드
        loadBanner();

        // 리스트뷰 클릭리스너
        xml_listview.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the scroll position so a later reload, on return from the detail screen or
                // after a selection change, can scroll back.
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if ( listviewPosition != 0 ) {
                    listviewPosition ++;
                }

                final TdsIedt itemData = (TdsIedt) parent.getItemAtPosition(position);

                // A footer added with addFooterView(view) carries null data, so a tap on the
                // footer lands here and is ignored.
                if (itemData == null) {
                    return;
                } else {
                    // 선택모드이면, 수입지출상세 상세화면으로 이동
                    if (choiceMode.equals("S")) {
                        // Passes itemview_ds 1 and every column of the row to the detail screen;
                        // any change made there is picked up by onResume's reload.
                        Intent intent = new Intent(SearchActivity.this, IedtInputActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", itemData.get_reg_sqno());
                        intent.putExtra("iei_ds", itemData.get_iei_ds());
                        intent.putExtra("ocu_dt", itemData.get_ocu_dt());
                        intent.putExtra("ocu_tm", itemData.get_ocu_tm());
                        intent.putExtra("ocu_am", itemData.get_ocu_am());
                        intent.putExtra("ctgr_sqno", itemData.get_ctgr_sqno());
                        intent.putExtra("ctgr_nm", itemData.get_ctgr_nm());
                        intent.putExtra("ocu_ctnt", itemData.get_ocu_ctnt());
                        startActivity(intent);
                    }
                    // 다중선택모드이면, 선택하기
                    else {
                        // cnt counts only the adapter's items, not the footer, so the counter
                        // reads marked/total, e.g. a third mark among 10 results shows "3/10".
                        int cnt = adapter.getCount();

                        // The mark lives in the item's multi_choice_yn as "Y" or "N"; flipping it
                        // and calling notifyDataSetChanged redraws the row.
                        if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                            choiceCnt ++;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + cnt);
                            adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                            adapter.notifyDataSetChanged();
                        } else {
                            choiceCnt --;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + cnt);
                            adapter.getArrayList().get(position).set_multi_choice_yn("N");
                            adapter.notifyDataSetChanged();
                        }

                        // Removing the last mark leaves multi-select mode and brings back the
                        // summary bar and the toolbar controls.
                        if (choiceCnt == 0) {
                            choiceMode = "S";
                            xml_sum_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            enableToolbarClick();
                        }
                    }
                }
            }
        });
        // 롱클릭 리스너
        xml_listview.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if ( listviewPosition != 0 ) {
                    listviewPosition ++;
                }

                final TdsIedt itemData = (TdsIedt) parent.getItemAtPosition(position);

                // Returning true marks the long press as consumed, so no ordinary click is sent
                // for the same touch.
                if (itemData == null) {
                    return true;
                } else {
                    // 선택모드이면, 다중선택모드로 전환
                    if (choiceMode.equals("S")) {
                        // Resetting the counter on entry means the pressed row becomes mark 1 in
                        // the toggle below.
                        choiceMode = "M";
                        choiceCnt = 0;
                        xml_sum_layout.setVisibility(View.GONE);
                        xml_multichoice_layout.setVisibility(View.VISIBLE);
                        disableToolbarClick();
                    }

                    int cnt = adapter.getCount();

                    if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        choiceCnt ++;
                        // A long press also sets the ListView's own checked state, which the
                        // delete handler reads through getCheckedItemPositions.
                        xml_listview.setItemChecked(position,true);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + cnt);
                        adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        adapter.notifyDataSetChanged();
                    } else {
                        choiceCnt --;
                        xml_listview.setItemChecked(position,false);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + cnt);
                        adapter.getArrayList().get(position).set_multi_choice_yn("N");
                        adapter.notifyDataSetChanged();
                    }

                    if (choiceCnt == 0) {
                        choiceMode = "S";
                        xml_sum_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();
                    }
                }
                return true;
            }
        });
        // 선택항목 삭제버튼 클릭 리스너
        xml_multichoice_delete_layout.setOnClickListener(new LinearLayout.OnClickListener(){
            @Override
            public void onClick(View view) {
                // 다이얼로그 생성
                final AlertDialog.Builder builder = new AlertDialog.Builder(SearchActivity.this);
                builder.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 선택된 항목중 개별항목 테이블 삭제처리
                        DBHelper helper = new DBHelper(SearchActivity.this);
                        SQLiteDatabase db = helper.getWritableDatabase();

                        SparseBooleanArray checkedItems = xml_listview.getCheckedItemPositions();

                        // Walks from the last position to the first, so removing item i leaves the
                        // positions of items not yet visited unchanged.
                        for (int i = adapter.getCount() - 1; i >= 0; i--) {
                            if (checkedItems.get(i)) {
                                // REG_SQNO is an int taken from the loaded row, so it is joined
                                // straight into the statement.
                                String SQL = "DELETE FROM TB_INC_EXP_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno();
                                db.execSQL(SQL);
                                adapter.getArrayList().remove(i);
                            }
                        }

                        db.close();

                        // Clears the ListView's checked positions so they do not carry over into
                        // the next selection.
                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();

                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_sum_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        enableToolbarClick();

                        // This local variable shadows the field, so the position is used only for
                        // the reload below and the saved field keeps its value.
                        int listviewPosition = xml_listview.getFirstVisiblePosition();
                        if ( listviewPosition != 0 ) {
                            listviewPosition ++;
                        }

                        // The reload rebuilds the list from the database, replacing the adapter
                        // trimmed above with one that matches the table after the deletes.
                        setListviewData();
                        xml_listview.setSelection(listviewPosition);

                        // 다이얼로그 삭제
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 다이얼로그 삭제
                        dialog.dismiss();
                    }
                });
                builder.setTitle(getString(R.string.common_delete));
                builder.setMessage(getString(R.string.common_message_delete_confirm));
                builder.show();
            }
        });
    }

    // 복귀시에 데이터 다시 보여줌 - 액티비티가 다시 보여질때 화면 전환이 끝난 후 실행되는 메서드

    @Override
    protected void onResume() {
        // Reloads every time the screen comes back, so inserts, edits and deletes made elsewhere
        // are reflected.
        super.onResume();

        // 데이터 보여줌
        setListviewData();
        xml_listview.setSelection(listviewPosition);
    }

    @Override
    public void onBackPressed() {
        // Back in multi-select mode leaves the mode instead of the screen; the reload creates
        // unmarked items, and choiceCnt is reset on the next long press.
        if (choiceMode.equals("M")) {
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
     * Runs a summary query and then a list query with the same arguments, fills a new adapter,
     * switches between list and empty text, and attaches the footer once. It is called from
     * onResume, the search dialog callback, the delete handler and onBackPressed.
     */
    public void setListviewData() {
        Common.getCurrency(SearchActivity.this);
        Common.getDecimalSeparator(SearchActivity.this);

        DBHelper helper = new DBHelper(SearchActivity.this);
        SQLiteDatabase db = helper.getWritableDatabase();

        adapter = new SearchAdapter();

        // 검색조건 문자열은 바인딩 인자로 전달
        String[] args = new String[] {
                String.valueOf(ieiDs),
                String.valueOf(basDt1), String.valueOf(basDt1),
                String.valueOf(basDt2), String.valueOf(basDt2),
                String.valueOf(basTm1), String.valueOf(basTm1),
                String.valueOf(basTm2), String.valueOf(basTm2),
                String.valueOf(Common.fromFormatStrToNonFormatStr(ocuAm1)), String.valueOf(ocuAm1),
                String.valueOf(Common.fromFormatStrToNonFormatStr(ocuAm2)), String.valueOf(ocuAm2),
                String.valueOf(ocuCtnt), String.valueOf(ocuCtnt)
        };

        // An aggregate without GROUP BY returns exactly one row even when nothing matches, so
        // moveToFirst always has a row; column 0 is a constant and is not read.
        String SQL = "SELECT 0 AS INC_SUM" +
                "     , COUNT(*) AS ROWS" +
                "     , SUM(A.OCU_AM) AS SUM" +
                "  FROM TB_INC_EXP_DTL A" +
                " WHERE A.IEI_DS = ?" +
                "   AND (A.OCU_DT >= ? OR ? = '')" +
                "   AND (A.OCU_DT <= ? OR ? = '')" +
                "   AND (A.OCU_TM >= ? OR ? = '')" +
                "   AND (A.OCU_TM <= ? OR ? = '')" +
                "   AND (A.OCU_AM >= CAST(? AS NUMERIC) OR ? = '0')" +
                "   AND (A.OCU_AM <= CAST(? AS NUMERIC) OR ? = '0')" +
                "   AND (A.CTGR_SQNO = " + ctgrSqno + " OR " + ctgrSqno + " = 99999999)" +
                "   AND (A.OCU_CTNT LIKE '%' || ? || '%' OR ? = '')";
        Cursor cursor = db.rawQuery(SQL, args);
        cursor.moveToFirst();
        // The count is read as a double so the same number formatter used for amounts can display
        // it.
        double accumUp = cursor.getDouble(1);       // 건수
        xml_iei_cnt.setText(Common.fromNumToFormatStr(accumUp));
        accumUp = cursor.getDouble(2);       // 총액
        xml_iei_sum.setText(Common.fromNumToCurrencyFormatStr(accumUp));

        if (ieiDs.equals("I")) {
            xml_iei_cnt.setTextColor(Color.parseColor("#4285F4"));
            xml_sum_lbl.setText(getString(R.string.ab_income));
            xml_iei_sum.setTextColor(Color.parseColor("#4285F4"));
        } else if (ieiDs.equals("E")) {
            xml_iei_cnt.setTextColor(Color.parseColor("#EA4335"));
            xml_sum_lbl.setText(getString(R.string.ab_expenses));
            xml_iei_sum.setTextColor(Color.parseColor("#EA4335"));
        } else if (ieiDs.equals("S")) {
            xml_iei_cnt.setTextColor(Color.parseColor("#04B404"));
            xml_sum_lbl.setText(getString(R.string.ab_savings));
            xml_iei_sum.setTextColor(Color.parseColor("#04B404"));
        }

        // Same WHERE as the summary; the left join with IFNULL keeps entries whose category row is
        // missing, showing an empty name, and sorts newest date and time first, then higher
        // REG_SQNO.
        SQL = "SELECT A.REG_SQNO, A.IEI_DS, A.OCU_DT, A.OCU_TM, A.OCU_AM, A.CTGR_SQNO, IFNULL(B.CTGR_NM, '') AS CTGR_NM, A.OCU_CTNT" +
                "  FROM TB_INC_EXP_DTL A" +
                "  LEFT OUTER" +
                "   JOIN TB_CTGR_BSC B" +
                "    ON A.CTGR_SQNO = B.REG_SQNO" +
                " WHERE A.IEI_DS = ?" +
                "   AND (A.OCU_DT >= ? OR ? = '')" +
                "   AND (A.OCU_DT <= ? OR ? = '')" +
                "   AND (A.OCU_TM >= ? OR ? = '')" +
                "   AND (A.OCU_TM <= ? OR ? = '')" +
                "   AND (A.OCU_AM >= CAST(? AS NUMERIC) OR ? = '0')" +
                "   AND (A.OCU_AM <= CAST(? AS NUMERIC) OR ? = '0')" +
                "   AND (A.CTGR_SQNO = " + ctgrSqno + " OR " + ctgrSqno + " = 99999999)" +
                "   AND (A.OCU_CTNT LIKE '%' || ? || '%' OR ? = '')" +
                " ORDER BY A.OCU_DT DESC, A.OCU_TM DESC, A.REG_SQNO DESC";
        // The summary cursor is closed before the variable is reused for the list query.
        cursor.close();
        cursor = db.rawQuery(SQL, args);

        while (cursor.moveToNext()) {
            int reg_sqno = cursor.getInt(0);                    // 1. 등록순번
            String iei_ds = cursor.getString(1);                // 2. 수입지출구분코드
            String ocu_dt = cursor.getString(2);                // 3. 발생날짜
            String ocu_tm = cursor.getString(3);                // 4. 발생시간
            double ocu_am = cursor.getDouble(4);                // 5. 발생금액
            int ctgr_sqno = cursor.getInt(5);                   // 6. 카테고리순번
            String ctgr_nm = cursor.getString(6);               // 7. 카테고리명
            String ocu_ctnt = cursor.getString(7);              // 8. 발생내용
            // Every loaded row starts unmarked, which is why a reload clears any selection.
            String multi_choice_yn = "N";                       // 9. 멀티선택여부

            adapter.addItem(reg_sqno, iei_ds, ocu_dt, ocu_tm, ocu_am, ctgr_sqno, ctgr_nm, ocu_ctnt, multi_choice_yn);

        }
        // Setting a new adapter resets the scroll, so callers that want the old place call
        // setSelection afterwards.
        xml_listview.setAdapter(adapter);

        TextView noData = (TextView) findViewById(R.id.xml_no_data);
        // Empty results hide the list and show the no-data text; INVISIBLE keeps the list's space
        // in the layout.
        if (cursor.getCount() ==0) {
            xml_listview.setVisibility(View.INVISIBLE);
            noData.setVisibility(View.VISIBLE);
        } else {
            xml_listview.setVisibility(View.VISIBLE);
            noData.setVisibility(View.INVISIBLE);
        }

        // 리스트뷰 마지막 부분 공간 추가
        common_listview_footer = getLayoutInflater().inflate(R.layout.footer_ffffff125_noline, null, false);
        if (listviewFooterYN.equals("N") && cursor.getCount() != 0) {
            xml_listview.addFooterView(common_listview_footer);
            listviewFooterYN = "Y";
        }

        cursor.close();
        db.close();
    }

    // 테마 정보 설정
    // 저장된 테마 색상에 따라서 배경색을 설정함
    public void setTheme() {
        DBHelper helper = new DBHelper(SearchActivity.this);
        SQLiteDatabase db = helper.getWritableDatabase();

        // Needs TB_SET_BSC to hold COLOR1 and COLOR2 rows whose values Color.parseColor accepts,
        // such as "#RRGGBB".
        String SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        Cursor cursor = db.rawQuery(SQL, null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();

        SQL = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
        cursor = db.rawQuery(SQL, null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();

        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));    // 21 이상일 경우만 동작
        }
    }

    // 배너광고 로드
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // 기기에 따라 배너 사이즈를 다르게 해야 하는데
        // getAdSize에서 배너사이즈를 대입하고 setAdSize를 이용해서 설정한다
        AdSize adSize = getAdSize();

        // 설정된 사이즈로 배너 크기 대입
        adView.setAdSize(adSize);

        // 설정된 배너사이즈와 AdRequest를 이용해서 광고 로드
        adView.loadAd(adRequest);
    }

    // 배너 사이즈 확인하고 사이즈 설정해 주는 함수
    private AdSize getAdSize() {
        // 디스플레이 정보를 생성해 준다 (디스플레이의 가로길이에 따라 배너가 다를 수 있다)
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        // Fills outMetrics with the default display's pixel width and density.
        display.getMetrics(outMetrics);

        // 디스플레이 가로길이를 density로 나눈다
        float density  = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        // 위에서 구한 adWidth를 이용해 배너 사이즈를 구한다
        int adWidth = (int) (adWidthPixels / density);

        // Returns an anchored adaptive banner size for the current orientation that fits that
        // width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    // -------------------------------------------------------------------------
    // toolbar 사용관련 메소드
    // -------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Stored so the toolbar helpers can later show or hide the first menu item.
        this.toolbarRightMenu = menu;
        getMenuInflater().inflate(R.menu.search_right_menu, toolbarRightMenu); //툴바에 메뉴아이템을 채워주는 부분
        return true; //return true를 해줘야 메뉴가 나타납니다.
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The home arrow reuses the back handling.
            case android.R.id.home:
                onBackPressed();
                break;

            // 검색조건 클릭
            case R.id.action_search:
                // 다이얼로그 생성
                final SearchConditionDialog searchConditionDialog = new SearchConditionDialog(this, color1, ieiDs, basDt1, basDt2, basTm1, basTm2, ocuAm1, ocuAm2, ctgrSqno, ctgrNm, ocuCtnt, new SearchConditionDialog.SearchConditionListener() {
                    @Override
                    public void searchConditionEvent(String p_ieiDs, String p_basDt1, String p_basDt2, String p_basTm1, String p_basTm2, String p_ocuAm1, String p_ocuAm2, int p_ctgrSqno, String p_ctgrNm, String p_ocuCtnt) {
                        ieiDs = p_ieiDs;
                        basDt1 = p_basDt1;
                        basDt2 = p_basDt2;
                        basTm1 = p_basTm1;
                        basTm2 = p_basTm2;
                        ocuAm1 = p_ocuAm1;
                        ocuAm2 = p_ocuAm2;
                        ctgrSqno = p_ctgrSqno;
                        ctgrNm = p_ctgrNm;
                        ocuCtnt = p_ocuCtnt;

                        setListviewData();
                    }
                });

                searchConditionDialog.show();
                break;

            default:
                // Returning false for other items passes them on to the default menu handling.
                return false;
        }

        return true;
    }

    // 토스트메시지 보여줌
    private void showToast(String msg) {
        Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    private void showToast2(String msg) {
        // Cancels the toast after 500 ms, well before Toast.LENGTH_SHORT would end it.
        final Toast toast = Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    // 툴바 클릭 가능
    public void enableToolbarClick() {
        // Shows the back arrow and the first menu item again and restores the plain title; needs
        // toolbarRightMenu to be set.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //백버튼을 보여줌
        toolbarRightMenu.getItem(0).setVisible(true);
        toolbar.setTitle(getString(R.string.menu_search));
    }

    // 툴바 클릭 불가능
    public void disableToolbarClick() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false); //백버튼을 숨김
        // Hides the first menu item while items are marked.
        toolbarRightMenu.getItem(0).setVisible(false);
        // The title gets four leading spaces while the back arrow is hidden.
        toolbar.setTitle("    " + getString(R.string.menu_search));
    }
}
