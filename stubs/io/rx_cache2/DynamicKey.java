// Stand-in for RxCache (io.rx_cache2, not served by any registry): the key that picks one cached
// answer among those of a provider method.
package io.rx_cache2;

public class DynamicKey {

    private final Object dynamicKey;

    public DynamicKey(Object dynamicKey) {
        this.dynamicKey = dynamicKey;
    }

    public Object getDynamicKey() {
        return dynamicKey;
    }
}
