/*
 * Feeds a ListView showing category totals: rows whose num01 is 0 show a pie chart, and all other
 * rows show a category's name, amount and rate. The amount is colored by the I, E or S type. Data
 * arrives through addItem into generic TdsCommon slots. printPieChart builds the chart from items
 * at index 1 onward, with categories past 90 percent grouped into one ETC slice. Selecting a slice
 * passes the category name to ChartActivity, which redraws its category line chart.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

/////////////////////////////////
/*
 카테고리별 지출 화면의 상세 리스트 뷰
 */
/////////////////////////////////
public class ChartCategoryAdapter extends BaseAdapter {

    /**
     * printPieChart reads from index 1, so index 0 is expected to be the chart row and the rest
     * the categories.
     */
    private ArrayList<TdsCommon> arrayList = new ArrayList<TdsCommon>();

    private static final int ITEM_VIEW_CHART = 0;  // 레이아웃이 여러개 일 경우 상수로 변수를 두어 사용한다.
    private static final int ITEM_VIEW_LIST  = 1;

    // ListViewAdapter의 생성자
    public ChartCategoryAdapter() {

    }

    // Adapter에 사용되는 데이터의 개수를 리턴. : 필수 구현
    @Override
    public int getCount() {
        return arrayList.size();
    }

    // position에 위치한 데이터를 리턴. : 필수 구현
    @Override
    public Object getItem(int position) {
        return arrayList.get(position) ;
    }

    // 레이아웃이 여러개 일 경우 겟뷰 타입을 수정 한다 //
    @Override
    public int getItemViewType( int position )
    {
        // The type comes from itemview_ds (num01) and must be 0 or 1 to fit getViewTypeCount.
        return arrayList.get(position).get_num01();
    }

    // index를 index로 사용
    @Override
    public long getItemId(int position) {
        return position ;
    }

    // 레이아웃이 두개일 경우 뷰 타입을 2로 지정한다. //
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    // 아이템 데이터 추가를 위한 함수.
    public void addItem(int itemview_ds
                       ,String bas_sdt
            ,String bas_edt
            ,String iei_ds
            ,long ctgr_sqno
            ,String ctgr_nm
            ,String chartDs
            ,String choiceSlice
            ,long ocu_cnt
            ,long ocu_sum
            ,String rate) {
        // Slot map used by getView and printPieChart: str03 type, str04 rate text such as "12.5%",
        // str05 name, num02 count, num03 amount, num01 view type.
        TdsCommon item = new TdsCommon();

        item.set_str01(bas_sdt);
        item.set_str02(bas_edt);
        item.set_str03(iei_ds);
        item.set_str04(rate);
        item.set_str05(ctgr_nm);
        item.set_str06(chartDs);
        item.set_str07(choiceSlice);

        item.set_num01(itemview_ds);
        item.set_num02(ocu_cnt);
        item.set_num03(ocu_sum);
        item.set_num04(ctgr_sqno);

        arrayList.add(item);
    }

    // adapter에 들어오는 데이터를 화면에 출력하기 위해 호출되는 함수 //
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Context context = parent.getContext();
        int viewType = getItemViewType(position);
        TdsCommon item = arrayList.get(position);

        /* 화면에 얼마나 뿌려줄 것인지 계산하고 나머지는 재활용처리함*/
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The chart is built only when a fresh chart view is inflated; a recycled chart view
            // is returned with the chart it already has.
            if(viewType == ITEM_VIEW_CHART){
                convertView = inflater.inflate(R.layout.chart_category_listview1, parent, false);

                // draw-pieChart //
                printPieChart(convertView);

            } else {
                convertView = inflater.inflate(R.layout.chart_category_listview2, parent, false);
            }
        }
        if(viewType != ITEM_VIEW_CHART) {
            TextView xml_rate = (TextView) convertView.findViewById(R.id.xml_rate);
            TextView xml_ctgr_nm = (TextView) convertView.findViewById(R.id.xml_ctgr_nm);
            TextView xml_am_sum = (TextView) convertView.findViewById(R.id.xml_am_sum);

            xml_ctgr_nm.setText(item.get_str05());
            xml_am_sum.setText(Common.fromNumToCurrencyFormatStr(item.get_num03()));
            xml_rate.setText(item.get_str04());

            // Amount color depends on the type I, E or S; any other type leaves the current text
            // color unchanged.
            if (item.get_str03().equals("I")) {
                xml_am_sum.setTextColor(Color.parseColor("#4285F4"));
            } else if (item.get_str03().equals("E")) {
                xml_am_sum.setTextColor(Color.parseColor("#EA4335"));
            } else if (item.get_str03().equals("S")) {
                xml_am_sum.setTextColor(Color.parseColor("#04B404"));
            }
        }

        return convertView;
    }
        // 파이 차트 출력 //
    public void printPieChart(final View convertView){
        PieChart chart_category_pie;
        chart_category_pie = (PieChart)convertView.findViewById(R.id.xml_chart_category_pie);

        chart_category_pie.setUsePercentValues(true);
        chart_category_pie.getDescription().setEnabled(false);
        chart_category_pie.setExtraOffsets(0,20,0,20);

        chart_category_pie.setDragDecelerationFrictionCoef(0.95f);

        chart_category_pie.setDrawHoleEnabled(true);
        chart_category_pie.setTransparentCircleRadius(50f);
        chart_category_pie.setHoleRadius(50f);
        chart_category_pie.setHoleColor(Color.WHITE);

        // accuCt sums num02 over every category for the center text; sAccuAm and sAccuPer collect
        // the amount and percent of items folded into ETC.
        int cnt = arrayList.size();
        float totalAm = 0.0f; // 표시하는 값 까지의 총 퍼센트 합계 //
        long accuCt = 0;  // 표시하는 값 까지의 총 건수 합계 //
        long sAccuAm = 0; // PIE에 보여줄 기타에 대한 총 금액 합계 //
        float sAccuPer = 0.0f; // PIE에 보여줄 기타에 대한 총 퍼센트 합계 //

        ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();

        String etcYn = "N"; // 기타로 분류되야하는지 여부 체크 //

        // Starts at 1 to skip the chart row at index 0.
        for(int i=1; i<cnt; i++){

            TdsCommon item = arrayList.get(i);

            accuCt += item.get_num02();
            long us_am = item.get_num03();
            // Negative amounts give a zero-sized slice rather than a negative one.
            if(us_am < 0) {
                us_am = 0;
            }
            // 누적 퍼센트가 90%를 넘으면 이후 항목은 모아서 마지막에 '기타' 하나로 표시한다. //
            String tmpCtgr_nm = "";
            long tmpUs_am = 0L;
            // Example rates 50,30,12,5,3 with cnt 6: the first three become named slices and
            // totalAm reaches 92. The 5% item is folded and skipped, and the 3% item ends the loop
            // as one " ETC (8.0%)" slice. If only the last item is past 90, it keeps its own named
            // slice.
            if((totalAm > 90) && (i<cnt-1 || etcYn.equals("Y"))){
                sAccuAm += us_am;
                sAccuPer += Float.parseFloat(item.get_str04().replace("%",""));
                tmpCtgr_nm = " ETC (" + Math.round(sAccuPer * 10)/10.0 + "%)";
                if(i != cnt-1){
                    etcYn = "Y";
                    continue;
                }
                tmpUs_am = sAccuAm;
                etcYn = "Y";
            }else{
                tmpCtgr_nm =  item.get_str05() + "(" + item.get_str04() + ")";
                tmpUs_am = us_am;
            }

            yValues.add(new PieEntry(tmpUs_am, tmpCtgr_nm));
            // totalAm grows only for emitted slices, because folded items leave through continue
            // before this line.
            totalAm += Float.parseFloat(item.get_str04().replace("%",""));
            sAccuAm = 0L;
        }

        // 800밀리초 동안 Y축 애니메이션 //
        chart_category_pie.animateY(800, Easing.EasingOption.EaseInOutCubic);

        // The total-count center text is set only for the Korean locale; other locales show no
        // center text.
        if(Common.currentLocale.getLanguage().equals("ko")) {
            chart_category_pie.setCenterTextSize(12);
            chart_category_pie.setCenterText("총 " + Common.fromNumToFormatStr(accuCt) + "건");
        }

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(2f);

        dataSet.setColors(ColorTemplate.JOYFUL_COLORS);

        dataSet.setValueTextColor(Color.rgb(110,110,110));

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.4f);

        PieData data = new PieData(dataSet);
        // Numeric values are hidden, so only the entry labels drawn outside the slices are
        // visible.
        dataSet.setDrawValues(false);

        chart_category_pie.setEntryLabelTextSize(10);
        chart_category_pie.setEntryLabelColor(Color.DKGRAY);
        chart_category_pie.getLegend().setEnabled(false);

        chart_category_pie.setData(data);

        chart_category_pie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry pieEntry = (PieEntry) e;
                // The name is the label up to its first "(": "Food(50%)" gives "Food", and the ETC
                // slice gives " ETC " with its spaces.
                String choiceSlice = pieEntry.getLabel().substring(0, pieEntry.getLabel().indexOf("("));
                ((ChartActivity) ChartActivity.mContext).choiceSlice = choiceSlice;
                ((ChartActivity) ChartActivity.mContext).callCategoryLineChart(choiceSlice);
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }
}
