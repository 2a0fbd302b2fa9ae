// Stand-in for the Fortumo payment library (mp.lib, not served by any registry): one spelling for a
// product name, so that stored and looked-up names match.
package mp.lib;

import java.text.Normalizer;
import java.util.Locale;

public final class StringNormalizer {

    private StringNormalizer() {}

    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        return Normalizer.normalize(text, Normalizer.Form.NFKC).trim().replaceAll("\\s+", " ").toLowerCase(Locale.US);
    }
}
