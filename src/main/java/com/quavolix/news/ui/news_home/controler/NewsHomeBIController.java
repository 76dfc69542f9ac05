/*
 * Turns home-feed card clicks, exposures and related interactions into analytics output of two
 * kinds: local events recorded through EventTracker and EventLogger, and server reports sent by
 * NewsHomeManager inside network tasks queued through the NewsBaseNetwork base class.
 * statisticsTalkClick and statisticsExposure are the main entry points; they read a TalkModel's
 * recomm_type, attr_type, news_type, channel and redirect_url to decide which events fire and
 * which report is sent. Lower helpers build parameter maps or URLs and pass them to postGaMapTask,
 * its two sibling sinks, or direct manager calls. A source key string becomes the numeric entrance
 * through getFeedsTypeByKey.
 */
package com.quavolix.news.ui.news_home.controler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.app.common.event.EventLogger;
import com.quavolix.news.base.NewsBaseNetwork;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.constant.NewsHomeConstants;
import com.quavolix.news.ui.news_home.manager.NewsHomeManager;
import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.novel.SpecialCardUtil;
import com.quavolix.news.util.StatisticsUtils;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.period.base.util.UrlBuilder;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;

import java.util.HashMap;

import javax.inject.Inject;

public class NewsHomeBIController extends NewsBaseNetwork {

    /**
     * Used only as the tag of the debug line in statisticsWeiToutiaoExposure; the query-parameter
     * helper at the end logs under its own literal.
     */
    private final String logTag = "NewsHomeGaController";//统计相关
    /**
     * Every network task in this class calls through this field inside run(), so the instance the
     * field holds when a task executes is the one that sends the report.
     */
    @Inject protected NewsHomeManager newsHomeManager;

    @Inject protected NewsHomeBIController() {
        // Builds a manager from the application context so the field is usable right away; because
        // the field is also marked @Inject, member injection, which runs after the constructor,
        // may replace it.
        newsHomeManager = new NewsHomeManager(AppContext.getContext());
    }


    /**
     * 打点操作
     *
     * @param context
     * @param redirectUrl
     * @param floor
     * @param action
     * @param entrance
     */
    public void postStatistics(Context context, String redirectUrl, int floor, int action, int entrance) {
        // Passes position -1, so the call still goes through the empty-URL check in
        // postStatisticsIfValid.
        postStatisticsIfValid(context, redirectUrl, floor, action, entrance, -1);
    }


    /**
     * 打点操作 首先判断合法性，在发送到服务端
     */
    public void postStatisticsIfValid(Context context, String redirectUrl, int floor, int action, int entrance, int position) {
        //参数合法性校验
        if (!StringUtils.isEmpty(redirectUrl)) {
            // A null or empty redirectUrl drops the report silently: nothing is queued and nothing
            // is thrown.
            submitHomeStatistics(context, redirectUrl, floor, action, entrance, position);
        }
    }

    /**
     * 打点操作 参数position 默认设置为-1 在发送
     *
     * @param context
     * @param redirectUrl
     * @param floor
     * @param action
     * @param entrance
     */
    public void postStatisticsDefault(Context context, String redirectUrl, int floor, int action, int entrance) {
        // Unlike postStatistics there is no empty check, so the URL is queued even when it is "";
        // statisticsExposure relies on this for recomm_type 16 when bi_redirect_url is null.
        submitHomeStatistics(context, redirectUrl, floor, action, entrance, -1);
    }


    /**
     * 发送统计数据
     *
     * @param context
     * @param redirectUrl
     * @param floor
     * @param action
     * @param entrance
     */
    public void submitHomeStatistics(final Context context, final String redirectUrl, final int floor, final int action, final int entrance, final int position) {
        // All feed-action reports share this one apiTag; the parameters are final so the anonymous
        // task can capture them for the manager call.
        String apiTag = "home_statistics_info";
        submitSerialNetworkTask(apiTag, new HttpTaskBase() {
            @Override
            public void run() {
                // getHttpHelper comes from the base class and is fetched only when the task runs,
                // not when it is submitted.
                newsHomeManager.trackFeedActionWithPosition(context, getHttpHelper(), redirectUrl, floor, action, entrance, position);
            }
        });
    }


    /**
     * Common sink for the map-based reports built further down. The map is captured as passed and
     * not copied here, so a caller that keeps modifying it after this call changes what the task
     * later sends.
     */
    public void postGaMapTask(final String apiTag, final Context context, final HashMap<String, Object> gaMapHashMap) {
        submitSerialNetworkTask(apiTag, new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.sendBiEvent(context, gaMapHashMap);
            }
        });
    }

    /**
     * 关注相关统计
     */
    public void postGaMapSecondary(final String apiTag, final Context context, final HashMap<String, Object> gaMapHashMap) {
        // Same queuing pattern as postGaMapTask, but the map goes to trackConcern;
        // postFriendStatistics is the builder that feeds it.
        submitSerialNetworkTask(apiTag, new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.trackConcern(context, gaMapHashMap);
            }
        });
    }

    /**
     * 频道统计
     */
    public void postGaMapTertiary(final String apiTag, final Context context, final HashMap<String, Object> gaMapHashMap) {
        // Same pattern again with trackChannel as the target; postCatidStatistics builds its map.
        submitSerialNetworkTask(apiTag, new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.trackChannel(context, gaMapHashMap);
            }
        });
    }

    /**
     * tatacard统计
     * @param tatacard_type tatacard类型
     * @param position
     */
    public void postTataCardStatistics(final Context context, final String tatacard_type, final int position) {
        // Type and position reach the manager unchanged; no +1 floor adjustment is applied here,
        // unlike the feed paths.
        String apiTag = "home_tata_card_statistics_info";
        submitSerialNetworkTask(apiTag, new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.trackForumCard(context, tatacard_type, position);
            }
        });
    }

    /**
     * home顶部toolbar统计
     * @param tag_name
     * @param position
     */
    public void postToolbarStatistics(final Context context, final String tag_name, final int position) {
        // Uses a fixed apiTag of its own and passes tag_name and position through as given.
        String apiTag = "home_toolbar_statistics_info";
        submitSerialNetworkTask(apiTag, new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.trackToolbarCard(context, tag_name, position);
            }
        });
    }

    /**
     * 虚拟点击的上传，如果虚拟点击不存在，就添加虚拟点击
     *
     * @param context
     * @param redirectUrl
     * @param cardId
     * @param floor
     */
    public void postFictitiousClick(Context context, String redirectUrl, int cardId, int floor) {
        // Each (cardId, floor) pair is reported at most once while ExposureController keeps the
        // record. The pair is recorded before the URL check in postStatistics, so an empty
        // redirectUrl still uses up the slot without sending anything.
        if (!ExposureController.getInstance().hasFictitiousClick(cardId, floor)) {
            ExposureController.getInstance().addFictitiousClick(cardId, floor);
            // Entrance -1 is passed because the click does not come from a feed source key.
            postStatistics(context, redirectUrl, floor, StatisticsAction.ACTION_FICTITIOUS_CLICK.getAction(), -1);
        }
    }

    /**
     * Returns "" when the model, its items list or the first item is null, or when the list is
     * empty; otherwise it returns whatever the first item reports as its redirect URL.
     */
    public String getFirstItemRedirectUrl(TalkModel talkModel) {
        String firstRedirectUrl = "";
        if (talkModel != null && talkModel.items != null && talkModel.items.size() > 0){
            HomeNovelModel itemsModel = talkModel.items.get(0);
            if (itemsModel!= null){
                firstRedirectUrl = itemsModel.getRedirect_url();
            }
        }

        return firstRedirectUrl;
    }

    /**
     * 点击事件 统计
     *
     * @param baobaoji_source
     * @param talkModel
     * @param position
     * @param tag
     * @param catid
     */
    public void statisticsTalkClick(String baobaoji_source, TalkModel talkModel, int position, String tag, int catid) {
        // A null model records nothing at all, including the channel click at the end.
        if (talkModel == null){
            return;
        }

        // The local application context is used for most events; some branches below pass the
        // inherited context field instead.
        Context context = AppContext.getContext();

        //前10个帖子点击统计
        if (position < 10) {
            // Only the first ten positions get a numbered event: position 0 logs "home-dj1",
            // position 9 logs "home-dj10", and position 10 or higher logs none.
            EventTracker.trackEvent(context, "home-dj" + (position + 1));
        }
        String redirectUrl = talkModel.redirect_url;
        // Cards with recomm_type 17 and attr_type 1 report the first child item's link, not their
        // own; if that card has no items, the URL becomes "" and postStatisticsIfValid drops the
        // report.
        if (talkModel.recomm_type == 17 && talkModel.attr_type == 1){
            //使用第一个条目的跳转链接
            redirectUrl = getFirstItemRedirectUrl(talkModel);
        }

        // For example, "NEWS_HOME_VIDEO_FEEDS_KEY_TAG" gives entrance 3, and null or an unknown
        // key gives 1; the -1 fallback keeps the entrance at 1 in any case.
        int baobaoFeedsType = getFeedsTypeByKey(baobaoji_source);
        if (baobaoFeedsType == -1){
            baobaoFeedsType = 1;
        }
        // The code is 21 only for "NEWS_BAOBAOJI" and -1 otherwise, and it travels in the position
        // slot of the report.
        int baobaoActionCode = getBaobaojiActionCode(baobaoji_source);
        // The floor is one-based: the card at position 4 is reported as floor 5.
        postStatisticsIfValid(context, redirectUrl, position + 1, StatisticsAction.ACTION_CLICK.getAction(), baobaoFeedsType, baobaoActionCode);

        // Recorded in addition to, not instead of, whichever branch of the chain below matches.
        if (talkModel.attr_type == 1) {
            EventLogger.getInstance().recordEvent(context, "home-djmyh", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        }

        // Only the first matching branch runs, and news_type is tested before recomm_type, so a
        // video card with recomm_type 1 takes this branch and never reaches the topic handling.
        if (talkModel.news_type == NewsType.NEWS_VIDEO.getNewsType()) {//视频统计
            EventLogger.getInstance().recordEvent(context, "home-spxq", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            // This branch and the two topic and recomm_type 6 paths pass the context field
            // inherited from the base class rather than the local application context.
            statisticsArticleClick(this.context, catid, tag, "资讯");
        } else if (talkModel.recomm_type == 6) {
            EventLogger.getInstance().recordEvent(context, "home-zxt", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            statisticsArticleClick(this.context, catid, tag, "资讯");
        } else if (talkModel.recomm_type == 1) {//话题
            // Topic cards delegate everything, including the article click with content type "帖子",
            // to statisticsTopicClick.
            statisticsTopicClick(baobaoji_source, this.context, talkModel, position, tag, catid);
        } else if (talkModel.recomm_type == 13 && talkModel.id == 4) {
            EventLogger.getInstance().recordEvent(context, "home-jrmb", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        } else if (talkModel.recomm_type == 13 && talkModel.id == 2) {
            EventLogger.getInstance().recordEvent(context, "home-hyjl", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        } else if (talkModel.recomm_type == 11) {
            EventLogger.getInstance().recordEvent(context, "home-xzkpdj", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        } else if (talkModel.recomm_type == 12) {
            EventLogger.getInstance().recordEvent(context, "home-zt", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        } else if (talkModel.recomm_type == 18) {//h5活动
            EventLogger.getInstance().recordEvent(context, "h5hddj", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        } else if (talkModel.recomm_type == 20) {
            EventLogger.getInstance().recordEvent(context, "home-nlkpdj", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        } else if (talkModel.recomm_type == 30) {
            EventTracker.trackEvent(context, "sy_sqxspdj");
        }

        // Runs after the chain for every non-null model; it sends something only for channel 9 or
        // 16.
        postChannelStatistics(talkModel);
    }


    /**
     * 帖子点击统计
     *
     * @param baobaoji_source
     * @param context
     * @param talkModel
     * @param position
     * @param tag
     * @param catid
     */
    private void statisticsTopicClick(String baobaoji_source, Context context, TalkModel talkModel, int position, String tag, int catid) {
        // Calls getApplicationContext on the context it is given, so that context must be
        // non-null.
        EventLogger.getInstance().recordEvent(context.getApplicationContext(), "home-ht", EventLogger.CODE_EVENT_WITH_LABEL, tag);
        // The article event uses the tag as its category unless catid is 2; see
        // statisticsArticleClick.
        statisticsArticleClick(context, catid, tag, "帖子");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("类别", "话题");
        EventTracker.trackEventMap(context.getApplicationContext(), "home-rm", map);
        // Cards of type 70 skip the source event; all others record it.
        if (talkModel.type != 70) {
            //来源统计
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // UM_recomm_type 12 is reported as "专题", and every other value as "首页".
            if (talkModel.UM_recomm_type == 12) {
                paramsMap.put("来源", "专题");
            } else {
                paramsMap.put("来源", "首页");
            }
            EventTracker.trackEventMap(context.getApplicationContext(), "ckzt", paramsMap);
        }
    }


    /**
     * Maps a source key to the numeric entrance used in reports: video feed 3, main feed 1,
     * "HUAIYUN" feed 5, mini video 4, "TATAQUAN" 2, "NEWS_OTHER" 0, "NEWS_BAOBAOJI" 11. A null or
     * unrecognised key returns 1, so this method cannot return -1.
     */
    public int getFeedsTypeByKey(String baobaoji){
        int def = 1;
        if (baobaoji != null) {
            if (baobaoji.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {//视频流
                return 3;
            } else if (baobaoji.equals("NEWS_HOME_FEEDS_KEY_TAG")) {
                return 1;
            } else if (baobaoji.equals("NEWS_HOME_HUAIYUN_FEEDS_KEY_TAG")) {//怀孕
                return 5;
            } else if (baobaoji.equals("NEWS_VIDEO_POSITION_MINIVIDEO_HOME")) {
                return 4;//小视频
            } else if ("NEWS_TATAQUAN_FEEDS_KEY_TAG".equals(baobaoji)) {
                return 2;
            } else if ("NEWS_OTHER".equals(baobaoji)) {
                return 0;//其他
            } else if ("NEWS_BAOBAOJI".equals(baobaoji)) {
                return 11;
            }
            else {
                return def;
            }
        } else {
            return def;
        }
    }


    /**
     * Only "NEWS_BAOBAOJI" gets an action code; null and every other key give -1.
     */
    public int getBaobaojiActionCode(String baobaoji_source) {
        if ("NEWS_BAOBAOJI".equals(baobaoji_source)) {
            return 21;
        }
        return -1;
    }



    /**
     * 资讯点击
     * @param context
     * @param catid
     * @param source_location
     * @param source_type
     */
    public void statisticsArticleClick(Context context, int catid, String source_location, String source_type) {

        HashMap<String, String> map = new HashMap<String, String>();
        // catid 2 overrides the category label: catid 2 with source_location "推荐" records 分类=本地,
        // while catid 5 records 分类=推荐.
        map.put("分类",  catid == 2 ? "本地" : source_location);
        map.put("内容类型",  source_type);

        EventTracker.trackEventMap(context.getApplicationContext(),"home_click_article",map);
    }


    /**
     * 曝光 统计
     *
     * @param talkModel
     * @param position
     * @param tag
     */
    public void statisticsExposure(String baobaoji_source, Context context, TalkModel talkModel, int position, int catid, String tag) {
        // Only the context is null-checked; talkModel is dereferenced right away, so callers must
        // pass a non-null model.
        if (context == null) {
            return;
        }


        // A card with a redirect_url goes through the standard exposure path; a card without one
        // is dispatched by type to a dedicated reporter in the else branch.
        if (!StringUtils.isEmpty(talkModel.redirect_url)){
            if (position < 10) {
                // Numbered like the click events: position 2 logs "home-3", and positions of 10 or
                // more log nothing.
                EventTracker.trackEvent(context.getApplicationContext(), "home-" + (position + 1));
            }

            // This chain is also first-match with video checked first. recomm_type 15 labels its
            // event with the stage title derived from the card's type instead of the tag, and
            // recomm_type 100, 8, 9 and 30 log unlabelled events on the application context.
            if (talkModel.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
                EventLogger.getInstance().recordEvent(context, "home-spcx", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 6) {
                EventLogger.getInstance().recordEvent(context, "home-zxtcx", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 1) {
                EventLogger.getInstance().recordEvent(context, "home-htcx", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 13 && talkModel.id == 4) {
                EventLogger.getInstance().recordEvent(context, "home-jrmbcx", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 13 && talkModel.id == 2) {
                EventLogger.getInstance().recordEvent(context, "home-hyjlcx", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 11) {
                EventLogger.getInstance().recordEvent(context, "home-xzkpcx", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 12) {
                EventLogger.getInstance().recordEvent(context, "home-ztcx", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 100) {
                EventTracker.trackEvent(AppContext.getContext(), "home-fglcx");
            } else if (talkModel.recomm_type == 9 || talkModel.recomm_type == 8) {
                EventTracker.trackEvent(AppContext.getContext(), "home-yjfxcx");
            } else if (talkModel.recomm_type == 15) {
                String surl = NewsHomeConstants.getStageTitle(talkModel.type);
                EventLogger.getInstance().recordEvent(context, "sygjlcx", EventLogger.CODE_EVENT_WITH_LABEL, surl);
            } else if (talkModel.recomm_type == 18) {//h5活动
                EventLogger.getInstance().recordEvent(context, "h5hdbg", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 20) {
                EventLogger.getInstance().recordEvent(context, "home-nlkpcx", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            } else if (talkModel.recomm_type == 30) {
                EventTracker.trackEvent(AppContext.getContext(), "sy_sqxspcx");
            }

            // The vote and attr_type checks are independent of the chain above and can fire for
            // the same card.
            if (talkModel.isShowVote()) {//是否投票
                EventLogger.getInstance().recordEvent(context, "zttpcx", EventLogger.CODE_EVENT, tag);
            }
            if (talkModel.attr_type == 1) {
                EventLogger.getInstance().recordEvent(context, "home-cxmyh", EventLogger.CODE_EVENT_WITH_LABEL, tag);
            }


            // Every exposure is a plain exposure except the recomm_type 12 / attr_type 4
            // combination, which is sent as a fictitious exposure.
            int bi_action = StatisticsAction.ACTION_EXPOSURE.getAction();
            if (talkModel.recomm_type == 12 && talkModel.attr_type == 4){
                bi_action = StatisticsAction.ACTION_FICTITIOUS_EXPOSURE.getAction();// 虚拟曝光
            }

            String redirectUrl = talkModel.redirect_url;
            // Same first-item substitution as the click path, so both report the same URL for such
            // cards.
            if (talkModel.recomm_type == 17 && talkModel.attr_type == 1){
                //使用第一个条目的跳转链接
                redirectUrl = getFirstItemRedirectUrl(talkModel);
            }

            int baobaoFeedsType = getFeedsTypeByKey(baobaoji_source);
            int baobaoActionCode = getBaobaojiActionCode(baobaoji_source);

            // recomm_type 17 with attr_type 2 ignores bi_action, the substituted URL and the feed
            // type. It always sends a fictitious exposure with its own redirect_url and entrance
            // 1, for example floor 3 for position 2.
            if (talkModel.recomm_type == 17 && talkModel.attr_type == 2){
                int action = StatisticsAction.ACTION_FICTITIOUS_EXPOSURE.getAction();
                submitHomeStatistics(context, talkModel.redirect_url,(position+1),action,1, baobaoActionCode);
            }else{
                // submitHomeStatistics is called directly and skips the empty check, so a 17/1
                // card whose first item has no URL is still queued with "".
                submitHomeStatistics(context, redirectUrl,(position+1),bi_action,baobaoFeedsType, baobaoActionCode);
            }
        }else{
            // Without a redirect_url only these types report anything, and only the first match
            // runs; any other card sends no server report from this method.
            if (talkModel.recomm_type == 24){
                // Short-video cards pass the one-based floor and the raw feed type, and
                // postActionStatistics omits the entrance when that type is 0.
                postShortVideoCardStatistics(context, StatisticsAction.ACTION_EXPOSURE.getAction(), 1 + position, talkModel.id, catid, getFeedsTypeByKey(baobaoji_source));
            }else if (talkModel.recomm_type == 22){
                postHotTopicStatistics(context, talkModel, position);
            }else if (talkModel.recomm_type == 23){
                // The expose URL falls back to "" when bi_redirect_url is null; the floor is
                // one-based, and 1 and 62 are passed as given.
                HobbyTalkController.createRequester().recordTalkClick("postHobbyStatistics", context, 1, position + 1,
                        talkModel.hobby, talkModel.bi_redirect_url == null?"":talkModel.bi_redirect_url.getExpose(),talkModel.card_type, 62);
            }else if (talkModel.focuse_type == 23){
                // This test reads focuse_type, not recomm_type, and comes after the recomm_type 23
                // test, so a model with recomm_type 23 never reaches it.
                postCardStatistics("postRecommendFollowCardStatistics",context, talkModel.id, (1+ position), catid, 50,
                        1,talkModel.bi_redirect_url == null?"":talkModel.bi_redirect_url.getExpose(),talkModel.card_type);
                EventLogger.getInstance().recordEvent(
                        context, "gzkpcx", EventLogger.CODE_EVENT, null);
            }else if (talkModel.recomm_type == 16){
                // Goes through postStatisticsDefault, so an empty expose URL is still queued.
                postStatisticsDefault(context, talkModel.bi_redirect_url == null?"":talkModel.bi_redirect_url.getExpose(), (1+position), StatisticsAction.ACTION_FICTITIOUS_EXPOSURE.getAction(),1);
            }else if (talkModel.recomm_type == 26){
                // Passes the application context and fixed arguments 3 and 1 together with the
                // one-based floor.
                SpecialCardUtil.reportClick(AppContext.getContext(),talkModel.redirect_url,position + 1,3,1);
            }
        }

        //腾讯场景
        if(talkModel.channel == 9 || talkModel.channel == 16){
            String feedId = talkModel.url;
            postTencentExposure(getArticleIdFromUrl(feedId),getStrategyFromUrl(feedId));
        }
    }


    public void statisticsCommentExposure(String baobaoji_source, int catid,  TalkModel talkModel, int position) {
        int baobaoFeedsType = getFeedsTypeByKey(baobaoji_source);
        // Requires a top comment with a nonzero review id; otherwise nothing is recorded. The
        // model itself must be non-null.
        if(talkModel.top_comment != null && talkModel.top_comment.getReview_id() != 0) {
            EventTracker.trackEvent(AppContext.getContext(),"zxrpcx");
            // Uses the inherited context field; the floor is one-based, and the feed type becomes
            // the entrance of the report.
            postCommentTagStatistics(context,StatisticsAction.ACTION_EXPOSURE.getAction(), 1+position, talkModel.redirect_url, talkModel.id, talkModel.news_type, catid, talkModel.top_comment.getReview_id(), baobaoFeedsType);
        }
    }


    /**
     * feeds 流微头条卡片统计
     * @param endActionFlag 结束类型
     */
    public void statisticsWeiToutiaoExposure(String baobaoji_source, TalkModel talkModel, int umentPostion, int endActionFlag, QuavolixBiEntity data) {
        // Only the model is null-checked; data is dereferenced next and must be non-null.
        if (talkModel == null) return;

        int baobaoFeedsType = getFeedsTypeByKey(baobaoji_source);

        // Negative spans are clamped to zero. For example, beginTime 1000 and endTime 4500 give
        // 3500 ms, which integer division turns into 3 seconds.
        long durationTemp = data.endTime - data.beginTime;
        if(durationTemp < 0){
            durationTemp = 0;
        }
        long duration = durationTemp/1000;
        LogUtil.d(logTag, "statisticsExposureWeiToutiao" + " entity.beginTime:" + data.beginTime + ",entity.endTime:" + data.endTime + ",duration:" + duration);

        // The raw millisecond timestamps are sent together with the whole-second duration; the
        // floor is one-based, and the source key's feed type becomes the entrance.
        postWeiBoStatistics(AppContext.getContext(), umentPostion + 1, baobaoFeedsType,
                data.beginTime, data.endTime, duration, talkModel.redirect_url, endActionFlag);
    }


    /**
     * 首页曝光 新统计方式
     */
    public void postCardStatistics(String apiTag,Context context, int id, int position, int catid, int redirect_type, int action, String extra,int card_type) {
        // The entrance is fixed at 1, and redirect_url is added only when extra is non-empty, so a
        // null expose URL leaves the key out instead of sending "".
        HashMap<String,Object> gaMap = new HashMap<>();
        int entrance = 1;
        gaMap.put("entrance", entrance);
        gaMap.put("floor", position);
        gaMap.put("action", action);
        gaMap.put("card_id", id);
        gaMap.put("redirect_type", redirect_type);
        gaMap.put("catid", catid);
        if (!TextUtils.isEmpty(extra)){
            gaMap.put("redirect_url", extra);
        }
        gaMap.put("card_type", card_type);
        postGaMapTask(apiTag,context,gaMap);
    }

    public void postFloorStatistics(String apiTag,Context context,String url, int position, int redirect_type, int action) {
        // Unlike postCardStatistics, redirect_url is always put, even when url is null.
        HashMap<String,Object> gaMap = new HashMap<>();
        int entrance = 1;
        gaMap.put("entrance", entrance);
        gaMap.put("floor", position);
        gaMap.put("action", action);
        gaMap.put("redirect_url", url);
        postGaMapTask(apiTag,context,gaMap);
    }



    public void postCommentTagStatistics( Context mContext,int action, int position,String url, int newsId, int newsType, int catid,int reviewId,int baobaoji_source) {
        HashMap<String,Object> gaMap = new HashMap<>();
        // These values are not separate report fields; they are merged into the URL, and the
        // resulting URL becomes redirect_url.
        gaMap.put("review_Id", reviewId);
        gaMap.put("redirect-type", 55);
        gaMap.put("newsId", newsId);
        gaMap.put("news_type", newsType);
        gaMap.put("catid", catid);
        postActionStatistics("postGaCommentTag", mContext, action, position, UrlBuilder.mergeParamsIntoUrl(url, gaMap),baobaoji_source);
    }

    public void postActionStatistics(String apiTag,Context context, int action,  int position,String url,int baobaoji_source) {
        HashMap<String,Object> gaMap = new HashMap<>();
        gaMap.put("action", action);
        gaMap.put("floor", position);
        gaMap.put("redirect_url", url);
        // Zero and negative sources omit the key: "NEWS_OTHER" maps to 0 and sends no entrance,
        // while the main feed's 1 sends entrance=1.
        if (baobaoji_source > 0) {
            gaMap.put("entrance", baobaoji_source);
        }
        postGaMapTask(apiTag, context,gaMap);
    }


    /**
     * 视频卡片曝光
     * @param catid
     */
    public void postShortVideoCardStatistics(Context context, int action,  int position, int id, int catid,int baobaoji_source) {
        // The card fields are encoded into a URL built on "videocard", which postActionStatistics
        // then sends as redirect_url.
        HashMap<String,Object> gaMap = new HashMap<>();
        gaMap.put("card_Id", id);
        gaMap.put("redirect-type", 53);
        gaMap.put("catid", catid);
        gaMap.put("card_type", 5);
        postActionStatistics("postGaShortVideoCard", context, action, position, UrlBuilder.buildUrlFromMap("videocard", gaMap),baobaoji_source);
    }

    /**
     * 视频卡片楼层
     * @param catid
     */
    public void postShortVideoCardFloor(Context context, int position, String url, int catid) {
        // Sends action 2 with entrance 1, both in the URL it builds and again as the outer
        // entrance argument.
        HashMap<String,Object> gaMap = new HashMap<>();
        gaMap.put("redirect-type", 53);
        gaMap.put("floor", position);
        gaMap.put("entrance", 1);
        gaMap.put("card_type", 5);
        gaMap.put("catid", catid);
        postActionStatistics("postGaShortVideoCard", context, 2, position, UrlBuilder.buildUrlFromMap("videocard", gaMap),1);
    }

    /**
     * 视频卡片位置
     * @param catid
     * @param baobaoji_source
     */
    public void postShortVideoLocation(Context context, int action, int position,int catid, String url,int baobaoji_source, int location) {
        HashMap<String,Object> gaMap = new HashMap<>();
        // The redirect-type is 54 here, against 53 for the other video-card reports, and the
        // location value is carried in the built URL.
        gaMap.put("redirect-type", 54);
        gaMap.put("catid", catid);
        gaMap.put("location", location);
        gaMap.put("card_type", 5);
        postActionStatistics("postGaShortVideoCard", context, action, position, UrlBuilder.buildUrlFromMap("videocard", gaMap),baobaoji_source);
    }

    /**
     * 跳转链接打点 统计接口
     *
     * @param context
     * @param position
     * @param redirectUrl
     */
    public void postRedirectStatistics(String apiTag, Context context, String redirectUrl, int position) {
        // Fixed action 2 and redirect_type 56 with entrance 1; only the URL and floor vary between
        // calls.
        HashMap<String,Object> gaMap = new HashMap<>();
        int entrance = 1;
        gaMap.put("entrance", entrance);
        gaMap.put("floor", position);
        gaMap.put("action", 2);
        gaMap.put("redirect_url", redirectUrl);
        gaMap.put("redirect_type", 56);
        postGaMapTask(apiTag,context,gaMap);
    }


    /**
     * 好友关注打点
     * @param apiTag
     * @param mContext
     * @param source_location
     * @param source_type
     * @param state_id
     * @param friend_uid
     * @param type
     */
    public void postFriendStatistics(String apiTag,Context mContext,int source_location,int source_type,int state_id,int friend_uid,int type){
        HashMap<String,Object> gaMap = new HashMap<>();
         // The keys do not follow the parameter names: source is always 1, source_location is sent
         // as "type", source_type as "content_type", and type as "content_id".
         gaMap.put("source", 1);
         gaMap.put("type", source_location);
         gaMap.put("content_type", source_type);
         gaMap.put("content_id", type);
         gaMap.put("state_id", state_id);
         gaMap.put("friend_uid", friend_uid);
         postGaMapSecondary(apiTag,mContext,gaMap);
    }

    public void postCatidStatistics(String apiTag,Context mContext,String catid,int source_location ){
        HashMap<String,Object> gaMap = new HashMap<>();
         // catid is the joined string from postChannelCatidStatistics, not a single id, and source
         // carries the caller's type value.
         gaMap.put("source", source_location);
         gaMap.put("catid", catid);
         postGaMapTertiary(apiTag,mContext,gaMap);
    }

    public void postChannelCatidStatistics(String apiTag,Context context,RecommendTopicResponeModel recommendTopicResponeModel,int type){
        // A null model or list sends nothing.
        if (recommendTopicResponeModel == null
                || recommendTopicResponeModel.classifyModelList == null){
            return;
        }
        // Pairs each catid with its one-based position: catids 5, 8 and 12 become "5:1,8:2,12:3",
        // with no comma after the last pair.
        StringBuffer sb = new StringBuffer();
        int size = recommendTopicResponeModel.classifyModelList.size();
        for (int i = 0; i < size; i++) {
            sb.append(recommendTopicResponeModel.classifyModelList.get(i).catid);
            sb.append(":" + (i+1));
            if ((i !=  size - 1)){
                sb.append(",");
            }
        }
        String catidStr = sb.toString();
        // An empty list yields "" and returns without sending.
        if (StringUtils.isEmpty(catidStr)){
            return;
        }
        LogUtil.v("postGaBiChannelJob", "catid:" + catidStr);
        postCatidStatistics(apiTag,context,catidStr,type);
    }



    private void postHotTopicStatistics(
            final Context context,
            final TalkModel talkModel,
            final int position
    ) {
        // Uses submitNetworkTask rather than the serial variant. The position is passed unchanged,
        // because statisticsExposure hands over the raw zero-based index.
        submitNetworkTask("postHotTopicStatistics", new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.trackTopicClick(context, talkModel, position);
            }
        });
    }

    public void postHomeVideoStatistics(
            final Context context,
            final String redirectUrl,
            final int floor,
            final int action,
            final int entrance,
            final int position
    ) {
        // The floor and action are concatenated into the apiTag, so floor 3 with action 1 yields
        // "postHomeVideoStatisticsInfo31".
        submitNetworkTask("postHomeVideoStatisticsInfo"+floor+action, new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.trackBannerAction(context, getHttpHelper(), redirectUrl, floor, action, entrance, position);
            }
        });
    }

    public void postWeiBoStatistics(
           final Context context,final int floor,final int entrance,final long startTime,final long endTime,final long duration,
           final String redirectUrl,final int end_type
    ) {
        submitNetworkTask("postBiWeiBo", new HttpTaskBase() {
            @Override
            public void run() {
                // The map is built inside the task; any exception from building it or from
                // trackWeibo is caught and printed, so a failure never reaches the caller.
                try {
                    HashMap<String,Object> data = new HashMap<>();
                    data.put("floor", floor);
                    data.put("entrance", entrance);
                    data.put("start_time", startTime);
                    data.put("end_time", endTime);
                    data.put("duration", duration);
                    data.put("redirect_url", redirectUrl);
                    data.put("end_type", end_type);
                    StatisticsUtils.trackWeibo(context, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报腾讯渠道点击事件
     * @param talkModel
     */
    public void postChannelStatistics(TalkModel talkModel) {
        // Same channel test as in statisticsExposure, with the ids taken from the url field; a
        // null model throws here, so callers check first.
        if (talkModel.channel == 9 || talkModel.channel == 16){
            String feedId = talkModel.url;
            postTencentClick(getArticleIdFromUrl(feedId),getStrategyFromUrl(feedId));
        }
    }

    public void postTencentExposure(final String feedId, final int poiId) {
        String apiTag = "postTencentFeedsStatisticsEXP";
        submitNetworkTask(apiTag, new HttpTaskBase() {
            @Override
            public void run() {
                // getUserId from the base class is read when the task runs, not when it is queued.
                newsHomeManager.requestExposureTrack(getHttpHelper(), getUserId(), feedId, poiId);
            }
        });
    }

    public void postTencentClick(final String feedId, final int poiId) {
        String apiTag = "postTencentFeedsStatisticsCLICK";
        submitNetworkTask(apiTag, new HttpTaskBase() {
            @Override
            public void run() {
                newsHomeManager.requestClickTrack(getHttpHelper(), getUserId(), feedId, poiId);
            }
        });
    }


    /**
     * For "…?articleId=a1&strategy=7" this returns 7; a missing, empty or non-numeric value
     * returns 0.
     */
    private int getStrategyFromUrl(String feedUrl) {
        String key = "strategy";
        String strategyStr = getTencentQueryParam(feedUrl, key);
        if (!TextUtils.isEmpty(strategyStr)){
            try {
                return Integer.valueOf(strategyStr);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Turns a null result from the parameter helper into "", so the click and exposure tasks never
     * receive a null article id.
     */
    private String getArticleIdFromUrl(String feedUrl) {

        String key = "articleId";
        String articleId = getTencentQueryParam(feedUrl, key);
        if (!TextUtils.isEmpty(articleId)){
            return articleId;
        }
        return "";
    }

    private String getTencentQueryParam(String feedUrl, String key) {
        String value = null;
        // Returns null, not "", for an empty URL or key; both callers handle null.
        if (TextUtils.isEmpty(feedUrl) || TextUtils.isEmpty(key)){
            return value;
        }
        try {
            // Uri.getQueryParameter throws for a non-hierarchical URI such as "mailto:x", so the
            // catch returns null in that case.
            Uri uri = Uri.parse(feedUrl);
            value = uri.getQueryParameter(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Logs every lookup that reaches this point, including those that found no value.
        LogUtil.i("NewsHomeGaController", "getTencentFeedsStatisticsByKey key:" + key + ",value:" +value);
        return value;
    }
}
