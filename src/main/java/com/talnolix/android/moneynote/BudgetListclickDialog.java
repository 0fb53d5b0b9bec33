/*
 * A small menu for one budget row that shows the category name and offers edit, delete and view
 * options. Each option reports its number (1 edit, 2 delete, 3 view) through the listener given to
 * the constructor and then closes the dialog. The delete option is left out when the category
 * number is 88888888. BudgetAdapter maps these numbers to its own actions.
 */
package com.talnolix.android.moneynote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BudgetListclickDialog extends Dialog {

    Context context;

    LinearLayout xml_budget_edit_layout, xml_budget_delete_layout, xml_budget_view_layout;
    /**
     * Used only in the comparison with 88888888 that decides whether delete is offered.
     */
    int ctgrSqno;
    String ctgrNm;
    TextView xml_budget_category;

    private BudgetListclickDialogListener onBudgetListclickDialogListener;

    /**
     * choiceNo is 1, 2 or 3, matching the option tapped.
     */
    public interface BudgetListclickDialogListener{
        public void budgetListclickDialogEvent(int choiceNo);
    }

    public BudgetListclickDialog(Context context, int ctgrSqno, String ctgrNm, BudgetListclickDialogListener listener) {
        super(context);

        this.context = context;
        this.ctgrSqno = ctgrSqno;
        this.ctgrNm = ctgrNm;
        this.onBudgetListclickDialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any lookup, so findViewById can find the option views.
        setContentView(R.layout.budget_list_dialog);

        xml_budget_edit_layout = (LinearLayout) findViewById(R.id.xml_budget_edit_layout);
        xml_budget_delete_layout = (LinearLayout) findViewById(R.id.xml_budget_delete_layout);
        xml_budget_view_layout = (LinearLayout) findViewById(R.id.xml_budget_view_layout);
        xml_budget_category = (TextView) findViewById(R.id.xml_budget_category);

        xml_budget_category.setText(ctgrNm);

        //ctgrSqno가 88888888이면 삭제 메뉴 숨김
        if(ctgrSqno == 88888888) {
            // GONE also removes the option's space, so the remaining options close up.
            xml_budget_delete_layout.setVisibility(View.GONE);
        } else {
            xml_budget_delete_layout.setVisibility(View.VISIBLE);
        }

        xml_budget_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //선택 결과를 리스너로 전달
                onBudgetListclickDialogListener.budgetListclickDialogEvent(1);
                // The listener is called before dismiss, so the chosen action starts while the
                // dialog is still showing.
                dismiss();
            }
        });

        xml_budget_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //선택 결과를 리스너로 전달
                onBudgetListclickDialogListener.budgetListclickDialogEvent(2);
                dismiss();
            }
        });

        xml_budget_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //선택 결과를 리스너로 전달
                onBudgetListclickDialogListener.budgetListclickDialogEvent(3);
                // Each of the three handlers follows the same order, reporting first and then
                // closing the dialog.
                dismiss();
            }
        });
    }
}
