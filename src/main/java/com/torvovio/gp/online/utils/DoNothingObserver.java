/*
 * Rx observer for subscriptions whose results are ignored: each item is logged at debug level, and
 * errors are logged but not rethrown.
 */
package com.torvovio.gp.online.utils;

public class DoNothingObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    @Override
    public void onNext(T t) {
        Logger.logDebugWithTag("do nothing", t.toString());
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError("do nothing with", e);
    }

    @Override
    public void onComplete() {
    }
}
