// Stand-in for the Fortumo payment library's model (mp.lib.model, not served by any registry): one price
// of a service, read from its JSON form.
package mp.lib.model;

import org.json.JSONObject;

/**
 * Reads one price quote's fields from the JSON object it wraps. Each text getter gives null when
 * its key is missing or JSON null, a missing price_multiplier reads as 1, and a missing
 * optin_unsupported reads as false.
 */
public class ServiceQuote {

    private final JSONObject json;

    public ServiceQuote(JSONObject json) {
        this.json = json;
    }

    private String text(String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public String getKeyword() {
        return text("keyword");
    }

    public String getShortcode() {
        return text("shortcode");
    }

    public String getPriceCode() {
        return text("pricecode");
    }

    public String getPriceAmount() {
        return text("price_amount");
    }

    public String getPriceCurrency() {
        return text("price_currency");
    }

    public String getCreditAmount() {
        return text("credit_amount");
    }

    public String getCreditName() {
        return text("credit_name");
    }

    public boolean hasPriceMultiplier() {
        return json.has("price_multiplier");
    }

    public double getPriceMultiplier() {
        return json.optDouble("price_multiplier", 1);
    }

    public String getConfirmPattern() {
        return text("confirm_pattern");
    }

    public String getFailedPattern() {
        return text("failed_pattern");
    }

    public String getOptinKeyword() {
        return text("optin_keyword");
    }

    public String getOptinShortcode() {
        return text("optin_shortcode");
    }

    public String getOptinMtPattern() {
        return text("optin_mtpattern");
    }

    public String getOptinMoPattern() {
        return text("optin_mopattern");
    }

    public boolean isOptinUnsupported() {
        return json.optBoolean("optin_unsupported", false);
    }
}
