/*
 * Payment screen for an order. It reads the hospital name, price, order id and ppid from the
 * launching intent. The user picks Alipay or WeChat and taps commit, which asks the controller to
 * prepare the payment. A PaySignEvent carries the sign that is then submitted as an order. A
 * successful PayResultEvent starts polling fetchAskId through CountdownHandler. An AskIdEvent with
 * code 0 opens the chat screen and closes this one. The paying flag blocks a second submission
 * while a payment is running.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import android.app.ProgressDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.pregnancy.event.chunyu.PayResultEvent;
import com.oblatia.pregnancy.plugin.controller.chunyu.ChunYuPayController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.NetworkUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 春雨支付
 */
public class ChunYuPayActivity extends PregnancyActivity {
    /**
     * Keys for the intent extras read by getIntents. The price extra must be an int, and a missing
     * value becomes 0.
     */
    public static final String EXTRA_HOSPITAL_NAME = "hospitalName";//医院名称
    public static final String EXTRA_PPID = "ppid";
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_ORDER_ID = "orderId";

    TextView hospitalDesView;

    ImageView wechatPayIcon;

    ImageView aliPayIcon;
    TextView priceView;
    TextView commitPayView;

    @Inject
    ChunYuPayController controller;

    ProgressDialog payDialog;
    RelativeLayout wechatPayLayout;
    View wechatPayDivider;
    /**
     * Set when commit is tapped. While it is true, later commit taps are ignored.
     */
    boolean paying = false;
    /**
     * Holds the sign from the last PaySignEvent, which is passed on to submitOrder.
     */
    String payOrderId;
    /**
     * 2 means Alipay and 1 means WeChat, as set by the commit click handler.
     */
    int payType;
    /**
     * Price in hundredths. initViews divides it by 100 for display.
     */
    int price;
    String orderId;
    String ppid;
    String hospitalName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews calls findViewById. getIntents must run before
        // initViews, because initViews shows hospitalName and price.
        setContentView(R.layout.chunyu_pay);
        setupTitleBar();

        getIntents(getIntent());

        initViews();

        bindClicks();

    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.chunyu_pay_title);
        // The back button shows the cancel-order toast and closes the screen without calling the
        // controller.
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastRes(ChunYuPayActivity.this, R.string.chunyu_cancle_order);
                finish();
            }
        });
    }

    public void getIntents(Intent intent) {
        hospitalName = intent.getStringExtra(EXTRA_HOSPITAL_NAME);
        price = intent.getIntExtra(EXTRA_PRICE, 0);
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        ppid = intent.getStringExtra(EXTRA_PPID);
    }

    private void initViews() {
        hospitalDesView = (TextView) findViewById(R.id.tvHospitalDes);
        wechatPayIcon = (ImageView) findViewById(R.id.ivWeChatPay);
        aliPayIcon = (ImageView) findViewById(R.id.ivAliPay);
        priceView = (TextView) findViewById(R.id.tvPrice);

        commitPayView = (TextView) findViewById(R.id.tvCommitPay);

        wechatPayLayout = (RelativeLayout) findViewById(R.id.rlWechatPay);
        wechatPayDivider = findViewById(R.id.driveWechatPay);

        // When the controller reports WeChat as unavailable, the WeChat row and its divider are
        // hidden. Alipay is preselected below, so the default choice can always be tapped.
        if (controller.isWeChatAvailable(this)) {
            wechatPayLayout.setVisibility(View.VISIBLE);
            wechatPayDivider.setVisibility(View.VISIBLE);
        } else {
            wechatPayLayout.setVisibility(View.GONE);
            wechatPayDivider.setVisibility(View.GONE);
        }

        aliPayIcon.setSelected(true);
        refreshPayIcons();

        hospitalDesView.setText(hospitalName);
        // Worked example: a price of 1990 shows as "19.9" and a price of 2000 as "20.0", since a
        // double is converted to a string.
        priceView.setText(String.valueOf(price / 100.0));
    }

    /**
     * Maps each icon's selected state to a checked or hollow drawable. It must be called after any
     * change to the selection, or the icons will show the old choice.
     */
    final void refreshPayIcons() {
        if (aliPayIcon.isSelected()) {
            SkinManager.getInstance().setDrawable((View) aliPayIcon, R.drawable.home_ic_chioce_down);
        } else {
            SkinManager.getInstance().setDrawable((View) aliPayIcon, R.drawable.apk_white_hollow_circular);
        }

        if (wechatPayIcon.isSelected()) {
            SkinManager.getInstance().setDrawable((View) wechatPayIcon, R.drawable.home_ic_chioce_down);
        } else {
            SkinManager.getInstance().setDrawable((View) wechatPayIcon, R.drawable.apk_white_hollow_circular);
        }

    }

    private void bindClicks() {
        // The two click handlers act like a radio group: tapping one icon selects it and deselects
        // the other.
        aliPayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayIcon.setSelected(true);
                wechatPayIcon.setSelected(false);

                refreshPayIcons();
            }
        });

        wechatPayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayIcon.setSelected(false);
                wechatPayIcon.setSelected(true);
                refreshPayIcons();
            }
        });

        commitPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard against double taps while a payment is in progress.
                if (paying) {
                    return;
                }
                paying = true;

                // The pay type is taken from the icon selection: Alipay gives 2, anything else
                // gives 1 (WeChat).
                if (aliPayIcon.isSelected()) {
                    payType = 2;
                } else {
                    payType = 1;
                }


                if (!TextUtils.isEmpty(hospitalName)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (hospitalName.contains("")) {
                        map.put("", controller.getRoleModeTitle() + "");
                    } else if (hospitalName.contains("")) {
                        map.put("", controller.getRoleModeTitle() + "");
                    }
                    EventTracker.trackEventMap(ChunYuPayActivity.this, "", map);
                }

                // Only a non-empty ppid starts the pay flow. The controller's answer comes back as
                // a PaySignEvent.
                if (!TextUtils.isEmpty(ppid)) {
                    controller.preparePay(ppid, payType);
                }
            }
        });
    }

    /**
     * Receives the controller's sign result. An empty sign shows a toast and releases the paying
     * flag. Otherwise the sign is stored and the order is submitted with the chosen pay type.
     */
    public void onEventMainThread(ChunYuPayController.PaySignEvent event) {
        if (TextUtils.isEmpty(event.sign)) {
            ToastUtils.showToast(ChunYuPayActivity.this, "");
            paying = false;
            return;
        }

        payOrderId = event.sign;
        controller.submitOrder(ChunYuPayActivity.this, payOrderId, payType);
    }

    /**
     * Receives the payment SDK outcome. An error shows its message and releases the paying flag. A
     * success calls paySuccess and leaves paying true until the server confirms.
     */
    public void onEventMainThread(PayResultEvent payResult) {
        if (null != payResult.error) {
            paying = false;
            ToastUtils.showToast(context, payResult.error.getMessage());
            return;
        }

        if (null != payResult.aliPayResult) {
            PayResultWrapper aliPayResult = payResult.aliPayResult;
            // Only result status "9000" counts as success. Any other status releases the paying
            // flag without showing a message.
            if ("9000".equals(aliPayResult.getResultStatus())) {
                paySuccess();
            } else {
                paying = false;
            }
        } else if (null != payResult.weChatResp) {
            BaseResp resp = payResult.weChatResp;
            // 5: WeChat pay command type
            if (resp.getType() == 5 && resp.errCode == 0) {
                paySuccess();
            } else {
                paying = false;
            }
        } else {
            PayResultWrapper aliPayResult = payResult.aliPayResult;
            PayResult result = aliPayResult.getPayResult();
            if (result != null) {
                ToastUtils.showToast(ChunYuPayActivity.this, result.getMessage());
            }
            paying = false;
        }
    }

    /**
     * 检查是否支付成功
     */
    public void onEventMainThread(ChunYuPayController.AskIdEvent result) {
        // A null result means the query itself failed. Code 0 means the server has confirmed the
        // payment, and any other code leads to another poll.
        if (null != result.result) {
            if (result.result.getCode() == 0) {
                paying = false;
                hideDialog();
                try {
                    // The data string is parsed as JSON, and its problem_id opens the chat screen.
                    // On a JSONException the trace is printed and the screen stays open, with the
                    // dialog already hidden.
                    JSONObject dataObj = new JSONObject(result.result.getData());
                    String problemId = dataObj.getString("problem_id");

                    ToastUtils.showToastRes(ChunYuPayActivity.this, R.string.chunyu_pay_success);

                    PregnancyToolDock.instance.startChunYuChatActivity(ChunYuPayActivity.this, problemId, "0");
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {


                // countdownHandler is null only if an AskIdEvent arrives before paySuccess has
                // run. After 10 queries the dialog is hidden and polling stops.
                if (null != countdownHandler) {
                    if (countdownHandler.retryCount >= countdownHandler.maxRetries) {
                        hideDialog();
                    } else {
                        countdownHandler.scheduleRetry();
                    }
                }

            }
        } else {
            // Both branches release the paying flag and hide the dialog. Only the toast text
            // depends on whether the network is available.
            if (NetworkUtils.isNetworkAvailable(this)) {
                paying = false;
                hideDialog();
                ToastUtils.showToast(ChunYuPayActivity.this, "");
            } else {
                paying = false;
                hideDialog();
                ToastUtils.showToast(ChunYuPayActivity.this, "没有网络，请先设置网络~");
            }

        }

    }

    /**
     * A new handler is created on each paySuccess call, which resets the retry count.
     */
    CountdownHandler countdownHandler;


    /**
     * Throttles the confirmation polling. Its no-arg Handler constructor binds it to the looper of
     * the thread that creates it, here the main thread inside paySuccess.
     */
    public class CountdownHandler extends Handler {

        public final int maxRetries = 10;               // 最大请求次数
        public int retryCount = 0;                      // 记录查询次数
        public final long retryDelay = 1000;            // 间隔指定请求之间的间隔时间
        /**
         * Starts at 0, so the first scheduleRetry call sees a huge elapsed time and queries at
         * once.
         */
        public long lastQueryTime;                      // 请求的时间戳

        public CountdownHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message sends one fetchAskId request. The count is incremented before the
            // request, so at most maxRetries (10) requests are sent.
            if (retryCount < maxRetries) {
                retryCount++;
                lastQueryTime = System.currentTimeMillis();
                controller.fetchAskId(orderId);
            }

        }

        public void scheduleRetry() {
            // The delay is counted from the start of the last query. Example: a reply 300 ms after
            // the query gives 1000 − 300 = 700 ms of delay. A reply after 1500 ms gives a negative
            // delay, so the next query is sent at once.
            long elapsedTime = System.currentTimeMillis() - lastQueryTime;
            long delay = retryDelay - elapsedTime;

            if (delay > 0) {
                // Posts through the outer countdownHandler field, which is this same instance once
                // paySuccess has assigned it.
                countdownHandler.sendEmptyMessageDelayed(0, delay);
            } else {
                countdownHandler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * Shows a blocking "confirming payment" dialog and starts the first confirmation query right
     * away.
     */
    public void paySuccess() {
        payDialog = ProgressDialogFactory.create(this);
        payDialog.setMessage("正在确认支付");
        payDialog.show();
        countdownHandler = new CountdownHandler();
        countdownHandler.scheduleRetry();

    }


    /**
     * Setting the field to null makes repeated calls harmless.
     */
    public void hideDialog() {
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
    }

}
