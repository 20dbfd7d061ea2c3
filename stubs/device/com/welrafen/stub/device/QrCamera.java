/*
 * Stand-in for the phone's camera (android.hardware.Camera) under Robolectric: a shadow that keeps
 * the camera the app opened, so a test can hold a QR code (or nothing, or a damaged code) in front of
 * it. Each call delivers one NV21 preview frame to the preview callback the app registered. Use with
 * @Config(shadows = QrCamera.class).
 */
package com.welrafen.stub.device;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@Implements(Camera.class)
public class QrCamera extends ShadowCamera {

    private static Camera opened;

    @Implementation
    protected static Camera open() {
        opened = ShadowCamera.open();
        return opened;
    }

    /** The preview surface of the view comes up, as the window would create it. */
    public static void surfaceReady(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
    }

    /** One preview frame showing the QR code of text (a blank frame for null), at the preview size. */
    public static void show(String text) throws WriterException {
        show(text, false);
    }

    /**
     * The same; a damaged code has a block of its lower right modules inverted, away from the finder and
     * format patterns: it is found, but beyond its error correction.
     */
    public static void show(String text, boolean damaged) throws WriterException {
        Camera.Size size = opened.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xC8);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
            int[] box = code.getEnclosingRectangle();
            int left = (size.width - code.getWidth()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    boolean flip = damaged && inner(x - box[0], box[2]) && inner(y - box[1], box[3]);
                    frame[y * size.width + left + x] = (byte) (code.get(x, y) != flip ? 0x10 : 0xC8);
                }
            }
        }
        ((ShadowCamera) Shadow.extract(opened)).invokePreviewCallback(frame);
    }

    /** Whether offset lies in the part from 45 % to 95 % of length. */
    private static boolean inner(int offset, int length) {
        return offset >= length * 45 / 100 && offset < length * 95 / 100;
    }
}
