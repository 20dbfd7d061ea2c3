/*
 * Walks the account flows reached from LoginActivity against ApiStubServer: password login, code
 * login after the slide captcha, registration, password recovery and the details form shown on
 * first login. Every test seeds its own phone number. Tests read the codes the server issued
 * through ApiStubServer.lastCode, and type them into the screen. Toasts, started activities and
 * result codes are checked through Robolectric shadows. SentRequests shows which requests went out
 * and that a password never appears in a recorded method and URL.
 */
package com.welrafen.myapplication.ui.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.http.SentRequests;
import com.welrafen.myapplication.ui.main.InfamationActivity;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.ui.main.WebActivity;
import com.welrafen.myapplication.widget.CountDownButton;
import com.welrafen.stub.ApiStubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the login screen: password and code login, registration, password recovery, details.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    @Rule
    public final SentRequests sent = new SentRequests();

    @Before
    public void startServer() {
        ApiStubServer.start();
    }

    @Test
    public void passwordLoginStoresTheSessionOrShowsWhyNot() {
        ApiStubServer.addUser("13800000101", "pw101");
        login("13800000101", "pw101");
        assertNotNull(MirApplication.getInstance().getUserInfo().data.visitid);
        // A successful login stores a visit id and a token 32 characters long.
        assertEquals(32, MirApplication.getInstance().getToken().length());
        // the password goes in the body of a POST over https, never in a URL
        sent.assertSent("POST https://api.healthring.example/api/Users/login");
        assertFalse(sent.toString().contains("pw101"));

        MirApplication.getInstance().saveOrUpdateUserData(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen opens in code mode; one click switches it to password mode.
        login.findViewById(R.id.login_mode_change).performClick();
        type(login, R.id.login_phone_edit, "13800000101");
        type(login, R.id.login_password_edit, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password reaches the server, and its message is shown as a toast.
        waitForToast("密码错误");

        // With ten digits the phone number fails the local check: the toast appears at once,
        // without any request.
        type(login, R.id.login_phone_edit, "1380000010");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        // After pending work settles, the toast count is unchanged and no screen was started, so
        // no request was made whose reply could show a toast or move on.
        settle();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void codeLoginAfterTheCaptcha() {
        ApiStubServer.addUser("13800000102", "pw102");
        ApiStubServer.setProfile("13800000102", "rname", "Test");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View password = login.findViewById(R.id.login_password), code = login.findViewById(R.id.login_identifyind_code);
        // Code mode is the default. Each click of login_mode_change toggles between the two input
        // groups, showing one and hiding the other.
        assertEquals(View.VISIBLE, code.getVisibility());
        login.findViewById(R.id.login_mode_change).performClick();
        assertEquals(View.VISIBLE, password.getVisibility());
        assertEquals(View.GONE, code.getVisibility());
        login.findViewById(R.id.login_mode_change).performClick();
        assertEquals(View.GONE, password.getVisibility());

        type(login, R.id.login_phone_edit, "13800000102");
        CountDownButton send = login.findViewById(R.id.login_send_code);
        send.performClick();
        // Asking for a code first shows the captcha overlay; sliding the captcha hides it and lets
        // the request go out.
        assertEquals(View.VISIBLE, login.findViewById(R.id.captchBack).getVisibility());
        slide(login.findViewById(R.id.captCha), 0);
        assertEquals(View.GONE, login.findViewById(R.id.captchBack).getVisibility());
        waitFor(() -> !send.isFinish());
        // The button starts its countdown at "60s" once the code request has been sent.
        assertEquals("60s", send.getText().toString());

        String sent = ApiStubServer.lastCode("13800000102");
        // A code that differs from the one issued is typed first: if the server issued 000000, the
        // test types 111111, and otherwise it types 000000. The server must reject it before the
        // real code is accepted.
        type(login, R.id.login_identifyind_code_edit, sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        waitForToast("验证码错误");
        type(login, R.id.login_identifyind_code_edit, sent);
        login.findViewById(R.id.login_btn).performClick();
        next(login, MainActivity.class);
        assertNotNull(MirApplication.getInstance().getToken());
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity reg = follow(login, login.findViewById(R.id.login_register), RegisterActivity.class);
        WebActivity web = follow(reg, reg.findViewById(R.id.register_agreement), WebActivity.class);
        assertEquals("http://api.service.example/api/page/gvrp.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        type(reg, R.id.register_phone_edit, "13800000103");
        type(reg, R.id.register_password_edit, "pw103");
        type(reg, R.id.register_doctor_edit, "1001");
        reg.findViewById(R.id.register_send_code).performClick();
        assertEquals(View.VISIBLE, reg.findViewById(R.id.captchBack).getVisibility());
        slide(reg.findViewById(R.id.captCha), 0);
        // The code is read only after the server has issued it, so the wait keys on lastCode.
        waitFor(() -> ApiStubServer.lastCode("13800000103") != null);
        type(reg, R.id.register_identifyind_code_edit, ApiStubServer.lastCode("13800000103"));
        reg.findViewById(R.id.register_btn).performClick();
        // Registering without ticking the agreement box only shows a toast; ticking it lets the
        // same button go on to RegisterEndActivity.
        assertEquals("需要同意示例健康用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.register_check)).setChecked(true);
        RegisterEndActivity end = follow(reg, reg.findViewById(R.id.register_btn), RegisterEndActivity.class);
        sent.assertSent("POST https://api.service.example/api/Users/register");
        end.findViewById(R.id.register_end_ben).performClick();
        // The end screen's button leads back to the login screen.
        next(end, LoginActivity.class);

        // A new user's first login goes to the details form instead of the main screen. The doctor
        // id typed at registration is stored with the user.
        next(logInBy("13800000103", "pw103"), WriteDetailsActivity.class);
        assertEquals("1001", MirApplication.getInstance().getUserInfo().data.doctorid);
    }

    @Test
    public void retrievedPasswordLogsIn() {
        ApiStubServer.addUser("13800000104", "old104");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RetrievePassWordActivity retrieve = follow(login, login.findViewById(R.id.login_retrieve_password), RetrievePassWordActivity.class);
        CountDownButton send = retrieve.findViewById(R.id.retrieve_send_code);
        type(retrieve, R.id.retrieve_phone_edit, "1380000010");
        send.performClick();
        // Recovery applies the same local phone check: ten digits is refused with a toast.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(retrieve, R.id.retrieve_phone_edit, "13800000104");
        send.performClick();
        // The countdown starts only after the code request has been sent, so the code is read
        // after this wait.
        waitFor(() -> !send.isFinish());
        type(retrieve, R.id.retrieve_identifyind_code_edit, ApiStubServer.lastCode("13800000104"));
        type(retrieve, R.id.retrieve_password_edit, "new104");
        retrieve.findViewById(R.id.retrieve_password_btn).performClick();
        next(retrieve, LoginActivity.class);
        sent.assertSent("POST https://api.service.example/api/Users/forgetpwd");
        // The old password is replaced: logging in with the new one succeeds.
        login("13800000104", "new104");
    }

    @Test
    public void firstLoginAsksForDetailsThenShowsThem() {
        ApiStubServer.addUser("13800000105", "pw105");
        WriteDetailsActivity write = next(logInBy("13800000105", "pw105"), WriteDetailsActivity.class);
        type(write, R.id.write_details_idcard_edit, "110101199003071234");
        write.findViewById(R.id.title_toolbar_end).performClick();
        // With only an id card number filled in, saving asks for the name, and the form stays
        // open.
        waitForToast("请输入姓名");
        assertFalse(write.isFinishing());
        type(write, R.id.write_details_name_edit, "张三");
        type(write, R.id.write_details_card_number_edit, "V-2024-77");
        type(write, R.id.write_details_height_edit, "172");
        type(write, R.id.write_details_weight_edit, "65");
        type(write, R.id.write_details_email_edit, "zs@mail.example");
        type(write, R.id.write_details_comorbidities_edit, "鼻炎");
        write.findViewById(R.id.title_toolbar_end).performClick();
        MainActivity main = next(write, MainActivity.class);
        // Saving finishes the form and opens the main screen.
        assertTrue(write.isFinishing());
        sent.assertSent("POST https://api.service.example/api/Users/evpi");
        // The stored birthday matches digits 7 to 14 of the id number that was typed, 19900307,
        // written as 1990-03-07.
        assertEquals("1990-03-07", MirApplication.getInstance().getUserInfo().data.birthday);
        View me = tab(main, R.id.main_me).getWindow().getDecorView();
        // The Me tab shows the new name once its profile request has been answered.
        waitFor(() -> text(me, R.id.me_name).equals("张三"));

        // A fresh information screen reads the stored user, so every field typed on the form shows
        // up here.
        InfamationActivity info = Robolectric.buildActivity(InfamationActivity.class).setup().get();
        assertEquals("张三", text(info, R.id.infa_name));
        assertEquals("110101199003071234", text(info, R.id.info_card_id));
        assertEquals("V-2024-77", text(info, R.id.info_card_number));
        assertEquals("172", text(info, R.id.infa_height));
        assertEquals("65", text(info, R.id.info_weight));
        assertEquals("zs@mail.example", text(info, R.id.info_email));
        assertEquals("鼻炎", text(info, R.id.info_comorbidities));
    }
}
