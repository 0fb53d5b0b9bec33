// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/** The data of a LineChart: its line data sets. */
public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
