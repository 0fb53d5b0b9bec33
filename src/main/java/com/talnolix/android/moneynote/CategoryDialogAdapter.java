/*
 * Backs the category list with an ArrayList of TdsCategory plus one footer row after the last
 * item. Positions 0 to size-1 are categories and position size is the footer, a rule shared by
 * getItemCount, getItemViewType and onItemMove. Tapping a category reports its REG_SQNO and name
 * to the listener and closes the owning dialog. Drag moves, driven by
 * CategoryDialog.ItemMoveCallback, reorder the list in place.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    String color1;
    private ArrayList<TdsCategory> arrayList = new ArrayList<>();
    Context context;
    CategoryDialog.CategoryDialogListener onCategoryDialogListener;
    CategoryDialog categoryDialog;

    /**
     * context is not set here but taken from the parent in onCreateViewHolder, so showToast has a
     * context only after a holder has been created.
     */
    public CategoryDialogAdapter (String color1, CategoryDialog.CategoryDialogListener onCategoryDialogListener, CategoryDialog categoryDialog)
    {
        this.color1 = color1;
        this.onCategoryDialogListener = onCategoryDialogListener;
        this.categoryDialog = categoryDialog;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View view;

        // Only the footer type gets its own layout. Every other type, including TYPE_HEADER, which
        // getItemViewType never returns, uses the category row layout.
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff90_noline, parent, false);
            return new FooterViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_dialog_listview, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The footer holder has nothing to bind.
        if(holder instanceof FooterViewHolder){
            FooterViewHolder _holder = (FooterViewHolder)holder;
        } else{
            ViewHolder _holder = (ViewHolder)holder;

            TdsCategory category = arrayList.get(position);
            _holder.xml_category_name.setText(category.get_ctgr_nm());
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size() + 1;    // footer view 패턴
    }

    @Override
    public void onItemMove(int from_position, int to_position) {
        // Keeps a drop on the footer inside the list: with 3 categories, a target of 3 becomes 2,
        // so the footer stays last.
        if(to_position == arrayList.size()) to_position--;      // footer view 패턴
        // Adjacent swaps shift the items between the two positions by one. Moving from 0 to 2
        // swaps (0,1) then (1,2), which leaves the dragged item at 2 and moves the other two up.
        if (from_position < to_position) {
            for (int i = from_position; i < to_position; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = from_position; i > to_position; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // Notifies with the clamped target so the view matches the list.
        notifyItemMoved(from_position, to_position);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public int getItemViewType(int pasition) {
        if(pasition == arrayList.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout xml_category_name_layout;
        TextView xml_category_name;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            xml_category_name_layout = (LinearLayout) itemView.findViewById(R.id.xml_category_name_layout);
            xml_category_name = (TextView) itemView.findViewById(R.id.xml_category_name);

            // The position is checked against NO_POSITION because a tap can arrive while the row
            // is being removed or rebound. A valid position indexes arrayList directly, since only
            // category rows get this handler.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        TdsCategory category = arrayList.get(pos);
                        onCategoryDialogListener.categoryDialogEvent(category.get_reg_sqno(),category.get_ctgr_nm());
                        categoryDialog.dismiss();
                    }

                }
            });

        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends without notifying the RecyclerView, so callers that add after attaching must refresh
     * it themselves.
     */
    public void addItem(int v_reg_sqno, String v_category_name){
        TdsCategory to = new TdsCategory();
        to.set_reg_sqno(v_reg_sqno);
        to.set_ctgr_nm(v_category_name);
        arrayList.add(to);
    }

    /**
     * The index must be below the category count; the footer position has no entry, and the list
     * throws for it.
     */
    public TdsCategory getItem(int i){
        return (TdsCategory)arrayList.get(i);
    }


}
