package com.welrafen.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.ui.login.LoginActivity;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.utils.YZcode.Captcha;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the job tests: wait for the stand-in's answer, follow a started screen, pass the captcha, log in.
 */
public final class TestSupport {

    /** Runs the main looper until done holds (HttpService answers from a worker thread), at most 5 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Runs the main looper for 0.3 s of real time: long enough for an answer that should change nothing. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the screen that from starts, checks which it is and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity on, int id, String text) {
        ((TextView) on.findViewById(id)).setText(text);
    }

    /** Drags the captcha's slider to its gap plus off and lets go. */
    public static void slide(Captcha captcha, int off) {
        SeekBar bar = (SeekBar) captcha.getChildAt(2);
        bar.setProgress(ReflectionHelpers.<Integer>getField(captcha, "mGapProgress") + off);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Logs out, then logs in by password on the login screen; returns the main screen it opens. */
    public static MainActivity login(String phone, String password) {
        MirApplication.getInstance().saveOrUpdateUserData(null);
        MirApplication.getInstance().saveOrUpdateToken(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_mode_change).performClick();
        type(login, R.id.login_phone_edit, phone);
        type(login, R.id.login_password_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        return next(login, MainActivity.class);
    }
}
