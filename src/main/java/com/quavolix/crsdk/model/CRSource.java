package com.quavolix.crsdk.model;

import android.text.TextUtils;

/**
 * Where an ad comes from, read from its "source": the ad server's own ads ("myad", or no source)
 * or a third-party ad SDK (any other name). The per-slot checks below tell whether an ad fits a
 * page's slot. No third-party ad SDK is in this app, so the ad server sends only its own ads.
 */
public class CRSource {
    public static final String MY_AD = "myad";

    public static boolean isSDKSource(String source) {
        return !TextUtils.isEmpty(source) && !MY_AD.equals(source);
    }

    public static boolean isAPISource(CRModel model) {
        return model != null && !isSDKSource(model.source);
    }

    /** Own ads report a click or a video step once; an SDK reports its own. */
    public static boolean isCheckClickOnceSource(CRModel model) {
        return isAPISource(model);
    }

    /** An own video ad whose video plays in the feed among the news videos. */
    public static boolean isNeedVideoMix(CRModel model) {
        return isAPISource(model) && model.isVideoType();
    }

    public static boolean isMyeVideo(CRModel model) {
        return model != null && model.isMyAd() && model.isVideoType();
    }

    public static boolean isOpenScreenSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.WELCOME);
    }

    public static boolean isHomeItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.HOME_ITEM_NEW, CR_ID.HOME, CR_ID.TAB_VIDEO_ITEM, CR_ID.HOME_VIDEO_TAB_LOGO,
                CR_ID.HOME_ITEM_FOLLOW, CR_ID.HOME_P_NEWS_TAB, CR_ID.HOME_P_NEWS_FOLLOW);
    }

    public static boolean isCommunityHomeItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.COMUNITY_HOME_FEED);
    }

    public static boolean isCommunityHomeBannerItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.BANNER);
    }

    public static boolean isPregnancyHomeItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.PREGNANCY_HOME, CR_ID.PREGNANCY_HOME_CAROUSEL);
    }

    public static boolean isPregnancyHomeTopicItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.PREGNANCY_HOME_TOPIC_ITEM);
    }

    public static boolean isPregnancyTodayItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION);
    }

    public static boolean isTopicItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.BLOCK_ITEM);
    }

    public static boolean isTopicBannerItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.BLOCK_BANNER);
    }

    public static boolean isTopicDetailItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.TOPIC_DETAIL_ITEM);
    }

    public static boolean isTopicDetailHeaderSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.TOPIC_DETAIL_HEADER);
    }

    public static boolean isNewsDetailItemSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.NEWS_DETAIL_RECOMMEND_ITEM);
    }

    public static boolean isNewsDetailHeaderSDKSource(CRModel model) {
        return isSDKSourceAt(model, CR_ID.NEWS_DETAIL_HEADER_ITEM);
    }

    /**
     * Whether the ad is one that the page's slots at positions show: the slots' filters keep it and
     * their cells draw it. Any source at those positions fits (no third-party SDK is in this app).
     */
    private static boolean isSDKSourceAt(CRModel model, CR_ID... positions) {
        for (CR_ID position : positions) {
            if (model != null && model.position == position.value()) {
                return true;
            }
        }
        return false;
    }
}
