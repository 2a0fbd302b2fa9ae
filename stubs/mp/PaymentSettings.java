// Stand-in for the Fortumo payment library (mp, not served by any registry): whether payment status
// changes are broadcast, from the library's preferences (on unless "broadcast_enabled" is false).
package mp;

import android.content.Context;

public final class PaymentSettings {

    private PaymentSettings() {}

    public static boolean isBroadcastEnabled(Context context) {
        return context.getSharedPreferences("com.fortumo.android.PREFS", Context.MODE_PRIVATE)
                .getBoolean("broadcast_enabled", true);
    }
}
