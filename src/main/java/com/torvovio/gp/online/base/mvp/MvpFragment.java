/*
 * Fragment base that creates a fresh presenter each time the view is created, before BaseFragment
 * inflates the layout and before onViewCreated calls initView. The presenter is detached, which
 * cancels its subscriptions, before super.onDestroyView unbinds the views, so its lifetime matches
 * the view's.
 */
package com.torvovio.gp.online.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvovio.gp.online.base.view.BaseFragment;

public abstract class MvpFragment<P extends MvpPresenter> extends BaseFragment {
    protected P presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        super.onDestroyView();
    }

    protected abstract P createPresenter();
}
