/*
 * Uploads a local file to COS and reports the outcome through UploadCallback. upload builds the
 * shared client on its first call and rejects a null or incomplete UploadParam with
 * CODE_PARAMS_UNAVAILABLE. It then copies the param's fields onto a request and attaches a
 * listener whose four callbacks map the SDK's outcomes to UploadResult codes. Outcomes reach the
 * caller through onResult and progress through onProgress; a null callback drops both.
 */
package com.torvovio.gp.online.utils.fileupload;

import android.content.Context;

import com.tencent.cos.a.u;
import com.tencent.cos.a.v;
import com.tencent.cos.c_2;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cos上传
 **/
public final class CosUploader {

    private static final String PERSISTENT_ID = "TALENT_COS_PERS_ID";

    private static class SingletonHolder {
        private static CosUploader instance = new CosUploader();
    }

    /**
     * Created by the first upload and reused, so the context passed to later uploads is not used
     * to set up the client.
     */
    private c_2 cosClient;

    private CosUploader() {}

    public static CosUploader getInstance() {
        return SingletonHolder.instance;
    }

    private void initCosClient(Context context) {
        e cosConfig = new e();
        cosConfig.a(COSEndPoint.COS_GZ);
        cosConfig.a("https://");
        // The application context is used so the long-lived client does not hold the caller's
        // activity.
        cosClient = new c_2(context.getApplicationContext(), "YOUR_COS_APP_ID", cosConfig, PERSISTENT_ID);
        cosClient.a(false);
    }

    public interface UploadCallback {
        void onProgress(long current, long total);

        void onResult(UploadResult uploadResult);
    }

    public void upload(Context context, UploadParam uploadParam, UploadCallback uploadCallback) {
        // The client is set up before the params are checked, so even a call rejected for bad
        // params creates it.
        if (cosClient == null) {
            initCosClient(context);
        }
        if (uploadParam == null || !uploadParam.isAvailable()) {
            notifyFailure(uploadCallback, UploadResult.ResultCode.CODE_PARAMS_UNAVAILABLE,
                    "params unavailable");
            return;
        }

        u uploadRequest = new u();
        uploadRequest.d(uploadParam.bucket); //bucket名称
        uploadRequest.e(uploadParam.cosPath);
        uploadRequest.g(uploadParam.srcPath);
        uploadRequest.f(uploadParam.sign);
        uploadRequest.l(uploadParam.insertOnly);
        uploadRequest.a(uploadParam.sliceFlag);
        // -1 is the default fromJson gives when sliceSize is absent; a size is passed only when it
        // was given and slicing is on.
        if (uploadParam.sliceFlag && uploadParam.sliceSize != -1) {
            uploadRequest.a(uploadParam.sliceSize);
        }

        uploadRequest.a(new com.tencent.cos.task.a.e() {
            @Override
            public void a(com.tencent.cos.a.a baseTask, long n1, long n2) {
                if (uploadCallback != null) {
                    // The two counters are passed on unchanged as current and total.
                    uploadCallback.onProgress(n1, n2);
                }
            }

            @Override
            public void a(com.tencent.cos.a.a baseTask, com.tencent.cos.a.b backResult) {
                // This outcome is reported as CODE_CANCELED without reading the SDK result.
                notifyFailure(uploadCallback, UploadResult.ResultCode.CODE_CANCELED, "upload canceled");
            }

            @Override
            public void b(com.tencent.cos.a.a baseTask, com.tencent.cos.a.b bResult) {
                // Only a result of type v supplies the three URLs; any other type is reported as
                // CODE_TYPE_ERROR instead of a success with empty URLs.
                if (bResult instanceof v) {
                    v uploadResult = (v) bResult;
                    UploadResult cosUploadResult = new UploadResult();
                    cosUploadResult.code = UploadResult.ResultCode.CODE_SUCCESS;
                    cosUploadResult.message = "upload success";
                    cosUploadResult.access_url = uploadResult.l;
                    cosUploadResult.source_url = uploadResult.m;
                    cosUploadResult.url = uploadResult.k;
                    if (uploadCallback != null) {
                        uploadCallback.onResult(cosUploadResult);
                    }
                } else {
                    notifyFailure(uploadCallback, UploadResult.ResultCode.CODE_TYPE_ERROR, "CosResult type error");
                }
            }

            @Override
            public void c(com.tencent.cos.a.a baseTask, com.tencent.cos.a.b cosResult) {

                // The failure message sent to the caller is this object's string form, such as
                // {"code":…,"message":…}, carrying the SDK's own code and message.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", cosResult.a);
                    jsonObject.put("message", cosResult.b);
                } catch (JSONException e) {
                    // The finally block still runs after this return, so the caller is notified
                    // even if building the JSON fails, with whatever fields were added before the
                    // failure.
                    return;
                }
                finally {
                    //上传失败
                    notifyFailure(uploadCallback, UploadResult.ResultCode.CODE_FAILED, jsonObject.toString());
                }

            }
        });

        //开始执行上传
        cosClient.a(uploadRequest);
    }

    /**
     * Only code and message are set, so the URL fields of a failure result stay null.
     */
    private void notifyFailure(UploadCallback uploadCallback, int code, String message) {
        if (uploadCallback != null) {
            UploadResult failureResult = new UploadResult();
            failureResult.code = code;
            failureResult.message = message;
            uploadCallback.onResult(failureResult);
        }
    }
}
