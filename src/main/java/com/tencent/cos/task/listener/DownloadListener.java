package com.tencent.cos.task.listener;

import com.tencent.cos.a.a;
import com.tencent.cos.a.b;

/**
 * 下载监听接口
 *
 */
public interface DownloadListener extends TaskListener {
    /**
     * 下载进度返回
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
