/*
 * Turns the query part of a URI or URL string into maps. One map keeps a single value per name in
 * first-seen order; the other gathers every value of a repeated name into a list.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.net.Uri;

import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UrlParamUtils {
	/**
	 * 解析Uri的查询参数，保序
	 *
	 * @param uri 待解析的Uri
	 * @return 参数名到参数值的映射
	 */
	public static Map<String, String> parseQueryParams(Uri uri) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		try {
			String query = uri.getQuery();

			if(StringUtils.isEmpty(query)) {
				return params;
			}

			// Splits the raw query. A pair with no '=' is kept with an empty value.
			String[] pairs = query.split("&");
			for (String pair : pairs) {
				int idx = pair.indexOf("=");
				if (idx < 0) {
					params.put(URLDecoder.decode(pair, "UTF-8"), "");
					continue;
				}
				// URLDecoder also turns '+' into a space. A repeated name overwrites the earlier
				// value but keeps its first position in the map.
				String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
				String value = UriParams.decode(pair.substring(idx+1));
				params.put(key, value);
			}
		} catch (Exception e) {
			// Any failure, including a null uri, stops parsing and returns the pairs read so far.
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 解析URL参数列表，支持重复参数名
	 *
	 * @param url 完整URL
	 * @return 参数名到值列表的映射（空参数值保留为空字符串）
	 */
	public static Map<String, List<String>> parseUrlParamLists(String url) {
		try {
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			String[] urlParts = url.split("\\?");
			if (urlParts.length > 1) {
				String query = urlParts[1];
				for (String param : query.split("&")) {
					String[] pair = param.split("=");
					String key = URLDecoder.decode(pair[0], "UTF-8");
					String value = "";
					// split drops a trailing empty piece, so "k=" gives one piece and an empty
					// value.
					if (pair.length > 1) {
						value = URLDecoder.decode(pair[1], "UTF-8");
					}

					List<String> values = params.get(key);
					if (values == null) {
						values = new ArrayList<String>();
						params.put(key, values);
					}
					values.add(value);
				}
			}
			return params;
		} catch (UnsupportedEncodingException ex) {
			// UTF-8 is always supported, so this branch cannot run. A malformed escape throws
			// IllegalArgumentException, which is not caught here.
			throw new AssertionError(ex);
		}
	}
}
