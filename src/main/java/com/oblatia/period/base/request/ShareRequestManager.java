/*
 * Reports a finished share to the server at most once per key and parameter set while a report is
 * pending. sendAfterShare builds the type, target_id and to_type map, logs it as JSON and prepares
 * the call, then passes the map to requestOnce as the result to deduplicate on. The call is
 * enqueued only when requestOnce allows it, and success or failure removes the map again, so the
 * same share can be reported later.
 */
package com.oblatia.period.base.request;

import com.google.gson.Gson;
import com.oblatia.period.api.UserShareApi;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.net.NetResponseHandler;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

/**
 * 分享后通知服务端
 */
public class ShareRequestManager extends RequestManager {

	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;

	/**
	 * The holder class creates the single instance on the first getInstance call.
	 */
	private static class SingletonHolder {
		private static ShareRequestManager INSTANCE = new ShareRequestManager();
	}

	private ShareRequestManager() {}

	public static ShareRequestManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 上报一次分享，同一个key的同一请求只发送一次
	 */
	public void sendAfterShare(final RequestKey requestKey, int type, int target_id, int to_type) {
		final HashMap<String, Object> map = new HashMap<>();
		map.put("type", type);
		map.put("target_id", target_id);
		map.put("to_type", to_type);
		LogUtil.log("requestAfterShare", new Gson().toJson(map));

		// The call is built on every invocation, even when requestOnce does not send it.
		final Call call = MountainClient.getInstance("http://circle.example").create3(UserShareApi.class).fetchUserShare(map);
		requestOnce(requestKey, map, new OnRequestReady() {
			@Override
			public void onReady() {
				call.enqueue(new NetResponseHandler() {

					@Override
					public void onSuccess(LingganDataWrapper response, Object object) {
						removeResult(requestKey, map);
					}

					@Override
					public void onFailure(Call call, Throwable throwable) {
						removeResult(requestKey, map);
					}
				});
			}
		});
	}
}
