/*
 * Supplies the month rows of BudgetBookmarkDialog: each TdsCommon holds a raw month in str01 and
 * its display label in str02, and the last adapter position is a footer with no data. Binding
 * shows the label, while the row's button sends str01 to the dialog's listener and then dismisses
 * the dialog. onItemMove reorders rows during a drag and keeps them out of the footer slot.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class BudgetBookmarkDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Its size is getItemCount minus one, the missing position being the footer.
     */
    private ArrayList<TdsCommon> arrayList = new ArrayList<>();
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    String color1;
    Context context;
    BudgetBookmarkDialog.BudgetBookmarkDialogListener onBudgetBookmarkDialogListener;
    BudgetBookmarkDialog budgetBookmarkDialog;

    public BudgetBookmarkDialogAdapter(String color1, BudgetBookmarkDialog.BudgetBookmarkDialogListener listener, BudgetBookmarkDialog budgetBookmarkDialog) {
        this.color1 = color1;
        this.onBudgetBookmarkDialogListener = listener;
        this.budgetBookmarkDialog = budgetBookmarkDialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured for showToast and set only once a holder has been created.
        context = parent.getContext();

        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff90_noline, parent, false);

            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.budget_bookmark_dialog_listview, parent, false);

            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        }else{
            final ViewHolder viewHolder = (ViewHolder) holder;
            final TdsCommon tdsCheck = arrayList.get(position);

            // Shows the formatted label; the raw str01 value is read only on click.
            viewHolder.xml_basym.setText(tdsCheck.get_str02());
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for the footer, so an empty list still shows it.
        return (arrayList.size() + 1);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //toPosition이 footer 위치(목록 크기)와 같으면 -1로 수정
        if (toPosition == arrayList.size()) {
            toPosition--;
        }

        // Adjacent swaps carry one item step by step; for example, moving from 2 to 0 swaps (2,1)
        // and then (1,0).
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // Uses the clamped target so the footer stays at the end.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The button listener reads the adapter position at click time, so it stays correct after
     * moves.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout xml_basym_layout;
        TextView xml_basym;
        Button xml_get_budget_btn;

        public ViewHolder(View itemview) {
            super(itemview);

            xml_basym_layout = (LinearLayout) itemView.findViewById(R.id.xml_basym_layout);
            xml_basym = (TextView) itemView.findViewById(R.id.xml_basym);
            xml_get_budget_btn = (Button) itemView.findViewById(R.id.xml_get_budget_btn);

            xml_get_budget_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION shows up during layout changes, and such a click is ignored.
                    int pos = getAdapterPosition();

                    if(pos != RecyclerView.NO_POSITION) {
                        TdsCommon tdsCheck = arrayList.get(pos);

                        //선택한 년월을 리스너로 전달하고 다이얼로그 닫기
                        onBudgetBookmarkDialogListener.budgetBookmarkDialogEvent(tdsCheck.get_str01());
                        // The listener runs before dismiss, so the dialog is still showing while
                        // the caller handles the month.
                        budgetBookmarkDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Only appends; BudgetBookmarkDialog attaches the adapter after all adds, so no notify call is
     * issued here.
     */
    public void addItem(String v_basym, String v_basym_name) {
        TdsCommon tdsCheck = new TdsCommon();

        tdsCheck.set_str01(v_basym);
        tdsCheck.set_str02(v_basym_name);


        arrayList.add(tdsCheck);
    }

    public TdsCommon getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer.
        if (position == arrayList.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
