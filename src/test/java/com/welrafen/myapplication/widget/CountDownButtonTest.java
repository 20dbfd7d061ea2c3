/*
 * Checks CountDownButton's countdown on Robolectric's main looper: start disables the button and
 * shows the seconds left, looper time counts them down, and at sixty seconds the text set before
 * start returns and isFinish turns true.
 */
package com.welrafen.myapplication.widget;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownButtonTest {

    @Test
    public void countsSixtySecondsThenOffersItsTextAgain() {
        CountDownButton button = new CountDownButton(Robolectric.buildActivity(Activity.class).setup().get());
        button.setText("获取验证码");
        button.start();
        // Running only the pending tasks, with no time passed, already shows 60s.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60s", button.getText().toString());
        assertFalse(button.isEnabled());
        assertFalse(button.isFinish());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        assertTrue(button.isFinish());
    }
}
