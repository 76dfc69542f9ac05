package com.oblatia.sdk.common.log;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.mars.xlog.Log;

/**
 * 输出信息到Logcat的简便类。
 * dalvik 标准的 log 打印封装，
 * 以兼容Log <br>
 *
 */
public class AppLogger {

	public static final String TAG = "AMY_LOGGER";


	/**
	 * Skips null entries and puts "\n" before every other part, so ("a", 1) gives "\na\n1" and no
	 * usable parts give "".
	 */
	private static String buildMessage(Object... msgs) {
		String message = "";
		int arraySize = msgs.length;
		for (int i = 0; i < arraySize; i++) {
			Object obj = msgs[i];
			if (obj == null) {
				continue;
			}
			if (obj instanceof String) {
				message = StringUtils.concat(message, "\n", String.valueOf(obj));
			} else {
				// Objects that are not strings are written as fastjson JSON text.
				message = StringUtils.concat(message, "\n", JSON.toJSONString(obj));
			}

		}

		return message;
	}



	/**@param tag 標籤
	 * @param msgs 內容
	 */
	public static void fatal(String tag, Object... msgs) {
		Log.f(tag, buildMessage(msgs));
	}

	/**@param tag 標籤
	 * @param msgs 內容
	 */
	public static void error(String tag, Object... msgs) {
		Log.e(tag, buildMessage(msgs));
	}

	/**@param tag 標籤
	 * @param msgs 內容
	 */
	public static void warn(String tag, Object... msgs) {
		Log.w(tag, buildMessage(msgs));
	}

	/**@param tag 標籤
	 * @param msgs 內容
	 */
	public static void info(String tag, Object... msgs) {
		Log.i(tag, buildMessage(msgs));
	}

	/**@param tag  標籤
	 * @param msgs 內容
	 */
	public static void debug(String tag, Object... msgs) {
		Log.d(tag, buildMessage(msgs));
	}

	/**@param tag 標籤
	 * @param msgs 內容
	 */
	public static void verbose(String tag, Object... msgs) {
		Log.v(tag, buildMessage(msgs));
	}

	/**@param tag 標籤
	 * @param t 異常
	 * @param msgs 內容
	 */
	public static void errorWithStack(String tag, Throwable t, Object... msgs) {
		// The throwable is passed separately so its stack trace is logged with the built message.
		Log.printErrStackTrace(tag,t ,buildMessage(msgs));
	}

	public static void logSystemInfo() {
		Log.e(AppLogger.TAG, Log.getSysInfo());
	}


}
