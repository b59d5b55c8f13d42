// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (MPAndroidChart is not served here):
// a simple renderer of line data sets with axes, legend and marker. The x range can be zoomed (setScaleMinima,
// pinch) and dragged (moveViewToX, drag); a tap highlights the nearest value and shows the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LineChart extends Chart {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float minScaleX = 1f;
    private float scaleX = 1f;
    /** Left end of the visible x range; NaN until moved. */
    private float viewLeft = Float.NaN;
    private float cl, ct, cr, cb, xMin, xMax, yMin, yMax;
    private float downX, lastX;
    private boolean dragging;
    private ScaleGestureDetector scaleDetector;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Smallest zoom; the x zoom grows to it at once. The y zoom is not supported. */
    public void setScaleMinima(float scaleX, float scaleY) {
        minScaleX = Math.max(1f, scaleX);
        this.scaleX = Math.max(this.scaleX, minScaleX);
        invalidate();
    }

    /** Scrolls so that the given x is the left end of the view (as far as the data reaches). */
    public void moveViewToX(float xValue) {
        viewLeft = xValue;
        invalidate();
    }

    private void ranges() {
        LineData d = mData;
        xMin = d == null ? 0f : d.getXMin();
        xMax = d == null ? 1f : d.getXMax();
        if (xMax <= xMin) xMax = xMin + 1f;
        yMin = d == null ? 0f : d.getYMin();
        yMax = d == null ? 1f : d.getYMax();
        if (yMax <= yMin) {
            yMin -= 1f;
            yMax += 1f;
        }
        float pad = (yMax - yMin) * 0.1f;
        yMin -= pad;
        yMax += pad;
        float range = visibleRange();
        if (Float.isNaN(viewLeft)) viewLeft = xMin;
        viewLeft = Math.max(xMin, Math.min(viewLeft, xMax - range));
    }

    private float visibleRange() {
        return (xMax - xMin) / scaleX;
    }

    private float px(float x) {
        return cl + (x - viewLeft) / visibleRange() * (cr - cl);
    }

    private float py(float y) {
        return cb - (y - yMin) / (yMax - yMin) * (cb - ct);
    }

    private static String format(float v) {
        return new BigDecimal(Float.toString(v)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float legendH = mLegend.isEnabled() ? dp(mLegend.getTextSize()) + dp(12) : 0f;
        cl = axisLeft.isEnabled() ? dp(40) : dp(8);
        cr = getWidth() - (axisRight.isEnabled() ? dp(40) : dp(8));
        ct = dp(12);
        cb = getHeight() - legendH - (xAxis.isEnabled() ? dp(xAxis.getTextSize()) + dp(8) : dp(4));
        if (cr <= cl || cb <= ct) return;
        ranges();
        if (mDrawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(cl, ct, cr, cb, paint);
        }
        drawAxes(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        int save = canvas.save();
        canvas.clipRect(cl - dp(6), ct - dp(12), cr + dp(6), cb + dp(6));
        for (ILineDataSet set : mData.getDataSets()) drawSet(canvas, set);
        canvas.restoreToCount(save);
        drawLegend(canvas);
        // Only the marker shows a highlight in this stub. MPAndroidChart also draws highlight
        // indicator lines through the value by default.
        if (mMarker != null && mHighlight != null) {
            float hx = px(mHighlight.getX());
            if (hx >= cl && hx <= cr) {
                mMarker.draw(canvas, hx, py(mHighlight.getY()));
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        int steps = 5;
        for (int i = 0; i <= steps; i++) {
            float v = yMin + (yMax - yMin) * i / steps;
            float y = py(v);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()
                    || axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled()) {
                paint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(cl, y, cr, y, paint);
            }
            // The Y labels here are six evenly spaced values of the padded range, each written
            // with two decimals. MPAndroidChart's axis renderer instead picks rounded steps and
            // formats them with the axis value formatter.
            labelY(canvas, axisLeft, format(v), cl - dp(4), y, Paint.Align.RIGHT);
            labelY(canvas, axisRight, format(v), cr + dp(4), y, Paint.Align.LEFT);
        }
        if (xAxis.isEnabled()) {
            float step = Math.max(1f, (float) Math.ceil(visibleRange() * dp(56) / (cr - cl)));
            for (float x = (float) Math.ceil(viewLeft / step) * step; x <= viewLeft + visibleRange(); x += step) {
                float xp = px(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.rgb(220, 220, 220));
                    canvas.drawLine(xp, ct, xp, cb, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(dp(xAxis.getTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                // X labels are always drawn below the plot in this stub. MPAndroidChart places
                // them by XAxis.setPosition, which defaults to the top.
                canvas.drawText(format(x), xp, cb + dp(4) + dp(xAxis.getTextSize()), paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(cl, ct, cl, cb, paint);
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) canvas.drawLine(cr, ct, cr, cb, paint);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) canvas.drawLine(cl, cb, cr, cb, paint);
        if (mDrawBorders) canvas.drawRect(cl, ct, cr, cb, paint);
    }

    private void labelY(Canvas canvas, AxisBase axis, String text, float x, float y, Paint.Align align) {
        if (!axis.isEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(align);
        canvas.drawText(text, x, y + dp(axis.getTextSize()) / 3f, paint);
    }

    private void drawSet(Canvas canvas, ILineDataSet set) {
        int n = (int) Math.ceil(set.getEntryCount() * mPhaseX);
        if (n == 0) return;
        path.reset();
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
                continue;
            }
            Entry p = set.getEntryForIndex(i - 1);
            float x0 = px(p.getX()), y0 = py(p.getY());
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(x, y0);
                    path.lineTo(x, y);
                    break;
                case HORIZONTAL_BEZIER:
                    path.cubicTo((x0 + x) / 2f, y0, (x0 + x) / 2f, y, x, y);
                    break;
                case CUBIC_BEZIER: {
                    Entry pp = set.getEntryForIndex(Math.max(0, i - 2));
                    Entry nx = set.getEntryForIndex(Math.min(n - 1, i + 1));
                    // The cubic intensity is fixed at 0.2 in this stub. MPAndroidChart reads it
                    // from the data set, where 0.2 is only the default.
                    float k = 0.2f;
                    path.cubicTo(x0 + (x - px(pp.getX())) * k, y0 + (y - py(pp.getY())) * k,
                            x - (px(nx.getX()) - x0) * k, y - (py(nx.getY()) - y0) * k, x, y);
                    break;
                }
                default:
                    path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            if (set.getCircleRadius() > 0) {
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, paint);
                }
            }
            paint.setColor(Color.DKGRAY);
            // Every point gets a dark grey label with two decimals here. MPAndroidChart draws
            // values only when the set enables them, using the set's value colour and formatter.
            canvas.drawText(format(e.getY()), x, y - dp(set.getCircleRadius()) - dp(3), paint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mLegend.getForm() == Legend.LegendForm.NONE) return;
        float text = dp(mLegend.getTextSize());
        float baseline = getHeight() - dp(6);
        float x = dp(8);
        for (ILineDataSet set : mData.getDataSets()) {
            float size = dp(set.getFormSize());
            float cy = baseline - text / 3f;
            paint.setColor(set.getColor());
            switch (mLegend.getForm()) {
                case CIRCLE:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + size / 2f, cy, size / 2f, paint);
                    break;
                case LINE:
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(set.getFormLineWidth()));
                    paint.setPathEffect(set.getFormLineDashEffect());
                    canvas.drawLine(x, cy, x + size, cy, paint);
                    paint.setPathEffect(null);
                    break;
                case EMPTY:
                    break;
                default:
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, cy - size / 2f, x + size, cy + size / 2f, paint);
            }
            x += size + dp(4);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mLegend.getTextColor());
            paint.setTextSize(text);
            paint.setTextAlign(Paint.Align.LEFT);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + dp(12);
        }
    }

    /**
     * This stub has no double-tap zoom and no fling. In MPAndroidChart, double-tap zoom is on by
     * default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        if (mScaleXEnabled) {
            if (scaleDetector == null) scaleDetector = new ScaleGestureDetector(getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector d) {
                            float prev = d.getPreviousSpanX();
                            if (prev > 0) scaleX = Math.max(minScaleX, scaleX * d.getCurrentSpanX() / prev);
                            dragging = true;
                            invalidate();
                            return true;
                        }
                    });
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging && mDragEnabled && event.getPointerCount() == 1 && cr > cl) {
                    viewLeft -= (event.getX() - lastX) / (cr - cl) * visibleRange();
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) highlightAt(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    /** Highlights the value nearest to the tapped x; tapping the highlighted value again hides the marker. */
    private void highlightAt(float touchX) {
        Highlight best = null;
        Entry bestEntry = null;
        float bestDist = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dist = Math.abs(px(e.getX()) - touchX);
                if (dist < bestDist) {
                    bestDist = dist;
                    bestEntry = e;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        if (best != null && mHighlight != null && mHighlight.getX() == best.getX()
                && mHighlight.getDataSetIndex() == best.getDataSetIndex()) {
            best = null;
        }
        if (best != null && mMarker != null) mMarker.refreshContent(bestEntry, best);
        mHighlight = best;
        invalidate();
    }
}
