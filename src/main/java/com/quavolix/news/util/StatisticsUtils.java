/*
 * Sends analytics events through GaController. Each track* method posts its params map to a fixed
 * endpoint path through postStatistics. trackEvent puts the event and action into a new map and
 * sends it through postEvent to "/event".
 */
package com.quavolix.news.util;

import android.content.Context;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.LogUtil;

import java.util.HashMap;

/**
 * 日志统计帮助类
 */
public final class StatisticsUtils
{

	private static final String TAG = "GaUtils";

	public static void trackVideoPlay(Context context, HashMap<String, Object> params) {
		postStatistics(context,"/bi_videoplay",params);
	}

	public static void trackInformation(Context context,HashMap<String,Object> params){
		postStatistics(context,"/bi_information",params);
	}

	public static void trackWeibo(Context context, HashMap<String, Object> params) {
		postStatistics(context,"/bi_weibo",params);
	}

	public static void trackPregnancyTool(Context context, HashMap<String, Object> params) {
		postStatistics(context,"/bi_pregancytool",params);
	}

	public static void trackTipsInformation(Context context,HashMap<String,Object> params){
		postStatistics(context,"/bi_tips_information",params);
	}

	public static void trackMmjtbgdj(Context context,HashMap<String,Object> params){
		postStatistics(context,"/bi_mmjtbgdj",params);
	}

	public static void postEvent(HashMap map) {
		// A null or empty map is dropped without being sent. This path uses the application
		// context and does not catch exceptions.
		if(map==null||map.size()<=0){
			return;
		}
		GaController.getInstance(AppContext.getContext()).sendEvent("/event", map);
	}
	/**
	 * 上报 GA 事件统计
	 *
	 * @param event  事件名称
	 * @param action 事件内容
	 */
	public static void trackEvent(String event, String action) {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("event", event);
		maps.put("action", action);
		postEvent(maps);
	}
	/**
	 * Returns 1 on success, -1 when the context is null (which is logged with a stack trace), and
	 * -2 when sending throws. The public track* methods discard this code.
	 */
	private static int postStatistics(Context context, String api, HashMap<String, Object> params)
	{
		if(context == null){
			LogUtil.logError(TAG,"post context is null", new Throwable());
			return -1 ; 
		}
		int executeResult = 1 ;
		try
		{
			GaController.getInstance(context).sendEvent(api, params);
		}catch (Exception e) {
			e.printStackTrace();
			executeResult = -2 ;
		}
		return executeResult ;
	}
}
