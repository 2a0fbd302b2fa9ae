package com.tencent.cos.task.listener;

import com.tencent.cos.a.a;
import com.tencent.cos.a.b;

/**
 * 传输监听接口
 *
 */
public interface TransferListener extends TaskListener {
    /**
     * 进度返回
     *
     * @param request
     * @param progress
     * @param total
     */
    public void onProgress(a request, long progress, long total);

    /**
     * Still abstract, so every implementation must define it despite the deprecation.
     */
    @Deprecated
    public void onResult(a request, b result);

}
