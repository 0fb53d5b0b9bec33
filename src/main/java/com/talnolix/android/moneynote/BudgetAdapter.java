/*
 * Shows one month's budget rows in a RecyclerView, each with a category label carrying the ocu_am
 * share of budget_am as a percentage, a progress bar, and the budget, ocu and free amounts,
 * followed by one footer row with no data. Callers fill the list through addItem; every position
 * below the list size maps to a TdsBudget, and the position equal to the size is the footer.
 * Tapping a row opens BudgetListclickDialog, and the option chosen there either opens
 * BudgetIedtInputActivity in edit mode, deletes the row from TB_BUDGET_DTL and asks BudgetActivity
 * to rebuild, or opens SearchActivity for that category and month. Drag reordering goes through
 * onItemMove, which keeps items out of the footer slot.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class BudgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Backing list whose size is always one less than getItemCount, because the last adapter
     * position belongs to the footer.
     */
    private ArrayList<TdsBudget> arrayList = new ArrayList<>();
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Holds the most recently opened row dialog and is replaced on each row tap.
     */
    BudgetListclickDialog budgetListclickDialog;
    /**
     * Filled from the parent view in onCreateViewHolder, so showToast, the keyboard helpers and
     * row click handling all depend on at least one holder having been created first.
     */
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater;
        // Fetching the inflater also stores the parent's Context in the shared context field as a
        // side effect.
        layoutInflater = (LayoutInflater) (context = parent.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Any view type other than TYPE_FOOTER gets the budget row layout.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff125_noline, parent, false);

            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.budget_listview, parent, false);

            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer has nothing to bind.
        if(holder instanceof FooterViewHolder){
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        }else{
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Here position is below the list size, because only that range is given TYPE_ITEM and
            // so a ViewHolder.
            final TdsBudget tdsBudget = arrayList.get(position);

            String percent;

            // A zero budget skips the division and shows 0%. Otherwise percent is ocu_am /
            // budget_am * 100, rounded to a whole number by %.0f; for example, 30000 of 120000
            // gives "25" and 10000 of 30000 gives "33".
            if(tdsBudget.get_budget_am() != 0) {
                percent = String.format("%.0f", ((tdsBudget.get_ocu_am() / tdsBudget.get_budget_am()) * 100));
            } else {
                percent = "0";
            }

            viewHolder.xml_budget_category.setText(tdsBudget.get_ctgr_nm() + " (" + percent + "%)");
            viewHolder.xml_budget_am.setText(Common.fromNumToCurrencyFormatStr(tdsBudget.get_budget_am()));
            viewHolder.xml_ocu_am.setText(Common.fromNumToCurrencyFormatStr(tdsBudget.get_ocu_am()));

            viewHolder.xml_free_am.setText(Common.fromNumToCurrencyFormatStr(tdsBudget.get_free_am()));

            // The percent string is parsed back to an int for the bar. ProgressBar clamps values
            // above the max of 100, so 150% draws a full bar while the label still reads 150%.
            viewHolder.xml_category_progress.setMax(100);
            viewHolder.xml_category_progress.setProgress(Integer.parseInt(percent));
            viewHolder.xml_category_progress.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#88B7FF")));

            // Only the colour of the ocu amount depends on iei_ds. Any code other than I, E or S
            // leaves whatever colour the holder already had.
            if(tdsBudget.get_iei_ds().equals("I")) {
                viewHolder.xml_ocu_am.setTextColor(Color.parseColor("#4285F4"));
            } else if(tdsBudget.get_iei_ds().equals("E")) {
                viewHolder.xml_ocu_am.setTextColor(Color.parseColor("#EA4335"));
            } else if(tdsBudget.get_iei_ds().equals("S")) {
                viewHolder.xml_ocu_am.setTextColor(Color.parseColor("#04B404"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so even an empty list yields one row.
        return (arrayList.size() + 1);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //toPosition이 footer 위치(목록 크기)와 같으면 -1로 수정
        if (toPosition == arrayList.size()) {
            toPosition--;
        }

        // The item moves one step at a time through adjacent swaps, and the items in between shift
        // by one. For example, moving from 1 to 3 swaps (1,2) and then (2,3), so the former items
        // 2 and 3 end up at 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // Notifies with the adjusted target so the footer stays last.
        notifyItemMoved(fromPosition, toPosition);

    }


    /**
     * Has no views of its own and only pads the end of the list.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the row's views and installs one click listener per holder. The listener looks up the
     * row by its current adapter position at click time, so it follows rebinding and moves.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout xml_budget_category_layout;
        TextView xml_budget_category, xml_budget_am, xml_ocu_am, xml_free_am;
        ProgressBar xml_category_progress;

        public ViewHolder(View itemView) {
            super(itemView);

            xml_budget_category_layout = (LinearLayout) itemView.findViewById(R.id.xml_budget_category_layout);
            xml_budget_category = (TextView) itemView.findViewById(R.id.xml_budget_category);
            xml_budget_am = (TextView) itemView.findViewById(R.id.xml_budget_am);
            xml_ocu_am = (TextView) itemView.findViewById(R.id.xml_ocu_am);
            xml_free_am = (TextView) itemView.findViewById(R.id.xml_free_am);
            xml_category_progress = (ProgressBar) itemView.findViewById(R.id.xml_category_progress);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();

                    // NO_POSITION occurs during layout changes or after a removal, and a click at
                    // that moment does nothing.
                    if(pos != RecyclerView.NO_POSITION) {
                        final TdsBudget tdsBudget = arrayList.get(pos);

                        // The choice numbers come from BudgetListclickDialog: 1 edit, 2 delete, 3
                        // search by category and month.
                        budgetListclickDialog = new BudgetListclickDialog(context, tdsBudget.get_ctgr_sqno(), tdsBudget.get_ctgr_nm(), new BudgetListclickDialog.BudgetListclickDialogListener() {
                            @Override
                            public void budgetListclickDialogEvent(int choice_no) {
                                if(choice_no == 1) {
                                    // context is cast to Activity to start the screen, so the
                                    // RecyclerView must sit in an Activity context.
                                    Intent intent = new Intent(context, BudgetIedtInputActivity.class);

                                    //수정 모드 1
                                    intent.putExtra("itemview_ds", 1);
                                    //등록일련번호
                                    intent.putExtra("reg_sqno", tdsBudget.get_reg_sqno());
                                    //예산년월
                                    intent.putExtra("ocu_ym", tdsBudget.get_budget_ym());
                                    //수입 지출 구분
                                    intent.putExtra("iei_ds", tdsBudget.get_iei_ds());
                                    //계정과목일련번호
                                    intent.putExtra("ctgr_sqno", tdsBudget.get_ctgr_sqno());
                                    //계정과목명
                                    intent.putExtra("ctgr_nm", tdsBudget.get_ctgr_nm());
                                    //예산금액
                                    intent.putExtra("budget_am", tdsBudget.get_budget_am());

                                    ((Activity)context).startActivity(intent);
                                } else if(choice_no == 2) {
                                    // Deletes this row's detail by REG_SQNO, and the finally block
                                    // closes the database and helper even if execSQL throws. The
                                    // redraw then goes through the static BudgetActivity.mContext
                                    // rather than through this adapter, so that activity must
                                    // still exist.
                                    DBHelper dbHelper = new DBHelper(context);
                                    SQLiteDatabase dbrw = dbHelper.getWritableDatabase();

                                    String sql;

                                    //예산 테이블에서 삭제
                                    sql = "DELETE FROM TB_BUDGET_DTL WHERE REG_SQNO = " + tdsBudget.get_reg_sqno();
                                    try {
                                        dbrw.execSQL(sql);
                                    } finally {
                                        dbrw.close();
                                        dbHelper.close();
                                    }


                                    //예산 화면 다시 그리기
                                    ((BudgetActivity)BudgetActivity.mContext).initView();
                                } else if(choice_no == 3) {
                                    Intent intent = new Intent(context, SearchActivity.class);

                                    intent.putExtra("iei_ds", tdsBudget.get_iei_ds());
                                    // The range spans the whole budget month: "01" is appended for
                                    // the first day, and Common.getLastDay supplies the last day.
                                    intent.putExtra("bas_dt1", tdsBudget.get_budget_ym() + "01");
                                    intent.putExtra("bas_dt2", tdsBudget.get_budget_ym() + Common.getLastDay(tdsBudget.get_budget_ym()));
                                    // The time, amount and content filters are sent as empty
                                    // strings or "0".
                                    intent.putExtra("bas_tm1", "");
                                    intent.putExtra("bas_tm2", "");
                                    intent.putExtra("ocu_am1", "0");
                                    intent.putExtra("ocu_am2", "0");
                                    intent.putExtra("ctgr_sqno", tdsBudget.get_ctgr_sqno());
                                    intent.putExtra("ctgr_nm", tdsBudget.get_ctgr_nm());
                                    intent.putExtra("ocu_ctnt", "");

                                    ((Activity)context).startActivity(intent);
                                }
                            }
                        });

                        // show() triggers the dialog's onCreate, which builds the menu and wires
                        // the choice callbacks.
                        budgetListclickDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Appends one row without any notify call, so rows added after the adapter is attached appear
     * only once the caller notifies or re-sets the adapter.
     */
    public void addItem(int v_reg_sqno, String v_budget_ym, String v_iei_ds, int ctgr_sqno, String v_ctgr_nm,
                        double v_budget_am, double v_ocu_am, double v_free_am, int v_sort_sq) {
        TdsBudget tdsBudget = new TdsBudget();

        tdsBudget.set_reg_sqno(v_reg_sqno);
        tdsBudget.set_budget_ym(v_budget_ym);
        tdsBudget.set_iei_ds(v_iei_ds);
        tdsBudget.set_ctgr_sqno(ctgr_sqno);
        tdsBudget.set_ctgr_nm(v_ctgr_nm);
        tdsBudget.set_budget_am(v_budget_am);
        tdsBudget.set_ocu_am(v_ocu_am);
        tdsBudget.set_free_am(v_free_am);
        tdsBudget.set_sort_sq(v_sort_sq);

        arrayList.add(tdsBudget);
    }

    /**
     * Valid only for 0 through size-1, since the footer position has no item.
     */
    public TdsBudget getItem(int i) {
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

    /**
     * Uses the context captured in onCreateViewHolder.
     */
    private void showToast(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    //키보드 감추기
    public void hideKeyboard(View v) {
        InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void showKeyboard(View v) {
        InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    //키보드 토글
    public void toggleKeyboardDialog(View v) {
        InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With HIDE_NOT_ALWAYS, the toggle hides the keyboard only if it was not shown with
        // SHOW_FORCED.
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

}
