/*
 * Keeps one OkHttpClient for image downloads behind a holder-class singleton. newCall tags each
 * request with a chapter id, and cancel scans the client's dispatcher for calls with an equal tag.
 */
package com.torvovio.gp.online.network.okserver;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 下载图片用的 OkHttp 请求：每个请求以章节 id 为 tag，暂停或删除章节时按 tag 取消
 */
public class DownloadRequestManager {

    private OkHttpClient client;

    private DownloadRequestManager() {
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, on the first getInstance call; class
         * initialisation makes this single creation thread-safe.
         */
        private static final DownloadRequestManager INSTANCE = new DownloadRequestManager();
    }

    public static DownloadRequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Application application) {
        getClient();
    }

    /**
     * Synchronized so concurrent first callers can't each build a client; the 15 s connect and 60
     * s read timeouts apply to every download.
     */
    private synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * 新建一个下载请求，tag 为章节 id
     */
    public Call newCall(String url, Integer tag) {
        Request request = new Request.Builder().url(url).tag(tag).build();
        return getClient().newCall(request);
    }

    /**
     * 取消该章节所有排队中和进行中的请求
     */
    public void cancel(Integer chapterId) {
        if (chapterId == null) {
            return;
        }
        for (Call call : getClient().dispatcher().queuedCalls()) {
            // equals compares Integer values, so a tag of 42 matches chapterId 42 even when the
            // objects differ; calls without an Integer tag never match.
            if (chapterId.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (chapterId.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
