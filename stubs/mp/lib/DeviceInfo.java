// Stand-in for the Fortumo payment library's device probe (mp.lib, not served by any registry): network,
// SIM and emulator checks, and the user id of this installation.
package mp.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Reads the device through Android system services and settings: getState bundles connectivity,
 * SIM readiness and the network operator, while getUserId makes a random UUID once and keeps it in
 * the library's preferences for later calls.
 */
public final class DeviceInfo {

    private DeviceInfo() {}

    /** What the device could do when a fetch started. */
    public static final class State {
        public final boolean connected;
        public final boolean simCard;
        public final String networkOperator;

        State(boolean connected, boolean simCard, String networkOperator) {
            this.connected = connected;
            this.simCard = simCard;
            this.networkOperator = networkOperator;
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT == null || Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("robolectric") || "sdk".equals(Build.PRODUCT);
    }

    public static State getState(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return new State(isConnected(context), hasSimCard(context), manager == null ? null : manager.getNetworkOperator());
    }

    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.fortumo.android.PREFS", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
