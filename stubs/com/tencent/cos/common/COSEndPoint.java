// Stand-in for the old Tencent COS v4 upload SDK (not served by any registry): the region of the
// storage service. The stand-in never calls the real service; see c_2.
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_GZ("gz");

    private final String region;

    COSEndPoint(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
