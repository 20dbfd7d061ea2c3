package com.welrafen.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.stub.ApiStubServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the ring tests: a logged-in session on the stand-in, waiting, following screens.
 */
public final class RingSteps {

    private RingSteps() {
    }

    /** On a fresh stand-in, registers the phone, keeps its session as login does and opens the main screen on tab. */
    public static MainActivity logIn(String phone, int tab) {
        ApiStubServer.start();
        ApiStubServer.reset();
        String token = ApiStubServer.addUser(phone, "123456");
        UserBean user = new UserBean();
        user.data = new UserBean.DataBean();
        user.data.rname = "Test";
        user.data.token = token;
        MirApplication.getInstance().saveOrUpdateUserData(user);
        MirApplication.getInstance().saveOrUpdateToken(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper (where HttpService answers) until done holds, for at most 5 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    /** Clicks the view of from and opens the screen it starts, which must be screen. */
    public static <T extends Activity> T follow(Activity from, View clicked, Class<T> screen) {
        clicked.performClick();
        return open(from, screen);
    }

    /** Opens the screen that from started last, which must be screen. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
