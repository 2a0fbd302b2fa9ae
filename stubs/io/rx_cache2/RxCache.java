// Stand-in for RxCache (io.rx_cache2, not served by any registry): makes a provider from an interface
// whose methods take (Observable loader, DynamicKey, h evict) and return an Observable. Each method
// keeps the last answer per dynamic key in memory, for as long as the process lives: a repeated call
// is served from it, and only a call with h(true), or one with no answer kept yet, runs the loader.
package io.rx_cache2;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

public final class RxCache {

    /**
     * Answers live only in this map, so they are lost when the process ends; RxCache itself also
     * stores them in the persistence directory given to its Builder.
     */
    private final Map<String, Object> answers = new ConcurrentHashMap<>();

    private RxCache() {
    }

    public static final class Builder {

        public <T> T using(Class<T> providers) {
            RxCache cache = new RxCache();
            return providers.cast(Proxy.newProxyInstance(providers.getClassLoader(), new Class<?>[]{providers},
                    (proxy, method, args) -> {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(cache, args);
                        }
                        return cache.call(method, args);
                    }));
        }
    }

    @SuppressWarnings("unchecked")
    private Observable<Object> call(Method method, Object[] args) {
        Observable<Object> loader = null;
        Object dynamicKey = "";
        boolean evict = false;
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Observable) {
                    loader = (Observable<Object>) arg;
                } else if (arg instanceof DynamicKey) {
                    dynamicKey = ((DynamicKey) arg).getDynamicKey();
                } else if (arg instanceof h) {
                    evict = ((h) arg).evict();
                }
            }
        }
        if (loader == null) {
            throw new IllegalArgumentException(method.getName() + " takes no Observable to load from");
        }
        String key = method.getName() + "$" + dynamicKey;
        if (evict) {
            answers.remove(key);
        }
        Object kept = answers.get(key);
        if (kept != null) {
            return Observable.just(kept);
        }
        return loader.doOnNext(answer -> answers.put(key, answer));
    }
}
