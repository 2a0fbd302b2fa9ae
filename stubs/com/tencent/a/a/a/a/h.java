// Stand-in for Tencent MTA's machine-id helper (com.tencent.a.a.a.a, not served by any registry).
package com.tencent.a.a.a.a;

public final class h {

    private h() {}

    /** True for a well-formed machine id: 40 hexadecimal digits. */
    public static boolean b(String mid) {
        return mid != null && mid.matches("[0-9a-f]{40}");
    }
}
