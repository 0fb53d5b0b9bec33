/*
 * Backs the search results list: callers append rows with addItem, which wraps each set of values
 * in a TdsIedt and stores it in the adapter's list. The list view then calls getCount and getView,
 * and getView paints one row from that list. For each row it shows the date and time, the
 * formatted amount, the category name and the content, then sets visibility, padding, text size
 * and colours from those values. getArrayList returns the live backing list, not a copy.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    /**
     * Holds the rows in the order addItem was called. Each adapter position is an index into this
     * list.
     */
    private ArrayList<TdsIedt> arrayList = new ArrayList<TdsIedt>();

    public SearchAdapter() {
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes if rows are inserted before it.
        return position ;
    }

    /**
     * Each call appends exactly one row with no duplicate check, so passing the same reg_sqno
     * twice produces two rows. The string arguments are later compared with equals in getView, so
     * they must not be null or drawing throws NullPointerException.
     */
    public void addItem(int reg_sqno, String iei_ds, String ocu_dt, String ocu_tm, double ocu_am, int ctgr_sqno, String ctgr_nm, String ocu_ctnt, String multi_choice_yn) {
        TdsIedt item = new TdsIedt();
        item.set_reg_sqno(reg_sqno);
        item.set_iei_ds(iei_ds);
        item.set_ocu_dt(ocu_dt);
        item.set_ocu_tm(ocu_tm);
        item.set_ocu_am(ocu_am);
        item.set_ctgr_sqno(ctgr_sqno);
        item.set_ctgr_nm(ctgr_nm);
        item.set_ocu_ctnt(ocu_ctnt);
        item.set_ocu_ctnt(ocu_ctnt);
        item.set_multi_choice_yn(multi_choice_yn);
        arrayList.add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        final TdsIedt listViewItem = arrayList.get(position);

        // Only inflates when the list view has no recycled row to hand over. Passing false keeps
        // the inflater from attaching the view, because the list view adds it itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_listview, parent, false);
        }

        TextView xml_ocu_dt_tm = (TextView) convertView.findViewById(R.id.xml_ocu_dt_tm);
        TextView xml_ocu_am = (TextView) convertView.findViewById(R.id.xml_ocu_am);
        TextView xml_ctgr_nm = (TextView) convertView.findViewById(R.id.xml_ctgr_nm);
        TextView xml_ocu_ctnt = (TextView) convertView.findViewById(R.id.xml_ocu_ctnt);

        LinearLayout xml_ctgr_nm_layout = (LinearLayout) convertView.findViewById(R.id.xml_ctgr_nm_layout);
        LinearLayout xml_ocu_ctnt_layout = (LinearLayout) convertView.findViewById(R.id.xml_ocu_ctnt_layout);
        LinearLayout xml_first_layout = (LinearLayout) convertView.findViewById(R.id.xml_first_layout);

        xml_ocu_dt_tm.setText(Common.getTzdateMd(listViewItem.get_ocu_dt()) + " " + Common.getTimeStrFromStr(listViewItem.get_ocu_tm()));
        xml_ocu_am.setText(Common.fromNumToCurrencyFormatStr(listViewItem.get_ocu_am()));
        xml_ctgr_nm.setText(listViewItem.get_ctgr_nm());
        xml_ocu_ctnt.setText(listViewItem.get_ocu_ctnt());

        // Only the exact value "N" gets the normal selector; any other value, such as "Y", gets
        // the multi-choice background.
        if (listViewItem.get_multi_choice_yn().equals("N")) {
            xml_first_layout.setBackgroundResource(R.drawable.selector_common2);
        } else {
            xml_first_layout.setBackgroundResource(R.drawable.multi_choice_color);
        }

        // 카테고리 표시
        if (listViewItem.get_ctgr_nm().equals("")) {
            xml_ctgr_nm_layout.setVisibility(View.GONE);
        } else {
            xml_ctgr_nm_layout.setVisibility(View.VISIBLE);
        }

        // 내용 표시
        if (listViewItem.get_ocu_ctnt().equals("")) {
            xml_ocu_ctnt_layout.setVisibility(View.GONE);
        } else {
            xml_ocu_ctnt_layout.setVisibility(View.VISIBLE);
            // Without a category, the content becomes the main line at 14sp in the darker colour.
            // When a category is shown above it, the content is a secondary line at 12sp in the
            // lighter colour.
            if (listViewItem.get_ctgr_nm().equals("")) {
                xml_ocu_ctnt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                xml_ocu_ctnt.setTextColor(Color.parseColor("#2A2A2A"));
            } else {
                xml_ocu_ctnt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                xml_ocu_ctnt.setTextColor(Color.parseColor("#848484"));
            }
        }
        // Taller padding applies when at most one of the two lines is shown. For example, category
        // "Food" with empty content gives 51 px top and bottom, while both non-empty give 26 px.
        if (listViewItem.get_ctgr_nm().equals("") || listViewItem.get_ocu_ctnt().equals("")) {
            xml_first_layout.setPadding(0, 51, 0, 51);
        } else { // 카테고리 내용 모두 표시
            xml_first_layout.setPadding(0, 26, 0, 26);
        }

        // The amount colour is chosen by iei_ds. A value other than "I", "E" or "S" sets no colour
        // here.
        if (listViewItem.get_iei_ds().equals("I")) {
            xml_ocu_am.setTextColor(Color.parseColor("#4285F4"));
        } else if (listViewItem.get_iei_ds().equals("E")) {
            xml_ocu_am.setTextColor(Color.parseColor("#EA4335"));
        } else if (listViewItem.get_iei_ds().equals("S")) {
            xml_ocu_am.setTextColor(Color.parseColor("#04B404"));
        }

        return convertView;
    }

    public ArrayList<TdsIedt> getArrayList() {
        return arrayList;
    }
}
