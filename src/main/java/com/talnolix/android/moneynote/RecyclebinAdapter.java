/*
 * Supplies the rows of a ListView of deleted notes. Callers fill the backing list through addItem,
 * and getView inflates a row (or reuses one) and paints it from the TdsNote at that position. Of
 * the constructor settings, only orderbySortNo is read while binding, and it picks which timestamp
 * a row shows. getCount caps the visible rows at 2000 even though the list can hold more.
 * getArrayList returns the same list object that rows are drawn from, so changes made through it,
 * such as the multi-choice flag, appear on the next redraw.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class RecyclebinAdapter extends BaseAdapter {
    /**
     * Row order is insertion order; getView reads entries by position and does not sort or filter
     * them.
     */
    private ArrayList<TdsNote> arrayList = new ArrayList<>();
    String color0;
    String color1;
    String color2;
    int whereCategoryNo;
    /**
     * "1" makes each row show the deletion time next to the notification icon; any other value
     * shows the update time without that icon.
     */
    String orderbySortNo;
    String viewDetails;
    String settingFontSize;
    ListView xml_listview;

    public RecyclebinAdapter(String vColor0, String vColor1, String vColor2, int vwhereCategoryNo, String vorderbySortNo, ListView vxml_listview, String vviewDetails, String vsettingFontSize) {
        color0 = vColor0;
        color1 = vColor1;
        color2 = vColor2;
        whereCategoryNo = vwhereCategoryNo;
        orderbySortNo = vorderbySortNo;
        xml_listview = vxml_listview;
        viewDetails = vviewDetails;
        settingFontSize = vsettingFontSize;
    }

    @Override
    public int getCount() {
        // Caps the row count the ListView sees: with 2500 notes added, only positions 0 to 1999
        // are ever asked for and drawn.
        if (arrayList.size() > 2000) {
            return 2000;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it identifies a slot rather than a note and changes
        // when entries before it are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, every recycled convertView has the recyclebin_listview layout,
        // so getView can reuse it without checking.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public void addItem(int v_reg_sqno, String v_viewpager_ds, String v_note_type, String v_ocu_dt, String v_ocu_tm, int v_category_reg_sqno, String v_category_name, int v_bf_category_reg_sqno, String v_note_title, String v_note_content, String v_color_no, String v_chlst_complete_yn, String v_pin_yn, String v_lock_yn, String v_alarm_yn, String v_del_yn, String v_reg_dtm, String v_upd_dtm, String v_use_dtm, String v_del_dtm, String v_alarm_dtm) {
        TdsNote item = new TdsNote();

        item.set_reg_sqno(v_reg_sqno);
        item.set_viewpager_ds(v_viewpager_ds);
        item.set_note_type(v_note_type);
        item.set_ocu_dt(v_ocu_dt);
        item.set_ocu_tm(v_ocu_tm);
        item.set_folder_reg_sqno(v_category_reg_sqno);
        item.set_folder_name(v_category_name);
        item.set_bf_folder_reg_sqno(v_bf_category_reg_sqno);
        item.set_note_title(v_note_title);
        item.set_note_content(v_note_content);
        item.set_color_no(v_color_no);
        item.set_chlst_complete_yn(v_chlst_complete_yn);
        item.set_pin_yn(v_pin_yn);
        item.set_lock_yn(v_lock_yn);
        item.set_alarm_yn(v_alarm_yn);
        item.set_del_yn(v_del_yn);
        item.set_reg_dtm(v_reg_dtm);
        item.set_upd_dtm(v_upd_dtm);
        item.set_use_dtm(v_use_dtm);
        item.set_del_dtm(v_del_dtm);
        item.set_alarm_dtm(v_alarm_dtm);
        // New items start unselected; getView reads this flag to choose between the normal and the
        // multi-choice row background.
        item.set_multi_choice_yn("N");

        arrayList.add(item);
    }

    public ArrayList<TdsNote> getArrayList() {
        return arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        TdsNote listviewItem = arrayList.get(position);

        // Inflates only when there is no recycled row, so every setter below must set its value on
        // both branches; otherwise a reused row keeps the previous note's state.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.recyclebin_listview, parent, false);
        }

        LinearLayout xml_first_linearlayout = convertView.findViewById(R.id.xml_first_linearlayout);
        LinearLayout xml_listview_linearlayout = convertView.findViewById(R.id.xml_listview_linearlayout);
        LinearLayout xml_reminder_dtm_layout = convertView.findViewById(R.id.xml_reminder_dtm_layout);
        TextView xml_note_title = convertView.findViewById(R.id.xml_note_title);
        ImageView xml_notifications_icon2 = convertView.findViewById(R.id.xml_notifications_icon2);
        TextView xml_reminder_dtm = convertView.findViewById(R.id.xml_reminder_dtm);
        LinearLayout xml_bottom_margin_layout = convertView.findViewById(R.id.xml_bottom_margin_layout);
        TextView xml_category_name = convertView.findViewById(R.id.xml_category_name);
        LinearLayout xml_checkBox_layout = convertView.findViewById(R.id.xml_checkBox_layout);
        ImageView xml_checkbox = convertView.findViewById(R.id.xml_checkbox);
        ImageView xml_checkbox_checked = convertView.findViewById(R.id.xml_checkbox_checked);
        ImageView xml_category_icon = convertView.findViewById(R.id.xml_category_icon);
        ImageView xml_calendar_icon = convertView.findViewById(R.id.xml_calendar_icon);
        ImageView xml_check_icon = convertView.findViewById(R.id.xml_check_icon);
        ImageView xml_diary_icon = convertView.findViewById(R.id.xml_diary_icon);
        ImageView xml_memo_color = convertView.findViewById(R.id.xml_memo_color);

        // The outer row background follows the shared Common.memoBColor instead of the note's own
        // colour.
        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        // Selection state drives the inner background: "N" uses the pressable selector, and any
        // other value uses the multi-choice drawable.
        if (listviewItem.get_multi_choice_yn().equals("N")) {
            String sColorNo = listviewItem.get_color_no();
            xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common);
        } else {
            xml_listview_linearlayout.setBackgroundResource(R.drawable.multi_choice_color);
        }

        // Colour codes "1" to "9" each map to a fixed strip colour. For any other code no colour
        // is set, so the strip keeps whatever background the view already had.
        String wColorNo = listviewItem.get_color_no();
        if (wColorNo.equals("1")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else if (wColorNo.equals("2")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#B2B2B2"));
        } else if (wColorNo.equals("3")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#585858"));
        } else if (wColorNo.equals("4")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#6452B5"));
        } else if (wColorNo.equals("5")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#6CB04C"));
        } else if (wColorNo.equals("6")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#55D1EB"));
        } else if (wColorNo.equals("7")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#F4DF5E"));
        } else if (wColorNo.equals("8")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#E69955"));
        } else if (wColorNo.equals("9")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#E26363"));
        }

        xml_note_title.setTextColor(Color.parseColor("#424242"));
        xml_checkbox.setColorFilter(Color.parseColor("#585858"));
        xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

        xml_note_title.setText(listviewItem.get_note_title());

        xml_category_name.setVisibility(View.VISIBLE);
        xml_reminder_dtm_layout.setVisibility(View.VISIBLE);
        xml_bottom_margin_layout.setVisibility(View.GONE);

        xml_note_title.setMaxLines(3);

        // Both branches set the timestamp text and colour, so a recycled row never shows the other
        // mode's date.
        if (orderbySortNo.equals("1")) {
            xml_notifications_icon2.setVisibility(View.VISIBLE);
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(listviewItem.get_del_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        } else {
            xml_notifications_icon2.setVisibility(View.GONE);
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(listviewItem.get_upd_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        }

        // Folder notes ("0") show their folder name. Other notes show their occurrence date
        // instead: six digits are appended to the stored date to build the longer timestamp string
        // that Common.getTzdateYmd reads with mode 1.
        if (listviewItem.get_viewpager_ds().equals("0")) {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(listviewItem.get_folder_name());
        } else {
            xml_category_icon.setVisibility(View.GONE);
            xml_calendar_icon.setVisibility(View.GONE);
            xml_category_name.setText(Common.getTzdateYmd(listviewItem.get_ocu_dt() + "010101", 1));
        }

        if (listviewItem.get_note_type().equals("2")) {
            xml_check_icon.setVisibility(View.VISIBLE);
        } else {
            xml_check_icon.setVisibility(View.GONE);
        }

        xml_diary_icon.setColorFilter(Color.parseColor("#BDBDBD"));
        // This chain makes the final decision on the type icons: type "2" shows only the checklist
        // icon, type "3" shows only the diary icon, and any other type hides both.
        if (listviewItem.get_note_type().equals("2")) {
            xml_check_icon.setVisibility(View.VISIBLE);
            xml_diary_icon.setVisibility(View.GONE);
        } else if (listviewItem.get_note_type().equals("3")) {
            xml_check_icon.setVisibility(View.GONE);
            xml_diary_icon.setVisibility(View.VISIBLE);
        } else {
            xml_check_icon.setVisibility(View.GONE);
            xml_diary_icon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
