/*
 * Wraps one nullable token string as a value: the constructor stores it, a() returns it, and
 * equals, hashCode and toString all derive from that single field, so two instances with equal
 * tokens, or both null, compare equal and hash alike.
 */
package com.google.firebase.internal;

import android.support.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Objects;

@KeepForSdk
public class c {
    private String a;

    @KeepForSdk
    public c(@Nullable String token) {
        this.a = token;
    }

    @Nullable
    @KeepForSdk
    public String a() {
        return this.a;
    }

    public int hashCode() {
        return Objects.hashCode(new Object[]{this.a});
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof c)) {
            return false;
        }
        return Objects.equal(this.a, ((c) obj).a);
    }

    public String toString() {
        return Objects.toStringHelper(this).add("token", this.a).toString();
    }
}
