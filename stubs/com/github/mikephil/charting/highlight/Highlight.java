// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.highlight;

/** Which value was selected: its x, y and data set index. */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
