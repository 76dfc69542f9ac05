/*
 * Drives in-app payment for a ChunYu ask: fetchAskId gets the ask record, preparePay fetches a
 * payment signature for it, and submitOrder hands the order to PayManager, each reporting back
 * through EventBus. The two network methods run on tasks from PregnancyToolBaseController and post
 * their event on each normal path, with a null payload when the request or parsing fails, so
 * subscribers must handle null. isWeChatAvailable checks whether the installed WeChat app supports
 * payment.
 */
package com.oblatia.pregnancy.plugin.controller.chunyu;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.ui.pay.PayCallback;
import com.oblatia.framework.ui.pay.PayManager;
import com.oblatia.framework.ui.pay.SubmitOrderModel;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.event.chunyu.PayResultEvent;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.chunyu.ChunYuPayManager;
import com.oblatia.pregnancy.plugin.ui.tools.chunyu.PayResultWrapper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.constants.Build;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChunYuPayController extends PregnancyToolBaseController {

    @Inject
    Lazy<ChunYuPayManager> manager;

    @Inject
    public ChunYuPayController() {
    }

    /**
     * 提交支付
     */
    public void submitOrder(final Activity activity, final String order_info, final int payType) {
        try {
            SubmitOrderModel model = new SubmitOrderModel();
            // payType 1 maps to pay channel 2 and needs order_info as a JSON object; any other
            // payType uses channel 1 and passes order_info as a raw string.
            int payway = 1;
            if (payType == 1) {
                payway = 2;
                // A malformed order_info throws JSONException here, which is caught below and
                // posted as a PayResultEvent carrying the exception.
                JSONObject jsonObject = new JSONObject(order_info);
                model = new SubmitOrderModel(jsonObject);
            } else {
                model.order_info = order_info;
            }
            PayManager.getInstance().pay(activity, payway, model, new PayCallback() {

                @Override
                public void onResult(SubmitOrderModel orderResult) {
                    // For payType 1 nothing is posted from this callback; only other payment types
                    // wrap pay_result into a PayResultEvent.
                    if (payType != 1) {
                        PayResultWrapper result = new PayResultWrapper(orderResult.pay_result);
                        LogUtil.d("pay_result", orderResult.pay_result);
                        EventBus.getDefault().post(new PayResultEvent(result));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new PayResultEvent(e));
        }
    }

    /**
     * 支付前，获取签名
     */
    public void preparePay(final String askId, final int payType) {
        submitNetworkTask("preparePay", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult httpResult = manager.get().beginPay(getHttpHelper(), askId, payType);
                String sign = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    ResultV2DO result = (ResultV2DO) httpResult.getResult();
                    // Only code 0 is read. sign stays null if the code differs, or if the data is
                    // not JSON or lacks a sign key, since the JSONException is caught.
                    if (result.getCode() == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            sign = jsonObject.getString("sign");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                EventBus.getDefault().post(new PaySignEvent(sign));
            }
        });
    }

    /**
     * 获取提问ID
     */
    public void fetchAskId(final String comefrom) {
        submitNetworkTask("getAskId", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult httpResult = manager.get().fetchAsk(getHttpHelper(), comefrom);
                ResultV2DO result = null;
                if (httpResult != null && httpResult.isSuccess()) {
                    result = (ResultV2DO) httpResult.getResult();
                }
                // result is null on HTTP failure; a non-zero code inside ResultV2DO is passed on
                // as it is, for the subscriber to check.
                EventBus.getDefault().post(new AskIdEvent(result));
            }
        });
    }

    public boolean isWeChatAvailable(Context ctx) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(ctx, UserManager.getInstance().getWX_APP_ID());
        // Both checks must pass: the app must be installed, and its supported API level must reach
        // the SDK's payment minimum.
        return msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * As a non-static inner class, each event holds a reference to the controller that posted it.
     */
    public class PaySignEvent {
        public String sign;

        public PaySignEvent(String sign) {
            this.sign = sign;
        }
    }

    public class AskIdEvent {
        public ResultV2DO result;

        public AskIdEvent(ResultV2DO ask_id) {
            this.result = ask_id;
        }
    }
}
