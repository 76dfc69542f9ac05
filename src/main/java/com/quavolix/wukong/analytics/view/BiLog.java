/*
 * Logging wrappers that pass info, debug and warn messages to LogUtil only while the private
 * enabled flag, which starts false, is true.
 */
package com.quavolix.wukong.analytics.view;

import com.oblatia.sdk.core.LogUtil;

public class BiLog {

	private static boolean enabled = false;

	public static void logInfo(String tag, String msg, Object... args) {
		if (enabled) {
			LogUtil.info(tag, msg, args);
		}
	}

	public static void logDebug(String tag, String msg, Object... args) {
		if (enabled) {
			LogUtil.debug(tag, msg, args);
		}
	}

	public static void logWarn(String tag, String msg, Object... args) {
		if (enabled) {
			LogUtil.warn(tag, msg, args);
		}
	}
}
