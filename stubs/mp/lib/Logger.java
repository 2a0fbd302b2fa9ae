// Stand-in for the Fortumo payment library's logger (mp.lib, not served by any registry): log lines
// under the tag "mp".
package mp.lib;

import android.util.Log;

public final class Logger {

    private static final String TAG = "mp";

    public static final Channel LOG = new Channel();

    private Logger() {}

    public static void warn(String message) {
        LOG.warn(message);
    }

    /** The library's log. */
    public static final class Channel {

        private Channel() {}

        public void debug(String message) {
            Log.d(TAG, message);
        }

        public void error(String message) {
            Log.e(TAG, message);
        }

        public void warn(String message) {
            Log.w(TAG, message);
        }

        public void warn(String message, Throwable error) {
            Log.w(TAG, message, error);
        }
    }
}
