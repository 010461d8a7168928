package com.yzq.zxinglibrary.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.yzq.zxinglibrary.R;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;

/**
 * This class owns at most one Camera instance. The synchronized methods guard the camera, the
 * preview state and the cached framing rects.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private final Context context;
    private final CameraConfigurationManager configManager;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;
    /**
     * These hold a size requested before initialization. openDriver applies them once and then
     * resets them to 0.
     */
    private int requestedFramingWidth;
    private int requestedFramingHeight;
    private final PreviewCallback previewCallback;
    private AutoFocusManager autoFocusManager;
    private ZxingConfig decodeOptions;

    /**
     * Preset cameraId for open camera
     */
    private int requestedCameraId = -1;

    public CameraManager(Context context, ZxingConfig options) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        previewCallback = new PreviewCallback(configManager);
        decodeOptions = options;
    }

    /**
     * 闪光灯控制
     *
     * @param mHandler 接收闪光灯状态消息的handler
     */
    public void toggleFlash(CaptureActivityHandler mHandler) {
        // This requires an open camera. Message 8 is sent after the torch turns on and 9 after it
        // turns off, and the handler must use the same values.
        Camera.Parameters parameter = camera.getParameters();
        Message m = new Message();
        if (parameter.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            m.what = 9;
        } else {
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            m.what = 8;
        }
        camera.setParameters(parameter);
        mHandler.sendMessage(m);
    }

    /**
     * Builds the luminance source for a preview frame, either the whole frame
     * or only the framing rect below the tool bar.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The result is null until the camera and both resolutions are known, and callers must
        // handle that.
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        if (decodeOptions == null)
            decodeOptions = new ZxingConfig();
        // Go ahead and assume it's YUV rather than die.
        if (decodeOptions.isFullScreenScan()) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
        } else {
            // The crop is shifted down by the toolbar height. It must still fit inside
            // width×height, or PlanarYUVLuminanceSource throws IllegalArgumentException.
            int toolBarHeight = context.getResources().getDimensionPixelSize(R.dimen.toolBarHeight);
            return new PlanarYUVLuminanceSource(data, width, height, rect.left,
                    rect.top + toolBarHeight, rect.width(), rect.height(),
                    false);
        }
    }


    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeDriver() {
        // The cached rects are cleared here, but initialized and the resolutions are kept.
        if (camera != null) {
            camera.release();
            camera = null;
            // Clear the cached rects so they are recalculated for the next camera.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Calculates the framing rect which the UI should draw: a square 60% of the
     * screen width, centered horizontally.
     *
     * @return The rectangle to draw on screen in window coordinates.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            if (screenResolution == null) {
                return null;
            }
            // Example on a 1080×1920 screen: the side is 648, the left edge is 216, and the top is
            // (1920−648)/5=254. This places the square above center.
            int width = (int) (screenResolution.x * 0.6);
            int height = width;
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 5;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width,
                    topOffset + height);
            Log.d(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

    /**
     * Like {@link #getFramingRect} but coordinates are in terms of the preview frame,
     * not UI / screen.
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            if (framingRect == null) {
                return null;
            }
            Rect rect = new Rect(framingRect);
            Point cameraResolution = configManager.getCameraResolution();
            Point screenResolution = configManager.getScreenResolution();
            if (cameraResolution == null || screenResolution == null) {
                return null;
            }
            // The axes are crossed here because the preview is landscape and the screen is
            // portrait. Example with screen 1080×1920 and camera 1280×720: left is
            // 216·720/1080=144 and top is 254·1280/1920=169. Multiplying first limits truncation.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     *
     * @param holder The surface object which the camera will draw preview frames into.
     * @throws IOException Indicates the camera driver failed to open.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, and only the surface is rebound.
        Camera theCamera = camera;
        if (theCamera == null) {
            if (requestedCameraId >= 0) {
                theCamera = OpenCameraInterface.open(requestedCameraId);
            } else {
                theCamera = OpenCameraInterface.open();
            }
            if (theCamera == null) {
                throw new IOException();
            }
            camera = theCamera;
        }
        // The surface is set on every call, including when the camera is already open.
        theCamera.setPreviewDisplay(holder);

        // Initialization runs once per manager, because closeDriver does not reset the initialized
        // flag.
        if (!initialized) {
            initialized = true;
            configManager.initFromCameraParameters(theCamera);
            // A pending manual size can only be clamped once the screen resolution is known.
            if (requestedFramingWidth > 0 && requestedFramingHeight > 0) {
                setManualFramingRect(requestedFramingWidth, requestedFramingHeight);
                requestedFramingWidth = 0;
                requestedFramingHeight = 0;
            }
        }
        Camera.Parameters parameters = theCamera.getParameters();
        // The current parameters are snapshotted so they can be restored if the desired ones are
        // rejected.
        String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
        try {
            configManager.setDesiredCameraParameters(theCamera);
        } catch (RuntimeException re) {
            Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
            // Reset:
            if (parametersFlattened != null) {
                // This restores the snapshot and retries once. A second rejection is only logged.
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManager.setDesiredCameraParameters(theCamera);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                    Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }

    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    public synchronized void startPreview() {
        Camera theCamera = camera;
        // The flag stops a repeated call from restarting the preview. Each start creates a new
        // AutoFocusManager.
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            autoFocusManager = new AutoFocusManager(camera);
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public synchronized void stopPreview() {
        // Autofocus is stopped before the preview stops.
        if (autoFocusManager != null) {
            autoFocusManager.stop();
            autoFocusManager = null;
        }
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing the handler keeps a pending one-shot frame from being posted.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Sets the scanning rectangle dimensions, clamped to the screen resolution.
     * Before the camera is initialized the values are kept and applied on open.
     *
     * @param width  The width in pixels to scan.
     * @param height The height in pixels to scan.
     */
    public synchronized void setManualFramingRect(int width, int height) {
        if (initialized) {
            Point screenResolution = configManager.getScreenResolution();
            // Example with a 1080×1920 screen and a requested 1200×600: the width is clamped to
            // 1080, the left edge is 0, and the top is 660. This rect is centered, unlike the /5
            // default.
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            Log.d(TAG, "Calculated manual framing rect: " + framingRect);
            // Clearing this forces the preview rect to be recomputed from the new framingRect.
            framingRectInPreview = null;
        } else {
            // The size is stored until openDriver can clamp it.
            requestedFramingWidth = width;
            requestedFramingHeight = height;
        }
    }

    /**
     * Requests a single preview frame to be delivered to the given handler.
     *
     * @param handler The handler to send the message to.
     * @param message The what field of the message to be sent.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        Camera theCamera = camera;
        // Each call delivers at most one frame, so the caller must request again. The call is
        // ignored while the preview is stopped.
        if (theCamera != null && previewing) {
            previewCallback.setHandler(handler, message);
            theCamera.setOneShotPreviewCallback(previewCallback);
        }
    }

}
