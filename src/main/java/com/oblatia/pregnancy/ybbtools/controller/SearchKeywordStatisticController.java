/*
 * Sends search analytics through GaController. The log methods fill a HashMap of string parameters
 * and send it as a "/search-static" event with a fixed func code of 22, 23, 1, 21 or 4.
 * logExposure and logClick instead go through sendSearchWordLog and buildKeywordParams to a
 * "/bi_searchword" event, whose type, source and location come from the nested enums' string
 * values. Exceptions thrown while building or sending a map are caught and only printed. No state
 * is kept between calls; each call builds and sends its own map.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchKeywordStatisticController {
	public static final int STAT_FUNC_ENTRY = 1;// 1入口曝光
	public static final int STAT_FUNC_WORDS_SHOW = 2;// 2热词显示
	public static final int STAT_FUNC_WORDS_CLICK = 3;// 3热词点击
	public static final int STAT_FUNC_RESULT_CLICK = 4;
	public static final int RESULT_TYPE_HOME_CENTER = 6;
	public static final int TYPE_PREGNANCY = 2;
	public static final int TYPE_CIRCLE = 3;
	public static final int POS_ID_KEYWORD = 102;// 102关键词热词点击，回车
	public static final int POS_ID_RESULT = 103;// 103结果渲染
	public static final int POS_ID_HINT = 101;// 101搜索框当前州预词点击

	public static final int STAT_FUNC_RESULT_TYPE = 6;
	/**
	 * WORDS_TYPE_HOT and WORDS_TYPE_RECENT share the value 7, so the two cannot be told apart once
	 * sent as words_type.
	 */
	public static final int WORDS_TYPE_HOT = 7;
	public static final int NAV_ID_LIMIT = 15;
	public static final int INDEX_LIMIT = 17;
	public static final int POS_ID_NAV = 21;// 21 active层点击

	// 热词的words_type 单独定义成常量
	public static final int WORDS_TYPE_RECENT = 7;// 7最近浏览,8是预词
	public static final int WORDS_TYPE_TAG = 8;// 7最近浏览,8是预词

	/**
	 * 热词和最近浏览曝光/点击
	 * 
	 * @param posId
	 *            回调热词/最近曝光和点击回调后pos_id必须与回调前一致，否则不准 热词：点击必须传102；
	 *            最近浏览：102/103都可以
	 */
	public static void logWordsStatistic(int posId, List<String> words, int wordsType, String key, Integer prefixNav,
			String location) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			StringBuilder sb = new StringBuilder();
			if (words != null) {
				// Words are trimmed and comma-joined, so [" a", "b "] gives "a,b". The separator
				// depends on whether the builder is still empty, so a first word that trims to ""
				// makes the next one start without a comma: ["", "x"] gives "x". A null list
				// leaves "words" as the empty string.
				for (int i = 0; i < words.size(); i++) {
					if (sb.length() == 0) {
						sb.append(words.get(i).trim());
					} else {
						sb.append(",");
						sb.append(words.get(i).trim());
					}
				}
			}
			map.put("words", sb.toString());
			map.put("func", "22");
			map.put("pos_id", posId + "");
			// 热词words_type固定为7 words_type:8代表预词 && words_type:7代表最近浏览
			map.put("words_type", wordsType + "");
			map.put("key", key);
			// prefix_nav is sent only for values of 1 and above; null, zero and negative values
			// leave the key out.
			if (prefixNav != null && prefixNav >= 1) {
				map.put("prefix_nav", String.valueOf(prefixNav));
			}
			if (StringUtils.isNotEmpty(location)) {
				map.put("location", location);
			}
			GaController.getInstance(ToolInjector.getContext()).sendEvent("/search-static", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a single word in a one-element list. A null word reaches trim in logWordsStatistic,
	 * where the resulting exception is caught and nothing is sent.
	 */
	public static void logWordStatistic(int posId, String word, int wordsType, String key, Integer prefixNav,
			String location) {
		List<String> words = new ArrayList<String>();
		words.add(word);
		logWordsStatistic(posId, words, wordsType, key, prefixNav, location);
	}

	/**
	 * 点击回调 /search-static 值：23 字段：pos_id 选择 value: 102关键词热词点击，回车
	 * words_type需要回调value的(具体热词/预词/最近浏览的key)
	 * 
	 * @param posId
	 * @param key
	 */
	public static void logLocationStatistic(int posId, String key, int wordsType, String location, int locationIndex,
			Integer prefixNav) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map.put("func", 23 + "");
			map.put("key", key);
			map.put("pos_id", posId + "");
			map.put("words_type", wordsType + "");
			if (StringUtils.isNotEmpty(location)) {
				map.put("location", location);
			}
			// location_index is always sent, even when it is 0 or negative, unlike location, which
			// is dropped whenever StringUtils.isNotEmpty rejects it. Here any non-null prefixNav
			// is sent, including 0 or negative values.
			map.put("location_index", String.valueOf(locationIndex));
			// A null prefixNav leaves the prefix_nav key out.
			if (prefixNav != null) {
				map.put("prefix_nav", String.valueOf(prefixNav));
			}

			GaController.getInstance(ToolInjector.getContext()).sendEvent("/search-static", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击回调 /search-static 值：1 字段：pos_id 选择 value: 101搜索框当前州预词点击
	 */
	public static void logPositionStatistic(int posId, Integer prefixNav) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// Only func "1", pos_id and an optional prefix_nav are sent; there is no key or
			// words_type, unlike the other /search-static calls.
			map.put("func", "1");
			map.put("pos_id", posId + "");
			if (prefixNav != null) {
				map.put("prefix_nav", String.valueOf(prefixNav));
			}

			GaController.getInstance(ToolInjector.getContext()).sendEvent("/search-static", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结果渲染 /search-static 值：21 字段：pos_id，包括工具左侧，
	 * 生活圈热词主题，问答圈热词主题，数字统计，关注的中间两个模块 value: 103分类页面点击，结果渲染时回调
	 * words_type含义：点击哪个词出主题
	 * 
	 * @param posId
	 * @param key
	 * @param searchKey
	 *            搜索词
	 * @param wordsType
	 * @param navId
	 * @param index
	 * @param resultId
	 * @param resultType
	 *            1工具 2生活圈 3问答圈 4关注服药 5关注宝典
	 */
	public static void logResultStatistic(int posId, String key, String searchKey, String wordsType, int navId,
			int index, String resultId, int resultType, int prefixNav) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map.put("func", 21 + "");
			map.put("pos_id", posId + "");
			map.put("key", key);
			map.put("search_key", searchKey);
			map.put("words_type", wordsType);
			// navId, index and prefixNav are sent only when they are at least 1, so passing 0
			// omits them. key, search_key, words_type and result_id are put into the map even when
			// null.
			if (navId >= 1) {
				map.put("nav_id", navId + "");// 具体位置
			}
			if (index >= 1) {
				map.put("index", index + "");
			}
			map.put("result_id", resultId);// 文章ID、问题ID、或者生活圈
			map.put("result_type", resultType + "");// 1工具 2生活圈 3问答圈 4关注服药
													// 5关注宝典
			if (prefixNav >= 1) {// 具体是哪个推荐词的分类
				map.put("prefix_nav", String.valueOf(prefixNav));
			}
			GaController.getInstance(ToolInjector.getContext()).sendEvent("/search-static", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结果点击 /search-static 值：4 字段：pos_id
	 * value:102搜索首页主题点击（独立）/103分类页面点击，结果渲染时回调 words_type需要回调
	 * 包括active层，工具右侧，结果页(生活圈，问答圈)，数字统计，关注页中间
	 * 
	 * @param posId
	 * @param key
	 * @param searchKey
	 * @param wordsType
	 *            点击哪个词出主题
	 * @param navId
	 * @param index
	 * @param resultId
	 * @param resultType
	 *            1工具 2生活圈 3问答圈 4关注服药 5关注宝典
	 * @param prefixNav
	 */
	public static void logResultClick(int posId, String key, String searchKey, String wordsType, int navId, int index,
			String resultId, int resultType, int prefixNav) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			map.put("func", "4");
			map.put("pos_id", posId + "");
			map.put("key", key);
			map.put("search_key", searchKey);
			map.put("words_type", wordsType);
			if (navId >= 1) {
				map.put("nav_id", navId + "");
			}
			// The fields match logResultStatistic, but here index is always sent and prefix_nav is
			// sent from 0 upward. A prefixNav of 0 therefore appears as "0" here, while
			// logResultStatistic omits it.
			map.put("index", index + "");
			map.put("result_id", resultId);
			map.put("result_type", resultType + "");
			if (prefixNav >= 0) {
				map.put("prefix_nav", String.valueOf(prefixNav));
			}
			GaController.getInstance(ToolInjector.getContext()).sendEvent("/search-static", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * [/bi_searchword]查询词曝光统计
	 * 
	 * @param source
	 * @param location
	 * @param words
	 */
	public static void logExposure(Source source, Location location, String... words) {
		// Varargs overload. A call with no words, such as logExposure(source, location), sends
		// nothing, because sendSearchWordLog returns early on a zero-length array.
		sendSearchWordLog(Type.EXPOSURE, source, location, words);
	}

	/**
	 * [/bi_searchword]查询词曝光统计
	 * 
	 * @param source
	 * @param location
	 * @param words
	 */
	public static void logExposure(Source source, Location location, List<String> words) {
		sendSearchWordLog(Type.EXPOSURE, source, location, words);
	}

	/**
	 * [/bi_searchword]查询词点击统计
	 * 
	 * @param source
	 * @param location
	 * @param words
	 */
	public static void logClick(Source source, Location location, List<String> words) {
		sendSearchWordLog(Type.CLICK, source, location, words);
	}

	/**
	 * [/bi_searchword]查询词点击统计
	 * 
	 * @param source
	 * @param location
	 * @param words
	 */
	public static void logClick(Source source, Location location, String... words) {
		sendSearchWordLog(Type.CLICK, source, location, words);
	}

	/**
	 * Both overloads drop the event when there are no words. They take the context from
	 * UserManager rather than from the ToolInjector context the /search-static methods use.
	 * Arrays.asList lets the array form share buildKeywordParams with the list form.
	 */
	public static void sendSearchWordLog(Type type, Source source, Location location, String... word) {
		try {
			if (word == null || word.length == 0) {
				return;
			}
			GaController.getInstance(UserManager.getInstance().getContext()).sendEvent("/bi_searchword",
					buildKeywordParams(type, source, location, Arrays.asList(word)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendSearchWordLog(Type type, Source source, Location location, List<String> word) {
		try {
			if (word == null || word.size() == 0) {
				return;
			}
			GaController.getInstance(UserManager.getInstance().getContext()).sendEvent("/bi_searchword",
					buildKeywordParams(type, source, location, word));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the words with commas without trimming, unlike logWordsStatistic: ["a","b"] with CLICK
	 * yields keyword "a,b" and type "2". A null enum leaves its key out. The raw HashMap is passed
	 * straight to sendEvent.
	 */
	private static HashMap buildKeywordParams(Type type, Source source, Location location, List<String> word) {
		StringBuilder sb = new StringBuilder();
		if (word != null) {
			for (int i = 0; i < word.size(); i++) {
				if (sb.length() == 0) {
					sb.append(word.get(i));
				} else {
					sb.append(",");
					sb.append(word.get(i));
				}
			}
		}
		HashMap map = new HashMap<String, String>();
		map.put("keyword", sb.toString());
		if (type != null) {
			map.put("type", type.value);// 必须的，表明是曝光还是点击。曝光是1，点击是2
		}
		if (source != null) {
			map.put("source", source.value);// 表明是哪个分类
		}
		if (location != null) {
			map.put("location", location.value);// 表明是哪个位置的关键词
		}
		return map;
	}

	/**
	 * Each constant's value string is exactly what is sent as the "type" parameter, so editing it
	 * changes the logged data.
	 */
	public enum Type {
		EXPOSURE("1"),// 曝光
		CLICK("2");// 点击

		public String value;

		private Type(String value) {
			this.value = value;
		}
	}

	/**
	 * Each value string is sent as "location" by buildKeywordParams.
	 */
	public enum Location {
		FORECAST_SEARCH("1"),// 天气预报搜索
		IDENTITY_RECOMMENDATION("2"),// 身份推荐位
		RELATIVE_RECOMMENDATION("3"),// 关联推荐位
		NEWS_DETAIL_TAG("4"),// 详情页闪现
		CIRCLE_INNER_HISTORY_SEARCH("5"),// 圈内历史搜索
		CIRCLE_INNER_TAG_SEARCH("6"),// 圈内闪现
		CAN_EAT("7"),// 能吃什么
		CAN_DO("8"),//能做什么
		PREGNANCY_KNOWLEDGE("9"),//孕知识
		PREGNANCY_HOME_RECOMMEND_WORG("10"),//孕监历史推荐
		PREGNANCY_HOME_SEARCH_HISTORY("11"),//孕监历史搜索
		USER_INPUT("12"),//用户输入
		PREGNANCY_HOME_SEARCH_HINT("13");// 孕监搜索框内的提示词

		public String value;

		private Location(String value) {
			this.value = value;
		}
	}

	/**
	 * Each value string is sent as "source" by buildKeywordParams.
	 */
	public enum Source {
		HOME_SEARCH("1"),// 首页搜索
		INFORMATION_STREAM_SEACH("2"),// 资讯流搜索
		CIRCLE_SEARCH("3"),// 生活圈搜索
		VIDEO_SEARCH("4"),// 视频搜索
		NEWS_DETAIL_SEARCH("5"),// 详情页搜索
		CIRCLE_INNER_SEARCH("6"),// 圈内搜索
		CAN_EAT_SEARCH("7"),//能吃什么搜索
		CAN_DO_SEARCH("8"),//能做什么搜索
		PREGNANCY_KNOWLEDGE("9"),//孕知识
		PREGNANCY_HOME_SEARCH("10"),//孕监搜索
		PREGNANCY_COMMON_PROBLEM("11"),//孕监常见问题
		TODAY_SUGGUEST_MORE("12");// 今日推荐更多

		public String value;

		private Source(String value) {
			this.value = value;
		}
	}
}
