// Stand-in for the Fortumo payment library (mp.lib, not served by any registry): stores a preferences
// edit without blocking.
package mp.lib;

import android.content.SharedPreferences;

public final class EditorCompat {

    private EditorCompat() {}

    public static void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
