/*
 * getProvider is synchronized, so concurrent first calls build a single provider, and every later
 * call still takes the lock.
 */
package com.torvovio.gp.online.network.cache;

import io.rx_cache2.RxCache;

/**
 * Holds the one ReadCacheApi of the process, made on first use.
 */
public final class CacheProviders {

    private static ReadCacheApi provider;

    private CacheProviders() {}

    public static synchronized ReadCacheApi getProvider() {
        if (provider == null) {
            provider = new RxCache.Builder().using(ReadCacheApi.class);
        }
        return provider;
    }
}
