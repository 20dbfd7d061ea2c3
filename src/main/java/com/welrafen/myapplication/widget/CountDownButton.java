/*
 * A button that, once start is called, disables itself and counts down 60 seconds in its own text,
 * then restores the text it had and enables itself again. start saves the text in mText before
 * changing it, reset puts it back, and mFinish tells whether a countdown is running; the timer is
 * cancelled when the view leaves the window.
 */
package com.welrafen.myapplication.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 发送验证码按钮，点击发送后倒计时 60 秒
 */
public class CountDownButton extends AppCompatButton {
    //倒计时时长
    private static final long TOTAL_TIME = 60 * 1000;
    //倒计时结束前显示的原文本
    private CharSequence mText;
    private CountDownTimer mTimer;
    private boolean mFinish = true;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时，倒计时期间不可点击
     */
    public void start() {
        mText = getText();
        mFinish = false;
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59001 ms left shows 60s and 1 ms shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
        mTimer.start();
    }

    private void reset() {
        mFinish = true;
        setEnabled(true);
        setText(mText);
    }

    public boolean isFinish() {
        return mFinish;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
