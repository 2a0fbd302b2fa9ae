package com.torvovio.gp.online.base.mvp;

/**
 * @Description MVP 的 View 基础接口
 */
public interface MvpView {
}
