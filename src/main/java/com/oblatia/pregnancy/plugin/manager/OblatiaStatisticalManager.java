/*
 * Reports client usage and operations statistics in two ways: HTTP posts through the inherited
 * requestWithoutParse, and analytics events through GaController or EventTracker. HTTP methods
 * build a body as a JSONObject, a fastjson serialization of a data object or a form map, and send
 * it to a PregnancyToolAPI endpoint. None of the methods throw: HTTP, parse, IO and JSON
 * exceptions are printed, and the methods that return HttpResult return null on failure. The tips
 * reporting chain goes from reportTips to reportTipsInformation, which uses entranceIdOf, and then
 * to reportEntrance when the action is 2.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeSearchKeywordStaticDO;
import com.oblatia.pregnancy.data.HomeSearchResultStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 客户端统计数据API
 *
 */
@Singleton
public class OblatiaStatisticalManager extends ToolBaseManager {


	@Inject
	public OblatiaStatisticalManager() {
	}

	
	/**
	 * 推送点击数据统计
	 * @param type
	 * @param forum_id
	 * @param topic_id
	 * @param data_type
	 */
	public void sendPushClick(HttpHelper httpHelper, String msg, String type,String forum_id,String topic_id,String data_type) {
		// JSONObject.put throws the checked JSONException, so body building sits inside the same
		// try as the request.
		JSONObject o = new JSONObject();

		try {
			o.put("type", type);
			o.put("forum_id", forum_id);
			o.put("topic_id", topic_id);
			o.put("data_type", data_type);

			o.put("app_id", "2");
			o.put("", msg);
			// The response is not parsed here and no result is returned, so callers cannot tell
			// whether the post succeeded.
			requestWithoutParse(httpHelper,PregnancyToolAPI.POST_PUSH_CLICK.getUrl(),
					PregnancyToolAPI.POST_PUSH_CLICK.getMethod(), new TextBodyParams(o.toString(),null));

		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 *搜索结果运营数据上报
	 * @param srsdo
	 */
	public void reportSearchStatic(HttpHelper httpHelper, SearchResultStaticDO srsdo) {
		// A null data object sends nothing.
		if (srsdo == null){
			return;
		}
		Map<String,String> map= new HashMap<String, String>();
		// Concatenating with an empty string turns each field into text, so a null object field is
		// sent as the four-letter string "null" rather than left out.
		map.put("pos_id","" + srsdo.pos_id);
		map.put("click_id","" + srsdo.click_id);
		map.put("cust","" + srsdo.cust);
		map.put("","" + srsdo.id);
		map.put("key","" + srsdo.key);
		map.put("location","" + srsdo.location);
		map.put("search_key","" + srsdo.search_key);
		map.put("content_id","" + srsdo.content_id);
		map.put("content_type","" + srsdo.content_type);
    	map.put("func","" + srsdo.func);
    	map.put("index","" + srsdo.index);
    	map.put("index_by_page","" + srsdo.index_by_page);
    	map.put("location_index","" + srsdo.location_index);
    	map.put("nav_id","" + srsdo.nav_id);
    	map.put("page_num","" + srsdo.page_num);
    	map.put("page_size","" + srsdo.page_size);
    	map.put("result_id","" + srsdo.result_id);
    	map.put("result_type","" + srsdo.result_type);
    	map.put("type","" + srsdo.type);
    	map.put("words_type","" + srsdo.words_type);
        String[] tips = srsdo.tips;
        // Array fields are added only when they are non-null and non-empty, formatted by
        // Arrays.toString, so {"a","b"} is sent as "[a, b]".
        if (tips != null && tips.length > 0) {
            map.put("tips", "" + Arrays.toString(tips));
        }
        String[] tools = srsdo.tools;
        if (tools != null && tools.length > 0) {
            map.put("tools", "" + Arrays.toString(tools));
        }
        String[] topics = srsdo.topics;
        if (topics != null && topics.length > 0) {
            map.put("topics", "" + Arrays.toString(topics));
        }
        String[] cando = srsdo.cando;
        if (cando != null && cando.length > 0) {
            map.put("cando", "" + Arrays.toString(cando));
        }
        String[] caneat = srsdo.caneat;
        if (caneat != null && caneat.length > 0) {
            map.put("caneat", "" + Arrays.toString(caneat));
        }
        String[] forum_ids = srsdo.forum_ids;
        if (forum_ids != null && forum_ids.length > 0) {
            map.put("forum_ids", "" + Arrays.toString(forum_ids));
        }
        String[] product = srsdo.product;
        if (product != null && product.length > 0) {
            map.put("product", "" + Arrays.toString(product));
        }
        String[] relevant_Search = srsdo.relevant_Search;
        if (relevant_Search != null && relevant_Search.length > 0) {
            map.put("relevant_Search", "" + Arrays.toString(relevant_Search));
        }
        List<String> words = srsdo.words;
        if (words != null && words.size() > 0) {
            map.put("words", "" + words.toString());
        }
        // This report goes out as an analytics event rather than over HTTP, so the HttpHelper
        // argument plays no part in it.
        GaController.getInstance(AppContext.getContext()).sendEvent("/search-static", map);
	}

	/**
	 * 搜索关键词运营数据上报接口
	 */
	public void postSearchKeywords(HttpHelper httpHelper, String[] wordsids) {
		// The catch covers every Exception, including serialization failures, and only prints it.
		try {
			HomeSearchKeywordStaticDO homeSearchKeywordStaticDO = new HomeSearchKeywordStaticDO();
			homeSearchKeywordStaticDO.words_ids = wordsids;

			requestWithoutParse(httpHelper, PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getUrl(),
					PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getMethod(), new TextBodyParams(JSON.toJSONString(homeSearchKeywordStaticDO), null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 搜索结果运营数据上报接口
	 */
	public void postSearchResults(HttpHelper httpHelper, String[] questionIds) {
		try {
			HomeSearchResultStaticDO homeSearchResultStaticDO = new HomeSearchResultStaticDO();
			// The body is the fastjson serialization of a data object that holds only the question
			// ids.
			homeSearchResultStaticDO.question_ids = questionIds;

			requestWithoutParse(httpHelper, PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getUrl(),
					PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getMethod(), new TextBodyParams(JSON.toJSONString(homeSearchResultStaticDO), null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 工具使用上报：打开的工具的 id
	 */
	public HttpResult postStatistics(HttpHelper httpHelper, int toolId) {
		// Stays null when the request throws, so a null return means the post failed.
		HttpResult result = null;
		try {
			JSONObject o = new JSONObject();
			// The tool id goes in as a JSON number, not a string.
			o.put("tool_id", toolId);
			result = requestWithoutParse(httpHelper, PregnancyToolAPI.POST_TOOL_STATISTICS.getUrl(),
					PregnancyToolAPI.POST_TOOL_STATISTICS.getMethod(), new TextBodyParams(o.toString(), null));
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 最近关注运营数据上报
	 */
	public HttpResult postRecentAttention(HttpHelper httpHelper, HomeRecentAttationStaticDO homeRecentAttationStaticDO) {
		HttpResult result = null;
		try {
			result = requestWithoutParse(httpHelper, PregnancyToolAPI.POST_RECENT_ATTENTATION_STATIC.getUrl(),
					PregnancyToolAPI.POST_RECENT_ATTENTATION_STATIC.getMethod(), new TextBodyParams(JSON.toJSONString(homeRecentAttationStaticDO), null));
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Static, so it uses the application context from PregnancyToolApp instead of a
	 * caller-supplied one.
	 */
	public static void reportEvent(String key,String name,String value,String pre_value){
		Map<String,String> map= new HashMap<String, String>();
		map.put("key", key);
		map.put("name", name);
		map.put("value", value);
		map.put("pre_value", pre_value);
		// Dividing the millisecond clock by 1000 gives whole seconds since the epoch, so
		// 1700000000123 ms becomes 1700000000.
		map.put("", ""+(Calendar.getInstance().getTimeInMillis()/1000));
		GaController.getInstance(PregnancyToolApp.getContext()).sendEvent("",map);
	}

	@Deprecated
	public HttpResult postSearchPosition(HttpHelper httpHelper, int pos){
		// Unlike the other posts, this one sends a form-style map instead of a JSON text body.
		HashMap<String,String> map = new HashMap<>();
		map.put("func","1");
		map.put("pos_id",""+pos);
		HttpResult result = null;
		try {
			result = requestWithoutParse(httpHelper,
					PregnancyToolAPI.POST_SEARCH_STATIC_BI.getUrl(),
					PregnancyToolAPI.POST_SEARCH_STATIC_BI.getMethod(),
					new TextBodyParams(map));
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 上报首页建议卡片来源
	 */
	public void reportTipsInformation(Context context, HomeTipsStaticDO homeTipsStaticDO){
		// The raw Map lets values of different types share one map: numbers for action,
		// entrance_id and floor, strings for the rest.
		Map map = new HashMap<>();
		// Nothing is sent when the object is null or its tips_id is empty.
		if(homeTipsStaticDO != null && !TextUtils.isEmpty(homeTipsStaticDO.tips_id)){
			map.put("action",homeTipsStaticDO.action);
			if(!TextUtils.isEmpty(homeTipsStaticDO.from)){
				// This overwrites entrance_id on the caller's object, so the mapped id stays on it
				// after the call; when from is empty the existing entrance_id is sent unchanged.
				homeTipsStaticDO.entrance_id = entranceIdOf(homeTipsStaticDO.from);
			}
			map.put("entrance_id",homeTipsStaticDO.entrance_id);
			// The floor is sent one greater than stored, so floor 0 is reported as 1.
			map.put("floor",homeTipsStaticDO.floor + 1);
			map.put("tips_id",homeTipsStaticDO.tips_id);
			// page_time and event_time come from two separate clock reads, so they can differ by a
			// millisecond.
			map.put("page_time",System.currentTimeMillis() + "");
			map.put("event_time",System.currentTimeMillis() + "");
			GaController.getInstance(context).sendEvent("/bi_tips_information", map);
		}
	}
	/**
	 * 统计今日建议埋点代码，在同一时机下要同时上报
	 * @param context
	 * @param homeTipsStaticDO
	 */
	public void reportTips(Context context, HomeTipsStaticDO homeTipsStaticDO,boolean islwt){
		// 上报 建议卡片来源
		reportTipsInformation(context,homeTipsStaticDO);
		// The same guard as in reportTipsInformation, so the entrance is never reported for a tip
		// that was not itself reported.
		if (homeTipsStaticDO != null && !TextUtils.isEmpty(homeTipsStaticDO.tips_id)) {
			if(homeTipsStaticDO.action == 2){
				// 上报点击标识
				reportEntrance(context,homeTipsStaticDO.from,islwt);
			}
		}
	}

	public int entranceIdOf(String title) {
		// Returning early for a null title also keeps the String switch from throwing
		// NullPointerException.
		if (StringUtils.isNull(title)){
			return 11;
		}
		// 未列出的来源按“其它”处理
		int id = 11;
		// The switch compares with String.equals, so only exact titles match; for example "搜索"
		// gives 10, and any unmatched title keeps the default 11, the same id as "其它".
		switch (title){
			case "今日建议":id = 1;break;
			case "今日建议切换天数":id = 2;break;
			case "推荐tab":id = 3;break;
			case "相关推荐":id = 4;break;
			case "最近关心":id = 5;break;
			case "妈妈知道":id = 6;break;
			case "每日测一测":id = 7;break;
			case "标签列表":id = 8;break;
			case "知识库":id = 9;break;
			case "搜索":id = 10;break;
			case "其它":id = 11;break;
			case "首页问答精选":id = 14;break;
			case "动态模块":id = 15;break;
			case "今日建议查看更多feeds":id = 16;break;
			case "贴士卡片":id = 17;break;
			case "育儿知识":id = 18;break;
			case "今日密报":id = 28;break;
		}
		return id;
    }

	/**
	 * 上报点击标识
	 * @param tag 点击标识
	 */
	public void reportEntrance(Context context, String tag,boolean islwt){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("",getStringByMode(context));
		if(islwt){
			map.put("","");
		}else{
			map.put("","");
		}
		map.put("", StringUtil.isEmptyOrNull(tag) ? "":tag);

		// The event is sent with the application context from PregnancyToolApp, not the context
		// passed in, which is used only to build the first value.
		EventTracker.trackEventMap(PregnancyToolApp.getContext(),"", map);
	}
}
