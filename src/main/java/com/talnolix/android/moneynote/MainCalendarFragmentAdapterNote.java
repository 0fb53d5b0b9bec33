/*
 * Binds TdsDayNote entries to a month grid of seven-column cells, using the same cell-size,
 * weekday, out-of-month and today rules as MainCalendarFragmentAdapter. Each getView inflates a
 * new cell and shows the day number, up to three colored note lines, memo, checklist and diary
 * counts, a reminder icon and a money marker. The three note TextViews are instance fields shared
 * with setMemoColor1 to setMemoColor3, so each setter must run in the same getView, right after
 * its field is assigned. Tapping the money marker opens MainCalendarDayActivity for that day.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainCalendarFragmentAdapterNote extends BaseAdapter {

	Context context;
	int xml_layout_resourceId;
	ArrayList<TdsDayNote> arrayList;
	LayoutInflater layoutInflater;
	GridView xml_gridview;
	int grid_height;
	String color1;
	int startDow;
	/**
	 * These point to the note views of the most recently bound cell; each getView overwrites them.
	 */
	TextView xml_note_content1, xml_note_content2, xml_note_content3;

	/**
	 * Unlike MainCalendarFragmentAdapter, color1 comes before the GridView in this parameter list.
	 */
	public MainCalendarFragmentAdapterNote(Context context, int xml_layout_resourceId,	ArrayList<TdsDayNote> arrayList, String p_color1, GridView p_xml_gridview, int p_startDow) {
		this.context = context;
		this.xml_layout_resourceId = xml_layout_resourceId;
		this.arrayList = arrayList;
		color1 = p_color1;
		xml_gridview = p_xml_gridview;
		startDow = p_startDow;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		final TdsDayNote tdsDayNote = arrayList.get(position);
		View v = layoutInflater.inflate(xml_layout_resourceId, null);

		int day_of_week;
		// Each row gets one sixth of the grid's current height. Every column gets widthPixels / 7,
		// and the last also gets the remainder, so a 1080-pixel screen gives 154 and 156.
		grid_height = xml_gridview.getHeight() / 6;

		if(position % 7 == 6){
			v.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP() + getRestCellWidthDP(), grid_height));
		} else{
			v.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP(), grid_height));
		}

		RelativeLayout xml_day_background = (RelativeLayout) v.findViewById(R.id.xml_day_background);
		LinearLayout xml_day_layout = (LinearLayout) v.findViewById(R.id.xml_day_layout);
		TextView xml_day = (TextView) v.findViewById(R.id.xml_day_cell);
		// These are stored in fields rather than locals so the setMemoColor methods called below
		// can reach them.
		xml_note_content1 = (TextView) v.findViewById(R.id.xml_note_content1);
		xml_note_content2 = (TextView) v.findViewById(R.id.xml_note_content2);
		xml_note_content3 = (TextView) v.findViewById(R.id.xml_note_content3);
		
		TextView xml_memo_cnt = (TextView) v.findViewById(R.id.xml_memo_cnt);
		TextView xml_checklist_cnt = (TextView) v.findViewById(R.id.xml_checklist_cnt);
		TextView xml_diary_cnt = (TextView) v.findViewById(R.id.xml_diary_cnt);
		LinearLayout xml_day_money_layout = (LinearLayout) v.findViewById(R.id.xml_day_money_layout);
		ImageView xml_img_reminder = (ImageView) v.findViewById(R.id.xml_img_reminder);

		if (tdsDayNote != null) {
			// 그리드 아이템에 일자 세팅
			xml_day.setText(tdsDayNote.get_day());

			//--------------------------------------------- 데이터 표시 시작 ---------------------------------------------//
			if (tdsDayNote.get_money_yn().equals("Y")) {
				// This is only ever set to VISIBLE. A day without money keeps the layout's initial
				// visibility, which works because every cell is freshly inflated.
				xml_day_money_layout.setVisibility(View.VISIBLE);
			}
			
			if (tdsDayNote.get_reminder_cnt() > 0) {
				// The icon appears only for a positive reminder count; zero or a negative count
				// removes it.
				xml_img_reminder.setVisibility(View.VISIBLE);
			} else{
				xml_img_reminder.setVisibility(View.GONE);
			}
			
			// The note getters must not return null, since isEmpty is called on them. An empty
			// line is set GONE so it takes no space, and a line with text gets the background for
			// its color code.
			if(tdsDayNote.get_note_content1().isEmpty()){
				xml_note_content1.setVisibility(View.GONE);
			} else{
				xml_note_content1.setText(tdsDayNote.get_note_content1());
				setMemoColor1(tdsDayNote.get_note_content1_color());
			}

			if(tdsDayNote.get_note_content2().isEmpty()){
				xml_note_content2.setVisibility(View.GONE);
			} else{
				xml_note_content2.setText(tdsDayNote.get_note_content2());
				setMemoColor2(tdsDayNote.get_note_content2_color());
			}

			if(tdsDayNote.get_note_content3().isEmpty()){
				xml_note_content3.setVisibility(View.GONE);
			} else{
				xml_note_content3.setText(tdsDayNote.get_note_content3());
				setMemoColor3(tdsDayNote.get_note_content3_color());
			}
			
			//메모가 없을 시 갯수를 보여주지 않음.
			if(tdsDayNote.get_memo_cnt() == 0){
				// A zero count is removed with GONE; any other count is shown as its decimal text,
				// so 3 shows as "3".
				xml_memo_cnt.setVisibility(View.GONE);
			} else{
				xml_memo_cnt.setText(Integer.toString(tdsDayNote.get_memo_cnt()));
			}
			
			if(tdsDayNote.get_checklist_cnt() == 0){
				xml_checklist_cnt.setVisibility(View.GONE);
			} else{
				xml_checklist_cnt.setText(Integer.toString(tdsDayNote.get_checklist_cnt()));
			}
			
			if(tdsDayNote.get_diary_cnt() == 0){
				xml_diary_cnt.setVisibility(View.GONE);
			} else{
				xml_diary_cnt.setText(Integer.toString(tdsDayNote.get_diary_cnt()));
			}
			//--------------------------------------------- 데이터 표시 종료 ---------------------------------------------//
			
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
			if (tdsDayNote.get_in_month() == true) {
				// This uses the same column mapping as the money calendar. Remainder 0 is red and
				// 6 is blue: with startDow 2, position 5 is blue and 6 is red, and the fallback 1
				// for other startDow values matches neither.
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
			String work_day1 = tdsDayNote.get_year_month();
			// get_day must parse as an integer; "7" becomes "07" and is compared with characters
			// 6–7 of Common.getCurrentDate(), after the first six are compared with
			// get_year_month.
			String work_day2 = String.format("%02d", Integer.parseInt(tdsDayNote.get_day()));

			if( work_day1.equals(Common.getCurrentDate().substring(0, 6)) && work_day2.equals(Common.getCurrentDate().substring(6, 8)) ){
				// This comes after the weekday coloring, so today's white text replaces it.
				xml_day.setTextColor(Color.parseColor("#FFFFFF"));
				xml_day_layout.setBackgroundColor(Color.parseColor(color1));
			}
		}
		
		// 리스너 --------------------------------------------------------------------------------------
		xml_day_money_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent = new Intent(context,MainCalendarDayActivity.class);
				// This screen receives the day under the key ocu_dt, not whereBasDt. The cast
				// below needs the constructor's context to be an Activity.
				intent.putExtra("ocu_dt", tdsDayNote.get_ocu_dt());
				((Activity) context).startActivity(intent);
			}
		});
		// 리스너 --------------------------------------------------------------------------------------
		
		return v;
	}

	/**
	 * Maps codes "1" to "9" onto Common.memoColor1 to memoColor9 as the background of whichever
	 * view xml_note_content1 currently holds. Any other code leaves the background unchanged, and
	 * a null code throws NullPointerException.
	 */
	public void setMemoColor1 (String color_cd) {
		if(color_cd.equals("1")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor1));
		} else if(color_cd.equals("2")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor2));
		} else if(color_cd.equals("3")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor3));
		} else if(color_cd.equals("4")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor4));
		} else if(color_cd.equals("5")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor5));
		} else if(color_cd.equals("6")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor6));
		} else if(color_cd.equals("7")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor7));
		} else if(color_cd.equals("8")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor8));
		} else if(color_cd.equals("9")){
			xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor9));
		} 
	}
	
	/**
	 * This is the same code-to-color mapping, applied to xml_note_content2, so it too must run
	 * after getView assigns that field.
	 */
	public void setMemoColor2 (String color_cd) {
		if(color_cd.equals("1")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor1));
		} else if(color_cd.equals("2")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor2));
		} else if(color_cd.equals("3")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor3));
		} else if(color_cd.equals("4")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor4));
		} else if(color_cd.equals("5")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor5));
		} else if(color_cd.equals("6")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor6));
		} else if(color_cd.equals("7")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor7));
		} else if(color_cd.equals("8")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor8));
		} else if(color_cd.equals("9")){
			xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor9));
		} 
	}
	
	/**
	 * This is the same mapping again, applied to xml_note_content3.
	 */
	public void setMemoColor3 (String color_cd) {
		if(color_cd.equals("1")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor1));
		} else if(color_cd.equals("2")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor2));
		} else if(color_cd.equals("3")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor3));
		} else if(color_cd.equals("4")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor4));
		} else if(color_cd.equals("5")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor5));
		} else if(color_cd.equals("6")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor6));
		} else if(color_cd.equals("7")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor7));
		} else if(color_cd.equals("8")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor8));
		} else if(color_cd.equals("9")){
			xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor9));
		} 
	}

	private int getCellWidthDP(){
		// This is in pixels: widthPixels divided by seven and truncated.
		int cellWidth = context.getResources().getDisplayMetrics().widthPixels / 7;
		return cellWidth;
	}

	private int getRestCellWidthDP(){
		// The remainder of widthPixels divided by seven, 0 to 6 pixels, goes only to the last
		// column.
		int cellWidth = context.getResources().getDisplayMetrics().widthPixels % 7;
		return cellWidth;
	}
}
