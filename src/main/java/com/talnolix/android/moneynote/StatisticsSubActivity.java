/*
 * Shows a drill-down list of amounts summed from TB_INC_EXP_DTL. Rows are grouped by year in "All"
 * mode, by year-month in "Year" mode and by whole OCU_DT in "Month" mode. termDs and whereBasTerm
 * are the shared state: the header dialog, the left and right buttons, a row tap and the toolbar
 * up item all change them, then call setBasTerm to relabel the header and setListviewData to
 * re-query. A row tap goes down one level and the up item goes back up one; a row tap in Month
 * mode opens MainCalendarDayActivity instead. onCreate reads the start mode from the intent,
 * applies the colors stored in TB_SET_BSC and adds an adaptive banner at the bottom.
 */
package com.talnolix.android.moneynote;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class StatisticsSubActivity extends AppCompatActivity {

	Toolbar toolbar;
	Menu toolbarRightMenu;
	TextView xml_basym, xml_no_data, xml_cnt_sum_lbl, xml_inc_sum_lbl, xml_exp_sum_lbl, xml_save_sum_lbl;
	LinearLayout xml_sum_layout, xml_basym_leftbtn_layout, xml_basym_rightbtn_layout;
	ListView xml_listview;
	StatisticsSubAdapter adapter;
	CommonYmDialog commonYmDialog;

	RelativeLayout xml_relative_layout;
	private AdView adView;

	/**
	 * Set to "Y" once the footer view has been added, so setListviewData adds it at most once for
	 * the life of the activity.
	 */
	String listviewFooterYN = "N";
	View common_listview_footer;

	/**
	 * termDs is "All", "Year" or "Month"; whereBasTerm is its key, "All" or a leading part of
	 * OCU_DT, and setListviewData binds it as a LIKE prefix.
	 */
	String termDs, whereBasTerm;
	/**
	 * Filled by setTheme from TB_SET_BSC: color1 colors the toolbar and color2 the status bar.
	 */
	String color1, color2;
	/**
	 * Saved on a row tap and restored after each level change and in onResume.
	 */
	int listviewPosition = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_sub_activity);

		xml_basym = (TextView) findViewById(R.id.xml_basym);
		xml_no_data = (TextView) findViewById(R.id.xml_no_data);
		xml_sum_layout = (LinearLayout) findViewById(R.id.xml_sum_layout);
		xml_cnt_sum_lbl = (TextView) findViewById(R.id.xml_cnt_sum_lbl);
		xml_inc_sum_lbl = (TextView) findViewById(R.id.xml_inc_sum_lbl);
		xml_exp_sum_lbl = (TextView) findViewById(R.id.xml_exp_sum_lbl);
		xml_save_sum_lbl = (TextView) findViewById(R.id.xml_save_sum_lbl);
		xml_listview = (ListView) findViewById(R.id.xml_listview);
		xml_relative_layout = (RelativeLayout) findViewById(R.id.xml_relative_layout);
		xml_basym_leftbtn_layout = (LinearLayout) findViewById(R.id.xml_basym_leftbtn_layout);
		xml_basym_rightbtn_layout = (LinearLayout) findViewById(R.id.xml_basym_rightbtn_layout);
		
		/* 액션바 시작 */
		toolbar = (Toolbar) findViewById(R.id.app_toolbar);
		toolbar.setTitle("");
		toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);//업버튼이미지
		/* 액션바 끝 */

		// 테마 설정 시작
		setTheme();

		Intent intent = getIntent();
		// termDs must be non-null and one of the three modes, because every handler calls equals
		// on it.
		termDs = intent.getStringExtra("term_ds");
		whereBasTerm = intent.getStringExtra("bas_term");
				
		setBasTerm();
		
		// Create an ad.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

		// Add the AdView to the view hierarchy.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		adView.setLayoutParams(lp);

		// The banner is attached at the bottom of the relative layout before loadBanner sets its
		// size and starts the request.
		xml_relative_layout.addView(adView);
		loadBanner();

		xml_basym.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Only Month mode opens the year-month picker. It starts at the year in the first
				// four characters of whereBasTerm, and its callback replaces whereBasTerm with the
				// chosen value before relabeling and reloading.
				if(termDs.equals("Month")) {

					commonYmDialog = new CommonYmDialog(StatisticsSubActivity.this, whereBasTerm.substring(0, 4), new CommonYmDialog.BasymDialogListener() {

						public void basymDialogEvent(String arg) {

							whereBasTerm = arg;
							setBasTerm();
							setListviewData();

						}
					});

					commonYmDialog.show();

				}
				
			}

		});
		
		xml_basym_leftbtn_layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// The left button passes "1" and the right button "2" to Common's year or month
				// shift helper. In All mode neither button does anything, and the up action hides
				// both when it reaches All.
				if(termDs.equals("Year")) {

					whereBasTerm = Common.getBfAfYear(whereBasTerm, "1");
					setBasTerm();
					setListviewData();

				}
				else if(termDs.equals("Month")) {

					whereBasTerm = Common.getBfAfMonth(whereBasTerm, "1");
					setBasTerm();
					setListviewData();

				}

			}

		});

		xml_basym_rightbtn_layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				if(termDs.equals("Year")) {

					whereBasTerm = Common.getBfAfYear(whereBasTerm, "2");
					setBasTerm();
					setListviewData();

				}
				else if(termDs.equals("Month")) {

					whereBasTerm = Common.getBfAfMonth(whereBasTerm, "2");
					setBasTerm();
					setListviewData();

				}

			}

		});
		
		xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v, int position, long id) {

				// Saves the first visible row, plus one when it is not the top, so the reload
				// below can restore the scroll; for example, first visible 5 is stored as 6.
				listviewPosition = xml_listview.getFirstVisiblePosition();
				if(listviewPosition != 0) {

					listviewPosition += 1;

				}

				TdsCommon data = (TdsCommon) parent.getItemAtPosition(position);

				// A tap on the footer row yields null, because addFooterView(view) registers no
				// data, and is ignored.
				if(data == null) {
					return;
				}
				else {

					// Any move down a level shows the shift buttons and the up item again, undoing
					// what the up action does at All level.
					xml_basym_leftbtn_layout.setVisibility(View.VISIBLE);
					xml_basym_rightbtn_layout.setVisibility(View.VISIBLE);
					xml_basym.setPadding(0, 0, 0, 0);

					toolbarRightMenu.getItem(0).setVisible(true);// 상위 단계 버튼 표시

					// All goes to Year using the tapped row's four-character year; Year goes to
					// Month using its six-character prefix, for example "2024" and then "202403".
					if(termDs.equals("All")) {
		            	
						termDs = "Year";
						whereBasTerm = data.get_str02();
		            	
						setBasTerm();
						setListviewData();

						xml_listview.setSelection(listviewPosition); // 스크롤 위치 유지

					}
					else if(termDs.equals("Year")) {
		            	
						termDs = "Month";
						whereBasTerm = data.get_str02();

						setBasTerm();
						setListviewData();

						xml_listview.setSelection(listviewPosition); // 스크롤 위치 유지

					}
					else if(termDs.equals("Month")) {
		            	
						// In Month mode a row stands for one OCU_DT value, which is passed on as
						// ocu_dt with itemview_ds 1.
						Intent intent = new Intent(StatisticsSubActivity.this, MainCalendarDayActivity.class);
						intent.putExtra("itemview_ds", 1);
						intent.putExtra("ocu_dt", data.get_str02());
						startActivity(intent);

					}
				}

			}

		});

	}


	@Override
	protected void onResume() {

		super.onResume();
		// Re-queries on every resume, so the list matches the database after returning from
		// another screen.
		setListviewData();
		
		xml_listview.setSelection(listviewPosition);

	}


	public void onBackPressed() {

		super.onBackPressed();

	}

	
	public void setBasTerm() {
		
		if(termDs.equals("All")) {

			xml_basym.setText(getString(R.string.ab_all));

		}
		else if(termDs.equals("Year")) {

			// The year gets "0101" appended before it goes to Common.getTzdateYy, for example
			// "2024" becomes "20240101".
			xml_basym.setText(Common.getTzdateYy(whereBasTerm + "0101"));

		}
		else if(termDs.equals("Month")) {

			xml_basym.setText(Common.getTzdateYm(whereBasTerm));

		}

	}
	
	
	public void setListviewData() {

		// 목록 금액데이터 CURRENCY, DEC_SEP 데이터 가져오기
		Common.getCurrency(this);
		Common.getDecimalSeparator(this);
		
		/* 2. Database Open + SELECT */
		DBHelper mDbHelper = new DBHelper(this);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		/* 2.1 query 작업 */
		adapter = new StatisticsSubAdapter();
		
		// All three queries return the same five columns, read below by index 0 to 4: the group
		// key, the OCU_AM sums for IEI_DS 'I', 'E' and 'S', and the 'I' sum minus the 'E' and 'S'
		// sums.
		String query = "";

		if(termDs.equals("All")) {

			// Here the WHERE clause compares the literal 'All%' with the bound value, so rows come
			// back only when whereBasTerm is "All", and then every date is included.
			query = "SELECT SUBSTR(A.OCU_DT,1,4) " //0
			      + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM " //1
			      + "     , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM " //2
			      + "     , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM " //3
			      + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS IEI_SUM " //4
			      + "  FROM TB_INC_EXP_DTL A "
			      + " WHERE 'All%' = ? "
			      + " GROUP BY SUBSTR(A.OCU_DT,1,4) "
			      + " ORDER BY 1 DESC";

		}
		else if(termDs.equals("Year")) {

			// Groups by the first six characters of OCU_DT within the year prefix; for example,
			// whereBasTerm "2024" binds "2024%".
			query = "SELECT SUBSTR(A.OCU_DT,1,6) " //0
			      + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM " //1
			      + "     , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM " //2
			      + "     , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM " //3
			      + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS IEI_SUM " //4
			      + "  FROM TB_INC_EXP_DTL A "
			      + " WHERE A.OCU_DT LIKE ? "
			      + " GROUP BY SUBSTR(A.OCU_DT,1,6) "
			      + " ORDER BY 1 DESC";

		}
		else if(termDs.equals("Month")) {

			// Groups by the whole OCU_DT value within the year-month prefix, for example
			// "202403%".
			query = "SELECT A.OCU_DT " //0
			      + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) AS INC_SUM " //1
			      + "     , SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) AS EXP_SUM " //2
			      + "     , SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS SAVE_SUM " //3
			      + "     , SUM(CASE WHEN IEI_DS = 'I' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'E' THEN OCU_AM ELSE 0 END) - SUM(CASE WHEN IEI_DS = 'S' THEN OCU_AM ELSE 0 END) AS IEI_SUM " //4
			      + "  FROM TB_INC_EXP_DTL A "
			      + " WHERE A.OCU_DT LIKE ? "
			      + " GROUP BY A.OCU_DT "
			      + " ORDER BY 1 DESC";

		}
		
		// whereBasTerm plus "%" is the only bound value in every mode.
		Cursor cursor = db.rawQuery(query, new String[] {whereBasTerm+"%"});
		
		while(cursor.moveToNext()) {
			
			String ocu_dt = cursor.getString(0);
			double inc_sum = cursor.getDouble(1);
			double exp_sum = cursor.getDouble(2);
			double save_sum = cursor.getDouble(3);
			double iei_sum = cursor.getDouble(4);
			
			adapter.addItem(termDs, ocu_dt, inc_sum, exp_sum, save_sum, iei_sum);
			
		}

		xml_listview.setAdapter(adapter);
		
		TextView text = (TextView) findViewById(R.id.xml_no_data);
		
		// With no rows, the list is hidden, the no-data label is shown and the footer is skipped.
		if(cursor.getCount() == 0) {
			
			xml_listview.setVisibility(View.INVISIBLE);
			text.setVisibility(View.VISIBLE);
			
		}
		else {
			
			xml_listview.setVisibility(View.VISIBLE);
			text.setVisibility(View.INVISIBLE);
			
		}
		
		// 바닥에 리스트 뷰 마지막 줄 설정 {
		common_listview_footer = getLayoutInflater().inflate(R.layout.footer_ffffff125_noline, null, false);

		if(listviewFooterYN.equals("N") && cursor.getCount() != 0) { // 데이터가 없을 경우 푸터 제외

			xml_listview.addFooterView(common_listview_footer);

			listviewFooterYN = "Y";

		}
		// }

		/* 4. Database Close */
		cursor.close();
		db.close();

	}


	public void setTheme() {

        // 액션바 색상 변경
		DBHelper mDbHelper = new DBHelper(this);
		// Each key must have a row in TB_SET_BSC, since getString(0) is read right after
		// moveToFirst. Its value must be a string Color.parseColor accepts, such as "#FFFFFF".
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		
		String query = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
		Cursor cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		color1 = cursor.getString(0);
		cursor.close();
		
		query = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'";
		cursor = db.rawQuery(query, null);
		cursor.moveToFirst();
		color2 = cursor.getString(0);
		cursor.close();
		
		/* 2.4 DB연결 닫기 */
		db.close();
		
		toolbar.setBackgroundColor(Color.parseColor(color1));

	    // setStatusBarColor exists only from API 21.
	    if(Build.VERSION.SDK_INT >= 21) {
	    	getWindow().setStatusBarColor(Color.parseColor(color2));
	    }
        // 액션바 색상 변경

	}
	

	private void loadBanner() {

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// The ad size must be set before loadAd is called.
		AdSize adSize = getAdSize();

		// Set the adSize(s) for the ad based on the AdSize for the current
		// orientation.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}


	private AdSize getAdSize() {

		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts the screen width to dp for the adaptive size; for example, 1080 px at density
		// 3.0 gives 360.
		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

	}


	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Keeps the menu so later handlers can show or hide item 0, the up item, when the level
		// changes.
		toolbarRightMenu = menu;

		getMenuInflater().inflate(R.menu.statistics_sub_right_menu, toolbarRightMenu);

		return true;

	}


	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.action_up:
			{

				// Year to All resets whereBasTerm to "All", which the All query needs to return
				// rows, and hides the shift buttons and the up item. Month to Year keeps the first
				// four characters, so "202403" becomes "2024".
				if(termDs.equals("Year")) {

					termDs = "All";
					whereBasTerm = "All";

					setBasTerm();
					setListviewData();

					xml_listview.setSelection(listviewPosition); // 연간 정보 보기 취소 시 스크롤바 위치 고정

					xml_basym_leftbtn_layout.setVisibility(View.GONE);
					xml_basym_rightbtn_layout.setVisibility(View.GONE);
					xml_basym.setPadding(0, 0, 165, 0); // right:165px

					toolbarRightMenu.getItem(0).setVisible(false);

				}
				else if(termDs.equals("Month")) {

					termDs = "Year";
					whereBasTerm = whereBasTerm.substring(0, 4);

					setBasTerm();
					setListviewData();

					xml_listview.setSelection(listviewPosition); // 스크롤바 위치 고정

				}

				return true;

			}

			// The toolbar home arrow acts the same as the back key.
			case android.R.id.home:
			{

				onBackPressed();

				return true;

			}

			default:
			{

				return false;

			}

		}

	}


	// 짧은 토스트 메시지 출력
	private void showToast(String str) {

		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();

	}


	// 짧은 토스트 메시지 출력 2
	private void showToast2(String str) {

		// The toast is cancelled after 500 ms, which is shorter than LENGTH_SHORT.
		final Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				toast.cancel();
			}
		}, 500);

	}


}
