/*
 * Picks the preview size. initFromCameraParameters reads the screen size and chooses a supported
 * preview size, and setDesiredCameraParameters then applies it with auto focus and a 90° display
 * rotation. Both getters return null until initFromCameraParameters has run.
 */
package com.yzq.zxinglibrary.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import java.util.List;

// Screen size (portrait) and the camera's preview size (landscape, x the long side).
final class CameraConfigurationManager {
    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera) {
        screenResolution = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getSize(screenResolution);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size current = parameters.getPreviewSize();
        // The current preview size is kept when the list is null or no supported size is 1080p or
        // smaller.
        cameraResolution = new Point(current.width, current.height);
        // The preview size closest to the screen's aspect ratio, the larger one on a tie (up to 1080p).
        double ratio = (double) Math.max(screenResolution.x, screenResolution.y)
                / Math.min(screenResolution.x, screenResolution.y);
        double best = Double.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                double diff = Math.abs((double) size.width / size.height - ratio);
                int area = size.width * size.height;
                // A 1080×2340 screen gives a ratio of 2.17. 1920×1080 and 1280×720 both differ
                // from it by 0.39, and the tie keeps the larger 1920×1080. 2340×1080 is skipped
                // because it has more pixels than 1920×1080.
                if (area <= 1920 * 1080 && (diff < best
                        || diff == best && area > cameraResolution.x * cameraResolution.y)) {
                    best = diff;
                    cameraResolution = new Point(size.width, size.height);
                }
            }
        }
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Must follow initFromCameraParameters, since cameraResolution is null before it runs.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            // Auto focus is set only when supported; it is one of the modes AutoFocusManager looks
            // for.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // 90° shows the landscape sensor image upright on a portrait screen. Preview frame data is
        // not rotated by this call, which is why CaptureActivity.decode rotates it.
        camera.setDisplayOrientation(90);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }
}
