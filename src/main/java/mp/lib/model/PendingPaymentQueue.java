/*
 * Keeps a list of payments with billing status 1 in the PREFS_PENDING preferences, stored as a
 * count plus per-index keys. Incoming text can then be compared with precomputed codes and
 * patterns without a database query. rebuildQueue replaces the list from the database, and the
 * readers and matchers use whatever was last stored. A match leads through its stored row id to a
 * freshly loaded PaymentMessage. That message is then marked confirmed or failed, saved and
 * broadcast, or sent its opt-in reply and saved. Each database use opens the shared helper and
 * closes it afterwards.
 */
package mp.lib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import mp.lib.DatabaseHelper;
import mp.lib.EditorCompat;
import mp.lib.Logger;

public class PendingPaymentQueue {

  private Context context;

  public PendingPaymentQueue(Context context) {
    this.context = context;
  }

  public int getPendingCount() {
    SharedPreferences prefs = context.getSharedPreferences("com.fortumo.android.PREFS_PENDING", Context.MODE_PRIVATE);
    return prefs.getInt("count", 0);
  }

  public String[] getConfirmMessages() {
    return readPendingStrings("confirm");
  }

  public String[] getErrorMessages() {
    return readPendingStrings("error");
  }

  public String[] getConfirmPatterns() {
    return readPendingStrings("confirm_pattern");
  }

  public String[] getFailedPatterns() {
    return readPendingStrings("failed_pattern");
  }

  public String[] getOptinMessages() {
    return readPendingStrings("optin");
  }

  /**
   * findPending gives null for an empty or unmatched MT pattern and the result is used without a
   * check, so callers must pass a pattern present in the queue.
   */
  public void queueOptin(String mtPattern, String moMessageBody) {
    PaymentMessage m = findPending(mtPattern, "optin");
    m.sendOptinReply(moMessageBody);
    m.save(DatabaseHelper.getInstance(context.getApplicationContext()).openDatabase());
    DatabaseHelper.getInstance(context).closeDatabase();
  }

  /**
   * Compares the text with the stored computeCode values; status 2 is saved and broadcast only on
   * an exact match.
   */
  public void markConfirmed(String message) {
    updateStatus(findPending(message, "confirm"), 2);
  }

  /**
   * Compares the text with the stored computeExtendedCode values and, on a match, sets status 3.
   */
  public void markError(String message) {
    updateStatus(findPending(message, "error"), 3);
  }

  /**
   * Returns one slot per stored entry, each reloaded by id; a slot is null if its row is gone. An
   * empty queue never opens the database.
   */
  public PaymentMessage[] loadPending() {
    SharedPreferences prefs = context.getSharedPreferences("com.fortumo.android.PREFS_PENDING", Context.MODE_PRIVATE);
    int count = prefs.getInt("count", 0);
    PaymentMessage[] result = new PaymentMessage[count];
    if (result.length > 0) {
      SQLiteDatabase db = DatabaseHelper.getInstance(context.getApplicationContext()).openDatabase();
      for (int i = 0; i < result.length; i++) {
        result[i] = PaymentMessage.findById(db, prefs.getLong("id" + i, -1));
      }
      DatabaseHelper.getInstance(context).closeDatabase();
    }
    return result;
  }

  public void rebuildQueue() {
    SQLiteDatabase db = DatabaseHelper.getInstance(context.getApplicationContext()).openDatabase();
    List payments = PaymentMessage.findNotConfirmed(db);
    Logger.LOG.debug("Rebuilding PendingPaymentQueue - " + payments.size() + " payments pending.");
    // The database is closed before preferences are written, as the codes are computed from the
    // loaded objects alone.
    DatabaseHelper.getInstance(context.getApplicationContext()).closeDatabase();

    SharedPreferences prefs = context.getSharedPreferences("com.fortumo.android.PREFS_PENDING", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Clearing first removes every key of the earlier queue, so only entries for the current
    // payments remain; payment i is stored under id i, confirm i, error i and optin i, e.g. id0
    // and confirm0.
    editor.clear();
    editor.putInt("count", payments.size());
    for (int i = 0; i < payments.size(); i++) {
      PaymentMessage payment = (PaymentMessage) payments.get(i);
      editor.putLong("id" + i, payment.getId());
      editor.putString("confirm" + i, payment.computeCode());
      editor.putString("error" + i, payment.computeExtendedCode());
      editor.putString("optin" + i, payment.getOptinMtPattern());
      editor.putString("confirm_pattern", payment.getConfirmPattern());
      editor.putString("failed_pattern", payment.computeExtendedCode());
    }
    EditorCompat.commit(editor);
  }

  private void updateStatus(PaymentMessage message, int status) {
    // Null, which findPending returns for unmatched text, is ignored; the new status is saved
    // before it is broadcast.
    if (message != null) {
      Logger.LOG.debug("Payment #" + message.getId() + " status changed to " + status);
      SQLiteDatabase db = DatabaseHelper.getInstance(context.getApplicationContext()).openDatabase();
      message.setBillingStatus(status);
      message.save(db);
      message.broadcastStatus(context);
      DatabaseHelper.getInstance(context.getApplicationContext()).closeDatabase();
    }
  }

  /**
   * Reads key0 up to key(count-1); entries never written come back null.
   */
  private String[] readPendingStrings(String key) {
    SharedPreferences prefs = context.getSharedPreferences("com.fortumo.android.PREFS_PENDING", Context.MODE_PRIVATE);
    int count = prefs.getInt("count", 0);
    String[] result = new String[count];
    for (int i = 0; i < result.length; i++) {
      result[i] = prefs.getString(key + i, null);
    }
    return result;
  }

  // Returns null if the message is empty or matches no pending payment
  private PaymentMessage findPending(String message, String key) {
    if (TextUtils.isEmpty(message)) return null;
    String[] messages = readPendingStrings(key);
    int index = -1;
    // If several entries are equal, the first index wins.
    for (int i = 0; i < messages.length; i++) {
      if (message.equals(messages[i])) {
        index = i;
        break;
      }
    }
    if (index < 0) return null;

    SharedPreferences prefs = context.getSharedPreferences("com.fortumo.android.PREFS_PENDING", Context.MODE_PRIVATE);
    long id = prefs.getLong("id" + index, -1);

    SQLiteDatabase db = DatabaseHelper.getInstance(context.getApplicationContext()).openDatabase();
    PaymentMessage pm = PaymentMessage.findById(db, id);
    DatabaseHelper.getInstance(context).closeDatabase();
    return pm;
  }
}
