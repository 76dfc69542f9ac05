/*
 * Stores home-feed settings and state in a named preferences store, reached through a lazily
 * created, process-wide instance. Most keys are a fixed prefix with a tab id, type or parent tag
 * appended, and many also append the current user id (some also the app version name), so each
 * user gets separate values. The read-article record is one comma-separated string of bracketed
 * ids, cached in a field that the mark and check methods reload from storage before use. Boolean
 * flags are written with putBooleanAndCommit and other values with the plain put methods.
 */
package com.quavolix.news.ui.news_home.constant;

import android.annotation.SuppressLint;
import android.content.Context;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * 新闻首页--存储
 */
public class NewsHomePreferences extends PrefStore {
	public static final String PREF_NAME = "data_saver";
	private static NewsHomePreferences instance;
	/**
	 * Cache of the last list loaded by getReadedRecommend; markRecommendReaded extends it and then
	 * writes it back.
	 */
	private String readedRecommendIds = "";
	Context context;

	/**
	 * Not synchronized; the first caller's application context builds the instance, and contexts
	 * passed later are ignored.
	 */
	public static NewsHomePreferences getInstance(Context context) {
		if (instance == null) {
			// Using the application context keeps the singleton from holding an activity.
			context = context.getApplicationContext();
			instance = new NewsHomePreferences(context);
			// The store name is set only on this path; building an object with the public
			// constructor alone does not set it.
			instance.setPrefName(PREF_NAME);
		}
		return instance;
	}
	public NewsHomePreferences(Context context) {
		super(context);
	}

	/**
	 * 心语tab第一次请求
	 */
	public void setTataTabFirstRequest(int firstRequest) {
		putInt("home_tata_tab_first_request", firstRequest);
	}

	public int getTataTabFirstRequest() {
		return getInt("home_tata_tab_first_request", 0);
	}

	/**
	 * 1 when the tabs under this parent tag drop their stored request times before they load.
	 */
	public int getCacheStatus(String parentTag) {
		// The tag is appended with no separator; for example parent tag "news" reads
		// "home_cache_statusnews", which defaults to 0.
		return getInt("home_cache_status" + parentTag, 0);
	}

	/**
	 * 1 once the community tab has been opened.
	 */
	public void setCommunityState(int state) {
		putInt("home_community_state", state);
	}


	/**
	 * 首页某个tab第一次请求
	 *
	 * @param firstRequest
	 */
	public void setHomeFirstRequest(String tab_id, int firstRequest) {
		putInt("home_first_request" + tab_id, firstRequest);
	}

	public int getHomeFirstRequest(String tab_id) {
		return getInt("home_first_request" + tab_id, 0);
	}

	/**
	 * 记算红点的标示
	 * 
	 * @param requestTime
	 * @param type
	 */
	public void setRecommendRequestTime(String requestTime, int type) {
		// Type and user id are appended with no separator; for example type 2 and user 105 give
		// "recommend_request_time2105".
		String key = "recommend_request_time" + type + getCurrentUserId();
		putString(key, requestTime);
	}

	/**
	 * 获取的首页请请求时间
	 * 
	 * @return
	 */
	public String getRecommendRequestTime(int type) {
		String key = "recommend_request_time" + type + getCurrentUserId();
		// "0" is both the default and the value resetRequestTime writes, so a reset tab and a
		// never-requested tab look the same.
		return getString(key, "0");
	}

	/**
	 * 此时间只是用作网络请求，跟本地红点无关 （服务器判断是否需要更新数据）
	 * 
	 * @param requestTime
	 * @param tabId
	 */
	public void setRecommendNewsTopicRequestTime(String requestTime, int tabId) {
		String key = "recommend_news_topic_request_time" + tabId+getCurrentUserId();
		putString(key, requestTime);
	}

	/**
	 * 重置下拉刷新请求时间
	 * 
	 */
	public void resetRequestTime(int tabId) {
		// Clears both the red-dot time and the topic request time for the same tab.
		setRecommendRequestTime(StringUtils.valueOf(0), tabId);
		setRecommendNewsTopicRequestTime(StringUtils.valueOf(0), tabId);
	}

	/**
	 * 获取的首页请请求时间 (刷新后，或第一次进入专题时为0)
	 * 
	 * @return
	 */
	public String getRecommendNewsTopicRequestTime(int type) {
		String key = "recommend_news_topic_request_time" + type + getCurrentUserId();
		return getString(key, "0");
	}


	private int getCurrentUserId() {
		// The user id is read on each call, so after the user changes, every user-keyed getter
		// reads that user's own values.
		return UserManager.getInstance().getUserId(getContext());
	}

	public void setPagerPositionType(int type) {
		putInt("home_pager_position_type", type);
	}

	/**
	 * type表示位置参数
	 * 
	 * @return
	 */
	public int getPagerPositionType() {
		return getInt("home_pager_position_type", 0);
	}

	public void setShowStyle(int style) {
		putInt("home_show_style", style);
	}

	public int getShowStyle() {
		// An unset style reads as 3.
		return getInt("home_show_style", 3);
	}

	public String getReadedRecommend() {
		// The key includes the user id and the version name, so after the app version changes the
		// list reads as empty.
		readedRecommendIds = getString(
				"home_readed_recommend_" + getCurrentUserId() + AppVersionUtil.getVersionName(getContext()),
				"");
		return readedRecommendIds;
	}

	public void saveReadedRecommend() {
		// Writes back whatever the field holds, so it relies on getReadedRecommend having loaded
		// the current user's list first.
		if (readedRecommendIds != null) {
			putString("home_readed_recommend_" + getCurrentUserId()
					+ AppVersionUtil.getVersionName(getContext()), readedRecommendIds);
		}
	}

	/**
	 * 标示推荐文章已读
	 * 
	 * @param newsId
	 */
	@SuppressLint("DefaultLocale")
	public void markRecommendReaded(int newsId) {

		// Reloading first makes the append extend the stored list rather than a stale copy in the
		// field.
		getReadedRecommend();

		// Brackets delimit each id, so "[12]" is not found inside "[112]".
		String sId = String.format("[%d]", newsId);

		// An id already present is not added again; for example with "[7],[12]", marking 12
		// returns here.
		if (readedRecommendIds.indexOf(sId) >= 0) {
			return;
		}

		// The first entry gets no leading comma; for example marking 3 on "[7],[12]" stores
		// "[7],[12],[3]", and on an empty list stores "[3]".
		if (readedRecommendIds.trim().length() == 0) {
			readedRecommendIds = sId;
		} else {
			readedRecommendIds = readedRecommendIds + "," + sId;
		}
		saveReadedRecommend();
	}

	/**
	 * 是否推荐文章已经阅读
	 * 
	 * @param newsId
	 */
	@SuppressLint("DefaultLocale")
	public boolean isRecommendReaded(int newsId) {

		getReadedRecommend();

		// An empty list returns false without searching.
		if (StringUtils.isEmpty(readedRecommendIds)) {
			return false;
		}

		return containsId(readedRecommendIds, newsId);
	}

	public boolean containsId(String ids, int id) {
		String sId = String.format("[%d]", id);
		// Matching works on any string in the bracketed format; for example id 1 is not found in
		// "[11]" but is found in "[11],[1]".
		return ids.indexOf(sId) >= 0;
	}

	/**
	 * 保存上次请求时间
	 */
	public void setLastRequestTime(long lastRequestTime) {
		// Keyed by version name and user id; getLastRequestTime returns 0 when nothing is stored.
		putLong("NEWS_HOME_LAST_REQUEST_TIME" + AppVersionUtil.getVersionName(getContext())
				+ getCurrentUserId(), lastRequestTime);
	}

	/**
	 * 获取上次请求时间
	 * @return
	 */
	public long getLastRequestTime() {
		return getLong("NEWS_HOME_LAST_REQUEST_TIME" + AppVersionUtil.getVersionName(getContext())
				+ getCurrentUserId(), 0L);
	}

	/**
	 * 保存上次切换分类时间
	 *
	 * @param lastRequestTime
	 */
	public void setLastCategoryTime(long lastRequestTime) {
		// Unlike the last request time, this key uses the user id only, so it survives a version
		// change.
		putLong("NEWS_HOME_LAST_CATEGORY_TIME" + getCurrentUserId(),
				lastRequestTime);
	}

	/**
	 * 获取上次切换分类时间
	 *
	 * @return
	 */
	public long getLastCategoryTime() {
		return getLong("NEWS_HOME_LAST_CATEGORY_TIME" + getCurrentUserId(), 0L);
	}

	public long getLastCategoryClickTime() {
		return getLong("NEWS_HOME_LAST_CATEGORY_CLICK_TIME" + getCurrentUserId(), 0L);
	}

	public void setLastCategoryClickTime(long lastRequestTime) {
		putLong("NEWS_HOME_LAST_CATEGORY_CLICK_TIME" + getCurrentUserId(),
				lastRequestTime);
	}

	/**
	 * 设置刷新间隔时间
	 * @param interval
	 */
	public void setRefreshInterval(long interval) {
		putLong("home_news_refresh_interval", interval);
	}

	/**
	 * 获取刷新间隔时间
	 *@return
	 */
	public long getRefreshInterval() {
		return getLong("home_news_refresh_interval", 0L);
	}

	/**
	 * 设置是否显示时间（日期格式）
	 * @param enable
	 */
	public void setTimeView(int enable) {
		putInt("home_time_view", enable);
	}

	/**
	 * 获取是否显示时间（日期格式）
	 * @return
	 */
	public int getTimeView() {
		return getInt("home_time_view", 0);
	}

	/**
	 * 设置分类时间后支持“下拉刷新”刷新数据
	 * @param enable
	 */
	public void setBottomContent(int enable) {
		putInt("home_bottom_content",enable);
	}
/**
 * 获取分类时间后支持“下拉刷新”刷新数据
 * @return
 */
	public int getBottomContent() {
		// This flag defaults to 1, while the other display flags default to 0.
		return getInt("home_bottom_content",1);

	}

	/**
	 * 设置是否显示分割条
	 * @param enable
	 */
	public void setSplitBar(int enable) {
		putInt("home_split_bar",enable);
	}

	/**
	 * 获取是否显示分割条
	 * @return
	 */
	public int getSplitBar() {
		return getInt("home_split_bar",0);
	}

	/**
	 * 设置是否显示一键反馈
	 * @param enable
	 */
	public void setFeedbackButton(int enable) {
		putInt("home_feedback_button",enable);
	}

	/**
	 * 获取是否显示一键反馈
	 * @return
	 */
	public int getFeedbackButton() {
		return getInt("home_feedback_button",0);
	}

	public void setNextVideoShowed(boolean enable) {
		putBooleanAndCommit("is_showed_next_video", enable);
	}

	public boolean isNextVideoShowed() {
		// Written through putBooleanAndCommit but read through getBoolean. Both must refer to the same key
		// and store.
		return getBoolean("is_showed_next_video", false);
	}

	public void setAutoPlayNextVideoShowed(boolean enable) {
		putBooleanAndCommit("is_showed_auto_play_next_video", enable);
	}

	public boolean isAutoPlayNextVideoShowed() {
		return getBoolean("is_showed_auto_play_next_video", false);
	}

	/**
	 * 首次使用非wif提示
	 * @param isShow
	 */
	public void setFirstUseNet(boolean isShow) {
		putBooleanAndCommit("is_first_use_net", isShow);
	}

	/**
	 * 是否首次使用非wif网络提示，true表示已提示过
	 * @return
	 */
	public boolean isFirstUseNet() {
		return getBoolean("is_first_use_net", false);
	}

	/**
	 * 社区首次使用非wif提示
	 * @param isShow
	 */
	public void setCommunityFirstUseNet(boolean isShow) {
		putBooleanAndCommit("community_first_use_net", isShow);
	}

	/**
	 * 社区是否首次使用非wif网络提示，true表示已提示过
	 * @return
	 */
	public boolean isCommunityFirstUseNet() {
		return getBoolean("community_first_use_net", false);
	}
	/**
	 * 记录小视频点击的位置
	 * @param position
	 */
	public void setSmallVideoClickPosition(int position){
		putInt("small_video_click_position",position);
	}
	/**
	 * 获取小视频点击的位置
	 * @return
	 */
	public int getSmallVideoClickPosition(){
		return getInt("small_video_click_position",0);
	}
	/**
	 * web是否打开硬件加速
	 * @return
	 */
	public boolean isWebOpenHardware() {
		return getBoolean("NEWS_WEB_OPEN_HARDWARE", false);
	}
	public void setWebOpenHardware(boolean have) {
		putBooleanAndCommit("NEWS_WEB_OPEN_HARDWARE", have);
	}

	/**
	 * The news home's config switch, stored when the config arrives.
	 */
	public void setNewsHomeConfigFlag(boolean isFirst) {
		putBooleanAndCommit("news_home_config_flag", isFirst);
	}

	/**
	 * The circle home's list type from its config.
	 */
	public void setType(int type) {
		// Stored under a "circle_home_" key in this news-home store.
		putInt("circle_home_type", type);
	}

	/**
	 * The config's "news_viewpager_none" switch.
	 */
	public void setNewsViewpagerNone(int none) {
		putInt("news_viewpager_none", none);
	}

}
