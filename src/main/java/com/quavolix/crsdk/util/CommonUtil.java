/*
 * Builds a 32-character tracking id from four fixed-width fields: the current user id (9), the
 * action type (4), the current time in milliseconds (13) and a six-digit random number (6). Each
 * field is zero-padded on the left or cut to its width.
 */
package com.quavolix.crsdk.util;

import com.oblatia.framework.app.FrameworkProxy;

import java.util.Random;

public final class CommonUtil {

	private CommonUtil() {}

	/**
	 * 用户ID(超过9位时截取前面的)+行为类型+时间戳(毫秒)+6位随机数
	 */
	public static String getGlobalTrackId(int actionType) {
		long time = System.currentTimeMillis();
		long user_id = FrameworkProxy.getInstance().getUserId();

		StringBuilder sb = new StringBuilder();
		// An id with more than nine digits keeps its leading digits, so 1234567890 becomes
		// 123456789.
		sb.append(ensureLength(String.valueOf(user_id), 9));
		sb.append(ensureLength(String.valueOf(actionType), 4));//行为类型
		sb.append(ensureLength(String.valueOf(time), 13));//时间戳（毫秒）
		sb.append(ensureLength(String.valueOf(getRandom(100000, 999999)), 6));//100000-999999
		return sb.toString();
	}

	/**
	 * 确保长度：不足时前面补0，超出时截取前面的部分
	 */
	private static String ensureLength(String srcStr, int desLength) {
		if (desLength < 1) {
			return srcStr;
		}
		srcStr = srcStr == null ? "" : srcStr;
		int length = srcStr.length();
		if (length == desLength) {
			return srcStr;
		} else if (length < desLength) {
			StringBuilder prefix = new StringBuilder(srcStr);
			int zeroCount = desLength - length;
			// Inserts one leading zero per missing character, so "42" with width 4 becomes "0042".
			while (zeroCount-- > 0) {
				prefix.insert(0, "0");
			}
			return prefix.toString();
		} else {
			return srcStr.substring(0, desLength);
		}
	}
	
	/**
	 * 得到一个范围的随机数
	 */
	private static int getRandom(int start, int end) {
		// nextInt(999999) gives 0 to 999998. Taking that modulo 900000 and adding 100000 keeps the
		// result within 100000 to 999999; for example, 950000 becomes 50000 and then 150000.
		return (new Random().nextInt(end) % (end - start + 1)) + start;
	}
	
}
