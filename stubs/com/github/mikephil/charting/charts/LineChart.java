// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Locale;

/**
 * Draws each data set's points joined by a line, with circles on the points, the left axis
 * labels and grid lines (5 levels from min(0, lowest y) to the highest y) and the x labels
 * below. The right axis is never drawn. Sizes given in the setters are dp.
 */
public class LineChart extends Chart {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Kept only; the right axis is never drawn. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        // The flag is stored, but onDraw never reads it, so no grid background is drawn in this
        // stub. MPAndroidChart instead fills the grid area behind the lines when it is set.
        this.drawGridBackground = enabled;
    }

    private static String format(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
    }

    /**
     * No touch handling is added to this chart. Unlike MPAndroidChart's LineChart, it cannot be
     * dragged, zoomed or tapped to highlight a value.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // With no data set, this stub draws nothing. MPAndroidChart draws its no-data text in
            // the view instead.
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = -Float.MAX_VALUE;
        float maxCircle = 0f;
        for (LineDataSet set : data.getDataSets()) {
            maxCircle = Math.max(maxCircle, set.getCircleRadius());
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (xMax == xMin) {
            xMin -= 1;
            xMax += 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        float[] b = contentBounds();
        float inset = dp(maxCircle) + dp(2);
        float left = b[0] + inset, top = b[1] + inset, right = b[2] - inset, bottom = b[3] - inset;
        textPaint.setColor(0xFF555555);
        if (axisLeft.isEnabled()) {
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            float widest = Math.max(textPaint.measureText(format(yMin)), textPaint.measureText(format(yMax)));
            left = b[0] + widest + dp(6);
        }
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            bottom = b[3] - textPaint.getFontSpacing() - dp(4);
        }
        if (right <= left || bottom <= top) {
            return;
        }
        final float x0 = xMin, xSpan = xMax - xMin, y0 = yMin, ySpan = yMax - yMin;
        final float l = left, w = right - left, btm = bottom, h = bottom - top;

        gridPaint.setColor(0xFFCCCCCC);
        gridPaint.setStrokeWidth(dp(0.5f));
        if (axisLeft.isEnabled()) {
            float[] dash = axisLeft.getGridDash();
            gridPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] {dp(dash[0]), dp(dash[1])}, 0));
            textPaint.setTextSize(dp(axisLeft.getTextSize()));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int k = 0; k <= 4; k++) {
                float v = y0 + ySpan * k / 4;
                float py = btm - (v - y0) / ySpan * h;
                if (axisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(l, py, right, py, gridPaint);
                }
                canvas.drawText(format(v), l - dp(4), py + textPaint.getFontSpacing() / 3, textPaint);
            }
        }
        if (xAxis.isEnabled() && !data.getDataSets().isEmpty()) {
            LineDataSet first = data.getDataSets().get(0);
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setTextAlign(Paint.Align.LEFT);
            float labelW = Math.max(textPaint.measureText(format(xMin)), textPaint.measureText(format(xMax))) + dp(8);
            int step = Math.max(1, (int) Math.ceil(first.getEntryCount() * labelW / w));
            float baseline = b[3] - textPaint.descent();
            for (int i = 0; i < first.getEntryCount(); i += step) {
                float x = first.getEntryForIndex(i).getX();
                String label = format(x);
                float px = l + (x - x0) / xSpan * w;
                float tx = px - textPaint.measureText(label) / 2;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    tx = Math.max(b[0], Math.min(tx, b[2] - textPaint.measureText(label)));
                }
                if (xAxis.isDrawGridLinesEnabled()) {
                    gridPaint.setPathEffect(null);
                    canvas.drawLine(px, top, px, btm, gridPaint);
                }
                canvas.drawText(label, tx, baseline, textPaint);
            }
        }

        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = l + (e.getX() - x0) / xSpan * w;
                float py = btm - (e.getY() - y0) / ySpan * h;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            linePaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = l + (e.getX() - x0) / xSpan * w;
                float py = btm - (e.getY() - y0) / ySpan * h;
                linePaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, linePaint);
                linePaint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(px, py, radius / 2, linePaint);
            }
        }
    }
}
