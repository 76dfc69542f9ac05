/*
 * Reports ad events (shows, clicks, video progress, closes and app starts) to the server, and
 * after a report succeeds it fires the ad's own ping URLs and updates the ad cache. A single-model
 * report goes through postStatics(CRModel, ACTION, Map). That method may drop a SHOW event, then
 * posts a copy built by getStaticsModel. On success it removes the ad from CenterCacheManager
 * unless its position is DING_KUN_DAN, and otherStatics sends the ping list that matches the
 * action. getAdNews fills CenterCacheManager with fetched ads, and the SHOW filter looks up the
 * same manager by ad id.
 */
package com.quavolix.crsdk.manager;

import android.text.TextUtils;

import com.quavolix.crsdk.http.ApiManager;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.RecordCRType;
import com.quavolix.crsdk.protocol.StatisticsFactoryFuncion;
import com.quavolix.crsdk.util.CRLogUtils;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 操作统计
 */
public class CommonManager {
    private static final String TAG = "CommonManager";

    /**
     * A null or empty list does nothing. A one-element list goes through the single-model path, so
     * it gets the SHOW filter there. Two or more models are posted in one request with no filter,
     * and on success each model gets the same cache removal and ping handling as the single path.
     */
    public static void postStatics(final List<CRModel> list, final ACTION action) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (list.size() == 1) {
            postStatics(list.get(0), action, null);
        } else {
            ApiManager.postStatics(list, action, new NetCallBack<String>() {
                @Override
                public void onSuccess(Response<String> response) {
                    for (CRModel model : list) {
                        // Models whose position equals the DING_KUN_DAN position id keep their
                        // cache entry; every other model is removed from the cache by id.
                        if (model.position != RecordCRType.DING_KUN_DAN.getPostionID()) {
                            CenterCacheManager.Instance().removeAdFromCache(model.id);
                        }
                        CommonManager.otherStatics(model, action);
                    }
                }

                // A failed batch changes no cache entry and sends no pings.
                @Override
                public void onFailure(int i, String s) {
                }
            });
        }
    }

    /**
     * Builds a new CRModel from m and changes only that object's id, so m's own id stays
     * unchanged. For an SDK source on any action other than the two app-start actions, the id
     * becomes source, dash, planid and a fixed suffix; for example, source "x" with planid 7 gives
     * "x-7-abcd-efgh-hijk". A null m returns null.
     */
    private static CRModel getStaticsModel(CRModel m, ACTION action) {
        if (m == null) return null;
        CRModel copy = new CRModel(m);
        if (CRSource.isSDKSource(copy.source) && action.value() != ACTION.APP_START_FIRST.value() && action.value() != ACTION.APP_START_SECOND.value()) {
            copy.setId(copy.source + "-" + copy.planid + "-abcd-efgh-hijk");
        }
        return copy;
    }

    /**
     * Posts the statistics model with the real zone id. On success it looks up the zone on the
     * caller's model and fires that zone's click_ping URLs, but only for CLICK; an unknown zone id
     * ends without pings.
     */
    public static void postHotZoneStatics(final int zoneID, final CRModel m, final ACTION action) {
        ApiManager.postStatics(zoneID, getStaticsModel(m, action), null, action, new NetCallBack<String>() {
            @Override
            public void onSuccess(Response<String> rst) {
                CRModel.HotZone hotZone = m.getHotZoneByID(zoneID);
                if (hotZone == null) {
                    return;
                }
                if (action == ACTION.CLICK) {
                    CommonManager.handlePingCRUrl(m, hotZone.click_ping);
                }
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
            }
        });
    }

    /**
     * Same as the three-argument form with no extra parameters map.
     */
    public static void postStatics(CRModel m, ACTION action) {
        postStatics(m, action, null);
    }

    /**
     * Non-app-start actions return on a null model. A null source is turned into an empty string
     * on the caller's model, so the filter and getStaticsModel read a value and otherStatics later
     * skips pings for it.
     */
    public static void postStatics(final CRModel crModel, final ACTION action, Map<String, Object> map) {
        try {
            if (action != ACTION.APP_START_FIRST && action != ACTION.APP_START_SECOND) {
                if (crModel == null) {
                    return;
                }
                if (crModel.source == null) {
                    crModel.source = "";
                }
                // show events of ads that are not cached or filtered are not reported
                if ((crModel.position != CR_ID.DING_KUN_DAN.value() || action.value() != ACTION.SHOW.value())
                        && (!CenterCacheManager.Instance().isInADListCache(crModel.id)
                        && !crModel.isSkipFilter
                        && crModel.position != CR_ID.HOME.value() && crModel.position != CR_ID.HOME_ITEM_NEW.value()
                        && crModel.position != CR_ID.FEEDS_SEE_TO_SEE.value() && crModel.position != CR_ID.HOME_ITEM_FOLLOW_NEW.value()
                        && crModel.position != CR_ID.FEEDS_SEE_TO_SEE_NEW.value() && crModel.position != CR_ID.FEEDS_FOLLOW_NEW.value()
                        && crModel.position != CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT.value() && crModel.position != CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN.value()
                        && crModel.position != CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW.value() && crModel.position != CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN_FOLLOW.value()
                        && crModel.position != CR_ID.HOME_ITEM_FOLLOW.value() && crModel.position != CR_ID.HOME_VIDEO_TAB_COUNT_DOWN.value()
                        && crModel.position != CR_ID.NEWS_DETAIL_VIDEO_COUNT_DOWN.value() && crModel.position != CR_ID.HOME_VIDEO_TAB_COUNT_DOWN.value()
                        && crModel.position != CR_ID.HOME_VIDEO_TAB_LOGO.value() && crModel.position != CR_ID.NEWS_DETAIL_FLOOR.value()
                        && crModel.position != CR_ID.NEWS_DETAIL_RECOMMEND_ITEM.value() && crModel.position != CR_ID.HOME_P_NEWS_TAB.value()
                        && crModel.position != CR_ID.HOME_P_NEWS_FOLLOW.value() && crModel.position != CR_ID.SHORT_VIDEO_PAGE_DETAIL_ITEM.value()
                        && crModel.position != CR_ID.COMUNITY_HOME_FEED_FOLLOW.value() && crModel.position != CR_ID.BLOCK_ITEM.value()
                        && crModel.position != CR_ID.CIRCLE_SEARCH_ITEM.value() && crModel.position != CR_ID.NEWS_DETAIL_HEADER_ITEM.value()
                        && crModel.position != CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE.value() && crModel.position != CR_ID.YBB_PREGNANCY_FEEDS_FOLLOW.value() && crModel.position != CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE_2.value() && crModel.position != CR_ID.YBB_PREGNANCY_FEEDS_FOLLOW_2.value()
                        && crModel.position != CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE.value() && crModel.position != CR_ID.YBB_MOTHER_FEEDS_FOLLOW.value() && crModel.position != CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE_2.value() && crModel.position != CR_ID.YBB_MOTHER_FEEDS_FOLLOW_2.value()
                        && crModel.position != CR_ID.COMUNITY_HOME_FEED_NEW.value()
                        || crModel.isnotad)
                        && action.value() == ACTION.SHOW.value()) {
                    // Reached only for SHOW. The event is dropped when the position is not
                    // CR_ID.DING_KUN_DAN and either isnotad is set, or the id is not in the ad
                    // list cache, isSkipFilter is false and the position is none of the listed
                    // feed or detail positions. For example, an uncached SHOW at HOME is still
                    // reported, while the same event at an unlisted position is dropped.
                    return;
                }
            } else {
                // App-start actions skip the filter and also send the separate app-start report;
                // execution then continues to the general post below with whatever model was
                // passed.
                postAppStartStatics(action);
            }
            // Zone id -1 is passed here, whereas postHotZoneStatics passes a real zone id. On
            // success the same cache removal and otherStatics handling as in the batch path
            // follows.
            ApiManager.postStatics(-1, getStaticsModel(crModel, action), map, action, new NetCallBack<String>() {
                @Override
                public void onSuccess(Response<String> rst) {
                    if (crModel.position != RecordCRType.DING_KUN_DAN.getPostionID()) {
                        CenterCacheManager.Instance().removeAdFromCache(crModel.id);
                    }
                    CommonManager.otherStatics(crModel, action);
                }

                @Override
                public void onFailure(int statusCode, String statusMessage) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Always sends the postADGXBStatics report. Pings are sent only for a non-empty source that
     * isAPISource accepts, and the action chooses which ping list is used; any action not listed
     * below sends no pings.
     */
    private static void otherStatics(CRModel m, ACTION action) {
        ApiManager.postADGXBStatics(m, action, null);
        if (!StringUtils.isEmpty(m.source) && CRSource.isAPISource(m)) {
            if (action == ACTION.SHOW) {
                handlePingCRUrl(m, m.show_ping);
            } else if (action == ACTION.CLICK) {
                // The ping fires unless both the flag is set and the source passes
                // isCheckClickOnceSource. For example, when isClicked is true on such a source no
                // click ping is sent, while on any other source every click pings again.
                if (!m.isClicked || !CRSource.isCheckClickOnceSource(m)) {
                    handlePingCRUrl(m, m.click_ping);
                }
            } else if (action == ACTION.VIDEO_PLAY) {
                if (!m.reportStartOver || !CRSource.isCheckClickOnceSource(m)) {
                    handlePingCRUrl(m, m.start_ping);
                }
            } else if (action == ACTION.VIDEO_COMPLETE) {
                if (!m.reportCompleteOver || !CRSource.isCheckClickOnceSource(m)) {
                    handlePingCRUrl(m, m.complete_ping);
                }
            } else if (action == ACTION.VIDEO_ONEQUARTER) {
                // The quartile, pause and continue pings all read reportCompleteOver, so once that
                // flag is set on a checked source, none of them fire.
                if (!m.reportCompleteOver || !CRSource.isCheckClickOnceSource(m)) {
                    handlePingCRUrl(m, m.firstQuartile_ping);
                }
            } else if (action == ACTION.VIDEO_HALF) {
                if (!m.reportCompleteOver || !CRSource.isCheckClickOnceSource(m)) {
                    handlePingCRUrl(m, m.midPoint_ping);
                }
            } else if (action == ACTION.VIDEO_THREEQUARTER) {
                if (!m.reportCompleteOver || !CRSource.isCheckClickOnceSource(m)) {
                    handlePingCRUrl(m, m.thirdQuartile_ping);
                }
            } else if (action == ACTION.VIDEO_PAUSE) {
                if (!m.reportCompleteOver || !CRSource.isCheckClickOnceSource(m)) {
                    handlePingCRUrl(m, m.pause_ping);
                }
            } else if (action == ACTION.VIDEO_CONTINUE && (!m.reportCompleteOver || !CRSource.isCheckClickOnceSource(m))) {
                handlePingCRUrl(m, m.resume_ping);
            }
        }
    }

    /**
     * A null or empty list does nothing. Each non-empty URL gets its own request, and blank
     * entries are skipped without any report. Both a response whose isSuccess is false and a
     * network failure send that URL to postADPingFailed, but only when the model is non-null.
     */
    private static void handlePingCRUrl(final CRModel crModel, List<String> pingUrls) {
        if (pingUrls != null && pingUrls.size() > 0) {
            for (final String url : pingUrls) {
                if (!TextUtils.isEmpty(url)) {
                    ApiManager.startWithoutParse(url, 0, new NetCallBack<String>() {
                        @Override
                        public void onSuccess(Response<String> rst) {
                            if (!rst.isSuccess() && crModel != null) {
                                ApiManager.postADPingFailed(crModel, url, null);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String statusMessage) {
                            if (crModel != null) {
                                ApiManager.postADPingFailed(crModel, url, null);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A null model returns at once; otherwise the model is wrapped in a one-element list for the
     * list form.
     */
    @Deprecated
    public static void closeAD(CRModel crModel) {
        if (crModel == null) {
            return;
        }
        List<CRModel> list = new ArrayList<>();
        if (crModel != null) {
            list.add(crModel);
        }
        closeAD(list);
    }

    /**
     * The list is sent as given. The outcome is only logged, with no cache or ping changes.
     */
    public static void closeAD(List<CRModel> list) {
        ApiManager.postCloseAD(list, new NetCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                CRLogUtils.d(CommonManager.TAG, "closeAD.....>onSuccess");
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
                CRLogUtils.d(CommonManager.TAG, "closeAD.....>onFailure");
            }
        });
    }

    /**
     * A response that arrives but is not isSuccess is tracked as a failure, the same as a network
     * failure. Actions other than the two app-start actions track nothing.
     */
    public static void postAppStartStatics(final ACTION action) {
        ApiManager.postAppStartStatics(action, new NetCallBack<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.isSuccess()) {
                    if (action == ACTION.APP_START_FIRST) {
                        EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_success_first");
                    }
                    if (action == ACTION.APP_START_SECOND) {
                        EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_success_second");
                    }
                } else {
                    if (action == ACTION.APP_START_FIRST) {
                        EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_fail_first");
                    }
                    if (action == ACTION.APP_START_SECOND) {
                        EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_fail_second");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
                if (action == ACTION.APP_START_FIRST) {
                    EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_fail_first");
                }
                if (action == ACTION.APP_START_SECOND) {
                    EventTracker.trackEvent(UserManager.getInstance().getContext(), "appbg_send_fail_second");
                }
            }
        });
    }

    /**
     * A null config returns without ever calling the callback. Otherwise the callback receives the
     * original response on every success, including when isSuccess is false, and failures are
     * forwarded unchanged.
     */
    public static void getAdNews(final CRRequestConfig adConfig, final NetCallBack<List<CRModel>> callBack) {
        if (adConfig == null) {
            return;
        }
        ApiManager.getAd(adConfig, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> rst) {
                if (rst.isSuccess() && rst.data != null) {
                    // The cache is touched only for a successful response with data. Both the ad
                    // list and the id store for this cr_id are cleared before they are filled with
                    // the new ads.
                    CenterCacheManager.Instance().clearADCache(adConfig.getCr_id());
                    CenterCacheManager.Instance().addADListToCache(adConfig.getCr_id(), rst.data);
                    CenterCacheManager.Instance().clearADCacheIds(adConfig.getCr_id());
                    CenterCacheManager.Instance().addADListToCacheIds(adConfig.getCr_id(), rst.data);
                    for (CRModel model : rst.data) {
                        DownloadStatisticsManager.INSTANCE.put(model);
                    }
                    // Every fetched model is registered with DownloadStatisticsManager, but
                    // statistics URLs are checked only for cr_ids other than WELCOME.
                    if (adConfig.getCr_id() != CR_ID.WELCOME.value()) {
                        StatisticsFactoryFuncion.checkStatisticsUrl(rst.data);
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(rst);
                }
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
                if (callBack != null) {
                    callBack.onFailure(statusCode, statusMessage);
                }
            }
        });
    }
}
