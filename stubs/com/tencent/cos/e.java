// Stand-in for the old Tencent COS v4 upload SDK (not served by any registry): the client's settings,
// region and protocol. They name the real service, which the stand-in never calls (see c_2).
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class e {

    private COSEndPoint endPoint = COSEndPoint.COS_GZ;
    private String protocol = "http://";

    /** Sets the region. */
    public void a(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }

    /** Sets the protocol, "http://" or "https://". */
    public void a(String protocol) {
        this.protocol = protocol;
    }

    public COSEndPoint getEndPoint() {
        return endPoint;
    }

    public String getProtocol() {
        return protocol;
    }
}
