/*
 * Runs the folder management screen: three fixed folders (TB_FOLDER_BSC rows REG_SQNO 1, 2 and 3)
 * with their note counts sit at the top, and user-added folders sit below in a RecyclerView that
 * can be reordered by long-press drag. onCreate only reads the install date, the review flag and
 * the purchase flag. The screen itself is rebuilt in onResume by calling initView, then setTheme,
 * then setListviewData, in that order, because the later two use the views that initView looks up.
 * Tapping a row opens a dialog that renames a fixed folder or inserts a new one after a
 * duplicate-name check, and ending a drag writes the new order to SORT_SQ.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FolderManagementActivity extends AppCompatActivity {

    /**
     * Static reference shared with the dialogs built in initView; onDestroy clears it only when it
     * still points to the instance being destroyed, so a newer instance keeps its own reference.
     */
    public static Context mContext;
    Toolbar toolbar;
    private AdView adView;

    LinearLayout xml_first_linearlayout;
    LinearLayout xml_all_category_layout;
    TextView xml_all_category_name;
    TextView xml_all_note_cnt;
    LinearLayout xml_bookmark_category_layout;
    TextView xml_bookmark_category_name;
    TextView xml_bookmark_note_cnt;
    LinearLayout xml_basic_category_layout;
    TextView xml_basic_category_name;
    TextView xml_basic_note_cnt;
    ImageView xml_line_1;
    ImageView xml_line_2;
    ImageView xml_line_3;
    ImageView xml_edit_icon1;
    ImageView xml_edit_icon2;
    ImageView xml_edit_icon3;
    RelativeLayout xml_relative_layout;
    ImageView xml_insert_btn; //폴더 추가 버튼
    RelativeLayout xml_insert_btn_layout; //폴더 추가 버튼 담고 있는 레이아웃
    RecyclerView xml_recyclerview;
    /**
     * Replaced by a fresh adapter on every setListviewData call; ItemMoveCallback.clearView reads
     * this field rather than the adapter passed to its constructor.
     */
    FolderManagementAdapter adapter;

    SharedPreferences sharedPref;
    /**
     * The "N" default holds only until onCreate overwrites it from shared preferences.
     */
    String inappPurchaseYN = "N";
    String color1;
    String color2;
    int listviewPosition = 0;
    String listviewFooterYN = "N";
    String installDate;
    String appReviewYN;
    /**
     * Whole days from the stored install date to today, computed by Common.getDayCount; it stays 0
     * if that call throws.
     */
    long installElpsDayCnt;

    Menu toolbarRightMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs in initView are built with this static context, so it must be set before any
        // click. It refers to the most recently created instance of this activity while it is alive.
        mContext = this;

        // Both settings reads assume their TB_SET_BSC row exists, because the result of
        // moveToFirst is not checked and getString(0) on an empty cursor throws.
        DBHelper dbHelper = new DBHelper(FolderManagementActivity.this);
        SQLiteDatabase sqLiteDatabase_r = dbHelper.getWritableDatabase();

        Cursor cursor = sqLiteDatabase_r.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        cursor.moveToFirst();
        installDate = cursor.getString(0);
        cursor.close();

        cursor = sqLiteDatabase_r.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        cursor.moveToFirst();
        appReviewYN = cursor.getString(0);
        cursor.close();

        sqLiteDatabase_r.close();

        String curDate = Common.getCurrentDate();
        // Any exception from the date difference is swallowed here, so a bad stored date leaves
        // installElpsDayCnt at its previous value instead of stopping the screen.
        try {
            installElpsDayCnt = Common.getDayCount(installDate, curDate);
        }catch (Exception e) {
        }

        // The purchase flag comes from the private "MN_prefs" file, with "N" when the key was
        // never written.
        sharedPref = getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
        inappPurchaseYN = sharedPref.getString("inappPurchaseYN", "N"); //인앱 결제를 했는지 상태를 저장하는 공유변수
    }

    /**
     * Sets the content view again and rebinds every view field and listener, so any views from an
     * earlier call are dropped; setTheme and setListviewData must run after it or they would color
     * and fill views that are no longer shown.
     */
    public void initView() {
        setContentView(R.layout.folder_management_activity);

        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_all_category_layout = findViewById(R.id.xml_all_category_layout);
        xml_all_category_name = findViewById(R.id.xml_all_category_name);
        xml_all_note_cnt = findViewById(R.id.xml_all_note_cnt);
        xml_bookmark_category_layout = findViewById(R.id.xml_bookmark_category_layout);
        xml_bookmark_category_name = findViewById(R.id.xml_bookmark_category_name);
        xml_bookmark_note_cnt = findViewById(R.id.xml_bookmark_note_cnt);
        xml_basic_category_layout = findViewById(R.id.xml_basic_category_layout);
        xml_basic_category_name = findViewById(R.id.xml_basic_category_name);
        xml_basic_note_cnt = findViewById(R.id.xml_basic_note_cnt);
        xml_line_1 = findViewById(R.id.xml_line_1);
        xml_line_2 = findViewById(R.id.xml_line_2);
        xml_line_3 = findViewById(R.id.xml_line_3);
        xml_edit_icon1 = findViewById(R.id.xml_edit_icon1);
        xml_edit_icon2 = findViewById(R.id.xml_edit_icon2);
        xml_edit_icon3 = findViewById(R.id.xml_edit_icon3);
        xml_relative_layout = findViewById(R.id.xml_relative_layout);

        xml_recyclerview = findViewById(R.id.xml_recyclerview);
        xml_insert_btn_layout = findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = findViewById(R.id.xml_insert_btn);

        //툴바
        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle(getString(R.string.menu_edit_folder));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF") ); //툴바 타이틀 폰트 컬러 지정
        // The up arrow enabled next reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //상단바 set back 버튼 만들기 위한 코드
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        //카테고리 이름 변경 클릭 이벤트
        xml_all_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                LinearLayout container = new LinearLayout(mContext);
                final EditText xml_category_name_edit = new EditText(mContext);
                xml_category_name_edit.setMaxLines(3); //다이얼로그로 보이는 edittext 창 max 라인 설정;
                xml_category_name_edit.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, so the gap around the input scales with screen
                // density, not with dp.
                lp.setMargins(40, 40, 40, 10);
                container.addView(xml_category_name_edit, lp);
                alert.setView(container);

                // Focus is requested now, and showKeyboard2 asks for the keyboard 100 ms later,
                // once the dialog window exists.
                xml_category_name_edit.requestFocus();
                showKeyboard2(xml_category_name_edit); //다이얼로그가 생성되면서 EditText에 포커스를 주고, 키보드를 보여준다
                // The box starts with the current name, and the cursor is placed after its last
                // character.
                xml_category_name_edit.setText(xml_all_category_name.getText().toString());
                xml_category_name_edit.setSelection(xml_category_name_edit.length());

                alert.setPositiveButton(mContext.getString(R.string.common_save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SQLiteDatabase sqLiteDatabase = null;
                        String CATEGORY_NAME = xml_category_name_edit.getText().toString();
                        // Only a zero-length name is refused, so a name made of spaces passes; the
                        // builder's button still closes the dialog after this early return.
                        if(CATEGORY_NAME.isEmpty()) { //빈 공백이면 return 해준다
                            return;
                        }

                        DBHelper dbHelper = new DBHelper(mContext);
                        sqLiteDatabase = dbHelper.getWritableDatabase();

                        // The name is bound as a parameter, and the check counts every folder that
                        // is not deleted, the fixed rows included.
                        Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*)" +
                                " FROM TB_FOLDER_BSC A" +
                                " WHERE A.FOLDER_NAME = ?" +
                                "  AND A.DEL_YN = 'N'", new String[]{CATEGORY_NAME});

                        cursor.moveToFirst();

                        // On a duplicate, the cursor and database are closed before the toast so
                        // no handle stays open on the early return.
                        if(cursor.getInt(0) != 0 ) { //기존 카테고리명과 중복 체크
                            cursor.close();
                            sqLiteDatabase.close();
                            showToast(mContext.getString(R.string.category_same_category_exist));
                            return;
                        }
                        cursor.close();

                        // Only the name column of row 1 changes, and the label is updated in place
                        // without reloading the list.
                        sqLiteDatabase.execSQL("UPDATE TB_FOLDER_BSC " +
                                "  SET FOLDER_NAME = ?" +
                                " WHERE REG_SQNO = 1", new String[]{CATEGORY_NAME});
                        sqLiteDatabase.close();
                        xml_all_category_name.setText(CATEGORY_NAME);
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(mContext.getString(R.string.common_cancel), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                    }
                });

                alert.setTitle(mContext.getString(R.string.menu_edit_folder));
                alert.show();
            }
        });

        //카테고리 이름 변경 클릭 이벤트
        xml_bookmark_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                LinearLayout container = new LinearLayout(mContext);
                final EditText xml_category_name_edit = new EditText(mContext);
                xml_category_name_edit.setMaxLines(3); //다이얼로그로 보이는 edittext 창 max 라인 설정;
                xml_category_name_edit.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(40, 40, 40, 10);
                container.addView(xml_category_name_edit, lp);
                alert.setView(container);

                xml_category_name_edit.requestFocus();
                showKeyboard2(xml_category_name_edit); //다이얼로그가 생성되면서 EditText에 포커스를 주고, 키보드를 보여준다
                xml_category_name_edit.setText(xml_bookmark_category_name.getText().toString());
                xml_category_name_edit.setSelection(xml_category_name_edit.length());

                alert.setPositiveButton(mContext.getString(R.string.common_save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SQLiteDatabase sqLiteDatabase = null;

                        String CATEGORY_NAME = xml_category_name_edit.getText().toString();
                        if(CATEGORY_NAME.isEmpty()) { //빈 공백이면 return 해준다
                            return;
                        }

                        DBHelper dbHelper = new DBHelper(mContext);
                        sqLiteDatabase = dbHelper.getWritableDatabase();

                        Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*)" +
                                " FROM TB_FOLDER_BSC A" +
                                " WHERE A.FOLDER_NAME = ?" +
                                "  AND A.DEL_YN = 'N'", new String[]{CATEGORY_NAME});

                        cursor.moveToFirst();

                        if(cursor.getInt(0) != 0 ) { //기존 카테고리명과 중복 체크
                            cursor.close();
                            sqLiteDatabase.close();
                            showToast(mContext.getString(R.string.category_same_category_exist));
                            return;
                        }
                        cursor.close();

                        sqLiteDatabase.execSQL("UPDATE TB_FOLDER_BSC " +
                                "  SET FOLDER_NAME = ?" +
                                " WHERE REG_SQNO = 2", new String[]{CATEGORY_NAME});
                        sqLiteDatabase.close();
                        xml_bookmark_category_name.setText(CATEGORY_NAME);
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(mContext.getString(R.string.common_cancel), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                    }
                });

                alert.setTitle(mContext.getString(R.string.menu_edit_folder));
                alert.show();
            }
        });

        //카테고리 이름 변경 클릭 이벤트
        xml_basic_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                LinearLayout container = new LinearLayout(mContext);
                final EditText xml_category_name_edit = new EditText(mContext);
                xml_category_name_edit.setMaxLines(3); //다이얼로그로 보이는 edittext 창 max 라인 설정;
                xml_category_name_edit.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(40, 40, 40, 10);
                container.addView(xml_category_name_edit, lp);
                alert.setView(container);

                xml_category_name_edit.requestFocus();
                showKeyboard2(xml_category_name_edit); //다이얼로그가 생성되면서 EditText에 포커스를 주고, 키보드를 보여준다
                xml_category_name_edit.setText(xml_basic_category_name.getText().toString());
                xml_category_name_edit.setSelection(xml_category_name_edit.length());

                alert.setPositiveButton(mContext.getString(R.string.common_save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SQLiteDatabase sqLiteDatabase = null;

                        String CATEGORY_NAME = xml_category_name_edit.getText().toString();
                        if(CATEGORY_NAME.isEmpty()) { //빈 공백이면 return 해준다
                            return;
                        }

                        DBHelper dbHelper = new DBHelper(mContext);
                        sqLiteDatabase = dbHelper.getWritableDatabase();

                        Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*)" +
                                " FROM TB_FOLDER_BSC A" +
                                " WHERE A.FOLDER_NAME = ?" +
                                "  AND A.DEL_YN = 'N'", new String[]{CATEGORY_NAME});

                        cursor.moveToFirst();

                        if(cursor.getInt(0) != 0 ) { //기존 카테고리명과 중복 체크
                            cursor.close();
                            sqLiteDatabase.close();
                            showToast(mContext.getString(R.string.category_same_category_exist));
                            return;
                        }
                        cursor.close();

                        sqLiteDatabase.execSQL("UPDATE TB_FOLDER_BSC " +
                                "  SET FOLDER_NAME = ?" +
                                " WHERE REG_SQNO = 3", new String[]{CATEGORY_NAME});
                        sqLiteDatabase.close();
                        xml_basic_category_name.setText(CATEGORY_NAME);
                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(mContext.getString(R.string.common_cancel), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                    }
                });

                alert.setTitle(mContext.getString(R.string.menu_edit_folder));
                alert.show();
            }
        });

        //메모 폴더 추가 클릭 이벤트
        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(FolderManagementActivity.this);
                LinearLayout container = new LinearLayout(FolderManagementActivity.this);
                final EditText xml_category_name_edit = new EditText(FolderManagementActivity.this);
                xml_category_name_edit.setMaxLines(3); //다이얼로그로 보이는 edittext 창 max 라인 설정;
                xml_category_name_edit.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(40, 40, 40, 10);
                container.addView(xml_category_name_edit, lp);
                alert.setView(container);

                xml_category_name_edit.requestFocus();
                showKeyboard2(xml_category_name_edit); //다이얼로그가 생성되면서 EditText에 포커스를 주고, 키보드를 보여준다

                alert.setPositiveButton(getString(R.string.common_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SQLiteDatabase sqLiteDatabase = null;
                        String CATEGORY_NAME = xml_category_name_edit.getText().toString();
                        if(CATEGORY_NAME.isEmpty()) { //빈 공백이면 return 해준다
                            return;
                        }

                        DBHelper dbHelper = new DBHelper(FolderManagementActivity.this);
                        sqLiteDatabase = dbHelper.getWritableDatabase();

                        Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*)" +
                                " FROM TB_FOLDER_BSC A" +
                                " WHERE A.FOLDER_NAME = ?" +
                                "  AND A.DEL_YN = 'N'", new String[]{CATEGORY_NAME});

                        cursor.moveToFirst();

                        if(cursor.getInt(0) != 0 ) { //기존 카테고리명과 중복 체크
                            cursor.close();
                            sqLiteDatabase.close();
                            showToast(getString(R.string.category_same_category_exist));
                            return;
                        }
                        cursor.close();

                        // MAX and COUNT run over every row, deleted and fixed ones included, so
                        // the new SORT_SQ is one past the largest ever used; for example, a
                        // largest value of 7 gives the new folder 8 and places it last.
                        cursor = sqLiteDatabase.rawQuery("SELECT MAX(SORT_SQ), COUNT(*) FROM TB_FOLDER_BSC", null);
                        cursor.moveToFirst();

                        int maxSortSq = cursor.getInt(0) + 1;
                        // totalCnt is read before the insert, so it does not include the new
                        // folder.
                        int totalCnt = cursor.getInt(1);
                        cursor.close();

                        // Only the name, sort value and two 'N' flags are supplied, and a new
                        // folder starts unlocked and not deleted.
                        sqLiteDatabase.execSQL("INSERT INTO TB_FOLDER_BSC (" +
                                "FOLDER_NAME, " +
                                "SORT_SQ, " +
                                "LOCK_YN, " +
                                "DEL_YN" +
                                ") VALUES (" +
                                "?," +
                                "?," +
                                "'N'," +
                                "'N'" +
                                ")", new String[]{
                                CATEGORY_NAME,
                                Integer.toString(maxSortSq)
                        });
                        sqLiteDatabase.close();

                        // The full rebuild order matters: initView replaces the layout and its
                        // listeners, setTheme colors the new views, and setListviewData reloads
                        // the counts and creates a new adapter.
                        initView(); //초기화
                        setTheme(); //테마 적용
                        setListviewData(); //RecyclerView 최신화
                        // The scroll target is derived from the count taken before the insert; for
                        // example, 10 rows in the table give position 8.
                        xml_recyclerview.scrollToPosition(totalCnt-2);

                        dialog.dismiss();
                    }
                });


                alert.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                    }
                });

                alert.setTitle(getString(R.string.folder_add));
                alert.show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the full rebuild on every resume means that names, counts and colors changed on
        // other screens show when the user returns.
        initView(); //초기화
        setTheme(); //테마 적용
        setListviewData(); //listview 최신화
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared by identity, so a newer instance that already replaced mContext is not wiped
        // out by an older one finishing.
        if (mContext == this) {
            mContext = null;
        }
    }

    /**
     * COLOR1 tints the toolbar and the add button, and COLOR2 colors the status bar; both come
     * from TB_SET_BSC, and Color.parseColor throws IllegalArgumentException if a stored value is
     * not a valid color string.
     */
    public void setTheme() { //테마 설정 메소드 

        DBHelper dbHelper = new DBHelper(FolderManagementActivity.this); //DB 쿼리 사용을 위한 선언
        SQLiteDatabase sqLiteDatabase_r;
        sqLiteDatabase_r = dbHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase_r.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        // The add button is tinted straight away, before the second query runs.
        xml_insert_btn.setColorFilter(Color.parseColor(color1));
        cursor.close();

        cursor = sqLiteDatabase_r.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();

        sqLiteDatabase_r.close();

        //상단 타이틀 백그라운드 색상 설정
        toolbar.setBackgroundColor(Color.parseColor(color1));
        //상단 상태바 백그라운드 색상 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor(color2));
        }
        // The fixed rows take their background and text colors from the shared values in Common
        // rather than from the two theme colors read above.
        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_all_category_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_bookmark_category_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_basic_category_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_all_category_name.setTextColor(Color.parseColor(Common.memoTColor));
        xml_bookmark_category_name.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basic_category_name.setTextColor(Color.parseColor(Common.memoTColor));
        xml_all_note_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_bookmark_note_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basic_note_cnt.setTextColor(Color.parseColor(Common.memoTColor));

        xml_edit_icon1.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_edit_icon2.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_edit_icon3.setColorFilter(Color.parseColor(Common.memoTColor));

        // The dividers use a fixed gray that does not follow the theme.
        xml_line_1.setBackgroundColor(Color.parseColor("#D8D8D8"));
        xml_line_2.setBackgroundColor(Color.parseColor("#D8D8D8"));
        xml_line_3.setBackgroundColor(Color.parseColor("#D8D8D8"));
    }

    /**
     * Fills the name and count of the three fixed rows, then builds the user-folder list. A new
     * adapter and a new ItemTouchHelper are created on each call, so the caller must have run
     * initView first to supply the RecyclerView.
     */
    public void setListviewData() {
        //카테고리별 누적 등록된 메모 건수 표시

        DBHelper dbHelper = new DBHelper(FolderManagementActivity.this); //DB 쿼리 사용을 위한 선언
        SQLiteDatabase sqLiteDatabase_r;
        sqLiteDatabase_r = dbHelper.getWritableDatabase();

        // Each fixed-row read assumes that its REG_SQNO row exists, for the same unchecked
        // moveToFirst reason as in onCreate.
        Cursor cursor = sqLiteDatabase_r.rawQuery("SELECT FOLDER_NAME FROM TB_FOLDER_BSC WHERE REG_SQNO = 1", null);
        cursor.moveToFirst();
        xml_all_category_name.setText(cursor.getString(0));
        cursor.close();
        //전체
        cursor = sqLiteDatabase_r.rawQuery("SELECT COUNT(*) " +
                "  FROM TB_NOTE_DTL A " +
                "INNER JOIN TB_FOLDER_BSC B " +
                "   ON A.FOLDER_REG_SQNO = B.REG_SQNO " +
                "  AND B.DEL_YN = 'N' " +
                "WHERE A.VIEWPAGER_DS = '0' " +
                "AND A.DEL_YN = 'N'", null);
        cursor.moveToFirst();
        xml_all_note_cnt.setText(Integer.toString(cursor.getInt(0)));
        cursor.close();

        cursor = sqLiteDatabase_r.rawQuery("SELECT FOLDER_NAME FROM TB_FOLDER_BSC WHERE REG_SQNO = 2", null);
        cursor.moveToFirst();
        xml_bookmark_category_name.setText(cursor.getString(0));
        cursor.close();
        //즐겨
        cursor = sqLiteDatabase_r.rawQuery("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE BOOKMARK_YN = 'Y' AND VIEWPAGER_DS = '0' AND DEL_YN = 'N'", null);
        cursor.moveToFirst();
        xml_bookmark_note_cnt.setText(Integer.toString(cursor.getInt(0)));
        cursor.close();

        cursor = sqLiteDatabase_r.rawQuery("SELECT FOLDER_NAME FROM TB_FOLDER_BSC WHERE REG_SQNO = 3", null);
        cursor.moveToFirst();
        xml_basic_category_name.setText(cursor.getString(0));
        cursor.close();

        //기본
        cursor = sqLiteDatabase_r.rawQuery("SELECT COUNT(*) " +
                        "FROM TB_NOTE_DTL " +
                        "WHERE FOLDER_REG_SQNO = 3 " +
                        "AND VIEWPAGER_DS = '0' " +
                        "AND DEL_YN = 'N'"
                , null);
        cursor.moveToFirst();
        xml_basic_note_cnt.setText(Integer.toString(cursor.getInt(0)));
        cursor.close();

        //사용자가 추가한 카테고리/폴더명 및 누적 등록된 메모 건수 RecyclerView
        String query = "SELECT A.REG_SQNO, A.FOLDER_NAME, A.SORT_SQ, A.LOCK_YN, COUNT(B.REG_SQNO) AS NOTE_CNT " +
                " FROM TB_FOLDER_BSC A " +
                " LEFT OUTER JOIN TB_NOTE_DTL B " +
                "   ON A.REG_SQNO = B.FOLDER_REG_SQNO " +
                "  AND B.VIEWPAGER_DS = '0' " +
                "  AND B.DEL_YN = 'N' " +
                "WHERE A.DEL_YN = 'N' " +
                "  AND A.REG_SQNO NOT IN (1,2,3) " +
                "GROUP BY A.REG_SQNO, A.FOLDER_NAME, A.SORT_SQ, A.LOCK_YN " +
                "ORDER BY A.SORT_SQ, A.REG_SQNO"; //1,2,3 번 전체/즐겨찾기/기본 폴더 제외

        // The field is reassigned before the touch callback below is built, so both refer to this
        // new adapter.
        adapter = new FolderManagementAdapter(); //어댑터 생성
        cursor = sqLiteDatabase_r.rawQuery(query, null);

        while(cursor.moveToNext()) {
            int set_query_regSqno = cursor.getInt(0);
            String query_category_name =  cursor.getString(1);
            int set_query_sortSq = cursor.getInt(2);
            String set_query_lockYN = cursor.getString(3);
            int set_query_note_cnt = cursor.getInt(4);
            adapter.addItem(set_query_regSqno, query_category_name, set_query_sortSq, set_query_lockYN, set_query_note_cnt); //동적으로 어댑터에 아이템 추가(데이터 세팅)
        }
        cursor.close();
        // A fresh layout manager is needed because the RecyclerView is a new view after each
        // initView call.
        xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        xml_recyclerview.setAdapter(adapter); //RecyclerView에 어댑터 설정

        //RecyclerView 드래그 모션 처리용
        ItemMoveCallback itemMoveCallback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemMoveCallback);
        //RecyclerView와 ItemTouchHelper 연결
        touchHelper.attachToRecyclerView(xml_recyclerview);

        // The database is closed only after the list cursor has been read and closed.
        sqLiteDatabase_r.close();
    }

    /**
     * Bridges ItemTouchHelper gestures to the adapter: onMove forwards each step of a drag as a
     * pair of adapter positions, and clearView saves the final order once the finger lifts.
     */
    public class ItemMoveCallback extends ItemTouchHelper.Callback {

        private final ItemTouchHelperAdapter itemTouchHelperAdapter;
        //드래그 또는 스와이프 모션을 지원하기 위해 ItemTouchHelper.Callback 상속
        //드래그 또는 스와이프하여 각 행을 이동할 수 있게 하고 각 항목의 이동이나 스와이프에 반응하기 위해 ItemTouchHelper.Callback을 구현
        public ItemMoveCallback(ItemTouchHelperAdapter adapter) {
            itemTouchHelperAdapter = adapter;
        }

        //ViewHolder에서 지원하는 이동 방향에 대해 필요한 플래그 작업 결과를 반환
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only vertical drags are allowed, and swipe flags of 0 allow no swipe direction.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; //드래그 가능 모션(위, 아래)
            final int swipeFlags = 0; //스와이프 가능 모션()
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        //long press 관련 기능을 활성화/비활성화 (롱 클릭 드래그 활성화)
        @Override
        public boolean isLongPressDragEnabled() {
            return true;  // 길게 눌러 드래그
        }
        // 손가락 뗐을 때 현재 순서대로 SORT_SQ 저장
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The framework reset of the dragged view runs first, and then each position's folder
            // gets a new SORT_SQ.
            super.clearView(recyclerView, viewHolder);

            DBHelper dbHelper = new DBHelper(FolderManagementActivity.this);
            SQLiteDatabase sqLiteDatabase_r = dbHelper.getWritableDatabase();

            for (int i = 0; i < adapter.getItemCount()-1; i++) {
                // i + "3" is string concatenation, so the stored values are 3, 13, 23 and so on
                // for positions 0, 1 and 2; they still rise with position, which keeps the ORDER
                // BY SORT_SQ in setListviewData in drag order.
                sqLiteDatabase_r.execSQL("UPDATE TB_FOLDER_BSC " +
                        "   SET SORT_SQ = " + i+"3" +
                        " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno());
            }
            sqLiteDatabase_r.close();
        }

        // 손가락으로 스와이프 가능?
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false; // 스와이프에 따른 삭제를 막음
        }

        //손가락이 아이템과 다른 아이템 사이를 지나갈 때 호출
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // source: 이동할 컨텐츠, target: 현재 컨텐츠가 위치한 Holder
            itemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }

    /**
     * bg1 colors the toolbar and tx1 colors the status bar; both must be strings that
     * Color.parseColor accepts.
     */
    public void toolbarColorChange(String tx1, String bg1){ //상단 상태바 색상과 툴바 백그라운드 색상 동적으로 변경
        //상단 타이틀 백그라운드 색상 설정
        toolbar.setBackgroundColor(Color.parseColor(bg1));
        //상단 상태바 백그라운드 색상 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor(tx1));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the toolbar shows only the up arrow, while returning
        // true still lets the options menu be displayed.
        super.onCreateOptionsMenu(menu); //메뉴 사용을 위한 코드
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; any other item returns false so the default
        // handling runs.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The toast is cancelled after 500 ms, shorter than LENGTH_SHORT. new Handler() binds to the
     * calling thread's looper, so this must be called from a thread that has one, such as the UI
     * thread.
     */
    private void showToast2(String message) { //Toast를 500ms 후 캔슬되게 처리함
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

    public void hideKeyboard (View view) {  //키보드 hide시키기
        // Uses the window token of the view it is given, so the view must be attached to a window
        // for the keyboard to hide.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The 100 ms delay gives a freshly shown dialog time to attach its window before the input
     * method is asked; focus is requested again inside the delayed task in case it moved during
     * the wait.
     */
    public void showKeyboard2 (View view) {
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 100ms 딜레이 후에 키보드 보여주기
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 포커스 재확인 (안전장치)
                view.requestFocus();
                // 키보드 보여주기
                imm.showSoftInput(view, 0);
            }
        }, 100); // 100ms 딜레이
    }

    public void showKeyboard(View view) { // 키보드 노출시키기
        // Asks for the keyboard with no delay, so the view must already be focused and attached to
        // a window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void toggleKeyboardDialog(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED flips the keyboard between shown and hidden no matter which view requested
        // focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); // keyboard 토글
    }

    /**
     * The adaptive size is set on the view before loadAd, because an AdView needs its size before
     * it can load.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adView to load.
        AdView adView2 = adView;

        // Get an ad size according to the device orientation.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView2.setAdSize(adSize);

        // Start loading the ad into the ad view.
        adView2.loadAd(adRequest);
    }

    /**
     * Determine the adaptive ad size according to the device display width.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();

        // The banner width is the screen width converted to dp; for example, 1080 px at density
        // 2.75 gives 392.7, which the int cast truncates to 392.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // The SDK returns a banner height that fits the given dp width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
