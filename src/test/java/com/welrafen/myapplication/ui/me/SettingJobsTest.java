/*
 * Tests the settings screen's actions: the cache size and clearing it, the about and FAQ pages,
 * changing the password or phone number, and signing out. The settings helper adds a user to
 * ApiStubServer, logs in, opens the Me tab, waits for the profile's answer, and then opens
 * SettingActivity, which each test starts from. The server is started before every test, and each
 * test uses its own user.
 */
package com.welrafen.myapplication.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.preferences.AppPreferences;
import com.welrafen.myapplication.ui.login.LoginActivity;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.stub.ApiStubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's jobs: cache, password, phone, the about and problem pages, sign out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    @Before
    public void startServer() {
        // The stub server is started before each test, so every settings call uses the users added
        // in that test.
        ApiStubServer.start();
    }

    /** Logs in and opens the settings from the Me tab. */
    private static SettingActivity settings(String phone, String password) {
        // The user is registered on the server before login is attempted with the same phone and
        // password.
        ApiStubServer.addUser(phone, password);
        MainActivity main = login(phone, password);
        main.findViewById(R.id.main_me).performClick();
        // the profile's answer is awaited, so none lands in a later test
        waitFor(() -> main.findViewById(R.id.me_userid) != null && text(main, R.id.me_userid).startsWith("患者ID:"));
        main.findViewById(R.id.me_item_setting).performClick();
        // next returns the SettingActivity started by clicking the settings row.
        return next(main, SettingActivity.class);
    }

    @Test
    public void cacheIsClearedAndAboutAndProblemsOpenTheirPages() throws Exception {
        // 2048 bytes are written into the cache directory before the settings open, so the shown
        // size is 2048 / 1024 = 2.0KB; only the file's size matters, not its contents.
        try (FileOutputStream out = new FileOutputStream(MirApplication.getInstance().getCacheDir() + "/img.tmp")) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = settings("13800000201", "pw201");
        assertEquals("2.0KB", text(setting, R.id.setting_cache_number));
        setting.findViewById(R.id.setting_clean_cache).performClick();
        // Clearing the cache updates the label at once, with no wait, to a size of zero bytes.
        assertEquals("0.0Byte", text(setting, R.id.setting_cache_number));

        AboutUsActivity about = follow(setting, setting.findViewById(R.id.setting_about_us), AboutUsActivity.class);
        assertEquals("For Android V 1.0", text(about, R.id.tv_version));
        WebView web = about.findViewById(R.id.about_us_web);
        waitFor(() -> "http://service.example/Api/Page/about.html".equals(shadowOf(web).getLastLoadedUrl()));
        // The FAQ row opens the same AboutUsActivity class as the about row, with a different
        // title and page.
        AboutUsActivity common = follow(setting, setting.findViewById(R.id.setting_common), AboutUsActivity.class);
        assertEquals("常见问题", text(common, R.id.commonProblemTv));
        WebView faq = common.findViewById(R.id.about_us_web);
        waitFor(() -> "http://service.example/Api/Page/faq.html".equals(shadowOf(faq).getLastLoadedUrl()));
    }

    @Test
    public void changedPasswordLogsOutAndLogsIn() {
        SettingActivity setting = settings("13800000202", "pw202");
        ChangePasswordActivity change = follow(setting, setting.findViewById(R.id.setting_change_password), ChangePasswordActivity.class);
        type(change, R.id.change_password_edit, "13800000202");
        type(change, R.id.change_old_pass_edit, "pw202");
        type(change, R.id.change_new_pass_edit, "new202");
        change.findViewById(R.id.change_btn).performClick();
        // A successful change sends the user back to the login screen and clears the saved token.
        next(change, LoginActivity.class);
        assertNull(MirApplication.getInstance().getToken());
        // Logging in again uses the new password.
        login("13800000202", "new202");
    }

    @Test
    public void changedPhoneLogsIn() {
        SettingActivity setting = settings("13800000203", "pw203");
        ChangePhoneActivity change = follow(setting, setting.findViewById(R.id.setting_change_phone), ChangePhoneActivity.class);
        type(change, R.id.change_phone_edit, "13900000000");
        type(change, R.id.change_code_edit, "0000");
        // The two delete buttons empty their fields; joining both texts checks that the phone and
        // code fields are empty at once.
        change.findViewById(R.id.change_phone_delete).performClick();
        change.findViewById(R.id.change_code_delete).performClick();
        assertEquals("", text(change, R.id.change_phone_edit)
                + ((TextView) change.findViewById(R.id.change_code_edit)).getText());
        type(change, R.id.change_phone_edit, "13800000203");
        change.findViewById(R.id.change_send_code).performClick();
        // Sliding the captcha at offset 0 is what sends the code request; the server then records
        // the code, which the test reads back.
        slide(change.findViewById(R.id.captCha), 0);
        waitFor(() -> ApiStubServer.lastCode("13800000203") != null);
        type(change, R.id.change_code_edit, ApiStubServer.lastCode("13800000203"));
        ChangePhoneNextActivity nextStep = follow(change, change.findViewById(R.id.change_phone_btn), ChangePhoneNextActivity.class);

        type(nextStep, R.id.change_next_phone_edit, "13800000204");
        nextStep.findViewById(R.id.change_next_send_code).performClick();
        slide(nextStep.findViewById(R.id.captCha), 0);
        waitFor(() -> ApiStubServer.lastCode("13800000204") != null);
        type(nextStep, R.id.change_next_code_edit, ApiStubServer.lastCode("13800000204"));
        nextStep.findViewById(R.id.change_next_btn).performClick();
        waitFor(nextStep::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(nextStep).getResultCode());
        // The result of the next step is delivered to the first phone screen by hand, since it is
        // not passed back between these activities automatically, and a RESULT_OK result finishes
        // that screen.
        shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(change.isFinishing());

        // Logging in with the new number and the old password shows that only the phone changed.
        login("13800000204", "pw203");
    }

    @Test
    public void signOutClearsTheSessionAndDevices() {
        SettingActivity setting = settings("13800000205", "pw205");
        SharedPreferences devices = setting.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
        // Device names and a ring address are saved first, so the assertions below show that
        // signing out removes them.
        devices.edit().putString("smartname", "one-1").putString("bankname", "bank-1").commit();
        MirApplication.getInstance().saveOrUpdateRingData("C8:47:8C:12:34:56");
        setting.findViewById(R.id.setting_sign_out).performClick();
        // NEW_TASK together with CLEAR_TASK drops every screen behind the login, so Back cannot
        // return to a signed-in screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(setting).peekNextStartedActivity().getFlags());
        next(setting, LoginActivity.class);
        assertTrue(devices.getAll().isEmpty());
        assertNull(AppPreferences.getRingMac());
        assertNull(AppPreferences.getNewUserInfo());
        assertNull(AppPreferences.getToken());

        // A fresh LoginActivity, with no session left, must stay open and start nothing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }
}
