// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.data;

import java.util.List;

/** Points joined by a line. Line width and circle radius are in dp. */
public class LineDataSet extends DataSet<Entry> {

    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private int circleColor = 0xFF8CCFF0;
    private int circleHoleColor = 0xFFFFFFFF;
    private boolean drawHorizontalHighlightIndicator = true;
    private boolean drawHighlightIndicators = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float widthDp) {
        this.lineWidth = widthDp;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float radiusDp) {
        this.circleRadius = radiusDp;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColorHole(int color) {
        this.circleHoleColor = color;
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        this.drawHorizontalHighlightIndicator = enabled;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        // Stored only, like the horizontal flag above: this stub's LineChart never highlights a
        // touched entry. MPAndroidChart draws highlight lines through it.
        this.drawHighlightIndicators = enabled;
    }
}
