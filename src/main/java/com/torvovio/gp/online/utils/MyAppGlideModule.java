/*
 * Configures Glide with a 100 MiB external disk cache, error-level logging, an OkHttp loader for
 * URLs and a File loader that reads through ConcealUtil. Every HTTP response passes a network
 * interceptor that wraps its body, so reads report byte counts to ProgressDispatcher.
 * ProgressDispatcher looks up a callback by URL string in static maps filled through
 * addProgressListener. It throttles calls by each callback's percent step and delivers them on the
 * main thread.
 */
package com.torvovio.gp.online.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import okio.Okio;

/**
 * Glide setup: loads images through OkHttp with download progress reporting
 * and reads cached files through {@link ConcealUtil}.
 */
@GlideModule
public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int diskCacheSize = 100 * 1024 * 1024;
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context, diskCacheSize));
        // Level 6 is android.util.Log.ERROR, so only errors are logged.
        builder.setLogLevel(6);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        final Class<com.bumptech.glide.load.model.GlideUrl> regClass = com.bumptech.glide.load.model.GlideUrl.class;
        final Class<InputStream> regClass2 = InputStream.class;
        // The interceptor builds a fresh ProgressDispatcher per response, but all dispatchers
        // share the static callback maps, so a listener registered for a URL sees that URL's
        // download.
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(chain -> {
            okhttp3.Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);
            ProgressDispatcher progressDispatcher = new ProgressDispatcher();
            okhttp3.Response progressResponse = response.newBuilder()
                    .body(new ProgressResponseBody(request.url(), response.body(), progressDispatcher))
                    .build();
            return progressResponse;
        }).build();
        // replace drops Glide's default GlideUrl loaders, so every URL load goes through this
        // client.
        registry.replace(regClass, regClass2, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(client));
        // prepend puts this File loader ahead of Glide's existing File to InputStream loaders, so
        // files are opened via ConcealUtil.openInput.
        registry.prepend(File.class, InputStream.class, new com.bumptech.glide.load.model.FileLoader.Factory<>(new com.bumptech.glide.load.model.FileLoader.FileOpener<InputStream>() {

            @Override
            public void close(InputStream stream) throws IOException {
                stream.close();
            }

            @Override
            public InputStream open(File file) throws FileNotFoundException {
                return openStream(file);
            }

            public InputStream openStream(File file) {
                return ConcealUtil.openInput(file);
            }

            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }
        }));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returns false so Glide skips scanning the manifest for older GlideModule entries.
        return false;
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final HttpUrl url;
        private final ResponseBody responseBody;
        private final ProgressListener listener;
        private okio.BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody responseBody, ProgressListener listener) {
            this.url = url;
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public okhttp3.MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public okio.BufferedSource source() {
            // The wrapped source is built once and reused, so the byte count keeps running across
            // calls to source.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private okio.Source wrapSource(okio.Source source) {
            return new okio.ForwardingSource(source) {
                long totalRead = 0L;

                @Override
                public long read(okio.Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    long fullLength = responseBody.contentLength();

                    // At end of stream the total is set to the full length, so the last update
                    // reports reads equal to the total and the dispatcher drops the callback.
                    if (bytesRead == -1) { // this source is exhausted
                        totalRead = fullLength;
                    } else {
                        totalRead += bytesRead;
                    }
                    listener.update(url, totalRead, fullLength);
                    return bytesRead;
                }
            };
        }
    }

    private interface ProgressListener {
        void update(HttpUrl url, long bytesRead, long contentLength);
    }

    private static class ProgressDispatcher implements ProgressListener {
        /**
         * lastPercents holds the last bucket notified per URL key; remove and clearAll drop it
         * together with the callback.
         */
        private static final Map<String, ProgressCallback> listeners = Collections.synchronizedMap(new HashMap<>());
        private static final Map<String, Long> lastPercents = Collections.synchronizedMap(new HashMap<>());
        private final Handler mainHandler;

        ProgressDispatcher() {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        static void remove(String key) {
            listeners.remove(key);
            lastPercents.remove(key);
        }

        static void put(String key, ProgressCallback listener) {
            listeners.put(key, listener);
        }

        static void clearAll() {
            // Clears the callbacks and stored buckets for every URL, then asks the JVM for a
            // garbage collection.
            listeners.clear();
            lastPercents.clear();
            if (true) {
                System.gc();
            }
        }

        @Override
        public void update(HttpUrl url, final long bytesRead, final long totalBytes) {
            String key = url.toString();
            // The callback is read into a local before removal, so the final notification still
            // reaches it even though the key is removed once the download is complete.
            final ProgressCallback callback = listeners.get(key);
            if (callback != null) {
                if (totalBytes <= bytesRead) {
                    remove(key);
                }
                if (shouldNotify(key, bytesRead, totalBytes, callback.getPercent())) {
                    // Progress is posted to the main looper, so onProgress runs on the UI thread
                    // even though reads happen on OkHttp's thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(bytesRead, totalBytes);
                        }
                    });
                }
            }
        }

        private boolean shouldNotify(String key, long bytesRead, long totalBytes, float callbackPercent) {
            // Step 0, the first read and the last read always notify.
            if (callbackPercent == 0 || bytesRead == 0 || totalBytes == bytesRead) {
                return true;
            }
            // The value is a bucket index, not a percent. Example: a step of 5 with 230 of 1000
            // bytes read gives 23 / 5 = 4.6, cast to 4; reads stay quiet until 250 bytes move it
            // to bucket 5.
            long currentPercent = (long) (100f * bytesRead / totalBytes / callbackPercent);
            Long lastPercent = lastPercents.get(key);
            if (lastPercent == null || currentPercent != lastPercent) {
                lastPercents.put(key, currentPercent);
                return true;
            }
            return false;
        }
    }

    /**
     * Listener keys must match the full request URL string, since update looks them up by
     * url.toString().
     */
    public static void removeProgressListener(String url) {
        ProgressDispatcher.remove(url);
    }

    public static void addProgressListener(String url, ProgressCallback progressCallback) {
        ProgressDispatcher.put(url, progressCallback);
    }

    public static void clearProgressListeners() {
        ProgressDispatcher.clearAll();
    }

    public interface ProgressCallback {
        void onProgress(long bytesRead, long totalBytes);

        /**
         * @return the progress step, in percent, between two notifications; 0 notifies on every read
         */
        float getPercent();
    }

}
