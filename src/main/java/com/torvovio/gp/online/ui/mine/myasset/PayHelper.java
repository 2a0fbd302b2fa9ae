/*
 * Runs an in-app recharge as one RxJava chain: the server creates an order, the TGSDK payment
 * screen opens for it, and the server is then queried for the result, which is written into the
 * cached user info. recharge builds the chain. startPopPayment turns the SDK callbacks into an
 * Observable. queryPayResult with PayResultObserver re-queries on error code 10005 up to
 * MAX_RETRY_COUNT. The paying flag keeps a second recharge from starting while one runs, and
 * subscriptions go into disposables so dispose() can cancel them.
 */
package com.torvovio.gp.online.ui.mine.myasset;

import android.app.Activity;
import android.util.Base64;

import com.torvovio.gp.online.exception.BaseErrorInfo;
import com.torvovio.gp.online.model.entity.CommodityData;
import com.torvovio.gp.online.model.entity.UserInfo;
import com.torvovio.gp.online.model.repository.UserRepository;
import com.torvovio.gp.online.network.RetrofitClient;
import com.torvovio.gp.online.network.api.PayApi;
import com.torvovio.gp.online.network.entity.CreateRechargeOrderRequest;
import com.torvovio.gp.online.network.entity.QueryPayResultResponse;
import com.torvovio.gp.online.utils.Logger;
import com.torvovio.gp.vn.R;
import com.ixsatix.olsdk.api.TGSDK;
import com.ixsatix.olsdk.api.result.ITGPaymentResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 充值接口
 * 1.先服务器下单
 * 2.popPayment
 * 3.轮询check充值结果
 */
public class PayHelper {

    /**
     * Checked against retryCount before a re-query. The count is taken when a query starts, so a
     * helper starting at 0 retries after failures at counts 1 to 4, and a failure at count 5 is
     * passed on: five queries at most.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Weak so the helper does not keep a finished Activity alive; startPopPayment fails with
     * PayError(1) once it is cleared.
     */
    private WeakReference<Activity> activityRef;
    private PayApi payApi;
    private PaymentCallback callback;
    /**
     * Set when the order request starts and cleared when the chain ends; while it is set, recharge
     * ignores new calls.
     */
    private boolean paying;
    private int retryCount = 0;
    private CompositeDisposable disposables;

    public PayHelper(Activity activity) {
        payApi = RetrofitClient.getInstance().createService(PayApi.class);
        activityRef = new WeakReference<>(activity);
        disposables = new CompositeDisposable();
    }

    public interface PaymentCallback {
        void onPaySuccess();
        void onPayError(Throwable e);
        void onPayCancelled();
    }

    /**
     * Fetches products on the io scheduler, unwraps the server envelope through
     * RetrofitClient.handleResponse and delivers on the main thread; the caller owns the
     * subscription.
     */
    public Observable<List<CommodityData>> loadCommodities() {
        return payApi.getCommodities()
                .subscribeOn(Schedulers.io())
                .flatMap(RetrofitClient::<List<CommodityData>>handleResponse)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void recharge(final Integer userId, final CommodityData commodityData) {
        if (!paying) {
            CreateRechargeOrderRequest request = new CreateRechargeOrderRequest();
            request.setUserId(userId);
            request.setCommodityId(commodityData.getId());
            request.setSource(commodityData.getSource());
            paying = true;
            // The switch to the main thread before startPopPayment makes the SDK payment screen
            // open on the UI thread, because flatMap subscribes its inner Observable on the thread
            // that delivers the order id.
            payApi.createRechargeOrder(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(RetrofitClient::handleResponse)//服务器返回支付订单id
                    .flatMap(orderId -> startPopPayment(commodityData, orderId))//打开支付界面 返回交易id
                    .flatMap(transactionId -> queryPayResult(userId, transactionId))//服务器check支付结果
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(Object o) {
                            updateUserInfo((QueryPayResultResponse) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            paying = false;
                            if (callback != null) {
                                // PayError code 2 comes only from the SDK cancel callback; every
                                // other failure, including network errors and used-up retries,
                                // goes to onPayError.
                                if (e instanceof PayError && ((PayError) e).code == 2) {
                                    callback.onPayCancelled();
                                } else {
                                    callback.onPayError(e);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            paying = false;
                        }

                        // Copies the server's balance and VIP period into the shared UserInfo and
                        // notifies listeners; it clears paying so a new recharge can start before
                        // onComplete arrives.
                        public void updateUserInfo(QueryPayResultResponse result) {
                            UserInfo userInfo = UserRepository.getInstance().getUserInfo();
                            userInfo.setCreditsBalance(result.getCreditsBalance());
                            userInfo.setVipBeginTime(result.getVipBeginTime());
                            userInfo.setVipEndTime(result.getVipEndTime());
                            UserRepository.getInstance().notifyRefreshUserInfo();
                            paying = false;
                        }
                    });
        }
    }

    /**
     * Emits one id and completes, or fails with PayError: 1 for a missing Activity, SDK failure or
     * decoding error, 2 for a user cancel.
     */
    private Observable<String> startPopPayment(final CommodityData commodityData, final String orderId) {
        return Observable.create(emitter -> {
            if (activityRef == null || activityRef.get() == null) {
                emitter.onError(new PayError(1));
                return;
            }
            Activity activity = activityRef.get();
            String productName = activity.getString(R.string.some_meo_coin, commodityData.getCredits());
            TGSDK.getInstance().popPayment(activity, commodityData.getProductId(), 1, commodityData.getRealPrice(), productName, orderId, "", new ITGPaymentResult() {
                @Override
                public void paymentSuccess(String paymentOrderId, String price) {
                    // The caller hears of success as soon as the SDK reports it, before the server
                    // has confirmed the payment.
                    if (callback != null) {
                        callback.onPaySuccess();
                    }
                    try {
                        // The order id is Base64 text; the id passed on is the decoded UTF-8
                        // string up to its first underscore, so decoded text a_b gives a.
                        String traceId = new String(Base64.decode(orderId, Base64.DEFAULT), "UTF-8").split("_")[0];
                        emitter.onNext(traceId);
                        emitter.onComplete();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        emitter.onError(new PayError(1));
                    }
                }

                @Override
                public void paymentFail() {
                    emitter.onError(new PayError(1));
                }

                @Override
                public void paymentCancle() {
                    emitter.onError(new PayError(2));
                }
            });
        });
    }

    /**
     * Each subscription counts one attempt and starts a fresh network query whose outcome
     * PayResultObserver forwards into emitter.
     */
    private Observable<QueryPayResultResponse> queryPayResult(final Integer userId, final String transactionId) {
        return Observable.create(new ObservableOnSubscribe<QueryPayResultResponse>() {
            @Override
            public void subscribe(ObservableEmitter<QueryPayResultResponse> emitter) {
                retryCount ++;
                payApi.queryPayResult(userId, transactionId)
                        .subscribeOn(Schedulers.io())
                        .flatMap(RetrofitClient::handleResponse)
                        .subscribe(new PayResultObserver(userId, transactionId, emitter));
            }
        });
    }

    private class PayResultObserver implements Observer {
        private ObservableEmitter<QueryPayResultResponse> emitter;
        private String orderId;
        private Integer userId;

        private PayResultObserver( Integer userId, String orderId ,ObservableEmitter<QueryPayResultResponse> emitter) {
            this.emitter = emitter;
            this.userId = userId;
            this.orderId = orderId;
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposables.add(d);
        }

        @Override
        public void onNext(Object o) {
            deliverResult((QueryPayResultResponse) o);
        }

        public void deliverResult(QueryPayResultResponse response) {
            emitter.onNext(response);
            emitter.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            Logger.logError("pay error", e);
            // Only server code 10005 starts a new query, at once; the new observer carries the
            // same emitter, so the recharge chain sees one result or error however many attempts
            // run.
            if (e instanceof BaseErrorInfo && (((BaseErrorInfo) e).code == 10005 || ((BaseErrorInfo) e).code == 10005)) {
                //需要重试
                if (retryCount < MAX_RETRY_COUNT) {
                    queryPayResult(userId, orderId).subscribe(new PayResultObserver(userId, orderId, emitter));
                } else {
                    emitter.onError(e);
                }
            } else {
                emitter.onError(e);
            }
        }

        @Override
        public void onComplete() {

        }
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    /**
     * Cancels any order, payment wait or query still held; the container stays usable for a later
     * recharge.
     */
    public void dispose() {
        disposables.clear();
    }

    private class PayError extends Exception {
        private int code;

        private PayError(int code) {
            super();
            this.code = code;
        }
    }
}
