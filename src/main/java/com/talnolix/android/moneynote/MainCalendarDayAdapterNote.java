/*
 * Feeds a ListView with one row per note, each showing a colour stripe, a checklist box, the
 * title, the occurrence date, an alarm or last-update time, and a type icon. Notes arrive through
 * addItem into an in-memory list that getView reads by position, and getArrayList hands out that
 * same list so callers can change flags such as multi_choice_yn. Tapping a row's checkbox flips
 * the completion flag on screen and in TB_NOTE_DTL, then asks the hosting
 * MainCalendarDayActivityNote to reload its list and restores the scroll position through the
 * ListView given to the constructor.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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

public class MainCalendarDayAdapterNote extends BaseAdapter {

    /**
     * Theme colour string used for the alarm icon and time unless it matches one of the three dark
     * values checked in getView; it must be a string Color.parseColor accepts.
     */
    String color1;
    String whereBasDt;
    /**
     * The ListView this adapter serves, read after a checkbox toggle to restore the scroll
     * position.
     */
    ListView xml_listview;
    String settingFontSize;

    public MainCalendarDayAdapterNote(String color1, String p_whereBasDt, ListView p_xml_listview, String p_settingFontSize) {
        this.color1 = color1;
        this.whereBasDt = p_whereBasDt;
        this.xml_listview = p_xml_listview;
        this.settingFontSize = p_settingFontSize;
    }

    /**
     * Notes in display order; getItem, getView and getArrayList all share this one instance.
     */
    private ArrayList<TdsNote> arrayList = new ArrayList<TdsNote>();

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a note when the list is reloaded in a
        // different order.
        return position;
    }

    /**
     * Appends one note without notifying the ListView; multi_choice_yn always starts as "N", so a
     * newly added note is first drawn with the normal background.
     */
    public void addItem(
            int v_reg_sqno,
            String v_viewpager_ds,
            String v_note_type,
            String v_ocu_dt,
            String v_ocu_tm,
            int v_folder_reg_sqno,
            String v_folder_name,
            int v_bf_folder_reg_sqno,
            String v_note_title,
            String v_note_content,
            String v_color_no,
            String v_chlst_complete_yn,
            String v_pin_yn,
            String v_lock_yn,
            String v_alarm_yn,
            String v_del_yn,
            String v_reg_dtm,
            String v_upd_dtm,
            String v_use_dtm,
            String v_del_dtm,
            String v_alarm_dtm,
            String v_bookmark_yn
    ) {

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
        item.set_multi_choice_yn("N");
        item.set_bookmark_yn(v_bookmark_yn);

        arrayList.add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final TdsNote item = arrayList.get(position);

        // Reuses a recycled row when one is given; most views below are set on every call because
        // a recycled row still carries the previous note's state.
        View view = convertView;
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.main_calendar_day_listview_note, parent, false);
        }
        final LinearLayout xml_first_linearlayout = (LinearLayout) view.findViewById(R.id.xml_first_linearlayout);
        final LinearLayout xml_listview_linearlayout = (LinearLayout) view.findViewById(R.id.xml_listview_linearlayout);
        final LinearLayout xml_reminder_dtm_layout = (LinearLayout) view.findViewById(R.id.xml_reminder_dtm_layout);
        final TextView xml_note_title = (TextView) view.findViewById(R.id.xml_note_title);
        final ImageView xml_notifications_icon2 = (ImageView) view.findViewById(R.id.xml_notifications_icon2);
        final TextView xml_reminder_dtm = (TextView) view.findViewById(R.id.xml_reminder_dtm);
        final TextView xml_folder_name = (TextView) view.findViewById(R.id.xml_folder_name);
        final LinearLayout xml_checkBox_layout = (LinearLayout) view.findViewById(R.id.xml_checkBox_layout);
        final ImageView xml_checkbox  = (ImageView) view.findViewById(R.id.xml_checkbox);
        final ImageView xml_checkbox_checked  = (ImageView) view.findViewById(R.id.xml_checkbox_checked);
        final ImageView xml_check_icon  = (ImageView) view.findViewById(R.id.xml_check_icon);
        final ImageView xml_diary_icon  = (ImageView) view.findViewById(R.id.xml_diary_icon);
        final ImageView xml_memo_color = (ImageView) view.findViewById(R.id.xml_memo_color);

        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        // 멀티 초이스 상태면 색 다르게
        if (item.get_multi_choice_yn().equals("N")) {
            item.get_color_no();
            xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common);
        } else {
            xml_listview_linearlayout.setBackgroundResource(R.drawable.multi_choice_color);
        }
        // Maps codes "1" to "9" to fixed stripe colours; any other code sets nothing, leaving the
        // stripe as it was. The code, like the other Y/N fields read here, must be non-null since
        // equals is called on it.
        String color_no = item.get_color_no();
        if (color_no.equals("1")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#F2F2F2")); //목록 색깔
        } else if (color_no.equals("2")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#B2B2B2")); //그레이
        } else if (color_no.equals("3")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#585858")); //다크 그레이
        } else if (color_no.equals("4")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#6452B5"));
        } else if (color_no.equals("5")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#6CB04C")); //그린
        } else if (color_no.equals("6")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#55D1EB")); //하늘
        } else if (color_no.equals("7")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#F4DF5E")); //옐로
        } else if (color_no.equals("8")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#E69955")); //오랜지
        } else if (color_no.equals("9")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#E26363")); //핑크
        }

        // Reset to the normal dark grey before the completion check below may dim it.
        xml_note_title.setTextColor(Color.parseColor("#424242"));

        xml_checkbox.setColorFilter(Color.parseColor("#585858"));
        xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

        // 완료 여부
        if (item.get_chlst_complete_yn().equals("Y")) {
            // A completed item shows the filled box and a dimmed title; the click handler below
            // switches between the same two states.
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
            xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
        } else {
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }

        xml_note_title.setText(item.get_note_title());
        // Shows the note's occurrence date formatted by Common.getTzdateMd.
        xml_folder_name.setText(Common.getTzdateMd(item.get_ocu_dt()));

        // With an alarm, the time shown is alarm_dtm in the theme-based colour; without one it is
        // upd_dtm in fixed light grey and the bell icon is hidden.
        if (item.get_alarm_yn().equals("Y")) {
            xml_notifications_icon2.setVisibility(View.VISIBLE);
            if (color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")) { //다크테마는 카테고리 글자색 테마색깔 고정
                xml_notifications_icon2.setColorFilter(Color.parseColor(Common.memoTColor));
                xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
            } else {
                xml_notifications_icon2.setColorFilter(Color.parseColor(color1));
                xml_reminder_dtm.setTextColor(Color.parseColor(color1));
            }
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(item.get_alarm_dtm()));
        } else {
            xml_notifications_icon2.setVisibility(View.GONE);
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(item.get_upd_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        }


        // Flips the flag in memory and on screen first, then writes CHLST_COMPLETE_YN and a
        // CHECK_DTM of the current time for this note's REG_SQNO; the reload afterwards requires
        // the row's context to be a MainCalendarDayActivityNote, since it is cast to one.
        xml_checkBox_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String v_chlst_complete_yn;
                if (item.get_chlst_complete_yn().equals("Y")) {
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);
                    item.set_chlst_complete_yn("N");
                    xml_note_title.setTextColor(Color.parseColor("#424242"));
                    v_chlst_complete_yn = "N";
                } else {
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);
                    item.set_chlst_complete_yn("Y");
                    xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
                    v_chlst_complete_yn = "Y";
                }

                // The connection opened here stays open until after the activity has reloaded its
                // list.
                DBHelper helper;
                SQLiteDatabase db;
                helper = new DBHelper(context);
                db = helper.getWritableDatabase();

                // 업데이트
                db.execSQL("UPDATE TB_NOTE_DTL " +
                        "  SET CHLST_COMPLETE_YN = '" + v_chlst_complete_yn + "' " +
                        "    , CHECK_DTM = '" + Common.getCurrentDateTime() + "'" +
                        " WHERE REG_SQNO = " + item.get_reg_sqno()
                );

                // The first visible position is saved before the reload and raised by one unless
                // it is 0; a list whose first visible row is 4 is restored with setSelection(5),
                // while a list at the top stays at 0.
                int index = xml_listview.getFirstVisiblePosition();
                if (index != 0) index++;

                //리스트뷰 가져오기
                ((MainCalendarDayActivityNote) context).setListviewData();
                xml_listview.setSelection(index);

                db.close();
            }
        });

        // 아이콘 색깔
        xml_diary_icon.setColorFilter(Color.parseColor("#BDBDBD"));
        // Type "2" shows the check icon, "3" the diary icon, and any other type shows neither.
        if (item.get_note_type().equals("2")) {
            xml_check_icon.setVisibility(View.VISIBLE);
            xml_diary_icon.setVisibility(View.GONE);
        } else if (item.get_note_type().equals("3")) {
            xml_check_icon.setVisibility(View.GONE);
            xml_diary_icon.setVisibility(View.VISIBLE);

        } else {
            xml_check_icon.setVisibility(View.GONE);
            xml_diary_icon.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // All rows use the one note layout.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Returns the live list rather than a copy; changes made through it are what the next getView
     * reads.
     */
    public ArrayList<TdsNote> getArrayList() {
        return arrayList;
    }

}
