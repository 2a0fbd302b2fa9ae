/*
 * Declares the contract for a payment message handler. It is initialized with a context and
 * database helper, and it receives payment requests, service info, payment updates, refresh calls
 * and incoming SMS text. It reports outcomes to the single Listener set through setEventListener.
 */
package mp.lib.model;

import android.content.Context;

import java.util.Map;

import mp.lib.DatabaseHelper;
import mp.lib.ErrorResponse;
import mp.lib.ResponseException;

public interface MessageHandler {
  public static interface Listener {

    void onPaymentComplete(PaymentMessage message);

    void onError(ErrorResponse errorResponse);

    void onStatusChanged(StatusEvent status, PaymentMessage message, int newBillingStatus);

    void onResponse(ResponseException payresponse);

  }

  void initialize(Context context, DatabaseHelper helper);

  void onPaymentRequest(PaymentRequest request);

  void onRequest(ServiceInfo info);

  void onPaymentUpdate(PaymentMessage paymentMessage, Map dataBundle);

  void refresh();

  void onMessage(String messageText, String fromShortcode);

  void setEventListener(Listener listener);
}
