/*
 * Sends the follow requests and parses the isfollow value from their JSON. Each request method
 * starts with a new HttpResult and prints any exception. In that case it returns the initial
 * object instead of the response. Both parse methods fall back to 0 on an empty string or a JSON
 * error.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.content.Context;

import com.oblatia.app.common.util.SignatureUtils;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.MapParams;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注相关的请求
 */
public class DynamicFollowManager extends SeeyouManager {

	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";

	public DynamicFollowManager(Context context) {
		super(context);
	}

	/**
	 * 关注状态
	 */
	public HttpResult checkFollow(String appUrl) {
		HttpResult result = new HttpResult();
		try {
			// A TreeMap keeps the parameters in key order, so "do" comes before "fuid".
			Map<String, Object> params = new TreeMap<String, Object>();
			params.put("do", "isfollow");
			params.put("fuid", appUrl);
			result = requestWithoutParse(new HttpHelper(), FollowUrls.FOLLOW_STATUS_URL.getUrl(), FollowUrls.FOLLOW_STATUS_URL.getMethod(), new MapParams(params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改关注状态，state为1时取消关注
	 */
	public HttpResult changeFollow(Context context, int myUserId, int state) {
		HttpResult result = new HttpResult();
		try {
			// The sign is computed over the user id as text. Only state 1 appends &do=cancel, and
			// any other state sends the sign alone. The body is the bare user id.
			String sign = "?sign=" + SignatureUtils.getShortSign(String.valueOf(myUserId));
			if (state == 1) {
				sign = sign + "&do=cancel";
			}
			String ucApiBaseUrl = FollowUrls.CANCEL_FOLLOW_URL.getUrl() + sign;
			result = requestWithoutParse(new HttpHelper(), ucApiBaseUrl, FollowUrls.CANCEL_FOLLOW_URL.getMethod(),
					new TextBodyParams("" + myUserId, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交关注状态
	 */
	public HttpResult submitFollow(Context context, int myuid, int otherUid) {
		HttpResult result = new HttpResult();
		try {
			// For myuid 7 and otherUid 9, fuid is "7:9" and the sign is computed over "7:9".
			String fuid = myuid + ":" + otherUid;
			String sign = SignatureUtils.getShortSign(fuid);
			// The plain-text body is "7:9" and the JSON body is {"fuid":"7:9"}. Both use the same
			// sign query.
			if (CommonConfig.usePlainTextBody()) {
				result = requestWithoutParse(new HttpHelper(), FollowUrls.FOLLOW_URL.getUrl() + "?sign=" + sign, FollowUrls.FOLLOW_URL.getMethod(),
						new TextBodyParams(fuid, null));
			} else {
				JSONObject o = new JSONObject();
				o.put("fuid", fuid);
				result = requestWithoutParse(new HttpHelper(), FollowUrls.FOLLOW_URL.getUrl() + "?sign=" + sign, FollowUrls.FOLLOW_URL.getMethod(), new TextBodyParams(
						o.toString(), null));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析data列表中最后一项的关注状态
	 */
	public int parseFollowList(String json) {
		// Each element overwrites state, so the last one wins. With data
		// [{"isfollow":1},{"isfollow":0}] the result is 0, and a missing or empty data array gives
		// 0.
		int state = 0;

		try {
			if (StringUtils.isEmpty(json))
				return state;
			JSONObject object = new JSONObject(json);
			if (object.has("data")) {
				JSONArray auth = object.getJSONArray("data");
				for (int i = 0; i < auth.length(); i++) {
					JSONObject obj = auth.getJSONObject(i);
					state = obj.optInt("isfollow");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}


	/**
	 * 当前的关注状态
	 */
	public int parseFollowStatus(String json) {
		int state = 0;
		try {
			if (StringUtils.isEmpty(json))
				return state;
			JSONObject object = new JSONObject(json);
			// Reads isfollow from the top-level object, giving 0 when it is absent.
			state = object.optInt("isfollow");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}

}
