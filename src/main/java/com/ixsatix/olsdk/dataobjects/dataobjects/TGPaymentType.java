/*
 * Payment method record with read-only getters; fromObject is the only code here that fills its
 * fields.
 */
package com.ixsatix.olsdk.dataobjects.dataobjects;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tiger payment Type class
 *
 */
public class TGPaymentType {
  private String appId;
  private String currency;
  private Boolean enable;
  private String id;
  private Integer payType;

  public String getAppId() {
    return appId;
  }

  /**
   * 支付方式支持币种
   */
  public String getCurrency() {
    return currency;
  }

  /**
   * 支付方式是否有效
   */
  public Boolean getEnable() {
    return enable;
  }

  /**
   * 支付方式id
   */
  public String getId() {
    return id;
  }

  /**
   * 支付方式
   */
  public Integer getPayType() {
    return payType;
  }

  /**
   * Reads the fields present in the json object.
   */
  public void fromObject(JSONObject data) {
    try {
      // Each key is read only if present, so a missing key leaves that field as it was, which is
      // null on a fresh object.
      if (data.has("appId")) {
        appId = data.getString("appId");
      }
      if (data.has("currency")) {
        currency = data.getString("currency");
      }
      if (data.has("enable")) {
        enable = data.getBoolean("enable");
      }
      if (data.has("id")) {
        id = data.getString("id");
      }
      if (data.has("payType")) {
        payType = data.getInt("payType");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
