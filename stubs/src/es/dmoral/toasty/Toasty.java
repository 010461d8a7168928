// Stand-in for Toasty (es.dmoral, not served by any registry).
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

import java.util.Objects;

public class Toasty {

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(Objects.requireNonNull(context), message, duration);
    }

    /**
     * withIcon is ignored and the toast is plain, unlike Toasty, which adds error colouring and an
     * icon.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(Objects.requireNonNull(context), message, duration);
    }
}
