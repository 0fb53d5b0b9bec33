// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.components;

/** A y axis; LineChart draws the left one's labels outside the plot area. */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }
}
