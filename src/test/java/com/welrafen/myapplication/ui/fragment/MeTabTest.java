/*
 * Drives the Me tab of MainActivity under Robolectric against ApiStubServer, which is started
 * before each test, with TestSupport.requestsEnd and SentRequests applied as rules. Each test
 * seeds a user, logs in and opens the tab through meTab. meTab waits until the patient id line is
 * filled, so the profile reply cannot land in a later test. The tests then check the profile
 * fields, the unread badge and avatar, setting the patient id, and the rows that open web pages.
 * The last test checks that a profile reply arriving after MainActivity is destroyed is still
 * stored in MirApplication.
 */
package com.welrafen.myapplication.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.http.SentRequests;
import com.welrafen.myapplication.ui.main.InfamationActivity;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.ui.main.SetIdActivity;
import com.welrafen.myapplication.ui.main.WebActivity;
import com.welrafen.myapplication.ui.me.MeWebViewActivity;
import com.welrafen.stub.ApiStubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab: the profile and unread count from the server, the profile opening my information, setting the
 * patient id, the page rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    /**
     * Records each connection's method and URL through the default response cache, so a test can
     * check that a request went out without reading its body.
     */
    @Rule
    public final SentRequests sent = new SentRequests();

    @Before
    public void startServer() {
        // Started before every test; each test then adds its own user and profile values.
        ApiStubServer.start();
    }

    private static MeFragment meTab(MainActivity main) {
        // The tab's content loads asynchronously, so the wait checks both that the id view exists
        // and that its text has gained the "患者ID:" prefix.
        main.findViewById(R.id.main_me).performClick();
        // the profile's answer is awaited, so none lands in a later test
        waitFor(() -> main.findViewById(R.id.me_userid) != null && text(main, R.id.me_userid).startsWith("患者ID:"));
        // The fragment is looked up under a tag equal to the tab view's id written as a string.
        return (MeFragment) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_me));
    }

    @Test
    public void profileAndUnreadCountShowAndTheIdIsSet() {
        ApiStubServer.addUser("13800000301", "pw301");
        ApiStubServer.setProfile("13800000301", "rname", "李四");
        // The stored sex code "2" is displayed as "女". Height and weight are stored as bare
        // numbers and gain "cm" and "kg" on screen.
        ApiStubServer.setProfile("13800000301", "sex", "2");
        ApiStubServer.setProfile("13800000301", "birthday", "1985-06-01");
        ApiStubServer.setProfile("13800000301", "height", "165");
        ApiStubServer.setProfile("13800000301", "weight", "55");
        MainActivity main = login("13800000301", "pw301");
        MeFragment me = meTab(main);
        View v = me.getView();
        // The name arrives with the profile reply, after the tab has been built, hence the wait.
        waitFor(() -> text(v, R.id.me_name).equals("李四"));
        assertEquals("女", text(v, R.id.me_sex_text));
        assertEquals("1985-06-01", text(v, R.id.me_age_text));
        assertEquals("165cm", text(v, R.id.me_height_text));
        assertEquals("55kg", text(v, R.id.me_weight_text));
        // three seeded messages without a doctor are unread
        waitFor(() -> ReflectionHelpers.<Integer>getField(me.badge, "mNumber") == 3);
        waitFor(() -> main.findViewById(R.id.main_user_dot).getVisibility() == View.VISIBLE);
        ImageView avatar = v.findViewById(R.id.me_user_img);
        waitFor(() -> avatar.getDrawable() != null);
        // The avatar has loaded through Glide once its current drawable is a GlideBitmapDrawable.
        assertTrue(avatar.getDrawable().getCurrent() instanceof GlideBitmapDrawable);

        assertEquals(View.VISIBLE, v.findViewById(R.id.me_item_id).getVisibility());
        v.findViewById(R.id.me_item_id).performClick();
        SetIdActivity setId = next(main, SetIdActivity.class);
        setId.findViewById(R.id.submit_id_btn).performClick();
        // Submitting an empty id only shows a toast; the screen stays open.
        assertEquals("请您输入您的ID号码", ShadowToast.getTextOfLatestToast());
        type(setId, R.id.input_your_id, "1001");
        setId.findViewById(R.id.submit_id_btn).performClick();
        waitFor(setId::isFinishing);
        // Once the server accepts the id, SetIdActivity finishes with result code 10002.
        assertEquals(10002, shadowOf(setId).getResultCode());
        sent.assertSent("POST https://api.example/api/users/editInfo");
        // Robolectric does not pass a result back on its own, so the test hands MainActivity the
        // intent it started for a result, with code 10002, as the system would when SetIdActivity
        // returns.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 10002, new Intent());
        waitFor(() -> text(v, R.id.me_userid).equals("患者ID:1001"));
        // Once an id is set, the row for setting it is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.me_item_id).getVisibility());
    }

    @Test
    public void profileOpensMyInformation() {
        ApiStubServer.addUser("13800000303", "pw303");
        ApiStubServer.setProfile("13800000303", "rname", "王五");
        ApiStubServer.setProfile("13800000303", "height", "180");
        MainActivity main = login("13800000303", "pw303");
        View v = meTab(main).getView();
        InfamationActivity info = follow(main, v.findViewById(R.id.myfragment_infomatino_lin), InfamationActivity.class);
        assertEquals("王五", text(info, R.id.infa_name));
        assertEquals("180", text(info, R.id.infa_height));
    }

    @Test
    public void pageRowsOpenTheirPagesWithTitles() {
        ApiStubServer.addUser("13800000302", "pw302");
        MainActivity main = login("13800000302", "pw302");
        View v = meTab(main).getView();
        v.findViewById(R.id.me_item_guide).performClick();
        // Each row opens a web screen that loads a fixed page and shows its own toolbar title.
        assertPage(next(main, WebActivity.class), R.id.web_view,
                "http://api.healthring.example/Api/Page/ringGuide.html", "戒指操作索引");
        v.findViewById(R.id.me_item_app_cord).performClick();
        assertPage(next(main, WebActivity.class), R.id.web_view,
                "http://api.healthring.example/Api/Page/appUseExplain.html", "使用索引");
        v.findViewById(R.id.me_item_questionnaire).performClick();
        // The questionnaire page URL carries the current session token, so its expected value is
        // built from MirApplication at run time.
        assertPage(next(main, MeWebViewActivity.class), R.id.me_webview, "https://api.healthring.example/Api/Page/questionnaire/token/"
                + MirApplication.getInstance().getToken() + ".html", "问卷管理");
    }

    @Test
    public void leavingBeforeTheProfileAnswersKeepsIt() {
        logIn("13800000304");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), R.id.main_me);
        tab(main.get(), R.id.main_gauging);
        answered();
        // The name changes only after the first round of requests has been answered, so "赵六" can
        // only come from the request the Me tab sends after the resume.
        ApiStubServer.setProfile("13800000304", "rname", "赵六");
        // back on the main screen: the Me tab's requests wait a second, and the screen is gone before
        main.pause().resume();
        main.get().findViewById(R.id.main_me).performClick();
        // Commits the tab switch at once, so the fragment is attached and has sent its requests
        // before the destroy.
        main.get().getSupportFragmentManager().executePendingTransactions();
        // The activity is destroyed while the delayed requests are still pending.
        main.pause().stop().destroy();
        answered();
        // The reply is still saved into the application's user info after its screen is gone.
        assertEquals("赵六", MirApplication.getInstance().getUserInfo().data.rname);
    }

    private static void assertPage(Activity screen, int webId, String url, String title) {
        // The shadow gives the last URL passed to the WebView, whether or not a page actually
        // loaded.
        assertEquals(url, shadowOf((WebView) screen.findViewById(webId)).getLastLoadedUrl());
        assertEquals(title, text(screen, R.id.toolbar_title));
    }
}
