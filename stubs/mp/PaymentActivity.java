// Stand-in for the Fortumo payment library's payment screen (mp, not served by any registry). There is no
// billing service here: the payment is recorded (the library's "messages" table and status broadcast) as
// not billed (status 3, failed) and returned at once as the activity's result. Only a test may make it
// billed, with setBillingStatusForTests(2). Needs <activity android:name="mp.PaymentActivity"/>.
package mp;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import mp.lib.DatabaseHelper;
import mp.lib.DeviceInfo;
import mp.lib.model.PaymentMessage;

public class PaymentActivity extends Activity {

    private static final int NOT_BILLED = 3;

    private static int testBillingStatus = NOT_BILLED;

    /** For tests only: the billing status the next payments answer with (1 pending, 2 billed, 3 failed). */
    public static void setBillingStatusForTests(int status) {
        testBillingStatus = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String productName = request.getStringExtra("product_name");
        PaymentMessage message = new PaymentMessage.Builder(request.getStringExtra("service_id"),
                request.getStringExtra("app_secret"), System.currentTimeMillis())
                .setProductAndType(productName == null ? "" : productName,
                        request.getBooleanExtra("consumable", false) ? 1 : 0)
                .setUserId(DeviceInfo.getUserId(this))
                .build();
        message.setBillingStatus(testBillingStatus);
        SQLiteDatabase db = DatabaseHelper.getInstance(this).openDatabase();
        message.save(db);
        DatabaseHelper.getInstance(this).closeDatabase();
        message.broadcastStatus(this);

        Intent result = new Intent();
        result.putExtras(message.toPayload().toBundle());
        setResult(RESULT_OK, result);
        finish();
    }
}
