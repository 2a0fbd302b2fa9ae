// Stand-in for the Fortumo payment library (mp, not served by any registry): the outcome of a payment as
// the extras of the payment activity's result.
package mp;

import android.os.Bundle;

import mp.lib.model.PaymentMessage;

public class PaymentResponse {

    protected final Bundle extras;

    public PaymentResponse(PaymentMessage message) {
        extras = new Bundle();
        extras.putInt("billing_status", message.getBillingStatus());
        extras.putString("service_id", message.getServiceId());
        extras.putString("product_name", message.getProduct());
        extras.putString("credit_amount", message.getCreditAmount());
        extras.putString("credit_name", message.getCreditName());
        extras.putString("message_id", String.valueOf(message.getId()));
        extras.putString("payment_code", message.getRequestId());
        extras.putString("price_amount", message.getPriceAmount());
        extras.putString("price_currency", message.getPriceCurrency());
        extras.putString("sku", message.getSku());
        extras.putString("user_id", message.getUserId());
        extras.putLong("date", message.getCreatedAt());
    }

    protected PaymentResponse(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public Bundle toBundle() {
        return new Bundle(extras);
    }
}
