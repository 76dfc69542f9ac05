/*
 * Fetches a signature for logging into the long connection from the v2/imauth endpoint on the
 * users host. It stores the signature in the socket_auth_file prefs and then asks SocketManager to
 * connect or reconnect on the main thread. requestAuth calls the endpoint only when forced or when
 * no signature is stored; otherwise it connects at once. A request that gets no body is retried
 * after a growing delay, up to three times, and after the fourth failure it connects without a new
 * signature. authInProgress stops a second request from starting while one runs, and retryCount
 * carries the attempt number across retries.
 */
package com.oblatia.pushsdk.socket;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.ui.interceptor.HostConfig;
import com.oblatia.sdk.common.http.mountain.ApiResponse;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

//获取sig做socket登录验证
public class SocketAuthManager {
    private static final String LOG_TAG = "SocketAuthManager";
    private String PREFS_FILE = "socket_auth_file";
    private String AUTH_SIG_KEY = "socket_auth_key";
    private MMKVStore prefs = null;

    public static SocketAuthManager getInstance() {
        return SocketAuthManager.SocketAuthManagerHolder.instance;
    }

    // 内部类之懒汉单例模式
    static class SocketAuthManagerHolder {
        static SocketAuthManager instance = new SocketAuthManager();
    }
    /**
     * retryCount resets on any response that has a body, and also after the fourth consecutive
     * failure.
     */
    private boolean authInProgress = false;
    private int retryCount = 0;
	private SocketAuthManager() {
		prefs = new MMKVStore(AppContext.getContext(),PREFS_FILE);
	}

	/**
	 * An empty string means no signature, which makes requestAuth fetch one.
	 */
	public String loadSig(){
        return prefs.getString(AUTH_SIG_KEY,"");
    }
    public void saveSig(String sig){
        // A null sig leaves the stored value as it was.
        if(sig!=null) {
            prefs.putString(AUTH_SIG_KEY, sig);
        }
    }
    /**
     * Connects on the main thread with the current user id and true as the second argument,
     * without a reconnect.
     */
    private void postConnect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SocketManager.getInstance().connect(SocketManager.getInstance().getUserId(), true);
            }
        });
    }
    public void requestAuth(final boolean is_force_connect){
        if (is_force_connect || StringUtils.isEmpty(loadSig())) {
            // A request already running absorbs this call, since its own outcome triggers the
            // connect.
            if(authInProgress) {
                return;
            }
            authInProgress = true;

            TaskManager.getInstance().execute("socket_auth", new Runnable() {
                @Override
                public void run() {
                    try {
                        MountainClient client = MountainClient.createInstance(HostConfig.getUsersHost(), null);
                        // A response with a body resets retries even if it holds no usable sig;
                        // then it connects without a fresh sig.
                        ApiResponse apiResponse = client.newBuilder().method("GET").path("v2/imauth").build().execute();

                        if (apiResponse != null && !StringUtils.isEmpty(apiResponse.getBody())) {
                            retryCount = 0;
                            LogUtil.info(LOG_TAG, "requestSocketAuth success:" + apiResponse.getBody());
                            JSONObject authJson = new JSONObject(apiResponse.getBody());
                            JSONObject dataObj = authJson.optJSONObject("data");
                            if(dataObj!=null) {
                                String sig_code = dataObj.optString("sig");
                                if (!StringUtils.isEmpty(sig_code)) {
                                    // The new sig is saved before the reconnect is posted, so it
                                    // is already stored when the reconnect runs.
                                    saveSig(sig_code);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            SocketManager.getInstance().reconnect();
                                        }
                                    });
                                } else {
                                    postConnect();
                                }
                            } else {
                                postConnect();
                            }
                        } else {
                            LogUtil.debug(LOG_TAG, "requestSocketAuth fail:");
                            retryCount += 1;
                            if(retryCount <= 3) {
                                // The delay grows by one second per failure: 1000, 2000 and 3000
                                // ms for the first three.
                                long delayTime = retryCount * 1000;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.debug(LOG_TAG, "requestSocketAuth fail,retry:" + retryCount);
                                        // By the time this runs, finally has cleared
                                        // authInProgress, so the re-entered requestAuth passes the
                                        // guard with the same force flag.
                                        requestAuth(is_force_connect);
                                    }
                                }, delayTime);
                            } else {
                                LogUtil.debug(LOG_TAG, "requestSocketAuth fail超过次数，直接登录");
                                // Resetting the counter lets a later requestAuth start a fresh
                                // cycle of three retries.
                                retryCount = 0;
                                authInProgress = false;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SocketManager.getInstance().connect(SocketManager.getInstance().getUserId(), true);
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LogUtil.debug(LOG_TAG, "requestSocketAuth exception:");
                        // A request or parse exception connects right away and does not count as a
                        // retry.
                        postConnect();
                    } finally {
                        authInProgress = false;
                    }
                }
            });

        } else {
            // With a stored sig and no force, both flags are reset and the connect is posted
            // straight away.
            authInProgress = false;
            retryCount = 0;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SocketManager.getInstance().connect(SocketManager.getInstance().getUserId(), true);
                }
            });
        }
    }
}
