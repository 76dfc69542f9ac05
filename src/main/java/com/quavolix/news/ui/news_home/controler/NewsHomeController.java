package com.quavolix.news.ui.news_home.controler;

import com.quavolix.news.R;
import com.quavolix.news.event.VideoPlayEvent;
import com.quavolix.news.model.NewsHomeRequester;
import com.quavolix.news.ui.news_home.constant.NewsHomePreferences;
import com.quavolix.news.ui.news_home.item.RecommendTopicItem;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;

import android.app.Activity;
import android.content.Context;

import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.quavolix.news.util.NewsConfigUtil;
import com.quavolix.news.util.StatisticsUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * 最新页数据缓存
 */
public class NewsHomeController extends NewsHomeBaseController {

    private final String TAG = "NewsHomeController";
    private boolean initialized = false;
    private List<TalkModel> talkList         = new ArrayList<>();
    private int             pageIndex;
    private TalkModel selectedTalk;
    private int              cacheSize;
    private final String FIRST_REQUEST_KEY = "key_home_first_request";
    boolean needRefresh = false;
    /** Items in one page of the follow channel (chosen). */
    private static final int FOLLOW_PAGE_SIZE = 20;

    @Inject
    protected NewsHomeController(){
    }

    /**
     * The holder class creates the shared instance lazily and thread-safely on the first
     * getInstance call. The injected constructor can still create separate instances.
     */
    private static class SingletonHolder {
        public static final NewsHomeController INSTANCE = new NewsHomeController();
    }

    /**
     * 获取创建的实例
     */
    public static NewsHomeController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 判断是否初始化过了
     *
     * @return
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Whether the news pages show their follow buttons: not while the door config turns the
     * official accounts off.
     */
    public boolean isFollowEnabled() {
        return !NewsConfigUtil.isOfficialAccountDisabled();
    }

    /** A feed video of this talk started playing; told as the news videos tell it. */
    public void onTalkPlayed(TalkModel talk) {
        EventBus.getDefault().post(new VideoPlayEvent(true));
    }

    /** A feed video of this talk stopped playing. */
    public void notifyVideoStop(TalkModel talk) {
        EventBus.getDefault().post(new VideoPlayEvent(false));
    }

    /** Reports a share of the community post targetId to the channel toType. */
    public void updateShareCount(final int targetId, final int toType) {
        submitNetworkTask("updateShareCount" + targetId, new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.requestCommunityShare(getHttpHelper(), targetId, toType);
            }
        });
    }

    /**
     * Follows (isFollow 1) or unfollows (0) a publisher and posts the outcome as a MyhFollowEvent
     * whose status is 0 after a follow and 1 after an unfollow, as the web page's follow protocol
     * posts it; hashCode names the button that asked.
     */
    public void postFollow(final int userId, final int userType, final int isFollow, final int hashCode) {
        submitNetworkTask("postFollow" + userId, new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = newsHomeManager.requestFollow(getHttpHelper(), userId, userType, isFollow);
                boolean success = result != null && result.isSuccess();
                EventBus.getDefault().post(new MyhFollowEvent(isFollow == 1 ? 0 : 1, userId, success, null, hashCode));
            }
        });
    }

    /**
     * 获取用户当前选择/浏览的对象
     * @return
     */
    public TalkModel getSelectedTalk() {
        return selectedTalk;
    }

    /**
     * 设置用户当前选择/浏览的对象
     * @param selectedTalk
     */
    public void setSelectedTalk(TalkModel selectedTalk) {
        this.selectedTalk = selectedTalk;
    }


    /**
     * 判断刷新的数据列表中是否需要重置缓存id
     *
     *
     * @return
     */
    public boolean resetRefreshIds(List<TalkModel> retList) {

        // 服务端返回了 recomm_type 为 1 或 2 时，就需要重置缓存id

        boolean needReset = false;
        if (retList == null || retList.size() == 0) {
            return needReset;
        }


        for (TalkModel newsTalkModel : retList) {
            if (newsTalkModel.recomm_type == 1 || newsTalkModel.recomm_type == 2) {
                needReset = true;
                break;
            }
        }

        return needReset;
    }

    /**
     * The result is the number of src items whose id does not appear in dest, minus strategy_size.
     * It can be negative. An empty src returns 0 without subtracting. dest must not be null when
     * src has items.
     */
    public int countNewTalks(List<TalkModel> src, List<TalkModel> dest, int strategy_size) {
        int ret = 0;
        if (src == null || src.size() == 0) {
            return ret;
        }

        // Copies are made so removal never changes the caller's lists. Duplicate ids in src are
        // all removed when dest has that id.
        List<TalkModel> srcClone = new ArrayList<>();
        List<TalkModel> destClone = new ArrayList<>();
        srcClone.addAll(src);
        destClone.addAll(dest);

        // 移除相同的对象
        for (TalkModel talkModel : destClone) {
            Iterator<TalkModel> it = srcClone.iterator();
            while (it.hasNext()) {
                TalkModel src_item = it.next();
                if (src_item.id == talkModel.id) {
                    it.remove();
                }
            }
        }

        return srcClone.size() - strategy_size;
    }
    /**
     * 是否需要刷新数据
     * @return
     */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * 设置是否刷新数据
     * @param refresh
     */
    public void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /**
     * The list position of the "last read" row (the item that carries the record text, which the
     * cells show as the "read up to here" line); 0 when the list has none.
     */
    public int getLastRecordPosition(List<TalkModel> talkList) {
        if (talkList == null) {
            return 0;
        }
        for (int i = 0; i < talkList.size(); i++) {
            TalkModel model = talkList.get(i);
            if (model != null && model.record != null && model.record.length() > 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Opens a list item's own page (its redirect_url) through the router, telling the page which list
     * (source tag, channel, class name) and which place in it the item was opened from.
     */
    public void openNewsDetail(String sourceTag, Context context, TalkModel talk, int position, int catid, String newsClassName) {
        if (talk == null || StringUtils.isEmpty(talk.redirect_url)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_tab_list_position", position);
        params.put("catid", catid);
        params.put("newsClassName", newsClassName);
        params.put("DILUTIONS_JUMP_SRC", sourceTag);
        DilutionsRouter.getInstance().open(talk.redirect_url, params);
    }

    /**
     * A news item tapped outside the feed (the pregnancy home's suggestions), reported as the feed's
     * click statistic: the news id, the cell style, the tab and the item's place.
     */
    public void reportNewsClick(Context context, String newsId, int style, int tab, int position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("news_id", newsId);
        params.put("style", style);
        params.put("tab", tab);
        params.put("content_position", position);
        params.put("action", StatisticsAction.ACTION_CLICK.getAction());
        StatisticsUtils.trackInformation(context, params);
    }

    /**
     * Refreshes a tab of the feed (direction "prev"): the tab's channel from the newest item, merged
     * with the list it shows; the result comes back to the callback on the main thread.
     */
    public void requestNewsList(Activity activity, String tag, int feedsType, String direction, String url,
                                List<TalkModel> list, int catid, boolean userVisible, boolean isFromNotify,
                                boolean isRefresh, OnResultCallback callback, String whereFrom) {
        NewsHomeRequester requester = NewsHomeRequester.newBuilder()
                .catid(catid)
                .direction(direction)
                .pageType(feedsType)
                .extra(whereFrom)
                .build();
        requestCommunityHome(activity, tag, requester, list, false, false, isRefresh, callback);
    }

    /**
     * Loads the tab's next page (direction "next") after the cursor its last answer gave, and posts
     * it as a RecommendTopicItem of the tab.
     */
    public void loadMoreNews(final Activity activity, final int feedsType, final String minNewsId, final String maxNewsId,
                             final String direction, final int catid, final String url, final int page) {
        final Context context = activity.getApplicationContext();
        submitLocalTask("loadMoreNews", new Runnable() {
            @Override
            public void run() {
                NewsHomePreferences preferences = NewsHomePreferences.getInstance(context);
                NewsHomeRequester requester = NewsHomeRequester.newBuilder()
                        .catid(catid)
                        .direction(direction)
                        .time(preferences.getRecommendRequestTime(catid))
                        .newsTime(preferences.getRecommendNewsTopicRequestTime(catid))
                        .pageType(feedsType)
                        .page(page)
                        .build();
                RecommendTopicResponeModel model = new RecommendTopicResponeModel();
                try {
                    HttpResult result = fetchHttpResult(context, requester, false, false);
                    if (result != null && result.isSuccess() && result.getResult() != null) {
                        model = new RecommendTopicResponeModel(context, new JSONObject(result.getResult().toString()));
                        if (model.list != null && model.list.size() > 0) {
                            preferences.setRecommendRequestTime(StringUtils.getString(model.time), catid);
                            preferences.setRecommendNewsTopicRequestTime(StringUtils.getString(model.news_time), catid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new RecommendTopicItem(catid, model));
            }
        });
    }

    /**
     * After a tab showed its cached list: whether that list still waits for the refresh that
     * follows it (a tab that wants network data, held a cache, and whose cache is not fresh).
     */
    public void onCacheHandled(boolean loadingNetData, boolean hasData, int catid, int cacheStatus, boolean fresh) {
        needRefresh = loadingNetData && hasData && !fresh;
    }

    /** A cache is fresh within the refresh interval after the last request; then no request is sent. */
    public boolean isCacheFresh(Context context, int catid) {
        NewsHomePreferences preferences = NewsHomePreferences.getInstance(context);
        long interval = preferences.getRefreshInterval();
        return interval > 0 && System.currentTimeMillis() - preferences.getLastRequestTime() < interval;
    }

    /** The tip a refresh shows: how many new items it brought, or the given text when none. */
    public String getRefreshTip(int count, String fallback) {
        if (count > 0) {
            return AppContext.getContext().getString(R.string.news_home_refresh_tip, count);
        }
        return fallback;
    }

    /** The page the follow channel asks for next: one after the last item's page, 0 when it has none. */
    public int getCurrentPage(List<TalkModel> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size() / FOLLOW_PAGE_SIZE + 1;
    }

    /** The smallest news id in the list, "" when it has none. */
    public String getMinNewsId(List<TalkModel> list) {
        int min = 0;
        if (list != null) {
            for (TalkModel model : list) {
                if (model != null && model.id > 0 && (min == 0 || model.id < min)) {
                    min = model.id;
                }
            }
        }
        return min == 0 ? "" : String.valueOf(min);
    }

    /** The largest news id in the list, "" when it has none. */
    public String getMaxNewsId(List<TalkModel> list) {
        int max = 0;
        if (list != null) {
            for (TalkModel model : list) {
                if (model != null && model.id > max) {
                    max = model.id;
                }
            }
        }
        return max == 0 ? "" : String.valueOf(max);
    }
}
