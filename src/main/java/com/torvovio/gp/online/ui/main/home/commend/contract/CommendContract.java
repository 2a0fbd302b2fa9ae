/*
 * Presenter calls for the recommendation page: a first request and a reload.
 */
package com.torvovio.gp.online.ui.main.home.commend.contract;

/**
 * 推荐页Presenter接口
 */
public interface CommendContract {

    void requestCommend();

    void reloadCommend();
}
