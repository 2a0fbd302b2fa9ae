package com.google.firebase.internal;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.ai;

/**
 * Holder for a nullable token. Equality and hash code depend only on the token, so two instances
 * holding null are equal.
 */
@com.google.android.gms.common.annotation.a
public class c {
    private String a;

    @com.google.android.gms.common.annotation.a
    public c(@Nullable String token) {
        this.a = token;
    }

    @Nullable
    @com.google.android.gms.common.annotation.a
    public String a() {
        return this.a;
    }

    public int hashCode() {
        return ai.a(new Object[]{this.a});
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof c)) {
            return false;
        }
        return ai.a(this.a, ((c) obj).a);
    }

    public String toString() {
        return ai.a(this).a("token", this.a).toString();
    }
}
