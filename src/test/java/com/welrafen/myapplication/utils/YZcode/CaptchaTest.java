/*
 * Drives the slider captcha through its views. The listener's return strings are what the tip
 * shows, so each slide's outcome is read from the tip text. The SeekBar's progress and enabled
 * state show whether another try is allowed. A second test builds a TextSeekbar from a context
 * alone.
 */
package com.welrafen.myapplication.utils.YZcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.welrafen.myapplication.TestSupport.slide;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {

    @Test
    public void thePieceMustLandOnTheGapWithinThreeFailures() {
        Captcha captcha = new Captcha(Robolectric.buildActivity(Activity.class).setup().get());
        captcha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                return "pass";
            }

            @Override
            public String onFailed(int failedCount) {
                return "fail " + failedCount;
            }

            @Override
            public String closeCode() {
                return "closed";
            }
        });
        ViewGroup top = (ViewGroup) captcha.getChildAt(0);
        TextView tip = (TextView) top.getChildAt(0);
        SeekBar bar = (SeekBar) captcha.getChildAt(2);
        slide(captcha, 4);
        assertEquals("fail 1", tip.getText().toString());
        // A failed try puts the slider back at the start.
        assertEquals(0, bar.getProgress());
        slide(captcha, -4);
        // After two failures the bar still takes input.
        assertTrue(bar.isEnabled());
        slide(captcha, 4);
        assertEquals("fail 3", tip.getText().toString());
        // The third failure locks the bar until a new picture is loaded.
        assertFalse(bar.isEnabled());

        // a new picture: a new gap and new tries
        top.getChildAt(1).performClick();
        assertTrue(bar.isEnabled());
        slide(captcha, -3);
        // On the new picture a slide of -3 reaches onAccess where 4 and -4 failed before.
        assertEquals("pass", tip.getText().toString());
        // Success locks the bar too.
        assertFalse(bar.isEnabled());
    }

    @Test
    public void aSliderMadeWithOnlyAContextDrawsInItsStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextSeekbar bar = new TextSeekbar(activity);
        // One draw onto a 100 by 40 bitmap runs the bar's drawing with the style the one-argument
        // constructor applies.
        bar.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
        // MySeekbarSytle's 40dp
        assertEquals(Utils.dp2px(activity, 40), bar.getMaxHeight());
    }
}
