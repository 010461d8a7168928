/*
 * Runs on the main looper, so frame decoding and the UI updates that follow happen on the main
 * thread, one at a time.
 */
package com.yzq.zxinglibrary.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.yzq.zxinglibrary.camera.CameraManager;

// Starts the preview and receives its frames (decoded here) and the flash messages 8 (on) and 9 (off).
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private final CaptureActivity activity;
    private final CameraManager cameraManager;

    CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this, DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        // A frame carries its data with width in arg1 and height in arg2. A success stops the
        // requests because the activity finishes, and a failure asks for exactly one more frame,
        // so only one frame is ever in flight.
        if (message.what == DECODE) {
            Result result = activity.decode((byte[]) message.obj, message.arg1, message.arg2);
            if (result != null) {
                activity.handleDecode(result.getText());
            } else {
                cameraManager.requestPreviewFrame(this, DECODE);
            }
        } else if (message.what == 8 || message.what == 9) {
            activity.switchFlashImg(message.what);
        }
    }
}
