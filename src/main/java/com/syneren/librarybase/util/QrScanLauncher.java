/*
 * Starts the zxing CaptureActivity scanner from an activity or a fragment with the same
 * configuration and request code 101, so the scan result returns to that caller's onActivityResult
 * under code 101.
 */
package com.syneren.librarybase.util;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syneren.librarybase.R;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

public class QrScanLauncher {
    public static QrScanLauncher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void startScan(FragmentActivity context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        // Turns on beep, vibration and barcode decoding, uses the accent color for frame, corners
        // and scan line, and keeps full-screen scanning off.
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);
        config.setShake(true);
        config.setDecodeBarCode(true);
        config.setReactColor(R.color.colorAccent);
        config.setFrameLineColor(R.color.colorAccent);
        config.setScanLineColor(R.color.colorAccent);
        config.setFullScreenScan(false);
        // CaptureActivity is handed the config under the "zxingConfig" extra key.
        intent.putExtra("zxingConfig", config);
        context.startActivityForResult(intent, 101);
    }

    public void startScanFromFragment(Fragment fragment) {
        try {
            Intent intent = new Intent(fragment.getContext(), CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);
            config.setShake(true);
            config.setDecodeBarCode(true);
            config.setReactColor(R.color.colorAccent);
            config.setFrameLineColor(R.color.colorAccent);
            config.setScanLineColor(R.color.colorAccent);
            config.setFullScreenScan(false);
            intent.putExtra("zxingConfig", config);
            // Started from the fragment so the result goes to the fragment; any exception here,
            // such as from a detached fragment, is only printed.
            fragment.startActivityForResult(intent, 101);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private QrScanLauncher() {
    }

    private static class SingletonHolder {
        private static final QrScanLauncher INSTANCE = new QrScanLauncher();
    }
}
