/*
 * Base presenter that holds a view reference and a lazily created CompositeDisposable. Subclasses
 * start RxJava work through subscribe2 or subscribeCombined, and each subscription is tracked.
 * detachView cancels everything tracked and drops the view, so results that arrive later find view
 * null.
 */
package com.torvovio.gp.online.base.mvp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;

/**
 * @Description mvp基础Presenter
 */
public class MvpPresenter<V extends MvpView> {
    protected V view;
    /**
     * Stays null until the first subscribe call; disposeAll checks for null, so detachView works
     * even when nothing was subscribed.
     */
    protected CompositeDisposable disposables;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.disposeAll();
        this.view = null;
    }

    private void disposeAll() {
        if (disposables != null && !disposables.isDisposed()) {
            // clear() disposes the current subscriptions but keeps the container usable, so a
            // presenter attached again after detachView can still subscribe.
            disposables.clear();
        }
    }

    protected <T> void subscribe2(Observable<T> flowable, DisposableObserver<T> consumer) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Work runs on the io.reactivex.schedulers.Schedulers.io() scheduler and results are delivered on the Android
        // main thread, so consumers can touch views.
        Disposable disposable = flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(consumer);
        disposables.add(disposable);
    }

    protected <T1, T2, T3> void subscribeCombined(Observable<T1> parallel, Observable<T2> parallel2, BiFunction<T1, T2, T3> combineFun, DisposableObserver<T3> consumer) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // zip pairs the n-th item of each source and passes each pair through combineFun; it
        // completes once either source completes.
        Observable.zip(parallel, parallel2, combineFun).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        // The observer is itself a Disposable, so adding it tracks this subscription the same way
        // subscribe2 tracks its returned one.
        disposables.add(consumer);
    }

}
