package com.google.firebase.internal;

import com.google.android.gms.tasks.k;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.b_2;

/**
 * Static pass-throughs: each method forwards its arguments to the given b_2 instance unchanged and
 * returns whatever that call returns.
 */
@com.google.android.gms.common.annotation.a
public class a {

    @com.google.android.gms.common.annotation.a
    public static k<com.google.firebase.auth.a> a(b_2 auth, boolean forceRefresh) {
        return auth.b(forceRefresh);
    }

    @com.google.android.gms.common.annotation.a
    public static void a(b_2 auth, b_2.b listener) {
        auth.a(listener);
    }

    @com.google.android.gms.common.annotation.a
    public static void b(b_2 auth, b_2.b listener) {
        auth.b(listener);
    }

    /**
     * FirebaseApiNotAvailableException from auth.e() propagates to the caller unchanged.
     */
    @com.google.android.gms.common.annotation.a
    public static String a(b_2 auth) throws FirebaseApiNotAvailableException {
        return auth.e();
    }
}
