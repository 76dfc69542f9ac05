/*
 * Manages one process-wide HMS connection for push and turns its outcome into calls on the Huawei
 * push proxy held by PushDispatcher. connect checks availability and a retry budget, then posts to
 * the main looper, which runs apiClient.connect through a TaskRunner task. The client reports back
 * through onConnected, onConnectionSuspended or onConnectionFailed. A successful connection resets
 * the retry count and requests a token, which reaches the proxy through onToken, while failures
 * reach it through notifyError.
 */
package com.oblatia.pushsdk.hwpush;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pushsdk.callback.PushDispatcher;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

public class HuaWeiClientManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    private static final String TAG = "HuaWeiClientManager";

    /**
     * Builds the client with this instance as both listeners; if building throws, apiClient stays
     * null and connect rebuilds it later.
     */
    private HuaWeiClientManager() {
        //新建ApiClient，用于连接Hms Core
        try {
            apiClient = new HuaweiApiClient.Builder(AppContext.getContext())
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            pushApi = HuaweiPush.HuaweiPushApi;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HuaWeiClientManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isAvailable() {
        // Only a result of 0 counts as available.
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(AppContext.getContext()) == 0;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void connect() {
        // With retryLimit 1, a second attempt is refused unless onConnected ran in between: the
        // first run raises retryCount to 1, so the next call sees 1 >= 1 and reports -10086
        // instead.
        if (!isAvailable() || retryCount >= retryLimit) {
            notifyError(-10086);
            return;
        }
        LogUtil.error(TAG, "connect");
        // Stops a second call from posting another attempt while one is still queued; the flag
        // clears when the posted runnable starts.
        if (connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count rises when the attempt runs, not when it is requested.
                retryCount++;
                connecting = false;
                if (apiClient != null) {
                    connectInTask();
                } else {
                    try {
                        apiClient = new HuaweiApiClient.Builder(AppContext.getContext())
                                .addApi(HuaweiPush.PUSH_API)
                                .addConnectionCallbacks(HuaWeiClientManager.this)
                                .addOnConnectionFailedListener(HuaWeiClientManager.this)
                                .build();
                        connectInTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Routes a build failure through the same path as an HMS failure, which
                        // reports -1 to the proxy.
                        HuaWeiClientManager.this.onConnectionFailed(null);
                    }
                }
            }
        }, retryCount * DELAY);

    }

    private void connectInTask() {
        TaskRunner.addTask(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    // Connects with no Activity; the outcome arrives through the registered
                    // callbacks rather than as a return value.
                    apiClient.connect((Activity) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    private Activity getActivity() {
        return null;
    }

    /**
     * Multiplied by retryCount to give the connect delay; at 0 every attempt is posted with no
     * delay and runs on the main looper's next turn.
     */
    private static final int DELAY = 0; // in millis
    private HuaweiApiClient apiClient;
    private HuaweiPush.HuaweiPushApi pushApi;
    private boolean enabled;
    private boolean connecting;
    private final int retryLimit = 1;
    private int retryCount = 0;

    /**
     * 单利辅助类
     */
    private static class InstanceHolder {
        static HuaWeiClientManager INSTANCE = new HuaWeiClientManager();
    }

    @Override
    public void onConnected() {//ApiClient 连接成功
        LogUtil.error(TAG, "onConnected");
        // Resetting the count restores the retry budget, so a later suspension can reconnect.
        retryCount = 0;
        requestToken();
    }

    @Override
    public void onConnectionSuspended(int cause) {//ApiClient 异常终止
        try {
            // Reconnects first, subject to the same availability and retry checks as any connect
            // call.
            connect();
            String s = "";
            switch (cause) {
                case 1:
                    s = "";
                    break;
                case 2:
                    s = "";
                    break;
                case 3:
                    s = "";
                    break;
                default:
                    s = "";
                    break;
            }
            LogUtil.error(TAG, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {//ApiClient 连接失败
        LogUtil.error(TAG, "onConnectionFailed");
        // A null result comes from the rebuild failure in connect and maps to -1.
        if (result != null) {
            notifyError(result.getErrorCode());
        } else {
            notifyError(-1);
        }
    }

    public void requestToken() {
        try {
            // Requests the token asynchronously; pushApi is null if the constructor failed, and
            // the resulting exception is caught below.
            pushApi.getToken(apiClient).setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult tokenResult) {
                    try {
                        String token = tokenResult.getTokenRes().getToken();
                        // Empty tokens are dropped without telling the proxy.
                        if (StringUtils.isNotEmpty(token)) {
                            LogUtil.error(TAG, "token=" + token);
                            HuaweiPushCallback proxy = PushDispatcher.getInstance().getHuaweiPushProxy();
                            if (proxy != null) {
                                proxy.onToken(token);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isConnected() {
        // False when the client was never built.
        return apiClient != null && apiClient.isConnected();
    }

    private void notifyError(int errorCode) {
        LogUtil.error(TAG, "otherResolveError errorCode=" + errorCode);
        HuaweiPushCallback proxy = PushDispatcher.getInstance().getHuaweiPushProxy();
        if (proxy != null) {
            // The proxy is optional; when none is registered, the error is only logged.
            proxy.onError(errorCode, "");
        }
    }
}
