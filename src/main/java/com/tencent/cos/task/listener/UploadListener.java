package com.tencent.cos.task.listener;

/**
 * 上传监听接口定义
 */
public interface UploadListener extends TaskListener {

}
