// Stand-in for the MPAndroidChart library, written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Draws the slices clockwise from 12 o'clock in the data set's colours, each label outside its
 * slice on a short line, an optional hole and the centre text. Sizes given in the setters are dp.
 * Lifting a finger over a slice reports that slice's PieEntry to the listener; a lift outside
 * the pie reports onNothingSelected.
 */
public class PieChart extends Chart {

    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean usePercentValues;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int holeColor = Color.WHITE;
    private CharSequence centerText;
    private float centerTextSize = 12f;
    private float entryLabelTextSize = 13f;
    private int entryLabelColor = Color.WHITE;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setUsePercentValues(boolean enabled) {
        // Stored only: this stub never draws values on the slices. MPAndroidChart shows them as
        // percentages of the total when this is set.
        this.usePercentValues = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Stored only: the pie never turns in this stub. MPAndroidChart uses this coefficient to
        // slow a flung rotation.
        this.dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    /** Percent of the pie's radius; drawn as a faint ring only when larger than the hole. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
        invalidate();
    }

    public void setCenterTextSize(float sizeDp) {
        this.centerTextSize = sizeDp;
        invalidate();
    }

    public void setEntryLabelTextSize(float sizeDp) {
        this.entryLabelTextSize = sizeDp;
        invalidate();
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
        invalidate();
    }

    private PieDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.max(0f, set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    /** Centre x, centre y and radius in px, leaving room around the pie for the labels. */
    private float[] geometry(PieDataSet set) {
        float[] b = contentBounds();
        labelPaint.setTextSize(dp(entryLabelTextSize));
        float maxLabel = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null) {
                maxLabel = Math.max(maxLabel, labelPaint.measureText(label));
            }
        }
        float line = dp(12);
        float w = b[2] - b[0];
        float h = b[3] - b[1];
        float radius = Math.min(w / 2 - maxLabel - 2 * line, h / 2 - line - labelPaint.getFontSpacing());
        radius = Math.max(radius, Math.min(w, h) / 4);
        return new float[] {(b[0] + b[2]) / 2, (b[1] + b[3]) / 2, radius};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0) {
            // When no data has been set, this stub draws nothing. MPAndroidChart shows its no-data
            // text instead.
            return;
        }
        float[] g = geometry(set);
        float cx = g[0], cy = g[1], r = g[2];
        float total = total(set);
        if (r > 0 && total > 0) {
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            float angle = -90f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float sweep = Math.max(0f, set.getEntryForIndex(i).getValue()) / total * 360f;
                if (sweep <= 0f) {
                    continue;
                }
                slicePaint.setStyle(Paint.Style.FILL);
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, slicePaint);
                if (set.getSliceSpace() > 0f) {
                    // This stub imitates slice space by stroking each slice's whole outline, outer
                    // arc included, in the hole colour, centred on the edge. MPAndroidChart leaves
                    // actual gaps between the slices instead.
                    slicePaint.setStyle(Paint.Style.STROKE);
                    slicePaint.setStrokeWidth(dp(set.getSliceSpace()));
                    slicePaint.setColor(holeColor);
                    canvas.drawArc(oval, angle, sweep, true, slicePaint);
                }
                angle += sweep;
            }
            if (drawHole) {
                slicePaint.setStyle(Paint.Style.FILL);
                if (transparentCircleRadius > holeRadius) {
                    slicePaint.setColor((holeColor & 0x00FFFFFF) | 0x64000000);
                    canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, slicePaint);
                }
                slicePaint.setColor(holeColor);
                canvas.drawCircle(cx, cy, r * holeRadius / 100f, slicePaint);
            }
            drawLabels(canvas, set, cx, cy, r, total);
        }
        if (centerText != null) {
            centerPaint.setColor(Color.BLACK);
            centerPaint.setTextSize(dp(centerTextSize));
            centerPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = cy - (centerPaint.ascent() + centerPaint.descent()) / 2;
            canvas.drawText(centerText.toString(), cx, baseline, centerPaint);
        }
    }

    private void drawLabels(Canvas canvas, PieDataSet set, float cx, float cy, float r, float total) {
        labelPaint.setTextSize(dp(entryLabelTextSize));
        labelPaint.setColor(entryLabelColor);
        labelPaint.setStrokeWidth(dp(1));
        float line = dp(12);
        float textShift = labelPaint.getFontSpacing() / 3;
        float angle = -90f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.max(0f, e.getValue()) / total * 360f;
            if (sweep <= 0f) {
                continue;
            }
            double mid = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            if (e.getLabel() == null) {
                continue;
            }
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float x1 = cx + (r + line) * cos;
            float y1 = cy + (r + line) * sin;
            boolean right = cos >= 0;
            float x2 = right ? x1 + line : x1 - line;
            canvas.drawLine(cx + r * cos, cy + r * sin, x1, y1, labelPaint);
            canvas.drawLine(x1, y1, x2, y1, labelPaint);
            labelPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(e.getLabel(), right ? x2 + dp(2) : x2 - dp(2), y1 + textShift, labelPaint);
        }
    }

    /** Index of the slice under the point (view px), or -1 when the point is off the pie. */
    private int getIndexAt(float x, float y) {
        PieDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0) {
            return -1;
        }
        float total = total(set);
        float[] g = geometry(set);
        float dx = x - g[0];
        float dy = y - g[1];
        if (total <= 0 || g[2] <= 0 || Math.hypot(dx, dy) > g[2]) {
            return -1;
        }
        // Screen angle is clockwise from 3 o'clock; slices start at 12 o'clock.
        double fromTop = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.max(0f, set.getEntryForIndex(i).getValue()) / total * 360f;
            end += sweep;
            if (sweep > 0f && fromTop < end) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap is all that is handled here: a drag does not rotate the pie, and the chosen slice
        // is not marked. MPAndroidChart rotates by drag by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                select(getIndexAt(event.getX(), event.getY()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int index) {
        if (listener == null) {
            return;
        }
        if (index < 0) {
            listener.onNothingSelected();
        } else {
            PieEntry e = dataSet().getEntryForIndex(index);
            listener.onValueSelected(e, new Highlight(index, e.getValue(), 0));
        }
    }
}
