package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

// Stand-in for BadgeView's QBadgeView: a red number bubble drawn over a corner of its target view.
public class QBadgeView extends View implements Badge {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNumber;
    private int mGravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11, true);
    }

    /**
     * Puts the badge in the overlay of the target's parent, over the target's bounds, so the layout is untouched.
     */
    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.getOverlay().add(this);
        // Software drawing skips the overlay of a view that does not draw itself.
        parent.setWillNotDraw(false);
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        target.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                layout(left, top, right, bottom));
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mNumber = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        invalidate();
        return this;
    }

    /**
     * Hides the badge until a non-zero number is set (no animation in the stand-in).
     */
    @Override
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mNumber == 0) {
            return;
        }
        String text = String.valueOf(mNumber);
        float height = mPaint.getTextSize() * 1.4f;
        float width = Math.max(height, mPaint.measureText(text) + height / 2);
        Rect bounds = new Rect();
        Gravity.apply(mGravity, (int) width, (int) height, new Rect(0, 0, getWidth(), getHeight()), bounds,
                getLayoutDirection());
        mPaint.setColor(Color.RED);
        canvas.drawRoundRect(new RectF(bounds), height / 2, height / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (mPaint.ascent() + mPaint.descent()) / 2,
                mPaint);
    }
}
