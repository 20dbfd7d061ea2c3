/*
 * Exercises the Smart One and Spirobank test screens with SpirometerStub devices that advertise,
 * take blows and record the commands they get, and with ApiStubServer holding uploads and
 * profiles. Each test starts with TestSupport.newSdkProcess and logs in a subject with
 * logInSubject. It then opens the test screen from the measurement tab, through openTest or
 * through openTestScreen when it needs the lifecycle controller. Blows are driven on the device,
 * and the main looper is advanced with after, so that the screens' delayed steps run in order.
 * Results are checked on the result screens, in the history lists and in the server's stored
 * profile. uploaded seeds earlier results by posting them directly.
 */
package com.welrafen.myapplication.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.ui.me.MirSmartAndBankListActivity;
import com.welrafen.stub.ApiStubServer;
import com.zalsaren.spirobanksmartsdk.DeviceManager;
import com.welrafen.stub.SpirometerStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.welrafen.myapplication.TestSupport.logInSubject;
import static com.welrafen.myapplication.TestSupport.row;
import static com.welrafen.myapplication.TestSupport.tap;
import static com.welrafen.myapplication.TestSupport.text;
import static com.welrafen.myapplication.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The spirometer jobs on the device stand-in: Smart One and Spirobank tests, targets, reconnection
 * and the results history.
 */
@RunWith(RobolectricTestRunner.class)
public class SpirometerJobsTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    /** Each test is a new run of the app: the SDK's static manager starts empty, as in a new process. */
    @Before
    public void newProcess() {
        TestSupport.newSdkProcess();
    }

    @Test
    public void smartOneKeepsTheBestOfThreeBlowsAndCommitsThemWithSymptoms() {
        logInSubject("13900000051", true);
        SpirometerStub device = new SpirometerStub("00:11:22:33:44:01", 4, "Z1001").advertise();
        MirTestsmartActivity test = openTest(R.id.gauging_item_smart);
        test.findViewById(R.id.tv_search_device).performClick();
        RecyclerView list = test.findViewById(R.id.recyclerView);
        // The search list shows each found device as its name followed by its address in brackets;
        // tapping the row connects to it.
        View row = row(list, 0);
        assertEquals(device.name + " (00:11:22:33:44:01)", text(row, R.id.text_device_name));
        tap(list, row);
        waitFor(() -> text(test, R.id.tv_connect_device).equals("Z1001"));
        // A connected device's name is saved under "smartname" in the "deviceInfo" preferences,
        // which is what a later visit reconnects by.
        assertEquals("Z1001", test.getSharedPreferences("deviceInfo", 0).getString("smartname", ""));

        device.blow(7.0, 3.6);
        // 200 ms into a blow, both gauges already show progress.
        after(200);
        assertTrue((float) ReflectionHelpers.getField(test.findViewById(R.id.wcv_target), "mProgress") > 0);
        assertTrue((float) ReflectionHelpers.getField(test.findViewById(R.id.wcv_test), "mProgress") > 0);
        after(2000);
        assertEquals(1, (int) ReflectionHelpers.getField(test.findViewById(R.id.indicateDotView), "mNumber"));
        // After two seconds the blow is counted and shown in L/m; the 7.0 blow appears as 420,
        // that is, 7.0 × 60.
        assertEquals("420 L/m", text(test, R.id.tv_result));
        device.blow(8.0, 4.0);
        after(2000);
        assertEquals(2, (int) ReflectionHelpers.getField(test.findViewById(R.id.indicateDotView), "mNumber"));
        device.blow(7.5, 4.3);
        after(2000);
        // After the third blow the screen disconnects the device and moves to the result screen.
        assertNull(DeviceManager.getInstance(test).getDeviceConnected());
        MirTestSmartOneResultActivity result = TestSupport.next(test, MirTestSmartOneResultActivity.class);
        Intent next = result.getIntent();
        // The best of the three peak flows is passed on: 8.0 × 60 gives "480.0". fev1 is compared
        // with a tolerance of 0.03.
        assertEquals("480.0", next.getStringExtra("pef"));
        assertEquals(3.64, Float.parseFloat(next.getStringExtra("fev1")), 0.03);

        ((ViewGroup) result.findViewById(R.id.scv)).getChildAt(1).performClick();
        assertEquals(next.getStringExtra("fev1"), text(result, R.id.text_num));
        result.findViewById(R.id.c_btn1).performClick();
        result.findViewById(R.id.c_btn2).performClick();
        ((TextView) result.findViewById(R.id.textres_remark)).setText("after a cold");
        result.findViewById(R.id.smart_finish).performClick();
        // Finishing commits the result with the chosen symptom buttons and the remark, then closes
        // the screen.
        waitFor(result::isFinishing);
        RecyclerView history = Robolectric.buildActivity(MirSmartAndBankListActivity.class).setup().get().findViewById(R.id.me_samrtandbank_recycler);
        // The history has two items, and the committed result with its remark is the top row.
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        assertEquals("after a cold", text(row(history, 0), R.id.smart_remark));
        assertEquals("96%", text(row(history, 0), R.id.text_peforfev));
    }

    @Test
    public void spirobankShowsFvcAndUploadsTwoSecondsAfterTheLastResult() {
        logInSubject("13900000052", true);
        SpirometerStub device = new SpirometerStub("00:11:22:33:44:02", 5, "B2002").advertise();
        String[] first = {null};
        // Two blows run in turn. Only the first, with fvc 4.0, searches and taps the device; the
        // second reopens the screen, which reconnects by the name the first run saved.
        for (double[] blow : new double[][]{{8.0, 4.0}, {7.0, 4.4}}) {
            MirTestsmartActivity test = openTest(R.id.gauging_item_bank);
            assertEquals("FVC目标值 : 4.6L", text(test, R.id.tv_target_pef));
            if (blow[1] == 4.0) {
                test.findViewById(R.id.tv_search_device).performClick();
                RecyclerView list = test.findViewById(R.id.recyclerView);
                tap(list, row(list, 0));
            }
            waitFor(() -> text(test, R.id.tv_connect_device).equals("B2002"));
            device.blow(blow[0], blow[1]);
            after(1500);
            String fvc = text(test, R.id.tv_result);
            assertEquals(blow[1], Float.parseFloat(fvc.replace(" L", "")), 0.05);
            // 1.5 s after the blow the FVC is shown, but the results screen has not been started
            // yet; 1.2 s later it has.
            assertNull(shadowOf(test).peekNextStartedActivity());
            after(1200);
            MirTestSmartResultActivity results = TestSupport.next(test, MirTestSmartResultActivity.class);
            RecyclerView list = results.findViewById(R.id.upload_history_recycler);
            // the rows and the list's footer
            waitFor(() -> list.getAdapter().getItemCount() == (first[0] == null ? 2 : 3));
            View top = row(list, 0);
            assertEquals(fvc.replace(" L", ""), text(top, R.id.resultlist_fvc));
            String rate = text(results, R.id.text_fev1);
            float fev1 = Float.parseFloat(text(top, R.id.resultlist_fev1));
            assertEquals(Math.round(fev1 * 100 / 3.8), Float.parseFloat(rate), 1);
            if (first[0] != null) {
                // On the second run the newest result is on top, and the earlier FVC has moved to
                // the second row.
                assertEquals(first[0], text(row(list, 1), R.id.resultlist_fvc));
            }
            first[0] = fvc.replace(" L", "");
        }
    }

    @Test
    public void targetsAreComputedForTheSubjectAndStoredOnlyForTheUser() {
        logInSubject("13900000053", false);
        MirTestsmartActivity test = openTest(R.id.gauging_item_smart);
        // With this subject, the test screen starts SmartUserInfoActivity for a result as soon as
        // it opens; asked checks that and returns the intent.
        SmartUserInfoActivity own = Robolectric.buildActivity(SmartUserInfoActivity.class, asked(test)).setup().get();
        own.findViewById(R.id.smart_info_btn).performClick();
        waitFor(own::isFinishing);
        String pef = MirApplication.getInstance().getUserInfo().data.pef;
        // The user's own targets are written both to the server profile and to the application's
        // user info.
        assertEquals(pef, ApiStubServer.profile("13900000053", "pef"));
        assertEquals(MirApplication.getInstance().getUserInfo().data.fvc, ApiStubServer.profile("13900000053", "fvc"));
        // The info screen's result is handed back by hand, and the target line then shows the
        // stored PEF.
        shadowOf(test).receiveResult(own.getIntent(), Activity.RESULT_OK, shadowOf(own).getResultIntent());
        assertEquals("PEF目标值 : " + pef + "L/m", text(test, R.id.tv_target_pef));

        MirTestsmartActivity again = openTest(R.id.gauging_item_smart);
        // Once targets are stored, opening the screen again asks for nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.title_toolbar_end).performClick();
        // The toolbar's end button opens the info screen again, here filled in for another person.
        SmartUserInfoActivity other = Robolectric.buildActivity(SmartUserInfoActivity.class, asked(again)).setup().get();
        ((CheckBox) other.findViewById(R.id.smart_info_other)).setChecked(true);
        ((TextView) other.findViewById(R.id.smart_info_birthday)).setText("2012-03-01");
        ((TextView) other.findViewById(R.id.smart_info_height)).setText("140");
        ((TextView) other.findViewById(R.id.smart_info_weight)).setText("35");
        ((RadioGroup) other.findViewById(R.id.smart_info_sex)).check(R.id.smart_info_woman);
        other.findViewById(R.id.smart_info_btn).performClick();
        Intent back = shadowOf(other).getResultIntent();
        // A target computed for another person is marked isother "1". For a child born in 2012,
        // 140 cm tall, it is lower than the user's target.
        assertEquals("1", back.getStringExtra("isother"));
        assertTrue(Integer.parseInt(back.getStringExtra("pef")) < Integer.parseInt(pef));
        shadowOf(again).receiveResult(other.getIntent(), Activity.RESULT_OK, back);
        assertEquals("PEF目标值 : " + back.getStringExtra("pef") + "L/m", text(again, R.id.tv_target_pef));
        // The other person's target is shown on screen only; neither the server profile nor the
        // application's user info changes.
        assertEquals(pef, ApiStubServer.profile("13900000053", "pef"));
        assertEquals(pef, MirApplication.getInstance().getUserInfo().data.pef);
    }

    @Test
    public void theSavedDeviceReconnectsAndTheSearchTakesItsOtherPaths() {
        logInSubject("13900000055", true);
        SpirometerStub device = new SpirometerStub("00:11:22:33:44:05", 4, "Z5005").advertise();
        // the device saved on an earlier visit
        RuntimeEnvironment.getApplication().getSharedPreferences("deviceInfo", 0).edit().putString("smartname", "Z5005").commit();
        MirTestsmartActivity test = openTest(R.id.gauging_item_smart);
        waitFor(() -> text(test, R.id.tv_connect_device).equals("Z5005"));
        test.findViewById(R.id.tv_search_device).performClick();
        // Pressing search while connected sends the device a last command, checked by its second
        // byte, and drops the connection, and the button reads "搜索设备" again.
        assertEquals(0x1B, device.commands.get(device.commands.size() - 1)[1]);
        assertNull(DeviceManager.getInstance(test).getDeviceConnected());
        assertEquals("搜索设备", text(test, R.id.tv_search_device));

        // The device stops answering, so the saved name can no longer be reconnected.
        device.answering = false;
        MirTestsmartActivity again = openTest(R.id.gauging_item_smart);
        after(14500);
        // After 14.5 s the state reads "连接失败"; one second later the dialog asks whether to keep
        // searching.
        assertEquals("连接失败", text(again, R.id.tv_connect_state));
        after(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设备不存在，是否继续搜索", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the dialog's negative button posted, which removes the saved name.
        idle();
        assertNull(again.getSharedPreferences("deviceInfo", 0).getString("smartname", null));

        BluetoothAdapter adapter = ((BluetoothManager) again.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        again.findViewById(R.id.tv_search_device).performClick();
        // With Bluetooth off, search asks the system to enable it, with ACTION_REQUEST_ENABLE.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(again).getNextStartedActivity().getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        again.findViewById(R.id.tv_search_device).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(again).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED; refusing coarse location makes the screen show
        // its hint toast instead of searching.
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        assertEquals(again.getString(R.string.test_search_not_permissions_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsHistoryListsUploadsAndOpensEach() throws IOException {
        String token = logInSubject("13900000054", true);
        uploaded(token, "pef=450.0&fev1=3.2&isother=0&device=0&type=1&asthma=2&cough=1&remark=windy");
        // The device=0 result lists in the default history; the device=1 result, with its FVC
        // fields, lists after switching with me_smartbank.
        uploaded(token, "pef=480.0&fev1=3.5&fvc=4.1&fev6=4.0&fevc=85.37&fef2575=3.9&isother=0&device=1");
        MainActivity main = TestSupport.main(R.id.main_me);
        MirSmartAndBankListActivity history = TestSupport.follow(main, main.findViewById(R.id.me_item_smart), MirSmartAndBankListActivity.class);
        RecyclerView list = history.findViewById(R.id.me_samrtandbank_recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View smart = row(list, 0);
        assertEquals("windy", text(smart, R.id.smart_remark));
        assertEquals("90%", text(smart, R.id.text_peforfev));
        MirTestSmartOneResultActivity readOnly = TestSupport.follow(history, smart.findViewById(R.id.smartLinela), MirTestSmartOneResultActivity.class);
        assertEquals("450.0", text(readOnly, R.id.text_num));
        assertEquals(View.GONE, readOnly.findViewById(R.id.smart_finish).getVisibility());
        // Opened from the history, the result screen is read-only: no finish button, and the
        // remark cannot be edited.
        assertFalse(readOnly.findViewById(R.id.textres_remark).isEnabled());

        history.findViewById(R.id.me_smartbank).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        MirsmartBankDetailActivity detail = TestSupport.follow(history, row(list, 0).findViewById(R.id.bankLinela), MirsmartBankDetailActivity.class);
        assertEquals("4.1", text(detail, R.id.resultlist_fvc));
        assertEquals("92", text(detail, R.id.text_fev1));

        // Nothing in the app opens this screen; it asks the results page through Scheme/pft.
        Robolectric.buildActivity(SmartTestRelutActivity.class).setup();
        // The screen's only visible effect is a log line under the "getDeviceDetails" tag starting
        // with "sss", so the test waits for that to know its request was answered.
        waitFor(() -> ShadowLog.getLogsForTag("getDeviceDetails").stream().anyMatch(l -> l.msg.startsWith("sss")));

        // startOne's editable mode commits the result as the user's own
        MirTestSmartOneResultActivity.startOne(history, "400.0", "3.0", "0", "0", "0", "0", "0", "0", "1", "");
        MirTestSmartOneResultActivity editable = TestSupport.next(history, MirTestSmartOneResultActivity.class);
        editable.findViewById(R.id.smart_finish).performClick();
        // Finishing the editable screen commits the result and closes it.
        waitFor(editable::isFinishing);
    }

    @Test
    public void aProfileWhoseBirthdayDoesNotParseStillSearchesAndTests() {
        logInSubject("13900000056", true);
        // An empty birthday cannot be parsed; search, connect and the blow reading must still
        // work, and the same 7.0 blow shows 420 L/m.
        MirApplication.getInstance().getUserInfo().data.birthday = "";
        SpirometerStub device = new SpirometerStub("00:11:22:33:44:06", 4, "Z6006").advertise();
        MirTestsmartActivity test = openTest(R.id.gauging_item_smart);
        test.findViewById(R.id.tv_search_device).performClick();
        RecyclerView list = test.findViewById(R.id.recyclerView);
        tap(list, row(list, 0));
        waitFor(() -> text(test, R.id.tv_connect_device).equals("Z6006"));
        device.blow(7.0, 3.6);
        after(2000);
        assertEquals("420 L/m", text(test, R.id.tv_result));
    }

    @Test
    public void leavingTheTestScreenEndsItsConnectionAndSearch() {
        logInSubject("13900000058", true);
        new SpirometerStub("00:11:22:33:44:08", 4, "Z8008").advertise();
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("deviceInfo", 0);
        saved.edit().putString("smartname", "Z8008").commit();
        ActivityController<MirTestsmartActivity> screen = openTestScreen();
        waitFor(() -> text(screen.get(), R.id.tv_connect_device).equals("Z8008"));
        screen.pause().stop().destroy();
        // Destroying the screen drops the connection it made.
        assertNull(DeviceManager.getInstance(screen.get()).getDeviceConnected());

        // the saved device is not around: no "device not found" dialog after the screen is gone
        saved.edit().putString("smartname", "Z0000").commit();
        // "Z0000" is not advertised, so the screen would start the failed-connection path if it
        // kept running after being destroyed.
        openTestScreen().pause().stop().destroy();
        Dialog before = ShadowDialog.getLatestDialog();
        after(16000);
        // 16 s covers the 14.5 s plus 1 s after which the "device not found" dialog appears, and
        // the latest dialog is still the same one.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void returningToTheResultsHistoryKeepsItsRows() throws IOException {
        String token = logInSubject("13900000055", true);
        for (int i = 0; i < 10; i++) {
            uploaded(token, "pef=450.0&fev1=3.2&isother=0&device=0");
        }
        ActivityController<MirSmartAndBankListActivity> history = Robolectric.buildActivity(MirSmartAndBankListActivity.class).setup();
        RecyclerView list = history.get().findViewById(R.id.me_samrtandbank_recycler);
        // Ten uploads plus the footer make 11.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        history.pause().stop().restart().resume();
        TestSupport.answered();
        // Coming back through stop, restart and resume, then waiting for any answers, leaves 11
        // items: the rows are neither lost nor added again.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** An earlier test of the user, uploaded as the test screens do. */
    private static void uploaded(String token, String params) throws IOException {
        // setDoOutput makes the connection a POST. The body is form-encoded with the user's token
        // in front of the given params.
        HttpURLConnection c = (HttpURLConnection) new URL("http://service.example/api/Scheme/pft").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("token=" + token + "&" + params).getBytes(StandardCharsets.UTF_8));
        // Reading the reply completes the request; the upload is accepted only if the reply
        // carries status 0.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":0"));
    }

    /** The test-info screen the test screen asked for a result (1001). */
    private static Intent asked(Activity test) {
        ShadowActivity.IntentForResult asked = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(1001, asked.requestCode);
        assertEquals(SmartUserInfoActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The same intent is also the next started activity, so no other screen was opened first.
        assertEquals(asked.intent, shadowOf(test).getNextStartedActivity());
        return asked.intent;
    }

    /** Opens the Smart One test screen from the measurement tab, keeping its controller. */
    private static ActivityController<MirTestsmartActivity> openTestScreen() {
        MainActivity main = TestSupport.main(R.id.main_gauging);
        main.findViewById(R.id.gauging_item_smart).performClick();
        // The activity is built from the intent MainActivity started, which keeps its extras and
        // gives the test the controller for pause, stop and destroy.
        return Robolectric.buildActivity(MirTestsmartActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Opens the measurement tab's row and the test screen it starts. */
    private static MirTestsmartActivity openTest(int item) {
        MainActivity main = TestSupport.main(R.id.main_gauging);
        // follow clicks the row and returns the screen it started.
        return TestSupport.follow(main, main.findViewById(item), MirTestsmartActivity.class);
    }

    private static void after(long ms) {
        // Moves the main looper's clock forward by ms, running every delayed task that falls due
        // within it, in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
