/*
 * Extends View, whereas MPAndroidChart's Chart, which its charts build on, extends ViewGroup. It
 * works out the axis ranges again in every onDraw, so a plain redraw already shows changed data,
 * while the library works them out in notifyDataSetChanged.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.List;

// Stand-in for MPAndroidChart's HorizontalBarChart: only the members this app calls. It draws one horizontal bar
// per entry: x values (categories) run up the left side, y values (bar lengths) along the bottom.
public class HorizontalBarChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mValueFormat = new DecimalFormat("0.##");
    private final float mDp;
    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;
    /**
     * Starts as true here; in MPAndroidChart the grid background stays off until
     * setDrawGridBackground(true) is called.
     */
    private boolean mDrawGridBackground = true;
    private boolean mFitBars;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    // Set at the start of each onDraw: the bar area and the shown x and y ranges.
    private RectF mContent = new RectF();
    private float mXMin, mXMax, mYMin, mYMax;

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /**
     * The bars are measured against the left axis (drawn along the top); the right one is drawn along the bottom.
     */
    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    /**
     * Redraws after the data changed; call BarData.notifyDataChanged() first.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * Nothing to set, like setPinchZoom: the stand-in reacts to no touch.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * When set, the x range widens by half a bar on each side so the outer bars are not cut.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /**
     * Grows the chart from nothing: over durationMillisX the bars appear one after another, over
     * durationMillisY they grow to full length.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(durationMillisX, true);
        animatePhase(durationMillisY, false);
    }

    private void animatePhase(int duration, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(a -> {
            if (x) {
                mPhaseX = (float) a.getAnimatedValue();
            } else {
                mPhaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setTextSize(10 * mDp);
        if (mData == null || mData.getEntryCount() == 0) {
            text(canvas, mNoDataText, getWidth() / 2f, getHeight() / 2f, Color.rgb(247, 189, 51), Paint.Align.CENTER);
            return;
        }
        float pad = 8 * mDp;
        float textHeight = mPaint.getFontSpacing();
        float half = mFitBars ? mData.getBarWidth() / 2 : 0;
        mXMin = mXAxis.getAxisMinimum(mData.getXMin() - half);
        mXMax = mData.getXMax() + half;
        mYMin = mAxisLeft.getAxisMinimum(Math.min(0, mData.getYMin()));
        // 10% room past the longest bar for its value label.
        mYMax = mData.getYMax() + (mData.getYMax() - mYMin) * 0.1f;
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1;
        }
        List<Float> xLabels = mXAxis.getLabelValues(mXMin, mXMax);
        mContent.set(getPaddingLeft() + pad, getPaddingTop() + pad, getWidth() - getPaddingRight() - pad,
                getHeight() - getPaddingBottom() - pad);
        if (mLegend.isEnabled()) {
            float height = legend(null, mContent.left, mContent.right, 0);
            legend(canvas, mContent.left, mContent.right, mContent.bottom - height);
            mContent.bottom -= height + pad / 2;
        }
        if (mXAxis.isEnabled()) {
            float width = 0;
            for (float v : xLabels) {
                width = Math.max(width, mPaint.measureText(mXAxis.getFormattedLabel(v)));
            }
            mContent.left += width + pad / 2;
        }
        if (mAxisLeft.isEnabled()) {
            mContent.top += textHeight;
        }
        if (mAxisRight.isEnabled()) {
            mContent.bottom -= textHeight;
        }
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStrokeWidth(mDp);
        if (mXAxis.isEnabled()) {
            for (float v : xLabels) {
                float y = xToPixel(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    line(canvas, mContent.left, y, mContent.right, y, Color.LTGRAY);
                }
                // The x labels always go left of the bars here; in MPAndroidChart the x axis
                // defaults to the top position, which a horizontal bar chart draws on the right,
                // and the labels come on the left only with a bottom position.
                text(canvas, mXAxis.getFormattedLabel(v), mContent.left - pad / 2, y, mXAxis.getTextColor(),
                        Paint.Align.RIGHT);
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                line(canvas, mContent.left, mContent.top, mContent.left, mContent.bottom, Color.GRAY);
            }
        }
        drawYAxis(canvas, mAxisLeft, mContent.top, mContent.top - textHeight / 2);
        drawYAxis(canvas, mAxisRight, mContent.bottom, mContent.bottom + textHeight / 2);
        drawBars(canvas, pad / 2);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float edge, float textY) {
        if (!axis.isEnabled()) {
            return;
        }
        float min = axis.getAxisMinimum(mYMin);
        for (float v : axis.getLabelValues(min, mYMax)) {
            float x = mContent.left + (v - min) / (mYMax - min) * mContent.width();
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, x, mContent.top, x, mContent.bottom, Color.LTGRAY);
            }
            text(canvas, axis.getFormattedLabel(v), x, textY, axis.getTextColor(), Paint.Align.CENTER);
        }
        if (axis.isDrawAxisLineEnabled()) {
            line(canvas, mContent.left, edge, mContent.right, edge, Color.GRAY);
        }
    }

    private void drawBars(Canvas canvas, float gap) {
        float halfWidth = mData.getBarWidth() / 2;
        float base = yToPixel(Math.max(mYMin, 0));
        mPaint.setTextSize(mData.getValueTextSize() * mDp);
        for (IBarDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float top = xToPixel(e.getX() + halfWidth);
                float bottom = xToPixel(e.getX() - halfWidth);
                float end = yToPixel(e.getY() * mPhaseY);
                canvas.save();
                canvas.clipRect(mContent);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(mContent.left, top, mContent.right, bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(Math.min(base, end), top, Math.max(base, end), bottom, mPaint);
                canvas.restore();
                text(canvas, mValueFormat.format(e.getY()), mDrawValueAboveBar ? end + gap : end - gap,
                        (top + bottom) / 2, Color.BLACK, mDrawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
            }
        }
    }

    /**
     * Lays the legend out from y (a colour square and the label of each data set, in rows when word wrap is on)
     * and draws it unless canvas is null. Returns its height.
     */
    private float legend(Canvas canvas, float left, float right, float y) {
        float size = mPaint.getTextSize();
        float rowHeight = mPaint.getFontSpacing();
        float height = rowHeight;
        float x = left;
        for (IBarDataSet set : mData.getDataSets()) {
            float width = size * 1.5f + mPaint.measureText(set.getLabel());
            if (mLegend.isWordWrapEnabled() && x > left && x + width > right) {
                x = left;
                y += rowHeight;
                height += rowHeight;
            }
            if (canvas != null) {
                mPaint.setColor(set.getColor(0));
                canvas.drawRect(x, y + (rowHeight - size) / 2, x + size, y + (rowHeight + size) / 2, mPaint);
                text(canvas, set.getLabel(), x + size * 1.5f, y + rowHeight / 2, Color.BLACK, Paint.Align.LEFT);
            }
            x += width + size;
        }
        return height;
    }

    private float xToPixel(float x) {
        return mContent.bottom - (x - mXMin) / (mXMax - mXMin) * mContent.height();
    }

    private float yToPixel(float y) {
        return mContent.left + (y - mYMin) / (mYMax - mYMin) * mContent.width();
    }

    private void line(Canvas canvas, float x0, float y0, float x1, float y1, int color) {
        mPaint.setColor(color);
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }

    /**
     * Draws text vertically centred on centerY.
     */
    private void text(Canvas canvas, String text, float x, float centerY, int color, Paint.Align align) {
        mPaint.setColor(color);
        mPaint.setTextAlign(align);
        canvas.drawText(text, x, centerY - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
