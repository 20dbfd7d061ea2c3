/*
 * Tests the ring row of the settings: with a ring bound on the server, the row opens
 * UnbindActivity, which shows the ring's details, and confirming the dialog unbinds the ring.
 * SettingActivity is built through an ActivityController so it can be paused while the unbind
 * screen is in front and resumed afterwards, and resuming makes it read the ring state again. The
 * private ringBound flag is polled by reflection to learn when the settings have their answer.
 */
package com.welrafen.myapplication.ui.me;

import android.app.AlertDialog;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.stub.ApiStubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ring row of the settings: the bound ring's information, and unbinding it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnbindActivityTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    @Test
    public void boundRingShowsItsInformationAndUnbindsAfterConfirmation() {
        // logIn with a tab id signs in and returns MainActivity showing that tab.
        MainActivity main = logIn("13800000602", R.id.main_me);
        // The ring is bound before the settings open, so the settings' first ring request already
        // finds it.
        ApiStubServer.bindRing("13800000602");
        main.findViewById(R.id.me_item_setting).performClick();
        // The settings are built from the intent the click started, through a controller, so the
        // test can drive their lifecycle.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SettingActivity setting = settings.get();
        // the row acts once getRingInfo has answered
        waitFor(() -> ReflectionHelpers.<Boolean>getField(setting, "ringBound"));
        UnbindActivity unbind = follow(setting, setting.findViewById(R.id.setting_unbind), UnbindActivity.class);
        // The settings are paused while the unbind screen is in front, as they would be on a
        // device.
        settings.pause();
        // The ring details load asynchronously; the size label is the one awaited before the
        // others are checked.
        waitFor(() -> "8MB".equals(text(unbind, R.id.unbind_size)));
        assertEquals("MR20240501001", text(unbind, R.id.unbind_sn));
        assertEquals("C8:47:8C:12:34:56", text(unbind, R.id.unbind_mac));
        assertEquals("1.2.3", text(unbind, R.id.unbind_fir_version));
        assertEquals("2.0", text(unbind, R.id.unbind_hw_version));

        unbind.findViewById(R.id.unbing_button).performClick();
        // Unbinding happens only after the positive button of the confirmation dialog is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(unbind::isFinishing);

        // Resuming the settings makes them ask for the ring again, which turns ringBound false.
        settings.resume();
        waitFor(() -> !ReflectionHelpers.<Boolean>getField(setting, "ringBound"));
        setting.findViewById(R.id.setting_unbind).performClick();
        // With no ring bound, the row only shows a toast and starts no screen.
        assertEquals("您未绑定指环", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }
}
