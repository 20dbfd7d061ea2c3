/*
 * Tests binding a ring from the ring row: the QR scan gives the ring's address, an LE scan looks
 * for a device with that address, and the binding result goes back to MainActivity. The QrCamera
 * shadow stands in for the camera and Ring.advertise feeds advertisements to the scan. The scan
 * helper shows the camera frames and delivers the scan's result to the search by hand. Other tests
 * cover a damaged code, devices that do not match, and a phone without Bluetooth.
 */
package com.welrafen.myapplication.ui.testing;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.view.SurfaceView;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.stub.device.QrCamera;
import com.welrafen.stub.device.Ring;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding and binding the ring: the QR scan of its address, the LE search for it, the binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCamera.class)
public class SerchRingActivityTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    /**
     * The address encoded in the scanned code, and the address the matching ring advertises.
     */
    private static final String MAC = "C8:47:8C:AB:CD:EF";

    private MainActivity main;
    private SerchRingActivity search;

    @Before
    public void openSearch() {
        // Camera permission is granted before the search opens, so the QR screen starts without
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main = logIn("13800000601", R.id.main_gauging);
        search = follow(main, main.findViewById(R.id.gauging_item_ring), SerchRingActivity.class);
    }

    /**
     * Shows the camera two blank frames, which the scan reads past, then the code (damaged or not), and
     * hands QRcodeActivity's result back to the search.
     */
    private void scan(String text, boolean damaged) throws Exception {
        // The search starts QRcodeActivity by itself when it opens, so its intent is already
        // queued here.
        QRcodeActivity qr = next(search, QRcodeActivity.class);
        // Frames can be shown only after the preview surface is reported as ready.
        QrCamera.surfaceReady((SurfaceView) qr.findViewById(R.id.qrcode_preview));
        QrCamera.show(null);
        QrCamera.show(null);
        // Blank frames must not end the scan.
        assertFalse(qr.isFinishing());
        QrCamera.show(text, damaged);
        assertTrue(qr.isFinishing());
        // The QR screen's result code and data are delivered to the search by hand, using the
        // intent that started the QR screen.
        shadowOf(search).receiveResult(qr.getIntent(), shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
    }

    @Test
    public void ringRowScansTheAddressFindsTheRingAndBindsIt() throws Exception {
        scan(MAC, false);
        // A device advertising the scanned address with an MRing name ends the search with result
        // code 102.
        Ring.advertise(MAC, "MRing-08");
        assertTrue(search.isFinishing());
        assertEquals(102, shadowOf(search).getResultCode());
        // The search's result is passed to main by hand, which then binds the ring on the server.
        shadowOf(main).receiveResult(search.getIntent(), 102, shadowOf(search).getResultIntent());
        waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // After binding, the address is stored both on the application and in the user info.
        assertEquals(MAC, MirApplication.getInstance().RingMAC);
        assertEquals(MAC, MirApplication.getInstance().getUserInfo().data.device_mac);
    }

    @Test
    public void aCodeThatCantBeReadEndsTheScanAsFailed() throws Exception {
        scan(MAC, true);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // A code that cannot be read registers no LE scan callback, and the search stays open.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertFalse(search.isFinishing());
    }

    @Test
    public void onlyTheScannedAddressWithAnMRingNameIsTaken() throws Exception {
        scan(MAC, false);
        // The right address with a non-MRing name is ignored, and so is an MRing name with a
        // different address.
        Ring.advertise(MAC, "Band-08");
        Ring.advertise("C8:47:8C:AB:CD:E0", "MRing-09");
        assertFalse(search.isFinishing());
        Ring.advertise(MAC, "MRing-08");
        assertTrue(search.isFinishing());
        // The chosen address and name are returned as the extras result_address and result_name.
        assertEquals(MAC, shadowOf(search).getResultIntent().getStringExtra("result_address"));
        assertEquals("MRing-08", shadowOf(search).getResultIntent().getStringExtra("result_name"));
    }

    @Test
    public void aPhoneWithoutBluetoothSaysSoAfterTheScanAndLeavesCleanly() throws Exception {
        // With Bluetooth reported unsupported, a new search screen is built through a controller
        // so the test can take it through its full teardown.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityController<SerchRingActivity> screen = Robolectric.buildActivity(SerchRingActivity.class).setup();
        search = screen.get();
        scan(MAC, false);
        // The missing-Bluetooth message shows only after the scan has returned.
        assertEquals(search.getString(R.string.hint_no_bluetooth_min), ShadowToast.getTextOfLatestToast());
        // The pause, stop and destroy must complete without throwing.
        screen.pause().stop().destroy();
    }
}
