// Stand-in for the Fortumo payment library's SMS sender (mp.lib, not served by any registry). A stand-in
// bills nothing, so it sends no text message: it only logs what would have been sent.
package mp.lib;

import android.app.PendingIntent;

public final class SmsSender {

    private SmsSender() {}

    public static void send(String shortcode, String body, PendingIntent sent, PendingIntent delivered) {
        Logger.LOG.debug("Not sending \"" + body + "\" to " + shortcode + ": no billing by text message here.");
    }
}
