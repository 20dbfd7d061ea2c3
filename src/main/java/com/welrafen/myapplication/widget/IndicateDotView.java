/*
 * Draws a row of three filled circles, the first mNumber in the lit color and the rest in the
 * empty color. The constructor sizes the dots from the screen density, onMeasure asks for just
 * enough room for the row plus padding, and onDraw centres the row in whatever size the view gets;
 * setNumber stores the count and redraws.
 */
package com.welrafen.myapplication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 测试次数指示点，共 3 个点，已测几次就点亮几个
 */
public class IndicateDotView extends View {
    //点的总数
    private static final int COUNT = 3;
    //点半径
    private float mRadius;
    //点间距
    private float mSpace;
    //已点亮的个数
    private int mNumber;
    private Paint mPaint;
    //点亮颜色
    private int mColor = Color.parseColor("#008dff");
    //未点亮颜色
    private int mEmptyColor = Color.parseColor("#dddddd");

    public IndicateDotView(Context context) {
        this(context, null);
    }

    public IndicateDotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 5 * density;
        mSpace = 10 * density;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, radius 10 px and gap 20 px give 3 * 20 + 2 * 20 = 100 px, plus padding.
        int width = (int) (COUNT * 2 * mRadius + (COUNT - 1) * mSpace) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //整排点居中
        float total = COUNT * 2 * mRadius + (COUNT - 1) * mSpace;
        // Centre of the first dot: the left edge of the centred row plus one radius.
        float startX = (getWidth() - total) / 2 + mRadius;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < COUNT; i++) {
            // A number above 3 lights all dots, and 0 or below lights none.
            mPaint.setColor(i < mNumber ? mColor : mEmptyColor);
            canvas.drawCircle(startX + i * (2 * mRadius + mSpace), centerY, mRadius, mPaint);
        }
    }

    /**
     * 设置已测试次数
     * @param number 0..3
     */
    public void setNumber(int number) {
        mNumber = number;
        invalidate();
    }
}
