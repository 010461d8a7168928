/*
 * Exercises the QR scan screen with a Robolectric camera that offers a 1280x720 preview. One test
 * checks CameraManager's framing rects on the screen and in the preview; the other launches
 * CaptureActivity through QrScanLauncher, feeds the surface callbacks by hand, toggles the torch
 * and pushes NV21 frames through the preview callback until a drawn QR code is decoded. Each test
 * calls offer1280x720 first so the camera parameters list that size.
 */
package com.yzq.zxinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syneren.librarybase.util.QrScanLauncher;
import com.syneren.testutil.AppTest;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.camera.CameraManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

// A 1080x1920 screen and a camera offering 1280x720, as in CameraManager's comments.
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class CaptureActivityTest extends AppTest {

    /**
     * Adds 1280x720 to the supported preview sizes of the shadow camera.
     */
    private static void offer1280x720() {
        shadowOf(Camera.open().getParameters()).addSupportedPreviewSize(1280, 720);
    }

    @Test
    public void framingRectsFollowTheCommentsExamples() throws Exception {
        offer1280x720();
        CameraManager manager = new CameraManager(RuntimeEnvironment.getApplication(), null);
        manager.openDriver(new FakeSurfaceHolder());
        // The on-screen rect is a 648 px square from 216 to 864 across the 1080 px width.
        assertEquals(new Rect(216, 254, 864, 902), manager.getFramingRect());
        // The preview rect is the screen rect scaled into the portrait 720x1280 preview:
        // 216*720/1080 = 144 and 864*720/1080 = 576 across, 254*1280/1920 ≈ 169 and 902*1280/1920
        // ≈ 601 down.
        assertEquals(new Rect(144, 169, 576, 601), manager.getFramingRectInPreview());
        manager.setManualFramingRect(1200, 600);
        // A manual 1200x600 rect is cut to the 1080 px screen width and centred vertically:
        // (1920-600)/2 = 660 to 1260.
        assertEquals(new Rect(0, 660, 1080, 1260), manager.getFramingRect());
        manager.closeDriver();
    }

    @Test
    public void scansAQrCodeFromThePreviewTogglesTheTorchAndReleasesTheCamera() throws Exception {
        offer1280x720();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QrScanLauncher.getInstance().startScan(host);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        CaptureActivity activity = controller.get();
        FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.scan_preview)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that changes the holder's list during surfaceCreated
        // cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Reads the private cameraManager field and its camera field to reach the opened camera.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraManager"), "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        assertSame(holder, shadowCamera.getPreviewDisplay());

        TextView flash = activity.findViewById(R.id.scan_flash);
        flash.performClick();
        // The button label changes after the torch is switched, so the test waits for the label
        // before checking the flash mode.
        waitFor(() -> "关闭闪光灯".contentEquals(flash.getText()));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        waitFor(() -> "打开闪光灯".contentEquals(flash.getText()));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // An NV21 frame of 1280x720, white; nothing to find in it, so the next frame is asked for.
        byte[] frame = new byte[1280 * 720 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // A copy is passed because the same array is drawn on below while the first frame may
        // still be decoding.
        shadowCamera.invokePreviewCallback(frame.clone());
        // Runs the main looper so the handling of the empty frame completes before checking the
        // screen is still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The next one shows the code upright on the portrait screen at (160,233)-(560,633), inside the scan
        // area (144,217)-(576,649): the framing rect in the preview, below the 48 px tool bar.
        BitMatrix qr = new QRCodeWriter().encode("https://example.edu.cn/s?qrCodeId=q1&appCode=PORTAL",
                BarcodeFormat.QR_CODE, 400, 400);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                if (qr.get(x, y)) {
                    // Darkens only the luminance plane; screen column 160+x maps to sensor row
                    // 719-(160+x) and screen row 233+y to sensor column 233+y, which turns the
                    // landscape sensor frame into the upright portrait image.
                    frame[(719 - 160 - x) * 1280 + 233 + y] = 0;
                }
            }
        }
        shadowCamera.invokePreviewCallback(frame);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.edu.cn/s?qrCodeId=q1&appCode=PORTAL",
                shadowOf(activity).getResultIntent().getStringExtra("codedContent"));
        // Pausing the screen releases the camera.
        controller.pause();
        assertTrue(shadowCamera.isReleased());
    }
}
