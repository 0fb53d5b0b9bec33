/*
 * Shows a folder picker dialog. It lists three fixed folders (records 1, 2 and 3) with their note
 * counts, followed by a drag-sortable list of the user's other folders served by FolderAdapter.
 * onCreate binds and colours the views, reads folder names and counts from SQLite, fills the
 * adapter and wires the listeners. Picking a folder sends a folder number and name to
 * FolderDialogListener and dismisses the dialog. The add row inserts a TB_FOLDER_BSC row and
 * appends it to the adapter. ItemMoveCallback writes the dragged order to SORT_SQ when a drag
 * ends, and callDs decides which fixed rows and counts are visible.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FolderDialog extends Dialog implements View.OnClickListener {

    FolderAdapter adapter;

    /**
     * Passed to Color.parseColor, so it must be a colour string such as "#RRGGBB"; any other text
     * throws IllegalArgumentException in onCreate.
     */
    String color1;
    Context context;
    Activity activity;

    String listviewFooterYN = "N";
    /**
     * "1" selects the full mode with counts; it is also passed on to the adapter.
     */
    String callDs;

    RecyclerView xml_recyclerview;
    LinearLayout xml_first_linearlayout;
    RelativeLayout xml_category_title_layout;
    LinearLayout xml_all_category_layout; // 전체메모
    TextView xml_all_category;
    TextView xml_all_category_cnt;
    LinearLayout xml_bookmark_category_layout; // 즐겨찾기
    TextView xml_bookmark_category;
    TextView xml_bookmark_category_cnt;
    LinearLayout xml_basic_category_layout; // 기본
    TextView xml_basic_category;
    TextView xml_basic_category_cnt;

    RelativeLayout xml_listview_layout;

    Button xml_button_close; // 닫기 버튼
    LinearLayout xml_button_close_layout; // 닫기 LinearLayout

    LinearLayout xml_add_layout; // 추가영역
    LinearLayout xml_edit_layout; // 편집영역

    ImageView xml_category_line1;
    ImageView xml_category_line2;
    ImageView xml_category_line3;
    ImageView xml_category_line4;

    /**
     * Receives the chosen folder; the same listener is handed to the adapter for its rows.
     */
    private FolderDialog.FolderDialogListener onFolderDialogListener;

    /**
     * Only stores its arguments; the views are built in onCreate.
     */
    public FolderDialog(Context context,
                       Activity activity,
                       String color1,
                       String callDs,
                        FolderDialog.FolderDialogListener onFolderDialogListener){
        super(context);

        this.context = context;
        this.activity = activity;
        this.color1 = color1;
        this.callDs = callDs;
        this.onFolderDialogListener = onFolderDialogListener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views can be looked up only after the content view is set; before that, findViewById
        // returns null.
        setContentView(R.layout.folder_dialog);

        xml_recyclerview = (RecyclerView) findViewById(R.id.xml_recyclerview);

        xml_first_linearlayout = (LinearLayout) findViewById(R.id.xml_first_linearlayout);
        xml_category_title_layout = (RelativeLayout) findViewById(R.id.xml_category_title_layout); // 메모 카테고리 타이틀

        xml_all_category_layout = (LinearLayout) findViewById(R.id.xml_all_category_layout); // 전체메모
        xml_all_category = (TextView) findViewById(R.id.xml_all_category);
        xml_all_category_cnt = (TextView) findViewById(R.id.xml_all_category_cnt);

        xml_bookmark_category_layout = (LinearLayout) findViewById(R.id.xml_bookmark_category_layout); // 즐겨찾기
        xml_bookmark_category = (TextView) findViewById(R.id.xml_bookmark_category);
        xml_bookmark_category_cnt = (TextView) findViewById(R.id.xml_bookmark_category_cnt);

        xml_basic_category_layout = (LinearLayout) findViewById(R.id.xml_basic_category_layout); // 기본
        xml_basic_category = (TextView) findViewById(R.id.xml_basic_category);
        xml_basic_category_cnt = (TextView) findViewById(R.id.xml_basic_category_cnt);

        xml_listview_layout = (RelativeLayout) findViewById(R.id.xml_listview_layout); // listview의 부모layout

        xml_button_close = (Button) findViewById(R.id.xml_button_close); // 닫기
        xml_button_close_layout = (LinearLayout) findViewById(R.id.xml_button_close_layout);

        xml_add_layout = (LinearLayout) findViewById(R.id.xml_add_layout); // 추가
        xml_edit_layout = (LinearLayout) findViewById(R.id.xml_edit_layout); // 편집기능

        xml_category_line1 = (ImageView) findViewById(R.id.xml_category_line1);
        xml_category_line2 = (ImageView) findViewById(R.id.xml_category_line2);
        xml_category_line3 = (ImageView) findViewById(R.id.xml_category_line3);
        xml_category_line4 = (ImageView) findViewById(R.id.xml_category_line4);

        xml_first_linearlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        xml_listview_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        xml_category_title_layout.setBackgroundColor(Color.parseColor(color1));

        xml_button_close.setBackgroundColor(Color.parseColor(color1)); // 닫기
        xml_all_category_layout.setBackgroundColor(Color.parseColor("#FFFFFF")); // 전체메모
        xml_all_category.setTextColor(Color.parseColor(Common.memoTColor));
        xml_all_category_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_bookmark_category_layout.setBackgroundColor(Color.parseColor("#FFFFFF")); // 즐겨찾기
        xml_bookmark_category.setTextColor(Color.parseColor(Common.memoTColor));
        xml_bookmark_category_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basic_category_layout.setBackgroundColor(Color.parseColor("#FFFFFF")); // 기본
        xml_basic_category.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basic_category_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_button_close_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        xml_category_line1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_category_line2.setBackgroundColor(Color.parseColor("#F2F2F2"));
        xml_category_line3.setBackgroundColor(Color.parseColor("#F2F2F2"));
        xml_category_line4.setBackgroundColor(Color.parseColor("#F2F2F2"));

        // In mode "1" all three fixed rows show, with the basic count; otherwise only the basic
        // row shows, without its count.
        if(callDs.equals("1")){
            xml_all_category_layout.setVisibility(View.VISIBLE);
            xml_bookmark_category_layout.setVisibility(View.VISIBLE);
            xml_basic_category_cnt.setVisibility(View.VISIBLE);
        }else{
            xml_all_category_layout.setVisibility(View.GONE);
            xml_bookmark_category_layout.setVisibility(View.GONE);
            xml_basic_category_cnt.setVisibility(View.GONE);
        }

        // The adapter is created before the queries so that the folder loop below can fill it.
        adapter = new FolderAdapter(callDs, onFolderDialogListener, this);

        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Each fixed-folder name query expects its row to exist; on an empty result, moveToFirst
        // fails and getString throws.
        Cursor c1 = database.rawQuery("SELECT FOLDER_NAME "+
                " FROM TB_FOLDER_BSC WHERE REG_SQNO = 1",null);
        c1.moveToFirst();
        xml_all_category.setText(c1.getString(0));
        c1.close();
        // Counts notes with VIEWPAGER_DS '0' that are not deleted and belong to a non-deleted
        // folder other than 1, so notes in deleted folders are left out.
        c1 = database.rawQuery("SELECT COUNT(*) "+
                " FROM TB_NOTE_DTL A INNER JOIN TB_FOLDER_BSC B "+
                "   ON A.FOLDER_REG_SQNO = B.REG_SQNO "+
                "  AND B.DEL_YN = 'N' "+
                "  AND B.REG_SQNO <> 1 "+
                "WHERE A.VIEWPAGER_DS = '0' "+
                "  AND A.DEL_YN = 'N'", null);
        c1.moveToFirst();
        xml_all_category_cnt.setText(Integer.toString(c1.getInt(0)));
        c1.close();

        c1 = database.rawQuery("SELECT FOLDER_NAME "+
                " FROM TB_FOLDER_BSC WHERE REG_SQNO = 2",null);
        c1.moveToFirst();
        xml_bookmark_category.setText(c1.getString(0));
        c1.close();

        // This count has no join on folders, so bookmarked notes count whatever the state of their
        // folder.
        c1 = database.rawQuery("SELECT COUNT(*) "+
                " FROM TB_NOTE_DTL A WHERE A.VIEWPAGER_DS = '0' "+
                "  AND A.BOOKMARK_YN = 'Y' "+
                "  AND A.DEL_YN = 'N'", null);
        c1.moveToFirst();
        xml_bookmark_category_cnt.setText(Integer.toString(c1.getInt(0)));
        c1.close();

        c1 = database.rawQuery("SELECT FOLDER_NAME "+
                " FROM TB_FOLDER_BSC WHERE REG_SQNO = 3",null);
        c1.moveToFirst();
        xml_basic_category.setText(c1.getString(0));
        c1.close();

        // Same conditions as the all-notes count, but limited to folder 3.
        c1 = database.rawQuery("SELECT COUNT(*) "+
                " FROM TB_NOTE_DTL A INNER JOIN TB_FOLDER_BSC B "+
                "   ON A.FOLDER_REG_SQNO = B.REG_SQNO "+
                "  AND B.DEL_YN = 'N' "+
                "  AND B.REG_SQNO = 3 "+
                "WHERE A.VIEWPAGER_DS = '0' "+
                "  AND A.DEL_YN = 'N'", null);
        c1.moveToFirst();
        xml_basic_category_cnt.setText(Integer.toString(c1.getInt(0)));
        c1.close();


        // 기본 3개 폴더(1,2,3)를 제외한 폴더만 불러옴
        c1 = database.rawQuery(
                "SELECT A.REG_SQNO, A.FOLDER_NAME, COUNT(B.REG_SQNO) AS NOTE_CNT "+
                        " FROM TB_FOLDER_BSC A "+
                        " LEFT OUTER JOIN TB_NOTE_DTL B "+
                        "   ON A.REG_SQNO = B.FOLDER_REG_SQNO "+
                        "  AND B.VIEWPAGER_DS = '0' "+
                        "  AND B.DEL_YN = 'N' "+
                        "WHERE A.DEL_YN = 'N' "+
                        "  AND A.REG_SQNO NOT IN (1,2,3) "+
                        "GROUP BY A.REG_SQNO, A.FOLDER_NAME "+
                        "ORDER BY A.SORT_SQ, A.REG_SQNO",
                null
        );

        // The LEFT JOIN keeps folders that have no notes, and COUNT(B.REG_SQNO) skips the null
        // join side, giving them 0. Rows arrive ordered by SORT_SQ and then REG_SQNO, and that
        // becomes the list order.
        while(c1.moveToNext()){
            adapter.addItem(
                    c1.getInt(0),
                    c1.getString(1),
                    c1.getInt(2)
            );
        }
        c1.close();
        // The connection closes here; every click handler below opens its own.
        database.close();


        xml_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        xml_recyclerview.setAdapter(adapter);
        // Enables long-press vertical dragging on the same adapter instance that the list
        // displays.
        ItemMoveCallback itemTouchHelperCallback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        touchHelper.attachToRecyclerView(xml_recyclerview);


        xml_all_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read again at click time instead of being taken from the text shown
                // on screen.
                DBHelper dbHelper = new DBHelper(getContext());
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor c1 = database.rawQuery("SELECT FOLDER_NAME"+
                        " FROM TB_FOLDER_BSC WHERE REG_SQNO = 1",null);
                c1.moveToFirst();

               String folderName = c1.getString(0);
               c1.close();
               database.close();
               // The all-notes row reports 0 instead of its record number 1; the bookmark row
               // reports 2 and the basic row reports 3.
               onFolderDialogListener.folderDialogEvent(0, folderName);
                dismiss();
            }
        });

        xml_bookmark_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper dbHelper = new DBHelper(getContext());
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor c1 = database.rawQuery("SELECT FOLDER_NAME"+
                        " FROM TB_FOLDER_BSC WHERE REG_SQNO = 2",null);
                c1.moveToFirst();

                String folderName = c1.getString(0);
                c1.close();
                database.close();
                onFolderDialogListener.folderDialogEvent(2, folderName);
                dismiss();
            }
        });

        xml_basic_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DBHelper dbHelper = new DBHelper(getContext());
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                Cursor c1 = database.rawQuery("SELECT FOLDER_NAME"+
                        " FROM TB_FOLDER_BSC WHERE REG_SQNO = 3",null);
                c1.moveToFirst();

                String folderName = c1.getString(0);
                c1.close();
                database.close();
                onFolderDialogListener.folderDialogEvent(3, folderName);
                dismiss();
            }
        });

        // Opens an input dialog for a new folder name and saves it on confirmation.
        xml_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                LinearLayout linearLayout = new LinearLayout(getContext());
                final EditText xml_category_name_edit = new EditText(getContext());
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Margins are raw pixel values.
                layoutParams.setMargins(40,40,40,10);
                linearLayout.addView(xml_category_name_edit,layoutParams);
                alert.setView(linearLayout);
                xml_category_name_edit.requestFocus();
                // Uses the delayed keyboard request because the alert is not yet on screen at this
                // point.
                showKeyboard2(xml_category_name_edit);

                alert.setPositiveButton(getContext().getString(R.string.common_add), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String v_value = xml_category_name_edit.getText().toString();

                        // Only a completely empty name is rejected; a name made only of spaces
                        // passes.
                        if (v_value.isEmpty()) return;

                        DBHelper dbHelper = new DBHelper(getContext());
                        SQLiteDatabase database = dbHelper.getWritableDatabase();

                        // 같은 카테고리 명 추가 방지
                        Cursor c1 = database.rawQuery("SELECT COUNT(*) "+
                                " FROM TB_FOLDER_BSC A "+
                                "WHERE A.FOLDER_NAME = ? "+
                                "  AND A.DEL_YN = 'N'", new String[]{v_value});
                        c1.moveToFirst();
                        // Rejects a name already used by a non-deleted folder; the lookup binds
                        // the name as a parameter.
                        if(c1.getInt(0) != 0){
                            c1.close();
                            database.close();
                            showToast(getContext().getString(R.string.category_same_category_exist));
                            return;
                        }
                        c1.close();

                        // Both maxima include deleted rows and are read before the insert; for
                        // example, MAX(SORT_SQ)=43 and MAX(REG_SQNO)=7 give 44 and 8, which places
                        // the new folder after every existing sort value.
                        c1 = database.rawQuery("SELECT MAX(SORT_SQ), MAX(REG_SQNO)"+
                                " FROM TB_FOLDER_BSC",null);
                        c1.moveToFirst();

                        int newSortSq = c1.getInt(0) + 1;
                        int newRegSqno = c1.getInt(1) + 1;
                        c1.close();

                        // REG_SQNO is not in the column list, so the database assigns it; the
                        // adapter row is given newRegSqno from the query above.
                        database.execSQL("INSERT INTO TB_FOLDER_BSC"+
                                " (FOLDER_NAME, SORT_SQ, LOCK_YN, DEL_YN)"+
                                " VALUES "+
                                "(?,?,'N','N')"
                                ,new String[]{v_value, Integer.toString(newSortSq)});

                        database.close();

                        adapter.addItem(newRegSqno, v_value,0);

                        // Setting the adapter again forces a full rebind, which makes the row
                        // appended by addItem appear.
                        xml_recyclerview.setLayoutManager(new LinearLayoutManager(context));
                        xml_recyclerview.setAdapter(adapter);

                        dialog.dismiss();
                    }
                });

                alert.setNegativeButton(getContext().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.setTitle(getContext().getString(R.string.folder_add));
                alert.show();

            }
        });

        // Closes the picker first, then opens FolderManagementActivity from the activity passed to
        // the constructor.
        xml_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(activity, FolderManagementActivity.class);
                activity.startActivity(intent);
            }
        });

        // 닫기버튼
        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Acts only on a click from the view with the recycler view's id; clicks from any other view
     * are ignored.
     */
    @Override
    public void onClick(View view) {
        Log.i("aaa", "333");
        if (view.getId() == R.id.xml_recyclerview) {
            dismiss();
        }
    }

    /**
     * regSqno carries the folder's TB_FOLDER_BSC number for adapter rows, and 0, 2 or 3 for the
     * fixed rows.
     */
    public interface FolderDialogListener {
        void folderDialogEvent(int regSqno, String folderName);
    }

    /**
     * Uses the context passed to the constructor.
     */
    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    // 드래그로 폴더 순서를 변경하기 위한 콜백
    public class ItemMoveCallback extends ItemTouchHelper.Callback{
        private final ItemTouchHelperAdapter itemTouchHelperAdapter;

        public ItemMoveCallback(ItemTouchHelperAdapter adapter){
            itemTouchHelperAdapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Allows dragging up and down only; the swipe flags are 0.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; // 끌어서 놓기 플래그 값 설정
            return makeMovementFlags(dragFlags, 0);

        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Adapter positions include the footer, and FolderAdapter clamps a footer target.
            // Returning true tells ItemTouchHelper that the move happened.
            itemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A drag starts on a long press on any row, so no drag handle is needed.
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            // Forwards to onItemDismiss, which is empty in FolderAdapter.
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
            // ItemTouchHelper calls clearView when a drag gesture finishes, so the order is saved
            // once per drag and not once per step.
            super.clearView(recyclerView, viewHolder);

            // Opens a new connection for each save; the loop runs to getItemCount()-1 so the
            // footer row is skipped.
            DBHelper dbHelper = new DBHelper(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            // 현재 목록 순서대로 SORT_SQ 저장 (footer 제외)
            for(int i = 0; i < adapter.getItemCount() -1; i++){
                // Appending the text "3" after i makes the stored value 10·i+3 (row 0 becomes 3,
                // row 4 becomes 43), which still rises in list order.
                database.execSQL("UPDATE TB_FOLDER_BSC "+
                        "   SET SORT_SQ = "+i+"3 "+
                        "WHERE REG_SQNO = "+adapter.getItem(i).get_reg_sqno());
            }

            database.close();
        }



    }

    /**
     * Requests focus now and again after 100 ms, and shows the keyboard only then, giving the view
     * time to be attached; it uses the context field.
     */
    public void showKeyboard2(final View v){
        v.requestFocus();
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        v.postDelayed(new Runnable() {

            @Override
            public void run() {
                v.requestFocus();
                imm.showSoftInput(v, 0);
            }
        }, 100);

    }
    // 키보드 show
    public void showKeyboard(final View v){
        // Shows the keyboard at once, with no delay.
        v.requestFocus();
        final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);

    }

    /**
     * A toggle, so if the keyboard is already showing this call hides it.
     */
    public void toggleKeyboardDialog(final View v){
        v.requestFocus();
        final InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
