/*
 * Robolectric tests drive the app-update flow against the stub API server: after login, the main
 * screen's version check either attaches an update dialog or attaches nothing. The first test
 * grants storage permissions, taps update, polls until an ACTION_VIEW intent starts, then checks
 * the progress bar, the content URI, the MIME type and the size of the downloaded file. The second
 * test raises the installed versionCode so that no dialog appears. The stub server is started
 * before each test, and the shared requestsEnd rule is applied around each one.
 */
package com.welrafen.myapplication.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import com.welrafen.myapplication.R;
import com.welrafen.myapplication.TestSupport;
import com.welrafen.myapplication.base.MirApplication;
import com.welrafen.myapplication.widget.AppUpdateDialog;
import com.welrafen.stub.ApiStubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.welrafen.myapplication.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen asks for the version; a newer one than the app's (10) is downloaded and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public final ExternalResource requestsEnd = TestSupport.requestsEnd();

    @Before
    public void startServer() {
        ApiStubServer.start();
    }

    /**
     * Scans the main activity's attached fragments and returns the first AppUpdateDialog, or null
     * when none is attached; the first test polls until it is non-null, and the second asserts
     * that it stays null.
     */
    private static AppUpdateDialog dialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppUpdateDialog) {
                return (AppUpdateDialog) f;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        // Storage permissions are granted before login, because the final assertion reads the
        // downloaded file from external storage.
        shadowOf(MirApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApiStubServer.addUser("13800000441", "pw401");
        MainActivity main = login("13800000441", "pw401");
        waitFor(() -> dialog(main) != null);
        // the main screen asks for a forced update: no close icon
        assertEquals(View.GONE, dialog(main).getView().findViewById(R.id.iv_delete).getVisibility());
        dialog(main).getView().findViewById(R.id.btn_update).performClick();
        // A one-element array lets the lambda keep the found intent across polls. Each poll takes
        // the next started activity and keeps it only if its action is ACTION_VIEW, so other
        // started intents are passed over and a found one is never lost.
        Intent[] install = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            install[0] = started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : install[0];
            return install[0] != null;
        });
        // By the time the installer intent has been seen, the dialog's progress bar must read 100.
        assertEquals(100, ((ProgressBar) dialog(main).getView().findViewById(R.id.pb_progress)).getProgress());
        assertEquals("content://com.welrafen.myapplication.provider/update_apk/MyApplication11.apk", install[0].getDataString());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(65536, new File(Environment.getExternalStorageDirectory(), "cache/file/MyApplication11.apk").length());
    }

    @Test
    public void anUpToDateAppIsOfferedNothing() {
        ApiStubServer.addUser("13800000442", "pw402");
        // A versionCode of 11 matches the version the first test downloads, MyApplication11.apk,
        // so nothing is newer and no dialog should be attached after settle().
        shadowOf(MirApplication.getInstance().getPackageManager())
                .getInternalMutablePackageInfo(MirApplication.getInstance().getPackageName()).versionCode = 11;
        MainActivity main = login("13800000442", "pw402");
        settle();
        assertNull(dialog(main));
    }
}
