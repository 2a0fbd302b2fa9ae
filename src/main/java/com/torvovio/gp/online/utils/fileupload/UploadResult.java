/*
 * Carries an upload outcome back to the caller and turns it into a JSON string. code holds one of
 * the ResultCode values, and CosUploader fills the three URL fields only on success.
 */
package com.torvovio.gp.online.utils.fileupload;

import com.torvovio.gp.online.utils.Marker;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult implements Marker {

    /**
     * 错误码，0为成功
     */
    public int code;
    /**
     * 错误码描述信息
     */
    public String message;
    public String url;
    public String access_url;
    public String source_url;

    /**
     * JSONObject drops a key whose value is null, so a failure result usually serializes with only
     * code and message.
     */
    public String toJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", this.code);
            jsonObject.put("message", this.message);
            jsonObject.put("url", this.url);
            jsonObject.put("access_url", this.access_url);
            jsonObject.put("source_url", this.source_url);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "UploadResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", access_url='" + access_url + '\'' +
                ", source_url='" + source_url + '\'' +
                '}';
    }

    /**
     * CosUploader sets 0 on success and 2, 3, 4 or 5 for its failure paths.
     */
    public interface ResultCode {
        int CODE_SUCCESS = 0;
        int CODE_PENDING = 1;
        int CODE_PARAMS_UNAVAILABLE = 2;

        int CODE_CANCELED = 3;
        int CODE_FAILED = 4;

        int CODE_TYPE_ERROR = 5;
    }
}
