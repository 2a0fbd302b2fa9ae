package com.google.firebase.internal;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseApp;

/**
 * Static pass-throughs: each method forwards its arguments to the given FirebaseApp instance unchanged and
 * returns whatever that call returns.
 */
@KeepForSdk
public class a {

    @KeepForSdk
    public static Task<com.google.firebase.auth.GetTokenResult> a(FirebaseApp auth, boolean forceRefresh) {
        return auth.getToken(forceRefresh);
    }

    @KeepForSdk
    public static void a(FirebaseApp auth, FirebaseApp.IdTokenListener listener) {
        auth.addIdTokenListener(listener);
    }

    @KeepForSdk
    public static void b(FirebaseApp auth, FirebaseApp.IdTokenListener listener) {
        auth.removeIdTokenListener(listener);
    }

    /**
     * FirebaseApiNotAvailableException from auth.getUid() propagates to the caller unchanged.
     */
    @KeepForSdk
    public static String a(FirebaseApp auth) throws FirebaseApiNotAvailableException {
        return auth.getUid();
    }
}
