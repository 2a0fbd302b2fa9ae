/*
 * Holds the upload fields parsed from a JSON string and checks the required ones before
 * CosUploader starts an upload. fromJson fills defaults for missing keys and returns null when the
 * string is not valid JSON; isAvailable then decides whether the upload may go ahead.
 */
package com.torvovio.gp.online.utils.fileupload;

import android.text.TextUtils;

import com.torvovio.gp.online.utils.Marker;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadParam implements Marker {

    public String bucket;
    public String cosPath;
    public String sign;
    public String srcPath;
    /**
     * Kept as a string; fromJson uses "0" when the key is absent.
     */
    public String insertOnly;
    public boolean sliceFlag;
    /**
     * -1 means no explicit slice size, and CosUploader forwards only other values.
     */
    public int    sliceSize;

    public static UploadParam fromJson(String paramJson) {
        // Stays null when the JSONObject constructor throws, and CosUploader.upload treats null as
        // unavailable params.
        UploadParam uploadParam = null;
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            uploadParam = new UploadParam();
            uploadParam.bucket = jsonObject.optString("bucket");
            uploadParam.cosPath = jsonObject.optString("cosPath");
            uploadParam.sign = jsonObject.optString("sign");
            uploadParam.srcPath = jsonObject.optString("srcPath");
            uploadParam.insertOnly = jsonObject.optString("insertOnly", "0");
            uploadParam.sliceFlag = jsonObject.optBoolean("sliceFlag", false);
            uploadParam.sliceSize = jsonObject.optInt("sliceSize", -1);
        } catch (JSONException e) {
        }
        return uploadParam;
    }

    public boolean isAvailable() {

        // TextUtils.isEmpty treats null and "" alike, so a key missing from the JSON (optString
        // gives "") fails here; insertOnly and the slice fields are not checked because fromJson
        // gives them defaults.
        return !TextUtils.isEmpty(this.bucket)
                && !TextUtils.isEmpty(this.cosPath)
                && !TextUtils.isEmpty(this.sign)
                && !TextUtils.isEmpty(this.srcPath);
    }

    @Override
    public String toString() {
        return "UploadParam{" +
                "bucket='" + bucket + '\'' +
                ", cosPath='" + cosPath + '\'' +
                ", sign='" + sign + '\'' +
                ", srcPath='" + srcPath + '\'' +
                ", insertOnly='" + insertOnly + '\'' +
                ", sliceFlag=" + sliceFlag +
                ", sliceSize=" + sliceSize +
                '}';
    }
}
