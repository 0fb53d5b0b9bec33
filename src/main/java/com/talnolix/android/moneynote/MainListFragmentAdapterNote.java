/*
 * Adapter that turns a list of TdsNote records into note rows for a ListView. Callers fill the
 * adapter through addItem, and the ListView then pulls rows through getCount, getItem and getView.
 * getView inflates a row or reuses one, then paints the note's colour swatch, its completion
 * state, and its alarm or updated time. It also wires the checkbox area so that a click flips
 * completion in memory and in TB_NOTE_DTL, then makes MainListFragment reload the list and scroll
 * back near where the user was. The same arrayList is handed out by getArrayList, so flags changed
 * there (such as multi_choice_yn) are what getView draws next.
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

//listview adapter을 만들기위한 기본 형태(밑에서 설정함)
//1.custom listviewAdapater 사용시 반드시 상속을 받아야 하는 것
//BaseAdapter이 상속을 받아야 함
//BaseAdapter 상속하고 구현해야 하는 메서드 : getCount, getItem, getItemId, getView
//추가로 getItemViewType, getViewTypeCount를 Override 함
//----------------------------------------------------------------------------------------------
//2.getCount() 메서드 : ListView에 몇개의 항목을 표시할지 알려주어야 함
//3.getItem() 메서드  : 해당 위치 index 내에 있는 data를 반환한다.
//4.getItemId() 메서드 : rowid를 반환한다.
//5.getView() 메서드 : 해당 index에 출력할 view를 만들어서 반환한다.

public class MainListFragmentAdapterNote extends BaseAdapter {
    /**
     * Backing rows in display order: the order of addItem calls is the on-screen order, and
     * positions index straight into this list.
     */
    private ArrayList<TdsNote> arrayList = new ArrayList<>();
    /**
     * Hex colour string passed to Color.parseColor for the alarm icon and alarm time text, so it
     * must be parseable; three specific values are swapped for Common.memoTColor instead.
     */
    String color1;
    int whereFolderNo;
    String orderbySortNo;
    /**
     * Used only in the checkbox click handler, to read the first visible position before the list
     * is reloaded.
     */
    ListView xml_listview;
    String settingFontSize;

    /**
     * The list starts empty; rows exist only after addItem is called.
     */
    public MainListFragmentAdapterNote(String color1, int whereFolderNo, String orderbySortNo,
            ListView xml_listview, String settingFontSize) {
        this.color1 = color1;
        this.whereFolderNo = whereFolderNo;
        this.orderbySortNo = orderbySortNo;
        this.xml_listview = xml_listview;
        this.settingFontSize = settingFontSize;
    }

    @Override //목록 갯수
    public int getCount() {
        return arrayList.size();
    }


    @Override
    public Object getItem(int position) {
        // Index straight into arrayList, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not identify a note once the list is reloaded
        // or reordered.
        return position;
    }

    //모든 항목이 하나의 view 타입을 사용함
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    //날아 오는 객체를 ArrayList item에 담음
    public void addItem(int v_reg_sqno, String v_viewpager_ds, String v_note_type, String v_ocu_dt, String v_ocu_tm
            , int v_folder_reg_sqno, String v_folder_name, int v_bf_folder_reg_sqno, String v_note_title, String v_note_content
            , String v_color_no, String v_chlst_complete_yn, String v_pin_yn, String v_lock_yn, String v_alarm_yn
            , String v_del_yn, String v_reg_dtm, String v_upd_dtm, String v_use_dtm, String v_del_dtm, String v_alarm_dtm
            , String v_bookmark_yn) {
        // Copies every argument into a new TdsNote; the adapter sends no change notification here,
        // so the caller decides when the ListView redraws.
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
        // New rows always start unselected, which makes getView give them the normal selector
        // background.
        item.set_multi_choice_yn("N");
        item.set_bookmark_yn(v_bookmark_yn);

        arrayList.add(item);

    }

    // * ListView의 핵심 * getView (실제 적으로 보여지는 부분을 처리하는 부분)
    // position 매개변수는 listview 현재 줄의 index(0 1 2 3)이다.
    // convertverView 매개변수는 listview 재활용 view 이다.
    // inflater를 이용해서 재활용을 위한 layout xml을 inflater 한다.
    // data의 arraylist에 있는 각 변수들의 값을 layout의 view에 set 한다.
    // adapter를 설정을 위해 list fragment layout에 가져다 붙일 view를 return 한다.

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Context context = parent.getContext();
        // Captured as final so the click listener below acts on this row's note even after the
        // view is recycled.
        final TdsNote tdsNote = arrayList.get(position); //한줄당 data 가져올때
        final TextView xml_note_title;
        final ImageView xml_checkbox;
        final ImageView xml_checkbox_checked;
        View v = convertView;

        // convertView is a recycled row when not null; because of reuse, everything below is set
        // on every call so no state leaks from the row that view showed before.
        if (v == null) { //재활용이 처음이라 convertview가 null
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.main_list_fragment_listview_note, parent, false);
        }

        LinearLayout firstLayout = v.findViewById(R.id.xml_first_linearlayout);
        LinearLayout listviewLayout = v.findViewById(R.id.xml_listview_linearlayout);
        LinearLayout xml_reminder_dtm_layout = v.findViewById(R.id.xml_reminder_dtm_layout);
        LinearLayout xml_checkBox_layout = v.findViewById(R.id.xml_checkBox_layout);

        xml_note_title = v.findViewById(R.id.xml_note_title);
        ImageView xml_notifications_icon2 = v.findViewById(R.id.xml_notifications_icon2);
        final TextView xml_reminder_dtm = v.findViewById(R.id.xml_reminder_dtm);
        final TextView xml_folder_name = v.findViewById(R.id.xml_folder_name);
        xml_checkbox = v.findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = v.findViewById(R.id.xml_checkbox_checked);

        ImageView xml_check_icon = v.findViewById(R.id.xml_check_icon);

        ImageView xml_memo_color = v.findViewById(R.id.xml_memo_color);

        //first layout 배경 설정
        firstLayout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        // Any value other than "N" counts as selected and gets the multi-choice background.
        if (tdsNote.get_multi_choice_yn().equals("N")) {
            listviewLayout.setBackgroundResource(R.drawable.selector_common);
        } else {
            listviewLayout.setBackgroundResource(R.drawable.multi_choice_color);
        }


        //color 설정
        String colorNo = tdsNote.get_color_no();
        // Only the strings "1" to "9" each set a fixed swatch colour; any other value leaves the
        // swatch as the view already had it.
        if (colorNo.equals("1")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else if (colorNo.equals("2")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#B2B2B2"));
        } else if (colorNo.equals("3")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#585858"));
        } else if (colorNo.equals("4")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#6452B5"));
        } else if (colorNo.equals("5")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#6CB04C"));
        } else if (colorNo.equals("6")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#55D1EB"));
        } else if (colorNo.equals("7")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#F4DF5E"));
        } else if (colorNo.equals("8")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#E69955"));
        } else if (colorNo.equals("9")) {
            xml_memo_color.setBackgroundColor(Color.parseColor("#E26363"));
        }

        //note msg, bar들의 color 설정
        xml_note_title.setTextColor(Color.parseColor("#424242"));
        xml_checkbox.setColorFilter(Color.parseColor("#585858"));
        xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

        // 완료 여부
        if (tdsNote.get_chlst_complete_yn().equals("Y")) {
            xml_checkbox.setVisibility(View.GONE);
            xml_checkbox_checked.setVisibility(View.VISIBLE);
            xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
        } else {
            xml_checkbox.setVisibility(View.VISIBLE);
            xml_checkbox_checked.setVisibility(View.GONE);
        }

        xml_note_title.setText(tdsNote.get_note_title());
        xml_folder_name.setText(tdsNote.get_folder_name());

        if (whereFolderNo == 0
                || whereFolderNo == 1
                || whereFolderNo == 2) {
            xml_folder_name.setVisibility(View.VISIBLE);
        } else {
            xml_folder_name.setVisibility(View.VISIBLE);
        }

        //xml_reminder_dtm_layout(알림 일자/time 등 부분) 부분 처리
        //시간 통일성을 위해 getTzdateYmdHm 공통 method 사용
        if (tdsNote.get_alarm_yn().equals("Y")) {
            xml_notifications_icon2.setVisibility(View.VISIBLE);

            // For these three color1 values the icon and text use Common.memoTColor instead of
            // color1.
            if (this.color1.equals("#6E6E6E") || this.color1.equals("#424242") || this.color1.equals("#202123")) {
                xml_notifications_icon2.setColorFilter(Color.parseColor(Common.memoTColor));
                xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
            } else {
                xml_notifications_icon2.setColorFilter(Color.parseColor(this.color1));
                xml_reminder_dtm.setTextColor(Color.parseColor(this.color1));
            }

            xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_alarm_dtm()));
        } else {
            xml_notifications_icon2.setVisibility(View.GONE);
            xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_upd_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        }


        /*
         실제로 checkbox를 click했을때, 이벤트를 주는 listener
         click이후, update후, list내용을 다시 쓴다.
        */
        xml_checkBox_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String checkYN;
                // The toggle reads the in-memory flag and writes the new value back into tdsNote
                // before touching the database, so the row and arrayList agree even before the
                // reload.
                if (tdsNote.get_chlst_complete_yn().equals("Y")) { //체크 취소
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);
                    tdsNote.set_chlst_complete_yn("N"); //status도 바꿈

                    xml_note_title.setTextColor(Color.parseColor("#424242"));

                    checkYN = "N";
                } else { //체크함
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);
                    tdsNote.set_chlst_complete_yn("Y"); //status도 바꿈

                    xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));


                    checkYN = "Y";
                }

                //update (checkbox 클릭시)
                final SQLiteDatabase sqLiteDatabase = new DBHelper(context).getWritableDatabase();

                // Stores the new flag and a CHECK_DTM from Common.getCurrentDateTime on the single
                // row whose REG_SQNO matches this note.
                String executeSQL = "UPDATE TB_NOTE_DTL " +
                        "  SET CHLST_COMPLETE_YN = '" + checkYN + "'" +
                        "     , CHECK_DTM = '" + Common.getCurrentDateTime() + "'" +
                        " WHERE REG_SQNO = " + tdsNote.get_reg_sqno();

                sqLiteDatabase.execSQL(executeSQL);

                //list를 다시 읽은 후 보고 있던 위치로 이동
                int moveposition = xml_listview.getFirstVisiblePosition();
                if (moveposition != 0) {
                    moveposition = moveposition + 1;
                }

                // The reload and scroll go through the fragment's static mContext and its own
                // xml_listview, not through this adapter's fields.
                MainListFragment.mContext.setListviewNote();
                MainListFragment.mContext.xml_listview.setSelection(moveposition);

                sqLiteDatabase.close();
            }
        });


        //체크리스트 icon 표현시
        if (tdsNote.get_note_type().equals("2")) {
            xml_check_icon.setVisibility(View.VISIBLE);
        } else {
            xml_check_icon.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Returns the live list, not a copy, so caller edits change what the next getView draws.
     */
    public ArrayList<TdsNote> getArrayList() {
        return arrayList;
    }
}
