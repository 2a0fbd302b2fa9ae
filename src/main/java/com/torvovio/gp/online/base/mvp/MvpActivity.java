/*
 * Activity base that builds its presenter before BaseActivity.onCreate runs, so initView, which
 * that method calls, can already use it; after destruction it detaches the presenter, cancelling
 * its subscriptions, and drops the reference.
 */
package com.torvovio.gp.online.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvovio.gp.online.base.view.BaseActivity;

public abstract class MvpActivity<P extends MvpPresenter> extends BaseActivity {
    protected P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }

    protected abstract P createPresenter();
}
