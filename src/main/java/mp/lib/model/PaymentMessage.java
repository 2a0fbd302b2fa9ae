/*
 * Models one payment as a row of the messages table. A Builder fills it from service info and a
 * chosen quote, save inserts or updates the row, and the static finders rebuild instances from
 * query results. Billing status values 1, 2 and 3 mean not confirmed, confirmed and failed, as
 * applyStatusName maps them, and broadcastStatus announces changes. computeCode and
 * computeExtendedCode hash the service, user, request and app ids into short codes that
 * PendingPaymentQueue stores and compares with incoming text. The opt-in fields drive
 * sendOptinReply, which sends one SMS reply.
 */
package mp.lib.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import mp.PaymentResponse;
import mp.PaymentSettings;
import mp.lib.DeviceInfo;
import mp.lib.Hashing;
import mp.lib.Logger;
import mp.lib.SmsSender;
import mp.lib.StringNormalizer;

public class PaymentMessage {

  /**
   * Reducing a hash modulo 100000 leaves a value from 0 to 99999, which zero padding turns into
   * exactly five digits.
   */
  public static final BigInteger MODULUS = new BigInteger("100000");

  /**
   * -1 marks an instance never inserted; isPersisted tests it, and save replaces it with the id
   * that SQLiteDatabase.insert returns, which is itself -1 when the insert fails.
   */
  private long id = -1;

  private String serviceId = null;
  private String appId = null;
  private String userId = null;
  private String shortcode = null;
  private String keyword = null;
  private String priceCode = null;
  private String product = null;

  private String serviceName = null;
  private String creditName;
  private String creditAmount;
  private String priceCurrency;
  private String priceAmount;

  /**
   * 0 until set; applyStatusName uses 1, 2 and 3 for not confirmed, confirmed and failed, and
   * treats 2 and 3 as final.
   */
  private int billingStatus = 0;

  /**
   * 0 when the quote carried no opt-in data, 1 when a reply is expected, 3 when the quote marks
   * opt-in unsupported, and 2 once sendOptinReply has run.
   */
  private int optinStatus = 0;
  private String optinKeyword = null;
  private String optinShortcode = null;

  private long createdAt = 0;
  private long updatedAt = 0;
  private int productType = 0;
  private String optinMtPattern = null;
  private String optinMoPattern = null;
  private String confirmPattern;
  private String failedPattern;

  private String sku = null;
  /**
   * 1 means no multiplier; any other value is shown by describeWithSuffix as a percentage.
   */
  private double priceMultiplier = 1;

  /* This member field is used for synchronizing broadcast status operations. */
  private Object lock = new Object();
  /**
   * -1 differs from every status the builder and applyStatusName assign, so the first
   * broadcastStatus call that passes the settings check sends.
   */
  private int lastBroadcastStatus = -1;

  /**
   * Empty values are replaced on load and after insert by createdAt, "a" and id; createdAt 5000
   * with id 42 gives "5000a42".
   */
  private String requestId;

  /**
   * Checks serviceId, appId and userId in that order and logs only the first empty one; returns
   * true only when all three are non-empty.
   */
  public boolean validate() {
    if (TextUtils.isEmpty(this.serviceId)) {
      Logger.warn("serviceId missing from Message");
    }
    else if (TextUtils.isEmpty(this.appId)) {
      Logger.warn("inAppSecret missing from Message");
    }
    else if (TextUtils.isEmpty(this.userId)) {
      Logger.warn("userId missing from Message");
    }
    else {
      return true;
    }

    return false;
  }

  public long getId() {
    return id;
  }

  public String getShortcode() {
    return shortcode;
  }

  public String getProduct() {
    return product;
  }

  public int getBillingStatus() {
    return billingStatus;
  }

  public String getServiceId() {
    return serviceId;
  }

  public String getPriceCode() {
    return priceCode;
  }

  public String getUserId() {
    return userId;
  }

  public String getAppId() {
    return appId;
  }

  public int getOptinStatus() {
    return optinStatus;
  }

  public String getOptinMtPattern() {
    return optinMtPattern;
  }

  public String getRequestId() {
    return requestId;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public String getCreditName() {
    return creditName;
  }

  protected void setCreditName(String creditName) {
    this.creditName = creditName;
  }

  public String getCreditAmount() {
    return creditAmount;
  }

  protected void setCreditAmount(String creditAmount) {
    this.creditAmount = creditAmount;
  }

  public String getPriceCurrency() {
    return priceCurrency;
  }

  public void setPriceCurrency(String priceCurrency) {
    this.priceCurrency = priceCurrency;
  }

  public String getPriceAmount() {
    return priceAmount;
  }

  public void setPriceAmount(String priceAmount) {
    this.priceAmount = priceAmount;
  }

  public void setBillingStatus(int status) {
    this.billingStatus = status;
  }

  public String describe() {
    return describeWithSuffix(null);
  }

  /**
   * Joins keyword, serviceId, userId, sku, product, request id and price code with spaces,
   * printing an empty sku or product as "null". A multiplier other than 1 adds " m" and its
   * rounded percent, e.g. 1.5 gives " m150". A non-null suffix adds "C" and the suffix, with a
   * separating space only when no multiplier part was written, so 1.5 with "X" ends " m150CX" and
   * 1 with "X" ends " CX".
   */
  public String describeWithSuffix(String notifyResponse) {
    StringBuilder sb = new StringBuilder();
    sb.append(this.keyword);
    sb.append(" ");
    sb.append(this.serviceId);
    sb.append(" ");
    sb.append(this.userId);
    sb.append(" ");
    sb.append(TextUtils.isEmpty(this.sku) ? "null" : this.sku);
    sb.append(" ");
    sb.append(TextUtils.isEmpty(this.product) ? "null" : this.product);
    sb.append(" ");
    sb.append(this.getRequestId());
    sb.append(" ");
    sb.append(this.getPriceCode());
    if (priceMultiplier != 1) {
      sb.append(" m");
      sb.append(Math.round(priceMultiplier * 100));
    }
    else if (notifyResponse != null) {
      sb.append(" ");
    }
    if (notifyResponse != null) {
      sb.append("C" + notifyResponse);
    }

    return sb.toString();
  }

  /**
   * Rows with a price amount whose status is 2 or 1, newest first.
   */
  public static List findPayable(SQLiteDatabase db) {
    return queryMessages(
            db,
            "price_amount IS NOT NULL AND (billing_status = ? OR billing_status = ?)",
            new String[] { String.valueOf(2), String.valueOf(1) },
            "created_at DESC");
  }

  /**
   * Every row still at status 1, in the order the database returns them; rebuildQueue turns this
   * into the pending queue.
   */
  public static List findNotConfirmed(SQLiteDatabase db) {
    return queryMessages(
            db,
            "billing_status = ?",
            new String[] { String.valueOf(1) },
            null);
  }

  public static PaymentMessage findByProduct(SQLiteDatabase db, String serviceId, String product) {
    // The product is normalized the same way setProductAndType stores it, and only product type 1
    // rows are searched, oldest first.
    List list = queryMessages(db, "product = ? AND product_type = ? AND service_id = ?", new String[] { StringNormalizer.normalize(product), String.valueOf(1), serviceId }, "created_at");
    if (list.size() > 0) {
      // A payment with billing status 2 is preferred over one with status 1
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        PaymentMessage message = (PaymentMessage) iterator.next();
        if (message.getBillingStatus() == 2) return message;
      }
      // This second pass runs only when no row is confirmed and returns the oldest status 1 row;
      // if the rows have only other statuses, the result is null.
      iterator = list.iterator();
      while (iterator.hasNext()) {
        PaymentMessage message = (PaymentMessage) iterator.next();
        if (message.getBillingStatus() == 1) return message;
      }
    }
    return null;
  }

  public static PaymentMessage findById(SQLiteDatabase db, long id) {
    List list = queryMessages(db, "id = ?", new String[] { String.valueOf(id) }, null);
    return list.size() > 0 ? (PaymentMessage) list.get(0) : null;
  }

  /**
   * A closed database yields Collections.emptyList, which cannot be modified, while an open one
   * yields a new ArrayList in cursor order. Every column is looked up by name, so a missing column
   * throws IllegalArgumentException; that is logged and the rows read before it are returned.
   */
  private static List queryMessages(SQLiteDatabase db, String whereClause, String[] args, String sortOrder) {
    if (!db.isOpen()) {
      return Collections.emptyList();
    }
    List messages = new ArrayList();
    String[] columnz = {
            "id",
            "service_id",
            "app_id",
            "user_id",
            "shortcode",
            "keyword",
            "pricecode",
            "product",
            "service_name",
            "billing_status",
            "optin_status",
            "optin_keyword",
            "optin_mtpattern",
            "optin_mopattern",
            "optin_shortcode",
            "created_at",
            "updated_at",
            "product_type",
            "credit_name",
            "credit_amount",
            "price_currency",
            "price_amount",
            "confirm_pattern",
            "failed_pattern",
            "sku",
            "request_id"
    };

    try {
      Cursor cursor = db.query("messages", columnz, whereClause, args, null, null, sortOrder);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          PaymentMessage message = new PaymentMessage();
          message.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
          message.serviceId = cursor.getString(cursor.getColumnIndexOrThrow("service_id"));
          message.appId = cursor.getString(cursor.getColumnIndexOrThrow("app_id"));
          message.userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
          message.shortcode = cursor.getString(cursor.getColumnIndexOrThrow("shortcode"));
          message.keyword = cursor.getString(cursor.getColumnIndexOrThrow("keyword"));
          message.priceCode = cursor.getString(cursor.getColumnIndexOrThrow("pricecode"));
          message.product = cursor.getString(cursor.getColumnIndexOrThrow("product"));
          message.serviceName = cursor.getString(cursor.getColumnIndexOrThrow("service_name"));
          message.billingStatus = cursor.getInt(cursor.getColumnIndexOrThrow("billing_status"));
          message.optinStatus = cursor.getInt(cursor.getColumnIndexOrThrow("optin_status"));
          message.optinKeyword = cursor.getString(cursor.getColumnIndexOrThrow("optin_keyword"));
          message.optinMtPattern = cursor.getString(cursor.getColumnIndexOrThrow("optin_mtpattern"));
          message.optinMoPattern = cursor.getString(cursor.getColumnIndexOrThrow("optin_mopattern"));
          message.optinShortcode = cursor.getString(cursor.getColumnIndexOrThrow("optin_shortcode"));
          message.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("created_at"));
          message.updatedAt = cursor.getLong(cursor.getColumnIndexOrThrow("updated_at"));
          message.productType = cursor.getInt(cursor.getColumnIndexOrThrow("product_type"));
          message.creditName = cursor.getString(cursor.getColumnIndexOrThrow("credit_name"));
          message.creditAmount = cursor.getString(cursor.getColumnIndexOrThrow("credit_amount"));
          message.priceCurrency = cursor.getString(cursor.getColumnIndexOrThrow("price_currency"));
          message.priceAmount = cursor.getString(cursor.getColumnIndexOrThrow("price_amount"));
          message.confirmPattern = cursor.getString(cursor.getColumnIndexOrThrow("confirm_pattern"));
          message.failedPattern = cursor.getString(cursor.getColumnIndexOrThrow("failed_pattern"));
          message.sku = cursor.getString(cursor.getColumnIndexOrThrow("sku"));
          message.requestId = cursor.getString(cursor.getColumnIndexOrThrow("request_id"));

          // Gives loaded rows without a stored request id the same derived value that save assigns
          // after insert, so codes computed from it stay stable across loads.
          if (TextUtils.isEmpty(message.requestId)) {
            message.requestId = String.valueOf(message.createdAt) + "a" + message.id;
          }

          messages.add(message);
        }

        cursor.close();
        return messages;
      }
    }
    catch (IllegalArgumentException e) {
      Logger.LOG.error("Error when reading message data from local db. (IllegalArgumentException)");
    }
    return messages;
  }

  public boolean isPersisted() {
    return id != -1;
  }

  /**
   * Inserts when the id is -1 and otherwise delegates to update; both paths stamp updatedAt with
   * the current time and write all columns. Returns false if the database is closed.
   */
  public boolean save(SQLiteDatabase db) {
    if (!db.isOpen()) {
      Logger.LOG.error("db not open!");
      return false;
    }

    if (!isPersisted()) {
      Logger.LOG.debug("Persisting message object to db");

      ContentValues cv = new ContentValues();
      cv.put("service_id", serviceId);
      cv.put("app_id", appId);
      cv.put("user_id", userId);
      cv.put("shortcode", shortcode);
      cv.put("keyword", keyword);
      cv.put("pricecode", priceCode);
      cv.put("product", product);
      cv.put("service_name", serviceName);
      cv.put("billing_status", billingStatus);
      cv.put("optin_status", optinStatus);
      cv.put("optin_keyword", optinKeyword);
      cv.put("optin_shortcode", optinShortcode);
      cv.put("optin_mtpattern", optinMtPattern);
      cv.put("optin_mopattern", optinMoPattern);
      cv.put("created_at", createdAt);
      updatedAt = System.currentTimeMillis();
      cv.put("updated_at", updatedAt);
      cv.put("product_type", productType);
      cv.put("credit_name", creditName);
      cv.put("credit_amount", creditAmount);
      cv.put("price_currency", priceCurrency);
      cv.put("price_amount", priceAmount);
      cv.put("confirm_pattern", confirmPattern);
      cv.put("failed_pattern", failedPattern);
      cv.put("sku", sku);
      cv.put("request_id", requestId);

      // The returned row id becomes this object's id; a failed insert leaves -1, so save then
      // returns false.
      id = db.insert("messages", null, cv);

      // The derived request id is set only in memory after the row is written, leaving the stored
      // column empty; queryMessages derives the same string when it reloads the row.
      if (TextUtils.isEmpty(requestId)) {
        requestId = String.valueOf(createdAt) + "a" + id;
      }

      return isPersisted();
    }
    else {
      return update(db);
    }
  }

  /**
   * Rewrites every column of the row with this id. Returns true only if a row changed, so it
   * returns false for a closed database or for an id with no row, including -1.
   */
  public boolean update(SQLiteDatabase db) {
    if (!db.isOpen()) return false;
    Logger.LOG.debug("Updating message object in db");

    ContentValues cv = new ContentValues();
    cv.put("service_id", serviceId);
    cv.put("app_id", appId);
    cv.put("user_id", userId);
    cv.put("shortcode", shortcode);
    cv.put("keyword", keyword);
    cv.put("pricecode", priceCode);
    cv.put("product", product);
    cv.put("service_name", serviceName);
    cv.put("billing_status", billingStatus);
    cv.put("optin_status", optinStatus);
    cv.put("optin_keyword", optinKeyword);
    cv.put("optin_shortcode", optinShortcode);
    cv.put("optin_mtpattern", optinMtPattern);
    cv.put("optin_mopattern", optinMoPattern);
    cv.put("created_at", createdAt);
    updatedAt = System.currentTimeMillis();
    cv.put("updated_at", updatedAt);
    cv.put("product_type", productType);
    cv.put("credit_name", creditName);
    cv.put("credit_amount", creditAmount);
    cv.put("price_currency", priceCurrency);
    cv.put("price_amount", priceAmount);
    cv.put("confirm_pattern", confirmPattern);
    cv.put("failed_pattern", failedPattern);
    cv.put("sku", sku);
    cv.put("request_id", requestId);

    int result = db.update("messages", cv, "id = ? ", new String[] {String.valueOf(id)});

    Logger.LOG.debug("Updated message object in db");

    return result > 0;
  }

  /* MO message body within any part of the string will be accepted */
  public void sendOptinReply(String moMessageBody) {
    // Runs only while optinStatus is 1 or 3. The reply starts as optinKeyword; when optinMoPattern
    // is set, its first match replaces it, e.g. pattern YES\w* on "reply YESNOW" sends "YESNOW". A
    // bad pattern is logged and the keyword is sent unchanged.
    if (this.optinStatus != 1 && this.optinStatus != 3) return;

    String keyword = this.optinKeyword;

    if (!TextUtils.isEmpty(this.optinMoPattern)) {
      try {
        Pattern pattern = Pattern.compile(this.optinMoPattern);
        Matcher matcher = pattern.matcher(moMessageBody);
        if (matcher.find()) {
          keyword = matcher.group();
          Logger.LOG.debug("Mo pattern matched! Keyword: " + keyword);
        }
      }
      catch (PatternSyntaxException e) {
        Logger.LOG.error("Can't compile pattern " + this.optinMoPattern);
      }
      catch (Exception e) {
        Logger.LOG.warn("Unexpected exception while matching pattern.", e);
      }
    }

    Logger.LOG.debug("Sending " + keyword + " to " + this.optinShortcode);
    SmsSender.send(this.optinShortcode, keyword, null, null);

    // Set whether or not a pattern matched, so a second call returns at once; the change reaches
    // the database only when the caller saves.
    this.optinStatus = 2;
  }

  /**
   * Once the status is 2 or 3, nothing changes and false is returned. Otherwise CONFIRMED,
   * BILLFAIL and NOTCONFIRMED, in any letter case, set 2, 3 and 1 and return true; any other name
   * returns false, and a null name throws NullPointerException.
   */
  public boolean applyStatusName(String statusName) {
    if (this.billingStatus != 2 && this.billingStatus != 3) {
      if (statusName.equalsIgnoreCase("CONFIRMED")) {
        this.billingStatus = 2;
      }
      else if (statusName.equalsIgnoreCase("BILLFAIL")) {
        this.billingStatus = 3;
      }
      else if (statusName.equalsIgnoreCase("NOTCONFIRMED")) {
        this.billingStatus = 1;
      }
      else {
        return false;
      }
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Skipped entirely when settings disable broadcasts. Sends an ordered broadcast of
   * mp.info.PAYMENT_STATUS_CHANGED with status, ids, product, credit, price and user fields,
   * limited to receivers holding the permission stored under broadcast_permission.
   */
  public void broadcastStatus(Context ctx) {
    if (!PaymentSettings.isBroadcastEnabled(ctx)) {
      Logger.LOG.warn("Broadcasts is disabled.");
      return;
    }

    // Holding the lock across compare, send and record means two threads broadcasting the same new
    // status on one instance send it once.
    synchronized (lock) {
      if (lastBroadcastStatus != billingStatus) {
        String broadcastPermission = ctx.getSharedPreferences("com.fortumo.android.PREFS", Context.MODE_PRIVATE)
                .getString("broadcast_permission", "");
        Intent intent = new Intent("mp.info.PAYMENT_STATUS_CHANGED");
        Bundle extras = new Bundle();
        extras.putInt("billing_status", billingStatus);
        extras.putString("service_id", serviceId);
        extras.putString("product_name", product);
        extras.putString("credit_amount", creditAmount);
        extras.putString("credit_name", creditName);
        extras.putString("message_id", String.valueOf(id));
        extras.putString("payment_code", getRequestId());
        extras.putString("price_amount",priceAmount);
        extras.putString("price_currency",priceCurrency);
        extras.putString("user_id",userId);
        intent.putExtras(extras);
        ctx.sendOrderedBroadcast(intent, broadcastPermission);
        // Recording the sent status makes a repeat call with an unchanged status do nothing.
        lastBroadcastStatus = billingStatus;
      }
    }
  }

  /**
   * Sends the same action for a payment with no instance: message_id is -1, user_id comes from
   * DeviceInfo, credit and price extras are left out, and no repeat check is made.
   */
  public static void broadcastStatusFor(Context ctx, int status, String serviceId, String product) {
    if (!PaymentSettings.isBroadcastEnabled(ctx)) {
      Logger.LOG.warn("Broadcasts is disabled.");
      return;
    }

    String broadcastPermission = ctx.getSharedPreferences("com.fortumo.android.PREFS", Context.MODE_PRIVATE)
            .getString("broadcast_permission", "");
    Intent intent = new Intent("mp.info.PAYMENT_STATUS_CHANGED");
    Bundle extras = new Bundle();
    extras.putInt("billing_status", status);
    extras.putString("service_id", serviceId);
    extras.putString("product_name", product);
    extras.putString("message_id", String.valueOf(-1));
    extras.putString("user_id", DeviceInfo.getUserId(ctx));
    intent.putExtras(extras);
    ctx.sendOrderedBroadcast(intent, broadcastPermission);
  }

  /**
   * Concatenates serviceId, userId, request id and appId with no separators, hashes the text and
   * reduces it modulo MODULUS. BigInteger.mod never returns a negative value, so the result is 0
   * to 99999; a reduced value of 42 becomes "00042" after padding.
   */
  public String computeCode() {
    StringBuilder dataToHash = new StringBuilder();
    dataToHash.append(this.serviceId);
    dataToHash.append(this.userId);
    dataToHash.append(this.getRequestId());
    dataToHash.append(this.appId);

    BigInteger hex = Hashing.hash(dataToHash.toString());
    hex = hex.mod(MODULUS);

    String code = hex.toString(10);
    while (code.length() < 5) {
      code = "0" + code;
    }

    return code;
  }

  /**
   * Like computeCode, but the price code is hashed between the request id and appId, and the five
   * digits get an "e" prefix, e.g. "e00042", so it can never equal a plain code.
   */
  public String computeExtendedCode() {
    StringBuilder dataToHash = new StringBuilder();
    dataToHash.append(this.serviceId);
    dataToHash.append(this.userId);
    dataToHash.append(this.getRequestId());
    dataToHash.append(this.getPriceCode());
    dataToHash.append(this.appId);

    BigInteger hex = Hashing.hash(dataToHash.toString());
    hex = hex.mod(MODULUS);

    String code = hex.toString(10);
    while (code.length() < 5) {
      code = "0" + code;
    }

    return "e" + code;
  }

  public PaymentResponse toPayload() {
    return new PaymentResponse(this);
  }

  public String getConfirmPattern() {
    return confirmPattern;
  }

  public String getFailedPattern() {
    return failedPattern;
  }

  public String getSku() {
    return sku;
  }

  public double getPriceMultiplier() {
    return priceMultiplier;
  }

  /**
   * build returns the same instance the setters write to, so setter calls after build still change
   * the returned message.
   */
  public static class Builder {

    private ServiceInfo source;

    private PaymentMessage message;

    /**
     * Stamps createdAt with the current time and keeps the ServiceInfo as source for applyRequest;
     * service types other than 0 get "unknown" as keyword and shortcode.
     */
    public Builder(ServiceInfo serviceInfo) {
      source = serviceInfo;
      message = new PaymentMessage();
      message.createdAt = System.currentTimeMillis();
      message.serviceId = serviceInfo.getServiceId();
      message.serviceName = serviceInfo.getServiceName();
      message.appId = serviceInfo.getAppId();

      if (serviceInfo.getType() != 0) {
        message.keyword = "unknown";
        message.shortcode = "unknown";
      }
    }

    /**
     * Leaves source null, so applyRequest and applyRequestAt, which read it, must not be used on a
     * builder made this way; keyword and shortcode are always "unknown".
     */
    public Builder(String serviceId, String appId, long createdAt) {
      message = new PaymentMessage();
      message.createdAt = createdAt;
      message.serviceId = serviceId;
      message.appId = appId;

      message.keyword = "unknown";
      message.shortcode = "unknown";
    }

    public Builder setCreditAndPrice(String priceAmount, String priceCurrency, String creditAmount, String creditName, String sku) {
      message.sku = sku;
      message.priceAmount = priceAmount;
      message.priceCurrency = priceCurrency;
      message.creditAmount = creditAmount;
      message.creditName = creditName;

      return this;
    }

    /**
     * A null argument keeps the current value, so amount or currency can be overridden alone.
     */
    public Builder setPriceOverride(String amount, String currency) {
      if (amount != null) {
        message.priceAmount = amount;
      }
      if (currency != null) {
        message.priceCurrency = currency;
      }

      return this;
    }

    /**
     * Copies price, credit and result patterns from the quote; keyword and shortcode come from it
     * only for service type 0. The multiplier changes only when the quote has one, otherwise it
     * keeps its earlier value, 1 by default.
     */
    public Builder applyRequest(ServiceQuote request) {

      if (source.getType() != 0) {
        message.keyword = "unknown";
        message.shortcode = "unknown";
      }
      else {
        message.keyword = request.getKeyword();
        message.shortcode = request.getShortcode();
      }

      message.priceCode = request.getPriceCode();
      message.priceAmount = request.getPriceAmount();
      message.priceCurrency = request.getPriceCurrency();
      message.creditAmount = request.getCreditAmount();

      if (request.hasPriceMultiplier()) {
        message.priceMultiplier = request.getPriceMultiplier();
      }

      message.creditName = request.getCreditName();
      message.confirmPattern = request.getConfirmPattern();
      message.failedPattern = request.getFailedPattern();

      // Opt-in data is copied only when keyword, MT pattern and shortcode are all non-empty; the
      // MO pattern may be empty, in which case sendOptinReply sends the keyword itself.
      if (!TextUtils.isEmpty(request.getOptinKeyword()) && !TextUtils.isEmpty(request.getOptinMtPattern()) && !TextUtils.isEmpty(request.getOptinShortcode())) {
        message.optinKeyword = request.getOptinKeyword();
        message.optinShortcode = request.getOptinShortcode();
        message.optinMtPattern = request.getOptinMtPattern();
        message.optinMoPattern = request.getOptinMoPattern();

        if (request.isOptinUnsupported()) {
          message.optinStatus = 3;
        }
        else {
          message.optinStatus = 1;
        }
      }

      return this;
    }

    public Builder applyRequestAt(int index) {
      return applyRequest(source.getQuote(index));
    }

    /**
     * Normalizes the product as findByProduct does. Types other than 0 and 1 throw
     * IllegalArgumentException, but only after the product field has been set.
     */
    public Builder setProductAndType(String product, int productType) {
      message.product = StringNormalizer.normalize(product);
      if (productType == 0 || productType == 1) {
        message.productType = productType;
      }
      else {
        throw new IllegalArgumentException("wrong product type");
      }
      return this;
    }

    public Builder setUserId(String userId) {
      message.userId = userId;
      return this;
    }

    public PaymentMessage build() {
      return message;
    }
  }
}
