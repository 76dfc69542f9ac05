/*
 * Forwards statistics events to EventTracker with a fixed prefix. The prefix is chosen once from
 * the build configuration. The map overload passes extra attributes through with the prefixed id.
 */
package com.oblatia.seeyoubaby.common.helper;

import android.content.Context;

import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.statistics.EventTracker;

import java.util.Map;

/**
 * 统计上传，按应用版本决定是否加 bbj_ 前缀
 */
public final class StatisticsUtil
{

	/**
	 * Read once when the class loads. For example, event "share" is sent as "bbj_share" unless
	 * isSeeyouBaby is true, in which case it stays "share".
	 */
	private final static String statPrefix = CommonConfig.isSeeyouBaby() ? "" : "bbj_";
	
	private StatisticsUtil()
	{

	}

	public static void recordEvent(Context pContext, String pEventId)
	{
		EventTracker.trackEvent(pContext, statPrefix + pEventId);
	}

	public static void recordEvent(Context pContext, String pEventId, Map<String, String> pStatMap)
	{
		EventTracker.trackEventMap(pContext, statPrefix + pEventId, pStatMap);
	}
}
