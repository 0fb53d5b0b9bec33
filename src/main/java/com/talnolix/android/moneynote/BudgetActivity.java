/*
 * Shows one month's budget for one kind of entry, chosen by ieiDs as "I" (income), "E" (expense)
 * or "S" (saving): the days elapsed in the month, the total budget against the actual amounts, and
 * a list of budget rows per category that can be reordered by long-press drag. onResume calls
 * initView, which rebuilds the layout, ad banner, tab colours and listeners, then calls
 * setListviewData to read the SQLite tables and fill the progress bars and RecyclerView. A tab
 * switch or a month change rewrites ieiDs or basYm and calls initView again, and a bookmark copy
 * does the same when the months differ, so those two fields drive every query. The drag callback
 * writes the new row order into TB_BUDGET_DTL.SORT_SQ, which the list query sorts by.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BudgetActivity extends AppCompatActivity
{
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only while it still points
     * to this instance, so an older instance being destroyed leaves a newer instance's reference
     * in place.
     */
    public static Context mContext;

    /**
     * Shared database handles reused by setListviewData and the bookmark listener; each of them
     * opens the database into these fields and closes it before returning.
     */
    DBHelper helper;
    SQLiteDatabase db;
    Cursor cursor;

    Toolbar        toolbar;
    CommonYmDialog commonYmDialog;
    /**
     * Theme colours read from TB_SET_BSC by setTheme; color1 also tints the insert button and is
     * passed to the bookmark dialog.
     */
    String color1, color2;

    View                    common_listview_footer;
    RecyclerView            xml_recyclerview;
    BudgetAdapter           adapter;
    TextView                xml_budget_income, xml_budget_expense, xml_budget_saving;
    ImageView               xml_budget_tab_income, xml_budget_tab_expense, xml_budget_tab_saving;
    TextView                xml_total_ocu_am, xml_total_free_am, xml_budget_am;
    TextView                xml_total_budget_title;
    ProgressBar             xml_total_budget_progress;
    LinearLayout            xml_total_budget_layout;
    TextView                xml_day_title, xml_free_day_title;
    ProgressBar             xml_day_progress;
    RelativeLayout          xml_relative_layout;
    LinearLayout            xml_basym_leftbtn_layout, xml_basym_rightbtn_layout;
    TextView                xml_basym;
    ImageView               xml_insert_btn;
    RelativeLayout          xml_insert_btn_layout;
    BudgetListclickDialog   budgetListclickDialog;
    BudgetBookmarkDialog    budgetBookmarkDialog;
    Menu                    toolbarRightMenu;

    String listviewFooterYN = "N";
    int    listviewPosition = 0;

    /**
     * Selects the tab and filters every IEI_DS query: "I", "E" or "S".
     */
    String ieiDs     = "";
    int ctgrSqno     = 99999999;

    /**
     * Year and month as six characters (yyyyMM), since it is compared as an integer with the first
     * six characters of the current date and matched against BUDGET_YM and OCU_DT with a trailing
     * % wildcard.
     */
    String basYm               = "";
    /**
     * Amount of the total-budget row for the current month and tab, filled by setListviewData and
     * sent to the input screen when the total is edited.
     */
    double totalBudgetAm       = 0;

    String choiceMode = "S";
    int choiceCnt     = 0;

    /**
     * Recreated on every initView call, so it is destroyed both before replacement and in
     * onDestroy.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mContext = BudgetActivity.this;

        Intent i = getIntent();

        // No view is built here; onResume, which always follows onCreate, calls initView.
        basYm  = i.getStringExtra("bas_ym");


        // Each new instance opens on the expense tab, whatever tab was shown before.
        ieiDs       = "E";
        ctgrSqno    = 99999999;
    }

    /**
     * Rebuilds the entire screen: setContentView replaces the layout, so every view reference,
     * listener and the ad view are bound again to fresh views. The listeners below call this
     * method again after changing basYm or ieiDs instead of updating individual views.
     */
    public void initView()
    {
        setContentView(R.layout.budget_activity);

        xml_recyclerview        = findViewById(R.id.xml_recyclerview);
        xml_relative_layout     = findViewById(R.id.xml_relative_layout);
        xml_budget_income           = findViewById(R.id.xml_budget_income);
        xml_budget_expense          = findViewById(R.id.xml_budget_expense);
        xml_budget_saving           = findViewById(R.id.xml_budget_saving);
        xml_budget_tab_income       = findViewById(R.id.xml_budget_tab_income);
        xml_budget_tab_expense      = findViewById(R.id.xml_budget_tab_expense);
        xml_budget_tab_saving       = findViewById(R.id.xml_budget_tab_saving);
        xml_basym_leftbtn_layout    = findViewById(R.id.xml_basym_leftbtn_layout);
        xml_basym_rightbtn_layout   = findViewById(R.id.xml_basym_rightbtn_layout);
        xml_basym                   = findViewById(R.id.xml_basym);
        xml_insert_btn_layout       = findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn              = findViewById(R.id.xml_insert_btn);
        xml_day_title               = findViewById(R.id.xml_day_title);
        xml_free_day_title          = findViewById(R.id.xml_free_day_title);
        xml_day_progress            = findViewById(R.id.xml_day_progress);
        xml_total_budget_layout     = findViewById(R.id.xml_total_budget_layout);
        xml_total_budget_progress   = findViewById(R.id.xml_total_budget_progress);
        xml_total_budget_title      = findViewById(R.id.xml_total_budget_title);
        xml_budget_am               = findViewById(R.id.xml_budget_am);
        xml_total_ocu_am        = findViewById(R.id.xml_total_ocu_am);
        xml_total_free_am       = findViewById(R.id.xml_total_free_am);

        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
        // setTheme colours the toolbar, so it has to run after the toolbar lookup above.
        setTheme();
        // 광고 시작 //////////////////////////////////////////////////////////////////////////////////////
        if (adView != null)
        {
            // Releases the banner left from an earlier initView call before a new one is made.
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the banner to the bottom of the root RelativeLayout, centred horizontally.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adView.setLayoutParams(params);

        xml_relative_layout.addView(adView);
        // loadBanner reads the adView field, so it has to come after the view is created and
        // attached.
        loadBanner();
        // 광고 끝 //////////////////////////////////////////////////////////////////////////////////////

        if(ieiDs.equals("I"))
        {
            // The selected tab gets #CCD7F8 and the other two get #EFF2FB.
            xml_budget_tab_income.setBackgroundColor(Color.parseColor("#CCD7F8"));
            xml_budget_tab_expense.setBackgroundColor(Color.parseColor("#EFF2FB"));
            xml_budget_tab_saving.setBackgroundColor(Color.parseColor("#EFF2FB"));
        }
        else if(ieiDs.equals("E"))
        {
            xml_budget_tab_income.setBackgroundColor(Color.parseColor("#EFF2FB"));
            xml_budget_tab_expense.setBackgroundColor(Color.parseColor("#CCD7F8"));
            xml_budget_tab_saving.setBackgroundColor(Color.parseColor("#EFF2FB"));
        }
        else
        {
            // Reached for "S" and for any other value, so an unknown ieiDs highlights the saving
            // tab.
            xml_budget_tab_income.setBackgroundColor(Color.parseColor("#EFF2FB"));
            xml_budget_tab_expense.setBackgroundColor(Color.parseColor("#EFF2FB"));
            xml_budget_tab_saving.setBackgroundColor(Color.parseColor("#CCD7F8"));
        }

        // 기준년월 ///////////////////////////////////////////////////////////////////////////////////////////
        setBasYm();

        // Runs the queries and fills the progress bars and list; it needs the views looked up
        // above.
        setListviewData();

        xml_basym.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Opens the picker on the year part of basYm, the first four characters.
                commonYmDialog = new CommonYmDialog(BudgetActivity.this, basYm.substring(0, 4), new CommonYmDialog.BasymDialogListener()
                {
                    @Override
                    public void basymDialogEvent(String baseDate)
                    {
                        // The picked value replaces basYm directly, so the dialog must return the
                        // same yyyyMM form.
                        basYm = baseDate;
                        initView();
                    }
                });

                commonYmDialog.show();
            }
        });

        xml_basym_leftbtn_layout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The left button passes "1" and the right button "2" to Common.getBfAfMonth; the
                // result replaces basYm and the screen is rebuilt for that month.
                basYm = Common.getBfAfMonth(basYm, "1");
                initView();
            }
        });

        xml_basym_rightbtn_layout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                basYm = Common.getBfAfMonth(basYm, "2");
                initView();
            }
        });
        //////////////////////////////////////////////////////////////////////////////////////////////

        // 수입, 지출, 저축 탭
        xml_budget_income.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Switching tabs only changes the filter; initView reruns every query for the new
                // kind.
                ieiDs = "I";
                initView();
            }
        });

        xml_budget_expense.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                ieiDs = "E";
                initView();
            }
        });

        xml_budget_saving.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                ieiDs = "S";
                initView();
            }
        });
        ////////////////////////////////////////////////////////////////////////////////////////////////


        // 총 예산 탭
        xml_total_budget_layout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // 88888888 is the same CTGR_SQNO that setListviewData reads the total-budget row
                // from, so the dialog acts on the month's total rather than on a category.
                budgetListclickDialog = new BudgetListclickDialog(BudgetActivity.this, 88888888, getString(R.string.budget_total_budget_title), new BudgetListclickDialog.BudgetListclickDialogListener()
                {
                    @Override
                    public void budgetListclickDialogEvent(int choice_no)
                    {
                        // Choice 1 edits the total budget (itemview_ds 3, with the current
                        // amount), choice 3 searches all entries of this kind for the month, and
                        // any other choice does nothing here.
                        if (choice_no == 1)
                        {
                            Intent intent = new Intent(BudgetActivity.this, BudgetIedtInputActivity.class);

                            intent.putExtra("itemview_ds", 3);
                            intent.putExtra("ocu_ym", basYm);
                            intent.putExtra("iei_ds", ieiDs);
                            intent.putExtra("budget_am", totalBudgetAm);

                            startActivity(intent);
                        }
                        else if (choice_no == 3)
                        {
                            Intent intent = new Intent(BudgetActivity.this, SearchActivity.class);
                            intent.putExtra("iei_ds", ieiDs);
                            // Covers the whole month: for a 30-day month, basYm yyyyMM gives
                            // yyyyMM01 to yyyyMM30, because getLastDay returns 28 to 31, always
                            // two digits.
                            intent.putExtra("bas_dt1", basYm + "01");
                            intent.putExtra("bas_dt2", basYm + Common.getLastDay(basYm));
                            intent.putExtra("bas_tm1", "");
                            intent.putExtra("bas_tm2", "");
                            intent.putExtra("ocu_am1", "0");
                            intent.putExtra("ocu_am2", "0");
                            // Empty times, zero amounts and 99999999 as the category are the same
                            // values this activity gives ctgrSqno at start.
                            intent.putExtra("ctgr_sqno", 99999999);
                            intent.putExtra("ctgr_nm", "");
                            intent.putExtra("ocu_ctnt", "");
                            startActivity(intent);
                        }
                    }
                });

                budgetListclickDialog.show();
            }
        });


        // 예산 입력
        xml_insert_btn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(BudgetActivity.this, BudgetIedtInputActivity.class);

                // itemview_ds 2 opens the input screen for a new budget row, with no amount
                // passed.
                intent.putExtra("itemview_ds", 2);
                intent.putExtra("ocu_ym", basYm);
                intent.putExtra("iei_ds", ieiDs);

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilding on every resume is what refreshes the screen after returning from the input,
        // search or other screens started here.
        initView();
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
        }
        // Clears the static reference only when it still points here.
        if (mContext == this)
        {
            mContext = null;
        }
        super.onDestroy();
    }

    ////////////////////////////////////////////////////////////////////////////////////
    public void setBasYm()
    {
        // Common.getTzdateYm turns the stored yyyyMM into the text shown between the month arrows.
        String showBasymStr = Common.getTzdateYm(basYm);
        xml_basym.setText(showBasymStr);
    }

    public void setListviewData()
    {
        // The database opened here stays open through all three queries below and is closed after
        // the list is filled.
        helper   = new DBHelper(this);
        db = helper.getWritableDatabase();
        // Expects a COLOR1 row to exist; with none, moveToFirst fails and getString throws.
        cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        xml_insert_btn.setColorFilter(Color.parseColor(color1));
        cursor.close();

        int    dt_diff           = 0;
        int    day_cnt           = 0;
        int    free_day_cnt      = 0;

        int xx = Common.getLastDay(basYm);         // 입력월의 말일
        String sysdate = Common.getCurrentDate(); // 당일
        // Current year and month followed by the last day of basYm; only the current-month branch
        // uses it, where both months are the same, so it is the last day of this month.
        String basydate = sysdate.substring(0, 6) + xx;   // 입력월의 마지막일

        // Three cases by month: a future basYm counts 0 days elapsed and all days free, a past one
        // counts all days elapsed, and the current month uses today's day number for elapsed days
        // and the day count to month end for free days.
        if (Integer.parseInt(sysdate.substring(0, 6)) < Integer.parseInt(basYm))
        {
            day_cnt         = 0;
            free_day_cnt    = xx;
        }
        else if (Integer.parseInt(sysdate.substring(0, 6)) > Integer.parseInt(basYm))
        {
            day_cnt         = xx;
            free_day_cnt    = 0;
        }
        else // 당월
        {
            // Characters 6–8 of the current date are read as the day of the month.
            day_cnt = Integer.parseInt(sysdate.substring(6, 8));
            try
            {
                dt_diff  = (int) Common.getDayCount(sysdate, basydate);
            }
            catch (Exception e)
            {
                // If the day count fails, free days fall back to 0, so the bar shows 100%.
                dt_diff  = 0;
            }

            free_day_cnt = dt_diff;
        }

        // Only a count of exactly 1 uses the singular labels; 0 uses the plural ones.
        if(day_cnt == 1)
        {
            xml_day_title.setText(day_cnt + " Day");
            xml_free_day_title.setText(free_day_cnt + getString(R.string.budget_free_day));
        }
        else
        {
            xml_day_title.setText(day_cnt + " Days");
            xml_free_day_title.setText(free_day_cnt + getString(R.string.budget_free_days));
        }

        // day_cnt is at least 1 in the current month and xx in a past month, so the sum is never
        // zero. With day 10 elapsed and 20 free days, 10 / 30 × 100 = 33.3, shown as 33.
        double day_progress = ((double)day_cnt/(day_cnt+free_day_cnt))*100;
        // Rounds to a whole number as text, which is then parsed back because setProgress takes an
        // int.
        String day_progressStr = String.format("%.0f", day_progress);

        xml_day_progress.setMax(100);
        xml_day_progress.setProgress(Integer.parseInt(day_progressStr));
        xml_day_progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#CF95D8")));

        //////////////////////////////////////////////////////////////////////////////////
        String sql = "SELECT A.BUDGET_AM "
                + " FROM TB_BUDGET_DTL A"
                + " WHERE A.BUDGET_YM LIKE ? "
                + "   AND A.IEI_DS = ?"
                + "   AND A.CTGR_SQNO = " + "88888888";

        // The total budget is the row with category 88888888; with no row the total is 0, and with
        // several rows only the first is used.
        cursor = db.rawQuery(sql, new String[] { basYm + "%", ieiDs });
        if(cursor.getCount() == 0)
        {
            totalBudgetAm         = 0;
        }
        else
        {
            cursor.moveToFirst();
            totalBudgetAm         = cursor.getDouble(0);
        }
        cursor.close();

        xml_budget_am.setText(Common.fromNumToCurrencyFormatStr(totalBudgetAm));

        //////////////////////////////////////////////////////////////////////////////////
        String sql3 = "SELECT SUM(A.OCU_AM) "
                + " FROM TB_INC_EXP_DTL A"
                + " WHERE A.OCU_DT LIKE ? "
                + "   AND A.IEI_DS = ?";

        // SUM with no GROUP BY always returns exactly one row, so moveToFirst succeeds even in a
        // month with no entries.
        cursor = db.rawQuery(sql3, new String[] { basYm + "%", ieiDs });
        cursor.moveToFirst();

        double totalOcuAm    = cursor.getDouble(0);
        cursor.close();
        // Negative when spending exceeds the budget: a budget of 500000 with 620000 spent shows
        // -120000.
        double totalFreeAm  = totalBudgetAm - totalOcuAm;

        xml_total_ocu_am.setText(Common.fromNumToCurrencyFormatStr(totalOcuAm));
        xml_total_free_am.setText(Common.fromNumToCurrencyFormatStr(totalFreeAm));

        if(ieiDs.equals("I"))
        {
            // The actual amount is coloured per tab: #4285F4 for income, #EA4335 for expense,
            // #04B404 for saving.
            xml_total_ocu_am.setTextColor(Color.parseColor("#4285F4"));
        }
        else if(ieiDs.equals("E"))
        {
            xml_total_ocu_am.setTextColor(Color.parseColor("#EA4335"));
        }
        else if(ieiDs.equals("S"))
        {
            xml_total_ocu_am.setTextColor(Color.parseColor("#04B404"));
        }

        double totalBudgetRatio = 0;
        String totalBudgetRatioStr = "";

        // Guards against dividing by a zero total. A total of 500000 with 620000 spent gives 124,
        // so the title reads "(124%)".
        if(totalBudgetAm != 0)
        {
            totalBudgetRatio = (totalOcuAm/totalBudgetAm) *100;
            totalBudgetRatioStr = String.format("%.0f", totalBudgetRatio);
        }
        else
        {
            totalBudgetRatioStr = "0";
        }

        xml_total_budget_title.setText(getString(R.string.budget_total_budget_title) + " (" + totalBudgetRatioStr + "%)");

        xml_total_budget_progress.setMax(100);
        xml_total_budget_progress.setProgress(Integer.parseInt(totalBudgetRatioStr));
        xml_total_budget_progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#CF95D8")));
        //////////////////////////////////////////////////////////////////////////////////////

        int    reg_sqno          = 0;
        String budget_ym         = "";
        String iei_ds            = "";
        int    ctgr_sqno         = 0;
        String ctgr_nm           = "";
        double budget_am         = 0;
        double ocu_am            = 0;
        double free_am           = 0;
        int    sort_sq           = 0;

        // A fresh adapter on every call, so rows from an earlier month or tab are not kept.
        adapter = new BudgetAdapter();

        // The inner join keeps only budget rows whose category exists in TB_CTGR_BSC for the same
        // IEI_DS. The left join keeps categories with no spending in the month, where C.OCU_AM
        // comes back NULL and FREE_AM is the whole budget. Rows are sorted by SORT_SQ, which the
        // drag callback writes, with REG_SQNO breaking ties.
        String sql2 = "SELECT A.REG_SQNO, A.BUDGET_YM, A.IEI_DS, A.CTGR_SQNO, B.CTGR_NM "
                + "     , A.BUDGET_AM, C.OCU_AM, A.BUDGET_AM - IFNULL(C.OCU_AM, 0) AS FREE_AM "
                + "     , A.SORT_SQ "
                + "  FROM TB_BUDGET_DTL A INNER "
                + "  JOIN TB_CTGR_BSC B "
                + "    ON A.IEI_DS = B.IEI_DS "
                + "   AND A.CTGR_SQNO = B.REG_SQNO "
                + "  LEFT OUTER "
                + "  JOIN ( "
                + "        SELECT IEI_DS, CTGR_SQNO, SUM(OCU_AM) AS OCU_AM "
                + "          FROM TB_INC_EXP_DTL "
                + "         WHERE OCU_DT LIKE ? "
                + "         GROUP BY IEI_DS, CTGR_SQNO "
                + "       ) C "
                + "    ON A.IEI_DS = C.IEI_DS "
                + "   AND A.CTGR_SQNO = C.CTGR_SQNO "
                + " WHERE A.BUDGET_YM LIKE ? "
                + "   AND A.IEI_DS = ?"
                + " ORDER BY A.SORT_SQ, A.REG_SQNO";

        // Parameters bind in text order: the first ? is OCU_DT in the subquery, the second
        // BUDGET_YM, the third IEI_DS.
        cursor = db.rawQuery(sql2, new String[] { basYm + "%", basYm + "%", ieiDs });

        while (cursor.moveToNext())
        {
            // Column indexes follow the SELECT list of sql2: index 6 is C.OCU_AM, which is NULL
            // for categories with no entries in the month.
            reg_sqno         = cursor.getInt(0);
            budget_ym        = cursor.getString(1);
            iei_ds           = cursor.getString(2);
            ctgr_sqno        = cursor.getInt(3);
            ctgr_nm          = cursor.getString(4);
            budget_am        = cursor.getDouble(5);
            ocu_am           = cursor.getDouble(6);
            free_am          = cursor.getDouble(7);
            sort_sq          = cursor.getInt(8);

            adapter.addItem(reg_sqno, budget_ym, iei_ds, ctgr_sqno, ctgr_nm, budget_am, ocu_am, free_am, sort_sq);
        }

        if (cursor.getCount() == 0)
        {
            // An empty month hides the list but keeps its space in the layout.
            xml_recyclerview.setVisibility(RecyclerView.INVISIBLE);
        }
        else
        {
            xml_recyclerview.setVisibility(RecyclerView.VISIBLE);
        }

        cursor.close();
        // Closes the connection opened at the start of the method; the drag callback and bookmark
        // listener open their own.
        db.close();

        xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        xml_recyclerview.setAdapter(adapter);

        // 꾹 눌러서 순서 이동
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        // ItemMoveCallback turns long-press drags into adapter moves and writes the final order to
        // the table.
        ItemTouchHelper   touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(xml_recyclerview);
    }

    /**
     * Drag support for the budget list: during a drag each step is passed to the adapter, and when
     * the drag ends the adapter order is written back as SORT_SQ.
     */
    public class ItemMoveCallback extends ItemTouchHelper.Callback
    {

        private final ItemTouchHelperAdapter itemTouchHelperAdapter;

        public ItemMoveCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
            this.itemTouchHelperAdapter = itemTouchHelperAdapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Rows can be dragged up or down only; swiping is turned off by the 0 swipe flags.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            // Forwards each step of a drag to the adapter by position; returning true tells
            // ItemTouchHelper the move was accepted.
            itemTouchHelperAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // ItemTouchHelper calls this once a drag is finished, so the order is stored once per
            // drag and not on each step.
            super.clearView(recyclerView, viewHolder);

            DBHelper helper = new DBHelper(BudgetActivity.this);
            SQLiteDatabase db = helper.getWritableDatabase();

            // Row positions are read from the adapter, which already reflects the moves made
            // during the drag.
            for(int i=0; i < adapter.getItemCount()-1; i++)
            {
                String sql = "UPDATE TB_BUDGET_DTL "
                        + "   SET SORT_SQ = " + i + "1"
                        + " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno();

                db.execSQL(sql);
            }

            db.close();
        }
    }

    /**
     * Reads COLOR1 and COLOR2 from TB_SET_BSC; both rows must exist, or getString throws. COLOR1
     * colours the toolbar and COLOR2 the status bar.
     */
    public void setTheme()
    {
        DBHelper helper   = new DBHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);

        Cursor cursor2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'", null);
        cursor2.moveToFirst();
        color2 = cursor2.getString(0);

        cursor.close();
        cursor2.close();

        db.close();

        toolbar.setBackgroundColor(Color.parseColor(color1));

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }
    }

    /**
     * Builds a plain ad request and loads it into adView at an adaptive size matching the screen
     * width.
     */
    private void loadBanner()
    {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adSize to use.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        // Keeps the inflated menu in a field.
        toolbarRightMenu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.budget_right_menu, toolbarRightMenu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                // The toolbar's up arrow acts the same as the back button.
                onBackPressed();
                return true;
            }
            case R.id.action_bookmark:
            {
                // The dialog gets the current colour, tab and month; its listener receives the
                // month chosen as the source of the budget copy.
                budgetBookmarkDialog = new BudgetBookmarkDialog(BudgetActivity.this, BudgetActivity.this, color1, ieiDs, basYm, new BudgetBookmarkDialog.BudgetBookmarkDialogListener()
                {
                    @Override
                    public void budgetBookmarkDialogEvent(String budgetYm)
                    {
                        helper   = new DBHelper(BudgetActivity.this);
                        db = helper.getWritableDatabase();

                        // Copying a month onto itself would delete the source rows before the
                        // insert read them, so that case only closes the database.
                        if(!basYm.equals(budgetYm)) // 선택한 기준년월과 선택한 예산부터년월이 같으면 복제 안함
                        {
                            // 기준년월의 항목을 삭제하고
                            String sql = "DELETE FROM TB_BUDGET_DTL WHERE BUDGET_YM LIKE ?";
                            // Removes every budget row of basYm for all three kinds, not only the
                            // current tab.
                            db.execSQL(sql, new Object[] { basYm + "%" });

                            // 부터년월의 항목을 기준년월로 복제
                            sql = "INSERT INTO TB_BUDGET_DTL (BUDGET_YM, IEI_DS, CTGR_SQNO, BUDGET_AM, SORT_SQ)"
                                    + "SELECT ?, IEI_DS, CTGR_SQNO, BUDGET_AM, SORT_SQ "
                                    + " FROM TB_BUDGET_DTL WHERE BUDGET_YM LIKE ?";
                            // Copies all rows of the chosen month with BUDGET_YM set to basYm,
                            // keeping their kinds, categories, amounts and order.
                            db.execSQL(sql, new Object[] { basYm, budgetYm + "%" });

                            db.close();
                            // The database is closed first because initView calls setListviewData,
                            // which reopens it into the same fields.
                            initView();
                        }
                        else
                        {
                            db.close();
                        }
                    }
                });

                budgetBookmarkDialog.show();

                return true;
            }
            default:
                // Returning false leaves unhandled items to the default processing.
                return false;
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////

    private void showToast(String msg)
    {
        Toast.makeText(BudgetActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms instead of waiting for the short duration to
     * run out.
     */
    private void showToast2(final String msg)
    {
        final Toast toast = Toast.makeText(BudgetActivity.this, msg, Toast.LENGTH_SHORT);
        toast.show();

        // The no-argument Handler posts to the looper of the calling thread, so this must be
        // called on a thread with a looper, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        },500); // 0.5초 후 닫기
    }
}
