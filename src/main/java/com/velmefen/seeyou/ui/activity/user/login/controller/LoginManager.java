/*
 * Builds GET URLs and sends them through the inherited requestWithoutParse, returning the unparsed
 * HttpResult. A caller supplies either a raw query string or name/value pairs, which joinPairs and
 * urlEncode encode. Both paths then append client parameters from buildCommonParams and escape
 * spaces. Any exception is swallowed and yields the blank HttpResult created first.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.oblatia.app.common.util.UrlConfig;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户模块 网络请求管理类
 */
public class LoginManager extends AccountHttpManager {
	private static final String TAG = "LoginManager";

	public LoginManager(Context context) {
		super(context);
	}

	/**
	 * 带参数的请求，参数拼接在url上
	 * 
	 * @param httpHelper
	 * @param url
	 * @param params
	 */
	public HttpResult requestWithParams(HttpHelper httpHelper, String url,
			String params) {
		HttpResult result = new HttpResult();
		try {
			// Raw params join with & if a query already exists: "a?x=1" plus "y=2" gives
			// "a?x=1&y=2", while "a" plus "y=2" gives "a?y=2".
			if (!StringUtils.isEmpty(params)) {
				if (url.contains("?")) {
					url += "&" + params;
				} else {
					url += "?" + params;
				}
			}
			url += buildCommonParams(context, url);
			// Escapes spaces left by the unencoded params or by the common values.
			url = url.replaceAll(" ", "%20");
			result = requestWithoutParse(httpHelper, url, 0, null);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 带参数列表的请求，参数拼接在url上
	 * 
	 * @param httpHelper
	 * @param url
	 * @param params
	 */
	public HttpResult requestWithPairs(HttpHelper httpHelper, String url,
			List<BasicNameValuePair> params, String token) {
		HttpResult result = new HttpResult();
		try {
			// An empty list skips joinPairs, which needs at least one pair. The trailing & stops
			// the generic branch of buildCommonParams from adding another separator.
			String query = params.size() > 0 ? joinPairs(params) : null;
			url += query == null ? "" : ("?" + query + "&");
			url += buildCommonParams(context, url);
			url = url.replaceAll(" ", "%20");
			result = requestWithoutParse(httpHelper, url, 0, null);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 公用参数
	 */
	private String buildCommonParams(Context context, String url) {
		try {
			BizHelper bizHelper = BizHelper.getInstance();
			long myUid = bizHelper.getUserId();

			String channel = ChannelUtil
					.getChannel(context);
			String params = "v="
					+ AppVersionUtil.getPackageInfo2(context)
							.versionName
					+ "&platform=android&device_id="
					+ DensityUtil.getDeviceId(context)
					+ "&bundleid="
					+ channel
					+ "&mode="
					+ bizHelper.getMode();
			// These two hosts are checked before API_HOST, so a URL matching one of them gets only
			// the base parameters.
			if (url.contains("primary-api.example") || url.contains("secondary-api.example")) {
				String prefix = url.contains("?") ? "&" : "?";
				return prefix + params;
			}
			// Adds myuid, tbuid, app_id and bundleid; the separator here depends only on whether ?
			// is present.
			if (url.contains(UrlConfig.API_HOST)) {
				String tbuid = bizHelper.getTbUid();
				String app_id = "" + bizHelper.getAppId();
				String userParams = params
						+ "&myuid="
						+ myUid
						+ "&tbuid="
						+ tbuid
						+ "&app_id="
						+ app_id
						+ "&bundleid="
						+ channel;
				String prefix = url.contains("?") ? "&" : "?";
				params = prefix + userParams;
			} else {
				String prefix = url.contains("?") ? (url.endsWith("&") ? "" : "&") : "?";
				params = prefix + params;
			}
			// 其余地址的参数按url补上分隔符后返回
			return params;
		} catch (Exception e) {
			// Any failure here sends the request without common parameters.
			return "";
		}
	}

	/**
	 * Values go through urlEncode but names do not; substring(1) drops the leading & and throws on
	 * an empty list. For example, [(a, "b c")] gives "a=b%20c".
	 */
	private static String joinPairs(List<BasicNameValuePair> parameters) {
		StringBuilder query = new StringBuilder();
		for (NameValuePair pair : parameters) {
			query.append('&');
			query.append(pair.getName());
			query.append('=');
			query.append(urlEncode(pair.getValue()));
		}
		return query.toString().substring(1);
	}

	/**
	 * 对字符串进行url编码
	 * 
	 * @param value
	 */
	private static String urlEncode(String value) {
		// null and "" give "", so a missing value still yields "name=". Otherwise form encoding is
		// turned toward percent-encoding: "a b*~" becomes "a+b*%7E", then "a%20b%2A~".
		if (!isNotEmpty(value))
			return "";
		try {
			return URLEncoder.encode(value, "UTF-8")
					.replace("+", "%20")
					.replace("*", "%2A")
					.replace("%7E", "~")
					.replace("#", "%23");
		} catch (UnsupportedEncodingException wow) {
			throw new RuntimeException(wow.getMessage(), wow);
		}
	}

	private static boolean isNotEmpty(String str) {
		return str != null && !"".equals(str);
	}
}
