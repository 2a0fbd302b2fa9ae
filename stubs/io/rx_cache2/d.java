// Stand-in for RxCache (io.rx_cache2, not served by any registry): DynamicKey under the other name its
// callers use.
package io.rx_cache2;

public class d extends DynamicKey {

    public d(Object dynamicKey) {
        super(dynamicKey);
    }
}
