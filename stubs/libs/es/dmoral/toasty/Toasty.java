// Stand-in for Toasty (JitPack only): an error toast is a plain Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    /**
     * withIcon is ignored, unlike Toasty.
     */
    public static Toast error(Context c, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(c, message, duration);
    }
}
