/*
 * Builds one shared Retrofit stack and turns BaseResponse envelopes into plain RxJava results.
 * Callers get the lazily built instance through getInstance, create api implementations with
 * createService, and pass each reply through handleResponse or one of its two variants, which emit
 * the data or a BaseErrorInfo error. The base URL property is read only once, when the instance is
 * built.
 */
package com.torvovio.gp.online.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvovio.gp.online.event.EventBusUtils;
import com.torvovio.gp.online.event.entity.UserTokenInvalidEvent;
import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.CartoonDetailsListData;
import com.torvovio.gp.online.model.entity.ErrorCode;
import com.torvovio.gp.online.ui.read.model.ReadChapterData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口：内容服务器的 Retrofit、OkHttp 和 Gson
 */
public class RetrofitClient {

    /**
     * 内容服务器地址，可用系统属性 torvovio.api.base 指定
     */
    public static final String BASE_URL_KEY = "torvovio.api.base";

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8086/";

    /**
     * getGson returns this same instance, so its settings match the converter's.
     */
    private final Gson gson;

    private final Retrofit retrofit;

    private RetrofitClient() {
        gson = new GsonBuilder().create();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the client is built lazily
     * and at most once without explicit locking.
     */
    private static class InstanceHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_KEY, DEFAULT_BASE_URL);
        // Retrofit rejects a base URL whose path lacks a trailing slash, and the relative api
        // paths are appended after that slash; a value ending in /v1 becomes /v1/, so
        // api/user/login resolves to /v1/api/user/login.
        return url.endsWith("/") ? url : url + "/";
    }

    public <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * code 为 0 时发出 data，否则发出 BaseErrorInfo；用户 token 失效时另外通知重新登录
     */
    public static <T> Observable<T> handleResponse(BaseResponse<T> response) {
        if (response == null) {
            return Observable.error(new BaseErrorInfo(ErrorCode.NULL_DATA, "empty response"));
        }
        // A missing code becomes ErrorCode.UNKNOWN and goes through the same success check as any
        // other code.
        int code = response.getCode() == null ? ErrorCode.UNKNOWN : response.getCode();
        if (code != ErrorCode.OK) {
            if (code == ErrorCode.USER_TOKEN_INVALID) {
                // Posted as soon as this method runs, even if the returned error is never
                // subscribed.
                EventBusUtils.postEvent(new UserTokenInvalidEvent());
            }
            return Observable.error(new BaseErrorInfo(code, response.getMessage()));
        }
        if (response.getData() == null) {
            return Observable.error(new BaseErrorInfo(ErrorCode.NULL_DATA, response.getMessage()));
        }
        return Observable.just(response.getData());
    }

    /**
     * 章节内容：没有章节时按下架处理
     */
    public static Observable<ReadChapterData> handleReadDataResponse(BaseResponse<ReadChapterData> response) {
        // A successful reply without data or without a chapter becomes a WITHDRAW error;
        // everything else, including null responses and failure codes, falls through to
        // handleResponse.
        if (response != null && response.getCode() != null && response.getCode() == ErrorCode.OK
                && (response.getData() == null || response.getData().getChapter() == null)) {
            return Observable.error(new BaseErrorInfo(ErrorCode.WITHDRAW, response.getMessage()));
        }
        return handleResponse(response);
    }

    /**
     * 章节列表：没有数据时发出空列表
     */
    public static Observable<List<CartoonDetailsListData>> handleChapterResponse(BaseResponse<List<CartoonDetailsListData>> response) {
        // Only a successful reply with null data is replaced; a failure code or a null response
        // still errors through handleResponse.
        if (response != null && response.getCode() != null && response.getCode() == ErrorCode.OK && response.getData() == null) {
            return Observable.just(new ArrayList<>());
        }
        return handleResponse(response);
    }
}
