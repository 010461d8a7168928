/*
 * Launches the app's launcher activity under Robolectric against a stub server on port 8088, then
 * prints its class name and every visible text for manual inspection; nothing is asserted. Without
 * the app.host property the assumption fails and JUnit skips the test.
 */
package com.syneren;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syneren.stubserver.StubServer;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app in its host: mvn -q test -Dtest=AppHost -Dapp.host=true (not run by a plain mvn test).
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Assume.assumeTrue(Boolean.getBoolean("app.host"));
        StubServer server = StubServer.start(8088);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // The launcher screen is found from the manifest's MAIN/LAUNCHER entry rather than
            // named, so it follows whatever the manifest declares.
            ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup().get();
            System.out.println("Launcher screen: " + info.name);
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A visible TextView prints its text, or its hint when it is empty. Children of hidden
        // containers are still visited, since only TextView visibility is checked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            if (text.length() > 0 || text.getHint() != null) {
                System.out.println(text.length() > 0 ? text.getText() : "(hint) " + text.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
