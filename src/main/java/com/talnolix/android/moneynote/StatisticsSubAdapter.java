/*
 * Holds one TdsCommon per statistics row and binds it to statistics_sub_listview;
 * StatisticsSubActivity fills it through addItem and then sets it on the ListView. addItem stores
 * the mode in str01, the group key in str02 and the four sums in double_num02 to double_num05.
 * getView reads these back and formats the key according to the mode.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StatisticsSubAdapter extends BaseAdapter {
	
	
	private ArrayList<TdsCommon> arrayList = new ArrayList<TdsCommon>();
	
	
	public StatisticsSubAdapter() {
		
		
		
	}

	public int getCount() {
		
		return arrayList.size();
		
	}

	public Object getItem(int pos) {
		
		return arrayList.get(pos);

	}

	/**
	 * The row id is simply the position.
	 */
	public long getItemId(int pos) {
		
		return pos;
		
	}
	
	
	public void addItem(String term_ds, String ocu_dt, double inc_sum, double exp_sum, double save_sum, double iei_sum) {
		
		TdsCommon addObj = new TdsCommon();
		
		addObj.set_str01(term_ds);
		addObj.set_str02(ocu_dt);
		addObj.set_double_num02(inc_sum);
		addObj.set_double_num03(exp_sum);
		addObj.set_double_num04(save_sum);
		addObj.set_double_num05(iei_sum);
		
		arrayList.add(addObj);
		
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Context context = parent.getContext();
		TdsCommon curObj = arrayList.get(position);
		
		// The country of the current configuration locale, used only for the Month date format.
		String get_defaultlocale = context.getResources().getConfiguration().locale.getCountry();
		// Recycled rows are reused; a view is inflated only when convertView is null.
		if(convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.statistics_sub_listview, parent, false);
			
		}
		
		TextView xml_ocu_dt = (TextView) convertView.findViewById(R.id.xml_ocu_dt);
		TextView xml_inc_sum = (TextView) convertView.findViewById(R.id.xml_inc_sum);
		TextView xml_exp_sum = (TextView) convertView.findViewById(R.id.xml_exp_sum);
		TextView xml_save_sum = (TextView) convertView.findViewById(R.id.xml_save_sum);
		TextView xml_total_sum = (TextView) convertView.findViewById(R.id.xml_total_sum);
		
		// How the key is shaped depends on the stored mode. A year gets "0101" appended, a
		// year-month is passed as is, and a full OCU_DT gets "010101" appended before the Common
		// date helpers.
		if(curObj.get_str01().equals("All")) {
		
			xml_ocu_dt.setText(Common.getTzdateYy(curObj.get_str02() + "0101"));
			
		}
		else if(curObj.get_str01().equals("Year")) {
		
			xml_ocu_dt.setText(Common.getTzdateYm(curObj.get_str02()));
			
		}
		else if(curObj.get_str01().equals("Month")) {

			// KR and JP pass 4 to getTzdateYmd; every other country passes 3.
			if(get_defaultlocale.equals("KR") || get_defaultlocale.equals("JP")) { // 한국, 일본의 경우는 통계의 날짜 정보(월별)를 구조가 달라 따로 처리

				xml_ocu_dt.setText(Common.getTzdateYmd(curObj.get_str02() + "010101", 4));

			}
			else {

				xml_ocu_dt.setText(Common.getTzdateYmd(curObj.get_str02() + "010101", 3));

			}

		}
		
		xml_inc_sum.setText(Common.fromNumToCurrencyFormatStr(curObj.get_double_num02()));
		xml_exp_sum.setText(Common.fromNumToCurrencyFormatStr(curObj.get_double_num03()));
		xml_save_sum.setText(Common.fromNumToCurrencyFormatStr(curObj.get_double_num04()));
		xml_total_sum.setText(Common.fromNumToCurrencyFormatStr(curObj.get_double_num05()));

		return convertView;
		
	}
	
	
	/**
	 * Returns the live list, not a copy, so changes made through it show on the next redraw.
	 */
	public ArrayList<TdsCommon> getArrayList() {
		
		return arrayList;
		
	}
	
	
}
