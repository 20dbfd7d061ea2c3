/*
 * Scans a QR code from the live camera preview and hands the outcome back to the calling screen.
 * The preview surface's callbacks drive the flow: surfaceCreated stores the holder and opens the
 * camera once camera permission is held, asking for it first if needed. Each preview frame is then
 * decoded until one yields a code. A decoded or unreadable code clears the frame callback, sets
 * the result and finishes, and surfaceDestroyed stops and releases the camera. camera and holder
 * are shared between these callbacks, so openCamera relies on holder being set first.
 */
package com.welrafen.myapplication.ui.testing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrafen.myapplication.R;
import com.welrafen.myapplication.base.BaseActivity;

import java.io.IOException;

/**
 * Scans a QR code with the camera preview, reading frame after frame until one holds a code. Returns
 * result_type 1 with the text in result_string, or result_type 2 when the code found can't be read.
 */
public class QRcodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null until openCamera succeeds, and again after surfaceDestroyed releases it.
     */
    private Camera camera;
    /**
     * Kept because openCamera may run later, from the permission result, instead of inside
     * surfaceCreated.
     */
    private SurfaceHolder holder;
    /**
     * One reader reused for every preview frame.
     */
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setToolbar();
        Toolbar mToolbar = findViewById(R.id.title_toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.qrcode_title));
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);
        mToolbar.setNavigationOnClickListener(v -> finish());
        ((SurfaceView) findViewById(R.id.qrcode_preview)).getHolder().addCallback(this);
    }

    /**
     * Both outcomes use RESULT_OK; the caller tells them apart by result_type, and for type 2
     * result_string is null. Leaving through the toolbar back arrow sets no result, so the caller
     * gets RESULT_CANCELED.
     */
    private void putResult(int type, String text) {
        Intent intent = new Intent();
        intent.putExtra("result_type", type);
        intent.putExtra("result_string", text);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // Request code 1; the answer comes back through onRequestPermissionsResult, which
            // opens the camera or finishes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, counts as a denial and closes
        // the screen. requestCode isn't checked; the only request made here is the one in
        // surfaceCreated.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    private void openCamera() {
        try {
            // Camera.open takes the first back-facing camera and throws a RuntimeException when it
            // can't be opened; any such failure in this block ends the screen through the catch.
            camera = Camera.open();
            // Rotates only the on-screen preview for portrait; the frame bytes given to
            // onPreviewFrame keep the camera's own orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // The callback is set before startPreview so frames reach onPreviewFrame as soon as
            // the preview runs.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame; at 1280×720 the luminance plane is the first
        // 921600 bytes, and the crop rectangle below covers all of it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 starts with the full-size luminance plane, which is all the decoder needs.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text;
        try {
            // decode throws NotFoundException for any frame without a code, the usual case while
            // the user is still aiming.
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return; // no code in this frame: the callback stays for the next one
        } catch (ChecksumException | FormatException e) {
            text = null; // a code that can't be read: the scan ends as failed
        }
        // Cleared before finishing so no later frame is decoded and sets the result again.
        camera.setPreviewCallback(null);
        putResult(text == null ? 2 : 1, text);
        finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // camera is null while permission is still pending or after openCamera failed.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Cleared so a later call skips the release.
            camera = null;
        }
    }
}
