/*
 * Shows a picture book as a pager of page images whose narration plays through the shared
 * MusicPlayerManager, one song per page in the same order. onCreate resets the player and turns
 * auto-play on, and in portrait asks EducationAssistantController to fetch the book; the result
 * arrives as a PictureBookEvent that fills pageItems, refreshes the pager and builds the playlist.
 * PlaybackListener keeps the pager, play/pause button and loading spinner in step with player
 * callbacks, while touches and page-scroll callbacks set touched, curPos and lastPos so a manual
 * page change jumps playback to that page. canPlay gates starting and resuming on network state
 * and the sPendingReset flag set by the network tip's buttons. The title bar and controls slide
 * away three seconds after loading or showing, via message 1 of ActivityHandler, and a tap toggles
 * them.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.PictureBookModel;
import com.oblatia.pregnancy.middleware.event.MediaControlEvent;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.Song;
import com.oblatia.pregnancy.music.PlayerListener.PlayerListenerAdapter;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.EducationAssistantController;
import com.oblatia.pregnancy.ybbhome.event.PictureBookEvent;
import com.oblatia.pregnancy.ybbtools.event.BooleanHolder;
import com.oblatia.pregnancy.ybbtools.utils.ActivityUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.fresco.ImageLoader.ImageLoadListener;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Description:
 * - 绘本精读 详情页
 */
@SuppressLint("ClickableViewAccessibility")
public class PictureBookDetailActivity extends PregnancyHomeBaseActivity {
    /**
     * Set from the launch intent's "id" extra; it is the fetch key, the playlist's album id, and
     * the value onSongChanged compares against to ignore other albums' songs.
     */
    @ActivityExtra("id")
    public long albumId;
    /**
     * 1 picks landscape in onCreate; once the book arrives it is overwritten with the book's own
     * direction and copied into every Song.
     */
    @ActivityExtra("direction")
    public int direction;
    @Inject
    EducationAssistantController controller;
    /**
     * Horizontal distance of the last finished touch on a page, upX minus downX in pixels: down at
     * 600 and up at 200 gives -400, a swipe toward the next page, while a positive value points
     * toward the previous one.
     */
    private float swipeOffset = 0.f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarColor(this, R.color.trans_color);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setCustomLayout(true);
        setContentView(R.layout.ybb_activity_picture_book_detail);
        ActivityUtils.setTranslucentStatus(this);
        // Created before requestData and before any PictureBookEvent can arrive, since both lead
        // to handler.sendEmptyMessageDelayed.
        handler = new ActivityHandler(this);
        // Pauses, clears and stops whatever queue the shared player held, so an earlier album does
        // not keep playing under this page.
        resetPlayer();
        MusicPlayerManager.bindAndPlay(this.getApplicationContext(), false);
        // The same playerListener field is removed in onDestroy, so add and remove always refer to
        // one object.
        MusicPlayerManager.getInstance().addListener(this.playerListener);
        // 持续自动播放
        MusicPlayerManager.setAutoPlay(true);
        initViews();
        bindListeners();

        // Any exception here is only printed; if setRequestedOrientation throws in the portrait
        // branch, requestData is skipped as well.
        try {
            if (direction == 1) {
                // 设置横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                // 设置每次启动都是竖屏显示
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Only the portrait branch fetches here; in landscape, onConfigurationChanged
                // requests data while pageItems is still empty.
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Every view reference is looked up again on each call; onConfigurationChanged relies on
        // this after inflating the layout again.
        setSwipeBackEnable(false);
        titleBarCommon.setCustomTitleBar(Color.WHITE);

        titleView = (TextView) findViewById(R.id.txtTitle);
        backView = (ImageView) findViewById(R.id.imgBack);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_title_bar);
        loadingStateView = (LoadingView) findViewById(R.id.loadingView);
        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page alive on each side of the current one, so at most three page views and
        // their image loads exist at once.
        pager.setOffscreenPageLimit(1);
        pagerAdapter = new PictureBookPagerAdapter();
        // The adapter reads pageItems directly, so it is empty until the first PictureBookEvent
        // arrives.
        pager.setAdapter(pagerAdapter);

        pageTagView = (TextView) findViewById(R.id.txtPageTag);
        replayView = (TextView) findViewById(R.id.txtReplay);
        flipView = (TextView) findViewById(R.id.txtFlip);
        playPauseView = (ImageView) findViewById(R.id.imgPlayPause);
        loadingImage = (ImageView) findViewById(R.id.imgLoading);
        loadingPauseView = (ImageView) findViewById(R.id.imgLoadingPause);
        // One full turn every 750 ms at constant speed, repeating until setLoading(false) or
        // updatePlayState cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0.f, 360.f);
        loadingAnimator.setDuration(750);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.INFINITE);

        coverTopView = findViewById(R.id.coverTop);
        coverBottomView = findViewById(R.id.coverBottom);
        imageOptions = new ImageOptions();
        // FIT_CENTER shows the whole page image scaled inside its view without cropping.
        imageOptions.scaleType = ImageView.ScaleType.FIT_CENTER;
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        backView.setOnClickListener(new BackClickListener(this));
        loadingStateView.setOnClickListener(new RetryRequestClickListener(this));
        // Works together with the page views' touch listener: touches set touched and swipeOffset,
        // page selection sets curPos, and a drag start copies curPos into lastPos for the idle
        // check.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.d("onPageScroll", "position->" + position);
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for pager moves made by onSongChanged as well as by swipes; touched, set
                // by any page touch and cleared in onSongChanged, decides whether statistics are
                // sent.
                if (curPos != position) {// 手动切换才发送切换统计
                    if (touched) {
                        if (position > curPos) {
                            EventTracker.onEvent(PictureBookDetailActivity.this, "");
                        } else {
                            EventTracker.onEvent(PictureBookDetailActivity.this, "");
                        }
                    }
                    curPos = position;
                }
                // Runs even when the position is unchanged, so the counter also refreshes after
                // notifyDataSetChanged.
                updatePageTag();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: on the last of 5 pages (curPos 4), a drag sets lastPos 4; a left swipe
                // gives swipeOffset -300 but the page stays at 4, so the "last page" toast shows.
                // A right swipe on page 0 shows the "first page" toast the same way.
                if (state == ViewPager.SCROLL_STATE_IDLE) {// 空闲
                    if (swipeOffset < 0 && lastPos == curPos &&
                            curPos == (pagerAdapter.getCount() - 1)) {// 最后一个页面 到底了
                        Toast.makeText(PictureBookDetailActivity.this, getResources().getString(R.string.edu_picture_book_last), Toast.LENGTH_SHORT).show();
                    } else if (swipeOffset > 0 && lastPos == curPos &&
                            curPos == 0) {// 第一个页面 到底了
                        Toast.makeText(PictureBookDetailActivity.this, getResources().getString(R.string.edu_picture_book_first), Toast.LENGTH_SHORT).show();
                    }
                    if (touched) {
                        // A page changed by swiping while canPlay is false leaves playback where
                        // it was; canPlay may also show a toast or the network tip here.
                        if (!canPlay()) return;
                        // Pager moves made by onSongChanged clear touched right after
                        // setCurrentItem, so when their scroll settles this block does not call
                        // playSongAt a second time.
                        if (lastPos != curPos) {
                            // 跳转到对应页 开始播放
                            MusicPlayerManager.getInstance().playSongAt(curPos);
                        }
                    }
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Snapshot of the page at drag start; comparing it with curPos at idle tells
                    // whether the drag changed the page.
                    lastPos = curPos;
                }
            }
        });
        playPauseView.setOnClickListener(new PlayPauseClickListener(this));
        replayView.setOnClickListener(new ReplayClickListener(this));
        flipView.setOnClickListener(new AutoModeClickListener(this));
        // The root view only handles taps that no page view consumes, and its listener toggles
        // only while no pages are loaded.
        findViewById(R.id.rootView).setOnClickListener(new ControlsToggleClickListener(this));
    }

    /**
     * 网络判断+加载状态判断 是否可以播放
     * - 如果网络不可用 页面已经加载出来 则可以播放
     */
    final boolean canPlay() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (pageItems.size() > 0 && curPos >= 0 && curPos < pageItems.size()) {
                return true;
            }
            ToastUtils.showToast(this, R.string.network_broken);
            return false;
        }
        // Every caller that gets false here also has the tip on screen; its buttons set or clear
        // sPendingReset.
        if (!NetworkUtils.isWifi(this) && !MusicPlayerManager.sPendingReset) {
            showNetworkTip();
            return false;
        }
        // Reached only on Wi-Fi or after "go on"; an empty page list still refuses.
        return pageItems.size() != 0;
    }

    /* ************************* 数据加载及播放 ***************************/

    /**
     * 拉取数据
     */
    final void requestData() {
        // The offline branch sets LoadingView.STATUS_NONETWORK, the only status in which
        // RetryRequestClickListener fetches again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingStateView.setStatus(LoadingView.STATUS_NONETWORK);
            return;
        }
        // Unlike canPlay, a non-Wi-Fi connection does not stop the fetch; it only opens the tip
        // while loading goes on.
        if (!NetworkUtils.isWifi(this) && !MusicPlayerManager.sPendingReset) {
            showNetworkTip();
        }
        loadingStateView.setStatus(STATUS_LOADING);
        // The result comes back later as a PictureBookEvent handled by onEventMainThread.
        controller.fetchPictureBook(albumId);
    }

    /**
     * A null pictureBook still hides the loading view and schedules the auto-hide and the hint,
     * but leaves pages, title and playlist unchanged.
     */
    public void onEventMainThread(final PictureBookEvent event) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_broken);
        }
        this.findViewById(R.id.statusBg).setVisibility(View.GONE);
        loadingStateView.setStatus(LoadingView.STATUS_HIDDEN);
        if (event.pictureBook != null) {
            direction = event.pictureBook.getDirection();
            title = event.pictureBook.getTitle();
            coverUrl = event.pictureBook.getCover_url();
            // Cleared before refilling, so a second event replaces the pages instead of appending
            // to them.
            pageItems.clear();
            pageItems.addAll(event.pictureBook.getPage_list());
            titleView.setText(title);
            // The adapter must hear of the new list before updatePageTag and startPlaylist, which
            // read its count and pageItems.
            pagerAdapter.notifyDataSetChanged();
            updatePageTag();
            startPlaylist();
        }
        // Message 1 makes ActivityHandler hide the controls after 3000 ms if they are still
        // visible.
        handler.sendEmptyMessageDelayed(1, 3 * 1000L);
        // The hint check runs 500 ms later on the UI thread, by then startPlaylist has already
        // asked the player to start.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHandleHint();
            }
        }, 500);
    }

    /**
     * 手动控制提示
     */
    private void showHandleHint() {
        // Nothing shows once the flag is stored, which happens as soon as the hint appears rather
        // than when it is dismissed.
        if (!ConfigStore.getBoolean(this, "picture_book_handle", false)) {
            View flHandle = findViewById(R.id.flHandle);
            flHandle.setVisibility(View.VISIBLE);
            // Playback stays paused while the hint is up; HandleHintClickListener resumes it after
            // the fade.
            MusicPlayerManager.getInstance().pausePlayback(false);
            flHandle.setOnClickListener(new HandleHintClickListener(this, flHandle));
            // 存储标志 只显示一次
            ConfigStore.putBoolean(this, "picture_book_handle", true);
        }
    }

    private final static int STATUS_LOADING = 111101;
    /**
     * Page data in display order; an index here is also the pager position and the queue index
     * built in startPlaylist, which is why curPos can go straight to playSongAt.
     */
    List<PictureBookModel.PictureBookItem> pageItems = new ArrayList<PictureBookModel.PictureBookItem>();;
    /**
     * A single instance, so removeListener in onDestroy matches the listener added in onCreate.
     */
    PlaybackListener playerListener = new PlaybackListener();;
    /**
     * Empty until a PictureBookEvent supplies the book's title and cover; startPlaylist copies
     * both into the playlist.
     */
    String title = "";
    String coverUrl = "";

    /**
     * 开始播放
     */
    private void startPlaylist() {
        // One Song per page, in pageItems order, so queue index n plays the narration of page n.
        MusicPlaylist playlist = new MusicPlaylist();
        playlist.setAlbumId(albumId);
        playlist.setType(5);
        playlist.setAlbumCoverUrl(coverUrl);
        playlist.setTitle(title);
        List<Song> songs = new ArrayList<Song>();
        for (PictureBookModel.PictureBookItem item : pageItems) {
            Song song = new Song();
            song.setId(item.getId());
            song.setType(5);
            song.setCoverUrl(item.getPicture_url());
            song.setUrl(item.getAudio_url());
            // The long album id is narrowed to its low 32 bits here, while the playlist keeps the
            // full long value.
            song.setAlbumId((int) albumId);
            song.setAlbumtTitle(title);
            song.setDirection(direction);
            songs.add(song);
        }
        playlist.setQueue(songs);
        // 显示loading
        setLoading(true);
        resetPlayer();
        // 播放新的专辑
        MusicPlayerManager.getInstance().setPlaylist(playlist);
        // Stopping after setPlaylist leaves the new queue loaded but idle until playSongAt or a
        // resume.
        MusicPlayerManager.getInstance().stopPlayback();
        // When canPlay refuses, the new queue stays loaded but nothing plays; "go on" in the
        // network tip later calls resumeCurrent.
        if (!canPlay()) {
            return;
        }
        // 从第一页开始播放
        MusicPlayerManager.getInstance().playSongAt(0);
    }

    /**
     * getPlaylist may be null before any album was set, hence the check; the pause comes before
     * the clear and the stop comes after it.
     */
    private void resetPlayer() {
        MusicPlayerManager.getInstance().pausePlayback(false);
        if (MusicPlayerManager.getInstance().getPlaylist() != null) {
            MusicPlayerManager.getInstance().getPlaylist().clear();
        }
        MusicPlayerManager.getInstance().stopPlayback();
    }

    /**
     * 显示网络提示
     */
    private void showNetworkTip() {
        // The two buttons get fresh listeners on every call; setOnClickListener replaces earlier
        // ones, so repeated tips do not stack handlers.
        final View view = findViewById(R.id.constantNet);
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.txtCancel).setOnClickListener(new CancelNetClickListener(this, view));
        view.findViewById(R.id.txtGoon).setOnClickListener(new GoOnNetClickListener(this, view));
    }

    /**
     * 屏幕切换后重新初始化视图
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Setting the layout again replaces every view, so initViews and bindListeners must run
        // again to reload references and reattach listeners; pageItems survives, so a fetch
        // happens only when it is empty.
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.ybb_activity_picture_book_detail);
        this.initViews();
        this.bindListeners();
        if (pageItems.size() == 0) {
            requestData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EducationAssistantController.onPictureBookResume();
        // playingOnPause is true only if onPause found the player playing, so playback paused by
        // the user stays paused on return.
        if (playingOnPause) {
            MusicPlayerManager.getInstance().resumePlayback();
        } else {
            updatePlayState();
        }
    }

    boolean playingOnPause;

    @Override
    protected void onPause() {
        super.onPause();
        // Read before pausing, since after pausePlayback the state would no longer be PLAYING.
        playingOnPause = MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING;
        MusicPlayerManager.getInstance().pausePlayback(false);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared in finish rather than onDestroy, so it is false as soon as closing starts.
        EducationAssistantController.isPictureBookShowing = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player before the listener is removed.
        MusicPlayerManager.getInstance().releasePlayer();
        MusicPlayerManager.getInstance().removeListener(playerListener);
        super.onDestroy();
    }

    /**
     * 切换loading
     */
    private void setLoading(boolean show) {
        // show=true swaps the play/pause button for the spinning image; show=false does the
        // reverse and then lets updatePlayState pick the icon.
        LogUtil.d("playPauseLoading", "isLoading->" + show);
        if (show) {
            loadingPauseView.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            playPauseView.setVisibility(View.GONE);
            loadingAnimator.start();
        } else {
            loadingAnimator.cancel();
            loadingPauseView.setVisibility(View.GONE);
            loadingImage.setVisibility(View.GONE);
            playPauseView.setVisibility(View.VISIBLE);
            updatePlayState();
        }
    }

    /**
     * 根据当前播放状态更新按钮
     */
    private void updatePlayState() {
        // Always cancels the spinner and brings back the button; only PLAYING and PAUSED change
        // the icon, and any other state keeps the icon already shown.
        LogUtil.d("playPauseLoading", "state->" + MusicPlayerManager.getInstance().getPlayerState());
        loadingAnimator.cancel();
        loadingImage.setVisibility(View.GONE);
        loadingPauseView.setVisibility(View.GONE);
        playPauseView.setVisibility(View.VISIBLE);
        if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
            playPauseView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_edu_icon_picturebook_pause));
        } else if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED) {
            playPauseView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_edu_icon_picturebook_play));
        }
    }

    /**
     * Ties player events to the page: a song change moves the pager, buffering and seek callbacks
     * drive the spinner, and completion advances to the next page.
     */
    class PlaybackListener extends PlayerListenerAdapter {
        /**
         * 切歌时显示loading并同步翻页
         */
        @Override
        public void onSongChanged(Song song) {
            setLoading(true);
            MusicPlaylist playlist = MusicPlayerManager.getInstance().getPlaylist();
            // Songs from another album, or no playlist at all, leave the pager alone, though the
            // spinner is still shown.
            if (playlist != null && playlist.getAlbumId() == PictureBookDetailActivity.this.albumId) {
                // Relies on the queue holding the Song objects built in startPlaylist, whose order
                // matches the pages.
                int position = playlist.getQueue().indexOf(song);
                // Page 0 is set without animation, any other page with a smooth scroll.
                pager.setCurrentItem(position, position == 0 ? false : true);
                // Cleared after the move, so when this scroll settles onPageScrollStateChanged
                // does not treat it as a manual swipe.
                touched = false;
            }
        }

        @Override
        public void onPlayBackStateChanged(PlaybackStateCompat state) {
            updatePlayState();
            // The auto/manual button is redrawn on every state change, so it follows the flag
            // however it was changed.
            updateAutoModeView();
        }

        /**
         * 根据缓冲状态切换loading
         */
        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            super.onError(mp, what, extra);
            // Compares what against MediaPlayer's buffering and rendering codes: buffering start
            // shows the spinner, buffering end or rendering start hides it, and any other code
            // changes nothing here.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    setLoading(true);
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    setLoading(false);
                    break;
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            super.onPrepared(mp);
            // 手动切换模式需要停止 否则自动播放
            if (!MusicPlayerManager.isAutoPlay()) {
                // Manual mode: each newly prepared page stays paused until the user plays it.
                MusicPlayerManager.getInstance().pausePlayback(false);
            } else {
                // Auto mode keeps the spinner up; onSeekComplete or a buffering-end callback takes
                // it down.
                setLoading(true);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            super.onSeekComplete(mp);
            setLoading(false);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            super.onCompletion(mp);
            // Every finished page moves on to the next song, so automatic page turning comes from
            // here plus onSongChanged; in manual mode onPrepared then pauses that next song.
            MusicPlayerManager.getInstance().skipNext(false);
        }
    }

    private static class ActivityHandler extends Handler {
        /**
         * The activity is held weakly, so a hide message queued for up to 3 s does not keep a
         * finished activity reachable.
         */
        private final WeakReference<PictureBookDetailActivity> activityRef;

        public ActivityHandler(PictureBookDetailActivity activity) {
            activityRef = new WeakReference<PictureBookDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, the auto-hide, is handled; nothing happens once the activity has
            // been collected or the controls are already hidden.
            if (msg.what == 1) {
                if (activityRef != null && activityRef.get() != null) {
                    if (activityRef.get().controlsVisible) {
                        activityRef.get().hideControls();
                    }
                }
            }
        }
    }

    ActivityHandler handler;

    /**
     * 每次开始播放的时候 需要再一定时间之后隐藏控件
     */
    boolean controlsVisible = true;

    /**
     * 切换控件的显示与隐藏
     */
    final void toggleControls() {
        // controlsVisible changes only when the title bar animation ends, so a second call during
        // the 150 ms run sees the old value.
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * 隐藏标题栏、上下遮罩及控制按钮
     */
    private void hideControls() {
        if (controlsVisible) {
            // Moves the title bar and top cover up by their own heights, and the bottom cover and
            // control row down by the bottom cover's height; all four run together for 150 ms.
            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(titleBarLayout, "translationY",
                    0, -titleBarLayout.getHeight());
            topAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Set only at the end of the animation, so hideControls and toggleControls
                    // treat the controls as visible while they slide out.
                    controlsVisible = false;
                }
            });

            ObjectAnimator topCoverAnimator = ObjectAnimator.ofFloat(coverTopView, "translationY",
                    0, -coverTopView.getHeight());
            ObjectAnimator bottomCoverAnimator = ObjectAnimator.ofFloat(coverBottomView, "translationY",
                    0, coverBottomView.getHeight());
            // The control row moves by coverBottomView's height, not its own.
            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(findViewById(R.id.llCtrl), "translationY",
                    0, coverBottomView.getHeight());
            AnimatorSet set = new AnimatorSet();
            set.playTogether(topAnimator, topCoverAnimator, bottomCoverAnimator, bottomAnimator);
            set.setDuration(150);
            set.start();
        }
    }

    private void showControls() {
        if (!controlsVisible) {
            // Mirrors hideControls, animating each view from its hidden offset back to 0.
            ObjectAnimator topAnimator = ObjectAnimator.ofFloat(titleBarLayout, "translationY",
                    -titleBarLayout.getHeight(), 0);
            topAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    controlsVisible = true;
                }
            });

            ObjectAnimator topCoverAnimator = ObjectAnimator.ofFloat(coverTopView, "translationY",
                    -coverTopView.getHeight(), 0);
            ObjectAnimator bottomCoverAnimator = ObjectAnimator.ofFloat(coverBottomView, "translationY",
                    coverBottomView.getHeight(), 0);
            ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(findViewById(R.id.llCtrl), "translationY",
                    coverBottomView.getHeight(), 0);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(topAnimator, topCoverAnimator, bottomCoverAnimator, bottomAnimator);
            set.setDuration(150);
            set.start();
            // Every show arms another 3 s auto-hide; hide messages already queued are not removed.
            handler.sendEmptyMessageDelayed(1, 3 * 1000L);
        }
    }

    /**
     * curPos is the selected page, set in onPageSelected; lastPos is its value when the latest
     * drag began, and equal values at idle mean the drag did not change page.
     */
    public int curPos = 0;
    public int lastPos = 0;
    TextView titleView;
    ImageView backView;
    RelativeLayout titleBarLayout;
    LoadingView loadingStateView;
    ViewPager pager;
    PictureBookPagerAdapter pagerAdapter;
    TextView pageTagView;
    TextView replayView;
    TextView flipView;
    ImageView playPauseView;
    ImageView loadingImage;
    ImageView loadingPauseView;
    ObjectAnimator loadingAnimator;
    View coverTopView;
    View coverBottomView;

    /**
     * 大图加载配置
     */
    ImageOptions imageOptions;

    /**
     * 加载大图
     */
    final void loadPageImage(final View itemView, final String url) {
        // Called from instantiateItem and again by RetryImageClickListener on the same item view;
        // each call shows progress and rebinds the retry listener to this url.
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBarView);
        progressBar.setVisibility(View.VISIBLE);
        final LinearLayout failView = (LinearLayout) itemView.findViewById(R.id.llFailView);
        failView.setOnClickListener(new RetryImageClickListener(this, failView, itemView, url));
        LoaderImageView imageView = (LoaderImageView) itemView.findViewById(R.id.imgView);
        // Either callback hides the progress bar; only a failure shows failView, whose tap hides
        // it and calls this method again.
        ImageLoader.getInstance().displayImage(getApplicationContext(), imageView, url, imageOptions, new ImageLoadListener() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String tag, Object... objects) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(String tag, Object... objects) {
                progressBar.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onExtend(Object... objects) {
            }

            @Override
            public void onProgress(int loaded, int total) {
            }
        });
    }

    /**
     * 动作监听 区分左右滑动
     */
    boolean touched;
    /**
     * Inflates a new page view for each position, with no recycling; destroyItem removes it, and
     * the page object is the view itself, as isViewFromObject expects.
     */
    private class PictureBookPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reads pageItems at call time, so positions always refer to the current list.
            final PictureBookModel.PictureBookItem item = pageItems.get(position);
            View itemView = LayoutInflater.from(PictureBookDetailActivity.this).inflate(R.layout.ybb_item_picture_book, null);
            loadPageImage(itemView, item.getPicture_url());
            // One detector per page view, fed by the touch listener below.
            final GestureDetector detector = new GestureDetector(PictureBookDetailActivity.this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Returning true for the down event lets the touch listener claim the
                            // gesture, so taps and double taps reach the detector.
                            return true;
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            return super.onFling(e1, e2, velocityX, velocityY);
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            // Same play/pause toggle as PlayPauseClickListener but without the
                            // canPlay check; states other than PLAYING and PAUSED do nothing.
                            if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
                                MusicPlayerManager.getInstance().pausePlayback(true);
                                EventTracker.onEvent(PictureBookDetailActivity.this, "");
                            } else if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED) {
                                MusicPlayerManager.getInstance().resumeCurrent();
                            }
                            return true;
                        }

                        @Override
                        public boolean onDoubleTapEvent(MotionEvent e) {
                            return true;
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // GestureDetector also reports the first tap of a double tap here, so
                            // a double tap toggles the controls as well.
                            toggleControls();
                            return super.onSingleTapUp(e);
                        }
                    });
            itemView.setOnTouchListener(new View.OnTouchListener() {
                float downX;
                float upX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Set on every touch event, including moves, and read by the page-change
                    // listener to count the change as manual.
                    touched = true;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            upX = event.getX();
                            // Example: down at x 500 and up or cancel at x 150 stores -350; a
                            // cancel counts too, such as when the ViewPager takes over a
                            // horizontal drag.
                            swipeOffset = upX - downX;
                            break;
                    }
                    // The detector's result decides whether this view keeps the touch; the
                    // ViewPager can still intercept horizontal drags for paging.
                    return detector.onTouchEvent(event);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // An empty or null list gives 0 pages.
            return pageItems == null ? 0 : pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 更新翻页文案
     */
    private void updatePageTag() {
        // curPos + 1 is added as numbers before the string join: curPos 2 with 10 pages shows
        // "3/10"; with no pages it shows "1/0".
        String pageTag = curPos + 1 + "/" + pagerAdapter.getCount();
        pageTagView.setText(pageTag);
    }

    /**
     * 更新播放方式的操作按钮
     */
    final void updateAutoModeView() {
        // The label and icon follow the global flag in MusicPlayerManager, not any field of this
        // activity.
        if (MusicPlayerManager.isAutoPlay()) {
            flipView.setCompoundDrawablesWithIntrinsicBounds(null,
                    SkinManager.getInstance().getDrawable(R.drawable.tools_edu_icon_picturebook_auto), null, null);
            flipView.setText(R.string.edu_picture_book_auto);
        } else {
            flipView.setCompoundDrawablesWithIntrinsicBounds(null,
                    SkinManager.getInstance().getDrawable(R.drawable.tools_edu_icon_picturebook_manual), null, null);
            flipView.setText(R.string.edu_picture_book_handle);
        }
    }

    public void onEventMainThread(BooleanHolder holder) {
        // Acts only when connected but not on Wi-Fi and "go on" has not been chosen: it pauses and
        // opens the tip. The holder's contents are not read.
        if (NetworkUtils.isNetworkAvailable(this) && !NetworkUtils.isWifi(this) && !MusicPlayerManager.sPendingReset) {
            MusicPlayerManager.getInstance().pausePlayback(false);
            showNetworkTip();
        }
    }

    public void onEventMainThread(MediaControlEvent event) {
        // Type 1 pauses playback; any other type is ignored.
        if (event.type == 1) {
            MusicPlayerManager.getInstance().pausePlayback(false);
        }
    }

    /**
     * 打开绘本详情页
     */
    public static void enterActivity(Context context, long id, int direction) {
        Intent intent = new Intent(context, PictureBookDetailActivity.class);
        intent.putExtra("", id);
        intent.putExtra("direction", direction);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
