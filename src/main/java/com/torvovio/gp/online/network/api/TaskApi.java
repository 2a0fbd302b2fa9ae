/*
 * Retrofit interface for tasks and sign-in; three of the four calls post the same TaskRequest
 * body.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.SignInData;
import com.torvovio.gp.online.model.entity.TaskDetailData;
import com.torvovio.gp.online.model.entity.TaskFinishData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.TaskFinishRequest;
import com.torvovio.gp.online.network.entity.TaskRequest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 任务和签到接口
 */
public interface TaskApi {

    @POST("api/task/finish")
    Observable<BaseResponse<TaskFinishData>> finishTask(@Body TaskFinishRequest request);

    /**
     * Sign-in info arrives as a bare Integer in data, so a missing value fails handleResponse with
     * NULL_DATA instead of emitting 0.
     */
    @POST("api/task/sign_in_info")
    Observable<BaseResponse<Integer>> getSignInInfo(@Body TaskRequest request);

    @POST("api/task/sign_in")
    Observable<BaseResponse<SignInData>> signIn(@Body TaskRequest request);

    @POST("api/task/list")
    Observable<BaseResponse<TaskDetailData>> getTasks(@Body TaskRequest request);
}
