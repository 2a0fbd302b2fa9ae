// Stand-in for the old Tencent COS v4 upload SDK (not served by any registry): an upload that has not
// finished yet, kept by TaskPersistence so that the client can send it again after a restart.
package com.tencent.cos.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.cos.a.u;

public class d implements Parcelable {

    final String bucket;
    final String cosPath;
    final String srcPath;
    final String sign;
    final String insertOnly;
    final int sliceSize;

    public d(u request) {
        bucket = request.getBucket();
        cosPath = request.getCosPath();
        srcPath = request.getSrcPath();
        sign = request.getSign();
        insertOnly = request.getInsertOnly();
        sliceSize = request.isSliceFlag() ? request.getSliceSize() : -1;
    }

    private d(Parcel in) {
        bucket = in.readString();
        cosPath = in.readString();
        srcPath = in.readString();
        sign = in.readString();
        insertOnly = in.readString();
        sliceSize = in.readInt();
    }

    /** The request this task sends, without a listener. */
    public u toRequest() {
        u request = new u();
        request.d(bucket);
        request.e(cosPath);
        request.g(srcPath);
        request.f(sign);
        request.l(insertOnly);
        request.a(sliceSize > 0);
        request.a(sliceSize);
        return request;
    }

    public boolean isFor(u request) {
        return equal(bucket, request.getBucket()) && equal(cosPath, request.getCosPath())
                && equal(srcPath, request.getSrcPath());
    }

    private static boolean equal(String x, String y) {
        return x == null ? y == null : x.equals(y);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(bucket);
        out.writeString(cosPath);
        out.writeString(srcPath);
        out.writeString(sign);
        out.writeString(insertOnly);
        out.writeInt(sliceSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<d> CREATOR = new Creator<d>() {
        @Override
        public d createFromParcel(Parcel in) {
            return new d(in);
        }

        @Override
        public d[] newArray(int size) {
            return new d[size];
        }
    };
}
