/*
 * A slider puzzle check with three parts: a header with a tip, refresh and close; a generated
 * picture with a darkened gap and a movable piece; and a slider underneath. refresh picks a random
 * gap position, height and colour. Moving the slider redraws the picture with the piece at the
 * slider's progress, and releasing it calls check, which compares the progress with the gap. Every
 * outcome text comes from the CaptchaListener and is shown in the tip, so setCaptchaListener must
 * be called before the user releases the slider or taps close.
 */
package com.welrafen.myapplication.utils.YZcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * 滑块拼图验证码：上方是带缺口的图片，下方拖动滑块把拼块移到缺口处
 */
public class Captcha extends LinearLayout {
    //滑块总进度，缺口位置也用同一刻度
    private static final int MAX = 100;
    //松手时拼块与缺口允许的误差（进度刻度）
    private static final int TOLERANCE = 3;
    //失败几次后必须刷新
    private static final int MAX_FAILED = 3;
    private static final int BLUE = Color.parseColor("#008dff");

    private TextView mTip;
    private PictureView mPicture;
    private TextSeekbar mSeekBar;
    private CaptchaListener mListener;
    private Random mRandom = new Random();
    //缺口位置（进度刻度），缺口纵向位置（0..1），背景色相
    private int mGapProgress;
    /**
     * A fraction of the free height: with a picture 300 high and a piece 100 high, 0.5 puts the
     * gap's top at 100.
     */
    private float mGapTop;
    /**
     * Hue in degrees, 0..359; it also seeds the circle layout, so one hue always gives the same
     * picture.
     */
    private int mHue;
    //本轮失败次数
    private int mFailedCount;
    //开始拖动的时间
    private long mStartTime;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 10 dp padding on every side; the background turns white only when the XML attributes
        // gave none.
        int padding = Utils.dp2px(context, 10);
        setPadding(padding, padding, padding, padding);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // The views must exist before refresh, which writes to the tip, the slider and the
        // picture.
        initView(context);
        refresh();
    }

    private void initView(Context context) {
        //标题栏：提示 + 刷新 + 关闭
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mTip = new TextView(context);
        mTip.setTextColor(Color.parseColor("#545454"));
        top.addView(mTip, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView refresh = new TextView(context);
        refresh.setText("刷新");
        refresh.setTextColor(BLUE);
        refresh.setOnClickListener(v -> refresh());
        top.addView(refresh);
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(BLUE);
        close.setPadding(Utils.dp2px(context, 15), 0, 0, 0);
        // The tip shows whatever closeCode returns; this view doesn't hide itself here.
        close.setOnClickListener(v -> mTip.setText(mListener.closeCode()));
        top.addView(close);
        addView(top);

        mPicture = new PictureView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = Utils.dp2px(context, 8);
        params.bottomMargin = params.topMargin;
        addView(mPicture, params);

        //滑块：蓝色圆角块，灰色轨道
        mSeekBar = new TextSeekbar(context, null);
        // Same MAX as the gap position, so progress and gap compare directly.
        mSeekBar.setMax(MAX);
        GradientDrawable thumb = new GradientDrawable();
        thumb.setColor(BLUE);
        thumb.setCornerRadius(Utils.dp2px(context, 4));
        thumb.setSize(Utils.dp2px(context, 40), Utils.dp2px(context, 36));
        mSeekBar.setThumb(thumb);
        GradientDrawable track = new GradientDrawable();
        track.setColor(Color.parseColor("#e5e5e5"));
        track.setCornerRadius(Utils.dp2px(context, 4));
        mSeekBar.setBackground(track);
        // 20 dp is half of the 40 dp thumb, so the thumb reaches the track's ends without passing
        // them.
        mSeekBar.setPadding(Utils.dp2px(context, 20), 0, Utils.dp2px(context, 20), 0);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change redraws the picture, which reads the progress to place the
                // piece.
                mPicture.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Restarted on each touch, so the time given to onAccess covers only the last
                // drag.
                mStartTime = System.currentTimeMillis();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check(seekBar.getProgress());
            }
        });
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context, 36)));
    }

    public void setCaptchaListener(CaptchaListener listener) {
        mListener = listener;
    }

    /**
     * 换一张图：新缺口，失败次数清零，滑块回到起点
     */
    private void refresh() {
        // nextInt(68) gives 0..67, so the gap lies at 30..97; with TOLERANCE 3 the passing window
        // stays inside 0..100, and the gap stays away from the slider's start.
        mGapProgress = 30 + mRandom.nextInt(MAX - 30 - TOLERANCE + 1);
        mGapTop = mRandom.nextFloat();
        mHue = mRandom.nextInt(360);
        mFailedCount = 0;
        mStartTime = System.currentTimeMillis();
        mTip.setText("拖动下方滑块完成拼图");
        mSeekBar.setProgress(0);
        mSeekBar.setEnabled(true);
        // Dropping the bitmap makes onDraw build a new one with the new hue.
        mPicture.mBitmap = null;
        mPicture.invalidate();
    }

    /**
     * 松手后判断拼块是否对准缺口
     */
    private void check(int progress) {
        // With the gap at 50, releases at 47 through 53 pass.
        if (Math.abs(progress - mGapProgress) <= TOLERANCE) {
            mSeekBar.setEnabled(false);
            // Disabling the slider keeps the solved piece in place; only refresh enables it again.
            mTip.setText(mListener.onAccess(System.currentTimeMillis() - mStartTime));
        } else {
            // After the third miss, 3 < MAX_FAILED is false, so the slider stays disabled at 0
            // until refresh.
            mFailedCount++;
            mSeekBar.setProgress(0);
            //失败次数用完，只能刷新
            mSeekBar.setEnabled(mFailedCount < MAX_FAILED);
            mTip.setText(mListener.onFailed(mFailedCount));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        //每次重新显示都换一张图（父类构造时子控件还没创建）
        if (visibility == VISIBLE && mSeekBar != null) {
            // This also resets mFailedCount, so hiding and showing again gives a fresh set of
            // tries.
            refresh();
        }
    }

    /**
     * 图片：渐变背景，缺口处变暗，拼块随滑块横向移动
     */
    private class PictureView extends View {
        private Bitmap mBitmap;
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PictureView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is half the width: 600 px wide gives 300 high. Only the spec's size is used.
            setMeasuredDimension(width, width / 2);
        }

        //生成背景图：两种颜色的渐变加几个半透明圆
        private void makeBitmap(int w, int h) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int start = Color.HSVToColor(new float[]{mHue, 0.5f, 0.95f});
            int end = Color.HSVToColor(new float[]{(mHue + 120) % 360, 0.6f, 0.7f});
            paint.setShader(new LinearGradient(0, 0, w, h, start, end, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(null);
            // Seeding with mHue makes the circles repeat exactly when the bitmap is rebuilt for a
            // new size.
            Random random = new Random(mHue);
            for (int i = 0; i < 6; i++) {
                paint.setColor(Color.argb(90, 255, 255, 255));
                // Radius h/8 plus up to h/4: at h = 300 that is 37 to 112; the + 1 keeps nextInt's
                // bound positive for very short views.
                canvas.drawCircle(random.nextInt(w), random.nextInt(h), h / 8 + random.nextInt(h / 4 + 1), paint);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // Before layout the size is 0, and a zero-sized bitmap can't be created, so nothing is
            // drawn.
            if (w == 0 || h == 0) {
                return;
            }
            if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
                makeBitmap(w, h);
            }
            canvas.drawBitmap(mBitmap, 0, 0, null);
            //拼块边长与位置
            int size = h / 3;
            // With w 600 and h 300, size is 100, and gap 50 gives gapX = 50 × 500 / 100 = 250; the
            // piece uses the same formula with the progress, so progress 50 lands exactly on the
            // gap.
            int gapX = mGapProgress * (w - size) / MAX;
            int gapY = (int) (mGapTop * (h - size));
            int pieceX = mSeekBar.getProgress() * (w - size) / MAX;
            //缺口
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(150, 0, 0, 0));
            canvas.drawRect(gapX, gapY, gapX + size, gapY + size, mPaint);
            //拼块：缺口处的图像，白边
            Bitmap piece = Bitmap.createBitmap(mBitmap, gapX, gapY, size, size);
            canvas.drawBitmap(piece, pieceX, gapY, null);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(pieceX, gapY, pieceX + size, gapY + size, mPaint);
        }
    }

    public interface CaptchaListener {
        /**
         * 验证通过
         * @param time 拖动用时（毫秒）
         * @return 提示文字
         */
        String onAccess(long time);

        /**
         * 验证失败
         * @param failedCount 本轮失败次数
         * @return 提示文字
         */
        String onFailed(int failedCount);

        /**
         * 点击关闭
         * @return 提示文字
         */
        String closeCode();
    }
}
