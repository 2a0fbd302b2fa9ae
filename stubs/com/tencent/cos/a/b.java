// Stand-in for the old Tencent COS v4 upload SDK (not served by any registry): the answer to a request,
// a code (0 is success) and a message.
package com.tencent.cos.a;

public class b {

    public int a;
    public String b;
}
