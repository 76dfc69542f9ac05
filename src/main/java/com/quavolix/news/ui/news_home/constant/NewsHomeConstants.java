/*
 * Holds shared keys and a list size for the home feed, plus two static helpers: one decides
 * whether a feed item may be listed from its recomm_type, and one maps a stage number to its title
 * text.
 */
package com.quavolix.news.ui.news_home.constant;

import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * Constants and helpers for the home feed.
 */
public class NewsHomeConstants {

	public static final int FEEDS_COUNT = 16; // 16项
	/**
	 * 怀孕助手首页列表数据 （记录上次列表，切换tap）
	 */
	public static final String HUAIYUN_FEEDS_KEY_TAG = "NEWS_HOME_HUAIYUN_FEEDS_KEY_TAG";
	public static final String BAOBAOJI_KEY_TAG = "NEWS_BAOBAOJI"; // 保存宝宝机数据


	/**
	 * 筛选出有效的悦读数据，列表显示
	 *
	 */
	public static boolean isValidFeedItem(TalkModel item) {
		// The item is read without a null check, so callers must pass a non-null item.
		boolean isValid = true;
		int showType = item.recomm_type;
		// Types 1 to 33 are listed except 3, 4, 10 and 14; for example recomm_type 10 returns
		// false and 12 returns true.
		if(showType>=1&&showType<=33){
			if (showType == 3
					|| showType == 4
					|| showType == 10
					|| showType == 14) {
				isValid = false;
			}

		}else if(item.isFollowChannelModel()){
			// 关注频道数据保持有效
		}else{
			// Outside 1 to 33, only follow-channel items pass; for example type 0 or 40 is kept
			// only when isFollowChannelModel() is true.
			isValid = false;
		}
		return isValid;

	}

	public static String getStageTitle(int mStage) {
		// Stages outside 1 to 6 match no case, so the empty string is returned.
		String title = "";
		switch (mStage) {
			case 1:
				title = "大姨妈来了";
				break;
			case 2:
				title = "大姨妈走咯";
				break;
			case 3:
				title = "大姨妈N个月没记了";
				break;
			case 4:
				title = "经期得分";
				break;
			case 5:
				title = "明日怀孕几率";
				break;
			case 6:
				title = "能不能做";
				break;
		}
		return title;
	}
}
