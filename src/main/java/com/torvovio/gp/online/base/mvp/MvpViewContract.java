/*
 * View callbacks for the loading, error and empty display states.
 */
package com.torvovio.gp.online.base.mvp;

/**
 * @Description MVP的View基础部分
 */
public interface MvpViewContract extends MvpView {
    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();
}
