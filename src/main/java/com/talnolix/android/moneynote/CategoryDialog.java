/*
 * Lists the categories stored in TB_CTGR_BSC for one IEI_DS value and lets the user pick one, add
 * a new one, reorder them by long-press drag, or open CategoryEditActivity. onCreate loads the
 * rows in SORT_SQ then REG_SQNO order into a CategoryDialogAdapter. That adapter owns the
 * in-memory list and reports a tapped row to the CategoryDialogListener. Dragging goes through
 * ItemMoveCallback, which lets the adapter reorder its list during the drag and writes the new
 * order back to the table once the drag ends. Each database step opens its own DBHelper connection
 * and closes it before returning.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dialog around the category list. color1 tints the header and the close button.
 */
public class CategoryDialog extends Dialog implements View.OnClickListener {

    Context context;
    Activity activity;
    TextView xml_category_title;
    Button xml_button_close;
    LinearLayout xml_button_close_layout;
    LinearLayout xml_add_layout;
    LinearLayout xml_edit_layout;
    LinearLayout xml_first_linearlayout;
    RelativeLayout xml_category_title_layout;
    RelativeLayout xml_listview_layout;
    RecyclerView xml_recyclerview;
    TextView xml_no_data;
    /**
     * Category type key. It filters the SELECT, is stored on inserted rows and is passed to the
     * edit screen as the iei_ds extra.
     */
    String ieiDs;
    String color1;
    CategoryDialogAdapter adapter;
    private CategoryDialog.CategoryDialogListener onCategoryDialogListener;

    public interface CategoryDialogListener {
        void categoryDialogEvent(int _reg_sqno, String _category_name);
    }
    /**
     * Only stores its arguments; views and data are set up later in onCreate. The listener must be
     * given here so the adapter built in onCreate can receive it.
     */
    public CategoryDialog(@NonNull Context context, Activity activity, String color1, String ieiDs, CategoryDialogListener categoryDialogListener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.color1 = color1;
        this.ieiDs = ieiDs;
        this.onCategoryDialogListener = categoryDialogListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_dialog);

        xml_recyclerview = (RecyclerView) findViewById(R.id.xml_recyclerview);
        xml_first_linearlayout = (LinearLayout)findViewById(R.id.xml_first_linearlayout);
        xml_category_title_layout = (RelativeLayout) findViewById(R.id.xml_category_title_layout);
        xml_category_title = (TextView) findViewById(R.id.xml_category_title);
        xml_listview_layout = (RelativeLayout) findViewById(R.id.xml_listview_layout);
        xml_button_close = (Button) findViewById(R.id.xml_button_close);
        xml_button_close_layout = (LinearLayout) findViewById(R.id.xml_button_close_layout);
        xml_add_layout = (LinearLayout) findViewById(R.id.xml_add_layout);
        xml_edit_layout = (LinearLayout) findViewById(R.id.xml_edit_layout);
        xml_no_data = (TextView) findViewById(R.id.xml_no_data);
        xml_category_title.setText(Common.getIeiDsName(context,ieiDs));
        // color1 must be a string that Color.parseColor accepts, such as #RRGGBB; otherwise
        // parseColor throws and the dialog fails to build.
        xml_category_title_layout.setBackgroundColor(Color.parseColor(color1));
        xml_button_close.setBackgroundColor(Color.parseColor(color1));

        // The adapter is built empty and filled by the loop below before it is attached to the
        // list, so the initial rows need no change notification.
        adapter = new CategoryDialogAdapter(color1,onCategoryDialogListener,CategoryDialog.this);

        DBHelper helper = new DBHelper(this.getContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Ties in SORT_SQ fall back to REG_SQNO, so rows keep a stable order even when several
        // share a sort value.
        Cursor cursor = db.rawQuery("SELECT A.REG_SQNO, A.CTGR_NM  FROM TB_CTGR_BSC A " +
                "WHERE IEI_DS = ? ORDER BY A.SORT_SQ, A.REG_SQNO", new String[]{String.valueOf(ieiDs)});
        while (cursor.moveToNext()) {
            adapter.addItem(
                    cursor.getInt(0) ,       // 등록번호
                    cursor.getString(1)      // 카테고리명
            );
        }

        TextView xml_no_data = (TextView) findViewById(R.id.xml_no_data);
        // An empty result shows a message in place of the list. The drag hint is shown only while
        // the stored flag still has its default of 9; the flag is then set to 0, and later opens
        // show the plain no-data text.
        if (cursor.getCount() == 0) {
            SharedPreferences sp = context.getSharedPreferences("MN_prefs", context.MODE_PRIVATE);
            String categoryMoveNoti = sp.getString("categoryMoveNoti", "9");

            if (categoryMoveNoti.equals("9")) {
                xml_no_data.setText(context.getString(R.string.common_message_longclick_drag));
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("categoryMoveNoti", "0");
                editor.commit();
            } else {
                xml_no_data.setText(context.getString(R.string.common_message_no_data));
            }
            xml_recyclerview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            xml_recyclerview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }
        // The cursor was only needed to fill the adapter and to test the row count, so it is
        // closed before the database.
        cursor.close();
        db.close();

        xml_recyclerview.setLayoutManager(new LinearLayoutManager (this.getContext()));
        xml_recyclerview.setAdapter(adapter);
        // ItemMoveCallback is an inner class, so at drag end it reads this dialog's adapter field
        // to get the final order.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(xml_recyclerview);

        // Builds a one-field AlertDialog on each tap. The EditText is wrapped in a LinearLayout so
        // the 40-pixel margins apply.
        xml_add_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(CategoryDialog.this.getContext());
                LinearLayout lay_edit1 = new LinearLayout(CategoryDialog.this.getContext());
                final EditText xml_category_name_edit = new EditText(CategoryDialog.this.getContext());
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(40,40,40,10);
                lay_edit1.addView(xml_category_name_edit, params);
                alert.setView(lay_edit1);
                xml_category_name_edit.requestFocus();
                // The delayed variant is used because alert.show runs after this call; asking for
                // the keyboard right away would happen before the alert's window exists.
                showKeyboard2(xml_category_name_edit);


                alert.setPositiveButton(CategoryDialog.this.getContext().getString(R.string.common_add), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String txt = xml_category_name_edit.getText().toString();
                        // Blank input inserts no row.
                        if (txt.isEmpty() == false) {

                            DBHelper helper = new DBHelper(CategoryDialog.this.getContext());
                            SQLiteDatabase db = helper.getWritableDatabase();
                            // The name check counts matches across every IEI_DS, so a name already
                            // used under any type blocks the insert with a toast.
                            Cursor cursor = db.rawQuery("SELECT COUNT(*)  FROM TB_CTGR_BSC A " +
                                    "WHERE A.CTGR_NM = ?", new String[]{txt});
                            cursor.moveToFirst();
                            if (cursor.getInt(0) != 0) {
                                showToast(CategoryDialog.this.getContext().getString(R.string.category_same_category_exist));
                                cursor.close();
                                db.close();
                                return;
                            }

                            cursor.close();
                            // New rows go after every existing one: the sort value is the
                            // table-wide maximum plus one, so a largest SORT_SQ of 7 gives 8.
                            cursor = db.rawQuery("SELECT MAX(SORT_SQ), MAX(REG_SQNO) FROM TB_CTGR_BSC", null);
                            cursor.moveToFirst();
                            int sortSq = cursor.getInt(0) + 1;
                            cursor.close();

                            db.execSQL("INSERT INTO TB_CTGR_BSC (IEI_DS, CTGR_NM, SORT_SQ) VALUES (?,?,?)",
                                    new String[]{ieiDs, txt, Integer.toString(sortSq)});
                            // The id SQLite gave the new row.
                            cursor = db.rawQuery("SELECT last_insert_rowid()", null);
                            cursor.moveToFirst();
                            int regSqno = cursor.getInt(0);
                            cursor.close();
                            // last_insert_rowid is per connection, so it is read on the same db
                            // that did the insert, before that db is closed.
                            db.close();

                            // addItem only appends to the list without notifying, so the adapter
                            // is reattached below to force the list to redraw with the new row.
                            adapter.addItem(regSqno, txt);
                            xml_recyclerview.setLayoutManager(new LinearLayoutManager (CategoryDialog.this.getContext()));
                            xml_recyclerview.setAdapter(adapter);

                            // Reveals the list in case the empty-table message had hidden it.
                            xml_recyclerview.setVisibility(View.VISIBLE);
                            xml_no_data.setVisibility(View.INVISIBLE);

                            dialog.dismiss();
                        }
                    }
                });
                alert.setNegativeButton(CategoryDialog.this.getContext().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setTitle(CategoryDialog.this.getContext().getString(R.string.category_add));
                alert.show();

            }
        });



        xml_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen is started from the owning activity with the current type. This
                // dialog then closes so it does not stay above that screen.
                Intent intent = new Intent(CategoryDialog.this.activity, CategoryEditActivity.class);
                intent.putExtra("iei_ds",ieiDs);
                activity.startActivity(intent);
                dismiss();
            }
        });



        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }


    /**
     * Closes the dialog only for a view whose id is the list's; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.xml_recyclerview)
        {
            dismiss();
        }
    }

    /**
     * Allows only vertical drags, started by long press, and persists the adapter's order to
     * SORT_SQ when a drag finishes. Swiping is off because the swipe flags are 0 and
     * isItemViewSwipeEnabled returns false.
     */
    public class ItemMoveCallback extends ItemTouchHelper.Callback {

        // adapter에서 수행해야하는 함수를 호출 할 수 있게 하기 위함
        private final ItemTouchHelperAdapter itemTouchHelperAdapter;

        // 생성 시 adapter 추가
        public ItemMoveCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
            this.itemTouchHelperAdapter = itemTouchHelperAdapter;
        }

        // drag와 swipe 상태를 설정
        @Override
        public int getMovementFlags( RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        // drag시 호출 : 순서를 변경하고 데이터 셋을 변경
        @Override
        public boolean onMove( RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Positions are read from the holders at each step of the drag; the adapter clamps a
            // target that falls on the footer.
            itemTouchHelperAdapter.onItemMove( source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        // swipe 를 위한 메소드로 이 파일에선 사용하지 않음
        @Override
        public void onSwiped( RecyclerView.ViewHolder viewHolder, int i) {
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        // 아이템을 길게 눌렀을 때 동작 여부
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        // 아이템을 swipe 했을 때 동작 여부
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        // drag가 종료되면 내부 DB를 업데이트
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // super.clearView resets the dragged view's appearance before the database writes.
            super.clearView(recyclerView, viewHolder);
            DBHelper helper = new DBHelper(CategoryDialog.this.getContext());
            SQLiteDatabase db = helper.getWritableDatabase();

            // The bound is getItemCount minus one, which equals the number of categories, so the
            // footer position is never read. Each row's SORT_SQ is rewritten from its list index
            // and matched by REG_SQNO.
            for(int nCnt=0; nCnt<adapter.getItemCount()-1; nCnt++) {
                db.execSQL(
                        "UPDATE TB_CTGR_BSC " +
                                "   SET SORT_SQ = " + nCnt + "3 " +
                                "WHERE REG_SQNO = " + adapter.getItem(nCnt).get_reg_sqno()
                );
            }
            db.close();
        }
    }


    /**
     * Uses the context passed to the constructor, which stays set for the dialog's whole life.
     */
    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public void showKeyboard(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) CategoryDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v,0);
    }
    /**
     * Focus is requested twice: once now, and again inside the task that runs 100 ms later
     * together with showSoftInput. The delay gives a window that is just being shown time to
     * attach.
     */
    public void showKeyboard2(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        v.postDelayed(new Runnable() {
            public void run() {
                v.requestFocus();
                imm.showSoftInput(v,0);
            }
        },100);
    }

    /**
     * Flips the keyboard state with SHOW_FORCED, instead of asking for one view as showSoftInput
     * does.
     */
    public void toggleKeyboardDialog(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) CategoryDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

}
