// Stand-in for the Fortumo payment library's payment response (mp, not served by any registry), read from
// the payment activity's result: c() billing status (1 pending, 2 billed, 3 failed), i() credit amount,
// h() credit name, b() message id, e() payment code, k() price amount, j() price currency, d() product
// name, g() service id, l() sku, f() user id, a() date.
package mp;

import android.content.Intent;

import java.util.Date;

public class c extends PaymentResponse {

    public c(Intent data) {
        super(data.getExtras());
    }

    public Date a() {
        return new Date(extras.getLong("date"));
    }

    public String b() {
        return extras.getString("message_id");
    }

    public int c() {
        return extras.getInt("billing_status");
    }

    public String d() {
        return extras.getString("product_name");
    }

    public String e() {
        return extras.getString("payment_code");
    }

    public String f() {
        return extras.getString("user_id");
    }

    public String g() {
        return extras.getString("service_id");
    }

    public String h() {
        return extras.getString("credit_name");
    }

    public String i() {
        return extras.getString("credit_amount");
    }

    public String j() {
        return extras.getString("price_currency");
    }

    public String k() {
        return extras.getString("price_amount");
    }

    public String l() {
        return extras.getString("sku");
    }
}
