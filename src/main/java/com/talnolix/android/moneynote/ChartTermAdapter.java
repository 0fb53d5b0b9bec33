/*
 * Feeds a ListView showing totals per period. The row whose num01 is 0 shows a line chart, and
 * every other row shows a name, amount and rate. The amount is colored by the I, E or S type. Data
 * comes through addItem into generic TdsCommon slots. printLineChart plots num03 of the items from
 * index 1 onward, with one point per item, and takes the line color from the type of the last
 * item.
 */
package com.talnolix.android.moneynote;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/////////////////////////////////
/*
 기간별 지출 화면의 리스트 뷰
 */
/////////////////////////////////
public class ChartTermAdapter extends BaseAdapter {

    /**
     * Index 0 is expected to be the chart row; printLineChart plots the items after it.
     */
    private ArrayList<TdsCommon> arrayList = new ArrayList<TdsCommon>();

    private static final int ITEM_VIEW_CHART = 0;  // 레이아웃이 여러개 일 경우 상수로 변수를 두어 사용한다.
    private static final int ITEM_VIEW_LIST  = 1;



    // ListViewAdapter의 생성자
    public ChartTermAdapter() {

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
            ,long ocu_cnt
            ,long ocu_sum
            ,String rate) {
        // Same slot layout as the category chart: str03 type, str04 rate, str05 name, num02 count,
        // num03 amount, num01 view type.
        TdsCommon item = new TdsCommon();

        item.set_str01(bas_sdt);
        item.set_str02(bas_edt);
        item.set_str03(iei_ds);
        item.set_str04(rate);
        item.set_str05(ctgr_nm);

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

            // The line chart is drawn only when a fresh chart view is inflated; a recycled chart
            // view keeps its existing chart.
            if(viewType == ITEM_VIEW_CHART){
                convertView = inflater.inflate(R.layout.chart_term_listview1, parent, false);

                // draw-lineChart //
                printLineChart(convertView);

            } else {
                convertView = inflater.inflate(R.layout.chart_term_listview2, parent, false);
            }
        }
        if(viewType != ITEM_VIEW_CHART) {
            TextView xml_ctgr_nm = (TextView) convertView.findViewById(R.id.xml_ctgr_nm);
            TextView xml_am_sum = (TextView) convertView.findViewById(R.id.xml_am_sum);
            TextView xml_rate = (TextView) convertView.findViewById(R.id.xml_rate);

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
    // 라인 차트 출력 //
    public void printLineChart(View convertView){
        LineChart chart_line;
        chart_line = (LineChart)convertView.findViewById(R.id.xml_chart_term_line);

        chart_line.getDescription().setEnabled(false);
        chart_line.setExtraOffsets(0,20,0,20);
        chart_line.getLegend().setEnabled(false);

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        String iei_ds = null;
        for(int i=1; i <arrayList.size(); i++){
            TdsCommon item = arrayList.get(i);
            // x is the item's list index, so points start at x=1 in list order, and y is the
            // amount in num03.
            yValues.add(new Entry(i, item.get_num03()));
            iei_ds = item.get_str03();
        }

        LineDataSet dataSet = new LineDataSet(yValues, "");
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(4f);
        dataSet.setCircleColorHole(0xff000000);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setDrawValues(false);

        // Only the last item's type sets the color, so the list needs at least one item after
        // index 0 for iei_ds to be set.
        if(iei_ds.equals("I")){
            dataSet.setCircleColor(Color.parseColor("#FF81BEF7"));
            dataSet.setColor(Color.parseColor("#FF81BEF7"));
        }else if(iei_ds.equals("E")){
            dataSet.setCircleColor(Color.parseColor("#FFF78181"));
            dataSet.setColor(Color.parseColor("#FFF78181"));
        }else if(iei_ds.equals("S")){
            dataSet.setCircleColor(Color.parseColor("#FF04B404"));
            dataSet.setColor(Color.parseColor("#FF04B404"));
        }

        LineData lineData = new LineData(dataSet);
        chart_line.setData(lineData);

        // 800밀리초 동안 Y축 애니메이션 //
        chart_line.animateY(800);

        chart_line.getAxisRight().setEnabled(false);
        chart_line.setDrawGridBackground(false);

        XAxis xAxis = chart_line.getXAxis();

        // vertical grid lines
        xAxis.setTextSize(11);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(Boolean.TRUE);
        xAxis.disableGridDashedLine(); //kind of grid lines
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = chart_line.getAxisLeft();
        // Any limit lines are cleared before the axis is configured.
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawGridLines(true);
    }
}
