package com.tencent.cos.task.listener;

import com.tencent.cos.a.a;
import com.tencent.cos.a.b;

/**
 * 回调接口定义
 *
 */
public interface TaskListener {
    /**
     * 任务成功
     *
     * @param request
     * @param result
     */
    public void onSuccess(a request, b result);

    /**
     * 任务失败
     *
     * @param request
     * @param result
     */
    public void onFailure(a request, b result);

}
