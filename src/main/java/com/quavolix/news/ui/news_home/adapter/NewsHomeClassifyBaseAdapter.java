/*
 * Adapts a list of TalkModel feed items to a ListView. Each model becomes one of about twenty row
 * kinds, gets its views bound and its clicks wired, and has an analytics exposure registered on
 * it. getItemViewType picks the kind, and getView builds or reuses a ClassifyHolder.
 * setContentView then runs setViewByType, bindItemView and the exposure binding, in that order;
 * subclasses supply the holder, the type-8 card and resource release. Scroll states passed to
 * dispatchScrollState reach the registered per-item scroll listeners and, while canPlayVideo is
 * on, an auto-play pass that starts the lowest visible video row. EventBus handlers keep the
 * favourite and praise flags in the shared talkModels list up to date.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.listener.IGetItemTypeBySpace;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.event.EventLogger;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.CRVideoBaseViewLayout;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.CRVideoContainer;
import com.quavolix.crsdk.view.tabvideo.CRVideoCountDownView;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.news.R;
import com.quavolix.news.controller.PraiseController;
import com.quavolix.news.event.CollectEvent;
import com.quavolix.news.event.PraiseEvent;
import com.quavolix.news.event.ShortVideoRefreshEvent;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.protocol.NewsCallCommunity;
import com.quavolix.news.protocol.NewsCallMkiiCommunityStub;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.model.VoteOptionModel;
import com.quavolix.news.ui.news_home.INewsBaseHelperImpl;
import com.quavolix.news.ui.news_home.NewsHomePureFragment;
import com.quavolix.news.ui.news_home.card.CardDispatcher;
import com.quavolix.news.ui.news_home.card.NewsNovelCardHelper;
import com.quavolix.news.ui.news_home.card.hobby.HobbyCardHelper;
import com.quavolix.news.ui.news_home.card.short_video.NewsShortVideoCardHelper;
import com.quavolix.news.ui.news_home.card.short_video.NewsShortVideoHelper;
import com.quavolix.news.ui.news_home.card.tataquan.NewsRecommendCircleHelper;
import com.quavolix.news.ui.news_home.constant.NewsHomeConstants;
import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.controler.NewsHomeSettings;
import com.quavolix.news.ui.news_home.controler.NewsHomeTrackController;
import com.quavolix.news.ui.news_home.controler.NewsVideoPlayController;
import com.quavolix.news.ui.news_home.event.DislikeEvent;
import com.quavolix.news.ui.news_home.listener.OnHomeCallBackListener;
import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.model.TodayFocusRecommendModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.event.WebVideoNoLikeEvent;
import com.quavolix.news.ui.news_home.widget.CustomAbsoluteSizeSpan;
import com.quavolix.news.ui.news_home.widget.NameAndIconView;
import com.quavolix.news.ui.news_home.widget.TopicIconSpan;
import com.quavolix.news.util.ExposureTracker;
import com.quavolix.news.util.NewsActionGuard;
import com.quavolix.news.util.NewsFormatUtil;
import com.quavolix.news.util.NewsImageLoader;
import com.quavolix.news.util.NewsTextUtil;
import com.quavolix.news.util.NewsUiUtil;
import com.quavolix.news.view.InterceptRelativeLayout;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.view.NewsTouchListeners;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.quavolix.news.view.subject.BadgeRelativeLaoutView;
import com.quavolix.news.view.subject.DynamicView;
import com.quavolix.news.view.subject.FollowCardView;
import com.quavolix.news.view.subject.MultiImageView;
import com.quavolix.news.view.subject.SmallVideoItemView;
import com.quavolix.wukong.analytics.BiAgentAnalytics;
import com.quavolix.wukong.analytics.callback.OnBiExposureListener;
import com.quavolix.wukong.analytics.entity.ExposureBuilder;
import com.quavolix.wukong.analytics.entity.ExposureEntity;
import com.quavolix.wukong.analytics.entity.QuavolixBiType;
import com.quavolix.wukong.analytics.util.TriggerExposureUtils;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.support.UserInfoHolder;
import com.oblatia.app.common.util.AppDimensionUtils;
import com.oblatia.app.common.util.DateUtil;
import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.app.common.util.UrlCodecUtils;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.dilutions.data.DilutionsData;
import com.oblatia.dilutions.utils.DilutionsUriUtil;
import com.oblatia.dilutions.utils.UrlBuilder;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.common.AppVersionUtils;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.event.ScrollResumeEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.views.PraiseButton;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.widgets.expression.ExpressionHelper;
import com.oblatia.period.base.account.AccountAction;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.period.base.feedback.NewsHomeCloseFeedBackDialog;
import com.oblatia.period.base.plans.PlansManager;
import com.oblatia.period.base.record.ReadRecordManager;
import com.oblatia.period.base.widget.CircleUserView;
import com.oblatia.period.base.widget.vote.VoteView;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精选与关注基类adapter
 */
@SuppressLint("ResourceAsColor")
public abstract class NewsHomeClassifyBaseAdapter<H extends NewsHomeClassifyBaseAdapter.ClassifyHolder> extends BaseAdapter
        implements IGetItemTypeBySpace, INewsBaseHelperImpl {
    /**
     * Offset paired with playingUrl. refreshVideoPlayback resumes a visible native video from this
     * offset when its source equals playingUrl, then resets both values so the resume happens
     * once. The field is static, so one pending resume is shared by every adapter instance in the
     * process.
     */
    public static long playPosition;
    /**
     * An empty value means no resume is pending; StringUtils.isNull is checked before any source
     * comparison.
     */
    public static String playingUrl = "";
    public String sourceTag;
    /**
     * Set together with sourceTag through setSourceState; in this class it is only read by the
     * exposure log line.
     */
    protected boolean visible;
    /**
     * Built by initImageOptions as the last constructor step; tagged with the activity's hash
     * code, or the application context's when there is no activity.
     */
    ImageLoadOptions imageOptions;
    /**
     * Host page set through setPureFragment. When it is set and has an auto-play helper,
     * handleTopicType hands that helper's player to each native feed video view.
     */
    NewsHomePureFragment pureFragment;
    /**
     * List the auto-play pass last ran against. It is captured on the first refreshVideoPlayback
     * call that gets a non-null list, and it is reused by resumeAutoPlay and by the
     * ScrollResumeEvent handler.
     */
    private AbsListView attachedListView;
    /**
     * Display settings read once by loadConfigValues. picMode 1 shows circle names instead of
     * publisher names, and a non-zero layoutFlag shows close buttons. imageStyle 1 makes
     * thumbnails square, while other values use the 113:80 shape.
     */
    public int picMode;
    public int layoutFlag;
    public int imageStyle;
    public int feedsVersion;
    public int videoLayoutMode;
    protected final String tabKey;
    /**
     * Per-item scroll callbacks keyed by news id. Registering the same id again replaces the
     * earlier entry, and the TreeMap makes dispatch run in ascending id order.
     */
    protected TreeMap<Integer, OnListViewStatusListener> scrollListeners;
    /**
     * Per-bind scratch flag. handleTopicType sets it for a news video whose feeds_play is 0, and
     * handlePic reads it to keep the big image hidden, so it only reflects the row bound most
     * recently.
     */
    protected boolean isVideoCard;
    /**
     * Mute choice shared by every row. The volume button toggles it, and applyVolume and the web
     * player read it.
     */
    protected boolean isMuted;
    /**
     * Pixels cut off the bottom of the screen when isVideoVisible judges a video; the constructor
     * sets it to 44dp.
     */
    protected int bottomOffset;
    /**
     * Master switch for auto-play. refreshVideoPlayback returns at once while it is false, and
     * bindings use it to choose the seek bar, volume icon and start type. The constructor and the
     * ScrollResumeEvent handler clear it.
     */
    protected boolean canPlayVideo;
    /**
     * Plan flags loaded by isPlayEnabled and isFeedsPlayEnabled. The true defaults written in the
     * constructor are overwritten there, and a missing or unreadable config leaves both false.
     */
    protected boolean playEnabled;
    protected boolean feedsPlayEnabled;
    /**
     * Identifies this adapter to NewsHomeTrackController, in doPraise and release, and to the
     * PraiseEvent filter. Events carrying a different adapter id are ignored.
     */
    private final String cacheKey;
    /**
     * Set through setRefreshState; resolveCatId reads it, returning catid only for state 1 in the
     * target app.
     */
    int refreshState;
    /**
     * Time of the last accepted auto-play pass; a pass requested within 500 ms of it is skipped.
     */
    private long lastScrollTime;
    /**
     * Fraction of a video view's height that must be on screen for isVideoVisible to accept it;
     * 0.8 means four fifths.
     */
    private float visibleRatio;
    /**
     * Set by resumeAutoPlay so the next web video start is posted 500 ms later. It is cleared once
     * a web video actually starts.
     */
    private boolean pendingPlayback;
    /**
     * Bind position of the web video started last, or -1 before any start. It is used to pause
     * that video when it leaves view, to tell the player whether it is the same video again, and
     * to hide volume icons of earlier rows.
     */
    private int lastPlayedPosition;
    /**
     * Direction hint passed to the web player. It is updated for web rows that are not visible
     * enough, by comparing their position with lastPlayedPosition.
     */
    private boolean isScrollingDown;
    protected int catid;
    public String classifyName;
    public ListView parentListView;
    public Fragment fragment;
    protected Activity activity;
    /**
     * Backing list shared with the caller. The adapter changes item flags in place and removes
     * items on dislike. unregisterListeners sets it to null, after which getCount reports 0.
     */
    public List<TalkModel> talkModels;
    protected LayoutInflater inflater;
    protected String feedsTag;
    /**
     * Optional mapping from a list position to the position used for video and BI bookkeeping.
     * Without it, binders use the raw position, or 1 for BI positions on video cards.
     */
    protected OnRealPositionListener realPositionListener;
    public int screenWidth;
    public int videoHeight;
    protected int gridImageWidth;
    protected int fullImageWidth;
    protected int twoImageWidth;
    protected int leftGap;
    protected int marginSmall;
    protected int bottomMarginSmall;
    protected int bottomMargin;
    protected int rowHeight;
    protected int textPadding;
    protected int textWidth;
    protected int smallImageHeight;
    protected int twoImageHeight;
    public int iconSize;
    protected int smallWidth;
    protected int imageHeight;
    /**
     * Short-video helpers shared by all rows of this adapter. The card helper's close listener is
     * set again on every bind, so it follows the row bound last.
     */
    NewsShortVideoHelper shortVideoHelper;
    NewsShortVideoCardHelper shortVideoCardHelper;
    /**
     * Height, in pixels, of the expression icons inside follow content and hot comments.
     */
    int iconHeight;

    /**
     * Returns the TalkModel at the position. Like getModelAt it needs a valid index and a non-null
     * list, and throws otherwise.
     */
    @Override
    public Object getItem(int position) {
        return getModelAt(position);
    }

    /**
     * The constructor stores the arguments, reads display settings, calls the subclass release
     * hook and derives every pixel size from the screen width. It then registers for events,
     * creates the short-video helpers, loads the play flags and builds the image options. Because
     * releaseResources is abstract and is called here, a subclass override runs before the
     * subclass's own field initializers.
     */
    public NewsHomeClassifyBaseAdapter(Activity activity, Fragment mFragment, LayoutInflater mInflater,
            List<TalkModel> talkModels, ListView listView, String feedsTag, int catid, String name,
            OnRealPositionListener realPositionListener) {
        tabKey = "";
        scrollListeners = new TreeMap<>();
        isVideoCard = false;
        isMuted = false;
        bottomOffset = 0;
        canPlayVideo = false;
        playEnabled = true;
        feedsPlayEnabled = true;
        // catid与feedsTag此时尚未赋值
        cacheKey = getClass().getSimpleName() + this.catid + this.feedsTag;
        refreshState = 0;
        lastScrollTime = 0L;
        visibleRatio = 0.8F;
        pendingPlayback = false;
        lastPlayedPosition = -1;
        isScrollingDown = false;
        this.catid = catid;
        this.classifyName = name;
        this.parentListView = listView;
        this.fragment = mFragment;
        this.activity = activity;
        this.talkModels = talkModels;
        this.inflater = mInflater;
        this.feedsTag = feedsTag;
        this.realPositionListener = realPositionListener;
        // Settings are read before any size below is derived. releaseResources then runs while the
        // subclass is still being constructed.
        loadConfigValues();
        releaseResources();
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        // Keeps a 640:360 ratio: a 1080 px wide screen gives 1080 * 360 / 640.0 = 607.5, stored as
        // 607.
        videoHeight = (int) (screenWidth * 360 / 640.0F);
        // Width of one of three thumbnails across the screen, after 30dp of side padding and two
        // 3dp gaps. At 3x density on a 1080 px screen this is (1080 - 90 - 18) / 3 = 324.
        gridImageWidth = (screenWidth - DisplayUtils.dip2px(getContext(), 30.0F) - DisplayUtils.dip2px(getContext(), 6.0F)) / 3;
        // Full content width: 1080 - 90 = 990 px in the same example.
        fullImageWidth = screenWidth - DisplayUtils.dip2px(getContext(), 30.0F);
        // Width of each of two side-by-side images with a 4dp gap: (1080 - 90 - 12) / 2 = 489 px
        // in the example.
        twoImageWidth = (screenWidth - DisplayUtils.dip2px(getContext(), 30.0F) - DisplayUtils.dip2px(getContext(), 4.0F)) / 2;
        leftGap = DisplayUtils.dip2px(getContext(), 15.0F);
        marginSmall = DisplayUtils.dip2px(getContext(), 11.0F);
        bottomMarginSmall = DisplayUtils.dip2px(getContext(), 5.0F);
        bottomMargin = DisplayUtils.dip2px(getContext(), 10.0F);
        rowHeight = DisplayUtils.dip2px(getContext(), 28.0F);
        textPadding = (int) getContext().getResources().getDimension(R.dimen.home_text_padding);
        // Space left for title text beside a thumbnail: 1080 - 90 - 324 - 45 = 621 px in the
        // example. handleSetWidthAndHeight measures title lines against this width.
        textWidth = screenWidth - DisplayUtils.dip2px(getContext(), 30.0F) - gridImageWidth - leftGap;
        // 图片高宽的比例是113:80
        smallImageHeight = (int) (gridImageWidth * 80.0 / 113.0);
        twoImageHeight = (int) (twoImageWidth * 80.0 / 113.0);
        iconSize = DisplayUtils.dip2px(getContext(), 16.0F);
        smallWidth = DisplayUtils.dip2px(getContext(), 80.0F);
        imageHeight = DisplayUtils.dip2px(getContext(), 113.0F);
        // Registers this object with EventBus so the onEventMainThread handlers receive events,
        // and registers with the web video controller helper.
        registerListeners();
        shortVideoHelper = new NewsShortVideoHelper();
        shortVideoCardHelper = new NewsShortVideoCardHelper();
        iconHeight = (int) this.activity.getResources().getDimension(R.dimen.list_icon_height_22);
        // Replaces the zero written above; isVideoVisible cuts this many pixels off the screen
        // bottom.
        bottomOffset = DisplayUtils.dip2px(getContext(), 44.0F);
        canPlayVideo = false;
        // The config lookups replace the true defaults set earlier in the constructor. Without a
        // plan config, both flags become false.
        playEnabled = isPlayEnabled();
        feedsPlayEnabled = isFeedsPlayEnabled();
        initImageOptions();
    }

    /**
     * Default load options: animated, with a placeholder colour, and tagged with the activity's
     * hash code or, without an activity, the application context's.
     */
    private void initImageOptions() {
        imageOptions = new ImageLoadOptions();
        imageOptions.animate = true;
        imageOptions.placeholder = R.color.black_f;
        imageOptions.tag = (activity == null ? getContext() : activity).hashCode();
    }

    public int getCatId() {
        return catid;
    }

    public void setPureFragment(NewsHomePureFragment fragment) {
        pureFragment = fragment;
    }

    public NewsHomePureFragment getPureFragment() {
        return pureFragment;
    }

    /**
     * Reads picture mode, layout flag, feeds version and the image and video layout modes from the
     * settings singletons. The constructor calls it once, before any size depends on them.
     */
    private void loadConfigValues() {
        picMode = NewsHomeConstants.getInstance(getContext()).getPicMode();
        layoutFlag = NewsHomeConstants.getInstance(getContext()).getLayoutFlag();
        imageStyle = NewsHomeSettings.getInstance().getImageStyle(getContext());
        videoLayoutMode = NewsHomeSettings.getInstance().getVideoLayoutMode(getContext());
        feedsVersion = NewsHomeConstants.getInstance(getContext()).getFeedsVersion();
    }

    /**
     * Always returns the application-wide context from AppContextHolder, never the activity. Code
     * that needs the activity uses the activity field directly.
     */
    public Context getContext() {
        return AppContextHolder.getContext();
    }

    /**
     * The isRegistered guard makes repeated calls harmless for EventBus; the web video helper is
     * registered on every call.
     */
    public void registerListeners() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NewsWebVideoControllerHelper.getInstance().register();
    }

    /**
     * Reverses registerListeners and releases this adapter's tracking state under cacheKey. It
     * also drops the model list, so getCount returns 0 and getModelAt would throw until a new list
     * is set.
     */
    public void unregisterListeners() {
        EventBus.getDefault().unregister(this);
        NewsWebVideoControllerHelper.getInstance().unregister();
        NewsHomeTrackController.getInstance().release(cacheKey);
        talkModels = null;
    }

    /**
     * On a successful collect event, marks every item whose id equals the event's news id as
     * favourite (1) or not (0). A null or empty list is skipped.
     */
    public void onEventMainThread(CollectEvent event) {
        List<TalkModel> models = this.talkModels;
        if (models != null && models.size() > 0) {
            for (TalkModel model : this.talkModels) {
                if (event.getNewsId() == model.id && event.success) {
                    model.is_favorite = event.isCollect() ? 1 : 0;
                }
            }
        }
    }

    /**
     * 页面从后台切回到前台，也需要播放视频
     */
    public void onEventMainThread(ScrollResumeEvent event) {
        event.consume();
        if (canPlayVideo) {
            canPlayVideo = false;
            AbsListView listView = this.attachedListView;
            // Only a list that is still shown is driven; a hidden or detached list is left alone.
            if (listView != null && listView.isShown()) {
                refreshVideoPlayback(this.attachedListView);
            }
        }
    }

    /**
     * Refreshes the short-video helper after a successful short-video request; null results and
     * failures are ignored.
     */
    public void onEventMainThread(ShortVideoRefreshEvent event) {
        HttpResult result = event.result;
        if (result != null && result.isSuccess()) {
            NewsShortVideoHelper helper = shortVideoHelper;
            if (helper != null) {
                helper.refresh();
            }
        }
    }

    /**
     * Returns 0 when the next row is a separator bar (recomm_type 100) or a recomm_type 12 item
     * with attr_type 4, and 1 otherwise. The last row always yields 1. For example, with three
     * items where item 2 has recomm_type 100, position 1 returns 0 and position 2 returns 1.
     */
    @Override
    public int getSeparatorType(int itemPosition) {
        int nextItemPosition = itemPosition + 1;
        if (nextItemPosition < getCount()) {
            TalkModel nextItemModel = talkModels.get(nextItemPosition);
            if (nextItemModel.recomm_type != 100 && (nextItemModel.recomm_type != 12 || nextItemModel.attr_type != 4)) {
                return 1;
            }
            return 0;
        }
        return 1;
    }

    /**
     * Classifies a row for spacing. View types 5, 8, 10 and 13 are independent, type 3 is a
     * separator, and every other type is NORMAL, as are positions outside the list.
     */
    @Override
    public IGetItemTypeBySpace.Type getItemTypeBySpace(int itemPosition) {
        if (itemPosition >= 0 && itemPosition < getCount()) {
            if (getItemViewType(itemPosition) != 8 && getItemViewType(itemPosition) != 10
                    && getItemViewType(itemPosition) != 5 && getItemViewType(itemPosition) != 13) {
                if (getItemViewType(itemPosition) == 3) {
                    return IGetItemTypeBySpace.Type.SEPARATOR;
                }
                return IGetItemTypeBySpace.Type.NORMAL;
            }
            return IGetItemTypeBySpace.Type.INDEPENDENT_TYPE;
        }
        return IGetItemTypeBySpace.Type.NORMAL;
    }

    public void setSourceState(String sousrceTag, boolean vis) {
        this.visible = vis;
        this.sourceTag = sousrceTag;
    }

    /**
     * Null-safe, so the ListView still gets a valid count after unregisterListeners clears the
     * list.
     */
    @Override
    public int getCount() {
        List<TalkModel> models = this.talkModels;
        if (models == null) {
            return 0;
        }
        return models.size();
    }

    public TalkModel getModelAt(int position) {
        return talkModels.get(position);
    }

    /**
     * Maps a model to a view type. Follow-channel models take 14, or 15 when focuse_type is 23;
     * community_type 2 takes 19; otherwise recomm_type decides. Unmatched values and a null model
     * fall back to 0, the normal card, as do type-6 items that are not feeds-playable videos and
     * type-12 items whose attr_type is not 4. Every returned value must stay below
     * getViewTypeCount, and getItemTypeView and ClassifyHolder.bindViews must handle it.
     */
    @Override
    public int getItemViewType(int position) {
        TalkModel model = talkModels.get(position);
        int tagViewType = 0;
        if (model == null) {
            return 0;
        }
        if (model.isFollowChannelModel()) {
            // Example: a follow-channel model with focuse_type 23 becomes type 15, handled by
            // handleFollowRecommendMeyouHaoType; any other focuse_type becomes type 14.
            tagViewType = model.focuse_type != 23 ? 14 : 15;
        } else if (model.community_type == 2) {
            tagViewType = 19;
        } else {
            switch (model.recomm_type) {
                case 6:
                    // Only a news video with feeds_play 1 gets the inline player row (type 1).
                    // Other recomm_type 6 items stay type 0 and may become video cards in
                    // handleTopicType.
                    if (model.news_type == NewsType.NEWS_VIDEO.getNewsType() && model.feeds_play == 1) {
                        tagViewType = 1;
                    }
                    break;
                case 8:
                    tagViewType = 2;
                    break;
                case 9:
                    tagViewType = 2;
                    break;
                case 11:
                    tagViewType = 4;
                    break;
                case 12:
                    if (model.attr_type == 4) {
                        tagViewType = 5;
                    }
                    break;
                case 13:
                    tagViewType = 6;
                    break;
                case 15:
                    tagViewType = 7;
                    break;
                case 16:
                    tagViewType = 8;
                    break;
                case 17:
                    // attr_type 2 selects view type 10, bound by handleNovelRecommend; any other
                    // attr_type gives type 9, bound by handleNovelNormal.
                    tagViewType = model.attr_type == 2 ? 10 : 9;
                    break;
                case 20:
                    tagViewType = 11;
                    break;
                case 23:
                    tagViewType = 12;
                    break;
                case 24:
                    tagViewType = 16;
                    break;
                case 26:
                    tagViewType = 17;
                    break;
                case 32:
                    tagViewType = 18;
                    break;
                case 100:
                    tagViewType = 3;
                    break;
                default:
                    break;
            }
        }
        return tagViewType;
    }

    /**
     * Builds or reuses a row view. A fresh view and holder are made when no view is recycled or
     * the recycled one carries no holder tag; otherwise the tagged holder is reused. Reuse relies
     * on the ListView recycling only views of the same type, as getViewTypeCount allows. Any
     * exception while binding is printed and the current view is returned, so one bad model does
     * not break the list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            int type = getItemViewType(position);
            H holder;
            if (convertView == null) {
                // The holder is created first, then the type's layout is inflated and bindViews
                // looks up its children. The holder is stored as the view's tag for the next
                // reuse.
                holder = initHolder(convertView, type);
                convertView = getItemView(type, parent);
                holder.bindViews(convertView, type);
                convertView.setTag(holder);
                // Sends the statistics event once per newly created type-8 view, not on every
                // bind.
                if (getItemViewType(position) == 8) {
                    StatisticsManager.onEvent(activity, "");
                }
            } else {
                holder = (H) convertView.getTag();
                if (holder == null) {
                    holder = initHolder(convertView, type);
                    convertView = getItemView(type, parent);
                    holder.bindViews(convertView, type);
                    convertView.setTag(holder);
                }
            }
            // A null model skips all binding and returns the bare view.
            TalkModel m = talkModels.get(position);
            if (m == null) {
                return convertView;
            }
            setContentView(type, holder, m, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Binds in three steps: type-specific content, then click listeners, then an analytics
     * exposure on the row root. Exceptions in the exposure part are printed and do not undo the
     * content already bound.
     */
    protected void setContentView(int type, H holder, final TalkModel model, final int position) {
        setViewByType(type, holder, model, position);
        bindItemView(holder, model, position, type);
        try {
            // The exposure key joins recomm_type and id with an underscore, for example
            // recomm_type 6 and id 123 give "6_123". Separator rows (recomm_type 100) use an empty
            // key.
            String key = "" + model.recomm_type + "_" + model.id;
            if (model.recomm_type == 100) {
                key = "";
            }
            Map map = new HashMap<>();
            // Items with an id take their parameters from bi_uri, or redirect_url when bi_uri is
            // empty. When neither is set, the map holds only news_id and recomm_type.
            if (model.id != 0) {
                String url;
                if (StringCheckUtils.isEmpty(model.bi_uri)) {
                    url = model.redirect_url;
                } else {
                    url = model.bi_uri;
                }
                if (StringUtils.isEmpty(url)) {
                    map.put("news_id", model.id);
                    map.put("recomm_type", model.recomm_type);
                } else {
                    map = TriggerExposureUtils.parseParams(url);
                }
            } else if (model.bi_redirect_url != null) {
                String url = model.bi_redirect_url.getExpose();
                if (StringUtils.isEmpty(url)) {
                    map.put("news_id", model.id);
                    map.put("recomm_type", model.recomm_type);
                } else {
                    map = TriggerExposureUtils.parseParams(url);
                    // 特定卡片以card_id作为曝光key
                    if (map.containsKey("card_id")) {
                        Object id = map.get("card_id");
                        key = "" + model.recomm_type + "_" + id;
                    }
                }
            }
            // Exposure positions are 1-based: the first row reports 1, while exposureStatistics
            // still receives the raw position.
            int biPosition = position + 1;
            LogUtils.i("NewsHomeClassifyBaseAdapter",
                    "" + biPosition + " fragment:" + fragment.getClass().getSimpleName()
                    + " hashCode:" + fragment.hashCode());
            // On exposure completion the listener calls exposureStatistics for this model and
            // position; onExposureRecord returns false for every entry.
            BiAgentAnalytics.bindExposure(holder.rootView,
                    ExposureBuilder.create().page(fragment).key(key).position(biPosition).params(map)
                    .listener(new OnBiExposureListener() {
                @Override
                public void onExposureComplete(boolean isFirstScreen, String hashCode, ExposureEntity exposureEntity) {
                    exposureStatistics(model, position);
                }

                @Override
                public boolean onExposureRecord(String hashCode, ExposureEntity exposureEntity) {
                    return false;
                }
            }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs handleCommendViewSet for every type, then dispatches on the view type. View types 2, 4,
     * 7 and 13 have no case here. Types 18 and 19 share the follow binder with 14, and type 8 goes
     * to the subclass through handleTodayRecommend.
     */
    protected void setViewByType(int type, H holder, TalkModel model, int position) {
        handleCommendViewSet(type, holder, model, position);
        switch (type) {
            case 0:
                handleTopicType(holder, model, position);
                break;
            case 1:
                handlePlayVideo(feedsTag, holder, model, position);
                break;
            case 3:
                handleSeparatorBar(holder);
                break;
            case 5:
                handleSpecialCard(fragment, activity, holder, model, imageStyle, gridImageWidth, smallImageHeight,
                        rowHeight, textWidth, bottomMargin);
                break;
            case 6:
                handleTipsPregancy(holder, model);
                break;
            case 8:
                handleTodayRecommend(holder, model, position);
                break;
            case 9:
                handleNovelNormal(holder, model, position);
                break;
            case 10:
                handleNovelRecommend(holder, model, position);
                break;
            case 11:
                handleYearsCard(holder, model, position);
                break;
            case 12:
                bindHobbyCard(holder, model, position);
                break;
            case 14:
                handleFollowNormalType(holder, model, position);
                break;
            case 15:
                handleFollowRecommendMeyouHaoType(holder, model, position);
                break;
            case 16:
                bindShortVideoCard(holder, model, position);
                break;
            case 17:
                bindRecommendCircle(holder, model, position);
                break;
            case 18:
            case 19:
                handleFollowNormalType(holder, model, position);
                break;
            default:
                break;
        }
    }

    /**
     * Protected hook that subclasses may override; by default it applies the read-record row.
     */
    protected void handleCommendViewSet(int type, H holder, TalkModel model, int position) {
        applyContentView(type, holder, model, position);
    }

    /**
     * Shows the read-record row above the item when model.record is non-empty and hides it
     * otherwise. A holder whose layout has no such row has a null recordLayout and returns at
     * once; separator rows (type 3) always hide it.
     */
    private void applyContentView(int type, H holder, TalkModel model, int position) {
        if (holder.recordLayout == null) {
            return;
        }
        if (type == 3) {
            holder.recordLayout.setVisibility(View.GONE);
            return;
        }
        if (!StringUtils.isEmpty(model.record)) {
            holder.recordLayout.setVisibility(View.VISIBLE);
            holder.recordView.setText(model.record);
        } else {
            holder.recordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the type-11 card: title, the content as the info line, and the first image, or an
     * empty URL when there are none. The image is sized to the thumbnail shape for the current
     * imageStyle. Expects model.images to be non-null.
     */
    protected void handleYearsCard(ClassifyHolder holder, TalkModel model, int position) {
        holder.titleView.setText(model.title);
        holder.blockNameView.setText(model.content);
        RelativeLayout.LayoutParams params = NewsHomeAdapterHelper.layoutParamsFor(holder.recommendIconView, imageStyle,
                gridImageWidth, smallImageHeight);
        String picUrl = model.images.size() > 0 ? model.images.get(0) : "";
        NewsImageLoader.display(getContext(), holder.recommendIconView, picUrl,
                NewsHomeAdapterHelper.resizeImageUrl(activity, params.width, params.height), null);
    }

    /**
     * Delegates to the holder's own HobbyCardHelper, created in bindViews for type 12, passing the
     * whole list together with catid and feedsTag.
     */
    private void bindHobbyCard(ClassifyHolder holder, TalkModel model, int position) {
        holder.hobbyCardHelper.bind(activity, holder, model, position, talkModels, catid, feedsTag);
    }

    /**
     * The card helper is shared by every short-video row, so its close listener is set again here
     * to open the dislike dialog for this row's holder, model and position.
     */
    private void bindShortVideoCard(final ClassifyHolder holder, final TalkModel model, final int position) {
        shortVideoCardHelper.bind(fragment, activity, feedsTag, catid, holder.rootView, model, position);
        shortVideoCardHelper.setCloseListener(new NewsShortVideoCardHelper.ShortVideoCardCloseListener() {
            @Override
            public void onClose() {
                showCloseFeedback(holder, model, position);
            }
        });
    }

    /**
     * Unlike the short-video card, a new helper is made on every bind; its close action opens the
     * dislike dialog for this row.
     */
    private void bindRecommendCircle(final ClassifyHolder holder, final TalkModel model, final int position) {
        NewsRecommendCircleHelper cardHelper = new NewsRecommendCircleHelper();
        cardHelper.bind(fragment, activity, holder, model, position);
        cardHelper.setCloseListener(new NewsRecommendCircleHelper.RecommendCircleCloseListener() {
            @Override
            public void onClose() {
                showCloseFeedback(holder, model, position);
            }
        });
    }

    /**
     * Forwards every layout size to CardDispatcher; v4 receives imageStyle from setViewByType.
     */
    protected void handleSpecialCard(Fragment fragment, Context context, ClassifyHolder holder, TalkModel model, int v4,
            int gridImageWidth, int smallImageHeight, int rowHeight, int textWidth, int bottomMargin) {
        CardDispatcher.getInstance().bindCard(fragment, context, holder, model, v4, gridImageWidth, smallImageHeight,
                rowHeight, textWidth, bottomMargin);
    }

    /**
     * Does nothing without an activity. Otherwise NewsNovelCardHelper binds the row root, and
     * receives this adapter as well.
     */
    protected void handleNovelRecommend(ClassifyHolder holder, TalkModel model, int position) {
        if (activity == null) {
            return;
        }
        NewsNovelCardHelper.getInstance().bindCard(fragment, activity, this, holder.rootView, model, gridImageWidth, position);
    }

    /**
     * Type-6 card: title plus the first image, or an empty URL, sized like a thumbnail for the
     * current imageStyle.
     */
    protected void handleTipsPregancy(ClassifyHolder holder, TalkModel model) {
        holder.pregnancyTitleView.setText(model.title);
        RelativeLayout.LayoutParams params = NewsHomeAdapterHelper.layoutParamsFor(holder.pregnancyImageView, imageStyle,
                gridImageWidth, smallImageHeight);
        String picUrl = model.images.size() > 0 ? model.images.get(0) : "";
        NewsImageLoader.display(getContext(), holder.pregnancyImageView, picUrl,
                NewsHomeAdapterHelper.resizeImageUrl(activity, params.width, params.height), null);
    }

    /**
     * Binds the inline player row (type 1) through NewsVideoPlayController, passing the real
     * position when a mapper exists. A collect result updates is_favorite in the list, and a close
     * opens the dislike dialog. Tapping the comment icon opens the item at its comments. Nothing
     * is bound without an activity.
     */
    protected void handlePlayVideo(String feedsTag, final H holder, final TalkModel model, final int position) {
        if (activity == null) {
            return;
        }
        NewsVideoPlayController.getInstance().bindVideo(catid, feedsTag, activity, this, holder, model,
                realPositionListener != null ? realPositionListener.getRealPosition(position) : position, position,
                iconSize, new OnHomeCallBackListener() {
            @Override
            public void onResult(Object object) {
                int isCollected = (Integer) object;
                handleUpdateCollectData(model, isCollected);
            }

            @Override
            public void onClose(Object object) {
                showCloseFeedback(holder, model, position);
            }
        });
        holder.videoCommentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(holder, model, position, true);
            }
        });
    }

    /**
     * 更新收藏的数据
     *
     * @param isCollected 1:收藏 0:取消
     */
    protected void handleUpdateCollectData(TalkModel model, int isCollected) {
        // Updates only the first item with the same id and stops. The CollectEvent handler, in
        // contrast, updates every match.
        for (TalkModel talkModel : talkModels) {
            if (talkModel.id == model.id) {
                talkModel.is_favorite = isCollected;
                break;
            }
        }
    }

    /**
     * Separator rows only need their bar made visible; nothing else in the holder is touched.
     */
    protected void handleSeparatorBar(ClassifyHolder holder) {
        holder.separatorBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a type-9 novel row from the first entry of model.items. A null model, an empty or
     * missing item list, or a null first entry leaves the views as they were. The close icon is
     * kept INVISIBLE, and the divider follows handleDividerShow.
     */
    protected void handleNovelNormal(ClassifyHolder holder, TalkModel model, int position) {
        if (model == null) {
            return;
        }
        if (model.items != null && model.items.size() >= 1) {
            HomeNovelModel item = model.items.get(0);
            if (item == null) {
                return;
            }
            // Read items get the lighter title colour. The colour is set on every bind because the
            // view may be recycled from a read row.
            if (model.isRead) {
                SkinManager.getInstance().setTextColor(holder.titleView, R.color.black_b);
            } else {
                SkinManager.getInstance().setTextColor(holder.titleView, R.color.black_at);
            }
            holder.titleView.setText(item.getTitle());
            holder.novelIntroduceView.setText(item.getIntroduce());
            handleNovelImage(holder, model, item.getImages());
            String authorName;
            if (item.getPublisher() == null) {
                authorName = "";
            } else {
                authorName = item.getPublisher().screen_name;
            }
            // The info line joins the publisher's name and the novel type with a bar: a name "A"
            // and a type "B" give "A|B". Without a publisher the name part is empty, giving "|B".
            if (!StringUtils.isEmpty(item.getNovel_type())) {
                authorName = authorName + "|" + item.getNovel_type();
            }
            // 标签
            if (StringUtils.isEmpty(item.getTag_name())) {
                holder.novelTagView.setVisibility(View.INVISIBLE);
            } else {
                holder.novelTagView.setVisibility(View.VISIBLE);
                holder.novelTagView.setText(item.getTag_name());
            }
            holder.blockNameView.setText(authorName);
            // The reader count is hidden when it is empty or exactly "0", but its text is set on
            // the next line either way.
            if (!StringUtils.isEmpty(item.getTotal_reader()) && !item.getTotal_reader().equals("0")) {
                holder.commentCountView.setVisibility(View.VISIBLE);
            } else {
                holder.commentCountView.setVisibility(View.INVISIBLE);
            }
            // 阅读数
            holder.commentCountView.setText(item.getTotal_reader() + "");
            handleShowRecommondIcon(holder.recommendIconView, item.getRecommed_icon());
            holder.closeView.setVisibility(View.INVISIBLE);
            handleDividerShow(holder, position);
        }
    }

    /**
     * Shows only the first novel image, URL-encoded as UTF-8, in the novel image slot; the big and
     * multi image views are hidden. With imageStyle 1 both the load size and the view are square
     * at gridImageWidth; otherwise they are 80dp wide and 113dp tall. An empty list hides the
     * novel image layout too.
     */
    protected void handleNovelImage(ClassifyHolder holder, TalkModel m, List<String> images) {
        ImageLoadOptions options = new ImageLoadOptions();
        options.animate = false;
        options.placeholder = R.color.black_f;
        options.tag = (activity == null ? getContext() : activity).hashCode();
        // The rounded-corner radius is read from the activity's resources, so this path needs a
        // non-null activity.
        if (NewsUiUtil.isRoundCorner(getContext())) {
            options.radius = activity.getResources().getInteger(R.integer.image_radius);
        }
        if (imageStyle == 1) {
            options.width = options.height = gridImageWidth;
        } else {
            options.width = smallWidth;
            options.height = imageHeight;
        }
        holder.bigImageView.setVisibility(View.GONE);
        if (images.size() > 0) {
            holder.multiImageView.setVisibility(View.GONE);
            holder.novelImageLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lpForImage = (RelativeLayout.LayoutParams) holder.novelImageView.getLayoutParams();
            lpForImage.rightMargin = leftGap;
            if (imageStyle == 1) {
                lpForImage.height = lpForImage.width = gridImageWidth;
            } else {
                lpForImage.width = smallWidth;
                lpForImage.height = imageHeight;
            }
            holder.novelImageView.setLayoutParams(lpForImage);
            NewsImageLoader.display(activity, holder.novelImageView, UrlCodecUtils.encode(images.get(0), "UTF-8"), options,
                    null);
        } else {
            holder.multiImageView.setVisibility(View.GONE);
            holder.novelImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the normal card (type 0). Order matters here. news_type is rewritten for recomm_type
     * 18 before isVideoCard is computed, and isVideoCard is set before handlePic reads it. The
     * image binders also run before the community layout code reads singleImageView's visibility.
     * Any exception is printed, and the remaining steps are skipped.
     */
    protected void handleTopicType(final H holder, final TalkModel model, final int position) {
        try {
            holder.titleView.setText(NewsHomeAdapterHelper.buildTitleText(getContext(), model));
            if (model.isRead) {
                SkinManager.getInstance().setTextColor(holder.titleView, R.color.black_b);
            } else {
                SkinManager.getInstance().setTextColor(holder.titleView, R.color.black_at);
            }
            handleAvatarAndName(holder, model);
            // recomm_type 18 items are treated as H5 activity news from here on. On catid 4 this
            // also selects the 2.42 image ratio in handlePic.
            if (model.recomm_type == 18) {
                model.news_type = NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType();
            }
            // A video card is a news video whose feeds_play is 0. Videos with feeds_play 1 are
            // type-1 rows and never reach here.
            isVideoCard = model.news_type == NewsType.NEWS_VIDEO.getNewsType() && model.feeds_play == 0;
            handlePic(model, holder);
            handleSetWidthAndHeight(model, holder);
            handleHomeFeedbackButton(holder, model.recomm_type);
            handleDividerShow(holder, position);
            bindTopComment(model, holder, position);
            bindVote(model, holder, position);

            // The new community style applies only when the community protocol reports the new
            // type and catid is 6. It shows the header and the community comment row in place of
            // the bottom content row.
            boolean isNewStyle = isNewCommunityStyle();
            holder.communityHeader.setVisibility(isNewStyle ? View.VISIBLE : View.GONE);
            if (model.publisher != null) {
                holder.communityAvatar.display(model.publisher.avatar, AccountAction.NORMAL_ACCOUNT.getAccountType(),
                        model.publisher.isvip, model.publisher.isvip);
            }
            if (model.publisher != null) {
                holder.communityNameView.setText(model.publisher.screen_name);
            }
            holder.communityDateView.setVisibility(TextUtils.isEmpty(model.published_date) ? View.GONE : View.VISIBLE);
            holder.communityCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCloseFeedback(holder, model, position);
                }
            });
            if (!TextUtils.isEmpty(model.published_date)) {
                holder.communityDateView.setText(model.published_date);
            }
            // The expert icon is drawn at 60 by 16, centred inside; without a publisher a null URL
            // is passed.
            NewsImageLoader.displayIcon(holder.expertIconView,
                    model != null && model.publisher != null ? model.publisher.new_expert_icon : null, 60, 16,
                    ImageView.ScaleType.CENTER_INSIDE);

            // 社区类型
            holder.bottomContentLayout.setVisibility(isNewStyle ? View.GONE : View.VISIBLE);
            holder.communityCommentLayout.setVisibility(isNewStyle ? View.VISIBLE : View.GONE);
            // The comment block goes below whichever bottom row is in use, with an 8dp gap only in
            // the new style.
            RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) holder.bottomCommentLayout.getLayoutParams();
            lpBottom.addRule(RelativeLayout.BELOW,
                    isNewStyle ? holder.communityCommentLayout.getId() : holder.bottomContentLayout.getId());
            lpBottom.topMargin = DisplayUtils.dip2px(holder.bottomCommentLayout.getContext(), isNewStyle ? 8.0F : 0.0F);
            holder.communityOriginNameView.setText(model.circle_name == null ? "" : model.circle_name);
            holder.communityCommentNumView.setText(StringCheckUtils.formatCount(model.total_review));
            holder.communityPraiseNumView.setText(StringCheckUtils.formatCount(model.praise_num));
            // In the new style, the community row sits under the single image when that is
            // visible, else under the vote view. Setting LEFT_OF to 0 leaves the row without a
            // left-of anchor from an earlier bind of this recycled view.
            if (isNewStyle) {
                RelativeLayout.LayoutParams lpComment = (RelativeLayout.LayoutParams) holder.communityCommentLayout.getLayoutParams();
                if (holder.singleImageView.getVisibility() == View.VISIBLE) {
                    lpComment.addRule(RelativeLayout.BELOW, holder.singleImageView.getId());
                } else {
                    lpComment.addRule(RelativeLayout.BELOW, holder.voteView.getId());
                }
                lpComment.addRule(RelativeLayout.LEFT_OF, 0);
                holder.communityCommentLayout.setLayoutParams(lpComment);
                // The normal close icon is shown only when the community close icon is not
                // visible.
                holder.closeView.setVisibility(holder.communityCloseView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                boolean isHobbyCard = isHobbyCardAttr(model.recomm_type, model.attr_type);
                // The non-short-circuit & evaluates every term. This block runs only in the new
                // style, so the flag is false just for recomm_type 19 or hobby-card attributes.
                // Those rows are switched back to the normal bottom row with a 5dp right margin
                // and a 6dp top margin.
                boolean showCommunityComment = isNewStyle & model.recomm_type != 19 & !isHobbyCard;
                if (!showCommunityComment) {
                    RelativeLayout.LayoutParams lpTag = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpTag.rightMargin = DisplayUtils.dip2px(holder.communityCommentLayout.getContext(),
                            !showCommunityComment ? 5.0F : 0.0F);
                    lpTag.topMargin = DisplayUtils.dip2px(holder.communityCommentLayout.getContext(), 6.0F);
                    if (holder.singleImageView.getVisibility() == View.VISIBLE) {
                        lpTag.addRule(RelativeLayout.BELOW, holder.singleImageView.getId());
                    } else {
                        lpTag.addRule(RelativeLayout.BELOW, holder.voteView.getId());
                    }
                    lpTag.addRule(RelativeLayout.LEFT_OF, 0);
                    lpBottom.addRule(RelativeLayout.BELOW, holder.bottomContentLayout.getId());
                    holder.bottomCommentLayout.setLayoutParams(lpBottom);
                    holder.tagAndNameLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holder.blockNameView.setGravity(Gravity.LEFT);
                    holder.bottomContentLayout.setVisibility(View.VISIBLE);
                    holder.communityCommentLayout.setVisibility(View.GONE);
                    holder.bottomContentLayout.setLayoutParams(lpTag);
                }
            }

            // 视频处理，是否显示视频卡片
            holder.recommendVideoLayout.setVisibility(isVideoCard ? View.VISIBLE : View.GONE);
            if (isVideoCard) {
                holder.rootView.setTag(R.id.recommend_feeds_video_tag, Integer.valueOf(position));
                // Touches on the video layout are intercepted while auto-play is on or while feed
                // play is disabled by config.
                holder.recommendVideoLayout.setInterceptEvent(canPlayVideo || !feedsPlayEnabled);
                holder.feedsVideoView.setTag(R.id.auto_play_position_tag_id, Integer.valueOf(position));
                // When the host page has an auto-play helper, its player is given to the native
                // view.
                if (getPureFragment() != null && getPureFragment().getAutoPlayHelper() != null) {
                    holder.feedsVideoView.setPlayer(getPureFragment().getAutoPlayHelper().getPlayer());
                }
                holder.webVideoView.setTag(R.id.auto_play_position_tag_id, Integer.valueOf(position));
                String h5Url = model.h5_player_url;
                // Without an H5 player URL the row uses the native view. The web position tag is
                // cleared, which sends refreshVideoPlayback down its native branch.
                if (TextUtils.isEmpty(h5Url)) {
                    // 原生视频
                    holder.rootView.setTag(R.id.auto_play_video_view_tag_id, holder.feedsVideoView);
                    holder.rootView.setTag(R.id.auto_player_web_video_tag, null);
                } else {
                    // 共享视频
                    holder.rootView.setTag(R.id.auto_play_video_view_tag_id, holder.webVideoView);
                    holder.rootView.setTag(R.id.auto_player_web_video_tag, Integer.valueOf(
                            realPositionListener != null ? realPositionListener.getRealPosition(position) : position));
                }
                holder.feedsVideoView.setPosition(position);
                holder.feedsVideoView.setKeyTag(feedsTag);
                if (!StringUtils.isEmpty(h5Url)) {
                    holder.feedsVideoView.setVisibility(View.GONE);
                    holder.webVideoView.setVisibility(View.VISIBLE);
                    // Without a mapper the BI position is 1, not the raw position; the native
                    // branch below does the same.
                    holder.webVideoView.setBiPosition(
                            realPositionListener != null ? realPositionListener.getRealPosition(position) : 1);
                    holder.webVideoView.setTab_id(1);
                    // Start type is 1 when auto-play is on and the plan enables play, otherwise 2.
                    // The native view uses the same rule.
                    holder.webVideoView.setStartType(canPlayVideo && playEnabled ? 1 : 2);
                    holder.volumeView.setVisibility(View.GONE);
                    webideoPlayInit(1, feedsTag, activity, this, holder, model,
                            realPositionListener != null ? realPositionListener.getRealPosition(position) : position);
                    holder.webVideoView.setWebVideoShareListener(new NewsHomeWebVideoView.WebVideoShareListener() {
                        @Override
                        public void onShare(TalkModel talkModel) {
                            // Sharing stops here when the controller reports it disabled for the
                            // application context.
                            if (!NewsVideoPlayController.getInstance().checkShareEnable(activity.getApplicationContext())) {
                                return;
                            }
                            openShare(model, holder, position);
                        }

                        @Override
                        public void onCollect(TalkModel talkModel) {
                            NewsVideoPlayController.getInstance().collect(activity, model, new OnHomeCallBackListener() {
                                @Override
                                public void onResult(Object object) {
                                    int isCollected = (Integer) object;
                                    handleUpdateCollectData(model, isCollected);
                                }

                                @Override
                                public void onClose(Object object) {
                                    showCloseFeedback(holder, model, position);
                                }
                            });
                        }
                    });
                } else {
                    holder.webVideoView.setVisibility(View.GONE);
                    holder.feedsVideoView.setVisibility(View.VISIBLE);
                    holder.feedsVideoView.setBiPosition(
                            realPositionListener != null ? realPositionListener.getRealPosition(position) : 1);
                    // 视频播放统计 1- 信息流
                    holder.feedsVideoView.setClassifyId(1);
                    holder.feedsVideoView.setStartType(canPlayVideo && playEnabled ? 1 : 2);
                    holder.feedsVideoView.setHideSeekBarAndTime(canPlayVideo);
                    // The native player is initialised only when the item has an image, because
                    // videoPlayInit reads images.get(0) as the cover.
                    if (model.images.size() > 0) {
                        videoPlayInit(activity, catid, this, holder, model, position);
                    }
                }
                // The bottom video feed tag selects the video-tab countdown ad ids; every other
                // feed uses the home ids.
                boolean isVideoFeeds = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(feedsTag);
                CRVideoCountDownView crVideoCountDownView = holder.feedsVideoView.getAdVideoCountDownView();
                if (crVideoCountDownView != null) {
                    crVideoCountDownView.setNewsId(model.id);
                    if (isVideoFeeds) {
                        crVideoCountDownView.setAdIdAndPos(CR_ID.TAB_VIDEO, CR_ID.TAB_VIDEO_COUNT_DOWN);
                    } else {
                        crVideoCountDownView.setAdIdAndPos(CR_ID.HOME, CR_ID.HOME_VIDEO_TAB_COUNT_DOWN);
                    }
                }
                // 视频状态监听
                holder.feedsVideoView.addOnVideoListener(new BaseVideoView.OnVideoListener() {
                    @Override
                    public void onPrepared(BaseVideoView baseVideoView) {
                        refreshVolumeIcon(holder);
                    }

                    @Override
                    public void onLoad(BaseVideoView baseVideoView, boolean status) {
                        refreshVolumeIcon(holder);
                    }

                    @Override
                    public void onStart(BaseVideoView baseVideoView) {
                        bindVideoControls(holder, false);
                    }

                    @Override
                    public void onComplete(BaseVideoView baseVideoView) {
                        if (canPlayVideo) {
                            baseVideoView.playVideo();
                        }
                        setMuteState(holder, false);
                    }

                    @Override
                    public void onSeek(BaseVideoView baseVideoView, long progress) {
                        setMuteState(holder, false);
                    }

                    @Override
                    public void onError(BaseVideoView baseVideoView, int what) {
                        setMuteState(holder, false);
                    }

                    @Override
                    public void onPause(BaseVideoView baseVideoView) {
                        setMuteState(holder, false);
                    }

                    @Override
                    public void onBuffering(BaseVideoView baseVideoView, int percent) {}

                    @Override
                    public void onProgress(BaseVideoView baseVideoView, long progress, long duration) {}
                });
                holder.feedsVideoView.addOnStopListener(new IPlayerCallback.OnStopListener() {
                    @Override
                    public void onStop() {
                        setMuteState(holder, false);
                    }
                });
                // 分享
                holder.feedsVideoView.setOnShareClickListener(new CRVideoBaseViewLayout.OnShareClickListener() {
                    @Override
                    public void onClick() {
                        openShare(model, holder, position);
                    }
                });
            } else {
                holder.rootView.setTag(R.id.recommend_feeds_video_tag, null);
                holder.rootView.setTag(R.id.auto_player_web_video_tag, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens sharing through NewsVideoPlayController. A collect result updates is_favorite in the
     * list, and a close action opens the dislike dialog for this row.
     */
    private void openShare(final TalkModel model, final H holder, final int position) {
        NewsVideoPlayController.getInstance().share(activity, model, true, new OnHomeCallBackListener() {
            @Override
            public void onResult(Object object) {
                int isCollected = (Integer) object;
                handleUpdateCollectData(model, isCollected);
            }

            @Override
            public void onClose(Object object) {
                showCloseFeedback(holder, model, position);
            }
        });
    }

    /**
     * Hides the volume icon. Only in full mode is the web player's mute reapplied, and every call
     * in this class passes false.
     */
    private void setMuteState(H holder, boolean isFullMode) {
        holder.volumeView.setVisibility(View.GONE);
        if (isFullMode) {
            holder.webVideoView.setMutePlayer(isMuted);
        }
    }

    /**
     * The icon is visible only while auto-play is on and the plan config enables play.
     */
    private void refreshVolumeIcon(H holder) {
        holder.volumeView.setVisibility(canPlayVideo && playEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Syncs the volume icon and player with the adapter-wide isMuted flag and installs the toggle.
     * Full mode drives the web player. Otherwise the native player gets its volume through
     * applyVolume and a voice start type of 1 when muted and 0 when not.
     */
    private void bindVideoControls(final H holder, final boolean isFullMode) {
        refreshVolumeIcon(holder);
        holder.volumeView.setSelected(isMuted);
        if (isFullMode) {
            holder.webVideoView.setMutePlayer(isMuted);
            holder.webVideoView.setVoiceStartType(isMuted ? 1 : 0);
        } else {
            // 保证视频的默认播放音量与标记一致
            applyVolume(holder.feedsVideoView);
            holder.feedsVideoView.setVoiceStartType(isMuted ? 1 : 0);
        }
        holder.volumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling changes isMuted for every row, not only this one. It is applied at once
                // to this row's player, and other rows pick it up at their next bind or auto-play
                // pass.
                isMuted = !isMuted;
                holder.volumeView.setSelected(isMuted);
                if (isFullMode) {
                    holder.webVideoView.setMutePlayer(isMuted);
                } else {
                    applyVolume(holder.feedsVideoView);
                }
            }
        });
    }

    /**
     * 视频播放初始化
     */
    protected void videoPlayInit(Context activity, int classify_id, NewsHomeClassifyBaseAdapter adapter,
            ClassifyHolder holder, final TalkModel model, int position) {
        // The cover is the first image, so callers must make sure images is non-empty; sd_size
        // must also be non-null here.
        VideoViewInfo videoViewInfo = new VideoViewInfo(model.images.get(0), model.sd_url, model.hd_url, model.title, "",
                model.video_time);
        videoViewInfo.totalSizeStr = model.sd_size;
        Float.parseFloat(model.sd_size.replace("", ""));
        // The native view receives the favourite state, ids and tracking fields. Its collect
        // callback writes the new state straight back to this model, so the list needs no refresh.
        holder.feedsVideoView.setIsCollected(model.is_favorite == 1);
        // 收藏id
        holder.feedsVideoView.setNewsId(model.id);
        holder.feedsVideoView.setChannel(model.channel);
        holder.feedsVideoView.setAlgorithm(model.algorithm);
        holder.feedsVideoView.setAl_source(model.al_source);
        holder.feedsVideoView.setCollectCallback(new CommomCallBack() {
            @Override
            public void onResult(Object object) {
                if ((Boolean) object) {
                    model.is_favorite = 1;
                } else {
                    model.is_favorite = 0;
                }
            }
        });
        // Classification name and id come from the adapter argument; the classify_id parameter is
        // not read.
        holder.feedsVideoView.setClassifyName(adapter.classifyName);
        holder.feedsVideoView.setClassifyId(adapter.getCatId());
        holder.feedsVideoView.setRedirect_url(model.redirect_url);
        holder.feedsVideoView.setPlaySource(model.sd_url);
        holder.feedsVideoView.setVideoSize(model.sd_size);
        holder.feedsVideoView.setVideoPic(model.images.get(0));
        // A zero view count is shown as "0" without formatting; other counts go through
        // NewsFormatUtil.formatPlayCount.
        if (model.view_times == 0) {
            holder.feedsVideoView.setVideoTimeAndPlayTime(model.video_time, "0");
        } else {
            holder.feedsVideoView.setVideoTimeAndPlayTime(model.video_time,
                    NewsFormatUtil.formatPlayCount(activity, model.view_times));
        }
    }

    /**
     * 链接视频
     */
    protected void webideoPlayInit(int classify_id, String feedsTag, Context activity, NewsHomeClassifyBaseAdapter adapter,
            H holder, final TalkModel model, int position) {
        // Prepares the H5 web player for an item. It stamps classify_id on the model, fills
        // duration and play count, and resets the shared native player when the web player
        // prepares. It reports a play once the video starts, and registers the web view's scroll
        // listener under the model id.
        VideoViewInfo videoViewInfo = new VideoViewInfo(model.images.get(0), model.sd_url, model.hd_url, "", "",
                model.video_time);
        videoViewInfo.totalSizeStr = model.sd_size;
        Float.parseFloat(model.sd_size.replace("", ""));
        VideoViewSetInfo videoViewSetInfo = new VideoViewSetInfo(true, false, true, false, false, adapter.screenWidth,
                adapter.videoHeight);
        // The model keeps this classify_id afterwards; handleTopicType passes 1.
        model.classify_id = classify_id;
        holder.webVideoView.init(feedsTag, position, model, videoViewInfo, videoViewSetInfo, holder);
        if (model.view_times == 0) {
            holder.webVideoView.setVideoTimeAndPlayTime(model.video_time, "0");
        } else {
            holder.webVideoView.setVideoTimeAndPlayTime(model.video_time,
                    NewsFormatUtil.formatPlayCount(activity, model.view_times));
        }
        holder.webVideoView.setWebVideoStatusListener(new NewsHomeWebVideoView.WebVideoStatusListener() {
            @Override
            public void onPrepare(NewsHomeWebVideoView webView, TalkModel talkModel) {
                try {
                    // Any exception while binding or resetting the native player is printed and
                    // swallowed, so preparation of the web video continues.
                    QuavolixPlayer quavolixPlayer = QuavolixPlayerEngine.Instance().bindPlayer(JCMediaManager.TAG_PLAYER_INSTANCE);
                    if (quavolixPlayer != null && quavolixPlayer.getQuavolixBridge() != null) {
                        // 共享播放重置原生播放器
                        quavolixPlayer.getQuavolixBridge().reset();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayed() {
                NewsHomeController2.getInstance().reportWebVideoPlay(model);
            }
        });
        // Example at 3x density on a 2000 px tall screen: the left value is 207 px and the top
        // value 2000 - 150 = 1850 px. A 35dp (105 px) value is passed first.
        int playLeftPadding = DisplayUtils.dip2px(activity, 69.0F);
        int playTopPadding = DisplayUtils.getScreenHeight(activity) - DisplayUtils.dip2px(activity, 50.0F);
        // Registered in scrollListeners keyed by news id, so binding the same item again replaces
        // its listener.
        adapter.addScrollListener(model.id, holder.webVideoView.getVideoScrollListener(adapter.parentListView));
        holder.webVideoView.initPlayStatues(DisplayUtils.dip2px(activity, 35.0F), playLeftPadding, playTopPadding);
    }

    /**
     * Sizes the web video view in place; it expects the view to have RelativeLayout params.
     */
    protected void setVideoViewLp(ClassifyHolder holder, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.webVideoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        holder.webVideoView.setLayoutParams(layoutParams);
    }

    /**
     * The & is not short-circuit, so the community protocol is queried even when catid is not 6.
     */
    private boolean isNewCommunityStyle() {
        return ProtocolInterpreter.getDefault().create(NewsCallCommunity.class).isNewType() & catid == 6;
    }

    /**
     * Shows a two-option vote. Left and right texts come from the first two options, and the
     * progress from the left option's rate. The count view gets vote_times once the user has voted
     * and 0 before. The top margin is 9dp without images and 15dp with them. Expects at least two
     * options whenever isShowVote is true.
     */
    private void bindVote(TalkModel model, H holder, int position) {
        VoteView voteView = holder.voteView;
        TextView voteCountView = holder.voteResultView;
        if (model.isShowVote()) {
            VoteOptionModel leftOption = model.vote.items.get(0);
            VoteOptionModel rightOption = model.vote.items.get(1);
            voteView.setLeftText(leftOption.name);
            voteView.setRightText(rightOption.name);
            voteView.setVoteProgress(leftOption.rate);
            voteView.setHasVote(model.vote.is_voted);
            voteView.setVisibility(View.VISIBLE);
            NewsHomeAdapterHelper.setVoteCount(voteCountView, model.vote.is_voted ? model.vote.vote_times : 0, "");
            ((RelativeLayout.LayoutParams) voteView.getLayoutParams()).topMargin = DisplayUtils.dip2px(getContext(),
                    model.images.isEmpty() ? 9.0F : 15.0F);
            voteView.requestLayout();
        } else {
            voteView.setVisibility(View.GONE);
            voteCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds follow-style rows (types 14, 18 and 19). Ordinary follow items get helper-built text,
     * a formatted creation time and follow images. recomm_type 32 and community_type 2 items get
     * the raw content and the publisher's VIP description as time text, plus a multi-image layout,
     * follow exposure and the follow button, which needs a non-null publisher. Exceptions are
     * printed and end the bind.
     */
    protected void handleFollowNormalType(ClassifyHolder holder, TalkModel model, int position) {
        try {
            // The last row has no divider; every other row shows one.
            if (position == talkModels.size() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            bindPublisher(holder, model);
            holder.timeView.setVisibility(View.VISIBLE);
            String content;
            if (model.recomm_type != 32 && model.community_type != 2) {
                content = NewsHomeAdapterHelper.buildFollowContent(model);
                holder.timeView.setText(DateUtil.formatTime(model.created_time));
                handlePicForFollow(model, holder);
            } else {
                content = model.content;
                holder.timeView.setText(model.publisher != null ? model.publisher.vipDescription : "");
                ImageLoadOptions options = new ImageLoadOptions();
                options.animate = true;
                options.placeholder = R.color.black_f;
                options.tag = (activity != null ? activity : getContext()).hashCode();
                if (NewsUiUtil.isRoundCorner(getContext())) {
                    options.radius = getContext().getResources().getInteger(R.integer.image_radius);
                }
                handleMultiImageForFollow(holder, model, options, model.images);
                bindFollowExposure(holder, model, position);
                holder.followButton.setUserId(model.publisher.id);
                holder.followButton.setUserType(NewsUserType.OBLATIA_ACCOUNT.getAccountType());
                holder.followButton.setFollowStatus(
                        NewsFollowStatus.valueOf(Integer.valueOf(model.publisher.isFollow).intValue()));
            }
            if (TextUtils.isEmpty(content)) {
                holder.followContentView.setVisibility(View.GONE);
            } else {
                SpannableString spannableString = ExpressionHelper.getInstance().parse(activity, content, iconHeight, iconHeight);
                holder.followContentView.setVisibility(View.VISIBLE);
                holder.followContentView.setText(spannableString);
                if (model.isRead) {
                    SkinManager.getInstance().setTextColor(holder.followContentView, R.color.black_b);
                } else {
                    SkinManager.getInstance().setTextColor(holder.followContentView, R.color.black_at);
                }
            }
            showLabelBadge(model, holder);
            handleSocialContainer(model, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds an exposure of the unique-and-time type on the follow layout, keyed like the row key:
     * recomm_type 32 and id 88 give "32_88". The page is the fragment's activity, and the
     * parameters come from bi_uri or redirect_url. The SDK gets a 1-based position, but the follow
     * report gets the raw one.
     */
    public void bindFollowExposure(ClassifyHolder holder, final TalkModel model, final int position) {
        try {
            String key = "" + model.recomm_type + "_" + model.id;
            BiAgentAnalytics.bindExposure(holder.weiTouTiaoLayout,
                    ExposureBuilder.create().page(fragment.getActivity())
                    .type(QuavolixBiType.TYPE_EXPOSURE_UNIQUE_AND_TIME).key(key).position(position + 1)
                    .params(TriggerExposureUtils.parseParams(
                            StringCheckUtils.isEmpty(model.bi_uri) ? model.redirect_url : model.bi_uri))
                    .listener(new OnBiExposureListener() {
                @Override
                public void onExposureComplete(boolean isFirstScreen, String hashCode, ExposureEntity exposureEntity) {
                    NewsHomeController2.getInstance().reportFollowExposure(feedsTag, model, position, 0, exposureEntity);
                }

                @Override
                public boolean onExposureRecord(String hashCode, ExposureEntity exposureEntity) {
                    return false;
                }
            }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置发布者信息
     */
    private void bindPublisher(ClassifyHolder holder, TalkModel model) {
        // Draws the avatar in a circle at 32dp by default. With a URL, the width becomes the app's
        // avatar size and a default photo is used as placeholder and error image. Without a URL
        // the default photo is drawn directly. A null model or publisher leaves the row untouched.
        if (model != null && model.publisher != null) {
            String url = model.publisher.avatar;
            ImageLoadOptions options = new ImageLoadOptions();
            options.isCircle = true;
            options.width = DisplayUtils.dip2px(activity.getApplicationContext(), 32.0F);
            options.height = options.width;
            if (NewsUiUtil.isRoundCorner(getContext())) {
                options.radius = activity.getResources().getInteger(R.integer.image_radius);
            }
            if (!StringUtils.isEmpty(url)) {
                options.placeholder = R.drawable.apk_mine_photo;
                options.errorHolder = R.drawable.apk_mine_photo;
                options.width = AppDimensionUtils.getAvatarSize(activity);
                NewsImageLoader.display(activity.getApplicationContext(), holder.avatarView, url, options, null);
            } else {
                ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.avatarView,
                        R.drawable.apk_mine_photo, options, null);
            }
            // The V badge view is created once per holder when first needed, with its image chosen
            // then; later binds only show or hide it.
            if (AccountAction.isShowV(model.user_type, model.isvip == 1, model.isvip)) {
                if (holder.vBadgeView == null) {
                    holder.vBadgeView = new BadgeImageView(activity.getApplicationContext(), holder.avatarView);
                    holder.vBadgeView.setBadgePosition(4);
                    holder.vBadgeView.setImageResource(
                            AccountAction.getShowVIconSize12(model.user_type, model.isvip == 1, model.isvip));
                }
                holder.vBadgeView.show();
            } else if (holder.vBadgeView != null && holder.vBadgeView.isShown()) {
                holder.vBadgeView.hide();
            }
            // user_type 1 puts an icon to the right of the name. Any other value clears all
            // compound drawables, which resets a recycled view.
            if (model.user_type == 1) {
                holder.blockNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.personal_icon_meiyouhao, 0);
            } else {
                holder.blockNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.blockNameView.setText(model.publisher.screen_name);
        }
    }

    /**
     * Decides which social actions show and with which counts. Ordinary items show share only when
     * focuse_type is not 1 and share_body exists, and show likes according to allow_operate.
     * recomm_type 32 and community_type 2 always show both, reading total_review and share_count.
     * A count of 0 is shown as empty text.
     */
    protected void handleSocialContainer(TalkModel model, ClassifyHolder holder) {
        boolean allowOperate = model.allow_operate;
        if (model.recomm_type != 32 && model.community_type != 2) {
            holder.shareLayout.setVisibility(model.focuse_type != 1 && model.share_body != null ? View.VISIBLE : View.GONE);
        } else {
            holder.shareLayout.setVisibility(View.VISIBLE);
            allowOperate = true;
        }
        if (allowOperate) {
            holder.praiseButton.setPraiseCount(model.praise_num);
            holder.praiseButton.setPraiseState(model.is_praise == 1);
            holder.praiseButton.setTag(model);
            holder.likeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }
        int commentNum;
        int shareNum;
        if (model.recomm_type != 32 && model.community_type != 2) {
            commentNum = model.comment_num;
            shareNum = model.shared_num;
        } else {
            commentNum = model.total_review;
            shareNum = model.share_count;
        }
        holder.shareCountView.setText(shareNum == 0 ? "" : StringCheckUtils.formatCount(shareNum));
        holder.commentNumView.setText(commentNum == 0 ? "" : StringCheckUtils.formatCount(commentNum));
    }

    /**
     * The close icon appears only when layoutFlag is non-zero and the item has labels; otherwise
     * INVISIBLE keeps its space in the layout.
     */
    public void showLabelBadge(TalkModel model, ClassifyHolder holder) {
        if (layoutFlag != 0 && model.label != null && model.label.size() > 0) {
            holder.closeView.setVisibility(View.VISIBLE);
        } else {
            holder.closeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 关注标签卡片
     */
    protected void handleFollowRecommendMeyouHaoType(ClassifyHolder holder, TalkModel model, int position) {
        // Three cards share the width left after 30dp padding and two 10dp gaps, with a 108:161
        // shape. At 3x on a 1080 px screen they are (1080 - 90 - 60) / 3 = 310 px wide and 310 *
        // 161 / 108 = 462 px tall. Exceptions are printed and end the bind.
        try {
            int marginSpace = DisplayUtils.dip2px(getContext(), 10.0F);
            int cardWidth = (screenWidth - DisplayUtils.dip2px(getContext(), 30.0F) - marginSpace * 2) / 3;
            int cardHeight = cardWidth * 161 / 108;
            LinearLayout container = holder.followCardContainer;
            // The three card views are created once per holder and then reused; the last one has
            // no right margin.
            if (container.getChildCount() == 0) {
                for (int i = 0; i < 3; i++) {
                    FollowCardView followCardView = new FollowCardView(activity);
                    LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpv.rightMargin = i == 2 ? 0 : marginSpace;
                    container.addView(followCardView, lpv);
                }
            }
            if (model.user_info != null && model.user_info.size() > 0) {
                // Cards beyond the number of users are made INVISIBLE so the others keep their
                // width. With no users at all the whole container is GONE.
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (i < model.user_info.size() && container.getChildAt(i) instanceof FollowCardView) {
                        FollowCardView cardView = (FollowCardView) container.getChildAt(i);
                        cardView.display(model.user_info.get(i), cardHeight, cardWidth, model.id, position, catid, model);
                        cardView.setVisibility(View.VISIBLE);
                        bindFocusExposure(cardView, model.user_info.get(i));
                    } else {
                        container.getChildAt(i).setVisibility(View.INVISIBLE);
                    }
                }
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks each shown user card under "news_home_user_" plus the user id. The URL is the
     * click_focus link of bi_redirect_url, or redirect_url when that is null. The completion
     * callback does nothing.
     */
    private void bindFocusExposure(View view, TodayFocusRecommendModel model) {
        ExposureTracker.track(fragment, view, "news_home_user_" + model.getUser_id(),
                model.getBi_redirect_url() == null ? model.getRedirect_url()
                : model.getBi_redirect_url().getClick_focus(), null, 1, new OnBiExposureListener() {
            @Override
            public void onExposureComplete(boolean isFirstScreen, String hashCode, ExposureEntity exposureEntity) {}

            @Override
            public boolean onExposureRecord(String hashCode, ExposureEntity exposureEntity) {
                return false;
            }
        });
    }

    /**
     * 热评
     */
    private void bindTopComment(final TalkModel model, H holder, final int position) {
        // Hot comments appear only on text-image news that has a top comment. The text is parsed
        // for expressions and prefixed by buildHotCommentText. Tapping the strip opens the item at
        // its comments without a holder. An exposure is bound on every row, keyed by the review
        // id, or the news id without a top comment.
        if (model.news_type == NewsType.NEWS_TXT_IMAGE.getNewsType()) {
            if (model.top_comment != null) {
                holder.hotCommentLayout.setVisibility(View.VISIBLE);
                SpannableString spannableString = ExpressionHelper.getInstance().parse(activity,
                        model.top_comment.getContent(), iconHeight, iconHeight);
                holder.hotCommentView.setText(buildHotCommentText(model.top_comment.getPraise_num(), spannableString,
                        holder.hotCommentView));
            } else {
                holder.hotCommentLayout.setVisibility(View.GONE);
            }
        } else {
            holder.hotCommentLayout.setVisibility(View.GONE);
        }
        holder.hotCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(null, model, position, true);
            }
        });
        try {
            String key = "news_home_hotComment+" + model.recomm_type + "_"
                    + (model.top_comment != null ? model.top_comment.getReview_id() : model.id);
            int biPosition = position + 1;
            LogUtils.i("NewsHomeClassifyBaseAdapter",
                    "" + biPosition + " fragment:" + fragment.getClass().getSimpleName()
                    + " hashCode:" + fragment.hashCode());
            BiAgentAnalytics.bindExposure(holder.hotCommentLayout,
                    ExposureBuilder.create().page(fragment).key(key).position(biPosition)
                    .params(TriggerExposureUtils.parseParams(
                            StringCheckUtils.isEmpty(model.bi_uri) ? model.redirect_url : model.bi_uri))
                    .listener(new OnBiExposureListener() {
                @Override
                public void onExposureComplete(boolean isFirstScreen, String hashCode, ExposureEntity exposureEntity) {
                    NewsHomeController2.getInstance().reportHotCommentExposure(feedsTag, catid, model, position);
                }

                @Override
                public boolean onExposureRecord(String hashCode, ExposureEntity exposureEntity) {
                    return false;
                }
            }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the prefix "  N  |  " and appends the content. With a count formatted as "5" the
     * prefix has eight characters: index 0 carries the icon span, 1 to 5 are red, 5 to 6 (the bar)
     * are grey, and 1 to 7 get the size span. With zero praise the count is empty and the bar
     * moves to index 4, still at length - 3.
     */
    private SpannableStringBuilder buildHotCommentText(int praiseNum, CharSequence content, TextView tv) {
        String praiseStr = praiseNum == 0 ? "" : StringCheckUtils.formatCount(praiseNum) + "";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("  " + praiseStr + "  |  ");
        ssb.setSpan(new TopicIconSpan(getContext(), R.drawable.information_icon_hotreview), 0, 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_b)), 1, ssb.length() - 3,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.black_d)), ssb.length() - 3,
                ssb.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Rect rect = new Rect();
        // The prefix's text bounds, without its last character, give the height and bottom passed
        // to the size span.
        tv.getPaint().getTextBounds(ssb.toString(), 0, ssb.length() - 1, rect);
        ssb.setSpan(new CustomAbsoluteSizeSpan(12, rect.height(), rect.bottom, 2), 1, ssb.length() - 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.append(content == null ? "" : content);
        return ssb;
    }

    // 底部划线控制
    protected void handleDividerShow(ClassifyHolder holder, int position) {
        // Hides the divider when the next row brings its own separation. That is the case for
        // recomm_type 100 or 16, for recomm_type 17 with attr_type 2, and for recomm_type 12 with
        // attr_type 4. The last row keeps its divider.
        int nextItemPosition = position + 1;
        if (nextItemPosition < getCount()) {
            TalkModel nextItemModel = talkModels.get(nextItemPosition);
            if (nextItemModel.recomm_type != 100 && nextItemModel.recomm_type != 16
                    && (nextItemModel.recomm_type != 17 || nextItemModel.attr_type != 2)
                    && (nextItemModel.recomm_type != 12 || nextItemModel.attr_type != 4)) {
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.GONE);
            }
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the name line and its colour by recomm_type. Type 6 and type 18 use the publisher's
     * name. Type 12 with attr 2, 3, 6 or 7 leaves it empty in red, and type 19 uses model.icon in
     * red. Others use circle_name when picMode is 1, else the publisher's name. attr_type 5 adds a
     * drawable on the right, and every other value clears it.
     */
    protected void handleAvatarAndName(ClassifyHolder holder, TalkModel model) {
        int color = R.color.black_c;
        String commentCountSuffix = "";
        String nameStr;
        if (model.recomm_type == 6) {
            nameStr = model.publisher == null ? "" : model.publisher.screen_name;
        } else if (model.recomm_type == 12
                && (model.attr_type == 2 || model.attr_type == 3 || model.attr_type == 6 || model.attr_type == 7)) {
            nameStr = "";
            commentCountSuffix = "";
            color = R.color.red_b;
        } else if (model.recomm_type == 18) {
            commentCountSuffix = "";
            nameStr = model.publisher == null ? "" : model.publisher.screen_name;
        } else if (model.recomm_type == 19) {
            commentCountSuffix = "";
            nameStr = model.icon;
            color = R.color.red_b;
        } else {
            nameStr = picMode == 1 ? model.circle_name : model.publisher == null ? "" : model.publisher.screen_name;
        }
        SkinManager.getInstance().setTextColor(holder.blockNameView, color);
        holder.blockNameView.setText(nameStr);
        if (model.attr_type == 5) {
            holder.blockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    activity.getResources().getDrawable(R.drawable.feed_icon_pinpai), null);
        } else {
            holder.blockNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Types 18 and 19 show view_times. Others show total_review, replaced by view_times for
        // hobby-card attributes in the new community style.
        if (model.recomm_type != 18 && model.recomm_type != 19) {
            showCommentCountTV(holder.commentCountView, model.total_review, commentCountSuffix);
            if (isNewCommunityStyle() & isHobbyCardAttr(model.recomm_type, model.attr_type)) {
                showCommentCountTV(holder.commentCountView, model.view_times, commentCountSuffix);
            }
        } else {
            showCommentCountTV(holder.commentCountView, model.view_times, commentCountSuffix);
        }
        handleShowRecommondIcon(holder.recommendIconView, model.recommed_icon);
        if (model.tag_comment != null && holder.tagCommentView != null) {
            holder.tagCommentView.setVisibility(View.VISIBLE);
            holder.tagCommentView.setText(model.tag_comment.getTitle());
            int style = model.tag_comment.getShow_style();
            if (style == 1) {// 紫色
                SkinManager.getInstance().setTextColor(holder.tagCommentView, R.color.news_tag_purple);
                SkinManager.getInstance().setBackground((View) holder.tagCommentView, R.drawable.sel_news_tag_comment_purple);
            } else if (style == 3) {// 绿色
                SkinManager.getInstance().setTextColor(holder.tagCommentView, R.color.news_tag_green);
                SkinManager.getInstance().setBackground((View) holder.tagCommentView, R.drawable.sel_news_tag_comment_green);
            } else {// 红色
                SkinManager.getInstance().setTextColor(holder.tagCommentView, R.color.news_tag_red);
                SkinManager.getInstance().setBackground((View) holder.tagCommentView, R.drawable.sel_news_tag_comment_red);
            }
        } else {
            holder.tagCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * A count of 0 hides the view. Otherwise the count is formatted and given the suffix, and the
     * view is shown.
     */
    protected void showCommentCountTV(TextView commentCountTV, int commentCount, String suffix) {
        if (commentCount == 0) {
            commentCountTV.setVisibility(View.GONE);
        } else {
            commentCountTV.setText(StringCheckUtils.formatCount(commentCount) + suffix);
            commentCountTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a recommendation icon iconSize tall, with its width scaled from the size parsed out of
     * the URL. Example: iconSize 48 and a parsed 120 by 40 give 120 * 48 / 40 = 144 px wide.
     * Without a parsed size the icon is square. An empty URL hides the view.
     */
    protected void handleShowRecommondIcon(LoaderImageView recommendIconIV, String url) {
        if (StringUtils.isEmpty(url)) {
            recommendIconIV.setVisibility(View.GONE);
        } else {
            recommendIconIV.setVisibility(View.VISIBLE);
            ImageLoadOptions options = new ImageLoadOptions();
            options.animate = false;
            options.placeholder = R.color.black_f;
            if (NewsUiUtil.isRoundCorner(getContext())) {
                options.radius = activity.getResources().getInteger(R.integer.image_radius);
            }
            int width = iconSize;
            int[] dim = ImageSizeParser.parseSize(url);
            if (dim != null && dim.length > 1) {
                width = dim[0] * iconSize / dim[1];
            }
            options.width = width;
            options.height = iconSize;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recommendIconIV.getLayoutParams();
            lp.width = width;
            lp.height = iconSize;
            NewsImageLoader.display(activity, recommendIconIV, url, options, null);
        }
    }

    /**
     * With a non-zero layoutFlag and recomm_type other than 17 or 18, the single image gets the
     * larger bottom margin and the close icon is shown. Otherwise the image gets the smaller
     * margin and the close icon is INVISIBLE.
     */
    protected void handleHomeFeedbackButton(ClassifyHolder holder, int recommType) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) holder.singleImageView.getLayoutParams();
        if (layoutFlag != 0 && recommType != 18 && recommType != 17) {
            lpBottom.bottomMargin = bottomMargin;
            holder.singleImageView.requestLayout();
            holder.closeView.setVisibility(View.VISIBLE);
            lp.addRule(RelativeLayout.RIGHT_OF, holder.tagAndNameLayout.getId());
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, holder.tagAndNameLayout.getId());
            lp.addRule(RelativeLayout.LEFT_OF, holder.closeView.getId());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            lpBottom.bottomMargin = bottomMarginSmall;
            holder.singleImageView.requestLayout();
            holder.closeView.setVisibility(View.INVISIBLE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, holder.tagAndNameLayout.getId());
        }
    }

    // 大小图展示处理
    protected void handleSetWidthAndHeight(TalkModel model, ClassifyHolder holder) {
        // Lays out the text column around the images. It first resets the content block to full
        // width and wrap height, then prepares a bottom-row rule set placed left of the single
        // image and below the vote view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.contentLayout.requestLayout();
        RelativeLayout.LayoutParams lpComment = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
        lpComment.addRule(RelativeLayout.LEFT_OF, holder.singleImageView.getId());
        lpComment.addRule(RelativeLayout.BELOW, holder.voteView.getId());
        lpComment.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Without images the title just gets bottom padding. With an empty image list the bottom
        // row sits flush under the title.
        if (NewsHomeAdapterHelper.hasImages(model)) {
            int height;
            if (imageStyle == 1) {
                height = gridImageWidth;
            } else {
                height = smallImageHeight;
            }
            int imageSize = model.images.size();
            if (imageSize > 0) {
                if (imageSize < 3) {
                    holder.titleView.setPadding(0, 0, 0, 0);
                    // For imageStyle 2, a title of three or more lines at textWidth pushes the
                    // bottom row below the content. The content block is then the thumbnail height
                    // plus bottomMargin, e.g. 229 + 30 = 259 px. Shorter titles share the
                    // thumbnail height with the bottom row: 229 - 84 + 18 = 163 px at 3x.
                    if (imageStyle == 2) {
                        // 获取实际行数
                        if (NewsHomeAdapterHelper.countTextLines(holder.titleView,
                                NewsHomeAdapterHelper.buildTitleText(getContext(), model), textWidth) >= 3) {
                            RelativeLayout.LayoutParams lpLines = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight);
                            lpLines.addRule(RelativeLayout.BELOW, holder.voteView.getId());
                            holder.bottomContentLayout.setLayoutParams(lpLines);
                            if (holder.communityCommentLayout != null && isNewCommunityStyle()) {
                                lpLines.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                holder.communityCommentLayout.setLayoutParams(lpLines);
                            }
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = bottomMargin + height;
                            holder.contentLayout.requestLayout();
                        } else {
                            lpComment.topMargin = DisplayUtils.dip2px(getContext(), 6.0F);
                            holder.bottomContentLayout.setLayoutParams(lpComment);
                            if (holder.communityCommentLayout != null && isNewCommunityStyle()) {
                                lpComment.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                holder.communityCommentLayout.setLayoutParams(lpComment);
                            }
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = height - rowHeight + DisplayUtils.dip2px(getContext(), 6.0F);
                            holder.contentLayout.requestLayout();
                        }
                    } else {
                        lpComment.topMargin = DisplayUtils.dip2px(getContext(), 6.0F);
                        holder.bottomContentLayout.setLayoutParams(lpComment);
                        if (holder.communityCommentLayout != null && isNewCommunityStyle()) {
                            lpComment.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            holder.communityCommentLayout.setLayoutParams(lpComment);
                        }
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = height - rowHeight + DisplayUtils.dip2px(getContext(), 6.0F);
                        holder.contentLayout.requestLayout();
                    }
                    // The single image is square at gridImageWidth for imageStyle 1; otherwise it
                    // is gridImageWidth wide and the thumbnail height tall.
                    RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams) holder.singleImageView.getLayoutParams();
                    if (imageStyle == 1) {
                        lpImage.height = lpImage.width = gridImageWidth;
                    } else {
                        lpImage.height = height;
                        lpImage.width = gridImageWidth;
                    }
                    holder.singleImageView.setLayoutParams(lpImage);
                } else {
                    holder.titleView.setPadding(0, 0, 0, textPadding);
                    if (imageStyle == 1) {
                        lpComment.topMargin = DisplayUtils.dip2px(getContext(), 8.0F);
                    } else {
                        lpComment.topMargin = DisplayUtils.dip2px(getContext(), 5.0F);
                    }
                    holder.bottomContentLayout.setLayoutParams(lpComment);
                    if (holder.communityCommentLayout != null && isNewCommunityStyle()) {
                        lpComment.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        holder.communityCommentLayout.setLayoutParams(lpComment);
                    }
                }
            } else {
                holder.titleView.setPadding(0, 0, 0, 0);
                lpComment.topMargin = 0;
                holder.bottomContentLayout.setLayoutParams(lpComment);
                if (holder.communityCommentLayout != null && isNewCommunityStyle()) {
                    lpComment.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.communityCommentLayout.setLayoutParams(lpComment);
                }
            }
        } else {
            holder.titleView.setPadding(0, 0, 0, textPadding);
        }
    }

    // 展示图片
    protected void handlePic(TalkModel model, ClassifyHolder holder) {
        // Exceptions are printed and leave the image views as far as they were set.
        try {
            ImageLoadOptions options = new ImageLoadOptions();
            options.animate = true;
            options.placeholder = R.color.black_f;
            options.tag = (activity != null ? activity : getContext()).hashCode();
            if (NewsUiUtil.isRoundCorner(getContext())) {
                options.radius = getContext().getResources().getInteger(R.integer.image_radius);
            }
            // recomm_type 30 uses the small-video view with the first image. The multi-image
            // layout is used unless the item has show_style 1, is image or video news, has
            // recomm_type 18, or is a type-12 item with attr 3; those get the full-width big
            // image.
            if (model.recomm_type == 30) {
                holder.smallVideoView.setVisibility(View.VISIBLE);
                holder.bigImageView.setVisibility(View.GONE);
                holder.singleImageView.setVisibility(View.GONE);
                holder.multiImageView.setVisibility(View.GONE);
                holder.smallVideoView.display(options,
                        model.images != null && !model.images.isEmpty() ? model.images.get(0) : null);
            } else if (model.show_style != 1 && model.news_type != NewsType.NEWS_IMAGE.getNewsType()
                    && model.news_type != NewsType.NEWS_VIDEO.getNewsType() && model.recomm_type != 18
                    && (model.recomm_type != 12 || model.attr_type != 3)) {
                handleMultiImage(holder, model, options, model.images);
            } else {// 单图
                holder.bigImageView.setVisibility(View.VISIBLE);
                holder.singleImageView.setVisibility(View.GONE);
                holder.multiImageView.setVisibility(View.GONE);
                holder.smallVideoView.setVisibility(View.GONE);
                if (model.images.size() == 0) {
                    holder.bigImageView.setVisibility(View.GONE);
                    return;
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bigImageView.getLayoutParams();
                lp.width = fullImageWidth;
                // Heights use fixed ratios of fullImageWidth. On catid 4, videos use 1.78, H5
                // activities 2.42 and others 1.93; every other catid uses 1.93. At 990 px these
                // give 556, 409 and 512.
                if (catid == 4) {
                    if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
                        lp.height = (int) (fullImageWidth / 1.78);
                    } else if (model.news_type == NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType()) {
                        lp.height = (int) (fullImageWidth / 2.42);
                    } else {
                        lp.height = (int) (fullImageWidth / 1.93);
                    }
                } else {
                    lp.height = (int) (fullImageWidth / 1.93);
                }
                ImageLoadOptions bigOptions = new ImageLoadOptions();
                bigOptions.animate = false;
                // Video items get a darker placeholder colour; other items use the light
                // placeholder.
                if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
                    bigOptions.placeholder = R.color.black_a;
                } else {
                    bigOptions.placeholder = R.color.black_f;
                }
                bigOptions.tag = (activity != null ? activity : getContext()).hashCode();
                bigOptions.height = lp.height;
                bigOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
                bigOptions.width = fullImageWidth;
                if (NewsUiUtil.isRoundCorner(getContext())) {
                    bigOptions.radius = getContext().getResources().getInteger(R.integer.image_radius);
                }
                holder.bigImageView.setLayoutParams(lp);
                holder.bigImageView.displayImage(model.images.get(0), bigOptions,
                        (MultiImageView.ImageInfo) NewsHomeAdapterHelper.buildImageInfos(model.images.subList(0, 1),
                        model).get(0));
                // The big image stays hidden for a video card, so isVideoCard must already be set
                // for this row.
                holder.bigImageView.setVisibility(isVideoCard ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses among three follow layouts by focuse_type. Types 21 and 22 use the share container
     * with a big image. Types 2, 13, 17, 18, 19 and 20 use the dynamic view at 113 by 80 dp, and
     * every other value uses the multi-image layout. Exceptions are printed.
     */
    protected void handlePicForFollow(TalkModel model, ClassifyHolder holder) {
        try {
            ImageLoadOptions options = new ImageLoadOptions();
            options.animate = true;
            options.placeholder = R.color.black_f;
            options.tag = (activity != null ? activity : getContext()).hashCode();
            if (NewsUiUtil.isRoundCorner(getContext())) {
                options.radius = getContext().getResources().getInteger(R.integer.image_radius);
            }
            if (model.focuse_type != 21 && model.focuse_type != 22) {
                if (model.focuse_type != 2 && model.focuse_type != 19 && model.focuse_type != 17
                        && model.focuse_type != 13 && model.focuse_type != 18 && model.focuse_type != 20) {
                    handleMultiImageForFollow(holder, model, options, model.images);
                } else {
                    int w = DisplayUtils.dip2px(getContext(), 113.0F);
                    int h = DisplayUtils.dip2px(getContext(), 80.0F);
                    String image = model.images != null && model.images.size() != 0 ? model.images.get(0) : "";
                    ImageLoadOptions options2 = new ImageLoadOptions();
                    options2.animate = false;
                    options2.scaleType = ImageView.ScaleType.CENTER_CROP;
                    options2.width = w;
                    options2.height = h;
                    if (NewsUiUtil.isRoundCorner(getContext())) {
                        options2.radius = getContext().getResources().getInteger(R.integer.image_radius);
                    }
                    // Of the dynamic-view types, 2, 13, 19 and 20 are flagged as video; 17 and 18
                    // are not.
                    boolean isVideo = model.focuse_type == 2 || model.focuse_type == 19 || model.focuse_type == 20
                            || model.focuse_type == 13;
                    holder.dynamicView.display(model.originaler, model.title, isVideo, image, w, h, options2);
                    holder.dynamicView.setVisibility(View.VISIBLE);
                    holder.shareContainer.setVisibility(View.GONE);
                    holder.multiImageView.setVisibility(View.GONE);
                }
            } else {
                holder.shareContainer.setVisibility(View.VISIBLE);
                holder.multiImageView.setVisibility(View.GONE);
                holder.dynamicView.setVisibility(View.GONE);
                // Without images the share container is hidden again and nothing else is drawn.
                if (model.images == null || model.images.size() == 0) {
                    holder.shareContainer.setVisibility(View.GONE);
                    return;
                }
                // focuse_type 22 shows a linked title built from originaler and title, falling
                // back to the plain title when none is built. Type 21 hides the title and uses
                // another background.
                if (model.focuse_type == 22) {
                    SkinManager.getInstance().setBackground(holder.shareContainer, R.drawable.bg_recommend_share);
                    CharSequence title = NewsTextUtil.buildShareText(model.originaler, model.title);
                    holder.videoTitleView.setLinkTextColor(
                            AppContextHolder.getContext().getResources().getColor(R.color.colour_a));
                    holder.videoTitleView.setText(title == null ? model.title : title);
                    holder.videoTitleView.setOnTouchListener(NewsTouchListeners.getLinkTouchListener());
                    holder.videoTitleView.setVisibility(View.VISIBLE);
                } else {
                    SkinManager.getInstance().setBackground(holder.shareContainer, R.drawable.bg_recommend_publish);
                    holder.videoTitleView.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.bigImageView.getLayoutParams();
                lp.width = fullImageWidth;
                // H5 activities use the 2.42 ratio and everything else 1.78: 409 or 556 px for a
                // 990 px width.
                if (model.news_type == NewsType.NEWS_TYPE_H5_ACTIVITIES.getNewsType()) {
                    lp.height = (int) (fullImageWidth / 2.42);
                } else {
                    lp.height = (int) (fullImageWidth / 1.78);
                }
                ImageLoadOptions options2 = new ImageLoadOptions();
                options2.animate = false;
                options2.placeholder = R.color.black_a;
                options2.tag = (activity != null ? activity : getContext()).hashCode();
                options2.height = lp.height;
                options2.scaleType = ImageView.ScaleType.CENTER_CROP;
                options2.width = fullImageWidth;
                holder.bigImageView.setLayoutParams(lp);
                String image = model.images != null && model.images.size() != 0 ? model.images.get(0) : "";
                MultiImageView.ImageInfo imageInfo = model.images != null && model.images.size() != 0
                        ? (MultiImageView.ImageInfo) NewsHomeAdapterHelper.buildFollowImageInfos(
                        model.images.subList(0, 1), model, true, true).get(0) : null;
                holder.bigImageView.displayImage(image, options2, imageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multi-image layout for normal cards. Three or more images show the first three in the grid.
     * One or two show only the first as a single thumbnail with a leftGap right margin, and none
     * hides both views. The passed options have their size changed.
     */
    protected void handleMultiImage(ClassifyHolder holder, TalkModel model, ImageLoadOptions options, List<String> images) {
        // 多图展示
        holder.smallVideoView.setVisibility(View.GONE);
        if (imageStyle == 1) {
            options.width = options.height = gridImageWidth;
        } else {
            options.height = smallImageHeight;
            options.width = gridImageWidth;
        }
        holder.bigImageView.setVisibility(View.GONE);
        if (images.size() > 0) {
            if (images.size() >= 3) {
                holder.multiImageView.setVisibility(View.VISIBLE);
                holder.singleImageView.setVisibility(View.GONE);
                // 超过3张图片默认取三张
                List<String> urls = images.subList(0, 3);
                // Grid spacing comes from resources when corners are rounded and isIdentifyModel
                // is false; otherwise it is 3dp.
                int spaceDpiValue = NewsUiUtil.isRoundCorner(getContext()) && !isIdentifyModel()
                        ? getContext().getResources().getDimensionPixelSize(R.dimen.multil_image_space_left)
                        : DisplayUtils.dip2px(getContext(), 3.0F);
                holder.multiImageView.displayImage(NewsHomeAdapterHelper.buildImageInfos(urls, model), gridImageWidth,
                        options.height, spaceDpiValue, options);
            } else {
                holder.multiImageView.setVisibility(View.GONE);
                holder.singleImageView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lpForImage = (RelativeLayout.LayoutParams) holder.singleImageView.getLayoutParams();
                lpForImage.rightMargin = leftGap;
                if (imageStyle == 1) {
                    lpForImage.height = lpForImage.width = gridImageWidth;
                } else {
                    lpForImage.height = options.height;
                    lpForImage.width = gridImageWidth;
                }
                holder.singleImageView.setLayoutParams(lpForImage);
                // The last argument is false only for short-video news.
                holder.singleImageView.displayImage(images.get(0), options,
                        (MultiImageView.ImageInfo) NewsHomeAdapterHelper.buildImageInfos(images.subList(0, 1), model)
                        .get(0), model.news_type != NewsType.NEWS_TYPE_SHORT_VIDEO.getNewsType());
            }
        } else {
            holder.multiImageView.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Follow variant of the grid. Ordinary follow items show a single image at 200 by 200 dp.
     * recomm_type 32 and community_type 2 items show a single image full width at the 1.93 ratio,
     * or two images at twoImageWidth. More images use the grid thumbnail size, and at most three
     * are shown. A null or empty list hides the grid.
     */
    protected void handleMultiImageForFollow(ClassifyHolder holder, TalkModel model, ImageLoadOptions options,
            List<String> images) {
        holder.shareContainer.setVisibility(View.GONE);
        holder.dynamicView.setVisibility(View.GONE);
        if (images != null && images.size() != 0) {
            if (imageStyle == 1) {
                options.width = options.height = gridImageWidth;
            } else {
                options.height = smallImageHeight;
                options.width = gridImageWidth;
            }
            if (images.size() >= 1) {
                holder.multiImageView.setVisibility(View.VISIBLE);
                if (model.recomm_type != 32 && model.community_type != 2) {
                    if (images.size() == 1) {
                        options.width = DisplayUtils.dip2px(AppContextHolder.getContext(), 200.0F);
                        options.height = DisplayUtils.dip2px(AppContextHolder.getContext(), 200.0F);
                    }
                } else if (images.size() == 1) {
                    options.width = fullImageWidth;
                    options.height = (int) (fullImageWidth / 1.93);
                } else if (images.size() == 2) {
                    if (imageStyle == 1) {
                        options.width = options.height = twoImageWidth;
                    } else {
                        options.width = twoImageWidth;
                        options.height = twoImageHeight;
                    }
                }
                List<String> urls = images.size() >= 3 ? images.subList(0, 3) : images;
                int spaceDpiValue = NewsUiUtil.isRoundCorner(getContext()) && !isIdentifyModel()
                        ? getContext().getResources().getDimensionPixelSize(R.dimen.multil_image_space_left)
                        : DisplayUtils.dip2px(getContext(), 3.0F);
                holder.multiImageView.displayImage(NewsHomeAdapterHelper.buildImageInfos(urls, model), options.width,
                        options.height, spaceDpiValue, options);
            }
            return;
        }
        holder.multiImageView.setVisibility(View.GONE);
    }

    /**
     * Installs click handling after the content is bound. Every root goes to
     * rootViewClickEventProcess. Types 0, 14, 18 and 19 wire the close icon, and type 0 also the
     * vote options. Special cards (type 5, attr 4) send every area to handleItemClick. Type 14
     * adds follow listeners, 15 the more button, and 18 and 19 the recommend listeners. Each
     * listener captures this bind's model and position.
     */
    public void bindItemView(final H holder, final TalkModel model, final int position, final int type) {
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootViewClickEventProcess(holder, model, position, type);
            }
        });
        if (type != 0 && type != 14 && type != 18 && type != 19) {
            if (type == 5 && model.attr_type == 4) {
                holder.specialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(holder, model, position);
                    }
                });
                holder.specialMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(holder, model, position);
                    }
                });
                holder.specialItemOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(holder, model, position);
                    }
                });
                holder.specialItemTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleItemClick(holder, model, position);
                    }
                });
                holder.specialCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCloseFeedback(holder, model, position);
                    }
                });
            }
        } else {
            holder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCloseFeedback(holder, model, position);
                }
            });
            if (type == 0) {
                // Each vote side logs an event and a click report with the 1-based position and
                // returns the helper's result. Success and failure go to NewsHomeAdapterHelper
                // with this row's vote views.
                holder.voteView.setVoteClickListener(new VoteView.VoteClickListener() {
                    @Override
                    public boolean onLeftClick(View view) {// 左边选项点击
                        EventLogger.getInstance().recordEvent(AppContextHolder.getCurrentContext(), "", -334, classifyName);
                        NewsHomeController2.getInstance().reportClick("homeVoteItemClick",
                                AppContextHolder.getCurrentContext(), model.redirect_url, position + 1);
                        return NewsHomeAdapterHelper.voteItem(holder.voteView, model.id, model.vote.id,
                                model.vote.items.get(0).id);
                    }

                    @Override
                    public boolean onRightClick(View view) {// 右边选项点击
                        EventLogger.getInstance().recordEvent(AppContextHolder.getCurrentContext(), "", -334, classifyName);
                        NewsHomeController2.getInstance().reportClick("homeVoteItemClick",
                                AppContextHolder.getCurrentContext(), model.redirect_url, position + 1);
                        return NewsHomeAdapterHelper.voteItem(holder.voteView, model.id, model.vote.id,
                                model.vote.items.get(1).id);
                    }

                    @Override
                    public void onVoteSuccess(int requestCode, int operation, List<Integer> votedList, Object data) {
                        NewsHomeAdapterHelper.onVoteResult(requestCode, operation, votedList, data, model,
                                holder.voteView, holder.voteResultView);
                    }

                    @Override
                    public void onVoteFail(int requestCode, int errorCode, List<Integer> votedList, Throwable cause) {
                        NewsHomeAdapterHelper.onVoteError(requestCode, errorCode, votedList, cause);
                    }
                });
            }
        }
        if (type != 18 && type != 19) {
            if (type == 14) {
                bindFollowListeners(holder, model, position);
            } else if (type == 15) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openModel(model);
                    }
                };
                holder.followMoreView.setOnClickListener(onClickListener);
            }
        } else {
            bindRecommendListeners(holder, model, position);
        }
    }

    /**
     * Listeners for types 18 and 19: the name, image container, comment, share, big image and grid
     * areas all open the item.
     */
    private void bindRecommendListeners(final H holder, final TalkModel model, final int position) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, model, position);
            }
        };
        holder.blockNameView.setOnClickListener(onClickListener);
        holder.imageContainer.setOnClickListener(onClickListener);
        holder.commentLayout.setOnClickListener(onClickListener);// 评论
        holder.shareLayout.setOnClickListener(onClickListener);// 分享
        holder.bigImageView.setOnClickListener(onClickListener);
        holder.multiImageView.setOnClickListener(onClickListener);
        // Praise needs a network connection, and NewsActionGuard may refuse it. The model changes
        // at once, and the count never drops below zero. The praise is then sent through the
        // community stub for community_type 2, or through PraiseController otherwise. A zero
        // result logs events. Any other result stops the button animation and steps its state and
        // count back, flooring at zero.
        holder.praiseButton.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
            @Override
            public boolean onPraiseClick(boolean isPraise) {
                if (NetworkUtils.isNetworkConnected(FrameworkApplication.getApplication())) {
                    if (NewsActionGuard.interceptAction(activity)) {
                        return false;
                    }
                    model.is_praise = isPraise ? 1 : 0;
                    if (isPraise) {
                        model.praise_num++;
                    } else {
                        model.praise_num = model.praise_num > 0 ? model.praise_num - 1 : 0;
                    }
                    if (model.community_type == 2) {
                        handleMkiiCommunityPraise(model);
                    } else {
                        PraiseController.getInstance().praise(model.id, isPraise, new CommomCallBack() {
                            @Override
                            public void onResult(Object object) {
                                if (((Integer) object).intValue() == 0) {
                                    EventLogger.getInstance().recordEvent(AppContextHolder.getContext(), "", -334, null);
                                    EventLogger.getInstance().recordEvent(AppContextHolder.getContext(), "", -334, null);
                                } else if (holder.praiseButton != null) {
                                    // 点赞失败，回滚状态
                                    holder.praiseButton.stopAnimation();
                                    int praiseCount = holder.praiseButton.getPraiseCount();
                                    holder.praiseButton.setPraiseState(false);
                                    if (praiseCount > 0) {
                                        holder.praiseButton.setPraiseCount(praiseCount - 1);
                                    } else {
                                        holder.praiseButton.setPraiseCount(0);
                                    }
                                }
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });
        // The follow button text switches between the followed and follow strings as its status
        // changes; the click callbacks do nothing.
        holder.followButton.setOnFollowListenerWithView(new MyhFollowButton.OnFollowListenerWithView() {
            @Override
            public void onFollowStatusChanged(MyhFollowButton view, int type) {
                boolean isFollowed = NewsFollowStatus.isFollowed(type);
                holder.followButton.setText(isFollowed ? R.string.has_followed : R.string.follow);
            }

            @Override
            public void onFollowClick(MyhFollowButton view) {}
        });
        holder.followButton.setOnYoumengClick(new MyhFollowButton.OnYoumengClick() {
            @Override
            public void onClick(MyhFollowButton view) {}
        });
        holder.followButton.setOnFollowListenerWithView(new MyhFollowButton.OnFollowListenerWithView() {
            @Override
            public void onFollowStatusChanged(MyhFollowButton view, int type) {
                boolean isFollowed = NewsFollowStatus.isFollowed(type);
                holder.followButton.setText(isFollowed ? R.string.has_followed : R.string.follow);
            }

            @Override
            public void onFollowClick(MyhFollowButton view) {}
        });
        holder.followButton.setOnYoumengClick(new MyhFollowButton.OnYoumengClick() {
            @Override
            public void onClick(MyhFollowButton view) {}
        });
    }

    /**
     * Listeners for type 14. The name, images, comment, share and dynamic areas route through
     * rootViewClickEventProcess as type 14 with no holder. That opens the model and reports a
     * follow-tab click.
     */
    private void bindFollowListeners(final ClassifyHolder holder, final TalkModel model, final int position) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootViewClickEventProcess(null, model, position, 14);
            }
        };
        holder.blockNameView.setOnClickListener(onClickListener);
        holder.imageContainer.setOnClickListener(onClickListener);
        holder.commentLayout.setOnClickListener(onClickListener);// 评论
        holder.shareLayout.setOnClickListener(onClickListener);// 分享
        holder.bigImageView.setOnClickListener(onClickListener);
        holder.dynamicView.setOnClickListener(onClickListener);
        // Praise here requires, in order, a network, a logged-in user (id above zero) and a
        // nickname; a missing nickname routes to the nickname page. After the action guard the
        // model changes at once. NewsHomeTrackController.doPraise then receives cacheKey, which
        // later PraiseEvents are matched against, and an event and a praise report follow.
        holder.praiseButton.setOnPraiseButtonListener(new PraiseButton.OnPraiseButtonClickListener() {
            @Override
            public boolean onPraiseClick(boolean isPraise) {
                if (NetworkUtils.isNetworkConnected(FrameworkApplication.getApplication())) {
                    if (UserInfoHolder.getInstance().getUserId(FrameworkApplication.getApplication()) > 0
                            && checkNickname(FrameworkApplication.getApplication(),
                            "\u8bf7\u5148\u8bbe\u7f6e\u4f60\u7684\u6635\u79f0\u54e6~")) {
                        if (NewsActionGuard.interceptAction(getContext())) {
                            return false;
                        }
                        model.is_praise = isPraise ? 1 : 0;
                        if (isPraise) {
                            model.praise_num++;
                        } else {
                            model.praise_num = model.praise_num > 0 ? model.praise_num - 1 : 0;
                        }
                        NewsHomeTrackController.getInstance().doPraise(cacheKey, model, holder.praiseButton);
                        EventLogger.getInstance().recordEvent(getContext(), "", -334, null);
                        // 点赞打点
                        NewsHomeController2.getInstance().reportPraise("homeRecommendFollowTabPraise", activity, 4,
                                model.focuse_type, model.id, model.publisher == null ? 0 : model.publisher.id,
                                model.original_id);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Acts only on this adapter's finished events: the id must equal cacheKey and the target must
     * be the model tagged on the button. When the model's praise state equals the event's, the
     * model flips, the count moves by one without going below zero, and the button is redrawn.
     * Example: praised with count 5 and event praised gives unpraised with count 4.
     */
    public void onEventMainThread(PraiseEvent event) {
        if (cacheKey.equals(event.getAdapterId()) && !event.isSending() && event.getTarget() != null
                && event.getTarget() instanceof TalkModel && event.getButton() != null
                && event.getButton().getTag() != null && event.getButton().getTag().equals(event.getTarget())) {
            TalkModel m = (TalkModel) event.getTarget();
            boolean praised = m.is_praise == 1;
            if (praised == event.isPraised()) {
                if (praised) {
                    m.is_praise = 0;
                    m.praise_num = m.praise_num > 0 ? m.praise_num - 1 : 0;
                } else {
                    m.is_praise = 1;
                    m.praise_num++;
                }
                event.getButton().setPraiseCount(m.praise_num);
                event.getButton().setPraiseState(m.is_praise == 1);
            }
        }
    }

    /**
     * Returns true when a circle nickname exists. Otherwise it shows the given message, opens the
     * nickname page through the router and returns false.
     */
    private boolean checkNickname(Context context, String msg) {
        if (StringUtils.isEmpty(UserInfoHolder.getInstance().getUserCircleNickName(context))) {
            ToastUtils.showToast(context, msg);
            String actionUrl = UrlBuilder.build("", "user/nickname", "");
            // 打开设置昵称页面
            DilutionsRouter.getInstance().open(actionUrl);
            return false;
        }
        return true;
    }

    /**
     * Root click by view type. Types 1, 2 and 9 open the item, and 8 and 10 do nothing here. Type
     * 14 opens the model and reports a follow-tab click, while 18 and 19 mark the item read first.
     * Other types, except attr_type 4 special cards, add a read record, mark the item read, grey
     * the title and then open it.
     */
    protected void rootViewClickEventProcess(H holder, TalkModel model, int position, int type) {
        switch (type) {
            case 1:
                handleItemClick(holder, model, position);
                break;
            case 2:
                handleItemClick(holder, model, position);
                break;
            case 8:
            case 10:
                break;
            case 9:
                handleItemClick(holder, model, position);
                break;
            case 14:
                openModel(model);
                // 关注点击打点
                NewsHomeController2.getInstance().reportTabClick("homeRecommendFollowTabClick", activity,
                        model.redirect_url, position + 1, catid, 2);
                break;
            case 18:
            case 19:
                model.isRead = true;
                handleItemClick(holder, model, position);
                break;
            default:
                if (model.attr_type != 4) {
                    // 阅读记录
                    ReadRecordManager.getInstance().addRecord(model);
                    model.isRead = true;
                    if (holder.titleView != null) {
                        SkinManager.getInstance().setTextColor(holder.titleView, R.color.black_b);
                    }
                    handleItemClick(holder, model, position);
                }
                break;
        }
    }

    /**
     * Opens the dislike dialog anchored on a per-kind icon. Feeds-playable videos use the share
     * icon, attr_type 4 the special close icon and recomm_type 26 the normal close icon; others
     * use the community or normal close icon by style. Without an activity nothing happens.
     */
    public void showCloseFeedback(ClassifyHolder holder, final TalkModel model, final int position) {
        ImageView iv = model.news_type == NewsType.NEWS_VIDEO.getNewsType() && model.feeds_play == 1 ? holder.shareView
                : model.attr_type == 4 ? holder.specialCloseView
                : model.recomm_type == 26 ? holder.closeView
                : isNewCommunityStyle() ? holder.communityCloseView : holder.closeView;
        Activity context = this.activity;
        if (context == null) {
            return;
        }
        NewsHomeCloseFeedBackDialog closeDialog = new NewsHomeCloseFeedBackDialog(context, iv, model.label);
        closeDialog.setOnFeedBackClickListener(new NewsHomeCloseFeedBackDialog.OnHomeCloseFeedBackClickListener() {
            @Override
            public void onConfirm(List<NewsCloseFeedBackModel> resultList) {
                if (model.recomm_type == 24) {
                    StatisticsManager.onEvent(getContext(), "");
                }
                EventBus.getDefault().post(new WebVideoNoLikeEvent("/webVideoPlayer/noLike", model));
                NewsHomeController2.getInstance().reportDislike(model.id, model.recomm_type, resultList);
                talkModels.remove(model);
                // 刷新界面
                EventBus.getDefault().post(new DislikeEvent(catid, position));
                ToastUtils.showToast(AppContextHolder.getContext(),
                        "\u5df2\u6536\u5230\u60a8\u7684\u53cd\u9988\uff0c\u5c06\u51cf\u5c11\u76f8\u4f3c\u5185\u5bb9\u7684\u63a8\u8350");
            }
        });
        closeDialog.show();
        if (model.recomm_type == 24) {
            StatisticsManager.onEvent(getContext(), "");
        } else {
            StatisticsManager.onEvent(getContext(), "");
        }
    }

    /**
     * Plain open without jumping to comments.
     */
    public void handleItemClick(H holder, TalkModel model, int position) {
        openItem(holder, model, position, false);
    }

    /**
     * Reports the click, notifies the module stub, then routes. A video whose redirect_url
     * contains "news/video" opens with extra data only when the params JSON names this item's
     * newsId; a mismatch falls back to openModel. A url with parameters but no params value opens
     * nothing. recomm_type 30 with a url opens with the small video's screen rectangle. Everything
     * else uses openModel.
     */
    public void openItem(H holder, TalkModel model, int position, boolean locateToComment) {
        NewsHomeController2.getInstance().reportItemClick(feedsTag, model, position, classifyName, catid);
        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).newsListOnItemClick();
        if (model.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
            if (!StringCheckUtils.isEmpty(model.redirect_url) && model.redirect_url.contains("news/video")) {
                boolean isSameNews = false;
                Map<String, String> paramMap = WebViewUrlUitl.getParamMap(Uri.parse(model.redirect_url));
                if (paramMap != null && paramMap.size() > 0) {
                    String params = paramMap.get("params");
                    if (StringUtils.isEmpty(params)) {
                        return;
                    }
                    try {
                        // A malformed params string is printed and treated as a different news
                        // item.
                        if (new JSONObject(params).optInt("newsId") == model.id) {
                            isSameNews = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!isSameNews) {
                    openModel(model);
                    return;
                }
                boolean isVideoFeeds = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(feedsTag);
                HashMap<String, Object> mapForUri = new HashMap<>();
                mapForUri.put("is_from_bottom", isVideoFeeds);
                mapForUri.put("newsClassName", classifyName);
                mapForUri.put("catid", catid);
                mapForUri.put("key_tab_list_position", position);
                mapForUri.put("newsType", model.news_type);
                String tag = feedsTag;
                // Entrance 3 marks the bottom video feed and 1 any other feed.
                if (tag != null && tag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                    mapForUri.put("entrance", 3);
                } else {
                    mapForUri.put("entrance", 1);
                }
                if (locateToComment) {
                    mapForUri.put("locate_to_comment", locateToComment);
                }
                DilutionsRouter.getInstance().openWithData(model.redirect_url, mapForUri, (DilutionsData) null);
                StatisticsManager.onEvent(getContext(), "");
                return;
            }
            openModel(model);
            return;
        }
        if (model.recomm_type == 30 && !StringCheckUtils.isEmpty(model.redirect_url)) {
            HashMap<String, Object> dilParams = new HashMap<>();
            dilParams.put("entrance", NewsHomeController2.getInstance().getEntrance(feedsTag));
            // With a holder, the small video view's screen position and measured size are sent,
            // entrance is overridden to 1, and a one-entry source list carries the id and first
            // image. Without a holder only the feed entrance is sent.
            if (holder != null && holder.smallVideoView != null) {
                int[] location = new int[2];
                holder.smallVideoView.getLocationOnScreen(location);
                dilParams.put("screen_x", location[0]);
                dilParams.put("screen_y", location[1]);
                dilParams.put("screen_w", holder.smallVideoView.getMeasuredWidth());
                dilParams.put("screen_h", holder.smallVideoView.getMeasuredHeight());
                dilParams.put("entrance", 1);
                ArrayList sources = new ArrayList<>();
                HashMap data = new HashMap<>();
                data.put("", model.id);
                data.put("image", model.images != null && model.images.size() > 0 ? (String) model.images.get(0) : "");
                sources.add(data);
                dilParams.put("source_data", sources);
            }
            DilutionsRouter.getInstance().openWithParams(model.redirect_url, dilParams);
            return;
        }
        openModel(model);
    }

    public int getRefreshState() {
        return refreshState;
    }

    public void setRefreshState(int stage) {
        this.refreshState = stage;
    }

    /**
     * In the target app, returns catid only for refresh state 1 and 2 for every other state;
     * elsewhere it returns catid.
     */
    private int resolveCatId() {
        if (AppVersionUtils.isTargetApp()) {
            if (refreshState == 1) {
                return catid;
            }
            return 2;
        }
        return catid;
    }

    private void openModel(TalkModel model) {
        openRedirect(model, false);
    }

    /**
     * Opens the redirect with the feed's entrance, adding locate_to_comment only when it is true;
     * an empty URL opens nothing. openModel always passes false.
     */
    private void openRedirect(TalkModel model, boolean locateToComment) {
        // 小说季的特殊处理
        String url = getNovelFeedsItemUrl(model, model.redirect_url);
        if (!StringCheckUtils.isEmpty(url)) {
            HashMap<String, Object> mapForUri = new HashMap<>();
            mapForUri.put("entrance", NewsHomeController2.getInstance().getEntrance(feedsTag));
            if (locateToComment) {
                mapForUri.put("locate_to_comment", locateToComment);
            }
            DilutionsRouter.getInstance().openWithParams(url, mapForUri);
        }
    }

    /**
     * Novel items (recomm_type 17 with attr_type 1) use their first entry's redirect when that
     * entry exists; everything else keeps the given url.
     */
    protected String getNovelFeedsItemUrl(TalkModel model, String url) {
        if (model.recomm_type == 17 && model.attr_type == 1 && model.items != null && model.items.size() > 0) {
            HomeNovelModel item = model.items.get(0);
            if (item != null) {
                return item.getRedirect_url();
            }
        }
        return url;
    }

    /**
     * With no list passed, a finish state still notifies the listeners, but refreshVideoPlayback
     * does nothing.
     */
    public void updateScrollState(int state) {
        dispatchScrollState(state, (AbsListView) null);
    }

    /**
     * State codes: 1 start, 2 finish, 3 scrolling; any other value is ignored. Finish also runs
     * the auto-play pass on the given list.
     */
    public void dispatchScrollState(int state, AbsListView view) {
        if (scrollListeners != null) {
            if (state == 1) {
                onScrollStart();
            } else if (state == 2) {
                onScrollFinish(view);
            }
            if (state == 3) {
                onScrolling(view);
            }
        }
    }

    /**
     * In the test environment, logs the parameters parsed from redirect_url. It then always
     * reports the exposure through NewsHomeController2 with the raw position, and a parse failure
     * does not stop the report.
     */
    protected void exposureStatistics(TalkModel model, int position) {
        LogUtils.d("NewsHomeClassifyBaseAdapter", "exposureStatistics adapter:" + catid + ",visible:" + visible);
        try {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()
                    && !StringUtils.isEmpty(model.redirect_url)) {
                com.alibaba.fastjson.JSONObject params = DilutionsUriUtil.parseParams(model.redirect_url);
                if (params == null) {
                    LogUtils.i("NewsHomeClassifyBaseAdapter",
                            "" + position + "\u4f46\u662fjson\u4e3a\u7a7a,url\u4e3a\uff1a" + model.redirect_url);
                } else {
                    LogUtils.i("NewsHomeClassifyBaseAdapter",
                            "" + position + "" + params.getInteger("refresh_id") + " newsId:"
                            + params.getInteger("newsId") + " topicID:" + params.getInteger("topicID")
                            + " catid:" + params.getInteger("catid"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewsHomeController2.getInstance().reportExposure(feedsTag, getContext(), model, position, catid, classifyName);
    }

    /**
     * Marks the next web video start as delayed, then runs the auto-play pass on the list seen
     * last. With no such list, or with auto-play off, nothing plays.
     */
    public void resumeAutoPlay() {
        pendingPlayback = true;
        refreshVideoPlayback(attachedListView);
    }

    /**
     * Forwards to each registered listener in ascending id order.
     */
    protected void onScrollStart() {
        TreeMap<Integer, OnListViewStatusListener> listeners = scrollListeners;
        if (listeners != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : listeners.entrySet()) {
                entry.getValue().onScrollStart();
            }
        }
    }

    /**
     * Listeners are told first, then the auto-play pass runs on the given list.
     */
    protected void onScrollFinish(AbsListView view) {
        TreeMap<Integer, OnListViewStatusListener> listeners = scrollListeners;
        if (listeners != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : listeners.entrySet()) {
                entry.getValue().onScrollFinish();
            }
        }
        refreshVideoPlayback(view);
    }

    protected void onScrolling(AbsListView view) {
        TreeMap<Integer, OnListViewStatusListener> listeners = scrollListeners;
        if (listeners != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : listeners.entrySet()) {
                entry.getValue().onScrolling();
            }
        }
    }

    /**
     * Outside auto-play both channels are set to full volume; during auto-play the value follows
     * the isMuted flag.
     */
    private void applyVolume(NewsVideoView view) {
        if (canPlayVideo) {
            view.getQuavolixPlayer().setVolume(isMuted ? 1.0F : 0.0F, isMuted ? 1.0F : 0.0F);
        } else {
            view.getQuavolixPlayer().setVolume(1.0F, 1.0F);
        }
    }

    /**
     * 自下而上查找可见的视频条目并自动播放
     */
    private void refreshVideoPlayback(AbsListView listView) {
        // Nothing happens while auto-play is off.
        if (!canPlayVideo) {
            return;
        }
        // Runs at most once per 500 ms and needs a list. The first list seen is kept in
        // attachedListView for later resumes.
        if (listView != null && System.currentTimeMillis() - lastScrollTime > 500L) {
            if (this.attachedListView == null) {
                this.attachedListView = listView;
            }
            lastScrollTime = System.currentTimeMillis();
            // Walks the visible children from the bottom up, looking only at rows tagged as video
            // cards. The first row that is visible enough while auto-play is on ends the walk, so
            // one video is started per pass.
            for (int index = listView.getChildCount() - 1; index >= 0; index--) {
                View childAt = listView.getChildAt(index);
                if (childAt != null && childAt.getTag(R.id.recommend_feeds_video_tag) != null) {
                    InterceptRelativeLayout videoLayout = (InterceptRelativeLayout) childAt.findViewById(R.id.rl_recommend_video);
                    if (videoLayout != null) {
                        videoLayout.setInterceptEvent(canPlayVideo || !feedsPlayEnabled);
                    }
                    // Web rows carry their real position in the web tag; native rows do not.
                    if (childAt.getTag(R.id.auto_player_web_video_tag) != null) {
                        final int webPosition = (Integer) childAt.getTag(R.id.auto_player_web_video_tag);
                        final NewsHomeWebVideoView webVideoView = (NewsHomeWebVideoView) childAt.findViewById(R.id.web_video_view);
                        // A web video must pass isVideoVisible and be VISIBLE to play. After
                        // resumeAutoPlay its start is posted 500 ms later; otherwise it starts now
                        // and is told whether it is the position started last.
                        if (webVideoView != null && isVideoVisible(webVideoView) && webVideoView.getVisibility() == View.VISIBLE) {
                            if (canPlayVideo && playEnabled) {
                                if (pendingPlayback) {
                                    webVideoView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            webVideoView.playVideo(webPosition, isScrollingDown, false);
                                            lastPlayedPosition = webPosition;
                                            pendingPlayback = false;
                                        }
                                    }, 500L);
                                } else {
                                    webVideoView.playVideo(webPosition, isScrollingDown, lastPlayedPosition == webPosition);
                                    lastPlayedPosition = webPosition;
                                    pendingPlayback = false;
                                }
                            }
                            if (!canPlayVideo) {
                                webVideoView.pausePlay();
                            }
                            ImageView volumeView = (ImageView) childAt.findViewById(R.id.iv_volume);
                            if (volumeView != null) {
                                volumeView.setVisibility(canPlayVideo && playEnabled ? View.VISIBLE : View.GONE);
                            }
                            if (canPlayVideo) {
                                break;
                            }
                        } else {
                            // A web video out of view is paused only if it is the one started
                            // last. The direction counts as downward when its position is at or
                            // past that one.
                            if (webPosition == lastPlayedPosition) {
                                webVideoView.pausePlay();
                            }
                            isScrollingDown = webPosition >= lastPlayedPosition;
                        }
                    } else {
                        // Native rows are synced for seek bar and volume whenever their view is
                        // visible. A view that is visible enough starts if idle, resuming at
                        // playPosition when its source equals playingUrl. Both values are then
                        // cleared, so the resume happens once. A view that scrolled out is
                        // stopped.
                        NewsVideoView videoView = (NewsVideoView) childAt.findViewById(R.id.video_view);
                        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                            videoView.setHideSeekBarAndTime(canPlayVideo);
                            applyVolume(videoView);
                            if (isVideoVisible(videoView)) {
                                if (canPlayVideo && !videoView.isPlaying() && playEnabled) {
                                    if (videoView.getPlayerSource() != null && !StringUtils.isNull(playingUrl)
                                            && videoView.getPlayerSource().equals(playingUrl)) {
                                        // 续播上次记录的位置
                                        long resumePosition = playPosition;
                                        playingUrl = "";
                                        playPosition = 0L;
                                        videoView.play(resumePosition);
                                    } else {
                                        videoView.playVideo();
                                    }
                                }
                                if (!canPlayVideo && videoView.isPlaying()) {
                                    videoView.stopPlay();
                                }
                                ImageView volumeView = (ImageView) childAt.findViewById(R.id.iv_volume);
                                if (volumeView != null) {
                                    volumeView.setVisibility(canPlayVideo && playEnabled ? View.VISIBLE : View.GONE);
                                }
                                if (canPlayVideo) {
                                    break;
                                }
                            } else if (videoView.isPlaying()) {
                                videoView.stopPlay();
                            }
                        }
                    }
                }
            }
            // 隐藏正在播放位置之前的音量按钮
            for (int i = 0; i < listView.getChildCount() - 1; i++) {
                View childAt = listView.getChildAt(i);
                if (childAt != null && childAt.getTag(R.id.recommend_feeds_video_tag) != null
                        && childAt.getTag(R.id.auto_player_web_video_tag) != null
                        && ((Integer) childAt.getTag(R.id.auto_player_web_video_tag)).intValue() < lastPlayedPosition) {
                    ImageView volumeView = (ImageView) childAt.findViewById(R.id.iv_volume);
                    if (volumeView != null) {
                        volumeView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * A view counts as visible when its on-screen rectangle starts and ends on screen and enough
     * of its height shows after bottomOffset is cut off. Example: a 600 px view on a 2000 px
     * screen with a 132 px offset must show at least 480 px above 1868.
     */
    private boolean isVideoVisible(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        LogUtils.i("NewsHomeClassifyBaseAdapter",
                "/video tag:" + view.getTag() + ", video height:" + view.getHeight() + ", visible height:"
                + (rect.bottom - rect.top));
        int height = view.getHeight();
        int screenHeight = DisplayUtils.getScreenHeight(getContext());
        if (rect.bottom >= screenHeight - bottomOffset) {
            rect.bottom = screenHeight - bottomOffset;
        }
        return rect.bottom <= screenHeight && rect.bottom - rect.top >= height * visibleRatio && rect.bottom > 0
                && rect.top > 0;
    }

    /**
     * Keyed by news id, so each item has one listener and a later one for the same id replaces it.
     */
    public void addScrollListener(int key, OnListViewStatusListener listener) {
        scrollListeners.put(key, listener);
    }

    /**
     * Subclasses may override to supply other layouts; by default it inflates by type through
     * getItemTypeView.
     */
    protected View getItemView(int type, ViewGroup parent) {
        return getItemTypeView(type, parent);
    }

    /**
     * Reads the plan config and returns its "play" boolean; a missing config or a parse error
     * yields false.
     */
    public boolean isPlayEnabled() {
        boolean enabled = false;
        try {
            String config = PlansManager.getInstance().getConfig("");
            if (!StringUtils.isNull(config)) {
                enabled = JSON.parseObject(config).getBooleanValue("play");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Same lookup for the "feeds_play" key, with the same false fallback.
     */
    public boolean isFeedsPlayEnabled() {
        boolean enabled = false;
        try {
            String config = PlansManager.getInstance().getConfig("");
            if (!StringUtils.isNull(config)) {
                enabled = JSON.parseObject(config).getBooleanValue("feeds_play");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Wraps an item view in a vertical container whose first child is the record row, inflated and
     * hidden; the item view follows below it.
     */
    public View wrapWithRecordView(ViewGroup parent, View view) {
        LinearLayout container = new LinearLayout(activity);
        container.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        View recordView = inflater.inflate(R.layout.layout_news_home_record_item, parent, false);
        recordView.setVisibility(View.GONE);
        container.addView(recordView);
        container.addView(view);
        return container;
    }

    /**
     * Sends a community praise with the news id, forum id, publisher id (0 without a publisher)
     * and the current praise state. The callback only logs, and a null model is ignored.
     */
    protected void handleMkiiCommunityPraise(TalkModel model) {
        if (model == null) {
            return;
        }
        LogUtils.d("NewsHomeClassifyBaseAdapter", "handleMkiiCommunityPraise call");
        ProtocolInterpreter.getDefault().create(NewsCallMkiiCommunityStub.class)
                .handlePraiseSendEvent(model.id, model.forum_id, model.publisher != null ? model.publisher.id : 0,
                model.is_praise != 0, new Callback() {
            @Override
            public Object call(Object... args) {
                LogUtils.d("NewsHomeClassifyBaseAdapter", "callback call");
                return null;
            }
        });
    }

    /**
     * True when the module reports a value of 1 or 3; it turns off the resource-based grid
     * spacing.
     */
    private boolean isIdentifyModel() {
        int identifyModelValue = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class)
                .getIdentifyModelValue();
        return identifyModelValue == 3 || identifyModelValue == 1;
    }

    /**
     * Inflates the layout for a view type. Types 2, 7 and 13 have no case and fall back to the
     * normal feed layout, as does any unknown value. Types 18 and 19 share one layout.
     */
    protected View getItemTypeView(int type, ViewGroup parent) {
        switch (type) {
            case 0:
                return inflater.inflate(R.layout.layout_period_home_feed_normal, parent, false);
            case 1:
                return inflater.inflate(R.layout.layout_news_home_tab_video_item, parent, false);
            case 3:
                return inflater.inflate(R.layout.layout_period_home_feed_separatorbar, parent, false);
            case 4:
                return inflater.inflate(R.layout.layout_news_home_card_age_item, parent, false);
            case 5:
                return inflater.inflate(R.layout.layout_news_home_card_special_item, parent, false);
            case 6:
                return inflater.inflate(R.layout.layout_news_home_card_pregnancy_probability_item, parent, false);
            case 8:
                return inflater.inflate(R.layout.home_today_recommend, parent, false);
            case 9:
                return inflater.inflate(R.layout.layout_novel_home_feed_normal, parent, false);
            case 10:
                return inflater.inflate(R.layout.home_novel_recommend, parent, false);
            case 11:
                return inflater.inflate(R.layout.layout_home_years_card, parent, false);
            case 12:
                return inflater.inflate(R.layout.layout_news_hobby, parent, false);
            case 14:
                return inflater.inflate(R.layout.layout_period_home_follow_normal, parent, false);
            case 15:
                return inflater.inflate(R.layout.layout_period_home_follow_meiyouhao, parent, false);
            case 16:
                return inflater.inflate(R.layout.layout_news_short_video_card2, parent, false);
            case 17:
                return inflater.inflate(R.layout.layout_news_recommend_circle_item, parent, false);
            case 18:
            case 19:
                return inflater.inflate(R.layout.layout_period_home_item_wei_tou_tiao, parent, false);
            default:
                return inflater.inflate(R.layout.layout_period_home_feed_normal, parent, false);
        }
    }

    /**
     * Hobby-card attributes: recomm_type 12 with attr_type 2, 3, 6 or 7.
     */
    public boolean isHobbyCardAttr(int recommType, int attrType) {
        return recommType == 12 && (attrType == 2 || attrType == 3 || attrType == 6 || attrType == 7);
    }

    /**
     * Subclass hook called from the constructor, before any size field is computed.
     */
    public abstract void releaseResources();

    /**
     * Ids are positions, so an item's id changes when items above it are removed on dislike.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must exceed the highest value getItemViewType returns, which is 19, for ListView recycling
     * to work; 23 leaves spare values.
     */
    @Override
    public int getViewTypeCount() {
        return 23;
    }

    /**
     * Binds type-8 rows; the subclass owns this card.
     */
    protected abstract void handleTodayRecommend(H holder, TalkModel model, int position);

    /**
     * Creates the holder before its layout exists. getView passes null when nothing is recycled,
     * and the recycled view when that view has no holder tag.
     */
    protected abstract H initHolder(View convertView, int type);

    /**
     * Holds the child views of one row. bindViews fills only the fields used by the given view
     * type, and the rest stay null. Each binder may touch only the fields of its own type.
     */
    public static class ClassifyHolder {
        public CRVideoContainer adVideoContainer;
        public LinearLayout cardContainer;
        public RelativeLayout separatorBar;
        public TextView hintTextView;
        public TextView subTitleView;
        public TextView infoTextView;
        public LinearLayout headerLayout;
        public TextView pregnancyTitleView;
        public LoaderImageView pregnancyImageView;
        public RelativeLayout specialLayout;
        public RelativeLayout specialBottomContentOne;
        public RelativeLayout specialBottomContentTwo;
        public TextView specialTitleView;
        public ImageView specialCloseView;
        public RelativeLayout specialItemOne;
        public RelativeLayout specialItemTwo;
        public LoaderImageView specialImageOne;
        public LoaderImageView specialImageTwo;
        public LoaderImageView recommendIconView;
        public TextView specialTitleOne;
        public TextView specialTitleTwo;
        public TextView specialNameOne;
        public TextView specialNameTwo;
        public TextView specialCommentCountOne;
        public TextView specialCommentCountTwo;
        public RelativeLayout specialMoreLayout;
        public View rootView;
        public LinearLayout tagAndNameLayout;
        public NameAndIconView circleTitleView;
        public RecyclerView circleRecyclerView;
        public RelativeLayout communityHeader;
        CircleUserView communityAvatar;
        TextView communityNameView;
        TextView communityDateView;
        ImageView communityCloseView;
        LinearLayout communityCommentLayout;
        LinearLayout bottomCommentLayout;
        TextView communityOriginNameView;
        TextView communityCommentNumView;
        TextView communityPraiseNumView;
        LoaderImageView expertIconView;
        LinearLayout weiTouTiaoLayout;
        MyhFollowButton followButton;
        InterceptRelativeLayout recommendVideoLayout;
        NewsVideoView feedsVideoView;
        NewsHomeWebVideoView webVideoView;
        ImageView volumeView;
        public LinearLayout extraLayout;
        public TextView novelIntroduceView;
        public LoaderImageView novelImageView;
        public TextView novelTagView;
        public RelativeLayout novelImageLayout;
        public LinearLayout recordLayout;
        public TextView recordView;
        public TextView timeView;
        public TextView shareCountView;
        public TextView commentNumView;
        public TextView followMoreView;
        public LinearLayout likeLayout;
        public LinearLayout shareLayout;
        public LinearLayout commentLayout;
        public LinearLayout followCardContainer;
        public LoaderImageView avatarView;
        public PraiseButton praiseButton;
        public BadgeImageView vBadgeView;
        public DynamicView dynamicView;
        public TextView followContentView;
        public NewsHomeWebVideoView tabWebVideoView;
        public View imageContainer;
        protected HobbyCardHelper hobbyCardHelper;
        View hotCommentLayout;
        TextView hotCommentView;
        TextView tagCommentView;
        public RelativeLayout styleLayout;
        public BadgeRelativeLaoutView singleImageView;
        public BadgeRelativeLaoutView bigImageView;
        public SmallVideoItemView smallVideoView;
        public LinearLayout shareContainer;
        public TextView videoTitleView;
        public LinearLayout contentLayout;
        public TextView titleView;
        public TextView voteResultView;
        public MultiImageView multiImageView;
        public RelativeLayout bottomContentLayout;
        public TextView blockNameView;
        public TextView commentCountView;
        public ImageView closeView;
        public View dividerView;
        public VoteView voteView;
        public LinearLayout videoLayout;
        public NewsVideoView videoView;
        public TextView videoNameView;
        public ImageView videoCommentIcon;
        public TextView videoCommentCountView;
        public ImageView shareView;
        public View videoSpaceView;
        public TextView videoPlayTimeView;
        public FrameLayout advertFrame;

        /**
         * Every row keeps its root view; types 3 and 13 skip the record lookups, leaving those
         * fields null.
         */
        public void bindBaseViews(View view, int type) {
            rootView = view;
            if (type != 3 && type != 13) {
                recordLayout = (LinearLayout) view.findViewById(R.id.ll_news_home_record);
                recordView = (TextView) view.findViewById(R.id.tv_news_home_record);
            }
        }

        /**
         * Calls bindBaseViews first, then looks up the fields for the type. Types with no case,
         * such as 2, 4, 8, 10 and 13, get only the base fields.
         */
        public void bindViews(View view, int type) {
            bindBaseViews(view, type);
            switch (type) {
                case 0:
                    smallVideoView = (SmallVideoItemView) view.findViewById(R.id.small_vedio_view);
                    styleLayout = (RelativeLayout) view.findViewById(R.id.ll_style_two);
                    singleImageView = (BadgeRelativeLaoutView) view.findViewById(R.id.iv_image);
                    bigImageView = (BadgeRelativeLaoutView) view.findViewById(R.id.iv_image_video_list);
                    contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
                    titleView = (TextView) view.findViewById(R.id.tv_topic_title_two);
                    multiImageView = (MultiImageView) view.findViewById(R.id.iv_multi_image);
                    bottomContentLayout = (RelativeLayout) view.findViewById(R.id.rlBottomContent);
                    blockNameView = (TextView) view.findViewById(R.id.tv_block_name_two);
                    commentCountView = (TextView) view.findViewById(R.id.tv_comment_count_two);
                    closeView = (ImageView) view.findViewById(R.id.ivClose);
                    dividerView = view.findViewById(R.id.view_yunqi_feeds);
                    recommendIconView = (LoaderImageView) view.findViewById(R.id.iv_recommend);
                    // 热评
                    hotCommentLayout = view.findViewById(R.id.comment_root_view);
                    hotCommentView = (TextView) view.findViewById(R.id.tv_news_home_comment);
                    tagCommentView = (TextView) view.findViewById(R.id.tv_tag_comment);
                    tagAndNameLayout = (LinearLayout) view.findViewById(R.id.ll_tag_and_name);
                    // 投票
                    voteView = (VoteView) view.findViewById(R.id.vote_view);
                    voteResultView = (TextView) view.findViewById(R.id.tv_name_count_vote_result);
                    communityHeader = (RelativeLayout) view.findViewById(R.id.rl_comm_header);
                    communityAvatar = (CircleUserView) view.findViewById(R.id.iv_comm_header);
                    communityNameView = (TextView) view.findViewById(R.id.tv_comm_name);
                    communityDateView = (TextView) view.findViewById(R.id.tv_comm_date);
                    communityCloseView = (ImageView) view.findViewById(R.id.iv_comm_close);
                    communityCommentLayout = (LinearLayout) view.findViewById(R.id.ll_community_comment);
                    communityOriginNameView = (TextView) view.findViewById(R.id.tv_community_origin_name);
                    communityCommentNumView = (TextView) view.findViewById(R.id.tv_community_comment_num);
                    communityPraiseNumView = (TextView) view.findViewById(R.id.tv_community_praise_num);
                    bottomCommentLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_comment);
                    expertIconView = (LoaderImageView) view.findViewById(R.id.export_icon_view);
                    recommendVideoLayout = (InterceptRelativeLayout) view.findViewById(R.id.rl_recommend_video);
                    feedsVideoView = (NewsVideoView) view.findViewById(R.id.video_view);
                    webVideoView = (NewsHomeWebVideoView) view.findViewById(R.id.web_video_view);
                    volumeView = (ImageView) view.findViewById(R.id.iv_volume);
                    break;
                case 1: {
                    videoLayout = (LinearLayout) view.findViewById(R.id.ll_news_home_video);
                    videoView = (NewsVideoView) view.findViewById(R.id.jctVideoView);
                    advertFrame = (FrameLayout) view.findViewById(R.id.fr_advert);
                    // The ad container is created in code, stored as the advert frame's tag and
                    // added to the frame, filling it. It is shared with the native and tab web
                    // players along with its countdown view.
                    adVideoContainer = new CRVideoContainer(view.getContext());
                    FrameLayout.LayoutParams adVideoContainingLp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    advertFrame.setTag(R.id.tvAdVideoTag, adVideoContainer);
                    advertFrame.addView(adVideoContainer, adVideoContainingLp);
                    videoView.setAdContainer(adVideoContainer);
                    videoView.setAdVideoCountDownView(adVideoContainer.getAdVideoCountDownView());
                    videoNameView = (TextView) view.findViewById(R.id.tv_video_name);
                    videoCommentIcon = (ImageView) view.findViewById(R.id.ic_video_comment);
                    videoCommentCountView = (TextView) view.findViewById(R.id.tv_video_comment_count);
                    shareView = (ImageView) view.findViewById(R.id.ivShare);
                    videoSpaceView = view.findViewById(R.id.view_video_space);
                    videoPlayTimeView = (TextView) view.findViewById(R.id.tv_video_play_time);
                    recommendIconView = (LoaderImageView) view.findViewById(R.id.iv_recommend);
                    communityHeader = (RelativeLayout) view.findViewById(R.id.ll_name_info);
                    tagAndNameLayout = (LinearLayout) view.findViewById(R.id.ll_news_home_video_share);
                    initWebVideoView(view, adVideoContainer);
                    break;
                }
                case 3:
                    separatorBar = (RelativeLayout) view.findViewById(R.id.rlSeparatorBar);
                    break;
                case 5:
                    specialLayout = (RelativeLayout) view.findViewById(R.id.rlSpecialLayout);
                    specialBottomContentOne = (RelativeLayout) view.findViewById(R.id.rlSpecialBottomContentOne);
                    specialBottomContentTwo = (RelativeLayout) view.findViewById(R.id.rlSpecialBottomContentTwo);
                    specialTitleView = (TextView) view.findViewById(R.id.tvSpecialTitle);
                    specialCloseView = (ImageView) view.findViewById(R.id.ivSpecialClose);
                    specialItemOne = (RelativeLayout) view.findViewById(R.id.llSpecialItemOne);
                    specialItemTwo = (RelativeLayout) view.findViewById(R.id.llSpecialItemTwo);
                    specialImageOne = (LoaderImageView) view.findViewById(R.id.ivSpecialImgOne);
                    specialImageTwo = (LoaderImageView) view.findViewById(R.id.ivSpecialImgTwo);
                    specialTitleOne = (TextView) view.findViewById(R.id.tvSpecialTitleOne);
                    specialTitleTwo = (TextView) view.findViewById(R.id.tvSpecialTitleTwo);
                    specialNameOne = (TextView) view.findViewById(R.id.tvSpecialNameOne);
                    specialNameTwo = (TextView) view.findViewById(R.id.tvSpecialNameTwo);
                    specialCommentCountOne = (TextView) view.findViewById(R.id.tvSpecialCommentCountOne);
                    specialCommentCountTwo = (TextView) view.findViewById(R.id.tvSpecialCommentCountTwo);
                    specialMoreLayout = (RelativeLayout) view.findViewById(R.id.rlSpecialMore);
                    break;
                case 6:
                    pregnancyTitleView = (TextView) view.findViewById(R.id.tvPregnancyTitle);
                    pregnancyImageView = (LoaderImageView) view.findViewById(R.id.ivPregnancyImage);
                    break;
                case 9:
                    styleLayout = (RelativeLayout) view.findViewById(R.id.ll_style_two);
                    novelImageView = (LoaderImageView) view.findViewById(R.id.iv_novel_image);
                    bigImageView = (BadgeRelativeLaoutView) view.findViewById(R.id.iv_image_video_list);
                    contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
                    titleView = (TextView) view.findViewById(R.id.tv_topic_title_two);
                    novelIntroduceView = (TextView) view.findViewById(R.id.tv_novel_introduce);
                    multiImageView = (MultiImageView) view.findViewById(R.id.iv_multi_image);
                    novelImageLayout = (RelativeLayout) view.findViewById(R.id.rl_novel_image);
                    novelTagView = (TextView) view.findViewById(R.id.tv_novel_tag);
                    bottomContentLayout = (RelativeLayout) view.findViewById(R.id.rlBottomContent);
                    blockNameView = (TextView) view.findViewById(R.id.tv_block_name_two);
                    commentCountView = (TextView) view.findViewById(R.id.tv_comment_count_two);
                    closeView = (ImageView) view.findViewById(R.id.ivClose);
                    dividerView = view.findViewById(R.id.view_yunqi_feeds);
                    recommendIconView = (LoaderImageView) view.findViewById(R.id.iv_recommend);
                    break;
                case 11:
                    styleLayout = (RelativeLayout) view.findViewById(R.id.ll_style_two);
                    titleView = (TextView) view.findViewById(R.id.tv_title);
                    blockNameView = (TextView) view.findViewById(R.id.tv_info);
                    recommendIconView = (LoaderImageView) view.findViewById(R.id.iv_logo);
                    break;
                case 12:
                    // Hobby rows keep their own helper, created once per holder.
                    hobbyCardHelper = new HobbyCardHelper();
                    break;
                case 14:
                    initFollowViews(view);
                    break;
                case 15:
                    followMoreView = (TextView) view.findViewById(R.id.text_view_2);
                    followCardContainer = (LinearLayout) view.findViewById(R.id.ll_follow_card_item_container);
                    break;
                case 16:
                    closeView = (ImageView) view.findViewById(R.id.iv_close);
                    break;
                case 17:
                    circleTitleView = (NameAndIconView) view.findViewById(R.id.title);
                    circleRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_circles);
                    // For circle cards the close icon comes from inside the title view.
                    closeView = circleTitleView.getCloseView();
                    break;
                case 18:
                case 19:
                    // Types 18 and 19 add the follow layout and button on top of the common follow
                    // views.
                    weiTouTiaoLayout = (LinearLayout) view.findViewById(R.id.ll_weitoutiao);
                    followButton = (MyhFollowButton) view.findViewById(R.id.btn_follow);
                    initFollowViews(view);
                    break;
                default:
                    break;
            }
        }

        /**
         * Looks up the tab web player and attaches the ad countdown view and container to it.
         */
        protected void initWebVideoView(View view, CRVideoContainer container) {
            tabWebVideoView = (NewsHomeWebVideoView) view.findViewById(R.id.web_videoView);
            tabWebVideoView.setAdVideoCountDownView(container.getAdVideoCountDownView());
            tabWebVideoView.setAdContainer(container);
        }

        /**
         * Views shared by follow rows (types 14, 18 and 19); the content text uses the layout's
         * title id.
         */
        private void initFollowViews(View view) {
            followContentView = (TextView) view.findViewById(R.id.tv_topic_title_two);
            styleLayout = (RelativeLayout) view.findViewById(R.id.ll_style_two);
            shareContainer = (LinearLayout) view.findViewById(R.id.linear_video);
            videoTitleView = (TextView) view.findViewById(R.id.tv_video_title);
            bigImageView = (BadgeRelativeLaoutView) view.findViewById(R.id.iv_image_video_list);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            multiImageView = (MultiImageView) view.findViewById(R.id.iv_multi_image);
            bottomContentLayout = (RelativeLayout) view.findViewById(R.id.rlBottomContent);
            blockNameView = (TextView) view.findViewById(R.id.tv_block_name_two);
            closeView = (ImageView) view.findViewById(R.id.ivClose);
            dividerView = view.findViewById(R.id.view_yunqi_feeds);
            avatarView = (LoaderImageView) view.findViewById(R.id.iv_block_two);
            timeView = (TextView) view.findViewById(R.id.tv_time_two);
            shareCountView = (TextView) view.findViewById(R.id.tv_share_count);
            commentNumView = (TextView) view.findViewById(R.id.tv_comment_count);
            likeLayout = (LinearLayout) view.findViewById(R.id.ll_like_count);
            commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment_count);
            shareLayout = (LinearLayout) view.findViewById(R.id.ll_share_count);
            praiseButton = (PraiseButton) view.findViewById(R.id.btn_praise);
            dynamicView = (DynamicView) view.findViewById(R.id.iv_dynamic_view);
            imageContainer = view.findViewById(R.id.loader_imge_view_container);
        }
    }

    /**
     * 视频的真实位置
     */
    public interface OnRealPositionListener {
        /**
         * Maps a list position to the position used for video bookkeeping and BI.
         */
        int getRealPosition(int position);
    }
}
