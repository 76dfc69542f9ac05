/*
 * Builds request parameter maps signed with the app secret. Parameters go into a TreeMap, so keys
 * are sorted. They are joined as key=value pairs with '&', the joined string is Base64-encoded,
 * and the result is HMAC-SHA1-signed with the app secret. The lowercase hex digest is then added
 * under "sig". Because "sig" is put in after signing, it is never part of the signed text.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.content.Context;

import com.oblatia.framework.http.crypto.Hmac;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.pregnancy.plugin.app.ShareConfig;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.HashUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * 签名生成工具类
 * 
 *
 */
public class SignUtils {
	
	/**
	 * 构造带签名的请求参数
	 * @param context
	 * @param accessToken
	 * @param params
	 * @return
	 */
	public static Map buildSignedParams(Context context,String accessToken,TreeMap params) {
		Map<String,String> tmp = new TreeMap<String,String>();
		tmp.put("app_key", ShareConfig.getInstance().getAppKey());
		tmp.put("device_id",DensityUtil.getDeviceId(context));
		tmp.put("client_os_type", "2");
		tmp.put("pack_id", AppVersionUtil.getPackageInfo2(context).packageName);
		tmp.put("access_token", accessToken);
		
		// Caller params are added after the defaults, so a caller key with the same name replaces
		// the default value before signing.
		if(params!=null){
			tmp.putAll(params);
		}
		String signString = joinParams(tmp);
		String sign = computeSignature(signString);
		tmp.put("sig", sign);
		return tmp;
	}
	
	public static String computeSignature(String signString){
		try {
			// Base64Util.encode is called with flag 2. If hashing throws, the method returns an
			// empty string.
			String sign = HashUtils.bytesToHex(Hmac.hmacSha1(new String(Base64Util.encode(signString.getBytes(), 2)),
					ShareConfig.getInstance().getAppSecret())).toLowerCase();
			return sign;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 构造获取令牌的签名参数
	 * @param context
	 * @return
	 */
	public static Map buildTokenParams(Context context){
		Map<String,String> tmp = new TreeMap<String,String>();
		tmp.put("client_id", ShareConfig.getInstance().getAppKey());
		tmp.put("device_id",DensityUtil.getDeviceId(context));
		tmp.put("grant_type", "client_credentials");
		// The 10-character random nonce and the millisecond timestamp make each token request's
		// signed string differ.
		tmp.put("nonce", randomString(10));
		tmp.put("timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis()));
		String signString = joinParams(tmp);
		String sign = computeSignature(signString);
		tmp.put("sig", sign);
		return tmp;
	}
	
	public static String joinParams(Map data)
	{
		// Output order follows the map's iteration order; with the TreeMap inputs above, {b=2,
		// a=1} becomes "a=1&b=2".
		Set<Entry<String,String>> set = data.entrySet();
		Iterator<Entry<String, String>> iterator = set.iterator();
		boolean first = true;
		StringBuilder pairs = new StringBuilder();

		while ( iterator.hasNext() ) {
			Entry<String, String> entry =  iterator.next();
			if(first){
				pairs.append(entry.getKey());
				pairs.append("=");
				pairs.append(entry.getValue());
				first = false;
			} else {
				pairs.append("&");
				pairs.append(entry.getKey());
				pairs.append("=");
				pairs.append(entry.getValue());
			}
		}
		return pairs.toString();
	}
	
	/**
	 * 生成随机字符串
	 * @param length
	 * @return
	 */
	public static String randomString(final int length) {
		// A length of zero returns at once, and a negative length is rejected.
		if (length == 0) {
			return "";
		} else if (length < 0) {
			throw new IllegalArgumentException("Requested random string length " + length + " is less than 0.");
		}
		final Random random = new Random();
		final char[] chars = new char[length];
		int i = length;
		// Fills the array from the last index toward the first.
		while (i-- != 0)
		{
			while (true)
			{
				// Candidates run from space to 'z', and only ASCII letters and digits pass the
				// check below, so the result is alphanumeric.
				final char c = (char)(random.nextInt(91) + ' ');
				if (Character.isLetter(c) || Character.isDigit(c))
				{
					if (c >= 0xDC00 && c <= 0xDFFF)
					{
						if (i == 0) {
							continue;
						}
						// low surrogate, insert high surrogate after putting it in
						chars[i] = c;
						i--;
						chars[i] = (char)(0xD800 + random.nextInt(128));
					}
					else if (c >= 0xD800 && c <= 0xDB7F)
					{
						if (i == 0) {
							continue;
						}
						// high surrogate, insert low surrogate before putting it in
						chars[i] = (char)(0xDC00 + random.nextInt(128));
						i--;
						chars[i] = c;
					}
					else if (c >= 0xDB80 && c <= 0xDBFF) {
						// private high surrogate, skip it
						continue;
					}
					else {
						chars[i] = c;
					}
					break;
				}
			}
		}
		return new String(chars);
	}
}
