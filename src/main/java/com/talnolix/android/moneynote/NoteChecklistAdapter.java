/*
 * Shows one note's checklist in a RecyclerView, with a single footer row after the last item, and
 * writes every change straight to the SQLite tables TB_CHECK_LST and TB_NOTE_DTL. Tapping a row
 * flips its check state. The more icon opens a menu to edit, delete, schedule an AlarmManager
 * notification or copy the item. After each database write, getChecklistContent rebuilds the
 * note's summary text and sets checkAllYn, which the next TB_NOTE_DTL update stores. getCheckRate
 * then refreshes the counters and the check-all box on the owning NoteChecklistActivity. The
 * shared context field is captured in onCreateViewHolder, so the database and dialog helpers
 * depend on at least one holder having been created.
 */
package com.talnolix.android.moneynote;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Adapter positions 0 to arrayList.size()-1 map to checklist items, and position arrayList.size()
 * is the footer. ItemTouchHelperAdapter lets a touch helper drive onItemMove and onItemDismiss.
 */
public class NoteChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Backing list, filled only through addItem. getArrayList hands out this same instance, so
     * changes made through it show up here.
     */
    private ArrayList<TdsChecklist> arrayList = new ArrayList<>();
    /**
     * Null until onCreateViewHolder runs. After that it is the parent view's context, used by
     * every database, dialog, clipboard and alarm call in this adapter.
     */
    Context context;
    /**
     * Key of the note that every query and update in this adapter is scoped to.
     */
    int note_reg_sqno;
    /**
     * The item whose reg_sqno equals this value is drawn bold in the accent colour, and its alarm
     * icon is hidden.
     */
    int checklist_reg_sqno;
    /**
     * Accent colour string passed to Color.parseColor. The three dark values "#6E6E6E", "#424242"
     * and "#202123" are replaced by Common.memoTColor on the highlighted row and the alarm icon.
     */
    String color1;
    /**
     * "1" to "9" select the footer background colour and the row selector drawable. Any other
     * value keeps the defaults.
     */
    String memoColor;
    /**
     * "0" to "6" map to text sizes of 13 to 19 sp. Any other value keeps the layout's size.
     */
    String settingFontSize;
    /**
     * "Y" selects the footer_ffffff125 layout, and anything else selects footer_checklist.
     */
    String inappPurchaseYN;
    NoteChecklistDialog noteChecklistDialog;
    NoteChecklistNotificationDialog noteChecklistNotificationDialog;
    /**
     * Date as yyyyMMdd, written by the date picker. noteChecklistNotificationRegister reads it, so
     * it must be set before that call.
     */
    String choiceDate;
    /**
     * Time as HHmm, written by the time picker. Together with choiceDate and a "00" seconds suffix
     * it forms the yyyyMMddHHmmss alarm time.
     */
    String choiceTime;
    /**
     * Overwritten on every row read by getChecklistContent and then bound into
     * TB_NOTE_DTL.CHLST_COMPLETE_YN. When the note has no checklist rows, the loop never runs and
     * the previous value is kept.
     */
    String checkAllYn = "N";
    private final int TYPE_HEADER = 0;
    /**
     * getItemViewType returns only TYPE_ITEM or TYPE_FOOTER.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Activity whose count label, percent label, xmlCheckAllYn flag and check-all icons
     * getCheckRate updates. The reload calls in the click handlers go through the static
     * NoteChecklistActivity.mContext instead.
     */
    private NoteChecklistActivity mCallback;

    /**
     * Only stores the settings. The list stays empty until addItem is called.
     */
    public NoteChecklistAdapter(int v_note_reg_sqno, String v_color1, String v_memoColor, String v_settingFontSize, int v_checklist_reg_sqno, String v_inappPurchaseYN, final NoteChecklistActivity activity) {

        note_reg_sqno = v_note_reg_sqno;
        checklist_reg_sqno = v_checklist_reg_sqno;
        color1 = v_color1;
        memoColor = v_memoColor;
        settingFontSize = v_settingFontSize;
        inappPurchaseYN =v_inappPurchaseYN;
        mCallback = activity;
    }

    /**
     * Builds either a footer view or a checklist row. Footer styling is fixed here because the
     * footer is never rebound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Stored here because the constructor receives no Context. Everything else that needs
        // context relies on this having run.
        context = viewGroup.getContext();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (viewType == TYPE_FOOTER) {

            View footer_view;

            // In-app purchase state chooses between two footer layouts. Both must contain
            // xml_footer_layout, or the lookup below returns null.
            if(inappPurchaseYN.equals("Y")) {
                footer_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_ffffff125, viewGroup, false);
            } else {
                footer_view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_checklist, viewGroup, false);
            }

            LinearLayout xml_footer_layout1 = (LinearLayout) footer_view.findViewById(R.id.xml_footer_layout);
            // The default background is applied first. A memoColor outside "1" to "9" then leaves
            // it unchanged.
            xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoBColor));

            if(memoColor.equals("1")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor1));
            } else if(memoColor.equals("2")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor2));
            } else if(memoColor.equals("3")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor3));
            } else if(memoColor.equals("4")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor4));
            } else if(memoColor.equals("5")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor5));
            } else if(memoColor.equals("6")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor6));
            } else if(memoColor.equals("7")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor7));
            } else if(memoColor.equals("8")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor8));
            } else if(memoColor.equals("9")) {
                xml_footer_layout1.setBackgroundColor(Color.parseColor(Common.memoColor9));
            }

            return new FooterViewHolder(footer_view);

        } else {

            // Row styling that depends only on settings (background and font size) is done once in
            // the ViewHolder constructor, not on every bind.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.note_checklist_listview, viewGroup, false);
            return new ViewHolder(view);

        }


    }

    /**
     * The footer has nothing to bind. For an item, every visual property is set on both branches,
     * because recycled holders keep the styling of the row they showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if(viewHolder instanceof NoteChecklistAdapter.FooterViewHolder) {

            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;

        } else {

            ViewHolder holder = (ViewHolder) viewHolder;

            // Safe by construction: the only position not below arrayList.size() is the footer,
            // handled above.
            TdsChecklist TdsChecklist = arrayList.get(position);


            // A checked item shows its check icon and grey text. An unchecked item hides the icon
            // and uses Common.memoTColor.
            if(TdsChecklist.get_check_yn().equals("Y")) {
                holder.xml_checklist_icon.setVisibility(View.VISIBLE);
                holder.xml_checklist_icon.setColorFilter(Color.parseColor("#C3C3C3"));
                holder.xml_checklist_content.setTextColor(Color.parseColor("#C3C3C3"));
                holder.xml_more_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            } else {
                holder.xml_checklist_icon.setVisibility(View.GONE);
                holder.xml_checklist_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                holder.xml_checklist_content.setTextColor(Color.parseColor(Common.memoTColor));
                holder.xml_more_icon.setColorFilter(Color.parseColor(Common.memoTColor));
            }

            // This default icon tint is overridden below, depending on whether the row is the
            // highlighted one.
            holder.xml_notification_icon.setColorFilter(Color.parseColor(color1));

            holder.xml_checklist_content.setText(TdsChecklist.get_check_content());

            // Both timestamps are 14-digit yyyyMMddHHmmss strings, so comparing them as longs
            // compares them in time order. The icon shows only while the alarm is still in the
            // future.
            String v_now_dtm = Common.getCurrentDateTime();
            String v_notification_dtm;

            // A missing alarm falls back to an early fixed timestamp, which compares below the
            // current time and hides the icon.
            if(TdsChecklist.get_alarm_dtm() == null) {
                v_notification_dtm = "20010101010100";
            } else {
                v_notification_dtm = TdsChecklist.get_alarm_dtm();
            }

            if(Long.parseLong(v_now_dtm) < Long.parseLong(v_notification_dtm)) {
                holder.xml_notification_icon_layout.setVisibility(View.VISIBLE);
            } else {
                holder.xml_notification_icon_layout.setVisibility(View.GONE);
            }

            // The highlighted row gets bold text in the accent colour (or memoTColor for the dark
            // accents). Its alarm icon is hidden even if an alarm is pending, which overrides the
            // visibility set just above.
            if(checklist_reg_sqno == TdsChecklist.get_reg_sqno()) {
                if(color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")){
                    holder.xml_checklist_content.setTextColor(Color.parseColor(Common.memoTColor));
                    holder.xml_notification_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                } else {
                    holder.xml_checklist_content.setTextColor(Color.parseColor(color1));
                    holder.xml_notification_icon.setColorFilter(Color.parseColor(color1));
                }

                holder.xml_checklist_content.setTypeface(null, Typeface.BOLD);
                holder.xml_notification_icon_layout.setVisibility(View.GONE);
            } else {
                // The explicit NORMAL typeface undoes a BOLD left by a recycled holder that last
                // showed the highlighted row.
                holder.xml_checklist_content.setTypeface(null, Typeface.NORMAL);
                if(color1.equals("#6E6E6E") || color1.equals("#424242") || color1.equals("#202123")){
                    holder.xml_notification_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                } else {
                    holder.xml_notification_icon.setColorFilter(Color.parseColor(color1));
                }
            }

            // addItem sets the search word to "", so highlighting happens only after something
            // sets it through the item.
            if(!TdsChecklist.get_search_word().isEmpty()) {
                setHighLightedText(holder.xml_checklist_content, TdsChecklist.get_search_word());
            }
        }
    }

    /**
     * One extra position for the footer, so an empty list still has a count of 1 and shows the
     * footer alone.
     */
    @Override
    public int getItemCount() {
        // 마지막에 footer를 위해서 하나 추가 1
        return arrayList.size()+1;
    }

    /**
     * A swipe dismissal changes neither the list nor the database.
     */
    @Override
    public void onItemDismiss(int position) {


    }

    /**
     * Moves an item by swapping neighbours one step at a time, so the items in between shift by
     * one. For example, moving from 1 to 3 swaps (1,2) and then (2,3): the item lands at 3, and
     * the items that were at 2 and 3 move up to 1 and 2. Only the in-memory order changes; SORT_SQ
     * is not written here.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // A drop onto the footer position is pulled back to the last item. With 5 items, a target
        // of 5 becomes 4, so no swap ever indexes past the list.
        if (toPosition == arrayList.size()){
            --toPosition;
        }

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }
        // Reports the clamped target, so the adapter and the list agree on where the item went.
        notifyItemMoved(fromPosition, toPosition);

    }

    @Override
    public int getItemViewType(int position) {
        // 마지막 위치는 footer
        if (position == arrayList.size()) {
            // Matches getItemCount: the one position beyond the list is the footer.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }

    }

    /**
     * Schedules one exact alarm that broadcasts to NoteChecklistNotificationReceiver at the moment
     * given by choiceDate and choiceTime. The PendingIntent is keyed by pending_intent_sqno with
     * FLAG_UPDATE_CURRENT, so calling this again with the same id replaces the earlier alarm and
     * its extras.
     */
    public void noteChecklistNotificationRegister(int pending_intent_sqno, int note_reg_sqno, int checklist_reg_sqno, String note_title, String checklist_content) {

        // 브로드캐스트 발동될 인텐트
        Intent alarmIntent = new Intent(context, NoteChecklistNotificationReceiver.class);

        // The request code is also sent as an extra, alongside the note key, the checklist key,
        // the title and the item text.
        alarmIntent.putExtra("pendingIntentId", pending_intent_sqno);
        alarmIntent.putExtra("notificationId", note_reg_sqno);
        alarmIntent.putExtra("notificationChecklistId", checklist_reg_sqno);
        alarmIntent.putExtra("notificationTitle", note_title);
        alarmIntent.putExtra("notificationContext", checklist_content);



		// 보류중인 인텐트, 아래와 같은 getBroadcast()로 예약을 걸기 때문에 나중에 AlarmManager가 작동할 때 위에서 만든 브로드캐스트 발동
		PendingIntent sender;

		// From API 31 a PendingIntent must state whether it is mutable or immutable, otherwise
		// creating it throws. Older versions accept the flag without that choice.
		if (Build.VERSION.SDK_INT >= 31) {
			sender = PendingIntent.getBroadcast(context, pending_intent_sqno, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		} else {
			sender = PendingIntent.getBroadcast(context, pending_intent_sqno, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

        // The seconds suffix "00" completes the 14-digit timestamp that Common.getDateFromString2
        // parses. The set call that follows writes back fields read from the same calendar, so the
        // instant stays the parsed one.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

        // 알람 매니저
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setAlarmClock fires at the exact time even in idle mode. Here the same PendingIntent
        // serves as both the alarm clock's show intent and the operation fired.
        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender), sender);



    }

    /**
     * Looks up the row views and applies the memoColor background and the font size once. It then
     * attaches three listeners, and each resolves its item from getAdapterPosition at click time
     * rather than at bind time.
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


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            xml_first_linearlayout = (LinearLayout) itemView.findViewById(R.id.xml_first_linearlayout);
            xml_checklist_content = (TextView) itemView.findViewById(R.id.xml_checklist_content);
            xml_more_icon_layout = (LinearLayout) itemView.findViewById(R.id.xml_more_icon_layout);
            xml_more_icon = (ImageView) itemView.findViewById(R.id.xml_more_icon);
            xml_notification_icon_layout = (LinearLayout) itemView.findViewById(R.id.xml_notification_icon_layout);
            xml_notification_icon = (ImageView) itemView.findViewById(R.id.xml_notification_icon);
            xml_checkBox_layout = (LinearLayout) itemView.findViewById(R.id.xml_checkBox_layout);
            xml_checklist_icon = (ImageView) itemView.findViewById(R.id.xml_checklist_icon);

            // Each memoColor value picks a selector drawable for the row's background.
            if(memoColor.equals("1")) {
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft01);
            } else if(memoColor.equals("2")) {
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft02);
            } else if(memoColor.equals("3")) {
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft03);
            } else if(memoColor.equals("4")) {
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft04);
            } else if(memoColor.equals("5")) {
                Log.i("aaa","111");
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft05);
            } else if(memoColor.equals("6")) {
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft06);
            } else if(memoColor.equals("7")) {
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft07);
            } else if(memoColor.equals("8")) {
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft08);
            } else if(memoColor.equals("9")) {
                xml_first_linearlayout.setBackgroundResource(R.drawable.selector_memo_checklist_color_soft09);
            }

            // Each step of settingFontSize adds 1 sp, starting at 13 sp for "0".
            if (settingFontSize.equals("0")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            } else if (settingFontSize.equals("1")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            } else if (settingFontSize.equals("2")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            } else if (settingFontSize.equals("3")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            } else if (settingFontSize.equals("4")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            } else if (settingFontSize.equals("5")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            } else if (settingFontSize.equals("6")) {
                xml_checklist_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
            }

            // Row tap: flips CHECK_YN in the database, rebuilds the note summary, refreshes the
            // counters, then has the activity reload its lists while keeping the scroll position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // NO_POSITION occurs while the holder is being removed or before layout. The
                    // click is then ignored rather than reading a wrong index.
                    int pos = getAdapterPosition();

                    if (pos != RecyclerView.NO_POSITION) {
                        TdsChecklist TdsChecklist = arrayList.get(pos);

                        String v_check_yn;

                        // Only "N" becomes "Y", and every other stored value becomes "N".
                        if(TdsChecklist.get_check_yn().equals("N")) {
                            v_check_yn = "Y";
                        } else {
                            v_check_yn = "N";
                        }

                        DBHelper helper = new DBHelper(context);
                        SQLiteDatabase db = helper.getWritableDatabase();

                        // CHECK_YN is written first because getChecklistContent reads the table
                        // back to compute checkAllYn. Running it in the other order would store a
                        // completion flag for the old state.
                        String query = "UPDATE TB_CHECK_LST " +
                                "  SET CHECK_YN = ? " +
                                "WHERE REG_SQNO = " + TdsChecklist.get_reg_sqno();

                        db.execSQL(query, new String[] {v_check_yn});

                        // 체크리스트 내용 업데이트
                        String v_checklist_content = getChecklistContent();

                        // checkAllYn was set by the getChecklistContent call just before, so it
                        // reflects the toggle written above.
                        query = "UPDATE TB_NOTE_DTL " +
                                "  SET NOTE_CONTENT = ? " +
                                "    , CHLST_COMPLETE_YN = ? " +
                                "WHERE REG_SQNO = " + note_reg_sqno;

                        db.execSQL(query, new String[] {v_checklist_content, checkAllYn});

                        db.close();

                        // Refreshes the counters on mCallback. The code after it saves the layout
                        // manager state, has the activity rebuild its views and data, then
                        // restores the state, so the list stays at the same scroll position after
                        // the reload.
                        getCheckRate();

                        //checklistrecyclerview state
                        Parcelable listState = ((NoteChecklistActivity)NoteChecklistActivity.mContext).xml_recyclerview.getLayoutManager().onSaveInstanceState();


                        ((NoteChecklistActivity)NoteChecklistActivity.mContext).initView();
                        ((NoteChecklistActivity)NoteChecklistActivity.mContext).setListviewData();
                        ((NoteChecklistActivity)NoteChecklistActivity.mContext).setCheckListviewData();

                        ((NoteChecklistActivity)NoteChecklistActivity.mContext).xml_recyclerview.getLayoutManager().onRestoreInstanceState(listState);
                    }
                }
            });

            // Alarm icon tap opens the notification dialog for this item. Its callback only
            // adjusts this row's views and the in-memory alarm time: "Y" shows the icon with the
            // returned time, and "D" hides it and restores the normal style.
            xml_notification_icon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    final TdsChecklist tdsChecklist = arrayList.get(position);

                    // The "Y" argument and the item's key are passed to the dialog; what it does
                    // with them is decided inside NoteChecklistNotificationDialog.
                    noteChecklistNotificationDialog = new NoteChecklistNotificationDialog(context, color1, note_reg_sqno, tdsChecklist.get_reg_sqno(), "Y", new NoteChecklistNotificationDialog.NoteChecklistNotificationDialogListener() {
                        @Override
                        public void noteChecklistNotificationDialogEvent(String v_alarm_yn, String v_alarm_dtm) {

                            if (v_alarm_yn.equals("Y")) {
                                xml_notification_icon_layout.setVisibility(View.VISIBLE);
                                xml_notification_icon.setColorFilter(Color.parseColor(color1));
                                tdsChecklist.set_alarm_dtm(v_alarm_dtm);
                            } else if (v_alarm_yn.equals("D")) {
                                // On "D" the alarm time is set to the same early timestamp used
                                // for a missing alarm, so later binds treat the item as having no
                                // pending alarm.
                                xml_notification_icon_layout.setVisibility(View.GONE);
                                tdsChecklist.set_alarm_dtm("20010101010100");
                                xml_checklist_content.setTypeface(null, Typeface.NORMAL);
                                if(tdsChecklist.get_check_yn().equals("Y")) {
                                    xml_checklist_icon.setColorFilter(Color.parseColor("#C3C3C3"));
                                    xml_checklist_content.setTextColor(Color.parseColor("#C3C3C3"));
                                } else {
                                    xml_checklist_icon.setColorFilter(Color.parseColor(Common.memoTColor));
                                    xml_checklist_content.setTextColor(Color.parseColor(Common.memoTColor));
                                }
                            }
                        }
                    });

                    noteChecklistNotificationDialog.show();


                }
            });

            // More icon tap opens a menu with four choices: 1 edit, 2 delete, 3 schedule an alarm,
            // 4 copy to the clipboard.
            xml_more_icon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    final TdsChecklist tdsChecklist = arrayList.get(position);

                    String v_now_dtm = Common.getCurrentDateTime();
                    String v_notification_dtm;
                    String  v_alarm_yn;

                    if(tdsChecklist.get_alarm_dtm() == null) {
                        v_notification_dtm = "20010101010100";
                    } else {
                        v_notification_dtm = tdsChecklist.get_alarm_dtm();
                    }

                    // v_alarm_yn is "N" while the alarm is still in the future and "Y" otherwise,
                    // including when there is no alarm. It is passed to NoteChecklistDialog as is.
                    if(Long.parseLong(v_now_dtm) < Long.parseLong(v_notification_dtm)) {
                        v_alarm_yn = "N";
                    } else {
                        v_alarm_yn = "Y";
                    }

                    noteChecklistDialog = new NoteChecklistDialog(context, color1, v_alarm_yn, tdsChecklist.get_check_content(), new NoteChecklistDialog.NoteChecklistDialogListener() {
                        @Override
                        public void noteChecklistDialogEvent(int choice_no) {

                            // Edit builds an AlertDialog around a single EditText, filled with the
                            // text currently shown in the row.
                            if (choice_no == 1) { // 체크리스트 수정

                                final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                LinearLayout parent = new LinearLayout(context);
                                final EditText xml_checklist_content_edit = new EditText(context);
                                xml_checklist_content_edit.setMaxLines(4);
                                xml_checklist_content_edit.setFocusableInTouchMode(true);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                // LayoutParams margins are in pixels, so the visible gap varies
                                // with screen density.
                                lp.setMargins(40, 40, 40, 10);

                                parent.addView(xml_checklist_content_edit, lp);
                                builder.setView(parent);

                                xml_checklist_content_edit.requestFocus();

                                // Focus is requested here and again inside showKeyboard2's delayed
                                // task, so the keyboard appears once the dialog is on screen.
                                showKeyboard2(xml_checklist_content_edit);

                                xml_checklist_content_edit.setText(xml_checklist_content.getText().toString());
                                // Places the cursor after the existing text.
                                xml_checklist_content_edit.setSelection(xml_checklist_content_edit.length());

                                builder.setPositiveButton(context.getString(R.string.common_ok), new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        String v_checklist_content = xml_checklist_content_edit.getText().toString();

                                        // AlertDialog buttons dismiss the dialog after this
                                        // listener returns, so empty input closes the dialog
                                        // without changing anything.
                                        if(v_checklist_content.isEmpty()) {
                                            return;
                                        }

                                        DBHelper helper = new DBHelper(context);
                                        SQLiteDatabase db = helper.getWritableDatabase();

                                        // Saves the new text and its update time. The note summary
                                        // is rebuilt from the table afterwards, so this write must
                                        // come first.
                                        String query = "UPDATE TB_CHECK_LST " +
                                                "  SET CHECK_CONTENT = ? " +
                                                "    , UPD_DTM = ? " +
                                                "WHERE REG_SQNO = " + tdsChecklist.get_reg_sqno();
                                        db.execSQL(query, new String[] {v_checklist_content, Common.getCurrentDateTime()});

                                        // 체크리스트 내용 업데이트
                                        String v_checklist_content_All = getChecklistContent();

                                        // The note's content, completion flag, update time and use
                                        // time are all refreshed. Each time value comes from its
                                        // own Common.getCurrentDateTime() call.
                                        query = "UPDATE TB_NOTE_DTL " +
                                                "  SET NOTE_CONTENT = ? " +
                                                "    , CHLST_COMPLETE_YN = ? " +
                                                "    , UPD_DTM = ? " +
                                                "    , USE_DTM = ? " +
                                                "WHERE REG_SQNO = " + note_reg_sqno;

                                        db.execSQL(query, new String[] {v_checklist_content_All, checkAllYn, Common.getCurrentDateTime(), Common.getCurrentDateTime()});

                                        db.close();

                                        getCheckRate();

                                        // Unlike toggle and delete, edit updates only the
                                        // in-memory item and this row's text, with no full reload.
                                        // position is the value captured when the menu opened.
                                        arrayList.get(position).set_check_content(v_checklist_content);
                                        xml_checklist_content.setText(v_checklist_content);


                                        //입력이 완료후 다이얼로그 닫기
                                        dialog.dismiss();


                                    }
                                });

                                builder.setNegativeButton(context.getString(R.string.common_cancel), new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.setTitle(context.getString(R.string.note_checklist_edit_item));

                                builder.show();

                            } else if(choice_no == 2) { // 체크리스트 삭제

                                // Delete removes the row, rebuilds the note summary without it,
                                // refreshes the counters, then has the activity reload its views
                                // and lists.
                                DBHelper helper = new DBHelper(context);
                                SQLiteDatabase db = helper.getWritableDatabase();

                                String query = "DELETE FROM TB_CHECK_LST WHERE REG_SQNO = " + tdsChecklist.get_reg_sqno();

                                db.execSQL(query);

                                // 체크리스트 내용 업데이트
                                String v_checklist_content = getChecklistContent();

                                query = "UPDATE TB_NOTE_DTL " +
                                        "  SET NOTE_CONTENT = ? " +
                                        "    , CHLST_COMPLETE_YN = ? " +
                                        "    , UPD_DTM = ? " +
                                        "    , USE_DTM = ? " +
                                        "WHERE REG_SQNO = " + note_reg_sqno;

                                db.execSQL(query, new String[] {v_checklist_content, checkAllYn, Common.getCurrentDateTime(), Common.getCurrentDateTime()});

                                db.close();

                                getCheckRate();


                                ((NoteChecklistActivity)NoteChecklistActivity.mContext).initView();
                                ((NoteChecklistActivity)NoteChecklistActivity.mContext).setListviewData();
                                ((NoteChecklistActivity)NoteChecklistActivity.mContext).setCheckListviewData();


                            } else if(choice_no == 3) {

                                // On API 33 and above, without POST_NOTIFICATIONS granted,
                                // scheduling is handed to the activity and no picker opens.
                                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                    ((NoteChecklistActivity)NoteChecklistActivity.mContext).notification_click_event_NoteChecklistAdapter();
                                } else {

                                    DBHelper helper = new DBHelper(context);
                                    SQLiteDatabase db = helper.getWritableDatabase();

                                    // Reads the note title, using the first 20 characters of the
                                    // note content when the title is empty, together with this
                                    // item's text. Both values are captured by the time picker
                                    // callback below.
                                    String query = "SELECT CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
                                            "   , B.CHECK_CONTENT " +
                                            "FROM TB_NOTE_DTL A " +
                                            "   , TB_CHECK_LST B " +
                                            "WHERE A.REG_SQNO = B.NOTE_REG_SQNO " +
                                            " AND A.REG_SQNO = " + note_reg_sqno +
                                            " AND B.REG_SQNO = " + tdsChecklist.get_reg_sqno();

                                    Cursor cursor = db.rawQuery(query, null);

                                    cursor.moveToFirst();

                                    String v_note_title = cursor.getString(0);
                                    String v_checklist_content = cursor.getString(1);

                                    cursor.close();
                                    db.close();

                                    Calendar calendar = Calendar.getInstance();
                                    // The "010100" suffix only makes the date parseable. Only the
                                    // year, month and day are read from this calendar, to open the
                                    // picker on today.
                                    calendar.setTime(Common.getDateFromString2(Common.getCurrentDate() + "010100"));

                                    int year = calendar.get(Calendar.YEAR);
                                    int month = calendar.get(Calendar.MONTH);
                                    int date = calendar.get(Calendar.DAY_OF_MONTH);

                                    DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int vyear, int vmonth, int vdate) {

                                            // DatePicker months start at 0, so one is added and
                                            // the month and day are zero-padded. For example,
                                            // month index 0 and day 5 give "0105" after the year.
                                            choiceDate = Integer.toString(vyear) + String.format("%02d", vmonth+1) + String.format("%02d", vdate);

                                            Calendar calendar = Calendar.getInstance();
                                            // Opens the time picker at the current hour and
                                            // minute. The false argument below selects 12-hour
                                            // display.
                                            calendar.setTime(Common.getDateFromString2(Common.getCurrentDate() + Common.getCurrentTime2() + "00"));

                                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                            int minute = calendar.get(Calendar.MINUTE);

                                            TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                                                @Override
                                                public void onTimeSet(TimePicker timePicker, int vhour, int vminute) {
                                                    // Zero-padded hour and minute, for example 9 and 5
                                                    // give "0905".
                                                    choiceTime = String.format("%02d", vhour) + String.format("%02d", vminute);

                                                    // Times earlier than now are refused with a toast
                                                    // and nothing is scheduled or stored. A time equal
                                                    // to the current second passes, because the
                                                    // comparison is strict.
                                                    if(Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDate + choiceTime + "00")) {
                                                        showToast(context.getString(R.string.note_notification_register_future));
                                                        return;
                                                    }

                                                    // The request code is the item's reg_sqno plus
                                                    // 500000000, one per checklist item, so scheduling
                                                    // the same item again replaces its earlier alarm.
                                                    noteChecklistNotificationRegister(tdsChecklist.get_reg_sqno() + 500000000, note_reg_sqno, tdsChecklist.get_reg_sqno(), v_note_title, v_checklist_content);

                                                    DBHelper helper = new DBHelper(context);
                                                    SQLiteDatabase db = helper.getWritableDatabase();

                                                    // The chosen time is stored as a 14-digit string,
                                                    // the same format bind compares against the current
                                                    // time.
                                                    String query = "UPDATE TB_CHECK_LST " +
                                                            "  SET ALARM_DTM = ? " +
                                                            "WHERE REG_SQNO = " + tdsChecklist.get_reg_sqno() +
                                                            "   AND NOTE_REG_SQNO = " + note_reg_sqno;

                                                    db.execSQL(query, new String[] {choiceDate + choiceTime + "00"});

                                                    db.close();


                                                    // The row's icon and the in-memory item are updated
                                                    // directly, so the row reflects the new alarm
                                                    // without reloading the list.
                                                    xml_notification_icon_layout.setVisibility(View.VISIBLE);
                                                    xml_notification_icon.setColorFilter(Color.parseColor(color1));

                                                    tdsChecklist.set_alarm_dtm(choiceDate + choiceTime + "00");

                                                }
                                            }, hour, minute, false);

                                            dialog.show();

                                        }
                                    }, year, month, date);

                                    dialog.show();


                                }
                            } else if(choice_no == 4){ // 복사하기

                                // Copies the stored item text, not the possibly highlighted view
                                // text, as a plain-text clip with an empty label.
                                String v_checklist_content = tdsChecklist.get_check_content();

                                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setPrimaryClip(ClipData.newPlainText("", v_checklist_content));

                            }
                        }
                    });

                    noteChecklistDialog.show();

                }
            });
        }
    }

    /**
     * The footer holds no views that are bound. onBindViewHolder skips it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Appends one item with an empty search word and does not notify the adapter, so it becomes
     * visible only after a notify call or a new adapter.
     */
    public void addItem(final int v_reg_sqno, int v_note_reg_sqno, int v_sort_sq, final String v_check_content, final String v_check_yn, final String v_udp_dtm, final String v_alarm_dtm) {

        TdsChecklist item = new TdsChecklist();

        item.set_reg_sqno(v_reg_sqno);
        item.set_note_reg_sqno(v_note_reg_sqno);
        item.set_sort_sq(v_sort_sq);
        item.set_check_content(v_check_content);
        item.set_check_yn(v_check_yn);
        item.set_search_word("");
        item.set_udp_dtm(v_udp_dtm);
        item.set_alarm_dtm(v_alarm_dtm);

        this.arrayList.add(item);
    }

    /**
     * Joins all of the note's checklist texts in SORT_SQ order (newest UPD_DTM first among ties)
     * into one string, and sets checkAllYn along the way. Rows "milk", "eggs" and "tea" give "milk
     * · eggs · tea ", with a trailing space. With no rows it returns an empty string and leaves
     * checkAllYn as it was.
     */
    public String getChecklistContent() {

        DBHelper helper = new DBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // The second column is 1 for a checked row and 0 otherwise, so a running sum of it counts
        // checked rows.
        String query = "SELECT A.CHECK_CONTENT " +
                "    , CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END AS CHECK_CNT " +
                " FROM TB_CHECK_LST A " +
                "WHERE A.NOTE_REG_SQNO = " + note_reg_sqno + " ORDER BY A.SORT_SQ, A.UPD_DTM DESC";

        Cursor cursor =  db.rawQuery(query, null);

        String v_checklist_content = "";
        int checkAllCount = 0;
        int checkListRowCount = 0;

        while (cursor.moveToNext()) {

            String firstContent = "";

            // The separator goes only before the second and later entries.
            if(checkListRowCount != 0) {
                firstContent = "· ";
            }

            v_checklist_content = v_checklist_content + firstContent + cursor.getString(0) + " ";

            checkAllCount = checkAllCount + cursor.getInt(1);

            checkListRowCount = checkListRowCount + 1;

            // Recomputed on every row, so the value left after the loop covers all rows. For
            // example, 3 rows with 2 checked end at "N".
            if(checkAllCount == checkListRowCount) {
                checkAllYn = "Y";
            } else {
                checkAllYn = "N";
            }

        }

        cursor.close();
        db.close();

        return v_checklist_content;

    }

    /**
     * Counts the note's checked and total checklist rows and shows them as "checked/all" and a
     * rounded percent on mCallback. It also sets the check-all state, which is "Y" exactly when
     * every row is checked.
     */
    public void getCheckRate() {

        DBHelper helper = new DBHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();

        // SUM over zero rows is NULL, which Cursor.getInt reads as 0, so an empty checklist gives
        // 0 and 0.
        String query = "SELECT SUM(CASE WHEN A.CHECK_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT " +
                "    , COUNT(*) AS ALL_CNT " +
                " FROM TB_CHECK_LST A " +
                "WHERE A.NOTE_REG_SQNO = " + note_reg_sqno;

        Cursor cursor =  db.rawQuery(query, null);

        cursor.moveToFirst();

        int checkedCount = cursor.getInt(0);
        int allCount = cursor.getInt(1);

        cursor.close();
        db.close();

        String checkAll;

        // The zero check avoids dividing by zero and shows "0%" for an empty checklist.
        if(allCount == 0) {
            checkAll = "0%";
        } else {
            // "%.0f" rounds to a whole number. For example, 1 of 3 gives 33.33, shown as "33%",
            // and 2 of 3 gives 66.67, shown as "67%".
            double percent = ((double) checkedCount / allCount) * 100;
            checkAll = String.format("%.0f", percent) + "%";
        }

        mCallback.xml_basym_memo_cnt.setText(checkedCount + "/" + allCount);
        mCallback.xml_basym_memo_cnt_percent.setText("(" + checkAll + ")");

        // With no rows both counts are 0 and equal, so an empty checklist shows the checked state.
        if (checkedCount == allCount) {
            mCallback.xmlCheckAllYn = "Y";
            mCallback.xml_checkbox.setVisibility(View.GONE);
            mCallback.xml_checkbox_checked.setVisibility(View.VISIBLE);
        } else {
            mCallback.xmlCheckAllYn = "N";
            mCallback.xml_checkbox.setVisibility(View.VISIBLE);
            mCallback.xml_checkbox_checked.setVisibility(View.GONE);
        }



    }

    /**
     * Returns the item at a list index. The footer position is not a valid index here.
     */
    public TdsChecklist getItem(int position) {
        return arrayList.get(position);
    }



    /**
     * Uses the context captured in onCreateViewHolder.
     */
    private void showToast(final String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

    }

    // 키보드 숨기기
    public void hideKeyboard(View view) {
        // The window token comes from the given view, so it must be attached to a window for
        // hiding to take effect.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 키보드 표시
    public void showKeyboard(View view) {
        // Asks the input method to show the keyboard for this view right away.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    // 포커스를 준 뒤 잠시 후 키보드 표시
    public void showKeyboard2(final View view) {

        // Focus is requested now and again 100 ms later, because showSoftInput only works for a
        // view that has focus in a window already shown, such as a dialog just opened.
        view.requestFocus();

        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        }, 100);

    }


    // 키보드 토글 열기, 닫기
    // 즉, 키보드가 열려있으면, 실행시 키보드가 닫힌다.
    public void toggleKeyboardDialog(View view){
        // The view argument is not used. The keyboard's shown state flips for the whole input
        // method.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Adds a background colour span at each case-sensitive occurrence of textToHighlight. For
     * "abcab" and "ab", the search finds 0, then 3 when resuming from 1, then nothing from 4,
     * giving spans 0 to 2 and 3 to 5. Each search resumes one past the previous match start, so
     * overlapping matches are marked too.
     */
    public void setHighLightedText(TextView tv, String textToHighlight) {

        String tvt = tv.getText().toString();

        // A first lookup of -1 means no match. The loop condition then ends the loop at once, and
        // the text keeps no spans.
        int ofe = tvt.indexOf(textToHighlight, 0);

        Spannable wordToSpan = new SpannableString(tv.getText());

        for(int ofs=0; ofs < tvt.length() && ofe != -1; ofs = ofe + 1)
        {
            ofe = tvt.indexOf(textToHighlight, ofs);
            if(ofe == -1)
                break;
            else {
                // Each match adds its span to the same Spannable, and the view is reset with the
                // whole set, so after the last pass every match is highlighted.
                wordToSpan.setSpan(new BackgroundColorSpan(0xFFF1B55E), ofe, ofe + textToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(wordToSpan, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Returns the live backing list, not a copy. Edits made through it need a notify call to
     * appear on screen.
     */
    public ArrayList<TdsChecklist> getArrayList() {
        return arrayList;
    }

}
