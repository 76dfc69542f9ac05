/*
 * Fetches a third-party profile for a login Token and maps it onto a LoginResult. fetchUserInfo
 * picks a fetcher by token.type; each fetcher sends a GET through LoginManager and parses the JSON
 * body. It fills state with the display name, redirectUrl with an avatar URL and ticket with the
 * raw JSON, then stores the avatar in AccountPreferences under token.type. An unknown type, a
 * failed request or unparsable JSON returns an unfilled LoginResult, and nothing is stored.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.Context;

import com.velmefen.seeyou.account.storage.AccountPreferences;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginResult;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取第三方昵称和头像链接
 */
public class UserInfoFetcher {
	/**
	 * 根据不同类型抓取用户信息
	 * 
	 * @param context
	 * @param token
	 */
	public static LoginResult fetchUserInfo(Context context, Token token) {
		// Stays blank when token.type matches none of the three branches.
		LoginResult result = new LoginResult();
		// 1: 微博, 4: QQ, 2: 微信
		if (token.type == 1) {
			result = fetchWeiboUserInfo(context, token);
		} else if (token.type == 4) {
			result = fetchQqUserInfo(context, token);
		} else if (token.type == 2) {
			result = fetchWeixinUserInfo(context, token);
		}
		return result;
	}

	/**
	 * 取QQ的用户信息
	 * 
	 * @param context
	 * @param token
	 */
	public static LoginResult fetchQqUserInfo(Context context, Token token) {
		LoginResult result = new LoginResult();
		StringBuffer sb = new StringBuffer();
		// Query values are added unencoded. LoginManager appends the common parameters after
		// openid with &, since this URL already contains ?.
		sb.append("https://graph.qq.com/user/get_user_info?");
		sb.append("access_token=").append(token.token).append("&");
		sb.append("oauth_consumer_key=")
				.append(UserManager.getInstance().getQZONE_CLIENT_ID())
				.append("&");
		sb.append("openid=").append(token.uid);
		try {
			HttpResult rr = new LoginManager(context)
					.requestWithParams(new HttpHelper(), sb.toString(), null);
			if (HttpResult.isSuccess(rr)) {
				String res = rr.getResult().toString();
				JSONObject json = new JSONObject(res);
				// optString returns "" for a missing key, which sends the lookup on to
				// figureurl_qq_1. If both keys are missing, an empty avatar is still stored.
				String avatar = json.optString("figureurl_qq_2");
				if (StringUtils.isEmpty(avatar)) {
					avatar = json.optString("figureurl_qq_1");
				}
				result.state = json.optString("nickname");
				result.redirectUrl = avatar;
				result.ticket = res; // 注意：此处的ticket只是取用户信息结果作为中转使用
				AccountPreferences.getInstance(context)
						.setThirdAvatar(token.type, avatar);
			}
		} catch (Exception e) {
			// Errors are only printed, and the caller still gets result. It stays blank unless the
			// failure came from the preferences write, after the fields were already filled.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取微信的用户信息
	 * 
	 * @param context
	 * @param token
	 */
	public static LoginResult fetchWeixinUserInfo(Context context, Token token) {
		LoginResult result = new LoginResult();
		// Passed as pairs so the values are URL-encoded; the list is non-empty, as joinPairs
		// requires.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("openid", token.uid));
		params.add(new BasicNameValuePair("access_token", token.token));
		params.add(new BasicNameValuePair("lang", "zh_CN"));
		String url = "https://api.weixin.qq.com/sns/userinfo";
		try {
			HttpResult rr = new LoginManager(context).requestWithPairs(
					new HttpHelper(), url, params, token.token);
			if (HttpResult.isSuccess(rr)) {
				String res = rr.getResult().toString();
				JSONObject json = new JSONObject(res);
				// There is no fallback key here, so a missing headimgurl stores an empty avatar.
				String avatar = json.optString("headimgurl");
				result.state = json.optString("nickname");
				result.redirectUrl = avatar;
				result.ticket = res; // 注意：此处的ticket只是取用户信息结果作为中转使用
				AccountPreferences.getInstance(context)
						.setThirdAvatar(token.type, avatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取新浪微博的用户信息
	 * 
	 * @param context
	 * @param token
	 */
	public static LoginResult fetchWeiboUserInfo(Context context, Token token) {
		LoginResult result = new LoginResult();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// source carries the configured app key alongside the user's uid and access token.
		params.add(new BasicNameValuePair("source", UserManager.getInstance()
				.getSINA_APPKEY()));
		params.add(new BasicNameValuePair("uid", token.uid));
		params.add(new BasicNameValuePair("access_token", token.token));
		String url = "https://api.weibo.com/2/users/show.json";
		try {
			HttpResult rr = new LoginManager(context).requestWithPairs(
					new HttpHelper(), url, params, token.token);
			if (HttpResult.isSuccess(rr)) {
				String res = rr.getResult().toString();
				JSONObject json = new JSONObject(res);
				// 依次尝试不同尺寸的头像
				String avatar = json.optString("avatar_hd");
				// With avatar_hd absent and avatar_large present, avatar_large is used and the
				// profile_image_url lookup is skipped.
				if (StringUtils.isEmpty(avatar)) {
					avatar = json.optString("avatar_large");
				}
				if (StringUtils.isEmpty(avatar)) {
					avatar = json.optString("profile_image_url");
				}
				// This provider's display name comes from name, not from nickname as in the other
				// two.
				result.state = json.optString("name");
				result.redirectUrl = avatar;
				result.ticket = res; // 注意：此处的ticket只是取用户信息结果作为中转使用
				AccountPreferences.getInstance(context)
						.setThirdAvatar(token.type, avatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
