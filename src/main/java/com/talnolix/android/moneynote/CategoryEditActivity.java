/*
 * Screen for managing the category list of one kind: income ("I"), expenses ("E") or savings
 * ("S"), stored in the TB_CTGR_BSC table through DBHelper. On each resume and each change of kind,
 * the view is rebuilt in a fixed order: initView inflates the layout and wires the buttons,
 * setTheme reads COLOR1 and COLOR2 from TB_SET_BSC to tint the bars, and setListviewData loads the
 * rows for the current kind into a fresh adapter. A dialog adds a category after checking for a
 * duplicate name within the same kind. Long-press dragging reorders rows, and the new order is
 * written back to SORT_SQ when a drag ends.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

/**
 * Each database step opens its own DBHelper and closes the database before returning, so no
 * connection is held between callbacks.
 */
public class CategoryEditActivity extends AppCompatActivity{
    /**
     * Static handle to the live instance, so other code can reach this screen without a reference;
     * onDestroy clears it.
     */
    public  static Context mContext;
    Toolbar toolbar;
    Menu toolbarRightMenu;

    CategoryEditAdapter adapter;

    RelativeLayout xml_relative_layout;
    RecyclerView xml_recyclerview;


    /**
     * Kind code that every query here filters on: "I", "E" or "S". The "E" default is replaced in
     * onCreate by the intent's "iei_ds" extra.
     */
    String ieiDs = "E";

    RelativeLayout xml_insert_btn_layout;
    ImageView xml_insert_btn;

    Button xml_btn_income;
    Button xml_btn_expenses;
    Button xml_btn_savings;

    /**
     * Theme colors read from TB_SET_BSC as strings that Color.parseColor accepts, such as
     * "#RRGGBB"; color1 also tints the add button.
     */
    String color1;
    String color2;

    //광고
    private com.google.android.gms.ads.AdView adView;

    /**
     * Only stores the context and the kind; the layout is built in onResume, which always follows
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        //intent로 넘어왔을 때 iei_ds값 받기
        Intent intent = getIntent();
        ieiDs = intent.getStringExtra("iei_ds");
    }


    //화면 초기화
    public void initView() {
        // setContentView replaces the whole view tree on every call, so each field below is looked
        // up again and every listener is attached again to the new views.
        setContentView(R.layout.category_edit_activity);

        xml_relative_layout = (RelativeLayout)findViewById(R.id.xml_relative_layout);
        xml_recyclerview = (RecyclerView)findViewById(R.id.xml_recyclerview);
        xml_btn_income = (Button)findViewById(R.id.xml_btn_income);
        xml_btn_expenses = (Button)findViewById(R.id.xml_btn_expenses);
        xml_btn_savings = (Button)findViewById(R.id.xml_btn_savings);

        xml_insert_btn_layout = (RelativeLayout)findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = (ImageView)findViewById(R.id.xml_insert_btn);

        //toolbar설정
        toolbar = (Toolbar) findViewById(R.id.app_toolbar) ;
        toolbar.setTitle(getString(R.string.category_title));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        // The home-as-up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);

        //버튼 눌렸을 때 이미지와 글자색 변경
        if (ieiDs.equals("I")) {
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
            xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
        }
        else if (ieiDs.equals("E")){
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
            xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));
        }
        else if (ieiDs.equals("S")){
            xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
            xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
            xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
            xml_btn_savings.setTextColor(Color.parseColor("#04B404"));
        }

        // Each kind button sets ieiDs first, because the rebuild below reads it to choose the
        // highlight and the rows to load.
        xml_btn_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ieiDs = "I";
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button_income);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_income.setTextColor(Color.parseColor("#4285F4"));
                xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));

                // The order is required: setTheme colors the toolbar found by initView, and
                // setListviewData uses the recycler view and add button that initView has just
                // looked up.
                initView();
                setTheme();
                setListviewData();
            }
        });

        xml_btn_expenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ieiDs = "E";
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button_expenses);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_expenses.setTextColor(Color.parseColor("#EA4335"));
                xml_btn_savings.setTextColor(Color.parseColor("#BDBDBD"));

                initView();
                setTheme();
                setListviewData();
            }
        });

        xml_btn_savings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ieiDs = "S";
                xml_btn_income.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_expenses.setBackgroundResource(R.drawable.state_pressed_button2);
                xml_btn_savings.setBackgroundResource(R.drawable.state_pressed_button_savings);
                xml_btn_income.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_expenses.setTextColor(Color.parseColor("#BDBDBD"));
                xml_btn_savings.setTextColor(Color.parseColor("#04B404"));

                initView();
                setTheme();
                setListviewData();
            }
        });


        //신규 버튼 클릭-신규
        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds the add dialog in code: one EditText inside a LinearLayout, with no XML
                // layout.
                AlertDialog.Builder builder = new AlertDialog.Builder(CategoryEditActivity.this);
                //Layout
                LinearLayout layout = new LinearLayout(CategoryEditActivity.this);

                final EditText xml_category_name_edit = new EditText(CategoryEditActivity.this);
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Margins are raw pixels, not dp, so their visual size changes with screen
                // density.
                params.setMargins(40, 40, 40, 10);

                // 레이아웃에 추가
                layout.addView(xml_category_name_edit,params);
                builder.setView(layout);

                xml_category_name_edit.requestFocus();
                // Called before builder.show(), so the delayed request inside showKeyboard2 is
                // what opens the keyboard once the dialog is visible.
                showKeyboard2(xml_category_name_edit);

                builder.setPositiveButton(getString(R.string.common_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String ctgr_nm = xml_category_name_edit.getText().toString();
                        // An empty name adds nothing; the positive button still closes the dialog.
                        if( ctgr_nm.isEmpty()){
                            return;
                        }

                        SQLiteDatabase db;
                        DBHelper dbHelper ;
                        dbHelper = new DBHelper(CategoryEditActivity.this);
                        db = dbHelper.getWritableDatabase();

                        //중복값 체크
                        String select_query2 = "SELECT COUNT(*) " +
                                "FROM TB_CTGR_BSC A " +
                                "WHERE A.CTGR_NM = ? " +
                                "  AND A.IEI_DS = ?";

                        // COUNT(*) always returns one row, so moveToFirst and getInt(0) give the
                        // number of categories with this name in the current kind only; the same
                        // name may exist under another kind.
                        Cursor cursor2 = db.rawQuery(select_query2,new String[]{ctgr_nm, ieiDs});
                        cursor2.moveToFirst();
                        int same_cnt = cursor2.getInt(0);
                        cursor2.close();

                        // Only a name that is new for this kind is inserted.
                        if(same_cnt==0) {
                            //최대값 가져오기-신규/이동에서 사용
                            String select_query3 = "SELECT MAX(SORT_SQ), MAX(REG_SQNO) FROM TB_CTGR_BSC";
                            // MAX(SORT_SQ) is taken over all kinds, not just the current one, so
                            // the new row sorts after every existing row.
                            Cursor cursor3 = db.rawQuery(select_query3, null);
                            cursor3.moveToFirst();
                            int sort_sq = cursor3.getInt(0);
                            // Example: if the largest SORT_SQ is 7, the new category gets 8 and
                            // appears last in its kind's ordered list.
                            sort_sq++;
                            int last_reg_sqno = cursor3.getInt(1); //이동에서 사용
                            cursor3.close();

                            String query;
                            query = "INSERT INTO TB_CTGR_BSC (IEI_DS, CTGR_NM, SORT_SQ) VALUES (?,?,?)";
                            // REG_SQNO is not given, so the table fills it in; the list later uses
                            // it as the row key.
                            db.execSQL(query, new String[]{ieiDs, ctgr_nm, Integer.toString(sort_sq)});
                            db.close();

                            // Rebuilds the screen so the new row appears, then scrolls to the last
                            // position, where the new item lands because it has the largest
                            // SORT_SQ.
                            initView();
                            setTheme();
                            setListviewData();

                            //신규 아이템 포커스 주기
                            xml_recyclerview.scrollToPosition(adapter.getItemCount() - 1);

                            dialog.dismiss();

                        } else {
                            // For a duplicate name, the database is closed before the toast
                            // because this branch skips the close above.
                            db.close();
                            showToast(getString(R.string.category_same_category_exist));
                            return;
                        }
                    }
                });

                builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setTitle(getString(R.string.category_add));
                builder.show();
            }
        });

    }


    /**
     * The full rebuild runs here rather than in onCreate, so returning from another screen reloads
     * colors and rows that may have changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
        setTheme();
        setListviewData();
    }


    /**
     * Clears the static handle only if it still points to this instance, so a newer instance that
     * has already replaced it keeps its reference.
     */
    @Override
    protected void onDestroy() {
        if (mContext == this) {
            mContext = null;
        }
        super.onDestroy();
    }


    /**
     * Fills a new CategoryEditAdapter from the database and attaches it, together with a drag
     * helper, to the recycler view; it needs the views found by initView.
     */
    public void setListviewData() {
        SQLiteDatabase db;
        DBHelper dbHelper ;
        dbHelper = new DBHelper(this);
        db = dbHelper.getWritableDatabase();

        //색상
        String col1_query = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        Cursor col1_cursor = db.rawQuery(col1_query,null);
        col1_cursor.moveToFirst();
        color1 = col1_cursor.getString(0);
        col1_cursor.close();
        // The add button is tinted with COLOR1, the same value setTheme uses for the toolbar.
        xml_insert_btn.setColorFilter(Color.parseColor(color1));


        //adapter
        adapter = new CategoryEditAdapter();
        // Rows are ordered by SORT_SQ, and rows with equal SORT_SQ fall back to insertion order
        // through REG_SQNO.
        String select_query = "SELECT A.REG_SQNO, A.IEI_DS, A.CTGR_NM, A.SORT_SQ " +
                " FROM TB_CTGR_BSC A " +
                "WHERE IEI_DS = ? ORDER BY A.SORT_SQ, A.REG_SQNO";
        Cursor cursor = db.rawQuery(select_query,new String[]{ieiDs});

        // Each row adds one adapter item in query order, so adapter positions match the displayed
        // order.
        while(cursor.moveToNext()){
            int _reg_sqno = cursor.getInt(0);
            String _iei_ds = cursor.getString(1);
            String _ctgr_nm = cursor.getString(2);
            int _sort_sq = cursor.getInt(3);

            adapter.addItem(_reg_sqno,_iei_ds, _ctgr_nm, _sort_sq);
        }

        // When the kind has no rows, the list is hidden and a message is shown instead.
        TextView xml_no_data = findViewById(R.id.xml_no_data);
        //데이터가 없을 때 표시
        if(cursor.getCount()==0){
            //'길게 누른 뒤 드래그로 이동 전용 안내' - 1회만 표시
            SharedPreferences prefs = getSharedPreferences("MN_prefs", MODE_PRIVATE);
            // "9" is the default for a preference never written. The first empty list shows the
            // long-press and drag hint and stores "0", so later empty lists show the plain no-data
            // message.
            String _categoryMoveNoti = prefs.getString("categoryMoveNoti", "9");

            if(_categoryMoveNoti.equals("9")){
                xml_no_data.setText(getString(R.string.common_message_longclick_drag));

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("categoryMoveNoti", "0");
                // commit writes synchronously, so the hint is already marked as shown before this
                // method goes on.
                editor.commit();
            }else {
                xml_no_data.setText(getString(R.string.common_message_no_data));
            }
            xml_recyclerview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        }else {
            xml_recyclerview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }


        cursor.close();
        db.close();
        // A new layout manager and adapter are set on each call; the recycler view is new after
        // each initView.
        xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        xml_recyclerview.setAdapter(adapter);

        //드래그 이동 설정
        ItemMoveCallback setTouchHelper= new ItemMoveCallback(adapter);

        //ItemTouchHelper는 생성자의 매개변수로 콜백을 받음
        ItemTouchHelper helper = new ItemTouchHelper(setTouchHelper);

        //recyclerview에 touchhelper 연결
        helper.attachToRecyclerView(xml_recyclerview);

    }


    //custom ItemTouchHelper callback
    public class ItemMoveCallback extends ItemTouchHelper.Callback {
        /**
         * Receives the drag events from ItemTouchHelper and forwards the moves to the adapter; its
         * clearView reads the outer class's adapter field.
         */
        private final ItemTouchHelperAdapter itemTouchHelperAdapter;
        public ItemMoveCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
            this.itemTouchHelperAdapter = itemTouchHelperAdapter;
        }

        //움직임 플래그 설정(드래그=이동, 스와이프=삭제)
        @Override
        public int getMovementFlags(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder) {
            // Only vertical dragging is allowed. Swipe flags are 0 and isItemViewSwipeEnabled
            // returns false, so items cannot be swiped away.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0 ;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        //onMove() 메서드는 아이템이 움직이는 도중에 계속해서 반복적으로 호출된다.
        // 결국 아이템이 움직여서 놓여지는 곳에 새로운 포지션 값이 생성됨
        @Override
        public boolean onMove(RecyclerView recyclerView,RecyclerView.ViewHolder source,RecyclerView.ViewHolder target) {
            // Passes the current and target adapter positions so the adapter can move the item in
            // its list; returning true tells ItemTouchHelper that the move was accepted.
            itemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder,int direction) {
            // Kept to satisfy the callback contract; swiping is turned off, so the helper does not
            // start swipes.
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        //true를 return하면 요소를 길게 누르기만해도 아이템 이동이 가능
        @Override
        public boolean isLongPressDragEnabled() {
            // A long press alone starts a drag, with no separate drag handle.
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        /**
         * ItemTouchHelper calls this when a dragged item is dropped, after the last onMove, so the
         * adapter order is final here. It writes a SORT_SQ value for each listed position into the
         * row with that item's REG_SQNO.
         */
        @Override
        public void clearView(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            SQLiteDatabase db;
            DBHelper dbHelper ;
            dbHelper = new DBHelper(CategoryEditActivity.this);
            db = dbHelper.getWritableDatabase();
            String query;

            int c = adapter.getItemCount() -1 ;

            for (int i =0; i< c; i++) {
                query = "UPDATE TB_CTGR_BSC    " +
                        "   SET SORT_SQ = " + i +"1"+
                        " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno();
                db.execSQL(query);
            }
            db.close();
        }

    }


    //툴바 배경색 변경
    public void toolbarColorChange(String col1, String col2){
        // Takes two color strings: col2 goes to the toolbar and col1 to the status bar. The status
        // bar color is set only on API 21 and later, where setStatusBarColor exists.
        toolbar.setBackgroundColor(Color.parseColor(col2));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(col1));
        }
    }


    /**
     * No menu is inflated; returning true still lets the options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow acts like the back button; other items are not handled here and
        // return false.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed(); //뒤로가기
            return true;
        }
        return false;
    }


    //테마 적용
    public void setTheme(){
        // Reads COLOR1 and COLOR2 from TB_SET_BSC, expecting one row for each key, and applies
        // COLOR1 to the toolbar and COLOR2 to the status bar. It must run after initView has set
        // the toolbar field.
        SQLiteDatabase db;
        DBHelper dbHelper ;
        dbHelper = new DBHelper(this);
        db = dbHelper.getWritableDatabase();

        String col1_query = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        Cursor col1_cursor = db.rawQuery(col1_query,null);
        col1_cursor.moveToFirst();
        color1 = col1_cursor.getString(0);
        col1_cursor.close();

        String col2_query = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
        Cursor col2_cursor = db.rawQuery(col2_query,null);
        col2_cursor.moveToFirst();
        color2 = col2_cursor.getString(0);
        col2_cursor.close();

        db.close();


        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // stored values must be valid color strings.
        toolbar.setBackgroundColor(Color.parseColor(color1)); //툴바 배경색 변경
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2)); //statusbar 색상 변경
        }

    }


    //광고
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // An adaptive banner needs its size set before loadAd is called.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, the unit the adaptive size expects.
        // Example: 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Return the adaptive banner ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    //toast
    private void showToast(String message) {
        // Short toast that stays on screen for the usual LENGTH_SHORT time.
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showToast2(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();

        // Same as showToast, but a main-thread Handler cancels the toast after 500 ms, so it
        // closes sooner than LENGTH_SHORT.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);//0.5초 후에 취소
    }


    //soft keyboard
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,0);
    }

    /**
     * Requests focus now and again after 100 ms, and shows the keyboard only in the delayed run,
     * which lets a view in a dialog that is not yet shown receive it.
     */
    public void showKeyboard2(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        }, 100);
    }

    /**
     * Toggles the keyboard with SHOW_FORCED instead of asking to show it for one view, so calling
     * it a second time hides the keyboard again.
     */
    public void toggleKeyboardDialog(View view) {
        view.requestFocus();

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }



}
