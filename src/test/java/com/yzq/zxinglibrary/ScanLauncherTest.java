/*
 * Checks that QrScanLauncher opens the scan screen for request code 101 with beep, shake and
 * barcode decoding on and full-screen scanning off. The activity path reads the request straight
 * from the shadow; the fragment path feeds a result back and checks it reaches the fragment with
 * code 101.
 */
package com.yzq.zxinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syneren.librarybase.util.QrScanLauncher;
import com.syneren.testutil.AppTest;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ScanLauncherTest extends AppTest {

    /**
     * Records the request code of the result it receives.
     */
    public static class HostFragment extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    private static void assertScanScreen(Intent intent) {
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        ZxingConfig config = (ZxingConfig) intent.getSerializableExtra("zxingConfig");
        // All four flags are asserted in one expression, so a failure does not say which flag
        // differed.
        assertTrue(config.isPlayBeep() && config.isShake() && config.isDecodeBarCode() && !config.isFullScreenScan());
    }

    @Test
    public void startScanAndStartScanFromFragmentOpenTheScanScreenForCode101() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QrScanLauncher.getInstance().startScan(activity);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertScanScreen(started.intent);

        HostFragment fragment = new HostFragment();
        // commitNow attaches the fragment at once, so the launcher can start the scan from it
        // straight away.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        QrScanLauncher.getInstance().startScanFromFragment(fragment);
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertScanScreen(started.intent);
        // Delivering the result to the host activity routes it to the fragment that started the
        // request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(101, fragment.requestCode);
    }
}
