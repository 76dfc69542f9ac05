/*
 * Shows a vertical feed of short videos that starts with the talk passed in the launching intent
 * and grows as a list loader appends more. Exactly one item is meant to be flagged playing at a
 * time, through custom_should_playing on the talks plus the adapter's auto-play id; scroll
 * settling, taps and video completion move that flag. The top bar (back, voice and "more video"
 * views) switches to a light style on any interaction and back to a grey style two seconds later,
 * through a weak-reference handler message. Volume changes go through a player bound by name and
 * are broadcast on EventBus, and this activity restyles its voice icon from that event. Child-view
 * taps on a row lead to praise, favorite, comment, share, close feedback, author page or detail,
 * and each of these logs statistics.
 */
package com.quavolix.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorrodex.loader.ListLoader;
import com.lorrodex.loader.listener.OnLoadSuccessListener;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.news.R;
import com.quavolix.news.controller.TalkInteractor;
import com.quavolix.news.event.NewsVideoVolumeChangeEvent;
import com.quavolix.news.loader.view.NewsLoadResultListener;
import com.quavolix.news.loader.view.NewsLoadStateView;
import com.quavolix.news.model.NewsFollowStatus;
import com.quavolix.news.ui.adapter.VideoFeedsAdapter;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.ui.model.VideoFeedsDataModel;
import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.model.VideoFeedsModel;
import com.quavolix.news.ui.news_home.widget.SpaceItemDecoration;
import com.quavolix.news.util.IntentParser;
import com.quavolix.news.util.TalkModelParser;
import com.quavolix.news.view.MyhFollowButton;
import com.quavolix.news.view.NewsVideoView;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.dilutions.uri.UriBuilder;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.statusbar.StatusBarManager;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.AccountAction;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.period.base.event.ReportResultEvent;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.period.base.feedback.NewsHomeCloseFeedBackDialog;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 小视频
 */
public class VideoFeedsActivity extends PeriodBaseActivity implements View.OnClickListener {

    /**
     * Name passed to the player engine each time this class needs the player, so every volume read
     * and write here goes through the same bound instance.
     */
    public static final String VIDEO_PLAYER_NAME = "video_feeds_player";

    /**
     * Injected from the launch extra "position". It is handed to both the adapter and the data
     * model as the starting video position. It is not the same variable as the adapter position
     * parameter inside the click listeners.
     */
    @ActivityProtocolExtra("position")
    int position;
    @ActivityProtocolExtra("classifyname")
    int classifyName;
    @ActivityProtocolExtra("topic_type")
    int topicType;
    @ActivityProtocolExtra("redirect-type")
    int redirectType;

    /**
     * 进入小视频的来源
     */
    @ActivityProtocolExtra("entrance")
    int entrance;

    private RelativeLayout topBar;
    private ImageView voiceButton;
    private ImageView backButton;
    private TextView moreVideoText;
    private RecyclerView recyclerView;
    private VideoFeedsAdapter adapter;
    private CommonInputBar inputBar;
    /**
     * Starts as an empty model but is replaced in loadEntryModel before any view exists, which is
     * why getPageName only guards against null.
     */
    private TalkModel entryModel = new TalkModel();
    /**
     * Handed to the adapter and to the data model at creation. The activity's own lookups
     * (indexOf, the scans for the playing flag, last-item checks) and the feedback removal all run
     * on this list.
     */
    private List<TalkModel> talkList = new ArrayList<TalkModel>();
    /**
     * Captured when the activity object is constructed and given to the share helper as its start
     * time.
     */
    private long startTime = System.currentTimeMillis();
    private NewsShareHelper shareHelper;
    /**
     * The one handler carries both the 250 ms delayed scroll runnables and the delayed hide
     * message. As a result, every removeCallbacksAndMessages(null) in showChrome or scheduleHide
     * cancels pending scrolls as well as pending hides.
     */
    private WeakActivityHandler<VideoFeedsActivity> handler;
    /**
     * Last volume state received from the volume event. It starts at On and is used only to pick
     * the voice icon, not to read the player.
     */
    private NewsVideoVolumeChangeEvent.VolumeOnOff volumeState = NewsVideoVolumeChangeEvent.VolumeOnOff.On;
    /**
     * Records which top-bar style is applied, so a volume event can reapply that same style with
     * the new icon.
     */
    private boolean chromeVisible = false;
    private String sourceTag;
    private ListLoader<VideoFeedsModel, TalkModel> loader;
    private NewsLoadStateView loadingView;
    private VideoFeedsDataModel feedsModel;

    @Override
    protected int getLayoutId() {
        return R.layout.news_layout_videofeeds;
    }

    /**
     * The swipe field is assigned ahead of the super call, so its value is already in place while
     * the base onCreate runs. The later calls are order-dependent: the entry talk must be in
     * talkList before the adapter is built over it, and initViews must create the handler and
     * recycler before initLoader schedules hides and attaches the load-state view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不需要响应滑动
        isHandleSwipe = false;
        super.onCreate(savedInstanceState);
        setupStatusBar();
        loadEntryModel();
        initViews();
        initShareHelper();
        initLoader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-play of the flagged item when the screen returns. This does nothing if its
        // row is not currently laid out.
        refreshPlayingVideo();
    }

    @Override
    public RelativeLayout getParentView() {
        return (RelativeLayout) findViewById(R.id.ll_video_feeds_main);
    }

    @Override
    public boolean isCustomLayout() {
        return true;
    }

    /**
     * Parses the talk JSON carried by the intent and makes it the first and initially playing
     * item. Because custom_should_click is false, plain taps on the entry row and its shadow
     * overlays are ignored by the click listeners.
     */
    private void loadEntryModel() {
        Intent intent = getIntent();
        String modelJson = IntentParser.getTalkData(intent);
        entryModel = TalkModelParser.parse(modelJson);
        entryModel.custom_should_click = false;
        entryModel.custom_should_playing = true;
        talkList.add(entryModel);
    }

    private void initViews() {
        // Created first so every later path that posts to it (scrolls, hides, action callbacks)
        // finds it set.
        handler = new WeakActivityHandler<>(this);
        topBar = (RelativeLayout) findViewById(R.id.rl_topbar);
        topBar.setOnClickListener(this);
        moreVideoText = (TextView) findViewById(R.id.tv_more_video);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        voiceButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The scroll listener is what moves the playing flag when the user drags the list; see
        // onScrollIdle.
        recyclerView.addOnScrollListener(scrollListener);
        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(contentLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(1, false);
        recyclerView.addItemDecoration(itemDecoration);
        // All listeners are attached before the adapter is bound to the recycler, so the first
        // bound rows already have them.
        adapter = new VideoFeedsAdapter(talkList);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        adapter.setOnItemChildLongClickListener(itemChildLongClickListener);
        adapter.setFollowListener(followListener);
        adapter.setFollowCallback(followCallback);
        adapter.setVideoListener(videoListener);
        adapter.setOperateListener(operateLayoutListener);
        adapter.bindToRecyclerView(recyclerView);
        // Passes the launch position so the adapter knows which video the feed was opened from.
        adapter.setVideoPosition(position);
        setAdapterSourceTag(adapter);
        recyclerView.setAdapter(adapter);
    }

    private void setupStatusBar() {
        StatusBarManager.getInstance().setStatusBarColor(this, SkinManager.getInstance().getColor(
                R.color.black), SkinManager.getInstance().getColor(R.color.black));
    }

    private void initShareHelper() {
        // The share helper needs an input bar instance, so one is created here solely for it.
        inputBar = new CommonInputBar(this);
        shareHelper = new NewsShareHelper(this, inputBar, 0, startTime, null);
        shareHelper.setShowCollect(false);
        shareHelper.setShowReport(true);
        // Share events come back through shareActionListener, which turns them into statistics
        // events.
        shareHelper.setShareCallback(shareActionListener);
    }


    private void initLoader() {
        // The data model is built over the same talkList and entry talk, so loaded pages land in
        // the list the activity scans. The load-state view is attached to the recycler and shows
        // the empty text when nothing more comes back.
        feedsModel = new VideoFeedsDataModel(talkList, entryModel);
        feedsModel.setPosition(position);
        loader = new ListLoader<VideoFeedsModel, TalkModel>(feedsModel);
        loadingView = new NewsLoadStateView(recyclerView, feedsModel);
        loadingView.setEmptyText("暂无更多视频");
        loader.setLoadStateHelper(loadingView);
        loader.addLoadListener(new NewsLoadResultListener<VideoFeedsModel>() {
            @Override
            public void onLoadResult(boolean success, Throwable throwable) {
                super.onLoadResult(success, throwable);
            }
        });
        loader.setOnLoadSuccessListener(new OnLoadSuccessListener<VideoFeedsModel>() {
            @Override
            public void onSuccess(boolean hasWord, VideoFeedsModel model) {
                // Starts the two-second countdown to the grey top-bar style once a page arrives.
                scheduleHide();
            }
        });
        // Loading starts only after the adapter, the load-state view and the listeners are all in
        // place.
        loader.load();
    }


    @Override
    public void onClick(View v) {
        // showChrome clears the handler queue, so it has to run before scrollToPosition posts its
        // delayed runnable. In the reverse order the scroll to the first item would be dropped.
        if (v == topBar) {
            showChrome();
            scrollToPosition(0);
        } else if (v == backButton) {
            finish();
        } else if (v == voiceButton) {
            // Toggles based on the player's actual channel volumes rather than volumeState. With
            // no bound player, isVolumeOn reports false, and the resulting unmute call returns
            // without effect.
            setVolumeEnabled(!isVolumeOn());
        }
    }

    private void setMoreVisibility(int visibility) {
        moreVideoText.setVisibility(visibility);
    }

    /**
     * The scroll runs 250 ms later through the shared handler, so a showChrome or scheduleHide
     * call in that window cancels it. A target of -1 is skipped. SNAP_TO_START lines the target
     * row's top up with the list's top: for a target of 3, row 3 ends flush at the top edge.
     */
    private void scrollToPosition(final int targetPosition) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (targetPosition != -1) {
                    RecyclerView.SmoothScroller topScroller = new
                            LinearSmoothScroller(VideoFeedsActivity.this) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return LinearSmoothScroller.SNAP_TO_START;
                        }
                    };
                    topScroller.setTargetPosition(targetPosition);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).startSmoothScroll(topScroller);
                }
            }
        }, 250);
    }

    /**
     * mDataList是否已经播放到尾巴游标
     */
    private boolean isLastItem(TalkModel talk) {
        // Matches by id, not by reference, against the current tail of talkList. It gives false
        // for a null talk or an empty list. Example: ids [10, 11, 12] and a talk with id 12 give
        // true.
        if (null == talk || talkList.isEmpty()) {
            return false;
        }
        return talk.id == talkList.get(talkList.size() - 1).id;
    }

    /**
     * Returns the first talk flagged as playing, or null when none is flagged.
     */
    private TalkModel findPlayingTalk() {
        for (TalkModel talk : talkList) {
            if (talk.custom_should_playing) {
                return talk;
            }
        }
        return null;
    }

    /**
     * Resets every flag and sets the adapter's auto-play id to -1. It does not notify the adapter,
     * so callers must rebind.
     */
    private void clearPlaying() {
        for (TalkModel talk : talkList) {
            talk.custom_should_playing = false;
        }
        adapter.setAutoPlayModelId(-1);
    }

    /**
     * Flags the talk and hands its id to the adapter for auto-play. Callers are responsible for
     * notifyDataSetChanged.
     */
    private void playTalk(TalkModel talk) {
        clearPlaying();
        talk.custom_should_playing = true;
        adapter.setAutoPlayModelId(talk.id);
    }

    /**
     * Returns at once if the talk is already flagged, leaving the adapter untouched. Otherwise it
     * moves the flag and rebinds all rows. Unlike playTalk it leaves the auto-play id at the -1
     * set by clearPlaying.
     */
    private void activateTalk(TalkModel talk) {
        if (talk.custom_should_playing) {
            return;
        }
        clearPlaying();
        talk.custom_should_playing = true;
        adapter.notifyDataSetChanged();
    }

    private void replayTalk(TalkModel talk) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Looks the row up by the model's own position field and restarts that row's video in
        // place.
        View itemView = layoutManager.findViewByPosition(talk.position);
        NewsVideoView videoView = (NewsVideoView) itemView.findViewById(R.id.rl_video_view);
        videoView.replayVideo();
    }

    /**
     * Moves the playing flag to the item after the given talk and returns it. It returns null for
     * a null talk, when the talk is last, or when the next item is already flagged. Example: with
     * 3 items, a talk at index 1 targets index 2, and 2 < 3 flags it; a talk at index 2 targets 3,
     * which is not below 3, so it returns null. If the talk is absent, indexOf gives -1 and index
     * 0 is chosen.
     */
    private TalkModel playNextTalk(TalkModel talk) {
        if (null == talk) {
            return null;
        }
        int currentIndex = talkList.indexOf(talk);
        LogUtil.log("VelmefenActivity", "playNextVideo currentIndex = " + currentIndex + ",mDataList.size()=" + talkList
                .size());

        final int targetIndex = currentIndex + 1;
        if (targetIndex < talkList.size()) {
            TalkModel playingTalk = talkList.get(targetIndex);
            if (playingTalk.custom_should_playing) {
                LogUtil.log("VelmefenActivity", "onScrollIdel 下一个视频正在播放中 return ID=" + playingTalk.id);
                return null;
            }
            clearPlaying();
            playingTalk.custom_should_playing = true;
            adapter.notifyDataSetChanged();
            return playingTalk;
        }
        return null;
    }

    /**
     * 刷新正在播放的视频
     */
    private void refreshPlayingVideo() {
        // Scans for the flagged talk directly. It returns quietly when none is flagged or when its
        // row has no laid-out view.
        TalkModel playingTalk = null;
        for (TalkModel talkModel : talkList) {
            if (talkModel.custom_should_playing) {
                playingTalk = talkModel;
                break;
            }
        }
        if (playingTalk == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View itemView = ((LinearLayoutManager) layoutManager).findViewByPosition(playingTalk.position);
        if (itemView == null) {
            return;
        }
        NewsVideoView videoView = (NewsVideoView) itemView.findViewById(R.id.rl_video_view);
        // The adapter starts playback on the row's video view with the flagged talk's data.
        adapter.autoPlayVideo(videoView, playingTalk);

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Reset on every drag start and accumulated in onScrolled. It is only written to the log.
        int scrollDyTotal;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtil.log("VelmefenActivity", "onScrollStateChanged newState = " + newState);
            // Settling is ignored. The playing item is chosen only once the list comes to rest,
            // and the top bar is shown only when a drag begins.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    onScrollIdle(recyclerView);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    onDragStart();
                    scrollDyTotal = 0;
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        /**
         * 实时滑动
         * 1.更多视频实时显示隐藏效果
         *
         * @param dy >0 向上滑动 <0 向下滑动
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollDyTotal += dy;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            LogUtil.log("VelmefenActivity", "onScrolled dy=" + dy
                    + ",firstVisibleItemPosition " + firstVisibleItemPosition
                    + ",lastVisibleItemPosition=" + lastVisibleItemPosition
                    + ",firstCompletelyVisibleItemPosition=" + firstCompletelyVisibleItemPosition
                    + ",lastCompletelyVisibleItemPosition=" + lastCompletelyVisibleItemPosition
                    + ",scrollDyTotal=" + scrollDyTotal
            );
            // The "more video" label stays hidden while the first visible row is index 0 and
            // appears once the list has scrolled past the first row.
            setMoreVisibility(firstVisibleItemPosition < 1 ? View.GONE : View.VISIBLE);
        }

        // Chooses the playing row from how much of the first visible row's author strip is still
        // on screen. getLocalVisibleRect fills rect in the strip's own coordinates.
        private void onScrollIdle(RecyclerView recyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            View rl_author_layout = firstVisibleChildView.findViewById(R.id.rl_author_layout);
            if (rl_author_layout == null) {
                return;
            }
            Rect rect = new Rect();
            rl_author_layout.getLocalVisibleRect(rect);
            LogUtil.log("VelmefenActivity", "onScrollIdel scrollDy > 0 Params Rect=" + rect.toString()
                    + ",firstVisibleItemPosition=" + firstVisibleItemPosition
                    + ",rl_author_layoutHeight=" + rl_author_layout.getMeasuredHeight()
                    + ",positionObjectId=" + ((TalkModel) firstVisibleChildView.getTag()).id
            );
            // Rows carry their TalkModel as the view tag, and this is where the model is read
            // back.
            TalkModel taskModel = (TalkModel) firstVisibleChildView.getTag();
            // A bottom equal to the strip's measured height means its bottom edge is still inside
            // the visible area, so the first visible row plays. A bottom at or below 0 counts as
            // scrolled past, and the following row plays. Example: with a 120 px strip, a bottom
            // of 120 activates the top row, 0 advances, and 60 changes nothing.
            if (rect.bottom == rl_author_layout.getMeasuredHeight()) {
                LogUtil.log("VelmefenActivity", "onScrollIdel 播放当前最顶部视频 ID=" + taskModel.id + ",isPlaying=" + taskModel
                        .custom_should_playing);
                activateTalk(taskModel);
            } else if (rect.bottom <= 0) {
                LogUtil.log("VelmefenActivity", "onScrollIdel 播放下一个视频");
                playNextTalk(taskModel);
            }
            // The hide countdown restarts after each settle, so the light top bar lasts two
            // seconds past the last scroll.
            scheduleHide();
        }

        private void onDragStart() {
            showChrome();
        }

    };

    /**
     * Selecting a row always shows the top bar and unmutes, even when that row is already playing.
     * Only a row not yet playing is flagged, rebound and scrolled to the top. The scroll is posted
     * after showChrome has cleared the queue, so it survives.
     */
    private void onTalkSelected(TalkModel talk, int position) {
        showChrome();
        setVolumeEnabled(true);
        if (talk.custom_should_playing) {
            return;
        }
        playTalk(talk);
        adapter.notifyDataSetChanged();
        scrollToPosition(position);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The row is looked up through the adapter's data by adapter position.
            TalkModel talk = (TalkModel) adapter.getData().get(position);
            if (!talk.custom_should_click) {
                return;
            }
            onTalkSelected(talk, position);
        }


    };

    /**
     * Child views are handled only for rows whose custom_should_click is true. The three shadow
     * layers behave exactly like tapping the row.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            TalkModel talk = (TalkModel) adapter.getData().get(position);
            if (!talk.custom_should_click) {
                return;
            }
            int i = view.getId();
            if (i == R.id.tv_video_shadow_layer
                    || i == R.id.rl_author_layout_shadow
                    || i == R.id.rl_information_layout_shadow) {
                onTalkSelected(talk, position);
            } else if (i == R.id.tv_praise) {
                // Praise is refused with a toast when the talk has no publisher or the publisher's
                // account is locked.
                if (talk.publisher == null || talk.publisher.accountIsLocked()) {
                    ToastUtils.showToast(AppContext.getContext(), "你被封号中，不可点赞");
                    return;
                }
                TalkInteractor.getInstance().togglePraise(talk, talkActionListener);
            } else if (i == R.id.tv_collect) {
                TalkInteractor.getInstance().toggleFavorite(talk, talkActionListener, VideoFeedsActivity.this);
            } else if (i == R.id.tv_comment) {
                // A talk with reviews opens at its comments. A talk without reviews asks for input
                // focus via becomeFirstResponder, and topic talks also jump to comments with
                // entrance 8. Example: total_review 0 on a non-topic talk sends only
                // becomeFirstResponder=true.
                HashMap<String, Object> params = new HashMap<>();
                if (talk.total_review > 0) {
                    params.put("locate_to_comment", true);
                } else {
                    if (TalkInteractor.isTopic(talk)) {
                        params.put("locate_to_comment", true);
                        params.put("entrance", 8);
                    }
                    params.put("becomeFirstResponder", true);
                }
                UiInterpreter.getInstance().openWithParams(talk.redirect_url, params);
                String detailSource = TalkInteractor.isTopic(talk) ? "" : "";
                TalkInteractor.logTalkAction(talk, detailSource);
                String commentEvent = TalkInteractor.isTopic(talk) ? "" : "";
                TalkInteractor.logEvent(commentEvent);
            } else if (i == R.id.tv_share) {
                // The helper is pointed at this talk before showing. setTarget is also what the
                // report-result handler later reads back as shareTarget.
                shareHelper.setItem(talk.id, startTime);
                shareHelper.updateFromTalk(talk);
                shareHelper.setTarget(talk);
                shareHelper.show(true, "");
            } else if (i == R.id.iv_close) {
                showCloseFeedback(view, talk);
                // 发送统计
                String source = TalkInteractor.isTopic(talk) ? "" : "";
                TalkInteractor.logEvent(source);
            } else if (i == R.id.iv_author_icon || i == R.id.iv_author_name) {
                // Each guard ends the handler before navigation: no publisher, then anonymous,
                // then locked account.
                if (talk.publisher == null) {
                    return;
                }
                // 匿名时点击头像提示楼主匿名
                if (talk.publisher.isAnonymous()) {
                    ToastUtils.showToast(AppContext.getContext(), "点击头像提示楼主匿名啦，小晴也不知道TA是谁");
                    return;
                }
                if (talk.publisher.accountIsLocked()) {
                    ToastUtils.showToast(AppContext.getContext(), "该用户已被封号，无法访问哦");
                    return;
                }

                HashMap<String, Object> params = new HashMap<>();
                params.put("friend_id", talk.publisher.id);
                // Gson serialises {friend_id: publisher id}, and that JSON is embedded in the
                // dynamic/homePage URI that is opened.
                String jsonString = new Gson().toJson(params);
                String url = UriBuilder.buildUri("", "dynamic/homePage", jsonString);
                UiInterpreter.getInstance().open(url);
                if (TalkInteractor.isTopic(talk)) {
                    TalkInteractor.logEvent("");
                } else if (talk != null && talk.publisher != null && talk.publisher.userType == AccountAction.OBLATIA_ACCOUNT.getAccountType()) {
                    TalkInteractor.logEvent("");
                }
            } else if (i == R.id.tv_title) {
                // Here position is the listener's adapter position, not the field. Statistics
                // report it one-based, so the third row (position 2) is sent as 3. Topic talks
                // pass entrance 8 and others pass 1.
                HashMap<String, Object> data = new HashMap<>();
                data.put("is_from_bottom", false);
                data.put("newsClassName", "VideoFeedssActivity");
                data.put("catid", -1);
                data.put("key_tab_list_position", position);
                data.put("entrance", TalkInteractor.isTopic(talk) ? 8 : 1);
                data.put("DILUTIONS_JUMP_SRC", "NEWS_DETAIL_FEEDS_KEY_TAG");
                UiInterpreter.getInstance().openWithParams(talk.redirect_url, data);
                NewsHomeController.getInstance().postStatistics(getBaseContext(), talk.redirect_url, position + 1,
                        StatisticsAction.ACTION_CLICK.getAction(), entrance);
            }
        }
    };
    private BaseQuickAdapter.OnItemChildLongClickListener itemChildLongClickListener = new BaseQuickAdapter.OnItemChildLongClickListener() {
        @Override
        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            int id = view.getId();
            // Long-pressing the video or a shadow layer opens feedback only for the row currently
            // flagged playing. The dialog is anchored at that row's close icon.
            if (id == R.id.tv_video_shadow_layer
                    || id == R.id.rl_video_view
                    || id == R.id.rl_author_layout_shadow
                    || id == R.id.rl_information_layout_shadow) {
                TalkModel talk = (TalkModel) adapter.getData().get(position);
                if (!talk.custom_should_playing) {
                    return false;
                }
                View closeView = adapter.getViewByPosition(position, R.id.iv_close);
                showCloseFeedback(closeView, talk);
            }
            // Always returns false, so the long press is never marked as consumed.
            return false;
        }

    };
    private BaseQuickAdapter.OnItemLongClickListener itemLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // A long press on the row itself opens feedback for any row, with no playing check,
            // anchored at the row's close icon.
            View closeView = view.findViewById(R.id.iv_close);
            TalkModel talk = (TalkModel) adapter.getData().get(position);
            showCloseFeedback(closeView, talk);
            return false;
        }
    };

    /**
     * Opens the close-feedback dialog anchored at the given view, passing the talk's label.
     */
    private void showCloseFeedback(View anchor, final TalkModel talk) {
        NewsHomeCloseFeedBackDialog feedBackDialog = new NewsHomeCloseFeedBackDialog(this,
                anchor, talk.label, 1);
        feedBackDialog.setOnSubmitListener(new NewsHomeCloseFeedBackDialog.OnSubmitListener() {
            @Override
            public void onSubmit(List<NewsCloseFeedBackModel> list) {
                // The index is taken before removal, so afterwards it points at the item that
                // followed the removed talk. Example: in [A, B, C], removing B at 1 leaves [A, C],
                // and index 1 activates C. Removing C at 2 leaves size 2, and 2 is not below 2, so
                // the list is only rebound.
                int talkIndex = talkList.indexOf(talk);
                talkList.remove(talk);
                if (talkIndex < talkList.size()) {
                    TalkModel nextTalk = talkList.get(talkIndex);
                    activateTalk(nextTalk);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Sends the talk id, its recommendation type and the chosen reasons.
                NewsHomeController.getInstance().postFeedBackData(talk.id, talk.recomm_type, list);
                ToastUtils.showToast(AppContext.getContext(), "谢谢支持，晴空会尽快处理你的反馈哟");
            }
        });
        feedBackDialog.show();
    }

    /**
     * Interaction results are posted to the handler so the toast and row rebind run on the thread
     * that created it in onCreate. Because showChrome clears that queue, a callback still pending
     * when it runs is dropped.
     */
    private TalkInteractor.TalkActionListenerAdapter talkActionListener = new TalkInteractor
            .TalkActionListenerAdapter() {

        // Rebinds only the author and info parts of the row found at the model's position field.
        private void refreshItemView(TalkModel talk) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View itemView = layoutManager.findViewByPosition(talk.position);
            adapter.bindAuthorAndInfo(talk, itemView);
        }

        @Override
        public void onFavoriteRemoved(final TalkModel talk) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getBaseContext(), "成功取消收藏");
                    refreshItemView(talk);
                }
            });
        }

        @Override
        public void onPraiseChanged(final TalkModel talk) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getBaseContext(), "");
                    refreshItemView(talk);
                }
            });
        }

        @Override
        public void onPraiseRepeated() {
            // Unlike the other callbacks, this toast is shown directly rather than posted to the
            // handler.
            ToastUtils.showToast(getBaseContext(), "你已经赞过了哟");
        }

        @Override
        public void onFavoriteChanged(TalkModel talk, boolean isFavorite) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getBaseContext(), "");
                }
            });
        }

        @Override
        public void onPraiseFailed() {
        }

        public void onCancelPraiseSuccess(final TalkModel talk) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getBaseContext(), "");
                    refreshItemView(talk);
                }
            });
        }
    };


    /**
     * Marks the bar visible and cancels every pending hide and scroll before switching the back,
     * voice and label to the light style. The voice icon follows volumeState.
     */
    private void showChrome() {
        chromeVisible = true;
        handler.removeCallbacksAndMessages(null);
        backButton.setImageResource(R.drawable.news_feeds_video_back_light_btn);
        boolean voiceOn = volumeState == NewsVideoVolumeChangeEvent.VolumeOnOff.On;
        voiceButton.setImageResource(voiceOn ?
                R.drawable.news_feeds_video_voiced_btn : R.drawable.news_feeds_video_mute_btn);

        moreVideoText.setTextColor(com.oblatia.framework.skin.SkinManager.getInstance().getColor(R.color.white));
    }

    /**
     * Grey counterpart of showChrome, reached through the handler's MSG_REFRESH or a volume event.
     * It does not touch the handler queue.
     */
    private void hideChrome() {
        chromeVisible = false;
        backButton.setImageResource(R.drawable.news_feeds_video_back_btn);
        boolean voiceOn = volumeState == NewsVideoVolumeChangeEvent.VolumeOnOff.On;
        voiceButton.setImageResource(voiceOn ?
                R.drawable.news_feeds_video_voiced_grey_btn : R.drawable.news_feeds_video_mute_grey_btn);

        moreVideoText.setTextColor(com.oblatia.framework.skin.SkinManager.getInstance().getColor(R
                .color.news_feeds_adapteritem_shadow_gray));
    }

    /**
     * Each call restarts the countdown from zero. Example: calls at t=0 and t=1500 ms hide the bar
     * at 3500 ms.
     */
    private void scheduleHide() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(WeakActivityHandler.MSG_REFRESH,
                2000);
    }

    public AbstractQuavolixPlayer getQuavolixPlayer() {
        // Binds or fetches the player registered under VIDEO_PLAYER_NAME.
        return QuavolixPlayerEngine.Instance().bindPlayer(VIDEO_PLAYER_NAME, true);
    }

    private void setVolumeEnabled(boolean enable) {
        // Full volume is 1.0 and mute is 0.
        setVolume(enable ? 1.0f : 0f);
    }

    private void setVolume(float volume) {
        AbstractQuavolixPlayer player = getQuavolixPlayer();
        if (player == null) {
            return;
        }
        // Applies the same value to both channels. Any value above 0 is announced as On.
        getQuavolixPlayer().setVolume(volume, volume);
        NewsVideoVolumeChangeEvent.VolumeOnOff state = volume > 0.0f ?
                NewsVideoVolumeChangeEvent.VolumeOnOff.On : NewsVideoVolumeChangeEvent.VolumeOnOff.Off;
        // The event goes to the default EventBus; this class's volume event handler restyles the
        // voice icon from it.
        EventBus.getDefault().post(new NewsVideoVolumeChangeEvent(state));
    }

    private boolean isVolumeOn() {
        AbstractQuavolixPlayer player = getQuavolixPlayer();
        if (player == null) {
            return false;
        }
        float leftV = getQuavolixPlayer().getLeftVolume();
        float rightV = getQuavolixPlayer().getRightVolume();
        // Either channel above zero counts as on.
        return leftV > 0.0f || rightV > 0.0f;
    }

    /**
     * Holds the activity weakly so delayed hide messages do not keep it alive. Messages arriving
     * after it is collected or finishing are ignored. handleMessage casts the referent to
     * VideoFeedsActivity, so it must only be built with that activity.
     */
    static class WeakActivityHandler<T extends Activity> extends Handler {

        static final int MSG_REFRESH = 1;

        private final WeakReference<T> activityRef;

        public WeakActivityHandler(T activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            T activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            VideoFeedsActivity videoFeedsActivity = (VideoFeedsActivity) activity;
            switch (msg.what) {
                case MSG_REFRESH:
                    videoFeedsActivity.hideChrome();
                    break;
            }
        }
    }

    private MyhFollowButton.OnFollowResultListener followCallback = new MyhFollowButton.OnFollowResultListener() {
        @Override
        public void onFollowResult(MyhFollowButton myhFollowButton, int status) {
            // Only buttons tagged with a TalkModel are counted. Topic talks log both follow and
            // unfollow, while other talks log only when the new status is followed.
            if (myhFollowButton.getTag() == null || !(myhFollowButton.getTag() instanceof TalkModel)) {
                return;
            }
            TalkModel talk = (TalkModel) myhFollowButton.getTag();
            boolean isFollow = NewsFollowStatus.isFollowed(status);
            if (TalkInteractor.isTopic(talk)) {
                String statKey = isFollow ? "" : "";
                TalkInteractor.logEvent(statKey);
            } else {
                if (!isFollow) {
                    return;
                }
                TalkInteractor.logEvent("");
            }
        }
    };
    private MyhFollowButton.OnFollowListener followListener = new MyhFollowButton.OnFollowListener() {

        @Override
        public void onFollowStatusChanged(MyhFollowButton follow, int status) {
            // Writes the new status, as a decimal string, into the tagged talk's publisher so
            // later rebinds show it.
            if (follow.getTag() != null) {
                ((TalkModel) follow.getTag()).publisher
                        .isFollow = status + "";
            }
            if (NewsFollowStatus.isFollowed(status)) {
                applyFollowedStyle(FrameworkApplication.getContext(),
                        follow);
            } else {
                applyUnfollowedStyle(FrameworkApplication.getContext
                        (), follow);
            }
        }

        @Override
        public void onFollowClicked(MyhFollowButton follow) {
            if (follow.getTag() == null || !(follow.getTag() instanceof TalkModel)) {
                return;
            }
            // For non-topic talks an event is logged only when the publisher is not yet followed.
            TalkModel model = (TalkModel) follow.getTag();
            TalkInteractor.logTalkAction(null, "");
            if (!TalkInteractor.isTopic(model)) {
                if (model.publisher != null && !model.publisher
                        .isFollow()) {
                    TalkInteractor.logEvent("");
                }
            }

        }

        private void applyFollowedStyle(Context context, MyhFollowButton
                follow) {
            follow.setVisibility(View.VISIBLE);
            follow.setText("");
            ViewGroup.LayoutParams layoutParams = follow.getLayoutParams();
            // The button is sized at 49 by 22 dp, converted to pixels for the current display.
            layoutParams.height = DensityUtil.dip2px(context, 22.0F);
            layoutParams.width = DensityUtil.dip2px(context, 49.0F);
            follow.requestLayout();
        }

        private void applyUnfollowedStyle(Context context,
                                          MyhFollowButton follow) {
            follow.setVisibility(View.VISIBLE);
            follow.setText("");
            ViewGroup.LayoutParams layoutParams = follow.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(context, 22.0F);
            layoutParams.width = DensityUtil.dip2px(context, 49.0F);
            follow.requestLayout();
        }
    };

    private BaseVideoView.VideoListener videoListener = new BaseVideoView.VideoListener() {
        @Override
        public void onPrepared(BaseVideoView view) {

        }

        @Override
        public void onLoad(BaseVideoView view, boolean rightNow) {

        }

        @Override
        public void onStart(BaseVideoView view) {

        }

        @Override
        public void onSeek(BaseVideoView view, long time) {

        }

        @Override
        public void onPause(BaseVideoView view) {

        }

        @Override
        public void onError(BaseVideoView view, int errorCode) {

        }

        // Only completion triggers any action; the other video callbacks are left empty.
        @Override
        public void onComplete(BaseVideoView view) {
            // With no view, no operate layout, or full-screen playback, the feed does not advance.
            // A NewsVideoView instead restarts itself with start type 6 and records a play event.
            if (view == null
                    || view.getOperateLayout() == null
                    || view.getOperateLayout().isFullScreen()) {
                if (view instanceof NewsVideoView) {
                    NewsVideoView newsVideoView = (NewsVideoView) view;
                    newsVideoView.playWithStartType(6);
                    newsVideoView.onPlayEvent();
                }
                return;
            }
            Object tag = view.getTag();
            if (tag instanceof TalkModel) {
                TalkModel talk = (TalkModel) tag;
                LogUtil.log("VelmefenActivity", "onComplete currentModel ID = " + talk.id + ",Position=" + talk.position);
                // Advancing flags the next talk and scrolls it to the top. When null comes back
                // and this talk is the list's tail, it replays in place. When the next talk was
                // already flagged, nothing happens.
                TalkModel nextTalk = playNextTalk(talk);
                if (nextTalk == null) {
                    if(isLastItem(talk)) {
                        replayTalk(talk);
                    }
                } else {
                    scrollToPosition(nextTalk.position);
                }
            }
        }

        @Override
        public void onBuffering(BaseVideoView view, int percent) {

        }

        @Override
        public void onProgress(BaseVideoView view, long progress, long total) {

        }
    };

    private VideoOperateLayout.OnShownListener operateLayoutListener = new VideoOperateLayout.OnShownListener() {
        @Override
        public void onShown(boolean shown) {
            // Any change in the video operate layout shows the bar and restarts the two-second
            // hide.
            LogUtil.log("VelmefenActivity", "OnOperateLayoutShownListener show:" + shown);
            showChrome();
            scheduleHide();
        }
    };
    private NewsShareHelper.ShareActionListener shareActionListener = new NewsShareHelper
            .ShareActionListener() {

        @Override
        public void onShareChosen(ShareType shareType, Object result) {
            // Logs the talk action whenever a TalkModel is chosen for sharing. The per-channel
            // event is logged only for non-topic talks.
            if (result != null && result instanceof TalkModel) {
                TalkModel talk = (TalkModel) result;
                String source = TalkInteractor.isTopic(talk) ? "" : "";
                TalkInteractor.logTalkAction(talk, source);
                if (!TalkInteractor.isTopic(talk)) {
                    boolean freame = TalkInteractor.isTopic(talk);
                    String channelSource = "";
                    switch (shareType) {
                        case WX_CIRCLES:
                            channelSource = "";
                            break;
                        case WX_FRIENDS:
                            channelSource = "";
                            break;
                        case SINA:
                            channelSource = "";
                            break;
                        case QQ_FRIENDS:
                            channelSource = freame ? "" : "";
                            break;
                        case QQ_ZONE:
                            channelSource = freame ? "" : "";
                            break;
                        case SHARE_TALK:
                            channelSource = "";
                            break;
                        default:
                            break;
                    }
                    // A params map is built only when the channel string is non-empty; otherwise
                    // null is passed to the logger.
                    HashMap<String, String> statParams = null;
                    if (!TextUtils.isEmpty(channelSource)) {
                        statParams = new HashMap<>();
                        statParams.put("source", channelSource);
                    }
                    // 发送统计
                    TalkInteractor.logEventWithParams("",
                            statParams);
                }
            }
        }

        @Override
        public void onShareSuccess(ShareType shareType, Object result) {
            // Maps the share channel the same way as onShareChosen, but logs for topic and
            // non-topic talks alike, with the event id chosen by topic.
            if (result != null && result instanceof TalkModel) {
                TalkModel talk = (TalkModel) result;
                boolean freame = TalkInteractor.isTopic(talk);
                String channelSource = "";
                switch (shareType) {
                    case WX_CIRCLES:
                        channelSource = "";
                        break;
                    case WX_FRIENDS:
                        channelSource = "";
                        break;
                    case SINA:
                        channelSource = "";
                        break;
                    case QQ_FRIENDS:
                        channelSource = freame ? "" : "";
                        break;
                    case QQ_ZONE:
                        channelSource = freame ? "" : "";
                        break;
                    case SHARE_TALK:
                        channelSource = "";
                        break;
                    default:
                        break;
                }
                HashMap<String, String> statParams = null;
                if (!TextUtils.isEmpty(channelSource)) {
                    statParams = new HashMap<>();
                    statParams.put("source", channelSource);
                }
                // 发送统计
                String eventId = TalkInteractor.isTopic(talk) ? "" : "";
                TalkInteractor.logEventWithParams(eventId,
                        statParams);
            }
        }

        @Override
        public void onReport(Object target) {
        }

        public void onShareStart(Object result) {
            // Logs once per share start, with the event id chosen by whether the talk is a topic.
            if (result != null && result instanceof TalkModel) {
                boolean freame = TalkInteractor.isTopic((TalkModel) result);
                String eventId = freame ? "" : "";
                TalkInteractor.logEvent(eventId);
            }
        }

    };

    /**
     * 动态颜色
     */
    public void onEventMainThread(NewsVideoVolumeChangeEvent event) {
        // Stores the new state and reapplies whichever style is current, so only the voice icon
        // changes. When the bar is visible, calling showChrome also cancels any pending hide and
        // scroll.
        volumeState = event.volumeOnOff;
        if (chromeVisible) {
            showChrome();
        } else {
            hideChrome();
        }
    }

    /**
     * 统计用页面名
     */
    @Override
    public String getPageName() {
        // Entry talk type 1 and type 2 each get their own page name; every other type keeps the
        // base name.
        String pageName = super.getPageName();
        if (entryModel != null) {
            if (entryModel.type == 1) {
                pageName = "news_immerseflow";
            } else if (entryModel.type == 2) {
                pageName = "community_immerseflow";
            }
        }
        return pageName;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is handed to SocialService after the base handling.
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to SocialService as well.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(ReportResultEvent eventBusModel) {
        // Only successful reports are counted, and only when the share helper's current target is
        // a TalkModel.
        if (eventBusModel.success) {
            if (shareHelper == null || shareHelper.shareTarget == null
                    || !(shareHelper.shareTarget instanceof TalkModel)) {
                return;
            }
            TalkModel model = (TalkModel) shareHelper.shareTarget;
            // Matches by string because the event carries the id as text. Example: a talk id of 42
            // matches a targetId of "42".
            if (eventBusModel.targetId.equals(model.id + "")) {
                HashMap<String, String> statParams = new HashMap<>();
                statParams.put("source", "");
                TalkInteractor.logEventWithParams(TalkInteractor.isTopic
                        (model) ? "" : "", statParams);
            }
        }
    }

    private void setAdapterSourceTag(VideoFeedsAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // This local variable shadows the sourceTag field, so the field is left unchanged.
        String sourceTag = "NEWS_OTHER";
        switch (entrance) {
            case 1: {
                sourceTag = "NEWS_HOME_FEEDS_KEY_TAG";
                break;
            }
            case 2: {
                sourceTag = "NEWS_TATAQUAN_FEEDS_KEY_TAG";
                break;
            }
        }
        adapter.setSourceTag(sourceTag);
    }
}
