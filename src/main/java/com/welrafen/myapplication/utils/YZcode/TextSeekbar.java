/*
 * Calls drawText at the view's centre after the normal seek bar drawing, using a paint built once
 * in the three-argument constructor (anti-aliased, centred, 14dp, grey); the one- and two-argument
 * constructors both funnel into that constructor.
 */
package com.welrafen.myapplication.utils.YZcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.welrafen.myapplication.R;

class TextSeekbar extends AppCompatSeekBar {
    private Paint textPaint;

    public TextSeekbar(Context context) {
        this(context, null);
    }

    public TextSeekbar(Context context, AttributeSet attrs) {
        // the style is a resource, not a theme attribute: it reaches the view as its theme
        this(new ContextThemeWrapper(context, R.style.MySeekbarSytle), attrs, 0);
    }

    public TextSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.dp2px(context, 14f));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#545454"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // baseline that centres the text vertically
        int baseLineY = (int) (this.getHeight() / 2 - top / 2 - bottom / 2);
        canvas.drawText("",
                this.getWidth() / 2,
                baseLineY, textPaint);
    }
}
