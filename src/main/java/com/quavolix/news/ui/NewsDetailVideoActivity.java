/*
 * Shows one video news item: a native or web-page player at the top, and a scrolling list whose
 * header holds the video details, recommendations and ads and whose rows are reviews, with an
 * input bar for replying and collecting. onCreate wires views, helpers and the page loader in a
 * fixed order, starts playback from the launch top parameters and asks NewsDetailPresenter for the
 * detail. onLoadDetailSuccess fills in any missing top parameters and starts the review loader,
 * and the loader's first page triggers the recommendation, ad and comment-location setup. Opening
 * a recommended video posts a NewsRecommendClickEvent whose handler swaps newsId, topParams and
 * the H5 URL, then runs reloadPage to reset all per-video state on the same screen. A
 * delayed-message Handler, the onEventMainThread handlers and the player and count-down callbacks
 * share fields such as recommendModel, reviewListModel and isActive.
 */
package com.quavolix.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.event.VideoPlayStatusEvent;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.event.VideoManagerStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.CRVideoContainer;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsActionHelper;
import com.quavolix.news.controller.NewsReviewController;
import com.quavolix.news.event.NewsCollectEvent;
import com.quavolix.news.event.NewsRecommendClickEvent;
import com.quavolix.news.event.NewsReviewEvent;
import com.quavolix.news.model.NewsDetailContentModel;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsDetailVideoModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.model.TopParams;
import com.quavolix.news.presenter.NewsDetailPresenter;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.quavolix.news.ui.helper.NewsDetailAuthorHelper;
import com.quavolix.news.ui.helper.NewsDetailCollectHelper;
import com.quavolix.news.ui.helper.NewsDetailShareHelper;
import com.quavolix.news.ui.helper.NewsDetailsVideoHelper;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.ui.helper.NewsVideoDetailSubReviewHelper;
import com.quavolix.news.ui.helper.PraiseCommendHelper;
import com.quavolix.news.ui.helper.ReviewListHelper;
import com.quavolix.news.ui.model.ReviewDataSource;
import com.quavolix.news.ui.news_home.adapter.BaseNewsHomeAdapter;
import com.quavolix.news.ui.news_home.item.FlagHolder;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.events.NewsWebVideoNotifyEvent;
import com.quavolix.news.ui.news_home.web_video.model.NewsHomeWebVideoViewInfo;
import com.quavolix.news.util.NewsConfigUtil;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.ImageScrollListener;
import com.quavolix.news.view.NewsPraiseCommendView;
import com.quavolix.news.view.NewsReviewInputHelper;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.TrimmedDividerDecoration;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.quavolix.news.ui.news_home.web_video.events.WebVideoEvent;
import com.oblatia.app.common.callback.ResultCallback;
import com.oblatia.app.common.event.EventLogger;
import com.oblatia.app.common.event.GenericEventData;
import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.SwipeBackController;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.helper.UriCallParams;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.AroundCircleView;
import com.oblatia.framework.ui.views.LoadingView;
import com.lorrodex.loader.ListLoader;
import com.lorrodex.loader.listener.OnLoadSuccessListener;
import com.oblatia.period.base.helper.loader.RecyclerLoadMoreHelper;
import com.oblatia.period.base.presenter.BaseMVPActivity;
import com.oblatia.period.base.util.UrlBuilder;
import com.oblatia.period.base.widget.inputbar.CollectButton;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 视频资讯详情页
 */
public class NewsDetailVideoActivity extends BaseMVPActivity<NewsDetailPresenter> implements NewsDetailPresenter.IView, NewsActivity {

    /**
     * Extra keys. readIntentExtras reads KEY_NEWS_ID, KEY_NEWS_TYPE, KEY_TOP_PARAMS and
     * KEY_IS_FROM_BOTTOM by hand from plain intents, and buildGaExtra reads KEY_NEWS_ID and
     * KEY_CLASSIFY_ID again when building statistics.
     */
    public static final String KEY_NEWS_ID = "newsId";
    public static final String KEY_NEWS_TYPE = "newsType";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_CLASSIFY_ID = "catid";
    public static final String KEY_CLASSIFY_NAME = "newsClassName";
    public static final String KEY_GA_POSITION = "ga_position";
    public static final String KEY_H5_PLAYER_URL = "h5_player_url";
    public static final String KEY_TOP_PARAMS = "topParams";
    public static final String KEY_LOCATE_COMMENT = "locate_to_comment";
    public static final String KEY_ENTRANCE = "entrance";
    public static final String KEY_IS_FROM_BOTTOM = "is_from_bottom";
    public static final String KEY_TAB_LIST_POSITION = "key_tab_list_position";
    private static final String TAG = NewsDetailVideoActivity.class.getSimpleName();
    private RecyclerView reviewRecyclerView;

    /**
     * Has headView as its header. Its rows come from reviewList, except in the lite app, where
     * initReviewList passes it a separate empty list instead.
     */
    private NewsDetailAdapter reviewAdapter;

    /**
     * Shown with loading status by loadDetail and faded out when the first review page arrives.
     * Clicking it retries loadDetail unless a load is already running.
     */
    LoadingView loadingView;
    /**
     * Used only when the page starts without top parameters; onLoadDetailFailure then reports the
     * error here and hides loadingView.
     */
    LoadingView noTopParamsLoadingView;

    private CommonInputBar inputBar;
    private View emptyView;
    private View headView;
    /**
     * Both layouts are hidden by reloadPage and shown again in onLoadDetailSuccess. The top of
     * notPreviewLayout2 decides whether checkOblatiaAccountScroll shows the floating author bar.
     */
    private View notPreviewLayout, notPreviewLayout2;
    /**
     * Floating author bar. Only checkOblatiaAccountScroll makes it visible, and only while
     * isPublisherHeader is true; its height is the scroll offset reserved for it in
     * scrollToListTop and onReviewsChanged.
     */
    private View authorHeadView;
    private ViewGroup subReviewLayout;
    private NewsVideoView newsVideoView;
    private LinearLayout aboutRootView;
    // 广告视图
    private RelativeLayout adRelativeLayout;
    private TextView titleView;

    /**
     * Running sum of the list's vertical scroll deltas, so -scrollOffset scrolls back to the top.
     * onReviewsChanged overwrites it after jumping to the first review.
     */
    private int scrollOffset;
    /**
     * True when the publisher's user_type counts as an official account. onLoadDetailSuccess sets
     * it and reloadPage clears it.
     */
    private boolean isPublisherHeader;
    /**
     * Shared by reference with ReviewDataSource, ReviewListHelper and, outside the lite app, the
     * adapter. reloadPage clears it in place so every holder sees the empty list.
     */
    private List<NewsReviewModel> reviewList = new ArrayList<>();
    /**
     * Null until the first review page for the current newsId arrives. While null, the loader's
     * first-page setup is still pending, isAdEnabled and collectNews return false, and
     * getReviewCount returns 0.
     */
    private NewsDetailReviewListModel reviewListModel;
    private int screenWidth, screenHeight;
    private boolean isReady;

    private NewsDetailsVideoHelper videoHeaderPresenter;
    private NewsVideoDetailSubReviewHelper subReviewPresenter;
    private NewsDetailModel newsDetailModel;
    private ReviewDataSource reviewDataSource;
    private AKeyTopView aKeyTopView;
    NewsPraiseCommendView praiseCommendView;
    /**
     * Pages reviews from reviewDataSource into reviewList. load is called from onLoadDetailSuccess
     * and refresh from the GenericEventData handler.
     */
    private ListLoader<NewsDetailReviewListModel, NewsReviewModel> pageLoader;
    private RecyclerLoadMoreHelper loadMoreController;
    NewsReviewInputHelper reviewInputController;
    NewsShareHelper shareBarPresenter;
    public FrameLayout adFrameLayout;//显示广告
    private ReviewListHelper reviewPostPresenter;
    /**
     * Created by loadAdData. It stays null before the first ad request, which is why both scroll
     * listeners check it first.
     */
    private CRRequestConfig adRequestConfig;
    /**
     * First entry of the loaded recommendation list, or null when there is none. The next-video
     * animation, the auto-advance and openRecommendVideo all need it with a non-zero id.
     */
    private NewsDetailRecommendModel recommendModel;
    /**
     * Set in onCreate and reset to -1 by sourceListener after the first load-time report, so later
     * source changes report nothing.
     */
    private long openTime;
    /**
     * Only set from the "uri-call-all" extra or from a recommendation's redirect_url. It is passed
     * to both players as the news id or redirect URL.
     */
    private String redirectUrl;
    private NewsDetailCollectHelper videoBottomBarPresenter;
    private CRVideoContainer adVideoContainer;//显示广告
    PraiseCommendHelper praiseCommendPresenter;

    /**
     * May be null at launch. onLoadDetailSuccess then builds it from the detail, and the
     * NewsRecommendClickEvent handler replaces it with the value parsed from the recommendation's
     * URL.
     */
    @ActivityProtocolExtra(KEY_TOP_PARAMS)
    TopParams topParams;
    @ActivityProtocolExtra(KEY_NEWS_ID)
    int newsId;
    @ActivityProtocolExtra(KEY_CLASSIFY_NAME)
    String newsClassName;
    @ActivityProtocolExtra(KEY_CLASSIFY_ID)
    int catid;
    /**
     * A non-empty value makes playVideoAt use the web player instead of the native one.
     */
    @ActivityProtocolExtra(KEY_H5_PLAYER_URL)
    String h5PlayerUrl;
    /**
     * Selects the VIDEO_NEWS_DETAIL ad ids instead of the NEWS_DETAIL ones, and the video-feeds
     * key tag for both players.
     */
    @ActivityProtocolExtra(KEY_IS_FROM_BOTTOM)
    public boolean isFromVideoBottomTab;
    @ActivityProtocolExtra(KEY_CHANNEL)
    int channel;
    @ActivityProtocolExtra("algorithm")
    String algorithm;
    @ActivityProtocolExtra("al_source")
    String alSource;

    /**
     * One-shot request: locateCommentIfNeeded clears it before scrolling, so the delayed locate
     * message acts at most once per launch.
     */
    @ActivityProtocolExtra(KEY_LOCATE_COMMENT)
    boolean locateToComment;

    @ActivityProtocolExtra("DILUTIONS_JUMP_SRC")
    String jumpSource;

    @ActivityProtocolExtra(KEY_NEWS_TYPE)
    int newsType;

    /**
     * Identifies the current viewing session to the review, input, share and sub-review helpers.
     * reloadPage takes a new value and pushes it to all of them.
     */
    long pageStartTime = System.currentTimeMillis();
    NewsHomeWebVideoView webVideoView;
    /**
     * One-shot start type for the next video. reloadPage stores it, and getStartType hands it out
     * once before resetting it to -1.
     */
    int startType = -1;

    /**
     * False while the reply input is open. The play-end callbacks then cancel the next-video
     * animation instead of starting it.
     */
    private boolean isActive = true;
    private Activity activity;
    private LinearLayoutManager layoutManager;
    /**
     * When true, tryLocateComment opens the reply input once, after the first review page loads.
     */
    @ActivityExtra("becomeFirstResponder")
    boolean shouldFocusInput = false;

    @ActivityProtocolExtra(KEY_ENTRANCE)
    int entrance = -1;
    @ActivityProtocolExtra(KEY_TAB_LIST_POSITION)
    int tabListPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_video;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SocialService.getInstance().onNewIntent(intent);
    }

    /**
     * Opens the reply input for the news itself at most once per activity instance.
     * hasLocatedComment is not cleared by reloadPage, so recommended videos do not reopen it.
     */
    private void tryLocateComment() {
        if (shouldFocusInput && !hasLocatedComment) {
            reviewInputController.setReplyTarget(newsId, null, null, pageStartTime);
            hasLocatedComment = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SwipeBackController.getInstance().getIgnoredPages().add(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        initStatusBar();
        screenWidth = DensityUtil.getScreenWidth(getApplicationContext());
        screenHeight = DensityUtil.getScreenHeight(getApplicationContext());
        openTime = System.currentTimeMillis();
        initViews();
        // Extras are read after initViews but before initVideoView, which reads
        // isFromVideoBottomTab to pick the count-down ad ids, and before the helpers that capture
        // newsId in initPresenters.
        readIntentExtras();
        // 初始化评论列表
        initReviewList();
        // 初始化事件
        initListeners();
        // 初始化数据加载器
        initDataLoader();
        // 初始化视图展示控制器
        initPresenters();
        // 初始化视频控件
        initVideoView();
        // 播放视频
        playVideo(topParams, false);
        // 顶参相关的初始化操作
        showTopParams(topParams);
        // Only one of showTopParams and showEmptyTopParams acts: the first needs non-null
        // topParams and the second returns unless they are null.
        showEmptyTopParams(topParams);
        // 加载资讯详情
        loadDetail();
    }

    /**
     * For plain intents, overwrites newsId (default 0), newsType (default -1), topParams and
     * isFromVideoBottomTab from the extras. URI-call intents only get redirectUrl here, and the
     * other fields keep the values they already hold.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (!UriCallParams.hasUriCallParam(intent)) {
            newsId = intent.getIntExtra(KEY_NEWS_ID, 0);
            newsType = intent.getIntExtra(KEY_NEWS_TYPE, -1);
            topParams = intent.getParcelableExtra(KEY_TOP_PARAMS);
            isFromVideoBottomTab = getIntent().getBooleanExtra(KEY_IS_FROM_BOTTOM, false);
        } else {
            readUriExtras(intent);
        }
    }

    /**
     * Returns quietly on a null intent or a null extras bundle, leaving redirectUrl null.
     */
    private void readUriExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        redirectUrl = bundle.getString("uri-call-all");
    }

    /**
     * Callback for the moment a player settles on its source. SOURCE_H5 and SOURCE_NATIVE decide
     * which URL sourceListener reports.
     */
    public interface VideoSourceListener {
        int SOURCE_H5 = 1;
        int SOURCE_NATIVE = 2;

        /**
         * 确定播放源时回调
         *
         * @param source
         */
        void onSourceChanged(int source);
    }

    /**
     * 初始化视频控件
     */
    private void initVideoView() {
        newsVideoView = (NewsVideoView) findViewById(R.id.news_detail_video_view);
        adFrameLayout = (FrameLayout) findViewById(R.id.fr_advert);
        // 先关闭倒计时广告，请求广告数据时再开启
        newsVideoView.setCountDownAdEnabled(false);

        // One ad container and its count-down view are shared by both players. Whichever player is
        // visible uses the same count-down state, which resetCountDown and loadAdData rely on.
        adVideoContainer = new CRVideoContainer(activity);
        FrameLayout.LayoutParams mParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adFrameLayout.setTag(R.id.tvAdVideoTag, adVideoContainer);
        adFrameLayout.addView(adVideoContainer, mParam);
        newsVideoView.setVideoContainer(adVideoContainer);
        CRVideoCountDownView countDownView = adVideoContainer.getAdVideoCountDownView();
        countDownView.setGetAd(false);
        // The count-down ad id and position follow the entry point: video-feeds entry uses the
        // VIDEO_NEWS_DETAIL pair, any other entry the NEWS_DETAIL pair.
        if (!isFromVideoBottomTab) {
            countDownView.setAdIdAndPos(CR_ID.NEWS_DETAIL, CR_ID.NEWS_DETAIL_VIDEO_COUNT_DOWN);
        } else {
            countDownView.setAdIdAndPos(CR_ID.VIDEO_NEWS_DETAIL, CR_ID.VIDEO_NEWS_DETAIL_COUNT_DOWN);
        }
        // When the count-down ad finishes or is closed, the next-video animation starts, unless
        // the share dialog is open; in that case any running animation is cancelled.
        countDownView.setFinishListener(new CRVideoCountDownView.OnFinishListener() {
            @Override
            public void onFinish(CRModel videoModel) {
                if (!shareBarPresenter.isDialogShowing()) {
                    startAdAnim();
                } else {
                    cancelAdAnim();
                }

            }

            @Override
            public void onClose(CRModel videoModel) {
                if (!shareBarPresenter.isDialogShowing()) {
                    startAdAnim();
                } else {
                    cancelAdAnim();
                }
            }
        });
        newsVideoView.setCountDownView(countDownView);
        webVideoView.setCountDownView(countDownView);
        webVideoView.setVideoContainer(adVideoContainer);

        newsVideoView.setPlayStartListener(sourceListener);
        webVideoView.setDetailActivityListener(sourceListener);
        newsVideoView.setShowTitleNotFull(false);
        newsVideoView.setOnShareClickListener(shareClickListener);
        newsVideoView.allowCompleteNormalScreen(false);
        newsVideoView.setNormalScreen(true);
        // allowCompleteNormalScreen(false) above is only a starting value; updatePlayerAdSettings
        // changes it once the recommendation list is known.
        newsVideoView.setPlayEndListener(new NewsVideoView.PlayEndListener() {
            @Override
            public void onPlayComplete() {
                // 倒计时广告可以展示时不处理
                if (newsVideoView.getCountDownView() != null && newsVideoView.getCountDownView().canShowAd()) {
                    return;
                }
                // 否则按当前状态开始或取消播放下一个视频的动画
                if (!getAKeyTopView().isBlocked() && isActive && !shareBarPresenter.isDialogShowing()) {
                    startAdAnim();
                } else {
                    cancelAdAnim();
                }
            }
        });
        newsVideoView.setOnPlayNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRecommendVideo();
                EventLogger.getInstance().recordEvent(AppContext.getContext(), "bfxq_djs", EventLogger.CODE_EVENT, null);
            }
        });
        newsVideoView.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.getInstance().recordEvent(AppContext.getContext(), "bfxq_qx", EventLogger.CODE_EVENT, null);
            }
        });
        // The circle animation drives the auto-advance: its start shows the upcoming title, its
        // end opens the recommendation, and a cancel restores the current title through
        // updateTitle("").
        newsVideoView.setAnimListener(new AroundCircleView.OnAnimListener() {
            @Override
            public void onAnimStart() {
                updateTitle("即将播放：" + recommendModel.title);
            }

            @Override
            public void onAnimEnd() {
                openRecommendVideo();
            }

            @Override
            public void onAnimCancel() {
                updateTitle("");
            }
        });
        if (NewsConfigUtil.isImmersiveMode()) {
            newsVideoView.getVideoBottomProgressBar().setProgressDrawable(getResources().getDrawable(R.drawable.news_video_seek_progress));
        }
    }

    /**
     * Returns at once for null. Otherwise it hands topParams to the header helper, which shows
     * them in the list header.
     */
    private void showTopParams(TopParams topParams) {
        if (topParams == null) {
            return;
        }
        LogUtil.d(TAG, "showTopParams.topParams=" + topParams);
        NewsDetailVideoModel videoDetailModel = new NewsDetailVideoModel();
        videoDetailModel.time = topParams.getVideo_time();
        videoDetailModel.sd_url = topParams.getSd_url();
        videoDetailModel.hd_url = topParams.getHd_url();
        videoDetailModel.sd_size = topParams.getSd_size();
        if (topParams.getImages() != null && !topParams.getImages().isEmpty()) {
            videoDetailModel.thumb = topParams.getImages().get(0);
        }
        // 头部展示顶参
        videoHeaderPresenter.setTopParams(topParams);
    }

    /**
     * Plays from the start: the -1 start value selects playVideo in playVideoAt, or playFromStart
     * for the web player.
     */
    private void playVideo(TopParams topParams, boolean isReplay) {
        playVideoAt(topParams, isReplay, -1);
    }

    /**
     * Loads the player settings from topParams and the protocol fields, then plays with the native
     * player or binds and plays the web player. Null topParams does nothing, which happens on
     * launches without top parameters until onLoadDetailSuccess builds them.
     */
    private void playVideoAt(TopParams topParams, boolean isReplay, int startTime) {
        if (topParams == null) {
            return;
        }
        newsVideoView.setPlaySource(topParams.getSd_url());
        newsVideoView.setVideoSize(topParams.getSd_size());
        if (topParams.getImages() != null && !topParams.getImages().isEmpty()) {
            newsVideoView.setVideoPic(topParams.getImages().get(0));
        }
        // 顶参中知道视频时长
        newsVideoView.setVideoTime(topParams.getVideo_time());
        newsVideoView.setTitle(topParams.getTitle());

        newsVideoView.setVideoId(newsId);
        newsVideoView.setEventLabel(newsClassName);
        newsVideoView.setChannelId(catid);
        newsVideoView.setFromType(channel);
        newsVideoView.setReferUrl(alSource);
        newsVideoView.setReferSource(algorithm);
        newsVideoView.setNewsId(redirectUrl);
        // The key tag is chosen the same way as in bindWebVideo: video-feeds entry first, then the
        // jump source if present, else the home-feeds tag.
        if (isFromVideoBottomTab) {
            newsVideoView.setKeyTag("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS");
        } else {
            if (jumpSource != null) {
                newsVideoView.setKeyTag(jumpSource);
            } else {
                newsVideoView.setKeyTag("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS");
            }
        }
        // The web player is used whenever h5PlayerUrl is non-empty. The header helper is told the
        // same choice through setSourceOnly.
        boolean canPlayWebSite = !StringUtils.isNull(h5PlayerUrl);
        videoHeaderPresenter.setSourceOnly(canPlayWebSite);
        if (!canPlayWebSite) {

            newsVideoView.setVisibility(View.VISIBLE);
            webVideoView.setVisibility(View.GONE);

            // A replay takes priority over the start value. Otherwise -1 plays from the beginning
            // and any other value goes to playWithStartType.
            if (isReplay) {
                newsVideoView.replayVideo();
            } else {
                if (startTime == -1) {
                    newsVideoView.playVideo();
                } else {
                    newsVideoView.playWithStartType(startTime);
                }
            }
            newsVideoView.onPlayEvent();
        } else {
            newsVideoView.setVisibility(View.GONE);
            webVideoView.setVisibility(View.VISIBLE);
            // Stops whatever web video is currently playing before binding this one, so two web
            // videos do not play at once.
            NewsWebVideoControllerHelper.getInstance().stopCurrent();
            bindWebVideo(-1);
            initWebVideoCallbacks();
            seekWebVideo(startTime);
        }
        // Runs for both branches, so each newly started video begins with a fresh count-down ad
        // state.
        resetCountDown();
    }

    /**
     * 当前展示的为网站资源，可以直接seek到指定位置,开始播放
     *
     * @param startTime
     */
    private void seekWebVideo(int startTime) {
        // -1 plays from the start; any other value is handed to setStartTypeAndPlay.
        if (startTime != -1) {
            webVideoView.setStartTypeAndPlay(startTime);
        } else {
            webVideoView.playFromStart();
        }
    }

    /**
     * 网页播放器的分享、收藏回调
     */
    private void initWebVideoCallbacks() {
        // The web player's talk start opens the share bar, and its talk stop collects the news
        // through NewsActionHelper with favoriteCallback. Collecting without a connection only
        // shows the collect-failed toast.
        webVideoView.setTalkListener(new NewsHomeWebVideoView.TalkStateListener() {
            @Override
            public void onTalkStart(TalkModel talkModel) {
                shareBarPresenter.showWithStat(true, "视频分享", true);
            }

            @Override
            public void onTalkStop(TalkModel talkModel) {
                if (NetworkUtils.isConnected(NewsDetailVideoActivity.this)) {
                    NewsActionHelper.getInstance().collectNewsWithCallback(NewsDetailVideoActivity.this, newsId, true, "视频收藏", favoriteCallback);
                } else {
                    ToastUtils.showToast(NewsDetailVideoActivity.this, R.string.collect_news_failed);
                }
            }
        });
    }

    /**
     * Forwards the flag to favoriteCallback, which reposts it as a NewsCollectEvent. Ignored
     * before initVideoView has set newsVideoView.
     */
    public void onEventMainThread(FlagHolder holder) {
        if (newsVideoView == null) {
            return;
        }

        if (favoriteCallback != null) {
            favoriteCallback.onResult(holder.flag);
        }
    }

    // 无顶参时显示加载视图
    private void showEmptyTopParams(TopParams topParams) {
        // The retry click listener is set even in immersive mode, but the view is only made
        // visible and put into loading state outside it.
        if (topParams != null) {
            return;
        }

        noTopParamsLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noTopParamsLoadingView.getStatus() == LoadingView.STATUS_LOADING) {
                    return;
                }
                ((NewsDetailPresenter) presenter).loadDetail();
            }
        });

        if (NewsConfigUtil.isImmersiveMode()) {
            return;
        }
        noTopParamsLoadingView.setVisibility(View.VISIBLE);
        noTopParamsLoadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    /**
     * 初始化views
     */

    private void initViews() {
        // Set first because initVideoView and collectNews use it as their context.
        activity = this;
        titleBarCommon.setRightButtonRes(R.drawable.btn_more_selector);

        // The right button stays hidden until a review page with share_body arrives in the
        // loader's first-page setup.
        titleBarCommon.getRightButton().setVisibility(View.GONE);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        noTopParamsLoadingView = (LoadingView) findViewById(R.id.news_detail_video_no_topParams_loadingView);
        reviewRecyclerView = (RecyclerView) findViewById(R.id.lv_news_reviews);
        inputBar = (CommonInputBar) findViewById(R.id.layout_news_detail_input_bar);
        // In immersive mode the input bar starts hidden, but onLoadDetailSuccess makes it visible
        // again outside the lite app.
        if (NewsConfigUtil.isImmersiveMode()) {
            inputBar.setVisibility(View.GONE);
        }
        titleBarCommon.setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareBarPresenter.show(true, "右上角分享");
            }
        });
        authorHeadView = findViewById(R.id.ll_head_author);
        subReviewLayout = (ViewGroup) findViewById(R.id.sub_review_layout);
        titleView = (TextView) findViewById(R.id.news_video_detail_title);

        initWebVideoView();
    }

    /**
     * 初始化webvideo
     */
    private void initWebVideoView() {
        // Takes the shared web view from NewsWebVideoControllerHelper for this page. Autoplay
        // stays off until loadAdData enables it for a visible web player.
        webVideoView = (NewsHomeWebVideoView) findViewById(R.id.web_videoView);
        NewsWebVideoControllerHelper.getInstance().obtainWebView(this, webVideoView);
        // 初始化时不允许自动播放
        webVideoView.setAutoPlayEnabled(false);
        // The listener tag must match the one checked inside it and the one removed in onDestroy.
        // Stop notifications for other tags are ignored.
        NewsWebVideoControllerHelper.getInstance().addAutoPlayListener("NewsDetailWebVideo",
                new NewsWebVideoControllerHelper.OnAutoPlayListener() {
                    @Override
                    public void onViewInfoStop(NewsHomeWebVideoViewInfo distanceVideoViewInfo, String tag) {
                        if (TextUtils.equals(tag, "NewsDetailWebVideo")) {
                            // 倒计时广告可以展示时不处理
                            if (webVideoView.getCountDownView() != null && webVideoView.getCountDownView().canShowAd()) {
                                return;
                            }
                            // 否则按当前状态开始或取消播放下一个视频的动画
                            if (!getAKeyTopView().isBlocked() && isActive && !shareBarPresenter.isDialogShowing()) {
                                startAdAnim();
                            } else {
                                cancelAdAnim();
                            }
                        }
                    }
                });
    }

    /**
     * 绑定网页播放器的数据
     */
    private void bindWebVideo(int start) {
        // Builds the web player's model from topParams and the protocol fields, then binds it with
        // the given start value. Returns without binding when topParams is null.
        if (topParams == null) {
            return;
        }
        // Gives the player a 640:360 frame across the screen width; for a width of 1080 this is
        // 1080 * 360 / 640 = 607.5, truncated to 607.
        int videoHeight = (int) (screenWidth * 360 / 640f);
        TalkModel talkModel = new TalkModel();
        talkModel.id = newsId;
        talkModel.hd_url = topParams.getHd_url();
        talkModel.sd_url = topParams.getSd_url();
        talkModel.images = topParams.getImages();
        talkModel.title = topParams.getTitle();
        // 顶参中知道视频时长
        talkModel.video_time = topParams.getVideo_time();
        talkModel.h5_player_url = h5PlayerUrl;
        talkModel.sd_size = topParams.getSd_size();
        talkModel.isDetail = 1;
        talkModel.channel = channel;
        talkModel.algorithm = algorithm;
        talkModel.al_source = alSource;
        talkModel.classify_id = catid;
        talkModel.redirect_url = redirectUrl;

        TalkModel pageTalkModel = null;
        NewsHomeWebVideoViewInfo pageViewInfo = NewsWebVideoControllerHelper.getInstance().getPreviousViewInfo();
        if (pageViewInfo != null) {
            pageTalkModel = pageViewInfo.getTalkModel();
        }
        // 同一视频时继承之前的进度
        if (pageTalkModel != null && pageTalkModel.id == newsId) {
            talkModel.seekTime = pageTalkModel.seekTime;
        }

        // A null or empty image list gives a null cover. The first image is used otherwise.
        VideoViewInfo distanceItemViewInfo = new VideoViewInfo(talkModel.images == null || talkModel.images.isEmpty() ? null : talkModel.images.get(0), talkModel.sd_url,
                talkModel.hd_url, talkModel.title, "", talkModel.video_time);
        distanceItemViewInfo.totalSizeStr = talkModel.sd_size;
        VideoViewSetInfo setInfo = new VideoViewSetInfo(true, false, true, false, false, screenWidth, videoHeight);

        String keyTag;
        if (isFromVideoBottomTab) {
            keyTag = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS";
        } else {
            keyTag = jumpSource == null ? "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS" : jumpSource;
        }
        // playVideoAt always passes -1 here; the requested start value reaches the player
        // afterwards through seekWebVideo.
        webVideoView.bind(keyTag, start, talkModel, distanceItemViewInfo, setInfo, null);
    }

    /**
     * 初始化各视图事件
     */

    private void initListeners() {
        // Both the title-bar button and more_btn open the share bar with the same arguments; the
        // input bar's share button passes false as the first argument.
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBarPresenter.show(true, "右上角分享");
            }
        });
        inputBar.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToListTopWithAd();
            }
        });
        // The interceptor's result is collectNews's result, so collecting is refused until
        // reviewListModel is loaded and when the network is unavailable.
        inputBar.setCollectInterceptor(new CollectButton.CollectInterceptor() {
            @Override
            public boolean intercept(boolean isChecked) {
                return collectNews(isChecked);
            }
        });
        inputBar.setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBarPresenter.show(false, "右下角分享");
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() == LoadingView.STATUS_LOADING) {
                    return;
                }
                loadDetail();
            }
        });
        // The back-to-top view's trigger scrolls by -scrollOffset through scrollToTop.
        getAKeyTopView().setCallback(new AKeyTopView.Callback2() {
            @Override
            public void onTriggered() {
                scrollToTop();
            }
        });
    }

    /**
     * Must run before initDataLoader and initPresenters: they need reviewRecyclerView with its
     * adapter, headView, emptyView and praiseCommendPresenter.
     */
    private void initReviewList() {
        layoutManager = new LinearLayoutManager(this);
        reviewRecyclerView.setLayoutManager(layoutManager);
        reviewRecyclerView.addItemDecoration(new TrimmedDividerDecoration(this));

        // In the lite app the adapter gets its own empty list, so loaded reviews land in
        // reviewList but are not shown as rows.
        List<NewsReviewModel> adapterReviewList = reviewList;
        if (CommonConfig.isLiteApp()) {
            adapterReviewList = new ArrayList<>();
        }
        reviewAdapter = new NewsDetailAdapter(null, adapterReviewList, newsId, pageStartTime);

        headView = SkinManager2.getInstance(this).getLayoutInflater().inflate(R.layout.layout_newsdetails_video_head, reviewRecyclerView, false);
        notPreviewLayout = headView.findViewById(R.id.header_not_preview_layout);
        notPreviewLayout2 = headView.findViewById(R.id.header_not_preview_layout_2);
        aboutRootView = (LinearLayout) headView.findViewById(R.id.video_head_about_rootV);
        adRelativeLayout = (RelativeLayout) headView.findViewById(R.id.ad_rl_about);
        emptyView = headView.findViewById(R.id.video_head_empty_tv);
        // Hides the load-more footer whenever the empty hint is visible or immersive mode is on.
        // While loadingView is shown it leaves the footer alone. The listener runs after layout,
        // by which time initDataLoader has created loadMoreController.
        emptyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (loadingView.isShown()) {
                    return;
                }
                if (emptyView.getVisibility() == View.VISIBLE || NewsConfigUtil.isImmersiveMode()) {
                    loadMoreController.setFooterVisible(false);
                } else {
                    loadMoreController.setFooterVisible(true);
                }
            }
        });
        // 空视图时，点击定位评论
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewInputController.setReplyTarget(newsId, null, null, pageStartTime);
            }
        });
        // The header must be added before setAdapter, so position 0 of the list is always headView
        // and reviews start at position 1.
        reviewAdapter.addHeaderView(headView);
        reviewRecyclerView.setAdapter(reviewAdapter);
        reviewRecyclerView.addOnScrollListener(new ImageScrollListener(this));
        reviewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                // Scrolling down (dy > 0) blocks the back-to-top view. The play-end callbacks and
                // checkAdOnScroll read that flag to cancel the next-video animation while the user
                // reads reviews.
                getAKeyTopView().setBlocked(dy > 0);
                updateTopButton();

                // 当前第一个可视的item位置
                int position = layoutManager.findFirstVisibleItemPosition();
                // The first visible position lets checkOblatiaAccountScroll keep the author bar
                // hidden while the header is still the top item.
                checkOblatiaAccountScroll(position);
                checkAdOnScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getAKeyTopView().setFaded(true);
                }
            }
        });
        // Reports the list state to the ad config: 1 when dragging starts, 2 when idle, 3 on each
        // scrolled callback.
        reviewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {// 滑动列表
                    if (adRequestConfig != null) {
                        adRequestConfig.setListViewStatus(1);
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 停止滑动
                    if (adRequestConfig != null) {
                        adRequestConfig.setListViewStatus(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adRequestConfig != null) {
                    adRequestConfig.setListViewStatus(3);
                }
            }
        });
        praiseCommendView = (NewsPraiseCommendView) headView.findViewById(R.id.news_praise_commend_view);
        if (CommonConfig.isLiteApp()) {
            praiseCommendView.setVisibility(View.GONE);
            headView.findViewById(R.id.video_detail_divider).setVisibility(View.VISIBLE);
        }
        // Created here rather than in initPresenters because ReviewListHelper is given it as a
        // listener there.
        praiseCommendPresenter = new PraiseCommendHelper(getBaseContext(), praiseCommendView, newsId);
        praiseCommendPresenter.setOnCommendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewInputController.clearReplyTarget();
            }
        });
    }

    /**
     * Ads are requested only when the ad SDK is not disabled, the first review page has arrived,
     * and its is_show_partner_ad flag is false.
     */
    private boolean isAdEnabled() {
        if (CRController.getInstance().isDisableAD()) {
            return false;
        }
        boolean disableQuavolixAD = reviewListModel == null ? true
                : reviewListModel.is_show_partner_ad;
        if (disableQuavolixAD) {
            return false;
        }

        return true;
    }

    private CR_ID getVideoAdId() {
        return isFromVideoBottomTab ? CR_ID.VIDEO_NEWS_DETAIL : CR_ID.NEWS_DETAIL;
    }

    private CR_ID getRecommendAdId() {
        return isFromVideoBottomTab ? CR_ID.VIDEO_NEWS_DETAIL_RECOMMEND_ITEM : CR_ID.NEWS_DETAIL_RECOMMEND_ITEM;
    }

    private CR_ID getFloorAdId() {
        return isFromVideoBottomTab ? CR_ID.VIDEO_NEWS_DETAIL_FLOOR : CR_ID.NEWS_DETAIL_FLOOR;
    }

    /**
     * 加载广告数据
     */
    private void loadAdData() {
        // Called once per loaded news item from the loader's first-page setup, after both
        // reviewListModel and newsDetailModel are set; it reads both.
        if (!isAdEnabled()) {
            return;
        }
        // is_show_ad goes to the request as the fromVS value, and authorId stays 0 when the detail
        // has no publisher.
        final boolean isAd = reviewListModel == null ? false
                : reviewListModel.is_show_ad;
        int authorId = 0;
        if (newsDetailModel != null && newsDetailModel.publisher != null) {
            authorId = newsDetailModel.publisher.id;
        }
        final CR_ID videoId = getVideoAdId();
        final CR_ID topId = getRecommendAdId();
        // The page is keyed by this activity's hashCode, the same value used for the request's
        // local stock key.
        CRController.getInstance().addPageRefresh(videoId.value(), this.hashCode());
        LogUtil.i(TAG, "loadMYADData加载广告数据");
        adRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(videoId)
                .withAd_pos(topId)
                .withNews_id(newsId)
                .withFromVS(isAd)
                .withPublisherId(authorId)
                .withLocalKucunKey(this.hashCode())
                .withOnCRClickListener(new OnCRClickListener() {
                    @Override
                    public void onClick(CRModel model) {
                        // Ad clicks go to ViewUtil.interceptJump first; only clicks it does not
                        // handle reach the news module's handleClickAD.
                        if (ViewUtil.interceptJump(NewsDetailVideoActivity.this,model)){
                            return ;
                        }
                        ProtocolInterpreter.getDefault()
                                .create(INewsModuleOperateStub.class)
                                .handleClickAD(context,model);
                    }
                    
                }).build());

        adRequestConfig.setLayoutInflater(this, SkinManager2.getInstance(this).getLayoutInflater());

        // The ad is marked as a cover exactly when the detail has a non-empty recommendation list.
        boolean dataEmpty = newsDetailModel.news_recommend == null || newsDetailModel.news_recommend.isEmpty();
        boolean isAdCover = !dataEmpty;
        adRequestConfig.setEnableNewsDetailAD(adRelativeLayout, newsDetailModel.news_detail.source_type, isAdCover);

        // Ads returned under the recommend-item id are sorted by ordinal and go to the
        // recommendation list; ads under the floor id are shown below the reviews. Each
        // CRDataModel gets ordinal - 1, so an ad with ordinal 3 is given 2.
        CRController.getInstance().requestQuavolixAD(adRequestConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> cr_models) {
                List<CRDataModel> headerAdData = new ArrayList<>();
                List<CRDataModel> floorAdData = new ArrayList<>();
                if (cr_models != null && !cr_models.isEmpty()) {
                    List<CRModel> itemThreeAdData = cr_models.get(topId.value());
                    if (itemThreeAdData != null && !itemThreeAdData.isEmpty()) {
                        for (CRModel crModel : CRController.getInstance().sortADByOrdinal(itemThreeAdData)) {
                            headerAdData.add(new CRDataModel(crModel, crModel.ordinal - 1));
                        }
                    }
                    List<CRModel> floorAdDatas = cr_models.get(getFloorAdId().value());
                    if (floorAdDatas != null && !floorAdDatas.isEmpty()) {
                        for (CRModel crModel : floorAdDatas) {
                            floorAdData.add(new CRDataModel(crModel, crModel.ordinal - 1));
                        }
                    }
                }

                if (videoHeaderPresenter != null) {
                    videoHeaderPresenter.setCRRecommendData(adRequestConfig, headerAdData);
                    // Falls back to 0 when releaseInputBar has already set inputBar to null.
                    int inputBarHeight = inputBar == null ? 0 : inputBar.getHeight();
                    videoHeaderPresenter.showFeedAd(adRequestConfig, floorAdData, reviewRecyclerView, inputBarHeight, getVideoAdId(), getFloorAdId());
                }
            }

            @Override
            public void onFail(String errorString) {

            }
        });


        // 加载一个可用的<贴片广告>
        if (newsVideoView.getVisibility() == View.VISIBLE && newsVideoView.getCountDownView() != null) {
            // Only the visible player gets a count-down ad: the native player has it re-enabled
            // after initVideoView turned it off, and the web player gets autoplay instead.
            newsVideoView.setCountDownAdEnabled(true);

            CRVideoCountDownView countDownView = newsVideoView.getCountDownView();
            countDownView.setGetAd(true);
            // 加载一个可用的<贴片广告>
            CRController.getInstance().getVideoCountDownManager().requestCountDownAd(this, countDownView.getCr_id(), countDownView.getAd_pos(), countDownView);
        } else if (webVideoView.getVisibility() == View.VISIBLE && webVideoView.getCountDownView() != null) {
            webVideoView.setAutoPlayEnabled(true);
            CRVideoCountDownView countDownView = webVideoView.getCountDownView();
            countDownView.setGetAd(true);
            // 加载一个可用的<贴片广告>
            CRController.getInstance().getVideoCountDownManager().requestCountDownAd(this, countDownView.getCr_id(), countDownView.getAd_pos(), countDownView);

        }
    }

    /**
     * 初始化数据加载器
     */

    private void initDataLoader() {
        // The footer starts hidden and is shown after the first page only when the data source
        // holds reviews.
        loadMoreController = new RecyclerLoadMoreHelper(reviewRecyclerView);
        loadMoreController.setFooterVisible(false);
        reviewDataSource = new ReviewDataSource(this, reviewList, newsId);
        reviewDataSource.setImmersiveMode(NewsConfigUtil.isImmersiveMode());
        pageLoader = new ListLoader<>(reviewDataSource);
        pageLoader.setLoadMoreHelper(loadMoreController);
        // Every page, refresh or load-more, fades loadingView out, but the body runs only for the
        // first page after a load or reload, while reviewListModel is still null. Later pages and
        // refreshes skip the recommendation, ad and share setup.
        pageLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsDetailReviewListModel>() {
            @Override
            public void onSuccess(boolean isRefresh, NewsDetailReviewListModel newsDetailReviewListModel) {
                loadingView.fadeHide();
                if (newsDetailReviewListModel == null) {
                    return;
                }
                if (reviewListModel == null) {
                    reviewListModel = newsDetailReviewListModel;
                    videoHeaderPresenter.setRecommendList(newsDetailReviewListModel.news_recommend);
                    // The first recommendation becomes the next video: scheduleNextPlay(true) when
                    // it exists, false when the list is empty or its first entry is null.
                    if (newsDetailReviewListModel.news_recommend != null && newsDetailReviewListModel.news_recommend.size() > 0) {
                        recommendModel = newsDetailReviewListModel.news_recommend.get(0);
                        if (recommendModel != null) {
                            scheduleNextPlay(true);
                        } else {
                            scheduleNextPlay(false);
                        }
                    } else {
                        recommendModel = null;
                        scheduleNextPlay(false);
                    }
                    // Runs after recommendModel is settled because it decides the
                    // fullscreen-on-complete behavior from that recommendation.
                    updatePlayerAdSettings();
                    reviewPostPresenter.setReviewListModel(newsDetailReviewListModel);
                    updateCollectAndCount(newsDetailReviewListModel);
                    if (newsDetailReviewListModel.share_body != null) {
                        shareBarPresenter.updateFromReview(newsDetailReviewListModel);
                        titleBarCommon.getRightButton().setVisibility(View.VISIBLE);
                    }
                    reviewAdapter.setBlocked(newsDetailReviewListModel.isNoTalking());
                    loadMoreController.setFooterVisible(!reviewDataSource.isEmpty());
                    // The empty hint is shown only outside the lite app; the lite app never shows
                    // it.
                    if (reviewDataSource.isEmpty() && !CommonConfig.isLiteApp()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    loadAdData();
                    // The reply input opens immediately when requested; locating the comment list
                    // waits 1500 ms for MSG_LOCATE_COMMENT.
                    tryLocateComment();
                    // 延迟定位评论
                    handler.sendEmptyMessageDelayed(MSG_LOCATE_COMMENT, 1500);
                }
            }
        });
    }

    /**
     * Message codes for handler: MSG_LOCATE_COMMENT runs locateCommentIfNeeded and
     * MSG_WEB_NEXT_PLAY carries a boolean for the web player.
     */
    private int MSG_LOCATE_COMMENT = 1001;
    private int MSG_WEB_NEXT_PLAY = 1002;

    boolean hasLocatedComment = false;

    /**
     * Clears the request before scrolling so repeated messages do nothing. scrollToListTop(false)
     * does not open the reply input when there are no reviews.
     */
    private void locateCommentIfNeeded() {
        if (locateToComment) {
            locateToComment = false;
            scrollToListTop(false);
        }
    }

    /**
     * 初始化视图展示控制器
     */

    private void initPresenters() {
        // Must run after initReviewList, which creates headView, the adapter and
        // praiseCommendPresenter, and before playVideo, which calls videoHeaderPresenter.
        reviewInputController = new NewsReviewInputHelper(inputBar);
        reviewInputController.setTarget(newsId, pageStartTime);
        // While a reply is being written the page is inactive and any next-video animation is
        // cancelled; dismissing the input makes it active again.
        reviewInputController.setListener(new NewsReviewInputHelper.ReplyListener() {
            @Override
            public void onReplyStart() {
                isActive = false;
                cancelAdAnim();
            }

            @Override
            public void onDismissed() {
                isActive = true;
            }
        });
        reviewAdapter.setNewsIdAndSource(newsId, pageStartTime);
        subReviewPresenter = new NewsVideoDetailSubReviewHelper(this, newsId, subReviewLayout,
                reviewInputController);
        subReviewPresenter.setTarget(newsId, pageStartTime);
        // The lite app uses a bottom collect bar with a share helper tied to it. Otherwise
        // NewsShareHelper is used, and its refresh action reloads the current video.
        if (CommonConfig.isLiteApp()) {
            videoBottomBarPresenter = new NewsDetailCollectHelper(findViewById(R.id.root_view_news_detail), R.id.bbj_video_bottom_layout);
            videoBottomBarPresenter.setListener(bottomBarActionListener);
            shareBarPresenter = new NewsDetailShareHelper(this, inputBar, newsId, pageStartTime, null);
            ((NewsDetailShareHelper) shareBarPresenter).setCollectHelper(videoBottomBarPresenter);
        } else {
            shareBarPresenter = new NewsShareHelper(this, inputBar, newsId, pageStartTime, new NewsShareHelper.RefreshListener() {
                @Override
                public void onRefresh(View view) {
                    reloadVideo();
                }
            });
        }
        videoHeaderPresenter = new NewsDetailsVideoHelper(this, headView, newsId, entrance);
        NewsDetailAuthorHelper authorHeaderPresenter = new NewsDetailAuthorHelper(this, authorHeadView);
        videoHeaderPresenter.setListener(authorHeaderPresenter);
        // After the review list changes, jumps so the first review (position 1) sits just below
        // the author bar when it is in use. The extra 2 px is added to the bar's height.
        reviewPostPresenter = new ReviewListHelper(emptyView, newsId, reviewList, reviewAdapter, inputBar, pageStartTime) {
            @Override
            public void onReviewsChanged() {
                LogUtil.d(TAG, "scrollToListTopWhenPostSuccess");
                int extraFloatHeight = isPublisherHeader ? authorHeadView.getHeight() + 2 : 0;
                layoutManager.scrollToPositionWithOffset(1, extraFloatHeight);
                // Runs after layout: if only the header is visible, scrollOffset becomes minus the
                // header's top (a top of -120 gives 120); otherwise it becomes the header's full
                // height.
                reviewRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (layoutManager.findLastVisibleItemPosition() == 0) {
                            scrollOffset = -reviewAdapter.getHeaderLayout().getTop();
                        } else {
                            scrollOffset = reviewAdapter.getHeaderLayout().getHeight();
                        }
                    }
                });
            }
        };

        reviewPostPresenter.setListener(praiseCommendPresenter);
        reviewPostPresenter.register();
    }

    /**
     * 打开推荐视频
     */
    final void openRecommendVideo() {
        // Does nothing without a recommendation or with id 0. Otherwise it posts the click event
        // that the NewsRecommendClickEvent handler turns into a page reload.
        if (recommendModel == null || recommendModel.id == 0) {
            return;
        }
        recommendModel.startType = 5;
        de.greenrobot.event.EventBus.getDefault().post(new NewsRecommendClickEvent(recommendModel));
    }

    /**
     * Stops both players, then reloads the same newsId as a replay with start value -1.
     */
    private void reloadVideo() {
        newsVideoView.reset();
        NewsWebVideoControllerHelper.getInstance().stopCurrent();
        reloadPage(true, -1);
    }

    private void scrollToTop() {
        reviewRecyclerView.smoothScrollBy(0, -scrollOffset);
    }

    private void updateTopButton() {
        // The back-to-top button base is shown only once an item past position 4 is visible.
        if (layoutManager.findLastVisibleItemPosition() > 4) {
            getAKeyTopView().showBase();
        } else {
            getAKeyTopView().hideBase();
        }
    }

    final void scrollToListTopWithAd() {
        scrollToListTop(true);
    }

    /**
     * Scrolls so the review list starts just below the floating author bar. With no reviews it
     * only opens the reply input, and only when asked to. It does nothing while the list is still
     * moving (scroll state other than 0, idle).
     */
    private void scrollToListTop(boolean replyWithAd) {
        int reviewCount = getReviewCount();
        if (reviewCount == 0) {
            if (replyWithAd) {
                reviewInputController.setReplyTarget(newsId, null, null, pageStartTime);
            }
            return;
        }

        if (reviewRecyclerView.getScrollState() != 0) {
            return;
        }

        int extraFloatHeight = isPublisherHeader ? authorHeadView.getHeight() : 0;
        // When the author bar reports zero height, 59 dp is used in its place, but only for a
        // publisher header.
        if (extraFloatHeight == 0) {
            extraFloatHeight = isPublisherHeader ? DensityUtil.dip2px(AppContext.getContext(), 59.0F) : 0;
        }

        // With the header at the top: if the list already shows its last item and the header is
        // partly scrolled off, or the header's bottom already sits at the bar, it scrolls back to
        // the top instead. Otherwise it scrolls by the header's visible bottom minus the bar
        // height; for example height 800, top -100 and bar 150 scroll down 550.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            View headerView = reviewAdapter.getHeaderLayout();
            if (layoutManager.findLastVisibleItemPosition() >= reviewAdapter.getItemCount() - 1 && headerView.getTop() < 0) {
                reviewRecyclerView.smoothScrollBy(0, -scrollOffset);
            } else if (isPublisherHeader && headerView.getHeight() + headerView.getTop() == extraFloatHeight) {
                reviewRecyclerView.smoothScrollBy(0, -scrollOffset);
            } else {
                LogUtil.i(TAG, "headerView.getHeight()=" + headerView.getHeight() + ",headerView.getTop()=" + headerView.getTop() + ",floatHeight=" + extraFloatHeight + ",mHeadAuthorView.Visible=" + authorHeadView.getVisibility());
                reviewRecyclerView.smoothScrollBy(0, headerView.getHeight() + headerView.getTop() - extraFloatHeight);
            }

        } else {
            reviewRecyclerView.smoothScrollBy(0, -scrollOffset);
        }
    }

    /**
     * Uses the review_count of the first review page, so it reads 0 before that page arrives or
     * after a reload.
     */
    private int getReviewCount() {
        if (reviewListModel == null) {
            return 0;
        }
        return reviewListModel.review_count;
    }

    private void updateCollectAndCount(NewsDetailReviewListModel result) {
        if (result == null) {
            return;
        }
        // Shows or hides the collect button from is_favorite, and sets the same review count on
        // the input bar and the praise view.
        inputBar.setCollectVisible(result.is_favorite);
        updateReviewCount(result.review_count);
    }

    private void updateReviewCount(int count) {
        inputBar.setCommentCount(count);
        praiseCommendPresenter.setCommendCount(count);
    }

    /**
     * Any GenericEventData refreshes the review pages. Because reviewListModel is already set, the
     * first-page setup is not repeated.
     */
    public void onEventMainThread(GenericEventData eventData) {
        pageLoader.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions from the base class or SocialService are caught and printed, so a failing
        // result handler does not crash the page.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * The page's back-to-top button: the framework's AKeyTopView over news' a-key-top layout, laid
     * over the page's content when first asked for (as the plugin's home page builds its own).
     */
    AKeyTopView getAKeyTopView() {
        // Built on first use. The collapsed layout is added to the content view before the
        // inflated view, so the inflated view is drawn above it, and both fill the screen.
        if (aKeyTopView == null) {
            RelativeLayout collapsedLayout = new RelativeLayout(this);
            aKeyTopView = new AKeyTopView(this, collapsedLayout, null);
            View view = SkinManager2.getInstance(this).getLayoutInflater().inflate(R.layout.layout_news_home_a_key_top, null);
            aKeyTopView.bindViews(view);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            content.addView(collapsedLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return aKeyTopView;
    }

    /**
     * Reuses the presenter after the first call and only updates its newsId. That keeps
     * reloadPage, the retry click and onCreate on one presenter.
     */
    final void loadDetail() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);

        if (presenter == null) {
            presenter = new NewsDetailPresenter(newsId, this);
        } else {
            presenter.setNewsId(newsId);
        }

        presenter.loadDetail();
    }

    /**
     * Parsing happens before any field is assigned: info[0] is the H5 player URL and info[1]
     * optional top-parameter JSON. A parse failure is caught and printed and leaves the current
     * page unchanged.
     */
    public void onEventMainThread(NewsRecommendClickEvent clickEvent) {
        try {
            NewsDetailRecommendModel recommendModel = clickEvent.getRecommendModel();
            String[] info = NewsUtils.parseVideoUrlParams(recommendModel.redirect_url);
            String topParamsJson = info[1];
            TopParams parsedTopParams = null;
            if (!TextUtils.isEmpty(topParamsJson)) {
                parsedTopParams = JSON.parseObject(topParamsJson, TopParams.class);
            }
            Integer channel = UrlBuilder.getParamFromUrl(recommendModel.redirect_url, "channel", Integer.class);
            newsId = recommendModel.id;
            h5PlayerUrl = info[0];
            topParams = parsedTopParams;
            catid = 999;
            // The channel from the URL replaces the current one only when present; otherwise the
            // previous channel is kept.
            if (channel != null) {
                this.channel = channel;
            }
            redirectUrl = recommendModel.redirect_url;
            reloadPage(false, clickEvent.getRecommendModel().startType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Read-once: returns the stored value and resets it to -1, so a second call in the same load
     * gets -1.
     */
    public int getStartType() {
        int start = startType;
        startType = -1;
        return start;
    }

    public void setStartType(int type) {
        startType = type;
    }

    /**
     * Resets every per-video field and view for the current newsId, restarts playback and reloads
     * the detail. Clearing reviewListModel lets the next first review page rerun the
     * recommendation and ad setup. Every helper gets the new newsId and pageStartTime before
     * loadDetail runs.
     */
    private void reloadPage(boolean isReplay, int startTime) {
        updateTitle("");
        getAKeyTopView().setBlocked(false);
        showTopParams(topParams);
        playVideoAt(topParams, isReplay, startTime);
        // Stored so onLoadDetailSuccess can pass the same start value to the player it starts, or
        // seek the web player with it.
        setStartType(startTime);
        isPublisherHeader = false;
        reviewListModel = null;
        pageStartTime = System.currentTimeMillis();
        reviewList.clear();
        reviewAdapter.notifyDataSetChanged();
        videoHeaderPresenter.clearRecommend();

        videoHeaderPresenter.hideAdContainer();
        loadMoreController.setFooterVisible(false);
        emptyView.setVisibility(View.GONE);
        authorHeadView.setVisibility(View.GONE);
        notPreviewLayout.setVisibility(View.GONE);
        notPreviewLayout2.setVisibility(View.GONE);
        reviewDataSource.setNewsId(newsId);
        reviewInputController.setTarget(newsId, pageStartTime);
        reviewAdapter.setNewsIdAndSource(newsId, pageStartTime);
        subReviewPresenter.setTarget(newsId, pageStartTime);
        reviewPostPresenter.setTarget(newsId, pageStartTime);
        shareBarPresenter.setItem(newsId, pageStartTime);
        loadDetail();
    }

    /**
     * A review without sub-reviews is answered directly. Otherwise the sub-review sheet opens, and
     * a selected sub-review gets the reply input 500 ms later, skipped if the activity is
     * finishing by then.
     */
    public void onEventMainThread(NewsReviewEvent reply) {
        final NewsReviewModel review = reply.getReview();
        final NewsReviewModel subReview = reply.getSubReview();
        boolean goneView = review.review_count == 0 || (review.sub_review == null || review.sub_review.isEmpty());
        // 没有回复子回复时，直接回复主评论
        if (goneView) {
            reviewInputController.setReplyTarget(newsId, review, subReview, pageStartTime);
        } else { // 否则，展示评论列表
            subReviewPresenter.showReviews(review.id);
            if (subReview != null) {
                inputBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        reviewInputController.setReplyTarget(newsId, review, subReview, pageStartTime);
                    }
                }, 500);
            }
        }
    }

    /**
     * Shows the floating author bar once the header's notPreviewLayout2 has scrolled above the
     * list top. For example header top -300 and layout top 250 give -50, not above 0, so the bar
     * shows. It stays hidden before the detail loads, without a publisher header, or when either
     * top is 0.
     */
    public void checkOblatiaAccountScroll(int firstVisibleItem) {
        // 滚动时按头部位置显示或隐藏作者栏
        int headerViewTop = reviewAdapter.getHeaderLayout().getTop();
        int top = notPreviewLayout2.getTop();
        LogUtil.d(TAG, "checkOblatiaAccountScroll.headerViewTop=" + headerViewTop + ",top=" + top);
        boolean showCoverLayout = headerViewTop + top > 0;
        if (top == 0 || headerViewTop == 0 || newsDetailModel == null || !isPublisherHeader) {
            authorHeadView.setVisibility(View.GONE);
        } else {
            if (showCoverLayout && firstVisibleItem <= 0) {
                authorHeadView.setVisibility(View.GONE);
            } else {
                authorHeadView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an expanded sub-review sheet. Only a second back posts the stop-status
        // event and leaves.
        if (subReviewPresenter.isExpanded()) {
            subReviewPresenter.hideSheet();
            return;
        }
        de.greenrobot.event.EventBus.getDefault().post(new VideoPlayStatusEvent(0L, newsId));
        super.onBackPressed();
    }

    /**
     * Keeps the screen on only while the media manager reports playback.
     */
    public void onEventMainThread(VideoManagerStatus mediaManagerStatus) {
        if (mediaManagerStatus.isPlaying) {
            newsVideoView.setKeepScreenOn(true);
        } else {
            newsVideoView.setKeepScreenOn(false);
        }
    }

    /**
     * 网页播放器的动作通知
     */
    public void onEventMainThread(NewsWebVideoNotifyEvent event) {
        // Keys from the web player: a new-video request opens the recommendation, a cancel
        // restores the title, and an animation start shows the upcoming title.
        LogUtil.d(TAG, "NewsWebVideoNotifyEvent Action:" + event.key);
        if (event.key.equals("/webVideoPlayer/newVideo")) {
            openRecommendVideo();
        } else if (event.key.equals("/webVideoPlayer/cancelAnim")) {
            updateTitle("");
        } else if (event.key.equals("webVideoPlayer/animStart")) {
            updateTitle("即将播放：" + recommendModel.title);
        }
    }

    @Override
    public void onLoadDetailSuccess(NewsDetailModel newsDetailModel) {
        // Runs before the model is stored so the web player's collect state matches the loaded
        // detail.
        setWebVideoViewData(newsDetailModel);
        this.newsDetailModel = newsDetailModel;
        if (CommonConfig.isLiteApp()) {
            inputBar.setVisibility(View.GONE);
            if (newsDetailModel != null) {
                videoBottomBarPresenter.setCollected(newsDetailModel.is_favorite);
            }
        } else {
            inputBar.setVisibility(View.VISIBLE);
        }

        notPreviewLayout.setVisibility(View.VISIBLE);
        notPreviewLayout2.setVisibility(View.VISIBLE);
        findViewById(R.id.more_btn).setVisibility(View.VISIBLE);

        // A detail without a video returns here, so the review loader never starts and
        // isPublisherHeader keeps its old value.
        if (newsDetailModel.news_detail == null || newsDetailModel.news_detail.video == null) {
            return;
        }
        NewsDetailVideoModel videoModel = newsDetailModel.news_detail.video;
        newsVideoView.setMobileHintVisible(newsDetailModel.is_favorite);

        // Without top parameters nothing has played yet. They are built from the detail and
        // playback starts with the stored start value, which getStartType consumes.
        if (topParams == null) {
            NewsDetailContentModel videoContentModel = newsDetailModel.news_detail;
            topParams = new TopParams();
            topParams.setHd_url(videoModel.hd_url);
            topParams.setSd_url(videoModel.sd_url);
            topParams.setSd_size(videoModel.sd_size);
            topParams.setVideo_time(videoModel.time);
            topParams.setImages(Collections.singletonList(videoModel.thumb));
            topParams.setCreated_at(videoContentModel.created_at);
            topParams.setSource(videoContentModel.source);
            topParams.setSource_url(videoContentModel.source_url);
            topParams.setTitle(videoContentModel.title);
            topParams.setAuthor(videoContentModel.author);
            topParams.setNews_type(newsDetailModel.news_type);
            topParams.setIs_original(newsDetailModel.news_detail.is_original);
            showTopParams(topParams);
            playVideoAt(topParams, false, getStartType());
            noTopParamsLoadingView.fadeHide();
        } else {
            // With top parameters already playing, only a web player needs the stored start value
            // applied now.
            if (!StringUtils.isNull(h5PlayerUrl)) {
                seekWebVideo(getStartType());
            }

        }
        // The review loader starts only after newsDetailModel is stored, because its first-page
        // setup runs loadAdData, which reads it.
        pageLoader.load();
        videoHeaderPresenter.bindNewsDetail(newsDetailModel);
        if (newsDetailModel.news_detail != null) {
            praiseCommendPresenter.setCommendCount(newsDetailModel.news_detail.review_count);
            praiseCommendPresenter.setPraiseState(newsDetailModel.news_detail.is_praise, newsDetailModel.news_detail.praise_count);
        }
        NewsReviewPublisherModel publisher = this.newsDetailModel.publisher;
        // A publisher of -1 (no publisher) is passed as user type -1.
        isPublisherHeader = NewsDetailsVideoHelper.isOfficialAccount(publisher != null ? publisher.user_type : -1);
    }

    /**
     * 同步网页播放器数据的收藏状态
     */
    public void setWebVideoViewData(NewsDetailModel newsDetailModel) {
        // Only ever marks the web player's model as favorite. A detail that is not favorite leaves
        // the existing is_favorite as it is.
        if (webVideoView != null) {
            TalkModel talkModel = webVideoView.getTalkModel();
            if (talkModel != null && newsDetailModel != null && newsDetailModel.is_favorite) {
                talkModel.is_favorite = 1;
            }
        }
    }

    @Override
    public void onLoadDetailFailure(Throwable throwable) {
        findViewById(R.id.more_btn).setVisibility(View.GONE);
        inputBar.setVisibility(View.GONE);
        recommendModel = null;
        updatePlayerAdSettings();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (topParams == null) {
                noTopParamsLoadingView.setStatus(LoadingView.STATUS_NONETWORK);
                loadingView.hide();

            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);

            }
        } else {
            if (topParams == null) {
                noTopParamsLoadingView.setStatus(LoadingView.STATUS_NODATA);
                loadingView.hide();
            } else {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
        }
        NewsUtils.handleNewsDeleteError(this, newsId, throwable);
    }

    /**
     * Removes the autoplay listener by the same tag used in initWebVideoView, releases the shared
     * web view and media manager, and drops pending handler messages. The handler is then set to
     * null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除自动播放的监听
        NewsWebVideoControllerHelper.getInstance().removeAutoPlayListener("NewsDetailWebVideo");
        NewsWebVideoControllerHelper.getInstance().releaseWebView();
        JCMediaManager.getInstance().release();
        pageLoader.destroy();
        if (reviewPostPresenter != null) {
            reviewPostPresenter.onDestroy();
        }
        releaseInputBar();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(MSG_LOCATE_COMMENT);
            handler.removeMessages(MSG_WEB_NEXT_PLAY);
        }
        handler = null;
        if (adVideoContainer != null) {
            adVideoContainer.onDestroy();
        }
        if (reviewInputController != null) {
            reviewInputController.clearListener();
        }
    }

    /**
     * Releases the input bar's panel and drops the reference; loadAdData's inputBarHeight falls
     * back to 0 afterwards.
     */
    protected void releaseInputBar() {
        if (inputBar != null) {
            inputBar.releasePanel();
            inputBar = null;
        }
    }

    /**
     * Both players hold the same count-down view, so resetting through whichever one has it resets
     * the shared state.
     */
    private void resetCountDown() {
        if (newsVideoView.getCountDownView() != null) {
            newsVideoView.getCountDownView().resetStatus();
        } else if (webVideoView.getCountDownView() != null) {
            webVideoView.getCountDownView().resetStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules the next-play flag again, so the web player receives the
        // MSG_WEB_NEXT_PLAY value 1 s later.
        scheduleNextPlay(true);
        NewsWebVideoControllerHelper.getInstance().setFullScreen(false);
    }

    @Override
    protected void onPause() {
        // Stops the web video and records the visible player's URL and position in
        // BaseNewsHomeAdapter's static fields. The native player's URL falls back to "" when it
        // has no player object.
        super.onPause();
        NewsWebVideoControllerHelper.getInstance().stopCurrent();
        if (newsVideoView != null && newsVideoView.getVisibility() == View.VISIBLE) {
            BaseNewsHomeAdapter.pendingVideoUrl = newsVideoView.getQuavolixPlayer() == null ? "" : newsVideoView.getQuavolixPlayer().getPlaySource();
            BaseNewsHomeAdapter.lastPlayPosition = newsVideoView.getPlayedTime();
        } else if (webVideoView.getVisibility() == View.VISIBLE) {
            BaseNewsHomeAdapter.lastPlayPosition = webVideoView.getSeekTime();
            BaseNewsHomeAdapter.pendingVideoUrl = h5PlayerUrl;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the page cancels a running next-video animation, unless the web player is in
        // full screen.
        if (!NewsWebVideoControllerHelper.getInstance().isFullScreen()) {
            if (newsVideoView != null && newsVideoView.isAnimExecuting()) {
                cancelAdAnim();
            }
        }
    }

    /**
     * Reports load time once: it sends openTime and the current time with the source's URL, then
     * sets openTime to -1. reloadPage does not reset it, so recommended videos send no report.
     * Unknown sources report an empty URL.
     */
    private VideoSourceListener sourceListener = new VideoSourceListener() {
        @Override
        public void onSourceChanged(int source) {
            if (openTime > 0) {
                String h5VideoUrl = "";
                switch (source) {
                    case VideoSourceListener.SOURCE_H5:
                        // 网页
                        h5VideoUrl = h5PlayerUrl;
                        break;
                    case VideoSourceListener.SOURCE_NATIVE:
                        // 本地
                        if (newsVideoView != null) {
                            h5VideoUrl = newsVideoView.getSourceUrl();
                        }
                        break;
                    default:
                }
                NewsReviewController.getInstance().postLoadingStatistics(getBaseContext(), newsId, channel, newsType, h5VideoUrl, openTime, System.currentTimeMillis());
                openTime = -1;
            }
        }
    };

    @Override
    public int getEntrance() {
        return entrance;
    }

    @Override
    public int getContentPosition() {
        // Returns 21 in immersive mode and -1 otherwise.
        return NewsConfigUtil.isImmersiveMode() ? 21 : -1;
    }

    /**
     * dataId comes from the URI-call parameter for URI intents, or from the int extra for plain
     * ones, where 0 is left out. news_type and dataType are always added.
     */
    @Override
    public HashMap<String, Object> buildGaExtra() {
        HashMap<String, Object> stringObjectHashMap = super.buildGaExtra();
        Intent intent = getIntent();
        if (intent != null) {
            if (UriCallParams.hasUriCallParam(getIntent())) {
                String newsId = UriCallParams.getUriCallParamValue(KEY_NEWS_ID, getIntent().getExtras());
                if (!StringUtils.isNull(newsId)) {
                    stringObjectHashMap.put("dataId", newsId);
                }
                String catId = UriCallParams.getUriCallParamValue(KEY_CLASSIFY_ID, getIntent().getExtras());
                if (!StringUtils.isNull(catId)) {
                    stringObjectHashMap.put(KEY_CLASSIFY_ID, catId);
                }
            } else {
                int newsId = intent.getIntExtra(NewsDetailVideoActivity.KEY_NEWS_ID, 0);
                if (newsId != 0) {
                    stringObjectHashMap.put("dataId", String.valueOf(newsId));
                }
            }
        }

        stringObjectHashMap.put("news_type", 4);
        stringObjectHashMap.put("dataType", 2);
        return stringObjectHashMap;
    }

    /**
     * Sets the overlay title on whichever player is visible. An empty title instead restores the
     * video's own title from topParams on the visible player.
     */
    private void updateTitle(String title) {
        titleView.setText(title);
        if (newsVideoView != null && newsVideoView.getVisibility() == View.VISIBLE) {
            newsVideoView.setTitle(title);
        }
        if (webVideoView != null && webVideoView.getVisibility() == View.VISIBLE) {
            webVideoView.setGlobalKey(title);
        }
        if (TextUtils.isEmpty(title) && topParams != null) {
            if (newsVideoView != null && newsVideoView.getVisibility() == View.VISIBLE) {
                newsVideoView.setTitle(topParams.getTitle());
            }
            if (webVideoView != null && webVideoView.getVisibility() == View.VISIBLE) {
                webVideoView.setGlobalKey(topParams.getTitle());
            }
        }
    }

    /**
     * Scrolling down cancels the next-video animation: for the native player only while it runs,
     * for the web player only while its state is playing.
     */
    private void checkAdOnScroll() {
        if (newsVideoView != null && newsVideoView.getVisibility() == View.VISIBLE && newsVideoView.isAnimExecuting() && getAKeyTopView().isBlocked()) {
            cancelAdAnim();
        }
        if (webVideoView != null && webVideoView.getVisibility() == View.VISIBLE && getAKeyTopView().isBlocked()) {
            if (webVideoView.getPlayState() == WebVideoEvent.ACTION_PLAYING) {
                cancelAdAnim();
            }
        }

    }

    /**
     * Starts the next-video animation only on Wi-Fi and with a recommendation whose id is
     * non-zero; otherwise it cancels instead.
     */
    private void startAdAnim() {
        if (!NetworkUtils.isWifi(this)) {
            cancelAdAnim();
            return;
        }
        if (recommendModel == null || recommendModel.id == 0) {
            cancelAdAnim();
            return;
        }

        if (newsVideoView != null && newsVideoView.getVisibility() == View.VISIBLE) {
            newsVideoView.startCircleAnim();
        }
        if (webVideoView != null && webVideoView.getVisibility() == View.VISIBLE) {
            webVideoView.stopGlobal();
        }
    }

    /**
     * Restores the title and stops whichever player's next-video animation is visible.
     */
    private void cancelAdAnim() {
        updateTitle("");
        if (newsVideoView != null && newsVideoView.getVisibility() == View.VISIBLE) {
            newsVideoView.cancelCircleAnim(true);
        }
        if (webVideoView != null && webVideoView.getVisibility() == View.VISIBLE) {
            webVideoView.clearGlobal();
        }

    }

    /**
     * 根据推荐视频设置播放完成后是否允许退出全屏
     */
    private void updatePlayerAdSettings() {
        if (recommendModel == null || TextUtils.isEmpty(recommendModel.redirect_url)) {
            newsVideoView.allowCompleteNormalScreen(true);
        } else {
            if (newsVideoView != null && newsVideoView.getVisibility() == View.VISIBLE) {
                String[] info = NewsUtils.parseVideoUrlParams(recommendModel.redirect_url);
                if (StringUtils.isNull(h5PlayerUrl) && StringUtils.isNull(info[0])) {
                    newsVideoView.allowCompleteNormalScreen(false);
                } else {
                    newsVideoView.allowCompleteNormalScreen(true);
                }
            }
        }
    }

    /**
     * Sets the native player's play-next flag at once; the same flag reaches the web player's
     * setMuted through MSG_WEB_NEXT_PLAY after 1000 ms.
     */
    private void scheduleNextPlay(boolean needNext) {
        newsVideoView.setNeedPlayNext(needNext);
        android.os.Message message = handler.obtainMessage();
        message.what = MSG_WEB_NEXT_PLAY;
        message.obj = needNext;
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Handles MSG_LOCATE_COMMENT and MSG_WEB_NEXT_PLAY; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOCATE_COMMENT) {
                locateCommentIfNeeded();
            } else if (msg.what == MSG_WEB_NEXT_PLAY) {
                boolean needNext = (boolean) msg.obj;
                webVideoView.setMuted(needNext);
            }
        }
    };

    /**
     * Expects a Boolean result. It posts a NewsCollectEvent marked fromDetail with that state for
     * the current newsId.
     */
    ResultCallback favoriteCallback = new ResultCallback() {
        @Override
        public void onResult(Object o) {
            boolean isFavorite = (boolean) o;
            NewsCollectEvent eventMainThread = new NewsCollectEvent(null, null, 0L, isFavorite, newsId);
            eventMainThread.fromDetail = true;
            de.greenrobot.event.EventBus.getDefault().post(eventMainThread);
        }
    };

    /**
     * On API 23 and above, clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR while keeping the other flags,
     * so status bar icons use their light style on the black bar initStatusBar sets. Older
     * versions are left unchanged.
     */
    private static void setLightStatusBar(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int systemUiFlag = decorView.getSystemUiVisibility();
            systemUiFlag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(systemUiFlag);
        }
    }

    /**
     * Only immersive mode paints the status bar black; in other modes the window keeps its default
     * bar.
     */
    private void initStatusBar() {
        if (!NewsConfigUtil.isImmersiveMode()) {
            return;
        }
        StatusBarManager.getInstance().setStatusBarColor(this, SkinManager.getInstance().getColor(R.color.black), SkinManager.getInstance().getColor(R.color.black));
        setLightStatusBar(this);
    }


    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareBarPresenter.showWithStat(true, "视频分享", true);
        }
    };

    /**
     * The share button opens the share bar and returns true; collect button or text clicks log the
     * event and return collectNews's result. Any other view returns true.
     */
    private NewsDetailCollectHelper.CollectClickCallback bottomBarActionListener = new NewsDetailCollectHelper.CollectClickCallback() {
        @Override
        public boolean onCollectClick(View view, NewsDetailCollectHelper.CollectState state) {
            int id = view.getId();
            if (id == NewsDetailCollectHelper.SHARE_BUTTON_ID) {
                shareBarPresenter.show(false, "");
            } else if (id == NewsDetailCollectHelper.COLLECT_BUTTON_ID || id == NewsDetailCollectHelper.COLLECT_TEXT_ID) {
                NewsDetailCollectHelper.trackCollectEvent(state.collected);
                return collectNews(state.collected);
            }
            return true;
        }
    };

    /**
     * Refuses (returns false) until the first review page has loaded. Offline, it shows the
     * collect or uncollect failure toast for the requested state and returns false; online, the
     * result comes from NewsActionHelper.
     */
    private boolean collectNews(boolean collected) {
        if (reviewListModel == null) {
            return false;
        }

        if (NetworkUtils.isNetworkAvailable(activity)) {
            return NewsActionHelper.getInstance().collectNews(activity, newsId, collected, pageStartTime, "右下角收藏");
        } else {
            if (collected) {
                ToastUtils.showToast(activity, R.string.collect_news_failed);
            } else {
                ToastUtils.showToast(activity, R.string.not_collect_news_failed);
            }
            return false;
        }
    }


}
