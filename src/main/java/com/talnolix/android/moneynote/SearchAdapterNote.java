/*
 * Backs the note search list: addItem builds a TdsNote from the given values, marks it unselected
 * and appends it to the adapter's list, which getView reads by position. getCount reports at most
 * 2000 rows, so only the first 2000 stored notes are ever drawn. For each row, getView sets the
 * backgrounds, a colour strip chosen by color_no, either the reminder time or the update time, a
 * folder name or a date label, and a check icon by note type. The constructor's color1 value tints
 * the reminder line, and the adapter declares a single view type.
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

/**
 * [CLASS : SearchAdapterNote] Note
 */
public class SearchAdapterNote extends BaseAdapter {
    /**
     * Passed straight to Color.parseColor in getView, so it must be a colour string that
     * parseColor accepts or drawing a reminder row throws IllegalArgumentException.
     */
    String color1;
    int whereFolderNo;
    String orderbySortNo;
    ListView xml_listview;
    String settingFontSize;

    private ArrayList<TdsNote> arrayList = new ArrayList<TdsNote>();

    public SearchAdapterNote(String color1, int p_whereFolderNo, String p_orderbySortNo, ListView p_xml_listview, String p_settingFontSize) {
        this.color1 = color1;
        this.whereFolderNo = p_whereFolderNo;
        this.orderbySortNo = p_orderbySortNo;
        this.xml_listview = p_xml_listview;
        this.settingFontSize = p_settingFontSize;
    }

    @Override
    public int getCount() {
        // Caps the visible row count. For example, 2500 stored notes give 2000 rows, and entries
        // 2000 to 2499 stay in the list but are never drawn.
        if (arrayList.size() > 2000) {
            return 2000;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    public void addItem(int v_reg_sqno
                        , String v_viewpager_ds
                        , String v_note_type
                        , String v_ocu_dt
                        , String v_ocu_tm
                        , int v_folder_reg_sqno
                        , String v_folder_name
                        , int v_bf_folder_reg_sqno
                        , String v_note_title
                        , String v_note_content
                        , String v_color_no
                        , String v_chlst_complete_yn
                        , String v_pin_yn
                        , String v_lock_yn
                        , String v_alarm_yn
                        , String v_del_yn
                        , String v_reg_dtm
                        , String v_upd_dtm
                        , String v_use_dtm
                        , String v_del_dtm
                        , String v_alarm_dtm) {
        TdsNote item = new TdsNote();
        item.set_reg_sqno(v_reg_sqno);
        item.set_viewpager_ds(v_viewpager_ds);
        item.set_note_type(v_note_type);
        item.set_ocu_dt(v_ocu_dt);
        item.set_ocu_tm(v_ocu_tm);
        item.set_folder_reg_sqno(v_folder_reg_sqno);
        item.set_folder_name(v_folder_name);
        item.set_bf_folder_reg_sqno(v_bf_folder_reg_sqno);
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
        // Every added note starts as "N", so it draws with the normal selector until that value is
        // changed on the stored item.
        item.set_multi_choice_yn("N");
        arrayList.add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        final TdsNote listViewItem = arrayList.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.search_listview_note, parent, false);
        }

        LinearLayout xml_first_linearlayout = (LinearLayout) convertView.findViewById(R.id.xml_first_linearlayout);
        LinearLayout xml_listview_linearlayout = (LinearLayout) convertView.findViewById(R.id.xml_listview_linearlayout);
        LinearLayout xml_reminder_dtm_layout = (LinearLayout) convertView.findViewById(R.id.xml_reminder_dtm_layout);
        TextView xml_note_title = (TextView) convertView.findViewById(R.id.xml_note_title);
        ImageView xml_notifications_icon2 = (ImageView) convertView.findViewById(R.id.xml_notifications_icon2);
        TextView xml_reminder_dtm = (TextView) convertView.findViewById(R.id.xml_reminder_dtm);
        TextView xml_folder_name = (TextView) convertView.findViewById(R.id.xml_folder_name);
        ImageView xml_checkbox = (ImageView) convertView.findViewById(R.id.xml_checkbox);
        ImageView xml_checkbox_checked = (ImageView) convertView.findViewById(R.id.xml_checkbox_checked);
        ImageView xml_check_icon = (ImageView) convertView.findViewById(R.id.xml_check_icon);
        ImageView xml_memo_color = (ImageView) convertView.findViewById(R.id.xml_memo_color);

        // Common.memoBColor is read on every draw, so a change to it shows the next time a row is
        // bound.
        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        // Any multi_choice_yn other than "N" gets the multi-choice background, whatever the note's
        // colour.
        if (listViewItem.get_multi_choice_yn().equals("N")) {
            if (!listViewItem.get_color_no().equals("")) {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common);
            } else {
                xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common);
            }
        } else {
            xml_listview_linearlayout.setBackgroundResource(R.drawable.multi_choice_color);
        }

        // Codes "1" to "9" map to fixed strip colours. Anything else, such as "", "0" or "10",
        // falls through to transparent, which also clears a colour left on a recycled row.
        String currentColorNo = listViewItem.get_color_no();

        if (currentColorNo.equals("1")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else if (currentColorNo.equals("2")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#B2B2B2"));
        } else if (currentColorNo.equals("3")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#585858"));
        } else if (currentColorNo.equals("4")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#6452B5"));
        } else if (currentColorNo.equals("5")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#6CB04C"));
        } else if (currentColorNo.equals("6")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#55D1EB"));
        } else if (currentColorNo.equals("7")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#F4DF5E"));
        } else if (currentColorNo.equals("8")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#E69955"));
        } else if (currentColorNo.equals("9")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#E26363"));
        } else {
            xml_memo_color.setBackgroundColor(Color.TRANSPARENT);
        }

        // These fixed tints are reapplied on every bind, so a recycled row starts from the same
        // base.
        xml_note_title.setTextColor(Color.parseColor("#424242"));
        xml_checkbox.setColorFilter(Color.parseColor("#585858"));
        xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

        xml_note_title.setText(listViewItem.get_note_title());
        xml_folder_name.setVisibility(View.VISIBLE);
        xml_reminder_dtm_layout.setVisibility(View.VISIBLE);
        // Limits the title to three lines, so longer titles are cut off in the row.
        xml_note_title.setMaxLines(3);

        // 리마인더 설정
        if (listViewItem.get_alarm_yn().equals("Y")) {
            xml_notifications_icon2.setVisibility(View.VISIBLE);
            if (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")) {
                if (listViewItem.get_color_no().equals("1") || listViewItem.get_color_no().equals("2") || listViewItem.get_color_no().equals("5") || listViewItem.get_color_no().equals("6") || listViewItem.get_color_no().equals("7")) {
                    xml_notifications_icon2.setColorFilter(Color.parseColor(Common.memoTColor));
                    xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                } else {
                    xml_notifications_icon2.setColorFilter(Color.parseColor(Common.memoTColor));
                    xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
                }
            } else {
                xml_notifications_icon2.setColorFilter(Color.parseColor(color1));
                xml_reminder_dtm.setTextColor(Color.parseColor(color1));
            }
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(listViewItem.get_alarm_dtm()));
        } else { // 수정시간 표시
            xml_notifications_icon2.setVisibility(View.GONE);
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(listViewItem.get_upd_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        }

        // 폴더 이름 표시
        if (listViewItem.get_viewpager_ds().equals("0")) {
            xml_folder_name.setText(listViewItem.get_folder_name());
        } else {
            xml_folder_name.setText(Common.getTzdateYmd(listViewItem.get_ocu_dt() + "010101", 1));
        }

        // 노트 타입에 따라 이미지 설정
        if (listViewItem.get_note_type().equals("2")) {
            xml_check_icon.setVisibility(View.VISIBLE);
        } else {
            xml_check_icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * With a single view type, any recycled convertView was inflated from search_listview_note, so
     * the findViewById lookups and casts above hold.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Returns the live list, so callers that change it change what the adapter draws.
     */
    public ArrayList<TdsNote> getArrayList() {
        return arrayList;
    }
}
