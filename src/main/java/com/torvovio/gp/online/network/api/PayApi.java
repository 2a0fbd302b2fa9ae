/*
 * Retrofit interface for buying chapters, querying chapter cost, listing commodities, creating
 * recharge orders and checking payment results.
 */
package com.torvovio.gp.online.network.api;

import com.torvovio.gp.online.model.entity.CommodityData;
import com.torvovio.gp.online.model.entity.QueryChapterExpendData;
import com.torvovio.gp.online.network.BaseResponse;
import com.torvovio.gp.online.network.entity.CreateRechargeOrderRequest;
import com.torvovio.gp.online.network.entity.PayRequest;
import com.torvovio.gp.online.network.entity.PayResponse;
import com.torvovio.gp.online.network.entity.QueryChapterExpendRequest;
import com.torvovio.gp.online.network.entity.QueryPayResultResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 章节购买、充值和支付结果接口
 */
public interface PayApi {

    @POST("api/pay/chapter")
    Observable<BaseResponse<PayResponse>> payChapter(@Body PayRequest request);

    @POST("api/pay/expend")
    Observable<BaseResponse<QueryChapterExpendData>> getChapterExpend(@Body QueryChapterExpendRequest request);

    @GET("api/pay/commodities")
    Observable<BaseResponse<List<CommodityData>>> getCommodities();

    /**
     * The order result is a bare String in data, so handleResponse emits that string, and an
     * absent one becomes a NULL_DATA error.
     */
    @POST("api/pay/order")
    Observable<BaseResponse<String>> createRechargeOrder(@Body CreateRechargeOrderRequest request);

    /**
     * Both values are query parameters; a null userId or transactionId is dropped from the URL by
     * Retrofit.
     */
    @GET("api/pay/result")
    Observable<BaseResponse<QueryPayResultResponse>> queryPayResult(@Query("user_id") Integer userId, @Query("transaction_id") String transactionId);
}
