package com.welrafen.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.stub.ApiStubServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the job tests: a logged-in session on the stand-in, waiting for answers, opening screens.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Registers the phone on the stand-in and keeps its session as the login screen does. */
    public static String logIn(String phone) {
        ApiStubServer.start();
        String token = ApiStubServer.addUser(phone, "123456");
        UserBean user = new UserBean();
        user.data = new UserBean.DataBean();
        user.data.rname = "Test";
        user.data.pef = "400";
        user.data.token = token;
        MirApplication.getInstance().saveOrUpdateUserData(user);
        MirApplication.getInstance().saveOrUpdateToken(token);
        return token;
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
        assertTrue("no answer in time", done.getAsBoolean());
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
}
