// Stand-in for the old Tencent COS v4 upload SDK (not served by any registry): a request to the
// storage service, the file it names and the listener that hears how it went.
package com.tencent.cos.a;

import com.tencent.cos.task.a.e;

public class a {

    protected String bucket;
    protected String cosPath;
    protected String sign;
    protected e listener;

    /** Sets the bucket. */
    public void d(String bucket) {
        this.bucket = bucket;
    }

    /** Sets the path of the file in the bucket. */
    public void e(String cosPath) {
        this.cosPath = cosPath;
    }

    /** Sets the signature, sent as the Authorization header. */
    public void f(String sign) {
        this.sign = sign;
    }

    /** Sets the listener. */
    public void a(e listener) {
        this.listener = listener;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSign() {
        return sign;
    }

    public e getListener() {
        return listener;
    }
}
