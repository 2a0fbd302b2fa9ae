// Stand-in for RxCache (io.rx_cache2, not served by any registry): EvictDynamicKey, which says whether
// the answer cached under the call's DynamicKey is dropped and fetched again.
package io.rx_cache2;

/**
 * Extends nothing, unlike RxCache's EvictDynamicKey, which extends EvictProvider.
 */
public class h {

    private final boolean evict;

    public h(boolean evict) {
        this.evict = evict;
    }

    public boolean evict() {
        return evict;
    }
}
