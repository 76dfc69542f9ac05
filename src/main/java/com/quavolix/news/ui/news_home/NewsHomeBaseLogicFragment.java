/*
 * Abstract feed fragment that holds one tab's state and drives its first load. loadArguments reads
 * the tab's bundle, and initAndLoadConfig copies display settings from the controller and may
 * reset the tab's request time. loadWhenVisible then starts loadHomeTabData, which tries the
 * controller's memory cache before asking it to read the disk cache. Network requests go through
 * requestNews, and the controller answers through controllerCallback into the subclass's
 * onNewsEvent. talkList, loading and the settings fields are shared with subclasses.
 */
package com.quavolix.news.ui.news_home;

import android.os.Bundle;
import android.os.Handler;

import com.quavolix.news.manager.NewsManager;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.controler.NewsHomeBaseController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.event.NewsHomeCommunityEntry;
import com.quavolix.news.ui.news_home.model.NewsHomeConfigModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply handleCachedData, onNewsEvent and onLoadFinished. The fields are filled by
 * loadArguments and initConfig, which need to run before any load method, because loading depends
 * on classifyId and parentTag.
 */
public abstract class NewsHomeBaseLogicFragment extends PeriodBaseFragment {
    public static final String TAG = NewsHomeBaseLogicFragment.class.getName();
    public static final String PARENT_TAG_KEY = "BUNDLE_PARENT_TAG_KEY";

    /**
     * Tab identifier from the bundle. Several branches compare it with fixed values, and 0, the
     * value when the key is absent, makes loadWhenVisible skip loading.
     */
    public int classifyId;
    /**
     * Mirrors the last setUserVisibleHint value. loadWhenVisible loads only while it is true, and
     * requestNews passes it to the controller.
     */
    protected boolean userVisible;
    /**
     * 当前url，用于加载更多数据
     */
    public String currentUrl;
    /**
     * fragment所在父类标签
     */
    protected String parentTag = PARENT_TAG_KEY;
    /**
     * 是否加载网络数据
     */
    protected boolean loadingNetData = true;
    protected int feedsIconViewType;
    /**
     * 是否正在加载网络数据
     */
    public boolean loading;
    protected int feedbackButton;
    /**
     * Read per parent tag in initConfig. A value of 1 makes initAndLoadConfig reset the tab's
     * request time and makes loadWhenVisible load without the 500 ms delay.
     */
    protected int cacheStatus;
    protected LoadingView loadingView;
    protected String sessionKey;
    protected int homeShowStyle;
    protected int feedsImageType;
    protected int currentSelectedPage;
    protected boolean isFromNotify;

    /**
     * Items currently shown. An empty list is what lets loadWhenVisible fetch data and lets
     * requestNews show the loading view.
     */
    protected List<TalkModel> talkList = new ArrayList<>();
    protected Handler handler = new Handler();

    public void initConfig() {
        // A new key on each call: class name, current millis and a random double joined by
        // underscores, for example "FeedTab_<millis>_0.42".
        sessionKey = getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();
        NewsHomeConfigModel model = NewsHomeController.getInstance().getBizProtocol();
        homeShowStyle = model.getHomeShowStyle();
        feedsImageType = model.getFeedsImageType();
        feedbackButton = model.getFeedbackButton();
        feedsIconViewType = model.getFeedsIconViewType();
        // Dereferences getActivity(), so the fragment must be attached. The value is looked up by
        // getParentTag(), so loadArguments should already have set parentTag.
        cacheStatus = NewsHomePreferences.getInstance(getActivity().getApplicationContext()).getCacheStatus(getParentTag());
        // Classify 6 additionally sets the community state preference to 1 each time the config is
        // initialised.
        if (classifyId == 6) {
            NewsHomePreferences.getInstance(AppContext.getContext()).setCommunityState(1);
        }
    }

    public abstract void onLoadFinished(boolean refresh);

    private void clearClassifyCache() {
        // Resets the stored request time for this classify; only initAndLoadConfig calls it, when
        // cacheStatus is 1.
        NewsHomePreferences.getInstance(getActivity().getApplicationContext()).resetRequestTime(getClassifyId());
    }

    protected int round;
    protected String classifyName;
    protected int position;

    protected void loadArguments() {
        Bundle bundle = getArguments();
        classifyId = bundle.getInt("classifyId");
        classifyName = bundle.getString("classifyName");
        position = bundle.getInt("position");
        currentSelectedPage = bundle.getInt("currentSelectedPage");
        // The bundle key keeps its spelling as it is. It defaults to true when absent, while the
        // other ints default to 0.
        loadingNetData = bundle.getBoolean("isLoadingNetWokeData", true);
        round = bundle.getInt("round");
        isFromNotify = bundle.getBoolean("isFromNotify");

        // parentTag keeps its PARENT_TAG_KEY default unless the bundle carries that key. It scopes
        // cache reads, preferences and event matching to one host.
        if (bundle.containsKey(PARENT_TAG_KEY)) {
            parentTag = bundle.getString(PARENT_TAG_KEY);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        // When the tab becomes invisible, the shared helper stops its current video and resets its
        // index to -1, so no video keeps playing in a hidden tab.
        if (!isVisibleToUser) {
            NewsWebVideoControllerHelper.getInstance().stopCurrent();
            NewsWebVideoControllerHelper.getInstance().setCurrentIndex(-1);
        }
    }

    /**
     * 1:视频 0:其他
     *
     * @return
     */
    public int getFeedsType() {
        // Only the exact video-feeds tag yields 1; a null tag or any other tag yields 0.
        if (parentTag != null && parentTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
            return 1;
        } else {
            return 0;
        }
    }

    protected void initAndLoadConfig() {
        initConfig();
        if (cacheStatus == 1) {
            clearClassifyCache();
        }
    }

    protected void loadWhenVisible() {
        // 可见且列表为空时进行数据请求
        if (userVisible && talkList.size() <= 0) {
            // classifyId 0 means no tab was set, so nothing loads. Classify 1 and 32, or a
            // cacheStatus of 1, load at once. Other tabs wait 500 ms on the handler, and the
            // delayed run checks neither visibility nor the list again.
            if (classifyId != 0) {
                if (cacheStatus == 1 || classifyId == 1 || classifyId == 32) {
                    LogUtil.d(TAG, "loadCommunityHome: intLogic");
                    loadHomeTabData();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadHomeTabData();
                        }
                    }, 500);
                }
            }
        }
    }

    protected void loadHomeTabData() {
        loading = true;
        // A memory-cache hit goes synchronously to handleCachedData. On a miss, the controller is
        // asked to read the disk cache for this parent tag and classify, and that outcome does not
        // come back through this method.
        RecommendTopicResponeModel model = NewsHomeController.getInstance().loadCommunityFromMemoryCache(getActivity(), getClassifyId());
        if (model != null) {
            LogUtil.d(TAG, "loadCommunityHome: loadHomeTabData:handleCommunityCache");
            handleCachedData(model);
        } else {
            NewsHomeController.getInstance().loadCommunityFromDiskCache(getActivity(), getParentTag(), getClassifyId());
        }
    }

    /**
     * Convenience entry that passes an empty whereFrom to requestNews.
     */
    public void loadData(String url, boolean isRefresh, boolean requestCache) {
        requestNews(url, isRefresh, requestCache, "");
    }

    protected void requestNews(String url, boolean isRefresh, boolean requestCache, String whereFrom) {
        try {
            NewsWebVideoControllerHelper.getInstance().stopCurrent();
            loading = true;
            if (talkList == null) {
                talkList = new ArrayList<>();
            }
            // The full loading view appears only when nothing is shown yet and requestCache is
            // true. Otherwise the existing list stays visible and the loading view is hidden.
            if (talkList.size() == 0 && requestCache) {
                showLoadingView();
            } else {
                hideLoadingView();
            }
            // Without an activity the request is dropped and onLoadFinished(false) runs. The
            // loading flag set above is left to onLoadFinished.
            if (getActivity() == null) {
                stopLoading();
                return;
            }
            // Every request here uses PREV_DIRECTION. talkList is handed over as the same list
            // object, and the outcome arrives through controllerCallback.
            NewsHomeController.getInstance().requestNewsList(getActivity(), getParentTag(), getFeedsType(), NewsHomePureFragment.PREV_DIRECTION, url, talkList, classifyId, userVisible, isFromNotify, isRefresh, controllerCallback, whereFrom);
        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            stopLoading();
        }
    }

    /**
     * Callback given to the controller for each request. For classify 51 it first notifies
     * NewsManager; every result then goes to onNewsEvent. NewsHomePureFragment sets this field to
     * null when it is destroyed.
     */
    NewsHomeBaseController.OnResultCallback controllerCallback = new NewsHomeBaseController.OnResultCallback() {
        @Override
        public void onResult(NewsHomeCommunityEntry event) {
            if (classifyId == 51) {
                NewsManager.getInstance().onResultReceived();
            }
            onNewsEvent(event);
        }
    };

    public abstract void onNewsEvent(NewsHomeCommunityEntry event);

    public void showLoadingView() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public void stopLoading() {
        // Reports an unsuccessful finish (refresh false) to the subclass.
        onLoadFinished(false);
    }

    public String getParentTag() {
        return parentTag;
    }

    public abstract boolean handleCachedData(RecommendTopicResponeModel model);

    protected int getClassifyId() {
        return classifyId;
    }
}
