// Stand-in for LitePal's LitePalApplication (LitePal is not served by any registry).
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    static Context context;

    /**
     * This returns null before initialize runs, whereas LitePal's own getContext throws.
     */
    public static Context getContext() {
        return context;
    }
}
