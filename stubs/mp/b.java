// Stand-in for the Fortumo payment library's payment request (mp, not served by any registry): which
// service, in-app secret and product to pay for; a(activity) makes the intent that starts the payment
// activity (mp.PaymentActivity). Built with b.a: a(serviceId, inAppSecret), a(productName),
// a(consumable), a() build.
package mp;

import android.app.Activity;
import android.content.Intent;

public class b {

    private final String serviceId;
    private final String inAppSecret;
    private final String productName;
    private final boolean consumable;

    private b(a builder) {
        serviceId = builder.serviceId;
        inAppSecret = builder.inAppSecret;
        productName = builder.productName;
        consumable = builder.consumable;
    }

    public Intent a(Activity activity) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("app_secret", inAppSecret);
        intent.putExtra("product_name", productName);
        intent.putExtra("consumable", consumable);
        return intent;
    }

    public static class a {

        private String serviceId;
        private String inAppSecret;
        private String productName;
        private boolean consumable;

        public a a(String serviceId, String inAppSecret) {
            this.serviceId = serviceId;
            this.inAppSecret = inAppSecret;
            return this;
        }

        public a a(String productName) {
            this.productName = productName;
            return this;
        }

        public a a(boolean consumable) {
            this.consumable = consumable;
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
