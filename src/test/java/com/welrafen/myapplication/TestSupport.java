package com.welrafen.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.ui.login.LoginActivity;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.utils.YZcode.Captcha;
import com.welrafen.stub.ApiStubServer;
import com.zalsaren.spirobanksmartsdk.DeviceManager;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the job tests: wait for the stand-in's answer, follow a started screen, pass the captcha, log in.
 */
public final class TestSupport {

    /** Runs the main looper until done holds (HttpService answers from a worker thread), at most 5 s. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            pause();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** 10 ms of real time, then runs what reached the main looper meanwhile. */
    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True while a request of the app's HttpConnect is still under way on some thread. */
    private static boolean requestsUnderWay() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith("com.welrafen.myapplication.http.")));
    }

    /**
     * Lets the app's requests still under way answer within this test: their callbacks go to the main
     * looper, and would otherwise run in the next test (and, from the Me tab, save the old session).
     */
    public static ExternalResource requestsEnd() {
        return new ExternalResource() {
            @Override
            protected void after() {
                for (int i = 0; i < 1000 && requestsUnderWay(); i++) {
                    pause();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        };
    }


    /** Runs the main looper for 0.3 s of real time: long enough for an answer that should change nothing. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Lets the app's requests under way answer, with the second HttpService waits on a screen's resume. */
    public static void answered() {
        settle();
        waitFor(() -> !requestsUnderWay());
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The text the view id under root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity on, int id) {
        return text(on.getWindow().getDecorView(), id);
    }

    /** Drags the captcha's slider to its gap plus off and lets go. */
    public static void slide(Captcha captcha, int off) {
        SeekBar bar = (SeekBar) captcha.getChildAt(2);
        bar.setProgress(ReflectionHelpers.<Integer>getField(captcha, "mGapProgress") + off);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Gives the stand-in's user a real name if it has none, logs in by password; returns the main screen it opens. */
    public static MainActivity login(String phone, String password) {
        if ("".equals(ApiStubServer.profile(phone, "rname"))) {
            ApiStubServer.setProfile(phone, "rname", "Test");
        }
        return next(logInBy(phone, password), MainActivity.class);
    }

    /** Logs out, then logs in by password on the login screen; returns that screen. */
    public static LoginActivity logInBy(String phone, String password) {
        MirApplication.getInstance().saveOrUpdateUserData(null);
        MirApplication.getInstance().saveOrUpdateToken(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_mode_change).performClick();
        type(login, R.id.login_phone_edit, phone);
        type(login, R.id.login_password_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Registers the phone on the stand-in and keeps its session as the login screen does. */
    public static String logIn(String phone) {
        return session(phone, data -> {
            data.rname = "Test";
            data.pef = "400";
        });
    }

    /** Logs in a test subject (born 1980, male, 175 cm, 70 kg, Caucasian), with or without stored targets. */
    public static String logInSubject(String phone, boolean targets) {
        return session(phone, data -> {
            data.birthday = "1980-05-10";
            data.sex = "1";
            data.height = "175";
            data.weight = "70";
            data.nation = "高加索人";
            if (targets) {
                for (String[] t : new String[][]{{"pef", "500"}, {"fev1", "3.8"}, {"fvc", "4.6"}}) {
                    ApiStubServer.setProfile(phone, t[0], t[1]);
                }
                data.pef = "500";
                data.fev1 = "3.8";
                data.fvc = "4.6";
            }
        });
    }

    /** Adds the phone's user (password 123456) to the stand-in, fills its data and keeps the session. */
    private static String session(String phone, Consumer<UserBean.DataBean> fill) {
        ApiStubServer.start();
        String token = ApiStubServer.addUser(phone, "123456");
        UserBean user = new UserBean();
        user.data = new UserBean.DataBean();
        user.data.token = token;
        fill.accept(user.data);
        MirApplication.getInstance().saveOrUpdateUserData(user);
        MirApplication.getInstance().saveOrUpdateToken(token);
        return token;
    }

    /** On a fresh stand-in, logs the phone in and opens the main screen on the tab. */
    public static MainActivity logIn(String phone, int tab) {
        ApiStubServer.reset();
        logIn(phone);
        return main(tab);
    }

    /** A new process for the device SDK: its static manager starts empty. */
    public static void newSdkProcess() {
        ReflectionHelpers.setStaticField(DeviceManager.class, "bluetoothManager", null);
        ReflectionHelpers.setStaticField(DeviceManager.class, "mBluetoothGatt", null);
        ReflectionHelpers.setStaticField(DeviceManager.class, "ourInstance", ReflectionHelpers.callConstructor(DeviceManager.class));
    }

    /** Opens the main screen on the tab (R.id.main_gauging / main_me). */
    public static MainActivity main(int tab) {
        return tab(Robolectric.buildActivity(MainActivity.class).setup().get(), tab);
    }

    /** Switches the main screen to the tab. */
    public static MainActivity tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, View clicked) {
        clicked.performClick();
        return next(from);
    }

    /** Clicks the view of from and opens the screen it starts, which must be screen. */
    public static <T extends Activity> T follow(Activity from, View clicked, Class<T> screen) {
        clicked.performClick();
        return next(from, screen);
    }

    /** Starts the screen the activity asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays the list out and returns row i once it is a data row (not a paging footer). */
    public static View row(RecyclerView list, int i) {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            return row != null && row.itemView.findViewById(R.id.recycler_foot_content) == null;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger's tap on the row, as the list's touch listener sees it. */
    public static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
