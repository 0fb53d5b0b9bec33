/*
 * Lists the user's own folders in a RecyclerView, with one footer row after them, and reports the
 * tapped folder to the dialog's listener. The owning FolderDialog fills the list through addItem.
 * While the user drags, an ItemTouchHelper callback calls onItemMove, and when the drag ends it
 * reads the new order back through getItem. Positions below arrayList.size() are folder rows and
 * the position equal to the size is the footer; getItemCount and getItemViewType both depend on
 * this. Tapping a folder row sends its number and name to the listener and closes the dialog.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private final int TYPE_HEADER = 0; // declaring three types: header, item and footer
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Display mode: "1" shows each row's note count, and any other value hides it.
     */
    String callDs;
    FolderDialog.FolderDialogListener onFolderDialogListener;
    Context context;

    /**
     * List order is display order; onItemMove reorders it in place while the user drags.
     */
    private ArrayList<TdsFolder> arrayList = new ArrayList<>();
    /**
     * Dialog that is dismissed after a folder row is tapped.
     */
    FolderDialog folderDialog = null;

    public FolderAdapter(String callDs, FolderDialog.FolderDialogListener onFolderDialogListener, FolderDialog folderDialog){
        this.callDs = callDs;
        this.onFolderDialogListener = onFolderDialogListener;
        this.folderDialog = folderDialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Also stores the parent's context in the context field, which showToast depends on, so
        // that field is null until the first holder is created.
        LayoutInflater vi = (LayoutInflater) (context = parent.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff90_noline, parent, false);
            return new FooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_listview, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The footer binds no data.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder vh = (FooterViewHolder) holder;
        } else {
            ViewHolder vh = (ViewHolder) holder;
            final TdsFolder arrayData = arrayList.get(position);

            // Colours and visibility are set again on every bind because a recycled holder may
            // still carry another row's state.
            vh.xml_category_name_layout.setBackgroundResource(R.drawable.selector_common);
            vh.xml_category_name.setTextColor(Color.parseColor("#424242"));
            vh.xml_note_cnt.setTextColor(Color.parseColor("#424242"));
            if(callDs.equals("1")){
                vh.xml_note_cnt.setVisibility(View.VISIBLE);
            }else{
                vh.xml_note_cnt.setVisibility(View.GONE);
            }

            vh.xml_category_name.setText(arrayData.get_folder_name());
            vh.xml_note_cnt.setText(Integer.toString(arrayData.get_note_cnt()));
        }
    }

    @Override
    public int getItemCount() { // one extra row for the footer
        // Example: three folders give 4 rows, with folders at positions 0 to 2 and the footer at
        // 3.
        return arrayList.size() + 1;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A drop onto the footer position is pulled back to the last folder row so the footer
        // stays at the end; with 3 folders, a toPosition of 3 becomes 2.
        if(toPosition == arrayList.size()){
            toPosition--;
        }
        // Repeated adjacent swaps shift every item in between by one place; moving 0 to 2 in
        // [A,B,C] gives [B,A,C] and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // Reports the clamped target, so the view moves the row to the same place as the list.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last folder is the footer; every smaller position is a
        // folder row.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout xml_category_name_layout; // 카테고리 명의 LinearLayout
        TextView xml_category_name; // 카테고리 명
        TextView xml_note_cnt; // 메모 개수

        public ViewHolder(View view ) {
            super(view);
            xml_category_name_layout = (LinearLayout) view.findViewById(R.id.xml_category_name_layout);
            xml_category_name = (TextView) view.findViewById(R.id.xml_category_name);
            xml_note_cnt = (TextView) view.findViewById(R.id.xml_note_cnt);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION while a layout change is pending, and the guard
                    // keeps arrayList.get from receiving it.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        TdsFolder tdsFolder = arrayList.get(position);
                        onFolderDialogListener.folderDialogEvent(tdsFolder.get_reg_sqno(), tdsFolder.get_folder_name());
                        folderDialog.dismiss();
                    }
                }
            });

        }
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must refresh the view; the dialog
     * does this by setting the adapter again.
     */
    public void addItem(int v_reg_sqno, String v_category_name, int v_note_cnt){
        TdsFolder tdsFolder = new TdsFolder();

        tdsFolder.set_reg_sqno(v_reg_sqno);
        tdsFolder.set_folder_name(v_category_name);
        tdsFolder.set_note_cnt(v_note_cnt);

        arrayList.add(tdsFolder);
    }
    /**
     * Valid only for indexes 0 to size-1; the footer position has no list entry and makes get
     * throw.
     */
    public TdsFolder getItem(int i){
        return arrayList.get(i);
    }

    /**
     * Relies on the context captured in onCreateViewHolder.
     */
    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
