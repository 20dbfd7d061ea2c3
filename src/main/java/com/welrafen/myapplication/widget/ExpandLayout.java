package com.welrafen.myapplication.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开/收起的布局，展开收起时高度做动画
 */
public class ExpandLayout extends LinearLayout {
    //动画时长
    private static final long DURATION = 200;
    private boolean isExpand = true;
    private ValueAnimator mAnimator;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 设置初始状态（无动画）
     * @param expand true 展开
     */
    public void initExpand(boolean expand) {
        isExpand = expand;
        setVisibility(expand ? VISIBLE : GONE);
    }

    /**
     * 切换展开/收起
     */
    public void toggleExpand() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        isExpand = !isExpand;
        //内容高度
        measure(MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int contentHeight = getMeasuredHeight();
        int start = isExpand ? 0 : getHeight();
        int end = isExpand ? contentHeight : 0;
        final ViewGroup.LayoutParams params = getLayoutParams();
        params.height = start;
        setLayoutParams(params);
        setVisibility(VISIBLE);
        mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            setLayoutParams(params);
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (canceled) {
                    return;
                }
                //结束后恢复自适应高度
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
                setVisibility(isExpand ? VISIBLE : GONE);
            }
        });
        mAnimator.start();
    }
}
