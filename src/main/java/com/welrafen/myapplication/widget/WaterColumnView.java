/*
 * Draws a rounded background rectangle filling the padded area and, over it, a rounded bar of the
 * same width rising from the bottom in proportion to mProgress. One RectF is reused: it is set to
 * the full area for the background, then only its top is moved for the bar, so both share left,
 * right and bottom.
 */
package com.welrafen.myapplication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水柱进度，按百分比从底部填充
 */
public class WaterColumnView extends View {
    //进度 0..100（超过 100 按满柱画）
    private float mProgress;
    //圆角半径
    private float mCorner;
    private Paint mPaint;
    private RectF mRect = new RectF();
    //水柱颜色
    private int mColor = Color.parseColor("#008dff");
    //底色
    private int mBgColor = Color.parseColor("#e6f3ff");

    public WaterColumnView(Context context) {
        this(context, null);
    }

    public WaterColumnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCorner = 4 * getResources().getDisplayMetrics().density;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        //底色
        mRect.set(left, top, right, bottom);
        mPaint.setColor(mBgColor);
        canvas.drawRoundRect(mRect, mCorner, mCorner, mPaint);
        //水柱
        float percent = Math.max(0, Math.min(mProgress, 100)) / 100f;
        // With a 200 px tall padded area and progress 25, the bar's top is 50 px above the bottom.
        mRect.top = bottom - (bottom - top) * percent;
        mPaint.setColor(mColor);
        canvas.drawRoundRect(mRect, mCorner, mCorner, mPaint);
    }

    /**
     * 设置进度
     * @param progress 百分比
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }
}
