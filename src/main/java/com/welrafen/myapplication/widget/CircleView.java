/*
 * Draws a ring in one fixed blue around a white filled disc and centres two-line text in it: a
 * number above the unit "L/m". onDraw recomputes the padded content size and centre on every pass,
 * draws the circle, then lays the text out with a StaticLayout. The number is drawn at 25sp and
 * the unit at 18sp. setStr replaces the number and asks for a redraw.
 */
package com.welrafen.myapplication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import com.welrafen.myapplication.utils.UiUtils;

public class CircleView extends View {

    //圆圈宽度float
    private float mStrokeWidth = UiUtils.dp2px(5);
    //控件宽度
    private int mWidth;
    //控件高度
    private int mHeight;
    //圆心X坐标float
    private float mCenterX;
    //圆心Y坐标float
    private float mCenterY;
    //画笔Paint
    private Paint mCirclePaint;
    //文本画笔
    private TextPaint mTextPaint;
    //显示的数字和单位
    private String mStr = "0\nL/m";
    //修改圆圈颜色
    private int mColor = Color.parseColor ("#008dff");
    //文本布局
    private StaticLayout mStaticLayout;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        //画圆Paint
        mCirclePaint = new Paint();

        //数字画笔和数字颜色
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mColor);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);//设置粗体字
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        //控件宽度
        mWidth = getWidth() - paddingLeft - paddingRight;
        //控件高度
        mHeight = getHeight() - paddingTop - paddingBottom;
        //圆心X坐标
        mCenterX = paddingLeft + mWidth / 2;
        //圆心Y坐标
        mCenterY = paddingTop + mHeight / 2;

        //画圆
        drawCircle(canvas);

        // Passes the circle's centre Y; the text block is centred on it vertically.
        drawHorizontalText(canvas, mCenterY);
    }

    /**
     * 横向显示文本
     * @param canvas
     * @param baseLine
     */
    private void drawHorizontalText(Canvas canvas, float baseLine) {
        SpannableStringBuilder ss = new SpannableStringBuilder(mStr);
        // For "12\nL/m" (length 6), characters 0–3 ("12" and the newline) get 25sp and 3–6 ("L/m")
        // get 18sp.
        ss.setSpan(new AbsoluteSizeSpan(UiUtils.sp2Px(25f)), 0, mStr.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(UiUtils.sp2Px(18f)), mStr.length() - 3, mStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Rebuilt on every draw at the content width with centred alignment, so each line is
        // centred horizontally.
        mStaticLayout = new StaticLayout(ss, mTextPaint, mWidth,
                Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        // Moving up by half the layout height centres the block on baseLine.
        canvas.translate(getPaddingLeft(), baseLine - mStaticLayout.getHeight() / 2);
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * 画圆圈
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        // Integer division happens before conversion, e.g. min(300, 200) / 2 gives 100.
        float radius = Math.min(mWidth, mHeight) / 2;//外圆半径

        //画填充圆(设置圆背景为白色)
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.WHITE);
        // The fill radius equals the ring's path radius, and the stroke straddles that path, so
        // the ring covers the disc's edge and its outer edge stays at radius minus half the
        // stroke, inside the content box.
        canvas.drawCircle(mCenterX, mCenterY, radius - mStrokeWidth, mCirclePaint);

        //画圆环
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(mColor);
        mCirclePaint.setStrokeWidth(mStrokeWidth);
        canvas.drawCircle(mCenterX, mCenterY, radius - mStrokeWidth, mCirclePaint);
    }

    /**
     * 设置文本
     * @param str 数字
     */
    public void setStr(String str) {
        // The unit is appended here, so getStr returns the number together with "\nL/m".
        mStr = str  + "\nL/m";
        invalidate();
    }

    public String getStr() {
        return mStr;
    }
}
