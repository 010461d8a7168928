/*
 * Thin wrappers over Camera.open; failures from the camera service reach the caller as
 * RuntimeException.
 */
package com.yzq.zxinglibrary.camera;

import android.hardware.Camera;

// Opens the first back-facing camera (null when there is none) or the camera of the given id.
final class OpenCameraInterface {
    static Camera open() {
        return Camera.open();
    }

    static Camera open(int cameraId) {
        return Camera.open(cameraId);
    }
}
