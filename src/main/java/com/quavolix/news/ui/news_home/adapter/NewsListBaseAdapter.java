/*
 * Base adapter for the news feed list. It binds rows of many types through a fixed set of
 * delegates, sends row clicks to detail or video pages through DilutionsRouter, and plays feed
 * videos automatically when scrolling stops. A wallet wrapper tracks ad rows beside the data;
 * position conversions go through it when it has a delegate and return the position unchanged
 * otherwise. Scroll state codes enter through dispatchScrollState and go out to the registered
 * listeners. A finished scroll then runs an autoplay pass, which uses isActive, autoPlayEnabled
 * and soundEnabled to decide play, pause and volume. EventBus handlers update favorite, praise and
 * follow state in the shared data list; initDelegates registers them and unregisterEventBus undoes
 * that.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.wallet.WalletAdapter;
import com.chad.library.adapter.base.wrapper.WalletAdapterWrapper;
import com.quavolix.crsdk.listener.IGetItemTypeBySpace;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.news.R;
import com.quavolix.news.event.NewsCollectEvent;
import com.quavolix.news.event.NewsRequestEvent;
import com.quavolix.news.event.PraiseEvent;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.protocol.NewsCallCommunity;
import com.quavolix.news.ui.constants.NewsType;
import com.quavolix.news.ui.news_home.NewsHomePureFragment;
import com.quavolix.news.ui.news_home.PositionResolver;
import com.quavolix.news.ui.news_home.adapter.base.DelegateMultiAdapter;
import com.quavolix.news.ui.news_home.adapter.delegate.FollowNormalDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.CircleRecommendDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.FollowRecommendDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.HobbyCardDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeNormalDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.NewsHomeVideoDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.NovelFeedDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.NovelRecommendDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.PregnancyProbabilityDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.SeparatorBarDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.ShortVideoCardDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.SpecialCardDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.Type19Delegate;
import com.quavolix.news.ui.news_home.adapter.delegate.WeiTouTiaoDelegate;
import com.quavolix.news.ui.news_home.adapter.delegate.YearsCardDelegate;
import com.quavolix.news.ui.news_home.item.SizePair;
import com.quavolix.news.ui.news_home.controler.HobbyTalkController;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.shortvideo.ShortVideoHelper;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.events.NewsWebVideoNotifyEvent;
import com.quavolix.news.util.DeviceUtil;
import com.quavolix.news.util.NewsConfigUtil;
import com.quavolix.news.view.InterceptRelativeLayout;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.app.common.event.CodeEvent;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.period.base.feedback.NewsHomeCloseFeedBackDialog;
import com.oblatia.period.base.helper.FeedsReadTracker;
import com.oblatia.period.base.plans.PlanLoader;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * @Description: adapter基类（重点：自动播放、声音；滚动状态监听）
 */
public abstract class NewsListBaseAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends DelegateMultiAdapter<T, K> implements IGetItemTypeBySpace, PositionResolver, WalletAdapter {

    private static final String TAG = "NewsListBaseAdapter";
    public String newsClassName;
    /**
     * Shared by every adapter instance together with pendingVideoUrl: when an autoplay pass meets
     * a native video whose source equals pendingVideoUrl, both are reset and that video plays from
     * position 0.
     */
    public static long videoPlayPosition;
    public static String pendingVideoUrl = "";
    /**
     * Written only by setSourceTag and read only by the exposure log line.
     */
    protected boolean isVisibleToUser;
    protected String tabKey;
    /**
     * Category id of this list; it is sent as catid when routing and in statistics, and the value
     * 6 is one condition of isNewTypeCommunity.
     */
    protected int adapterType;
    public Fragment fragment;
    protected Activity activity;
    public RecyclerView recyclerView;
    protected LayoutInflater inflater;
    // 滚动监听回调事件集合
    protected TreeMap<Integer, OnListViewStatusListener> listViewListeners = new TreeMap<Integer, OnListViewStatusListener>();
    // 是否开启声音
    protected boolean soundEnabled = true;
    // 可见区域底部偏移（px）
    protected int toolbarOffset = 0;
    /**
     * Null until setHomeFragment is called.
     */
    NewsHomePureFragment homeFragment;
    /**
     * Created in initDelegates; onEventMainThread(NewsRequestEvent) checks for the null it holds
     * before then.
     */
    ShortVideoHelper statisticsHelper;
    /**
     * Gates autoplay, seek bar hiding, volume icons and muting; initDelegates sets it to false and
     * a CodeEvent also clears it.
     */
    protected boolean isActive = true;
    /** 是否开启自动播放配置 */
    protected boolean autoPlayEnabled = true;
    /**
     * 是否开启动态自动播放配置
     */
    protected boolean feedsPlayEnabled = true;
    /**
     * Time of the last autoplay pass; a pass started within 500 ms of it is skipped.
     */
    private long lastScrollHandleTime = 0;
    /**
     * Share of a video view's height that must stay on screen, after the bottom bar is clipped
     * off, for the video to count as visible.
     */
    private float visibleRatio = 0.8f;
    /**
     * Set by resumeAutoPlay so the next web video start waits 500 ms; cleared once a web video is
     * started.
     */
    private boolean pendingDelayedPlay = false;
    /**
     * Tag index of the web video last started, or -1 before any; compared against row indexes to
     * decide pausing and hiding of volume icons.
     */
    private int currentPlayingPosition = -1;
    /**
     * Holds whether the last web video that left the view was at or after the current index;
     * passed to the next onScrollVisibility call.
     */
    private boolean playingFlag = false;
    /**
     * Matched against PraiseEvent ids and used to cancel this adapter's HobbyTalkController
     * requests.
     */
    private final String adapterId;


    public NewsListBaseAdapter(Activity activity, Fragment fragment, LayoutInflater mInflater, List<T> list,
                               RecyclerView recycleView, String key, int type, String newsClassName, ItemPositionProvider itemPositionProvider) {
        super(list);
        this.adapterId = getClass().getSimpleName() + adapterType + tabKey;
        this.tabKey = key;
        this.adapterType = type;
        this.newsClassName = newsClassName;
        this.recyclerView = recycleView;
        this.fragment = fragment;
        this.activity = activity;
        this.inflater = mInflater;
        this.positionProvider = itemPositionProvider;
        // The wallet wrapper must exist before any notify call; notifyDataSetChangedWrap uses it
        // directly.
        initWrap();
    }

    /**
     * Order matters: config is built before the subclass's initLayout runs, and EventBus handlers
     * become live only after the layout is set up.
     */
    @Override
    protected void initDelegates() {
        super.initDelegates();
        initConfig();
        initLayout();
        registerEventBus();

        statisticsHelper = new ShortVideoHelper();
        // Bottom bar height of 44 dp in pixels; at density 3 this is 132 px, the strip at the
        // screen bottom that isViewVisibleEnough treats as covered.
        toolbarOffset = DensityUtil.dip2px(getContext(), 44.0F);

        isActive = false;
        // 播放配置管理
        autoPlayEnabled = isPlayConfigured();
        feedsPlayEnabled = isFeedsPlayConfigured();

    }

    public String getTabKey() {
        return tabKey;
    }

    public String getNewsClassName() {
        return newsClassName;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }



    public boolean isActive() {
        return isActive;
    }


    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }


    public boolean isFeedsPlayEnabled() {
        return feedsPlayEnabled;
    }


    public Fragment getFragment() {
        return fragment;
    }


    /**
     * Supplied by whoever creates the adapter and only handed out through getPositionProvider
     * here; the mapping is defined by the implementer.
     */
    public interface ItemPositionProvider {
        int getPosition(int position);
    }

    protected ItemPositionProvider positionProvider;

    public ItemPositionProvider getPositionProvider() {
        return positionProvider;
    }

    public String getAdapterId() {
        return adapterId;
    }

    /**
     * Called from initDelegates after the config exists and before EventBus registration.
     */
    public abstract void initLayout();

    /** The page's wallet (its ads among the rows), bound once the adapter knows its page. */
    protected WalletAdapterWrapper mQuickAdapterHelper;

    protected void initWrap() {
        mQuickAdapterHelper = new WalletAdapterWrapper(this);
    }

    /** Whether the page has a wallet that places ads in this list. */
    protected boolean wrapValidate() {
        return mQuickAdapterHelper != null && mQuickAdapterHelper.getDelegate() != null;
    }

    /**
     * Counts data rows only, and gives 0 when the list is null.
     */
    @Override
    public int getCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public boolean isOrigData(int position) {
        // With no wallet every position is original data; with one, only positions the wallet does
        // not report as ads are.
        return !wrapValidate() || !mQuickAdapterHelper.isMoneyData(position);
    }

    @Override
    public int getRealPos(int position) {
        // Without a wallet the position is returned unchanged.
        return wrapValidate() ? mQuickAdapterHelper.getRealPos(position) : position;
    }

    @Override
    public void removeItemInData(int position) {
        // Does nothing without a wallet; the caller changes the data list itself, as
        // showDislikeFeedback does before calling this.
        if (wrapValidate()) {
            mQuickAdapterHelper.removeItemInData(position);
        }
    }

    @Override
    public void removeItemInView(int position) {
        if (wrapValidate()) {
            mQuickAdapterHelper.removeItemInView(position);
        }
    }

    /** What the list holds beyond its rows (players, listeners) is let go; the base holds nothing. */
    public void releaseResources() {
    }

    /**
     * Each delegate gets this adapter, which gives it the click, feedback, exposure and autoplay
     * helpers defined here.
     */
    @Override
    protected void addDelegates(List delegates) {
        delegates.add(new NewsHomeNormalDelegate(this));
        delegates.add(new FollowNormalDelegate(this));
        delegates.add(new WeiTouTiaoDelegate(this));
        delegates.add(new NewsHomeVideoDelegate(this));
        delegates.add(new HobbyCardDelegate(this));
        delegates.add(new SpecialCardDelegate(this));
        delegates.add(new NovelFeedDelegate(this));
        delegates.add(new NovelRecommendDelegate(this));
        delegates.add(new CircleRecommendDelegate(this));
        delegates.add(new FollowRecommendDelegate(this));
        delegates.add(new ShortVideoCardDelegate(this));
        delegates.add(new PregnancyProbabilityDelegate(this));
        delegates.add(new YearsCardDelegate(this));
        delegates.add(new SeparatorBarDelegate(this));
        delegates.add(new Type19Delegate(this));
    }



    @Override
    public void dispatchConvert(K helper, T item) {
        super.dispatchConvert(helper, item);
        // After the delegate binds the row, the click listener is attached again, using the
        // holder's click position converted through getOrigPos.
        dispatchItemClick(helper.getItemViewType(), helper, item, getOrigPos(helper.getClickPosition()));
    }

    @Override
    public int getOrigPos(int position) {
        // With no wallet the position is returned unchanged.
        if (!wrapValidate()) return position;
        return mQuickAdapterHelper.getOrigPos(position);
    }

    /**
     * 解析分隔线显示
     *
     * @param position
     * @return 0：不显示下分割线 , 1：显示下分割线
     */
    @Override
    public int resolvePosition(int position) {
        // Checks the row below. If row 4 is followed by a row of view type 8 or 5, the result is 0
        // and no lower divider is drawn; the last row, or any other next type, gives 1.
        if (position + 1 < this.getItemCount()) {
            int viewType = this.getItemViewType(position + 1);
            switch (viewType) {
                case 8:
                case 5:
                    return 0;
                default:
                    return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public IGetItemTypeBySpace.Type getItemTypeBySpace(int position) {
        IGetItemTypeBySpace.Type type = IGetItemTypeBySpace.Type.NORMAL;
        // Out-of-range positions, including -1, count as NORMAL; view types 8, 10, 5 and 13 give
        // INDEPENDENT_TYPE and type 3 gives SEPARATOR.
        if (position < 0 || position >= getItemCount()) {
            return type;
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 8:
            case 10:
            case 5:
            case 13:
                type = IGetItemTypeBySpace.Type.INDEPENDENT_TYPE;
                break;
            case 3:
                type = IGetItemTypeBySpace.Type.SEPARATOR;
                break;
            default:
                break;
        }
        return type;
    }

    protected void dispatchItemClick(int viewType, K helper, T mItemFine, int position) {
        if (null == mItemFine) {
            return;
        }
        // Only TalkModel rows get a listener here; other entity types keep whatever click handling
        // their delegate set.
        if (!(mItemFine instanceof TalkModel)) {
            return;
        }
        TalkModel talkModel = (TalkModel) mItemFine;
        if (null == talkModel) {
            return;
        }
        bindClickListener(helper, talkModel, position, viewType);
    }

    public void bindClickListener(K helper, TalkModel talkModel, int position, int viewType) {
        // Replaces any earlier listener on the whole row with one that holds the holder, item,
        // position and view type as they are now.
        helper.itemView.setOnClickListener(new TopicClickHandler(this, helper, talkModel, position, viewType));
    }

    public void updateDividerVisibility(View dividerView, int position) {
        // Works on data items and their item types and hides the divider before types 3, 8, 10 and
        // 5, a wider set than the 8 and 5 of resolvePosition; the last item always shows it.
        if (position + 1 < this.getData().size()) {
            MultiItemEntity nextItem = (MultiItemEntity) this.getData().get(position + 1);
            if (nextItem.getItemType() == 3 || nextItem.getItemType() == 8 ||
                    nextItem.getItemType() == 10 || nextItem.getItemType() == 5) {
                dividerView.setVisibility(View.GONE);
            } else {
                // 显示下分割线
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    public void handleItemAction(K helper, TalkModel t, int position, int viewType) {
        // Types 1, 2 and 9 open the item as is, 8 and 10 do nothing, 14 opens the plain detail
        // URL, and 18, 19 and the default case also mark the item read and recolor its title.
        switch (viewType) {
            case 1:
                openItem(helper, t, position);

                break;
            case 2: {
                openItem(helper, t, position);
                break;
            }
            case 8:
            case 10:
                break;
            case 9: {
                openItem(helper, t, position);
                break;
            }
            case 14:
                openDetail(t);
                // The floor click is logged with a 1-based position, so row 0 is reported as 1.
                NewsHomeController.getInstance().postFloorStatistics("homeRecommendFollowTabClick",
                        activity, t.redirect_url, position + 1, adapterType, 2);
                break;
            case 18:
            case 19: {
                // The read flag is set before the title is recolored so the row changes color at
                // once; the default case does the same.
                t.isRead = true;
                setTitleSkin(helper.getView(R.id.tv_topic_title_two));
                openItem(helper, t, position);
                break;
            }
            default: {
                // In the default case, an attr_type 4 row is not opened, recorded or marked read
                // when clicked.
                if (t.attr_type != 4) {
                    FeedsReadTracker.getInstance().recordRead(t);
                    t.isRead = true;
                    setTitleSkin(helper.getView(R.id.tv_topic_title_two));
                    openItem(helper, t, position);
                }
            }
            break;
        }
    }

    private void setTitleSkin(View titleView) {
        // Rows whose layout has no TextView with that id are left as they are.
        if (!(titleView instanceof TextView)) {
            return;
        }
        int colorId = R.color.black_b;
        SkinManager.getInstance().applyTextColor((TextView) titleView, colorId);
    }


    /**
     * 展示不喜欢反馈弹窗
     *
     * @param anchorView
     * @param model
     */
    public void showDislikeFeedback(View anchorView, final TalkModel model, final int position) {
        // Without an activity no dialog is built and nothing happens.
        if (activity == null) {
            return;
        }
        NewsHomeCloseFeedBackDialog dialog = new NewsHomeCloseFeedBackDialog(activity, anchorView, model.label, 2);
        dialog.setOnSubmitListener(new NewsHomeCloseFeedBackDialog.OnSubmitListener() {
            @Override
            public void onSubmit(List<NewsCloseFeedBackModel> list) {
                if (model.recomm_type == 24) {
                    EventTracker.trackEvent(getContext(), "");
                }
                // Other listeners are told about the dislike before the server report and the
                // local removal.
                EventBus.getDefault().post(new NewsWebVideoNotifyEvent("/webVideoPlayer/noLike", model));
                NewsHomeController.getInstance().postFeedBackData(model.id, model.recomm_type, list);
                // 删除数据
                int index = getData().indexOf(model);
                getData().remove(model);
                removeItemInData(index);
                notifyDataSetChangedWrap();
                // Broadcasts the category and the position captured when the dialog was opened.
                EventBus.getDefault().post(new SizePair(adapterType, position));

                ToastUtils.showToast(AppContext.getContext(), "已收到您的反馈，将减少相似内容的推荐");
                // The subclass hook runs only after the item is removed and the toast is shown.
                onFeedbackSubmitted(list, model, position);
            }
        });
        dialog.setOnModelSelectedListener(new NewsHomeCloseFeedBackDialog.OnModelSelectedListener() {
            @Override
            public void onModelSelected(NewsCloseFeedBackModel closeFeedBackModel) {
                NewsListBaseAdapter.this.onModelSelected(closeFeedBackModel);
            }
        });
        dialog.show();
        if (model.recomm_type == 24) {
            EventTracker.trackEvent(getContext(), "");
        } else {
            EventTracker.trackEvent(getContext(), "");
        }
    }

    /**
     * Called each time the user picks a reason in the dialog; the base does nothing.
     */
    protected void onModelSelected(NewsCloseFeedBackModel closeFeedBackModel) {

    }

    /**
     * Called after the item has been removed and the list refreshed; the base does nothing.
     */
    protected void onFeedbackSubmitted(List<NewsCloseFeedBackModel> list, TalkModel t, final int position) {

    }

    public void openItem(BaseViewHolder helper, TalkModel t, int position) {
        // Row clicks never jump straight to the comments.
        openItemDetail(helper, t, position, false);
    }


    /**
     * 进入内容页面：针对于视频条目区分处理
     *
     * @param helper
     * @param t
     * @param key_tab_list_position
     * @param locateToComment       是否直接定位到评论处
     */
    public void openItemDetail(BaseViewHolder helper, TalkModel t, int key_tab_list_position, boolean locateToComment) {
        // 记录点击
        NewsHomeController.getInstance().statisticsTalkClick(tabKey, t, key_tab_list_position, newsClassName, adapterType);
        // The click is recorded before any branch, so it is counted even when the branches below
        // open nothing.
        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).newsListOnItemClick();

        // Video news goes to its video page only when the redirect URL contains news/video and its
        // params JSON names this item's id; other cases fall back to openDetail.
        if (t.news_type == NewsType.NEWS_VIDEO.getNewsType()) {
            if (StringUtil.isEmptyOrNull(t.redirect_url) || !t.redirect_url.contains("news/video")) {
                openDetail(t);
            } else {
                boolean canOpen = false;
                Uri newsUri = Uri.parse(t.redirect_url);
                Map<String, String> param = WebViewUrlUitl.getParamMap(newsUri);
                if (null != param && param.size() > 0) {
                    String params = param.get("params");
                    // An empty params value ends the click with no page opened, while a JSON error
                    // falls through to openDetail.
                    if (StringUtils.isEmpty(params)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(params);

                        // optInt gives 0 when newsId is missing, so the match then fails for any
                        // item with a non-zero id.
                        int newsId = jsonObject.optInt("newsId");
                        if (newsId == t.id) {
                            canOpen = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!canOpen) {
                    openDetail(t);
                } else {
                    String entranceUrl = t.redirect_url;
                    // The bottom video feeds tab is recognized by this fixed key and passed on as
                    // is_from_bottom.
                    boolean isFromBottom = "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(tabKey);
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("is_from_bottom", isFromBottom);
                    map1.put("newsClassName", newsClassName);
                    map1.put("catid", adapterType);
                    map1.put("key_tab_list_position", key_tab_list_position);
                    // putEntranceParam adds entrance 3, 11 or 1 before the video extras.
                    putEntranceParam(map1);
                    if (locateToComment) {
                        map1.put("locate_to_comment", locateToComment);
                    }
                    // Phones, and tablets that have an h5 player URL, keep redirect_url; a tablet
                    // without one opens videoflowuri and is given position 1.
                    if (!TextUtils.isEmpty(t.h5_player_url)
                            || !DeviceUtil.isTablet(getContext())) {
                        entranceUrl = t.redirect_url;
                    } else {
                        // 平板
                        entranceUrl = t.videoflowuri;
                        map1.put("position", 1);
                    }
                    DilutionsRouter.getInstance().open(entranceUrl, map1);
                    //开启视频页
                    EventTracker.trackEvent(getContext(), "");
                }
            }
        } else if (t.recomm_type == 30) {
            // Type 30 items with a redirect URL use their own entrance rule, 3 for the video feeds
            // tab and 1 otherwise, never the 11 that putEntranceParam can give.
            if (!StringUtil.isEmptyOrNull(t.redirect_url)) {
                Map<String, Object> map = new HashMap<>();


                //来源排他统计
                String tag = tabKey;
                if (tag != null && tag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                    map.put("entrance", 3);
                } else {
                    map.put("entrance", 1);
                }

                // Without a holder no geometry is sent; with one, a missing small_vedio_view stops
                // the open entirely.
                if (helper != null) {
                    View smallView = helper.getView(R.id.small_vedio_view);
                    if (smallView == null) {
                        return;
                    }
                    int[] location = new int[2];
                    // The thumbnail's position on screen and its measured size are passed as
                    // screen_x, screen_y, screen_w and screen_h.
                    smallView.getLocationOnScreen(location);
                    map.put("screen_x", location[0]);
                    map.put("screen_y", location[1]);
                    map.put("screen_w", smallView.getMeasuredWidth());
                    map.put("screen_h", smallView.getMeasuredHeight());
                    // entrance is overwritten with 1 here, so with a holder even the video feeds
                    // tab sends 1.
                    map.put("entrance", 1);

                    ArrayList<HashMap<String, Object>> list = new ArrayList<>();

                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("", t.id);
                    // source_data is a list with one entry; its image is the first image, or empty
                    // when there are none.
                    map1.put("image", (t.images != null && t.images.size() > 0) ? t.images.get(0) : "");
                    list.add(map1);
                    map.put("source_data", list);
                }

                DilutionsRouter.getInstance().open(t.redirect_url, map);
            } else {
                openDetail(t);
            }

        } else {
            openDetail(t);
        }
    }

    /**
     * 是否新版社区分类
     *
     * @return
     */
    public boolean isNewTypeCommunity() {
        // True only for adapter type 6 when the community module reports the new type.
        return ProtocolInterpreter.getDefault().create(NewsCallCommunity.class).isNewType() & adapterType == 6;
    }

    /**
     * 上报item展示统计
     *
     * @param t
     * @param itemPosition
     */
    public void reportExposure(TalkModel t, int itemPosition) {
        LogUtil.d(TAG, "exposureStatistics adapter:" + adapterType + ",visible:" + isVisibleToUser);
        // In debug mode the redirect URL's params are parsed and their refresh, news, topic and
        // category ids are logged; any failure there is only printed and does not block the report
        // below.
        try {
            if (ConfigManager.getInstance(AppContext.getContext()).isDebugMode()
                    && !StringUtils.isEmpty(t.redirect_url)) {
                com.alibaba.fastjson.JSONObject jsonObject = UriParams.parseParams(t.redirect_url);
                if (jsonObject == null) {
                    LogUtil.log(TAG, itemPosition + "但是json为空,url为：" + t.redirect_url);
                } else {
                    LogUtil.log(TAG, itemPosition + "" + jsonObject.getInteger("refresh_id") + " newsId:" + jsonObject.getInteger("newsId") + " topicID:" + jsonObject.getInteger("topicID") + " catid:" + jsonObject.getInteger("catid"));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        NewsHomeController.getInstance().statisticsExposure(tabKey, getContext(), t, itemPosition, adapterType, newsClassName);
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setHomeFragment(NewsHomePureFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public NewsHomePureFragment getHomeFragment() {
        return homeFragment;
    }

    NewsHomeAdapterConfig config;

    private void initConfig() {
        // Built in initDelegates before initLayout, so the subclass layout can read it through
        // getConfig.
        config = NewsHomeAdapterConfig.build();
    }

    public NewsHomeAdapterConfig getConfig() {
        return config;
    }

    public void registerEventBus() {
        // Checking first avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The shared web video helper registers on every call and does its own bookkeeping.
        NewsWebVideoControllerHelper.getInstance().registerEventBus();
    }


    public void unregisterEventBus() {
        // Teardown also resets the shared web video helper, cancels requests tagged with adapterId
        // and drops the fragment, so getWalletTarget returns null afterwards.
        EventBus.getDefault().unregister(this);
        NewsWebVideoControllerHelper.getInstance().reset();
        HobbyTalkController.createRequester().cancelRequests(adapterId);
        fragment = null;
    }


    public Context getContext() {
        // Returns the application context, not the activity; dialogs here use the activity field
        // instead.
        return AppContext.getContext();
    }

    /**
     * 设置收藏状态
     *
     * @param talk
     * @param status
     */
    public void setFavorite(TalkModel talk, int status) {
        // 1 and 0 are the values the NewsCollectEvent handler writes.
        talk.is_favorite = status;
    }

    public void addListViewListener(int key, OnListViewStatusListener listener) {
        // The TreeMap means a repeated key replaces the earlier listener, and callbacks run in
        // ascending key order.
        listViewListeners.put(key, listener);
    }

    /**
     * 判断view是否可见(主要判断可视的像素是不是达到整个view的80%)
     *
     * @param view
     * @return
     */
    private boolean isViewVisibleEnough(View view) {
        // Example: screen 1920 px, bar 132 px, video 600 px tall. A visible rect from 1300 to 1900
        // is clipped to 1788, leaving 488 px, which is at least the 480 px needed; from 1350 only
        // 438 px remain, so the video does not count.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);

        LogUtil.log(TAG, "/video tag:" + view.getTag() + ", video height:" + view.getHeight() + ", visible height:" + (rect.bottom - rect.top));
        int viewHeight = view.getHeight();
        int screenHeight = DensityUtil.getScreenHeight(getContext());
        //滑动时可见如果超过底部tabbar以上，则截取为碰撞底部导航栏
        if (rect.bottom >= screenHeight - toolbarOffset) {
            rect.bottom = screenHeight - toolbarOffset;
        }
        // Because top must be above 0, a video partly hidden past the screen top never counts as
        // visible.
        if (rect.bottom <= screenHeight
                && rect.bottom - rect.top >= viewHeight * visibleRatio
                && rect.bottom > 0
                && rect.top > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取是否开启自动播放配置
     *
     * @return
     */
    public boolean isPlayConfigured() {
        // A missing play key, blank plan content or a parse exception all give false.
        boolean result = false;
        try {
            String data = PlanLoader.getInstance().getPlanContent("");
            if (!StringUtils.isBlank(data)) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                result = jsonObject.getBooleanValue("play");//默认值为false

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取动态模块是否开启自动播放配置
     *
     * @return
     */
    public boolean isFeedsPlayConfigured() {
        // Same rule as isPlayConfigured, reading the feeds_play key instead.
        boolean result = false;
        try {
            String data = PlanLoader.getInstance().getPlanContent("");
            if (!StringUtils.isBlank(data)) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                result = jsonObject.getBooleanValue("feeds_play");//默认值为false
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开详情界面
     *
     * @param talk
     */
    public void openDetail(TalkModel talk) {
        // Opens the detail page without jumping to the comments.
        openUrl(talk, false);
    }

    public void openUrl(TalkModel talk, boolean locateToComment) {
        String url = resolveRedirectUrl(talk, talk.redirect_url);
        // Nothing opens when the resolved URL is empty; from is always 1.
        if (!StringUtil.isEmptyOrNull(url)) {
            Map<String, Object> map1 = new HashMap<>();
            putEntranceParam(map1);
            if (locateToComment) {
                map1.put("locate_to_comment", locateToComment);
            }
            map1.put("from", 1);
            DilutionsRouter.getInstance().open(url, map1);
        }
    }

    /**
     * 添加 多渠道 字段
     *
     * @param map
     */
    private void putEntranceParam(Map map) {
        //来源排他统计
        String tag = tabKey;
        // The video feeds tab gives 3; any other tab gives 11 when the remote entrance switch is
        // on and 1 otherwise.
        if (tag != null && tag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
            map.put("entrance", 3);
        } else {
            if (NewsConfigUtil.isEntranceEnabled()) {
                map.put("entrance", 11);
            } else {
                map.put("entrance", 1);
            }
        }
    }

    /**
     * 解析展示跳转URL,可被重载
     */
    protected String resolveRedirectUrl(TalkModel t, String url) {
        // Example: a recomm_type 17 item with attr_type 1 and at least one novel opens that first
        // novel's URL; every other case, including a null first novel, keeps the given URL.
        if (t.recomm_type == 17) {
            if (t.attr_type == 1 && t.items != null && t.items.size() > 0) {
                HomeNovelModel homeNovelModel = t.items.get(0);
                if (homeNovelModel != null) {
                    return homeNovelModel.getRedirect_url();
                }
            }
        }
        return url;
    }

    public void setSourceTag(String source, boolean isVisibleToUser) {
        // Visibility here affects only the exposure log line.
        this.isVisibleToUser = isVisibleToUser;
        this.sourceTag = source;
    }

    public String sourceTag;


    // 接收EventBus事件处理的回调

    /**
     * 收藏状态变化事件
     *
     *
     */
    public void onEventMainThread(NewsCollectEvent event) {
        // Items are changed in place and no notify call is made here, so the new state shows once
        // rows are bound again.
        if (this.getData() != null && this.getData().size() > 0) {
            for (T item : this.getData()) {
                if (item != null && item instanceof TalkModel) {
                    TalkModel talk = (TalkModel) item;
                    if (event.getNewsId() == talk.id && event.isFavoriteChanged) {
                        talk.is_favorite = event.isFavorite() ? 1 : 0;
                    }
                }
            }
        }
    }

    public void onEventMainThread(CodeEvent event) {
        // Only the first CodeEvent while active does anything: it clears isActive and runs a pass
        // that pauses or stops visible videos and hides their volume icons.
        if (isActive) {
            isActive = false;
            if (recyclerView != null && recyclerView.isShown()) {
                autoPlayVisibleVideos(recyclerView);
            }
        }
    }

    /**
     * 点赞事件
     *
     *
     */
    public void onEventMainThread(PraiseEvent event) {
        // 点赞事件处理
        if (adapterId.equals(event.getAdapterId()) &&
                !event.isSending() && event.getTarget() != null && event.getTarget() instanceof TalkModel &&
                event.getButton() != null && event.getButton().getTag() != null && event.getButton().getTag().equals(event.getTarget())) {

            // The event is applied only when the item's current state equals the reported one.
            // Example: is_praise 1, praise_num 5, isPraised true gives 0 and 4; the count never
            // drops below 0.
            TalkModel talkModel = (TalkModel) event.getTarget();
            boolean isClick = talkModel.is_praise == 1;
            if (isClick == event.isPraised()) {
                // 设置数量
                if (isClick) {
                    talkModel.is_praise = 0;
                    talkModel.praise_num = talkModel.praise_num > 0 ? talkModel.praise_num - 1 : 0;
                } else {
                    talkModel.is_praise = 1;
                    talkModel.praise_num += 1;
                }
                // 显示视觉效果
                event.getButton().setPraiseCount(talkModel.praise_num);
                event.getButton().setPraised(talkModel.is_praise == 1);
            }
        }
    }

    /**
     * 加载完一次新数据
     *
     *
     */
    public void onEventMainThread(NewsRequestEvent event) {
        HttpResult result = event.result;
        // Runs only on a successful load, and only after initDelegates has created the helper.
        if (result != null && result.isSuccess() && statisticsHelper != null) {
            statisticsHelper.scrollToRight();
        }
    }

    // =======================滚动相关
    public void dispatchScrollStatus(int newState) {
        // Passes no view group, so a finish state notifies the listeners but starts no autoplay
        // pass.
        dispatchScrollState(newState, null);
    }


    /**
     * 滚动状态监听:滚动停止后自动播放可视区域视频
     *
     * @param newState
     * @param viewGroup
     */
    public void dispatchScrollState(int newState, ViewGroup viewGroup) {
        if (listViewListeners == null) {
            return;
        }
        // States are numeric codes: 1 is start, 2 is finish and 3 is scrolling; any other value is
        // ignored.
        if (newState == 1) {
            notifyScrollStart();
        } else if (newState == 2) {
            // 滑动完成
            notifyScrollFinish(viewGroup);
        }
        if (newState == 3) {
            // 正在滑动中
            notifyScrolling(viewGroup);
        }
    }

    public void resumeAutoPlay(){
        // The 500 ms throttle can still skip this pass, which leaves the flag set for a later one.
        pendingDelayedPlay = true;
        autoPlayVisibleVideos(recyclerView);
    }

    /**
     * 开始滑动回调
     */
    protected void notifyScrollStart() {
        if (listViewListeners != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : listViewListeners.entrySet()) {
                OnListViewStatusListener listener = entry.getValue();
                listener.onScrollStart();
            }
        }
    }

    /**
     * 滑动完成
     *
     * @param viewGroup
     */
    protected void notifyScrollFinish(ViewGroup viewGroup) {
        if (listViewListeners != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : listViewListeners.entrySet()) {
                OnListViewStatusListener listener = entry.getValue();
                listener.onScrollFinish();
            }
        }
        // Autoplay runs after every listener has received onScrollFinish.
        autoPlayVisibleVideos(viewGroup);
    }

    /**
     * 滑动中
     */
    protected void notifyScrolling(ViewGroup viewGroup) {
        if (listViewListeners != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : listViewListeners.entrySet()) {
                OnListViewStatusListener listener = entry.getValue();
                listener.onScrolling();
            }
        }
    }

    /**
     * 滚动停止后，自动播放可视区域的视频
     *
     * @param viewGroup
     */
    private void autoPlayVisibleVideos(ViewGroup viewGroup) {
        // A null view group or a call within 500 ms of the last pass does nothing.
        if ((viewGroup != null) && (System.currentTimeMillis() - lastScrollHandleTime > 500)) {
            // The first view group seen becomes the stored list when none was given to the
            // constructor.
            if (recyclerView == null && viewGroup instanceof RecyclerView) {
                recyclerView = (RecyclerView) viewGroup;
            }
            lastScrollHandleTime = System.currentTimeMillis();
            // Children are walked from last to first; while active, the first video in that order
            // that is visible enough is handled and the loop stops, so at most one video starts
            // per pass.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                if (child != null && child.getTag(R.id.recommend_feeds_video_tag) != null) {
                    //这里仅在feed流内部拦截点击事件，避免影响上下滑动
                    InterceptRelativeLayout interceptLayout = (InterceptRelativeLayout) child.findViewById(R.id.rl_recommend_video);
                    if(interceptLayout != null) {
                        // Touches in the video area are intercepted while active or when feed
                        // autoplay is off.
                        interceptLayout.setInterceptEnabled(isActive || !feedsPlayEnabled);//false代表无拦截，true代表截取
                    }
                    if (child.getTag(R.id.auto_player_web_video_tag) != null) {
                        //插入webView视频播放
                        final int videoIndex = (int) child.getTag(R.id.auto_player_web_video_tag);
                        final NewsHomeWebVideoView webVideo = (NewsHomeWebVideoView) child.findViewById(R.id.web_video_view);
                        if (webVideo != null && isViewVisibleEnough(webVideo) && webVideo.getVisibility() == View.VISIBLE) {
                            if (isActive && autoPlayEnabled) {
                                // After resumeAutoPlay, the start is posted 500 ms later and the
                                // index is recorded only then.
                                if (pendingDelayedPlay) {
                                    webVideo.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            webVideo.onScrollVisibility(videoIndex, playingFlag, false);
                                            currentPlayingPosition = videoIndex;
                                            pendingDelayedPlay = false;
                                        }
                                    }, 500L);

                                } else {
                                    // The third argument tells the view whether it is already the
                                    // current index.
                                    webVideo.onScrollVisibility(videoIndex, playingFlag, currentPlayingPosition == videoIndex);
                                    currentPlayingPosition = videoIndex;
                                    pendingDelayedPlay = false;
                                }

                            }
                            // An inactive adapter pauses every visible web video it reaches, since
                            // the loop does not stop early then.
                            if (!isActive) {
                                webVideo.pauseGlobal();
                            }
                            ImageView ivVolume = (ImageView) child.findViewById(R.id.iv_volume);
                            if (ivVolume != null) {
                                ivVolume.setVisibility(isActive && autoPlayEnabled ? View.VISIBLE : View.GONE);
                            }
                            if (isActive) {
                                break;
                            }
                        } else {
                            // A web video that is no longer visible enough is paused only when it
                            // is the current one.
                            if (videoIndex == currentPlayingPosition) {
                                webVideo.pauseGlobal();
                            }
                            playingFlag = videoIndex >= currentPlayingPosition;
                        }
                    } else {
                        final NewsVideoView videoView = (NewsVideoView) child.findViewById(R.id.video_view);
                        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                            // Sound is applied to every visible native video, even one that fails
                            // the visibility check.
                            videoView.setHideSeekBarAndTime(isActive);
                            //声音处理
                            applyVolume(videoView);
                            //自动播放可视化的视频
                            if (isViewVisibleEnough(videoView)) {
                                //统一管理视频播放
                                if (isActive && !videoView.isPlaying() && autoPlayEnabled) {
                                    // A matching pending URL is consumed once and that video plays
                                    // from position 0; any other video uses its normal start.
                                    if (videoView.getSourceUrl() != null && !StringUtils.isBlank(pendingVideoUrl) && videoView.getSourceUrl().equals(pendingVideoUrl)) {
                                        pendingVideoUrl = "";
                                        videoPlayPosition = 0;
                                        videoView.play(videoPlayPosition);
                                    } else {
                                        videoView.playVideo();
                                    }
                                }
                                if (!isActive && videoView.isPlaying()) {
                                    //禁止播放
                                    videoView.stopPlay();
                                }
                                //声音控制
                                ImageView ivVolume = (ImageView) child.findViewById(R.id.iv_volume);
                                if (ivVolume != null) {
                                    ivVolume.setVisibility(isActive && autoPlayEnabled ? View.VISIBLE : View.GONE);
                                }
                                if (isActive) {
                                    break;
                                }
                            } else if (videoView.isPlaying()) {
                                // A native video scrolled out of view is stopped whether or not
                                // the adapter is active.
                                videoView.stopPlay();
                            }
                        }
                    }
                }
            }

            // Hides the volume icon on web video rows whose index is below the one now playing.
            for (int i = 0; i < viewGroup.getChildCount() - 1; i++) {
                View child = viewGroup.getChildAt(i);
                if (child != null && child.getTag(R.id.recommend_feeds_video_tag) != null) {
                    if (child.getTag(R.id.auto_player_web_video_tag) != null) {
                        final int videoIndex = (int) child.getTag(R.id.auto_player_web_video_tag);
                        if (videoIndex < currentPlayingPosition) {
                            ImageView ivVolume = (ImageView) child.findViewById(R.id.iv_volume);
                            if (ivVolume != null) {
                                ivVolume.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 根据是否激活设置声音
     *
     * @param webView
     */
    public void applyVolume(NewsVideoView webView) {
        // When active, soundEnabled picks 1 or 0 for both channels; when inactive, the player is
        // set to full volume whatever soundEnabled says.
        if (isActive) {
            webView.getQuavolixPlayer().setVolume(soundEnabled ? 1f : 0f, soundEnabled ? 1f : 0f);
        } else {
            webView.getQuavolixPlayer().setVolume(1f, 1f);
        }
    }


    @Override
    public Object getWalletTarget() {
        // The ad wallet is tied to the fragment, which is null after unregisterEventBus.
        return fragment;
    }


    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 关注/取消关注/主页关注事件
     *
     *
     */
    public void onEventMainThread(MyhFollowEvent event) {
        List<T> items = this.getData();
        if (items == null || items.isEmpty()) {
            return;
        }
        // Every item from the same publisher gets the new status as a string, since one user can
        // own several rows.
        int status = NewsFollowStatus.valueOf(event.status).getValue();
        int size = items.size();
        boolean dataChanged = false;
        for (int i = 0; i < size; i++) {
            MultiItemEntity minifineobj = items.get(i);
            if (minifineobj instanceof TalkModel) {
                TalkModel minifine = (TalkModel) minifineobj;
                if (minifine.publisher != null && minifine.publisher.id == event.uid) {
                    dataChanged = true;
                    minifine.publisher.isFollow = String.valueOf(status);
                }
            }
        }
        // 数据改变，刷新列表
        if (dataChanged) {
            notifyDataSetChangedWrap();
        }

    }

    /**
     * Relies on the wallet wrapper created in the constructor.
     */
    @Override
    public void notifyDataSetChangedWrap() {
        //先执行重置
        mQuickAdapterHelper.notifyDataSetChanged();
        notifyDataSetChanged();
    }


    @Override
    public void notifyItemRangeRemovedWrap(int positionStart, int itemCount) {
        // Each position goes through getOrigPos before the notify call; itemCount is passed
        // unchanged.
        notifyItemRangeRemoved(getOrigPos(positionStart), itemCount);
    }

    @Override
    public void notifyItemRemovedWrap(int position) {
        notifyItemRemoved(getOrigPos(position));
    }


    @Override
    public void notifyItemRangeInsertedWrap(int positionStart, int itemCount) {
        notifyItemRangeInserted(getOrigPos(positionStart), itemCount);
    }

    @Override
    public void notifyItemMovedWrap(int fromPosition, int toPosition) {
        notifyItemMoved(getOrigPos(fromPosition), getOrigPos(toPosition));
    }

    @Override
    public void notifyItemChangedWrap(int position) {
        notifyItemChanged(getOrigPos(position));
    }

    @Override
    public int getStyle() {
        // 1 for compact screens, 0 otherwise.
        return DeviceUtil.isCompactScreen(getContext()) ? 1 : 0;
    }


}
