/*
 * Robolectric tests of the app's start: the splash screen asks for permissions and counts down to
 * the login screen, a tap on it skips the countdown, and a stored session carries the login screen
 * straight on to the main screen. The requestsEnd rule runs after each test, so HTTP callbacks
 * still queued for the main looper cannot leak into the next test. The third test clicks every row
 * of both tabs through TestSupport.follow. That helper waits for the intent the click starts,
 * asserts its class and builds that screen.
 */
package com.welrafen.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.bean.UserBean;
import com.welrafen.myapplication.ui.fragment.GaugingFragment;
import com.welrafen.myapplication.ui.fragment.MeFragment;
import com.welrafen.myapplication.ui.login.LoginActivity;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.ui.main.MirTestsmartActivity;
import com.welrafen.myapplication.ui.main.SetIdActivity;
import com.welrafen.myapplication.ui.main.SplashScreenActivity;
import com.welrafen.myapplication.ui.main.WebActivity;
import com.welrafen.myapplication.ui.me.*;
import com.welrafen.myapplication.ui.testing.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app starts: splash to login; a logged-in user goes on to the main screen and its two tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * After each test, this pauses 10 ms at a time, up to 1000 times, while any thread has a frame
     * in the app's http package, then idles the main looper once more.
     */
    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    @Test
    public void splashAsksPermissionsCountsDownAndOpensLogin() {
        // No permissions are granted in this test, so resuming the splash makes it request them.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The requested permissions are checked by position, so this breaks if the splash changes
        // the order of its array.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[2]);
        // The answer grants the first two and denies the third (0 is granted, -1 is denied), so a
        // refused camera must not stop the countdown.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, -1});

        // Advances the main looper's clock by 1.5 s; by then the countdown text starts with "2".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TextView time = splash.findViewById(R.id.navigation_time);
        assertTrue(time.getText().toString().startsWith("2"));
        // The permission request is the first recorded start, and nothing else has started yet at
        // 1.5 s.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
        // At 3.1 s in total the countdown has started LoginActivity and finished the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheSplashOpensLoginAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // All three permissions are granted before the splash is built, so it requests none.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        splash.findViewById(R.id.navigation_time).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the countdown's own jump is cancelled by the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loggedInUserReachesBothTabsAndEveryRow() {
        // A session stored through MirApplication before the login screen exists lets that screen
        // go on to MainActivity without any typing.
        UserBean user = new UserBean();
        user.data = new UserBean.DataBean();
        user.data.rname = "Test";
        user.data.patients_id = "P1";
        MirApplication.getInstance().saveOrUpdateUserData(user);
        MirApplication.getInstance().saveOrUpdateToken("tok");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits up to 5 s for the started intent and asserts that it names MainActivity before
        // building it.
        MainActivity main = TestSupport.next(login, MainActivity.class);
        // Tab fragments are tagged with the string form of their tab view's id, and the gauging
        // tab is the one shown first.
        Fragment gauging = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_gauging));
        assertTrue(gauging instanceof GaugingFragment);
        assertTrue(gauging.isVisible());
        assertOpens(main, gauging.getView(), R.id.gauging_item_smart, MirTestsmartActivity.class);
        // The smart and bank rows both open MirTestsmartActivity.
        assertOpens(main, gauging.getView(), R.id.gauging_item_bank, MirTestsmartActivity.class);
        assertOpens(main, gauging.getView(), R.id.gauging_item_drug, DrugListActivity.class);
        assertOpens(main, gauging.getView(), R.id.gauging_item_medicalrecord, MedicalrecordActivity.class);
        assertOpens(main, gauging.getView(), R.id.gauging_item_cat, QuestionnaireActivity.class);
        assertOpens(main, gauging.getView(), R.id.gauging_item_report, ReportActivity.class);
        assertOpens(main, gauging.getView(), R.id.gauging_item_upload, DataUploadHistoryActivity.class);
        assertOpens(main, gauging.getView(), R.id.gauging_item_ring, SerchRingActivity.class);

        main.findViewById(R.id.main_me).performClick();
        // Idling lets the fragment transaction commit before the Me fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_me));
        assertTrue(me instanceof MeFragment);
        assertTrue(me.isVisible());
        // The gauging fragment is hidden, not removed, when the Me tab is shown.
        assertTrue(gauging.isHidden());
        View v = me.getView();
        assertOpens(main, v, R.id.me_item_smart, MirSmartAndBankListActivity.class);
        assertOpens(main, v, R.id.me_item_bespoke, BespokeActivity.class);
        assertOpens(main, v, R.id.me_item_nurse, NurseActivity.class);
        // The guide row and the app_cord row both open WebActivity.
        assertOpens(main, v, R.id.me_item_guide, WebActivity.class);
        assertOpens(main, v, R.id.me_item_doctor, MyDoctorActivity.class);
        assertOpens(main, v, R.id.me_item_medicine, MedicineActivity.class);
        assertOpens(main, v, R.id.me_item_drug, DrugActivity.class);
        assertOpens(main, v, R.id.me_item_questionnaire, MeWebViewActivity.class);
        assertOpens(main, v, R.id.me_item_setting, SettingActivity.class);
        assertOpens(main, v, R.id.me_item_message, MessageActivity.class);
        assertOpens(main, v, R.id.me_item_app_cord, WebActivity.class);
        assertOpens(main, v, R.id.me_item_id, SetIdActivity.class);

        main.findViewById(R.id.main_gauging).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching back shows the same fragment instance again rather than a new one.
        assertSame(gauging, main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_gauging)));
        assertTrue(gauging.isVisible());
        assertTrue(me.isHidden());
    }

    /** The row starts the screen, which opens with its layout. */
    private static void assertOpens(Activity from, View root, int rowId, Class<? extends Activity> screen) {
        // The click's intent is taken from the queue of starts recorded on from, so an earlier
        // unread start would fail the class check.
        TestSupport.follow(from, root.findViewById(rowId), screen);
    }
}
