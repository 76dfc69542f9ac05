/*
 * Pay sends a WeChat order (payWay 2) to payByWechat, which fills a PayReq from the order's prepay
 * fields and hands it to the WeChat app. Every other path goes to answer, which marks the order
 * unpaid with a reason and posts the callback to the main thread. When sendReq succeeds, nothing
 * here calls the callback.
 */
package com.oblatia.framework.ui.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatia.sdk.core.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a web page's order to a payment channel: 1 = Alipay, 2 = WeChat Pay (through the served
 * WeChat SDK). Payment services are not rebuilt here: no Alipay SDK is in the build, and WeChat
 * Pay needs the WeChat app, so an order that can't be sent is answered at once as unpaid
 * (out_trade_no -1 with the reason in pay_result).
 */
public class PayManager {
    public static final int PAY_WAY_ALIPAY = 1;
    public static final int PAY_WAY_WECHAT = 2;
    public static final int RESULT_UNPAID = -1;
    private static final String TAG = "PayManager";
    private static volatile PayManager instance;

    /**
     * Lazy singleton with a double check; the volatile field makes the unlocked first check see a
     * fully built instance.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any payWay other than 2, including 1 and unknown values, ends in "alipay unavailable". A
     * null activity or order answers "no order", and answer then fills in a fresh
     * SubmitOrderModel.
     */
    public void pay(Activity activity, int payWay, SubmitOrderModel order, PayCallback callback) {
        if (activity == null || order == null) {
            answer(callback, order, "no order");
            return;
        }
        if (payWay == PAY_WAY_WECHAT) {
            payByWechat(activity, order, callback);
        } else {
            LogUtil.d(TAG, "alipay is not available in this build");
            answer(callback, order, "alipay unavailable");
        }
    }

    private void payByWechat(Activity activity, SubmitOrderModel order, PayCallback callback) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), order.appid);
            // The checks run in order. An empty appid, an empty prepayid or a missing WeChat app
            // each answer "wechat unavailable" before registerApp is called.
            if (TextUtils.isEmpty(order.appid) || TextUtils.isEmpty(order.prepayid) || !api.isWXAppInstalled()) {
                answer(callback, order, "wechat unavailable");
                return;
            }
            api.registerApp(order.appid);
            PayReq req = new PayReq();
            req.appId = order.appid;
            req.partnerId = order.partnerid;
            req.prepayId = order.prepayid;
            req.nonceStr = order.noncestr;
            req.timeStamp = order.timestamp;
            req.packageValue = order.packageValue;
            req.sign = order.sign;
            // False means the SDK did not take the request; true leaves the answer to the WeChat
            // flow, so no callback is made here.
            if (!api.sendReq(req)) {
                answer(callback, order, "wechat refused the order");
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "wechat pay failed: " + e.getMessage());
            answer(callback, order, "wechat unavailable");
        }
    }

    /**
     * Changes the caller's own order object in place: out_trade_no becomes -1 and pay_result the
     * reason. Because the callback is posted, it runs after pay has returned, even on the main
     * thread. A null callback returns before the order is touched.
     */
    private void answer(final PayCallback callback, SubmitOrderModel order, String reason) {
        if (callback == null) {
            return;
        }
        final SubmitOrderModel result = order != null ? order : new SubmitOrderModel();
        result.out_trade_no = RESULT_UNPAID;
        result.pay_result = reason;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
