/*
 * Drives a RecyclerView for one deleted note's checklist entries, with a single footer row after
 * them. Entries are added through addItem. getItemCount reports one more than the list size, and
 * getItemViewType marks that last position as the footer, so onBindViewHolder indexes the list
 * only for entry rows. Binding colours each entry by its check state, shows an alarm icon while
 * the entry's alarm time is still ahead, emphasises the entry whose id was passed in as
 * checklist_reg_sqno, and marks search matches. The context field is assigned only in
 * onCreateViewHolder, and the database, alarm, toast and keyboard helpers all use it, so they
 * depend on a view holder having been created first.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * As an ItemTouchHelperAdapter it reorders entries on drag through onItemMove; swipe dismissal
 * does nothing.
 */
public class RecyclebinNoteChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    Context context;
    private ArrayList<TdsChecklist> arrayList = new ArrayList<TdsChecklist>();
    private RecyclebinNoteChecklistActivity mCallback;
    /**
     * Rewritten by getChecklistContent on each row it reads; it ends as "Y" only if every entry
     * read was checked.
     */
    String checkAllYn = "N";
    int note_reg_sqno;
    /**
     * Id of the entry to emphasise in red and bold; an id that matches no entry leaves all rows
     * normal.
     */
    int checklist_reg_sqno;
    String color1;
    String memoColor;
    String settingFontSize;
    String inappPurchaseYN;
    NoteChecklistDialog noteChecklistDialog;
    NoteChecklistNotificationDialog noteChecklistNotificationDialog;
    /**
     * Not assigned in this class, but noteChecklistNotificationRegister joins them with "00" to
     * build the alarm time, so both must be set before it runs.
     */
    String choiceDate;
    String choiceTime;

    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    public RecyclebinNoteChecklistAdapter(int vnote_reg_sqno, String vcolor1, String vmemoColor, String vsettingFontSize, int vchecklist_reg_sqno, String vinappPurchaseYN, RecyclebinNoteChecklistActivity vmCallback) {
        note_reg_sqno = vnote_reg_sqno;
        checklist_reg_sqno = vchecklist_reg_sqno;
        color1 = vcolor1;
        memoColor = vmemoColor;
        settingFontSize = vsettingFontSize;
        inappPurchaseYN = vinappPurchaseYN;
        mCallback = vmCallback;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This assignment is the only one that gives the adapter's helpers their context.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (viewType == TYPE_FOOTER) {
            View v;
            // The purchase flag selects the footer layout; both layouts get the shared memo
            // background so the footer blends with the list.
            if(inappPurchaseYN.equals("Y") == true) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_ffffff125, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_checklist, parent, false);
            }

            LinearLayout xml_footer_layout = (LinearLayout) v.findViewById(R.id.xml_footer_layout);
            xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

            return new RecyclebinNoteChecklistAdapter.FooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclebin_note_checklist_listview, parent, false);
            return new RecyclebinNoteChecklistAdapter.ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind; only entry rows read from the list, which keeps the
        // extra footer position from going out of range.
        if(holder instanceof FooterViewHolder) {
            RecyclebinNoteChecklistAdapter.FooterViewHolder footerViewHolder = (RecyclebinNoteChecklistAdapter.FooterViewHolder) holder;
        } else {
            RecyclebinNoteChecklistAdapter.ViewHolder viewHolder = (RecyclebinNoteChecklistAdapter.ViewHolder) holder;
            TdsChecklist listViewItem = arrayList.get(position);

            // Checked entries show the tick and are greyed. Unchecked entries hide the tick and
            // use the shared memo text colour.
            if(listViewItem.get_check_yn().equals("Y")) {
                viewHolder.xml_checklist_icon.setVisibility(View.VISIBLE);
                viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor("#C3C3C3"));
                viewHolder.xml_checklist_content.setTextColor(Color.parseColor("#C3C3C3"));
                viewHolder.xml_more_icon.setColorFilter(Color.parseColor("#C3C3C3"));
            } else {
                viewHolder.xml_checklist_icon.setVisibility(View.GONE);
                viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                viewHolder.xml_checklist_content.setTextColor(Color.parseColor(Common.memoTColor));
                viewHolder.xml_more_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            }
            viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(color1));

            viewHolder.xml_first_linearlayout.setBackgroundResource(R.drawable.selector_common);

            viewHolder.xml_checklist_content.setText(listViewItem.get_check_content());

            // Both timestamps are parsed as longs, so they must be digit-only strings with the
            // same layout for the comparison to order them by time. A null alarm gets a fixed
            // fallback so that the parse never receives null.
            String sCurrent = Common.getCurrentDateTime();
            String sAlarmDtm = listViewItem.get_alarm_dtm();
            if(sAlarmDtm == null) {
                sAlarmDtm = "20010101010100";
            }
            if(Long.parseLong(sCurrent) < Long.parseLong(sAlarmDtm)) {
                viewHolder.xml_notification_icon_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.xml_notification_icon_layout.setVisibility(View.GONE);
            }
            // Runs after the alarm check, so the emphasised entry always shows its notification
            // icon in red. The else branch resets the bold typeface, because held views are reused
            // across positions.
            if(checklist_reg_sqno == listViewItem.get_reg_sqno()) {
                viewHolder.xml_checklist_icon.setColorFilter(Color.parseColor("#DD4B41"));
                viewHolder.xml_checklist_content.setTextColor(Color.parseColor("#DD4B41"));
                viewHolder.xml_checklist_content.setTypeface(null, Typeface.BOLD);
                viewHolder.xml_notification_icon_layout.setVisibility(View.VISIBLE);
                viewHolder.xml_notification_icon.setColorFilter(Color.parseColor("#DD4B41"));
            } else {
                viewHolder.xml_checklist_content.setTypeface(null, Typeface.NORMAL);
                viewHolder.xml_notification_icon.setColorFilter(Color.parseColor(color1));
            }

            // addItem sets the search word to an empty string, so highlighting happens only after
            // a caller stores a word on the item.
            if(!listViewItem.get_search_word().isEmpty() == true) {
                setHighLightedText(viewHolder.xml_checklist_content, listViewItem.get_search_word());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer; an empty list still yields one row, the footer alone.
        return arrayList.size() + 1;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A drop onto the footer slot is moved back onto the last entry. For example, with 3
        // entries the footer is at 3, so a drag from 0 to 3 becomes 0 to 2: swaps (0,1) and (1,2)
        // carry the entry to index 2, and notifyItemMoved reports the clamped target.
        if(toPosition == arrayList.size()) { toPosition = toPosition-1; }
        if (fromPosition < toPosition) {
            // Adjacent swaps shift every entry between the two positions by one, keeping their
            // relative order.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is always the footer, because getItemCount adds one slot after
        // the entries.
        if(position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Schedules an alarm-clock broadcast to NoteChecklistNotificationReceiver, carrying the note
     * and checklist ids, the title and the content as extras. pending_intent_sqno is the request
     * code, and FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
     * code.
     */
    public void noteChecklistNotificationRegister(int pending_intent_sqno, int note_reg_sqno, int checklist_reg_sqno, String note_title, String checklist_content) {
        final Intent intent = new Intent(context, NoteChecklistNotificationReceiver.class);

        intent.putExtra("pendingIntentId", pending_intent_sqno);
        intent.putExtra("notificationId", note_reg_sqno);
        intent.putExtra("notificationChecklistId", checklist_reg_sqno);
        intent.putExtra("notificationTitle", note_title);
        intent.putExtra("notificationContext", checklist_content);

        final PendingIntent pendingIntent;
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so this branch
        // adds FLAG_MUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, pending_intent_sqno, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, pending_intent_sqno, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar alarmCalendar = Calendar.getInstance();
        // Appending "00" supplies the seconds. The parsed fields are copied into a calendar from
        // Calendar.getInstance, and set() leaves its millisecond field at the current value.
        Date AlarmDate = Common.getDateFromString2(choiceDate + choiceTime + "00");
        Calendar companyCalendar = Calendar.getInstance();
        companyCalendar.setTime(AlarmDate);
        alarmCalendar.set(companyCalendar.get(Calendar.YEAR), companyCalendar.get(Calendar.MONTH), companyCalendar.get(Calendar.DATE), companyCalendar.get(Calendar.HOUR_OF_DAY), companyCalendar.get(Calendar.MINUTE), companyCalendar.get(Calendar.SECOND));

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same PendingIntent serves both as the alarm's broadcast and as the AlarmClockInfo
        // show intent.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(alarmCalendar.getTimeInMillis(), pendingIntent), pendingIntent);
    }

    public void addItem(int v_reg_sqno, int v_note_reg_sqno, int v_sort_sq, String v_check_content, String v_check_yn, String v_udp_dtm, String v_alarm_dtm) {
        TdsChecklist item = new TdsChecklist();

        item.set_reg_sqno(v_reg_sqno);
        item.set_note_reg_sqno(v_note_reg_sqno);
        item.set_sort_sq(v_sort_sq);
        item.set_check_content(v_check_content);
        item.set_check_yn(v_check_yn);
        item.set_search_word("");
        item.set_udp_dtm(v_udp_dtm);
        item.set_alarm_dtm(v_alarm_dtm);

        arrayList.add(item);
    }

    /**
     * Joins entry contents in SORT_SQ order (newest update first on ties), with a middle dot
     * before every entry after the first: "A" then "B" gives "A · B ". With no rows it returns an
     * empty string and leaves checkAllYn unchanged.
     */
    public String getChecklistContent() {
        String sChecklistContent = "";
        int iChecking = 0;
        int iAllchecking = 0;
        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase checklistdb = dbHelper.getWritableDatabase();
        Cursor checklist_content_curs = checklistdb.rawQuery("SELECT A.CHECK_CONTENT"
                        + ", CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT"
                        + "  FROM TB_CHECK_LST A"
                        + " WHERE A.NOTE_REG_SQNO = " + note_reg_sqno
                        + " ORDER BY A.SORT_SQ, A.UPD_DTM DESC"

                , null);
        while (checklist_content_curs.moveToNext()) {
            sChecklistContent = sChecklistContent
                    + ((iAllchecking == 0) ? "" : "\u00b7 ") + checklist_content_curs.getString(0) + " ";
            iChecking = iChecking + checklist_content_curs.getInt(1);
            iAllchecking = iAllchecking + 1;

            // The flag is recomputed after each row, so after the loop it reflects every row read:
            // for three rows checked 1,1,0 it ends "N".
            if (iChecking == iAllchecking) {
                checkAllYn = "Y";
            } else {
                checkAllYn = "N";
            }
        }
        checklist_content_curs.close();
        checklistdb.close();

        return sChecklistContent;
    }

    public void getCheckRate() {
        DBHelper dbHelper = new DBHelper(context);
        SQLiteDatabase checklistdb = dbHelper.getWritableDatabase();
        // Counts checked and total entries for the note in a single aggregate row, which
        // moveToFirst then reads.
        Cursor rate_curs = checklistdb.rawQuery("SELECT SUM(CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT"
                        + "     , COUNT(*) AS ALL_CNT"
                        + "  FROM TB_CHECK_LST A"
                        + " WHERE A.NOTE_REG_SQNO = " + note_reg_sqno

                , null);
        rate_curs.moveToFirst();
        int iCheckdedCount = rate_curs.getInt(0);
        int iAllCount = rate_curs.getInt(1);
        rate_curs.close();
        checklistdb.close();

        String sCheckRate = "";
        // An empty checklist reports "0%" and avoids dividing by zero; otherwise "%.0f" rounds, so
        // 2 of 3 gives 66.67, shown as "67%".
        if (iAllCount == 0) {
            sCheckRate = "0%";
        } else {
            sCheckRate = String.format("%.0f", (double) iCheckdedCount / (double) iAllCount * 100) + "%";
        }

        // Writes straight into the owning activity's views and fields, so it must run on the UI
        // thread with that activity's views already set up.
        mCallback.xml_basym_memo_cnt.setText(iCheckdedCount + "/" + iAllCount);
        mCallback.xml_basym_memo_cnt_percent.setText("(" + sCheckRate + ")");

        // With zero entries, 0 equals 0, so an empty checklist also shows the all-checked state.
        if (iCheckdedCount == iAllCount) {
            mCallback.xmlCheckAllYn = "Y";
            mCallback.xml_checkbox.setVisibility(View.GONE);
            mCallback.xml_checkbox_checked.setVisibility(View.VISIBLE);
        } else {
            mCallback.xmlCheckAllYn = "N";
            mCallback.xml_checkbox.setVisibility(View.VISIBLE);
            mCallback.xml_checkbox_checked.setVisibility(View.GONE);
        }
    }

    public TdsChecklist getItem(int i) {
        return arrayList.get(i);
    }

    public ArrayList<TdsChecklist> getArrayList() {
        return arrayList;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds each child view once per holder. The font setting "0", "1" or "2" maps to 16, 17 or 18
     * sp, and any other value keeps the layout's size.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout xml_first_linearlayout;
        ImageView xml_checklist_icon;
        TextView xml_checklist_content;
        LinearLayout xml_more_icon_layout;
        ImageView xml_more_icon;
        LinearLayout xml_notification_icon_layout;
        ImageView xml_notification_icon;
        LinearLayout xml_checkBox_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            xml_first_linearlayout = itemView.findViewById(R.id.xml_first_linearlayout);
            xml_checklist_content = itemView.findViewById(R.id.xml_checklist_content);
            xml_more_icon_layout = itemView.findViewById(R.id.xml_more_icon_layout);
            xml_more_icon = itemView.findViewById(R.id.xml_more_icon);
            xml_notification_icon_layout = itemView.findViewById(R.id.xml_notification_icon_layout);
            xml_notification_icon = itemView.findViewById(R.id.xml_notification_icon);
            xml_checkBox_layout = itemView.findViewById(R.id.xml_checkBox_layout);
            xml_checklist_icon = itemView.findViewById(R.id.xml_checklist_icon);

            if(settingFontSize.equals("0") == true) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if(settingFontSize.equals("1") == true) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else if(settingFontSize.equals("2") == true) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        }
    }

    private void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void toggleKeyboardDialog(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard to toggle no matter which view is passed.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Adds a background span on every occurrence of the word and resets the text after each one.
     * The next search starts one character past the previous match, so overlapping matches count:
     * "aa" in "aaa" gets spans at 0 and 1. With no match, the text is left unchanged.
     */
    public void setHighLightedText(TextView tv, String textToHighlight) {
        String tvt = tv.getText().toString();
        int ofe = tvt.indexOf(textToHighlight, 0);
        Spannable wordToSpan = new SpannableString(tv.getText());
        for (int ofs = 0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1) {
            ofe = tvt.indexOf(textToHighlight, ofs);
            if (ofe == -1)
                break;
            else {
                wordToSpan.setSpan(new BackgroundColorSpan(0xFFF1B55E), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }
}
