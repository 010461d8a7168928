/*
 * Starts focusing as soon as it is built and keeps rescheduling on the main looper until stop is
 * called.
 */
package com.yzq.zxinglibrary.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

// Refocuses every 2 s while the preview runs, when the camera focuses on request.
final class AutoFocusManager implements Camera.AutoFocusCallback {
    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean useAutoFocus;
    private boolean stopped;

    AutoFocusManager(Camera camera) {
        this.camera = camera;
        String mode = camera.getParameters().getFocusMode();
        // Only auto and macro modes focus on request; any other mode turns the cycle off, so focus
        // and stop skip the camera calls.
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)
                || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
        focus();
    }

    private synchronized void focus() {
        if (useAutoFocus && !stopped) {
            try {
                camera.autoFocus(this);
            } catch (RuntimeException e) {
                // A failed request is retried 2 s later instead of ending the cycle.
                handler.postDelayed(this::focus, 2000);
            }
        }
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        if (!stopped) {
            // The next focus is scheduled whether or not this one succeeded.
            handler.postDelayed(this::focus, 2000);
        }
    }

    synchronized void stop() {
        // The flag is set first, under the same lock as the callbacks, so a callback arriving
        // after stop schedules nothing; errors from cancelling are ignored.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        if (useAutoFocus) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
