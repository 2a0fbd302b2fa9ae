/*
 * Fragment base that inflates the layout from getLayoutId when it is nonzero, binds views with
 * ButterKnife once the view exists, logs, calls initView, and unbinds when the view is destroyed.
 */
package com.torvovio.gp.online.base.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvovio.gp.online.utils.Logger;

/**
 * @Description Fragment类基类
 */
public abstract class BaseFragment extends Fragment {

    protected Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // Inflating with a null parent returns the layout root unattached, and the root
            // element's layout attributes are not resolved against container.
            return inflater.inflate(getLayoutId(), null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after inflation and before initView, so initView can use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        Logger.logDebugWithTag("BaseFragment", "onFragmentViewCreated==========>" + getClass().getSimpleName());

        //  初始化控件
        initView(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unbinding here clears the bound view fields whenever the view is destroyed, even while
        // the fragment itself lives on.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebugWithTag("BaseFragment", "onFragmentDestroy==========>" + getClass().getSimpleName());
    }

    protected abstract void initView(final View view, final Bundle savedInstanceState);


    protected abstract int getLayoutId();
}
