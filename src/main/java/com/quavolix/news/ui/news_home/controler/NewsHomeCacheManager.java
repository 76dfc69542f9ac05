/*
 * Stores home-page configuration in ConfigStore under fixed string keys and reads it back with
 * per-key defaults. The save*Config methods take a server JSON object, usually holding a "data"
 * object or array, and split it into separate entries. Each getter reads its entry on its own, so
 * a value saved by one method stays readable until it is overwritten. The instance holds no state
 * apart from three key constants, and the holder class creates it once on first getInstance.
 * ConfigStore argument order differs between calls: saveBoolean takes (context, key, value),
 * saveInt takes (key, value, context) and saveLong takes (key, context, value).
 */
package com.quavolix.news.ui.news_home.controler;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.model.NewsHomeTabWebViewModel;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsHomeCacheManager {

	/**
	 * Holder idiom: the instance is created when getInstance first loads this class.
	 */
	private static class CacheManagerHolder {
		private final static NewsHomeCacheManager instance = new NewsHomeCacheManager();
	}

	public static NewsHomeCacheManager getInstance() {
		return CacheManagerHolder.instance;
	}


	public void setFeedsCacheStatus(Context context, boolean status) {
		ConfigStore.saveBoolean(context, keyFeedsCacheStatus, status);
	}

	/**
	 * Reads through the application context and defaults to false when never saved.
	 */
	public boolean isFeedsCacheStatus() {
		return ConfigStore.getBoolean(AppContext.getContext(), keyFeedsCacheStatus, false);
	}


	public void setRecommFeedsCacheCount(int count) {
		// Recommended and video feed counts use separate keys and both default to 0.
		ConfigStore.saveInt("feeds_cache_recomm_feeds", count, AppContext.getContext());
	}

	public int getRecommFeedsCacheCount() {
		return ConfigStore.getInt("feeds_cache_recomm_feeds", AppContext.getContext(), 0);
	}

	public void setVideoFeedsCacheCount(int count) {
		ConfigStore.saveInt("feeds_cache_video_feeds", count, AppContext.getContext());
	}

	public int getVideoFeedsCacheCount() {
		return ConfigStore.getInt("feeds_cache_video_feeds", AppContext.getContext(), 0);
	}


	public void setNewsHomeConfigFlag(Context context, boolean isFirst) {
		NewsHomePreferences.getInstance(context).setNewsHomeConfigFlag(isFirst);//首页配置的控制开关
	}

	/**
	 * status is saved even when "data" is missing, and optBoolean gives false for an absent key.
	 * value is saved only when "data" exists, so the old value is kept otherwise.
	 */
	public void saveVideoFeedsConfig(Context context, JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		setVideoFeedsStatus(context, json.optBoolean("status"));
		if (data != null) {
			setVideoFeedsValue(context, data.optInt("value"));
		}
	}

	private void setVideoFeedsStatus(Context context, boolean boo) {
		ConfigStore.saveBoolean(context, keyVideoFeedsStatus, boo);
	}

	public boolean isVideoFeedsStatus(Context context) {
		return ConfigStore.getBoolean(context, keyVideoFeedsStatus, false);
	}

	public void setVideoFeedsValue(Context context, int value) {
		ConfigStore.saveInt(keyVideoFeedsValue, value, context);

	}

	public int getVideoFeedsValue(Context context) {
		return ConfigStore.getInt(keyVideoFeedsValue, context, 0);
	}

	public void saveEmptyConfig(Context context, JSONObject json, boolean isFirst) {
	}

	/**
	 * The status entry comes from isFirst, not from the JSON. The "data" array is stored as raw
	 * JSON text, and when it is absent the earlier text stays.
	 */
	public void saveNewsHomeTabWebView(Context context, JSONObject json, boolean isFirst) {
		try {
			setNewsHomeTabWebViewStatus(context, isFirst);
			JSONArray data = json.optJSONArray("data");
			if (data != null)
				setNewsHomeTabWebViewInfo(context, data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setNewsHomeTabWebViewStatus(Context context, boolean boo) {
		ConfigStore.saveBoolean(context, "news_home_tab_webview_status", boo);
	}

	public boolean isNewsHomeTabWebViewStatus(Context context) {
		return ConfigStore.getBoolean(context, "news_home_tab_webview_status", false);
	}

	private void setNewsHomeTabWebViewInfo(Context context, String strVal) {
		ConfigStore.saveString("news_home_tab_webview_info", strVal, context);
	}

	public String getNewsHomeTabWebViewInfo(Context context) {
		return ConfigStore.getString("news_home_tab_webview_info", context);
	}

	/**
	 * Parses the stored JSON array with fastjson and indexes the models by pos. Null entries are
	 * skipped, and for duplicate pos values the later entry wins. Empty storage or an empty list
	 * gives an empty map, never null.
	 */
	public HashMap<Integer, NewsHomeTabWebViewModel> getNewsHomeTabWebViewMap() {
		HashMap<Integer, NewsHomeTabWebViewModel> map = new HashMap<>();
		String json = getNewsHomeTabWebViewInfo(AppContext.getContext());
		if (StringUtil.isEmpty(json)) {
			return map;
		}
		List<NewsHomeTabWebViewModel> list = JSON.parseArray(json, NewsHomeTabWebViewModel.class);
		if (list == null || list.size() <= 0) {
			return map;
		}
		for (NewsHomeTabWebViewModel webViewModel : list) {
			if (webViewModel != null) {
				map.put(webViewModel.getPos(), webViewModel);
			}
		}
		return map;
	}

	/**
	 * A field that throws stops the rest, but entries written before it remain saved because each
	 * setter writes on its own.
	 */
	public void saveCircleHomeConfig(Context context, JSONObject json, boolean isFirst) {
		try {
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				NewsHomePreferences preferences = NewsHomePreferences.getInstance(context);
				StringUtil.getInt(data, "circle_home_ydata");
				preferences.setType(StringUtil.getInt(data, "type"));
				// Keys read with optInt fall back to 0 when absent.
				preferences.setTimeView(data.optInt("time_view"));
				preferences.setBottomContent(StringUtil.getInt(data, "bottom_content"));
				preferences.setSplitBar(StringUtil.getInt(data, "split_bar"));
				preferences.setFeedbackButton(StringUtil.getInt(data, "feedback_button"));
				setCommunityBottomContentType(context, StringUtil.getInt(data, "yq_bottom_content"));
				setHomeImageType(context, data.optInt("img_type"));
				setHomeIconViewType(context, data.optInt("icon_view"));
				preferences.setRefreshInterval(data.optInt("refresh_interval"));
				preferences.setNewsViewpagerNone(StringUtil.getInt(data, "news_viewpager_none"));
				// Each flag of this object goes to its own position: jq to 0, hy to 1, by to 2 and
				// lm to 3. E.g. hy is stored under "home_title_bar_ab_test1".
				JSONObject abTest = StringUtil.getJSONObject(data, "new_type_710");
				if (abTest != null) {
					setHomeTitleBarAbTest(context, 0, StringUtil.getInt(abTest, "jq"));
					setHomeTitleBarAbTest(context, 2, StringUtil.getInt(abTest, "by"));
					setHomeTitleBarAbTest(context, 1, StringUtil.getInt(abTest, "hy"));
					setHomeTitleBarAbTest(context, 3, StringUtil.getInt(abTest, "lm"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setHomeTitleBarAbTest(Context context, int pos, int value) {
		ConfigStore.saveInt("home_title_bar_ab_test" + pos, value, context);
	}

	/**
	 * Defaults to 0 for a position never written.
	 */
	public int getHomeTitleBarAbTest(Context context, int pos) {
		return ConfigStore.getInt("home_title_bar_ab_test" + pos, context, 0);
	}

	/**
	 * The point flag is set from isFirst before the JSON is read, so it is stored even when "data"
	 * is missing.
	 */
	public void saveTataquanPointConfig(Context context, JSONObject json, boolean isFirst) {
		try {
			setTataquanPoint(context, isFirst);
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				setTataquanPointInterval(context, StringUtil.getInt(data, "interval"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTataquanPointInterval(Context context, int interval) {
		ConfigStore.saveInt("index_tataquan_point_interval", interval, context);
	}

	/**
	 * Interval in seconds, since shouldShowTataquanPoint multiplies it by 1000; 0 when never
	 * saved.
	 */
	public int getTataquanPointInterval(Context context) {
		return ConfigStore.getInt("index_tataquan_point_interval", context, 0);
	}

	public void setTataquanCardInfo(Context context, String info) {
		ConfigStore.saveString("index_tataquan_card_info", info, context);
	}

	public String getTataquanCardInfo(Context context) {
		return ConfigStore.getString("index_tataquan_card_info", context);
	}

	private void setCommunityBottomContentType(Context context, int type) {
		ConfigStore.saveInt("community_feeds_bottom_content_type", type, context);
	}

	/**
	 * This getter and the image and icon type getters default to 1, unlike the other ints here,
	 * which default to 0.
	 */
	public int getCommunityBottomContentType(Context context) {
		return ConfigStore.getInt("community_feeds_bottom_content_type", context, 1);
	}

	private void setHomeImageType(Context context, int type) {
		ConfigStore.saveInt("home_feeds_image_type", type, context);
	}

	public int getHomeImageType(Context context) {
		return ConfigStore.getInt("home_feeds_image_type", context, 1);
	}

	private void setHomeIconViewType(Context context, int type) {
		ConfigStore.saveInt("home_feeds_icon_view_type", type, context);
	}

	public int getHomeIconViewType(Context context) {
		return ConfigStore.getInt("home_feeds_icon_view_type", context, 1);
	}

	public void setTataquanPublish(Context context, boolean publish) {
		ConfigStore.saveBoolean(context, "index_tataquan_publish", publish);
	}

	public boolean isTataquanPublish(Context context) {
		return ConfigStore.getBoolean(context, "index_tataquan_publish", false);
	}

	public boolean isTataquanPoint(Context context) {
		return ConfigStore.getBoolean(context, "index_tataquan_point", false);
	}

	public void setTataquanPoint(Context context, boolean point) {
		ConfigStore.saveBoolean(context, "index_tataquan_point", point);
	}

	/**
	 * 塔塔圈小红点是否显示
	 */
	public boolean shouldShowTataquanPoint() {
		if (!isTataquanPoint(AppContext.getContext()))
			return false;
		long lastSaveTime = getTataquanPointSaveTime();
		// Converts seconds to milliseconds, widened to long before multiplying so large intervals
		// do not overflow int.
		long interval = (long) getTataquanPointInterval(AppContext.getContext()) * 1000;
		long current = System.currentTimeMillis();
		long result = current - lastSaveTime;
		// True only when time has moved forward by more than the interval. E.g. saved 10000 ms ago
		// with interval 5 gives 10000 > 5000, so true. A clock set earlier than the save time
		// gives a negative result and false. A save time of 0, the never-saved default, makes the
		// elapsed value the whole current time.
		if (0 < result && result > interval) {
			return true;
		}
		return false;
	}

	public void setTataquanPointSaveTime(long saveTime) {
		ConfigStore.saveLong("index_tataquan_point_save_time", AppContext.getContext(), saveTime);
	}

	public long getTataquanPointSaveTime() {
		return ConfigStore.getLong("index_tataquan_point_save_time", AppContext.getContext(), 0L);
	}

	/**
	 * Visibility is taken from isFirst; the JSON is not read.
	 */
	public void saveTopSearchBoxConfig(Context context, JSONObject json, boolean isFirst) {
		try {
			setTopSearchBoxVisible(context, isFirst);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTopSearchBoxVisible(Context context, boolean visible) {
		// Writes through the application context, the same one isTopSearchBoxVisible reads with,
		// whatever context the caller passes.
		ConfigStore.saveBoolean(AppContext.getContext(), "new_home_index_top_search_box", visible);
	}

	public boolean isTopSearchBoxVisible() {
		// Defaults to true, so the box shows until false is saved.
		return ConfigStore.getBoolean(AppContext.getContext(), "new_home_index_top_search_box", true);
	}

	/**
	 * Key constants are instance fields assigned at construction, before any method of the
	 * singleton can use them.
	 */
	private final String keyFeedsCacheStatus = "KEY_FEEDS_CACHE_STATUS";
	private final String keyVideoFeedsStatus = "KEY_VIDEO_FEEDS_STATUS";
	private final String keyVideoFeedsValue = "KEY_VIDEO_FEEDS_VALUE";
}
