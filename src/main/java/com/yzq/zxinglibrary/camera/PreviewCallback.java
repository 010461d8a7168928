/*
 * Forwards at most one frame per setHandler call, because the handler is cleared after sending, so
 * every further frame must be requested again. Frames that arrive with no handler, or before the
 * preview size is known, are dropped.
 */
package com.yzq.zxinglibrary.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

// Hands one preview frame (camera width, height, data) to the handler that asked for it.
final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraConfigurationManager configManager;
    private Handler handler;
    private int what;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = configManager.getCameraResolution();
        if (handler != null && resolution != null) {
            // arg1 and arg2 carry the chosen preview width and height, which
            // CaptureActivityHandler passes to decode in that order.
            handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
            handler = null;
        }
    }
}
