// Stand-in for the old Tencent COS v4 upload SDK (not served by any registry): the answer to a put, with
// the addresses of the stored file: k url, l access_url, m source_url.
package com.tencent.cos.a;

public class v extends b {

    public String k;
    public String l;
    public String m;
}
