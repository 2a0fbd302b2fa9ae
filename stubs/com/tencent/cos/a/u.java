// Stand-in for the old Tencent COS v4 upload SDK (not served by any registry): the request that puts a
// local file into a bucket.
package com.tencent.cos.a;

public class u extends a {

    private String srcPath;
    private String insertOnly = "0";
    private boolean sliceFlag;
    private int sliceSize = -1;

    /** Sets the local file to upload. */
    public void g(String srcPath) {
        this.srcPath = srcPath;
    }

    /** "1" forbids overwriting a file already at the path, "0" allows it. */
    public void l(String insertOnly) {
        this.insertOnly = insertOnly;
    }

    /** Sends the file in slices. */
    public void a(boolean sliceFlag) {
        this.sliceFlag = sliceFlag;
    }

    /** The size of one slice in bytes. */
    public void a(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getInsertOnly() {
        return insertOnly;
    }

    public boolean isSliceFlag() {
        return sliceFlag;
    }

    public int getSliceSize() {
        return sliceSize;
    }
}
