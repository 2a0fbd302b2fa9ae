/*
 * Read-only result of UploadApi.getUploadParams, holding the bucket, cosPath and sign values that
 * Gson fills by field name.
 */
package com.torvovio.gp.online.model.entity;

public class UploadParamData {

    private String bucket;
    private String cosPath;
    private String sign;

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSign() {
        return sign;
    }
}
