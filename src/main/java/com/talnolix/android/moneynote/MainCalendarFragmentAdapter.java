/*
 * Binds a list of TdsDay values to a month grid of seven-column rows, one cell per entry. Each
 * getView inflates a new cell and sizes it from the screen width and the GridView's current
 * height. It then shows the day number and any non-zero income, expense and savings sums, colors
 * the day by its column and by whether it is in the month, and highlights today with color1.
 * Tapping a cell's memo mark opens MainCalendarDayActivityNote for that day.
 */
package com.talnolix.android.moneynote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainCalendarFragmentAdapter extends BaseAdapter {

	Context context;
	int resourceId;
	ArrayList<TdsDay> arrayList;
	LayoutInflater layoutInflater;
	GridView xml_gridview;
	/**
	 * Reassigned on every getView as the grid's current height divided by six, so six rows fill
	 * the grid.
	 */
	int grid_height;
	String color1;
	/**
	 * Only 1, 2 and 7 shift the weekday coloring; any other value colors every in-month day with
	 * the plain weekday color.
	 */
	int startDow;
	
	
	public MainCalendarFragmentAdapter(Context context, int resourceId,	ArrayList<TdsDay> arrayList, GridView p_xml_gridview, String p_color1, int p_startDow) {
		this.context = context;
		this.resourceId = resourceId;
		this.arrayList = arrayList;
		xml_gridview = p_xml_gridview;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		color1 = p_color1;
		startDow = p_startDow;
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
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TdsDay tdsDay = arrayList.get(position);
		// convertView is not reused, so every cell starts from the layout's initial visibility,
		// text and background.
		View v = layoutInflater.inflate(resourceId, null);

		int day_of_week;
		grid_height = xml_gridview.getHeight() / 6;
		
		// The seventh column absorbs the pixels lost to integer division: at 1080 pixels wide,
		// cells are 154 and the last is 156, so the row spans all 1080.
		if(position % 7 == 6){
			v.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP() + getRestCellWidthDP(), grid_height));
		} else{
			v.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP(), grid_height));
		}
		
		LinearLayout xml_day_background = (LinearLayout) v.findViewById(R.id.xml_day_background);
		LinearLayout xml_day_layout = (LinearLayout) v.findViewById(R.id.xml_day_layout);
		TextView xml_day = (TextView) v.findViewById(R.id.xml_day_cell);
		ImageView xml_img_note = (ImageView) v.findViewById(R.id.xml_img_note);
		TextView xml_inc_sum = (TextView) v.findViewById(R.id.xml_cell_inc_sum);
		TextView xml_exp_sum = (TextView) v.findViewById(R.id.xml_cell_exp_sum);
		TextView xml_move_sum = (TextView) v.findViewById(R.id.xml_cell_move_sum);
		LinearLayout xml_day_mark_layout = (LinearLayout) v.findViewById(R.id.xml_day_note_layout);

		 if (tdsDay != null) {
			// 그리드 아이템에 일자 세팅
			 xml_day.setText(tdsDay.getDay());
					 
			 if (tdsDay.get_memo_yn().equals("Y")) {
				 //메모(이미지 메모) 있는 경우 이미지 표시
				 xml_day_mark_layout.setVisibility(View.VISIBLE);
			 }
			 
			 String inc_sum = "";
			 String exp_sum = "";
			 String move_sum = "";
			 
			 // A zero sum becomes an empty string instead of a formatted zero, so days without
			 // entries stay blank.
			 if(tdsDay.get_dt_inc_sum() == 0){
				 inc_sum = "";
			 } else{
				 inc_sum = Common.fromNumToFormatStr(tdsDay.get_dt_inc_sum());
			 }
			 
			 if(tdsDay.get_dt_exp_sum()  ==  0){
				 exp_sum = "";
			 } else{
				 exp_sum = Common.fromNumToFormatStr(tdsDay.get_dt_exp_sum());
			 }
			 
			 if(tdsDay.get_dt_save_sum()  ==  0){
				 move_sum = "";
			 } else{
				 move_sum = Common.fromNumToFormatStr(tdsDay.get_dt_save_sum());
			 }
			
			 xml_inc_sum.setText(inc_sum);
			 xml_exp_sum.setText(exp_sum);
			 xml_move_sum.setText(move_sum);
			 
			// 요일세팅
			 if(startDow == 1){
				day_of_week = position + 0;
			 } else if(startDow == 2){
				 day_of_week = position + 1;
			 } else if(startDow == 7){
				 day_of_week = position + 6;
			 } else{
				 day_of_week = 1;
			 }

			// empty데이와 기본날(Default day) 색 다르게 표시
			if (tdsDay.get_in_month() == true) {
				// day_of_week % 7 picks the color: remainder 0 is red and 6 is blue. With startDow
				// 1 these are positions 0 and 6, with 2 positions 6 and 5, and with 7 positions 1
				// and 0. The fallback value 1 matches neither.
				if (day_of_week % 7 == 0) {
					 xml_day.setTextColor(Color.parseColor("#EA4335"));
				 } else if (day_of_week % 7 == 6) {
					 xml_day.setTextColor(Color.parseColor("#4285F4"));
				 } else {
					 xml_day.setTextColor(Color.parseColor("#2A2A2A"));
				 }
				xml_day_background.setBackgroundResource(R.drawable.border_gridview1);
			} else {
				xml_day.setTextColor(Color.parseColor("#FAFAFA"));
				xml_day_background.setBackgroundResource(R.drawable.border_gridview2);
			}
			
			//오늘 날짜 표시
			String work_day1 = tdsDay.get_year_month();
			// getDay must parse as an integer, or parseInt throws; padding turns "5" into "05" to
			// match characters 6–7 of Common.getCurrentDate().
			String work_day2 = String.format("%02d", Integer.parseInt(tdsDay.getDay()));
			
			if( work_day1.equals(Common.getCurrentDate().substring(0, 6)) && work_day2.equals(Common.getCurrentDate().substring(6, 8)) ){
				 // This runs after the weekday coloring, so today's white text replaces it.
				 xml_day.setTextColor(Color.parseColor("#FFFFFF"));
				 xml_day_layout.setBackgroundColor(Color.parseColor(color1));
			}
		}
		 
		xml_day_mark_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent = new Intent(context,MainCalendarDayActivityNote.class);
				// The day is passed under the key whereBasDt, and the cast below requires the
				// constructor's context to be an Activity.
				intent.putExtra("whereBasDt", tdsDay.get_ocu_dt());
				((Activity) context).startActivity(intent);
			}
		});
		return v;
	}
	
	private int getCellWidthDP(){
		  // This is in pixels: widthPixels divided by seven and truncated.
		  int cellWidth = context.getResources().getDisplayMetrics().widthPixels / 7;
		  return cellWidth;
	}
	
	private int getRestCellWidthDP(){
		  // The leftover 0 to 6 pixels are added only to the last column.
		  int cellWidth = context.getResources().getDisplayMetrics().widthPixels % 7;
		  return cellWidth;
	}
}
