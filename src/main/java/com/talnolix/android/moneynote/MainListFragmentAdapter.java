/*
 * Feeds a ListView with TdsIedt entries of two kinds, a per-date summary header and an individual
 * entry row, chosen by each entry's stored itemview_ds. Callers fill the backing list through
 * addItem in display order. getView reuses convertView when given one, or else inflates the layout
 * for that kind, then fills the header's sums and note marker or the row's time, amount, category
 * and content. Tapping the note marker opens MainCalendarDayActivityNote for that entry's date.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainListFragmentAdapter extends BaseAdapter {
	
	/**
	 * getItemViewType returns itemview_ds directly, so each stored value must be 0 or 1, within
	 * getViewTypeCount. Value 0 inflates listview1, and any other value inflates listview2.
	 */
	private static final int ITEM_VIEW_DATE_SUM = 0;
	private static final int ITEM_VIEW_DATE_ROW = 1;
	private ArrayList<TdsIedt> arrayList = new ArrayList<TdsIedt>();
	
	public MainListFragmentAdapter() {
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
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
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return arrayList.get(position).get_itemview_ds();
	}
	
	/**
	 * Appends one entry at the end of the list. This does not call notifyDataSetChanged, so a
	 * caller adding to an adapter that is already attached must call it.
	 */
	public void addItem(int itemview_ds, int reg_sqno, String iei_ds, String ocu_dt, String ocu_tm, double ocu_am, 
						int ctgr_sqno, String ctgr_nm, String ocu_ctnt, double dt_inc_sum, double dt_exp_sum,
						double dt_save_sum, String multi_choice_yn, int note_cnt) {
		TdsIedt tdsIedt = new TdsIedt();
		tdsIedt.set_itemview_ds(itemview_ds);
		tdsIedt.set_reg_sqno(reg_sqno);
		tdsIedt.set_iei_ds(iei_ds);
		tdsIedt.set_ocu_dt(ocu_dt);
		tdsIedt.set_ocu_tm(ocu_tm);
		tdsIedt.set_ocu_am(ocu_am);
		tdsIedt.set_ctgr_sqno(ctgr_sqno);
		tdsIedt.set_ctgr_nm(ctgr_nm);
		tdsIedt.set_ocu_ctnt(ocu_ctnt);
		tdsIedt.set_dt_inc_sum(dt_inc_sum);
		tdsIedt.set_dt_exp_sum(dt_exp_sum);
		tdsIedt.set_dt_save_sum(dt_save_sum);
		tdsIedt.set_multi_choice_yn(multi_choice_yn);
		tdsIedt.set_note_cnt(note_cnt);
		arrayList.add(tdsIedt);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		
		int itemview_ds = getItemViewType(position);
		
		final TdsIedt tdsIedt = arrayList.get(position);
		View v = convertView;
		
		// ListView only hands back a recycled view of the same view type, so a non-null
		// convertView already has the matching layout.
		if (v == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if (itemview_ds == ITEM_VIEW_DATE_SUM) {
				v = layoutInflater.inflate(R.layout.main_list_fragment_listview1, parent, false);
			} else {
				v = layoutInflater.inflate(R.layout.main_list_fragment_listview2, parent, false);
			}
		}
		
		//ListView에 표시할 acitivity xml화면의 Control을 읽어온다.
		TextView xml_ocu_dt = (TextView) v.findViewById(R.id.xml_ocu_dt);
		TextView xml_inc_sum = (TextView) v.findViewById(R.id.xml_inc_sum);
		TextView xml_exp_sum = (TextView) v.findViewById(R.id.xml_exp_sum);
		TextView xml_save_sum = (TextView) v.findViewById(R.id.xml_save_sum);
		LinearLayout xml_day_note_layout = (LinearLayout) v.findViewById(R.id.xml_day_note_layout);
		TextView xml_ocu_tm = (TextView) v.findViewById(R.id.xml_ocu_tm);
		TextView xml_ocu_am = (TextView) v.findViewById(R.id.xml_ocu_am);
		TextView xml_ctgr_nm = (TextView) v.findViewById(R.id.xml_ctgr_nm);
		TextView xml_ocu_ctnt = (TextView) v.findViewById(R.id.xml_ocu_ctnt);
		LinearLayout xml_ctgr_nm_layout = (LinearLayout) v.findViewById(R.id.xml_ctgr_nm_layout);
		LinearLayout xml_ocu_ctnt_layout = (LinearLayout) v.findViewById(R.id.xml_ocu_ctnt_layout);

		LinearLayout xml_first_layout  = (LinearLayout) v.findViewById(R.id.xml_first_layout);

		//xml에 값을 배정한다.
		if (itemview_ds == ITEM_VIEW_DATE_SUM) {
			// ocu_dt needs at least eight characters; the header shows characters 6–7, then the
			// weekday from Common.getDayOfWeek in parentheses.
			xml_ocu_dt.setText(tdsIedt.get_ocu_dt().substring(6, 8) + " (" + Common.getDayOfWeek(tdsIedt.get_ocu_dt()) + ")");
			xml_inc_sum.setText(Common.fromNumToCurrencyFormatStr(tdsIedt.get_dt_inc_sum()));
			xml_exp_sum.setText(Common.fromNumToCurrencyFormatStr(tdsIedt.get_dt_exp_sum()));
			xml_save_sum.setText(Common.fromNumToCurrencyFormatStr(tdsIedt.get_dt_save_sum()));

			// A zero sum is hidden. Both cases set visibility because a recycled header may have
			// hidden the field for an earlier date.
			if(tdsIedt.get_dt_inc_sum() == 0){
				xml_inc_sum.setVisibility(View.GONE);
			} else{
				xml_inc_sum.setVisibility(View.VISIBLE);
			}

			if(tdsIedt.get_dt_save_sum() == 0){
				xml_save_sum.setVisibility(View.GONE);
			} else{
				xml_save_sum.setVisibility(View.VISIBLE);
			}

			if(tdsIedt.get_dt_exp_sum() == 0){
				// INVISIBLE instead of GONE keeps the expense field's space when its sum is zero.
				xml_exp_sum.setVisibility(View.INVISIBLE);
			} else{
				xml_exp_sum.setVisibility(View.VISIBLE);
			}

			if (tdsIedt.get_note_cnt() < 1) {
				xml_day_note_layout.setVisibility(View.GONE);
			}
			else {
				xml_day_note_layout.setVisibility(View.VISIBLE);
			}

		} else {
			// 멀티선택 여부에 따라 배경 변경
			if (tdsIedt.get_multi_choice_yn().equals("N")) {
				// Both cases set the background, so a recycled row shows the highlight only when
				// multi_choice_yn is not "N".
				xml_first_layout.setBackgroundResource(R.drawable.state_pressed_listview4);
			} else {
				xml_first_layout.setBackgroundResource(R.drawable.multi_choice_color);
			}
			// The date and time strings are joined before Common.getTzdateHm formats them.
			xml_ocu_tm.setText(Common.getTzdateHm(tdsIedt.get_ocu_dt() + tdsIedt.get_ocu_tm()));
			xml_ocu_am.setText(Common.fromNumToCurrencyFormatStr(tdsIedt.get_ocu_am()));
			xml_ctgr_nm.setText(tdsIedt.get_ctgr_nm());
			xml_ocu_ctnt.setText(tdsIedt.get_ocu_ctnt());

			if(tdsIedt.get_ctgr_nm().equals("")){
				xml_ctgr_nm_layout.setVisibility(View.GONE);
			} else{
				xml_ctgr_nm_layout.setVisibility(View.VISIBLE);
			}

			if(tdsIedt.get_ocu_ctnt().equals("")){
				xml_ocu_ctnt_layout.setVisibility(View.GONE);
			} else{
				xml_ocu_ctnt_layout.setVisibility(View.VISIBLE);
				// Without a category, the content is the main line at 14sp in dark text; under a
				// category, it is 12sp in grey.
				if(tdsIedt.get_ctgr_nm().equals("")){
					xml_ocu_ctnt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					xml_ocu_ctnt.setTextColor(Color.parseColor("#2A2A2A"));
				} else{
					xml_ocu_ctnt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					xml_ocu_ctnt.setTextColor(Color.parseColor("#848484"));
				}

			}

			if(tdsIedt.get_ctgr_nm().equals("") == false && tdsIedt.get_ocu_ctnt().equals("") == false){
				// setPadding takes pixels: padding of 5 and 30 when both category and content
				// show, and 30 and 50 otherwise.
				xml_first_layout.setPadding(0,5,0,30);
			} else{
				xml_first_layout.setPadding(0,30,0,50);
			}

			if (tdsIedt.get_iei_ds().equals("I")) {
				xml_ocu_am.setTextColor(Color.parseColor("#4285F4"));
			} else if (tdsIedt.get_iei_ds().equals("E")) {
				xml_ocu_am.setTextColor(Color.parseColor("#EA4335"));
			} else if (tdsIedt.get_iei_ds().equals("S")) {
				xml_ocu_am.setTextColor(Color.parseColor("#04B404"));
			}
		}

		// A new listener is attached on every bind, so a recycled view opens the date of the entry
		// it currently shows. The cast needs an Activity context.
		xml_day_note_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent = new Intent(context, MainCalendarDayActivityNote.class);
				intent.putExtra("whereBasDt", tdsIedt.get_ocu_dt());
				((Activity) context).startActivity(intent);
			}
		});
		
		return v;
	}
	
	/**
	 * This returns the backing list itself, so changes made through it change what the adapter
	 * shows.
	 */
	public ArrayList<TdsIedt> getArrayList() {
		return arrayList;
	}
}
