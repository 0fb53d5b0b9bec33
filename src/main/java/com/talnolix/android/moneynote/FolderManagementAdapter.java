/*
 * Shows the folder list in a RecyclerView with one trailing footer row, and lets the user rename
 * or delete a folder from its row through dialogs that write straight to TB_FOLDER_BSC. Folders
 * come in through addItem, sit in an in-memory list, and are bound by position; the extra slot at
 * index size is always the footer. Drag callbacks from ItemTouchHelperAdapter reorder that list in
 * memory. The context field is captured in onCreateViewHolder and then shared by the dialogs,
 * toasts and keyboard helpers, so none of them work before the first holder is created. Renames
 * patch the list and row in place, while deletes hand the refresh to FolderManagementActivity.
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

public class FolderManagementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Set from the parent view each time a holder is created; every dialog, DBHelper, toast and
     * keyboard call in this class reads it, so it is null until onCreateViewHolder has run once.
     */
    Context context;

    /**
     * Folders in display order; index i is adapter position i, and position arrayList.size()
     * belongs to the footer, never to a folder.
     */
    private ArrayList<TdsFolder> arrayList = new ArrayList<TdsFolder>();

    /**
     * View type codes; getItemViewType hands out only TYPE_FOOTER and TYPE_ITEM.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on every call, so the shared field follows the most recent parent's context.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // footer
        if (viewType == TYPE_FOOTER) {
            // The footer layout holds no bound data; any view type other than TYPE_FOOTER falls
            // through to the folder row layout below.
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff90_noline, parent, false);
            FooterViewHolder viewHolder1 = new FooterViewHolder(view1);
            return viewHolder1;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_management_listview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding; folder rows take the theme text colour in
        // Common.memoTColor, which must be a colour string that Color.parseColor accepts.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder)holder;
        } else {
            ViewHolder viewHolder = (ViewHolder)holder;
            TdsFolder item = arrayList.get(position);
            viewHolder.xml_category_name_layout.setBackgroundResource(R.drawable.selector_common);
            viewHolder.xml_category_name.setTextColor(Color.parseColor(Common.memoTColor));
            viewHolder.xml_category_note_cnt.setTextColor(Color.parseColor(Common.memoTColor));
            // Overrides the fixed grey set in the ViewHolder constructor, so a bound row always
            // shows the theme colour.
            viewHolder.xml_delete_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            viewHolder.xml_category_name.setText(item.get_folder_name());
            // The count is turned into text first, because setText with a bare int would look it
            // up as a string resource id.
            viewHolder.xml_category_note_cnt.setText(Integer.toString(item.get_note_cnt()));
        }
    }

    /**
     * Holds one folder row's views and wires its two click actions: tapping the row opens the
     * rename dialog, tapping the delete area opens the delete confirmation.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout xml_category_name_layout;
        TextView xml_category_name;
        TextView xml_category_note_cnt;
        LinearLayout xml_delete_layout;
        ImageView xml_delete_icon;

        public ViewHolder(View itemView) {
            super(itemView);

            xml_category_name_layout = (LinearLayout) itemView.findViewById(R.id.xml_category_name_layout);
            xml_category_name = (TextView) itemView.findViewById(R.id.xml_category_name);
            xml_category_note_cnt = (TextView) itemView.findViewById(R.id.xml_category_note_cnt);
            xml_delete_layout = (LinearLayout) itemView.findViewById(R.id.xml_delete_layout);
            xml_delete_icon = (ImageView) itemView.findViewById(R.id.xml_delete_icon);
            xml_delete_icon.setColorFilter(Color.parseColor("#585858"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolved at click time rather than bind time, so positions changed by drags
                    // are honoured; NO_POSITION means the holder's position is not known yet, and
                    // the tap then does nothing.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        final TdsFolder item = arrayList.get(pos);
                        // Copied into a final local so the save listener can reach the same list
                        // entry after the dialog returns.
                        final int pos2 = pos;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

                        LinearLayout layout = new LinearLayout(context);
                        final EditText xml_category_name_edit = new EditText(context);
                        xml_category_name_edit.setMaxLines(2);
                        xml_category_name_edit.setFocusableInTouchMode(true);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(40,40,40,10);
                        layout.addView(xml_category_name_edit,lp);
                        // Not cancelable, so only the Save or Cancel buttons close the dialog.
                        alertDialog.setCancelable(false);
                        alertDialog.setView(layout);

                        //키보드 show
                        xml_category_name_edit.requestFocus();
                        // Called before the dialog is shown; the helper's 100 ms delayed retry
                        // runs after show() below has been called in this same handler.
                        showKeyboard2(xml_category_name_edit);

                        // Prefilled with the label currently on the row, with the cursor placed
                        // after its last character.
                        xml_category_name_edit.setText(xml_category_name.getText().toString());
                        xml_category_name_edit.setSelection(xml_category_name_edit.length());
                        alertDialog.setPositiveButton(context.getString(R.string.common_save), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String folder_name = xml_category_name_edit.getText().toString();
                                // An empty name writes nothing; the button click still closes the
                                // dialog, as AlertDialog buttons do by default.
                                if (folder_name.isEmpty()) return;

                                DBHelper helper;
                                SQLiteDatabase db;
                                final Cursor res;

                                helper = new DBHelper(context);
                                db = helper.getWritableDatabase();

                                //폴더명 중복체크
                                res = db.rawQuery(
                                        "SELECT COUNT(*) " +
                                         " FROM TB_FOLDER_BSC A" +
                                        " WHERE A.FOLDER_NAME = ? " +
                                        "  AND A.DEL_YN = 'N'"
                                        ,
                                        new String[]{folder_name});
                                // COUNT(*) always returns exactly one row, so moveToFirst and
                                // getInt(0) always find a value.
                                res.moveToFirst();
                                final int cnt = res.getInt(0);
                                res.close();
                                // The count covers every live folder (DEL_YN = 'N') with exactly
                                // this name, including the one being edited; saving the name
                                // unchanged gives 1 and shows the same-name toast instead of
                                // updating.
                                if (cnt != 0) {
                                    // The connection is closed on this early exit as well, since
                                    // the UPDATE and its close below are skipped.
                                    db.close();
                                    showToast(context.getString(R.string.category_same_category_exist));
                                    return;
                                }

                                //업데이트
                                db.execSQL("UPDATE TB_FOLDER_BSC " +
                                        "  SET FOLDER_NAME = ? " +
                                        "WHERE REG_SQNO = " + item.get_reg_sqno()
                                        ,
                                        new String[]{folder_name});

                                // After the table is updated, the in-memory entry and the visible
                                // label are changed in place without any notify call, keeping
                                // list, screen and table in step.
                                db.close();
                                arrayList.get(pos2).set_folder_name(folder_name);
                                xml_category_name.setText(folder_name);
                                dialog.dismiss();

                            }
                        });
                        alertDialog.setNegativeButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setTitle(context.getString(R.string.menu_edit_folder));
                        alertDialog.show();
                    }
                }
            });
            // Delete goes through a confirmation dialog; like rename, the folder is looked up by
            // the position the holder has at tap time.
            xml_delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    final TdsFolder item = arrayList.get(pos);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setPositiveButton(context.getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // This is a soft delete. The folder and every note with that
                            // FOLDER_REG_SQNO get DEL_YN = 'Y', and the notes also get DEL_DTM set
                            // to the current time. A start folder that is deleted goes back to 3.
                            DBHelper helper;
                            SQLiteDatabase db;

                            helper = new DBHelper(context);
                            db = helper.getWritableDatabase();

                            //폴더삭제
                            db.execSQL("UPDATE TB_FOLDER_BSC " +
                                    "  SET DEL_YN = 'Y' " +
                                    "WHERE REG_SQNO = " + item.get_reg_sqno()
                            );

                            //메모삭제
                            db.execSQL("UPDATE TB_NOTE_DTL " +
                                    "  SET DEL_YN = 'Y' " +
                                    "    , DEL_DTM = ? " +
                                    "WHERE FOLDER_REG_SQNO = " + item.get_reg_sqno()
                                    ,
                                    new String[]{Common.getCurrentDateTime()});
                            // KEY_VAL is compared with the folder's reg_sqno passed as a String,
                            // so only a setting that holds this exact folder id is reset.
                            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = '3' WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER' AND KEY_VAL = ?",
                                    new Object[]{String.valueOf(item.get_reg_sqno())});

                            // Closed before the refresh below; the deleted folder is not removed
                            // from arrayList here, instead the hosting FolderManagementActivity,
                            // reached through its static mContext, rebuilds its view, theme and
                            // list data.
                            db.close();

                            //리스트뷰 가져오기
                            ((FolderManagementActivity)FolderManagementActivity.mContext).initView();
                            ((FolderManagementActivity)FolderManagementActivity.mContext).setTheme();
                            ((FolderManagementActivity)FolderManagementActivity.mContext).setListviewData();

                            dialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.setTitle(context.getString(R.string.folder_delete_confirm));
                    alertDialog.setMessage(context.getString(R.string.folder_delete_confirm_details));
                    alertDialog.show();
                }
            });


        }
    }

    /**
     * Empty holder for the trailing footer row.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    public int getItemCount() {
        // One slot beyond the folders for the footer; an empty list still yields 1, showing just
        // the footer.
        return (arrayList.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, the slot just past the last folder; with 3 folders,
        // positions 0 to 2 are items and 3 is the footer.
        if (position == arrayList.size())
            return TYPE_FOOTER;
        else
            return TYPE_ITEM;
    }

    /**
     * Appends one folder to the end of the list without calling any notify method, so the caller
     * decides when the RecyclerView refreshes; display order is the order of the calls.
     */
    public void addItem(
            int v_reg_sqno,
            String v_category_name,
            int v_sort_sq,
            String v_lock_yn,
            int v_note_cnt
    ) {
        TdsFolder item = new TdsFolder();

        item.set_reg_sqno(v_reg_sqno);
        item.set_folder_name(v_category_name);
        item.set_sort_sq(v_sort_sq);
        item.set_lock_yn(v_lock_yn);
        item.set_note_cnt(v_note_cnt);
        arrayList.add(item);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A drop on the footer slot is pulled back onto the last folder, so the footer never
        // moves; with 3 folders, a move to 3 becomes a move to 2.
        if (toPosition == arrayList.size()) toPosition--;
        // Adjacent swaps shift every item in between by one, like a remove followed by an insert;
        // moving A from 0 to 2 in A, B, C swaps (0,1) then (1,2), giving B, C, A.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // Uses the clamped target so the animation matches the list; only memory changes here, no
        // sort value or table row is written.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Swipe dismissal leaves both the list and the database unchanged.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Valid for positions 0 to size-1; the footer position makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public TdsFolder getItem(int location) {
        return arrayList.get(location);
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Focuses the view now and again 100 ms later, when it also asks for the soft keyboard; the
     * delayed part runs on the view's message queue after the code that posted it has finished.
     */
    public void showKeyboard2(final View v) {
        v.requestFocus();
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        v.postDelayed(new Runnable() {
            public void run() {
                v.requestFocus();
                imm.showSoftInput(v, 0);
            }
        }, 100L);
    }

    /**
     * Flips the soft keyboard's visibility using SHOW_FORCED.
     */
    public void toggleKeyboardDialog(View v) {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

}
