/*
 * Shows the editable category list in a RecyclerView, with one footer row after the last category.
 * Each tap on a row opens a rename dialog. Saving checks TB_CTGR_BSC for the same name under the
 * same IEI_DS, then updates both the table and the in-memory item. The delete icon asks for
 * confirmation, deletes the row from the table and makes CategoryEditActivity rebuild its screen
 * and data. Drag moves reach onItemMove through ItemTouchHelperAdapter and reorder arrayList.
 * arrayList and the context captured in onCreateViewHolder are shared by every holder, dialog and
 * keyboard helper.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  ItemTouchHelperAdapter {

    /**
     * Set from the parent each time a view holder is created; dialogs, toasts and keyboard helpers
     * read it, so they only work after onCreateViewHolder has run at least once.
     */
    Context context;
    /**
     * Categories in display order: positions 0 to size-1 are category rows and position size is
     * the footer. Items are added only by addItem and reordered only by onItemMove.
     */
    private ArrayList<TdsCategory> arrayList = new ArrayList<TdsCategory>();
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // getItemViewType only returns TYPE_FOOTER or TYPE_ITEM, so every non-footer position gets
        // the category row layout.
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff90_noline,parent, false);
            return new FooterViewHolder(view);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_edit_listview,parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The footer is a static layout and has no data to bind.
        if(holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        }else{
            ViewHolder vh = (ViewHolder) holder;
            // position is below size here, because position size always maps to a
            // FooterViewHolder.
            TdsCategory tds = arrayList.get(position);
            vh.xml_category_name.setText(tds.get_ctgr_nm());

        }
    }

    /**
     * With three categories this returns 4 and the footer sits at position 3; an empty list still
     * returns 1, so only the footer shows.
     */
    @Override
    public int getItemCount() {
    /*
    This count is for the Footer and the current Array List Size.
     */
        return arrayList.size() + 1;
    }

    /**
     * Moves one item by swapping neighbours one step at a time, which shifts every item in between
     * by one place. Only the in-memory order changes here; nothing in this method writes to the
     * table.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // With three categories the footer is at 3, so a drop on it becomes a move to 2, the last
        // category.
        if (toPosition == arrayList.size()) {
        /*
        When a row is dragged on Footer, toPosition will equal Total Number Of Items.

        Just decrement it so, we won't swap with Footer.
         */
            toPosition--;
        }

        // Example with A,B,C moving from 0 to 2: swap(0,1) gives B,A,C, then swap(1,2) gives
        // B,C,A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }

        // Uses the clamped target, so the animation matches the new list order.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Swipe dismissal is a no-op; rows leave the list only through the delete dialog.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The single position equal to size is the footer; every lower position is a category.
        if(position==arrayList.size()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    /**
     * Holds one category row's views and wires the rename and delete dialogs. Both listeners read
     * the position at click time through getAdapterPosition, so they follow any drag moves made
     * after binding.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout  xml_category_name_layout;
        TextView      xml_category_name;
        LinearLayout  xml_delete_layout;
        ImageView     xml_delete_icon;

        public ViewHolder(View view) {
            super(view);

            //initiate views//
            xml_category_name_layout = (LinearLayout)view.findViewById(R.id.xml_category_name_layout);
            xml_category_name        = (TextView)view.findViewById(R.id.xml_category_name);
            xml_delete_layout        = (LinearLayout)view.findViewById(R.id.xml_delete_layout);
            xml_delete_icon          = (ImageView)view.findViewById(R.id.xml_delete_icon);

            // The delete icon is tinted with a fixed color whenever a holder is built.
            xml_delete_icon.setColorFilter(Color.parseColor("#585858"));

            //set listeners//
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getAdapterPosition(); // gets item position
                    if (position != RecyclerView.NO_POSITION) { // Check if an item was deleted, but the user clicked it before the UI removed it
                        final TdsCategory tdsCategory = arrayList.get(position);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LinearLayout xml_layout = new LinearLayout(context);
                        final EditText xml_category_name_edit = new EditText(context);

                        xml_category_name_edit.setMaxLines(2);
                        xml_category_name_edit.setFocusableInTouchMode(true);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(40, 40, 40, 10); //left,top,right,bottom

                        xml_layout.addView(xml_category_name_edit, lp);
                        builder.setView(xml_layout);
                        // Focus plus showKeyboard2 schedule the soft keyboard 100 ms later, by
                        // which time builder.show() below has run in this same handler.
                        xml_category_name_edit.requestFocus();

                        // keyboard open //
                        showKeyboard2(xml_category_name_edit);

                        // The field is prefilled from the visible row text and the cursor goes to
                        // the end, so typing appends to the current name.
                        xml_category_name_edit.setText(xml_category_name.getText().toString());
                        xml_category_name_edit.setSelection(xml_category_name_edit.length());

                        builder.setPositiveButton(context.getString(R.string.common_save), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String str_ctgr_nm = xml_category_name_edit.getText().toString();
                                // An empty name returns before any database work; the AlertDialog
                                // button still closes the dialog, so the rename is simply dropped.
                                if(str_ctgr_nm.isEmpty()) {
                                    return;
                                }
                                DBHelper dbHelper = new DBHelper(context);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();

                                // The count covers the edited row itself, so saving an unchanged
                                // name gives 1 and shows the duplicate toast. The same name under
                                // a different IEI_DS is allowed.
                                String query = "SELECT COUNT(*)  FROM TB_CTGR_BSC A WHERE A.CTGR_NM = ?   AND A.IEI_DS = ?";
                                // 동일한 이름인지 체크한다. //
                                Cursor cursor = db.rawQuery(query, new String[]{str_ctgr_nm, String.valueOf(tdsCategory.get_iei_ds())});
                                // COUNT(*) always yields exactly one row, so moveToFirst lands on
                                // it.
                                cursor.moveToFirst();
                                int cnt = cursor.getInt(0);
                                cursor.close();
                                // Both branches close the database before leaving the handler.
                                if(cnt != 0){
                                    db.close();
                                    showToast(context.getString(R.string.category_same_category_exist));
                                } else {
                                    // 테이블 업데이트 //
                                    db.execSQL("UPDATE TB_CTGR_BSC" +
                                            "   SET CTGR_NM = ?" +
                                            " WHERE REG_SQNO = " + tdsCategory.get_reg_sqno(), new String[]{str_ctgr_nm});
                                    db.close();

                                    // Updating the list item and the TextView together keeps the
                                    // row in step with the table without rebinding.
                                    arrayList.get(position).set_ctgr_nm(str_ctgr_nm);
                                    xml_category_name.setText(str_ctgr_nm);
                                    dialog.dismiss();
                                }
                            }
                        });

                        builder.setNegativeButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setTitle(context.getString(R.string.category_modify));
                        builder.show();
                    }
                }
            });

            xml_delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is clicked, so the row that gets deleted
                    // is the one currently shown there.
                    final int position = getAdapterPosition();
                    final TdsCategory tdsCategory = arrayList.get(position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setPositiveButton(context.getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DBHelper dbHelper = new DBHelper(context);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            // 테이블상의 데이터를 삭제한다 //
                            db.execSQL("DELETE FROM TB_CTGR_BSC WHERE REG_SQNO = " + tdsCategory.get_reg_sqno());

                            db.close();

                            // 화면다시 세팅 한다. //
                            ((CategoryEditActivity)CategoryEditActivity.mContext).initView();
                            ((CategoryEditActivity) CategoryEditActivity.mContext).setTheme();
                            ((CategoryEditActivity) CategoryEditActivity.mContext).setListviewData();

                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setTitle(context.getString(R.string.category_delete));
                    builder.setMessage(context.getString(R.string.common_message_delete_confirm));
                    builder.show();

                }
            });
        }
    }


    /**
     * Appends in call order; sort_sq is stored but does not affect position. No notify call is
     * made, so items added after the adapter is attached appear only once the caller notifies.
     */
    public void addItem(int v_reg_sqno, String v_iei_ds, String v_ctgr_nm, int v_sort_sq) {

        TdsCategory tds = new TdsCategory();
        tds.set_reg_sqno(v_reg_sqno);
        tds.set_iei_ds(v_iei_ds);
        tds.set_ctgr_nm(v_ctgr_nm);
        tds.set_sort_sq(v_sort_sq);

        arrayList.add(tds);
    }

    /**
     * i must be a category position; the footer position equals size and has no item.
     */
    public TdsCategory getItem(int i){
        return arrayList.get(i);
    }

    private void showToast(String message) {
        // Relies on the context field set in onCreateViewHolder.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // 키보드 닫기 //
    public void hideKeyboard(View view) {
        // Closes the soft keyboard for the window that holds the given view.
        InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 키보드 열기 //
    public void showKeyboard(View view){
        InputMethodManager inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard at once, which only takes effect if the view can already receive
        // input.
        inputManager.showSoftInput(view, 0);
    }

    // 키보드 열기 //
    public void showKeyboard2(final View view){
        // Focus is requested now and again inside the delayed task; the 100 ms delay lets the
        // caller finish, such as showing a dialog, before the keyboard is requested.
        view.requestFocus();

        final InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                inputManager.showSoftInput(view, 0);
            }
        },100);
    }

    // 키보드가 안올라 오는 다이얼로그의 경우 아래 코드를 실행 하면 올라온다. //
    public void toggleKeyboardDialog(View view){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard with SHOW_FORCED whatever the given view is: a hidden keyboard
        // opens and a shown one closes.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }


}
