/*
 * Scans QR or bar codes from the camera preview. onResume builds a CameraManager and opens it once
 * the preview surface exists, and CaptureActivityHandler then feeds in single frames. decode
 * rotates and reads each frame, and handleDecode beeps, vibrates and returns the text. onPause
 * tears the chain down, so every resume starts with a fresh camera and handler.
 */
package com.yzq.zxinglibrary.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yzq.zxinglibrary.R;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yzq.zxinglibrary.camera.CameraManager;

// The scan screen: camera preview, frames decoded on the main thread, the text returned under "codedContent".
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private ZxingConfig config;
    private Reader reader;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private SurfaceHolder holder;
    private boolean hasSurface;
    private TextView flashButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        // Without a config extra the defaults apply: no beep, no vibration, QR codes only.
        if (config == null) {
            config = new ZxingConfig();
        }
        // MultiFormatReader tries several formats when bar codes are enabled; otherwise only QR
        // codes are read.
        reader = config.isDecodeBarCode() ? new MultiFormatReader() : new QRCodeReader();
        holder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
        flashButton = findViewById(R.id.scan_flash);
        flashButton.setVisibility(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                ? View.VISIBLE : View.GONE);
        flashButton.setOnClickListener(v -> {
            // The handler exists only while the camera is open, so taps before opening or after
            // pausing do nothing.
            if (handler != null) {
                cameraManager.toggleFlash(handler);
            }
        });
        findViewById(R.id.scan_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication(), config);
        // The surface can outlive a pause, so an existing one opens the camera at once; otherwise
        // surfaceCreated opens it later.
        if (hasSurface) {
            initCamera();
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // Pending frame messages are dropped before the camera closes, so no frame is decoded
            // after the pause.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        // The callback added in onResume is removed only if it never fired; after surfaceCreated
        // it stays registered and is not added again.
        if (!hasSurface) {
            holder.removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera() {
        // Returns early while the driver is open, so onResume and surfaceCreated can't open the
        // camera twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            handler = new CaptureActivityHandler(this, cameraManager);
        } catch (Exception e) {
            Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag makes repeated creation callbacks open the camera only once.
        if (!hasSurface) {
            hasSurface = true;
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }

    Result decode(byte[] data, int width, int height) {
        // The frame is landscape and the screen portrait: turn the luminance plane upright first.
        byte[] rotated = new byte[width * height];
        // Each source pixel (x, y) moves to row x, column height - 1 - y. With width 4 and height
        // 2, pixel (1, 0) lands at index 1*2 + 1 = 3. The result is height wide and width tall,
        // hence the swapped sizes below.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(
                    cameraManager.buildLuminanceSource(rotated, height, width))));
        } catch (Exception e) {
            // A frame with no readable code gives null, and the handler then asks for another
            // frame.
            return null;
        } finally {
            // Reset runs after every attempt, found or not, so no reader state carries into the
            // next frame.
            reader.reset();
        }
    }

    void handleDecode(String text) {
        // The tone plays at volume 80 for 150 ms, and the generator is released 300 ms later,
        // after the tone has ended.
        if (config.isPlayBeep()) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, 300);
        }
        if (config.isShake()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        }
        setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        finish();
    }

    void switchFlashImg(int what) {
        // Message 8 selects the first label; any other value selects the second.
        flashButton.setText(what == 8 ? "关闭闪光灯" : "打开闪光灯");
    }
}
