// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.components;

/** Settings shared by the x and y axes. */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private float[] gridDash;
    private boolean drawLimitLinesBehindData;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** Dashed grid lines: lineLength and spaceLength in dp; phase is kept but not used. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[] {lineLength, spaceLength};
    }

    public void disableGridDashedLine() {
        gridDash = null;
    }

    /** The dash {line, space} in dp, or null for solid grid lines. */
    public float[] getGridDash() {
        return gridDash;
    }

    /** This stand-in has no limit lines, so there is nothing to remove. */
    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        this.drawLimitLinesBehindData = enabled;
    }
}
