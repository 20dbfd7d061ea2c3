/*
 * Two Robolectric runs that drive the app and leave output to look at rather than assertions; they
 * fail only when a TestSupport wait runs out or a step throws. The start run starts ApiStubServer,
 * grants the three permissions so the splash asks for none, and lets the countdown pass. The
 * spirometer run logs a subject in and advertises a SpirometerStub. It then connects to it from
 * the Smart One test screen's device list and blows once. Both runs end in show, which prints
 * every visible text and draws the window into target/screen.png.
 */
package com.welrafen.myapplication;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrafen.myapplication.ui.main.MainActivity;
import com.welrafen.myapplication.ui.main.MirTestsmartActivity;
import com.welrafen.myapplication.ui.main.SplashScreenActivity;
import com.welrafen.stub.ApiStubServer;
import com.welrafen.stub.SpirometerStub;
import com.zalsaren.spirobanksmartsdk.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (README: mvn -q test -Dtest=StartApp#start): Robolectric is the Android
 * host, and stubs/server the app's servers. Opens the launcher screen, moves past the splash, prints the texts of the screen it reaches
 * and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiStubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Three seconds of looper time lets the countdown start its next screen; next(splash) then
        // builds whatever screen was started, whatever its class.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(TestSupport.next(splash));
    }

    /**
     * With the spirometer stand-in (mvn -q test -Dtest=StartApp#spirometer): a logged-in user opens the
     * Smart One test, connects the device it lists and blows once.
     */
    @Test
    public void spirometer() throws Exception {
        // Passing true stores PEF, FEV1 and FVC targets on the server and in the saved session.
        TestSupport.logInSubject("13900000000", true);
        SpirometerStub device = new SpirometerStub("00:11:22:33:44:55", 4, "Z0001").advertise();
        MainActivity main = TestSupport.main(R.id.main_gauging);
        MirTestsmartActivity test = TestSupport.follow(main, main.findViewById(R.id.gauging_item_smart), MirTestsmartActivity.class);
        test.findViewById(R.id.tv_search_device).performClick();
        RecyclerView list = test.findViewById(R.id.recyclerView);
        // row waits until position 0 is a data row and not the paging footer, and tap sends a down
        // then an up event at that row.
        TestSupport.tap(list, TestSupport.row(list, 0));
        // Polls for up to 5 s until the SDK's DeviceManager reports a connected device.
        TestSupport.waitFor(() -> DeviceManager.getInstance(test).getDeviceConnected() != null);
        device.blow(7.0, 3.6);
        // Two seconds of looper time let the screen handle the blow before it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show(test);
    }

    private static void show(Activity activity) throws Exception {
        // Idling first runs pending posts and layout, so the texts and the picture show the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's size; Bitmap.createBitmap throws if that width or
        // height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // try-with-resources closes the file even when compress fails; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Returning here skips the whole subtree of an INVISIBLE or GONE view, not just the view
        // itself.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so only texts that are actually shown are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
