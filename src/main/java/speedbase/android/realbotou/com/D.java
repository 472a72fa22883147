/*
 * Writes debug messages to the Android log, tagged "speedbase", at debug level.
 */
package speedbase.android.realbotou.com;

import android.util.Log;

/** Debug log. */
public class D {

    public static void log(String msg) {
        Log.d("speedbase", msg);
    }
}
