// Stand-in for the Fortumo payment library's model (mp.lib.model, not served by any registry): what a
// payment asks for: service, in-app secret, product and whether it can be bought again.
package mp.lib.model;

public class PaymentRequest {

    private final String serviceId;
    private final String appSecret;
    private final String productName;
    private final boolean consumable;

    public PaymentRequest(String serviceId, String appSecret, String productName, boolean consumable) {
        this.serviceId = serviceId;
        this.appSecret = appSecret;
        this.productName = productName;
        this.consumable = consumable;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isConsumable() {
        return consumable;
    }
}
