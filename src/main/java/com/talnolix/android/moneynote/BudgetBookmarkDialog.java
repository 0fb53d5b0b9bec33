/*
 * Lists every budget month in TB_BUDGET_DTL except the current one, newest first, so the user can
 * pick one. onCreate queries the months, fills a BudgetBookmarkDialogAdapter and attaches it only
 * after all rows are added. The adapter's row button sends the chosen raw month through the
 * listener passed to this constructor and then dismisses this dialog. The nested ItemMoveCallback
 * connects an ItemTouchHelper to an ItemTouchHelperAdapter for long-press vertical dragging.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BudgetBookmarkDialog extends Dialog implements View.OnClickListener {

    Context context;
    Activity activity;

    RecyclerView xml_recyclerview;
    LinearLayout xml_first_linearlayout, xml_button_close_layout;
    Button xml_button_close;

    BudgetBookmarkDialogAdapter adapter;

    TextView xml_get_budget_title, xml_no_data;

    RelativeLayout xml_get_budget_title_layout, xml_listview_layout;

    /**
     * color1 is a colour string for Color.parseColor, and BudgetYm is the month left out of the
     * query.
     */
    String color1, ieiDs, BudgetYm;

    private BudgetBookmarkDialogListener onBudgetBookmarkDialogListener;

    /**
     * Receives the selected month in the raw form stored in BUDGET_YM.
     */
    public interface BudgetBookmarkDialogListener{
        public void budgetBookmarkDialogEvent(String basym);
    }

    public BudgetBookmarkDialog(Context context, Activity activity, String color1, String ieiDs, String BudgetYm, BudgetBookmarkDialogListener listener) {
        super(context);

        this.context = context;
        this.activity = activity;
        this.color1 = color1;
        this.ieiDs = ieiDs;
        this.BudgetYm = BudgetYm;
        this.onBudgetBookmarkDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up only after setContentView, which is what makes findViewById find
        // them.
        setContentView(R.layout.budget_bookmark_dialog);

        xml_recyclerview = (RecyclerView) findViewById(R.id.xml_recyclerview);
        xml_first_linearlayout = (LinearLayout) findViewById(R.id.xml_first_linearlayout);
        xml_get_budget_title_layout = (RelativeLayout) findViewById(R.id.xml_get_budget_title_layout);
        xml_get_budget_title = (TextView) findViewById(R.id.xml_get_budget_title);
        xml_listview_layout = (RelativeLayout) findViewById(R.id.xml_listview_layout);
        xml_button_close = (Button) findViewById(R.id.xml_button_close);
        xml_button_close_layout = (LinearLayout) findViewById(R.id.xml_button_close_layout);
        xml_no_data = (TextView) findViewById(R.id.xml_no_data);

        // color1 must be a colour string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        xml_get_budget_title_layout.setBackgroundColor(Color.parseColor(color1));
        xml_button_close.setBackgroundColor(Color.parseColor(color1));

        //리사이클러어댑터 객체 선언
        adapter = new BudgetBookmarkDialogAdapter(color1, onBudgetBookmarkDialogListener, this);

        //디비객체 선언
        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String sql;

        // DISTINCT yields one row per month, and ORDER BY 1 DESC sorts on the BUDGET_YM text, so
        // fixed-width digit months come newest first.
        sql = "SELECT DISTINCT A.BUDGET_YM  FROM TB_BUDGET_DTL A" +
                " WHERE BUDGET_YM <> ? ORDER BY 1 DESC";

        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(BudgetYm) });

        while (cursor.moveToNext()) {
            // Each month is kept twice: raw for the listener, and formatted by Common.getTzdateYm
            // for display.
            adapter.addItem(cursor.getString(0), Common.getTzdateYm(cursor.getString(0)));
        }

        //기초자료 없을 시 표시하기
        TextView view = findViewById(R.id.xml_no_data);

        // getCount counts every result row whatever the cursor position, so checking it after the
        // loop still shows whether any month was found.
        if(cursor.getCount() == 0) {
            xml_recyclerview.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            xml_recyclerview.setVisibility(View.VISIBLE);
            view.setVisibility(View.INVISIBLE);
        }

        // The cursor is closed before the database, and all rows have already been copied into the
        // adapter by then.
        cursor.close();
        db.close();

        //리사이클러 뷰에 관계 설정(연동)
        xml_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached only after every addItem call, so no notify call is needed.
        xml_recyclerview.setAdapter(adapter);

        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 닫기 버튼
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dismisses only when the clicked view carries the RecyclerView's id.
        if(view.getId() == R.id.xml_recyclerview) {
            dismiss();
        }
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    //키보드 보이게 하기
    public void showKeyboard(View v) {
        // Focus is requested first, since showSoftInput acts on the view that holds input focus.
        v.requestFocus();
        InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    //키보드 토글
    public void toggleKeyboardDialog(View v) {
        v.requestFocus();
        InputMethodManager imm= (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Enables long-press drag up or down with swiping disabled, and forwards each step to the
     * adapter given to the constructor.
     */
    public class ItemMoveCallback extends ItemTouchHelper.Callback {

        private final ItemTouchHelperAdapter itemTouchHelperAdapter;

        public ItemMoveCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
            this.itemTouchHelperAdapter = itemTouchHelperAdapter;
        }

        // RecyclerView가 움직일 수 있는 방향을 설정하는 메서드
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The swipe flags are 0, so only vertical drags are recognised.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // 드래그 상태에서 Change될 때 호출
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Forwards both adapter positions so the adapter can reorder its list and notify.
            // Returning true tells ItemTouchHelper the move took place.
            itemTouchHelperAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        // Swipe 됐을 때 호출
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        // Swipe, Drag를 허용할 것인지 설정하는 메서드
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        public boolean isLongPressDragEnabled() {
            // A long press on any row starts a drag, with no separate handle.
            return true;
        }
    }
}
