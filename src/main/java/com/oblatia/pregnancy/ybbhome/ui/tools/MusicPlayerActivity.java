/*
 * Shows one album's audio list with a zooming blurred cover header, a fading title bar and a
 * bottom mini player, and drives playback through the MusicPlayerManager singleton. onCreate binds
 * the player and registers this activity as a PlayerListener. It then finds views, requests the
 * album through loadContent and starts a one-second progress timer. Album data is bound when a
 * MediaListEvent reaches onEventMainThread, which fills the header, builds the PlaylistAdapter and
 * syncs the mini player. Player callbacks and onActivityResult keep the mini player and the
 * highlighted row current, and returningFromDetail holds back song-change refreshes while a row's
 * detail page is open.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.dilutions.annotations.ActivityExtra;
import com.oblatia.framework.common.CommonConfig;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.PlayListDialog;
import com.oblatia.pregnancy.music.PlayerListener;
import com.oblatia.pregnancy.music.Song;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseActivity;
import com.oblatia.pregnancy.ybbhome.controller.AlbumController;
import com.oblatia.pregnancy.ybbhome.event.MediaListEvent;
import com.oblatia.pregnancy.ybbhome.widget.SlidingLayout;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.utils.ActivityUtils;
import com.oblatia.pregnancy.ybbtools.utils.BitmapBlurUtil;
import com.oblatia.pregnancy.plugin.widget.PullZoomListView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 胎教音乐播放页
 */
public class MusicPlayerActivity extends PregnancyHomeBaseActivity implements PlayerListener {
    /**
     * 来源首页
     */
    public static final int INTENT_FROM_HOME = 1;
    /**
     * 来源专辑列表
     */
    public static final int INTENT_FROM_ALBUM_LIST = 2;
    /**
     * Read from the intent extra of the same name, which enterActivity writes along with the other
     * four. A value of zero or less makes loadContent show the empty state without requesting
     * data.
     */
    @ActivityExtra(value = "albumId")
    private int albumId;
    /**
     * How the page was opened, INTENT_FROM_HOME or INTENT_FROM_ALBUM_LIST; it picks listSource and
     * the footer threshold, and through the playlist type set on a row click it picks which tool
     * openToolDock loads. It is package-private, like the next three fields, because the listener
     * classes read it.
     */
    @ActivityExtra(value = "type")
    int listType;
    /**
     * Zero selects the -1 or -2 source in loadContent; the row-click listener copies the value
     * onto the playlist with setXM.
     */
    @ActivityExtra(value = "isXima")
    int ximaFlag;
    @ActivityExtra("contentType")
    int contentTypeValue;
    @ActivityExtra(value = "source")
    String statisticsSource;
    private PullZoomListView playlistView;
    private PlaylistAdapter playlistAdapter;

    private LoaderImageView blurImage;
    private TextView listSizeText, sourceFormText;
    private TextView listenerCountText;

    private RoundedImageView albumImage;

    private RelativeLayout listHeader;
    private LinearLayout progressLayout;
    private TextView headerTitleText;
    private RelativeLayout bottomPlayer;

    private LoaderImageView playerIcon;
    private TextView songTitleText;
    private TextView songContentText;
    private TextView sourceLabel;
    private SeekBar progressBar;
    private ImageView playPauseButton;
    private ImageView countdownButton;
    private Handler progressHandler;
    /**
     * Kept so onDestroy can dismiss a dialog that is still open; the countdown listener replaces
     * it on each tap.
     */
    PlayListDialog sleepDialog;

    private TextView titleText;
    private ImageView backButton;
    private RelativeLayout titleBar;
    LoadingView loadingView;
    private FrameLayout titleFrame;
    private SlidingLayout slidingLayout;
    /**
     * Last album model bound by onEventMainThread; it stays null until data arrives, and the
     * row-click and refresh code check for that.
     */
    MediaListModel mediaListModel;
    /**
     * Copy of the current rows, refilled in showMediaList; the adapter gets its own list from
     * getMediaList.
     */
    private List<MediaDO> mediaItems = new ArrayList<>();
    @Inject
    AlbumController mMusicController;
    /**
     * Source code passed to requestMediaData and recomputed by every loadContent call: -2, -1, 1
     * or 3.
     */
    private int listSource;
    /**
     * Row heights by adapter position, filled one entry per scroll callback by
     * computeScrollOffset; positions never seen as the first visible row have no entry.
     */
    private Dictionary<Integer, Integer> itemHeights = new Hashtable<>();

    public static void enterActivity(Context context, int albumId, int listType, int isXima, int
            contentTypeValue, String statisticsSource) {
        Intent intent = new Intent();
        intent.setClass(context, MusicPlayerActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("type", listType);
        intent.putExtra("isXima", isXima);
        intent.putExtra("contentType", contentTypeValue);
        intent.putExtra("source", statisticsSource);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ybb_music_player_activity);
        // Binds the player before this page adds itself as a listener and before any refresh reads
        // the manager's state.
        MusicPlayerManager.bindAndPlay(getApplicationContext(), true);
        MusicPlayerManager.getInstance().addListener(this);
        // Views must exist before loadContent, which sets loadingView's status or shows the empty
        // state.
        findViews();
        loadContent();
        // The timer reposts itself every second until onDestroy removes it.
        startProgressTimer();
        // Only entries from the album list are counted with the "gsxq" event.
        if (listType == INTENT_FROM_ALBUM_LIST) {
            EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("gsxq").addMode(PregnancyHomeApp.getContext()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Chooses listSource from listType and ximaFlag, then starts the album request behind a
     * loading indicator. Example: listType 2 with ximaFlag 0 gives -2, and listType 1 with
     * ximaFlag 0 gives -1. Any other pair gives 1 when contentTypeValue is 1, else 3, so listType
     * 2 with ximaFlag 1 and contentType 5 gives 3. Called from onCreate and from the retry
     * listener.
     */
    final void loadContent() {
        if (listType == INTENT_FROM_ALBUM_LIST && ximaFlag == 0)
            listSource = -2;
        else if (listType == INTENT_FROM_HOME && ximaFlag == 0)
            listSource = -1;
        else {
            listSource = (contentTypeValue == 1) //从contentType里面获取
                    ? 1 : 3;
        }
        // With no album id, no request is made and the page goes straight to the empty or
        // no-network state.
        if (albumId > 0) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            mMusicController.requestMediaData(listSource, albumId, false, listType, ximaFlag);
        } else {//数据为空的提示
            showEmptyState();
        }
    }

    /**
     * The title bar starts fully transparent; the scroll listener raises its alpha as the list
     * moves.
     */
    private void setupTitleBar() {
        titleBarCommon.setTitleBarLayout(-1);
        backButton.setOnClickListener(new MusicPlayerActivity$1(this));
        setHeaderAlpha(0);
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.tvTitle);
        backButton = (ImageView) findViewById(R.id.back);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        slidingLayout = (SlidingLayout) findViewById(R.id.slidingLayout);
        titleFrame = (FrameLayout) findViewById(R.id.fl_title);
        // Inflated without a parent, so the header is attached only through setHeaderView below.
        listHeader = (RelativeLayout) ViewFactory.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(R
                .layout.ybb_music_play_listhead, null);
        blurImage = (LoaderImageView) listHeader.findViewById(R.id.back_blur);
        listenerCountText = (TextView) listHeader.findViewById(R.id.listener_number);
        listSizeText = (TextView) listHeader.findViewById(R.id.tvListSize);
        albumImage = (RoundedImageView) listHeader.findViewById(R.id.albumn_pic_big);
        sourceFormText = (TextView) listHeader.findViewById(R.id.tv_source_form);
        headerTitleText = (TextView) listHeader.findViewById(R.id.tv_title);
        playlistView = (PullZoomListView) findViewById(R.id.playlist);
        playlistView.setZoomRatio(1.0);
        playlistView.setHeaderImage(blurImage);
        // 192dp matches the height that loadBlurCover uses for the scaled cover bitmap.
        playlistView.setHeaderHeight(DensityUtil.dip2px(this, 192));
        playlistView.setHeaderView(listHeader);
        playlistView.setOnItemClickListener(new MusicPlayerActivity$3(this));
        initBottomPlayer();
        setupTitleBar();
        // Done after setupTitleBar so that the title frame starts with a top margin as tall as the
        // status bar.
        applyStatusBarInset();
        bindEmptyRetry();
    }

    /**
     * Makes the status bar translucent and, from KitKat on, pushes the title frame down by the
     * status bar height so the bar does not cover it. applyStatusBarOverlay undoes both, and the
     * scroll listener switches between the two as the title alpha leaves or returns to zero.
     */
    private void applyStatusBarInset() {
        ActivityUtils.setTranslucentStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout titleLayout = (FrameLayout) findViewById(R.id.fl_title);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                    titleLayout.getLayoutParams();
            params.topMargin = DensityUtil.getStatusBarHeight(this);
            titleLayout.setLayoutParams(params);
        }
    }

    /**
     * Wires the mini player: a tap on it opens the detail page, the button toggles playback, the
     * seek bar seeks and the countdown icon opens the dialog.
     */
    private void initBottomPlayer() {
        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
        bottomPlayer = (RelativeLayout) findViewById(R.id.bottom_player);
        bottomPlayer = (RelativeLayout) findViewById(R.id.bottom_player);
        progressBar = (SeekBar) findViewById(R.id.playing_progress);
        playerIcon = (LoaderImageView) findViewById(R.id.ivicon);
        songTitleText = (TextView) findViewById(R.id.tvtitle);
        songContentText = (TextView) findViewById(R.id.tvcontent);
        sourceLabel = (TextView) findViewById(R.id.tv_source);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_button);
        countdownButton = (ImageView) findViewById(R.id.ivCountdown);
        bottomPlayer.setOnClickListener(new MusicPlayerActivity$4(this));
        playPauseButton.setOnClickListener(new MusicPlayerActivity$5(this));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag reports the current play as ended, with reason "5", before any
                // seek happens.
                MusicPlayerManager.sPlayEndReason = "5";
                MusicPlayerManager.getInstance().reportPlayEnd();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only on release, then refreshes the bar and time text at once instead of
                // waiting up to a second for the timer.
                MusicPlayerManager.getInstance().seekTo(seekBar.getProgress());
                updateProgress();
            }
        });
        //定时弹出
        countdownButton.setOnClickListener(new MusicPlayerActivity$7(this));
    }

    private void bindEmptyRetry() {
        loadingView.setOnClickListener(new MusicPlayerActivity$8(this));
    }

    /**
     * Fills the header from the album model. The count shown is getMediaCount, unless that is 0
     * and a customized list exists: count 0 with 12 customized items shows 12.
     */
    private void bindAlbum(MediaListModel mediaListModel) {
        loadBlurCover(mediaListModel.getCover_url_large());
        titleText.setText(mediaListModel.getTitle());
        headerTitleText.setText(mediaListModel.getTitle());
        listenerCountText.setText(mMusicController.formatCount(mediaListModel
                .getChannel_play_count()));
        int mediaListSize = mediaListModel.getMediaCount();
        if (mediaListSize == 0 && mediaListModel.customized_track_column_items != null) {//该专辑定制
            mediaListSize = mediaListModel.customized_track_column_items.size();
        }
        listSizeText.setText(getString(R.string.media_list_size, mediaListSize));
    }

    private void showMediaList(List<MediaDO> mediaItems) {
        slidingLayout.setVisibility(View.VISIBLE);
        loadingView.setStatus(LoadingView.STATUS_HIDDEN);
        if (!TextUtils.isEmpty(mediaListModel.getCopyRightLogo())) {
            View footer = null;
            ImageOptions options = new ImageOptions();
            options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
            // Short lists get the logo as a list footer right after the rows, and longer ones hand
            // it to slidingLayout. Example: a home list of 6 rows uses the list footer and one of
            // 7 uses the sliding layout; album lists switch at 6.
            if ((listType == INTENT_FROM_HOME &&
                    getMediaList(mediaListModel).size() < 7) || (listType ==
                    INTENT_FROM_ALBUM_LIST && getMediaList(mediaListModel).size() < 6)) {
                footer = ViewFactory.from(PregnancyHomeApp
                        .getContext()).getLayoutInflater().inflate(R.layout.ybb_layout_playlist_footer, null);
                LoaderImageView copyrightLogo = (LoaderImageView) footer.findViewById
                        (R.id.iv_third_logo);
                ImageLoader.getInstance().displayImage(this, copyrightLogo, mediaListModel.getCopyRightLogo(),
                        options, null);
                playlistView.addFooterView(footer);
            } else {
                footer = ViewFactory.from(PregnancyHomeApp
                        .getContext()).getLayoutInflater().inflate(R.layout.ybb_layout_media_list_footer, null);
                LoaderImageView copyrightLogo = (LoaderImageView) footer.findViewById
                        (R.id.copyrightLogo);
                ImageLoader.getInstance().displayImage(this, copyrightLogo, mediaListModel.getCopyRightLogo(),
                        options, null);
                slidingLayout.setFooterView(footer);
            }
        }
        if (mediaItems != null) {
            this.mediaItems.clear();
            this.mediaItems.addAll(mediaItems);
            // Runs after onEventMainThread has set the adapter; setupScrollListener returns early
            // without one.
            setupScrollListener();
        } else {
            showEmptyState();
        }
    }

    /**
     * Binds a loaded album: events flagged skip are ignored and a null model shows the empty
     * state. The adapter is installed before showMediaList and refreshFromPlaylist, which rely on
     * it for the scroll listener and the playing-row highlight.
     */
    public void onEventMainThread(MediaListEvent event) {
        if (event.mediaListModel != null) {
            if (!event.skip) {
                mediaListModel = event.mediaListModel;
                bindAlbum(mediaListModel);
                setSourceVisible(mediaListModel.getContent_type());
                if (mediaListModel.listIsEmpty())//如果列表为空
                    showEmptyState();
                else {
                    playlistAdapter = new PlaylistAdapter(this, getMediaList(mediaListModel),
                            listType);
                    playlistView.setAdapter(playlistAdapter);
                    showMediaList((getMediaList(mediaListModel)));
                    refreshFromPlaylist();
                }
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * 获取列表数据
     */
    public List<MediaDO> getMediaList(MediaListModel model) {
        // A non-null customized list is used even if it is empty; only otherwise are the plain
        // tracks returned.
        if (model.customized_track_column_items != null) {
            return model.customized_track_column_items;
        }
        return model.tracks;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second progress runnable so it no longer touches this page's views;
        // removing the listener stops manager callbacks into the destroyed activity.
        progressHandler.removeCallbacksAndMessages(null);
        MusicPlayerManager.getInstance().removeListener(this);
        if (sleepDialog != null && sleepDialog.isShowing()) {
            sleepDialog.dismiss();
            sleepDialog = null;
        }
    }

    private void setSourceVisible(int contentType) {
        // Source text is hidden for content types -1 and -2 and shown for every other value.
        sourceFormText.setVisibility(contentType == -1 || contentType == -2 ? View.GONE : View
                .VISIBLE);
    }

    private void setupScrollListener() {
        // Does nothing until the adapter has at least one row.
        if (playlistAdapter == null || playlistAdapter.getData().size() <= 0)
            return;
        playlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                //比例是listview滚动的位置除以alpha的变化范围
                int sc = listHeader.getHeight() - (int) (titleBar.getHeight() * 0.5) -
                        DensityUtil.getStatusBarHeight(MusicPlayerActivity.this) - DensityUtil.dip2px
                        (getApplicationContext(), 10f);
                float alpha = computeScrollOffset()
                        * 1F / sc;
                setHeaderAlpha(alpha);
                // Any positive alpha switches to the solid status bar; back at the very top, the
                // translucent inset returns.
                if (alpha > 0) {
                    applyStatusBarOverlay();
                } else {
                    applyStatusBarInset();
                }
            }
        });
    }

    /**
     * From KitKat on, drops status bar translucency and the title frame's top margin. On M and
     * later, and only in the pregnancy app, it also colors the status bar with the skin color and
     * passes the controller's night-mode flag.
     */
    private void applyStatusBarOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActivityUtils.clearTranslucentStatus(this);
            FrameLayout titleLayout = (FrameLayout) findViewById(R.id.fl_title);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                    .getLayoutParams();
            params.topMargin = 0;
            titleLayout.setLayoutParams(params);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int color = SkinManager.getInstance().getColor(R.color.white_an);
                if (CommonConfig.isPregnancyApp()) {
                    ActivityUtils.setStatusBarColor(this, color, mMusicController
                            .isNightModeUser());
                }
            }
        }
    }

    private void setHeaderAlpha(float v) {
        titleBar.setAlpha(v);
    }

    /**
     * An empty URL or any load failure leaves a plain black_i background. On success, the original
     * bitmap goes to albumImage, and a copy stretched to screen width by 192dp is blurred at
     * radius 25 into blurImage; a null bitmap changes nothing.
     */
    private void loadBlurCover(String coverUrl) {
        if (StringUtils.isEmpty(coverUrl)) {
            blurImage.setBackgroundResource(R.color.black_i);
            return;
        }
        try {
            ImageOptions options = new ImageOptions();
            options.width = DensityUtil.getScreenWidth(this);
            options.height = DensityUtil.dip2px(this, 192);
            ImageLoader.getInstance().loadImage(this, coverUrl, options, new com.oblatia.sdk.common.image.fresco
                    .ImageLoader.ImageLoadListener() {
                @Override
                public void onProgress(int current, int total) {
                }

                @Override
                public void onFail(String uri, Object... extra) {
                    blurImage.setBackgroundResource(R.color.black_i);
                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap bitmap, String uri, Object...
                        extra) {
                    if (bitmap != null) {
                        int bmpWidth = bitmap.getWidth();
                        int bmpHeight = bitmap.getHeight();
                        int width = options.width;
                        int height = options.height;
                        // The x and y scales are independent, so the aspect ratio is not kept: a
                        // 300x300 cover on a 1080px-wide screen with 192dp = 576px gives scales
                        // 3.6 and 1.92 and a 1080x576 bitmap.
                        float scaleWidth = ((float) width / bmpWidth);
                        float scaleHeight = ((float) height / bmpHeight);
                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleHeight);
                        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight,
                                matrix, true);
                        albumImage.setImageBitmap(bitmap);
                        BitmapBlurUtil.blurInto(MusicPlayerActivity.this, blurImage, newbmp, 25);
                    }
                }

                @Override
                public void onExtend(Object... extra) {
                }
            });
        } catch (Exception e) {
            blurImage.setBackgroundResource(R.color.black_i);
        }
    }

    private void showEmptyState() {
        // Shows the title bar with the solid status bar, the same look as after scrolling. It then
        // picks the no-data message when the network is up and the no-network status otherwise.
        setHeaderAlpha(100);
        applyStatusBarOverlay();
        if (NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
            loadingView.setContent(LoadingView.STATUS_NODATA, "当前没有数据哦~");
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * 计算滑动的距离
     */
    private int computeScrollOffset() {
        // Estimates the list's scroll distance as the hidden part of the first visible row plus
        // the cached heights of every row above it. Example: first visible position 2 with top
        // -40, and cached heights 600 and 150 for positions 0 and 1, gives 790. Rows whose height
        // was never recorded add 0, so the value can fall short after a fast fling. An empty list
        // returns 0.
        View firstChild = playlistView.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int top = firstChild.getTop();
        int scrollHeight;
        int scrollY = -(top);
        // Records the current first row's height before summing, so the cache grows as the user
        // scrolls down.
        itemHeights.put(playlistView.getFirstVisiblePosition(), firstChild.getHeight());
        for (int i = 0; i < playlistView.getFirstVisiblePosition(); ++i) {
            if (itemHeights.get(i) != null) {
                scrollY += (itemHeights.get(i));  //加上所有之前的项目的高度
            }
        }
        scrollHeight = scrollY;
        return scrollHeight;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSongChanged(Song song) {
        // Skipped while the detail page opened by a row tap is in front; onActivityResult clears
        // the flag and refreshes once.
        if (!returningFromDetail) {
            refreshFromPlaylist();
        }
    }

    @Override
    public void onPlayBackStateChanged(PlaybackStateCompat state) {
        updatePlayButton();
    }

    private void updatePlayButton() {
        // Only the playing and paused states change the icon; any other state keeps the last one.
        if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat
                .STATE_PLAYING)
            playPauseButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable
                    .ybb_tools_ic_musie_pause_selector));
        else if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat
                .STATE_PAUSED) {
            playPauseButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable
                    .ybb_tools_ic_musie_play_selector));
        }
    }

    private void refreshFromPlaylist() {
        // With a live playlist, defers to refreshFromCurrent. Otherwise it shows the saved
        // playlist in the mini player, if that playlist has songs, at its stored position and
        // length. It highlights the current song's row when the saved album id equals the loaded
        // one.
        if (MusicPlayerManager.getInstance().getPlaylist() != null) {
            refreshFromCurrent();
        } else {
            MusicPlaylist playlist = MusicPlayerManager.getInstance().getSavedPlaylist();
            if (playlist == null || playlist.getQueue() == null || playlist.getQueue().isEmpty())
                return;
            // No live playlist exists on this path, so the button offers play.
            playPauseButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable
                    .ybb_tools_ic_musie_play_selector));
            Song curSong = playlist.getCurSong();
            bottomPlayer.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            // These saved values stay on screen because the timer's updateProgress writes only
            // while the player is playing or paused.
            progressBar.setMax(playlist.getMaxPosition());
            progressBar.setProgress(playlist.getCurrentPosition());
            songContentText.setText(StringUtils.concat(formatTime(playlist
                    .getCurrentPosition()), "/", formatTime(playlist.getMaxPosition())));
            if (mediaListModel != null) {
                if (playlist.getAlbumId() == mediaListModel.getAlbumId()) {//同一个专辑，才会取特殊样式
                    int index = playlist.getQueue().indexOf(curSong);
                    // indexOf gives -1 when the current song is not in the queue, and that value
                    // is passed on as is.
                    playlistAdapter.setPlayingIndex(index);
                }
            }
            songTitleText.setText(curSong.getTitle());
            ImageOptions options = new ImageOptions();
            if (playlist.isXM() == 1) {
                sourceLabel.setVisibility(View.VISIBLE);
            }
            options.progressive = true;
            // The playlist's own cover wins; the song's cover is used only when the playlist has
            // none.
            String albumCoverUrl = TextUtils.isEmpty(playlist.getAlbumCoverUrl()) ? curSong
                    .getAlbumCoverUrl() : playlist.getAlbumCoverUrl();
            ImageLoader.getInstance().displayImage(this, playerIcon, albumCoverUrl, options, null);
        }
    }

    private void refreshFromCurrent() {
        // Syncs the mini player to the live playlist. The icon and progress come from the manager,
        // and the title and cover come from the current song. The source label shows only when
        // isXM() is 1, and the playing row is marked only when the playlist's album id equals the
        // loaded album's.
        MusicPlaylist playlist = MusicPlayerManager.getInstance().getPlaylist();
        if (playlist != null) {
            Song curSong = MusicPlayerManager.getInstance().getCurrentSong();
            updatePlayButton();
            updateProgress();
            bottomPlayer.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            if (mediaListModel != null && playlistAdapter != null) {
                if (playlist.getAlbumId() == mediaListModel.getAlbumId()) {//同一个专辑，才会取特殊样式
                    int index = playlist.getQueue().indexOf(curSong);
                    playlistAdapter.setPlayingIndex(index);
                }
            }
            songTitleText.setText(curSong.getTitle());
            ImageOptions options = new ImageOptions();
            if (playlist.isXM() == 1) {
                sourceLabel.setVisibility(View.VISIBLE);
            } else {
                sourceLabel.setVisibility(View.GONE);
            }
            options.progressive = true;
            String albumCoverUrl = TextUtils.isEmpty(playlist.getAlbumCoverUrl()) ? curSong
                    .getAlbumCoverUrl() : playlist.getAlbumCoverUrl();
            ImageLoader.getInstance().displayImage(this, playerIcon, albumCoverUrl, options, null);
        }
    }

    private void startProgressTimer() {
        // Created in onCreate on the main thread, so the runnable runs there; it refreshes
        // progress and then reposts itself 1000 ms later until onDestroy clears the handler.
        progressHandler = new Handler();
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateProgress();
                progressHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private void updateProgress() {
        // Acts only while playing or paused; in any other state the bar and time text keep their
        // last values.
        if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat
                .STATE_PLAYING || MusicPlayerManager.getInstance().getPlayerState() ==
                PlaybackStateCompat.STATE_PAUSED) {
            progressBar.setMax(MusicPlayerManager.getInstance().getDuration());
            progressBar.setProgress(MusicPlayerManager.getInstance().getPositionOrZero());
            songContentText.setText(StringUtils.concat(formatTime(MusicPlayerManager
                    .getInstance().getPositionOrZero()), "/", formatTime(MusicPlayerManager
                    .getInstance().getDuration())));
        }
    }

    /**
     * Formats milliseconds as minutes:seconds, e.g. 125000 gives "02:05". The minutes keep
     * counting past 59.
     */
    private String formatTime(long duration) {
        // Integer division drops the sub-second part, so 59999 ms shows "00:59".
        long totalSeconds = duration / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Set when a row tap opens the detail page for a result and cleared in onActivityResult; while
     * it is set, onSongChanged does not refresh.
     */
    boolean returningFromDetail;

    /**
     * Does nothing without a live playlist. A playlist whose type equals INTENT_FROM_HOME loads
     * the Music tool and any other type loads the Story tool; the row-click listener sets that
     * type from listType before playing.
     */
    final void openToolDock() {
        if (MusicPlayerManager.getInstance().getPlaylist() != null) {
            if (MusicPlayerManager.getInstance().getPlaylist().getType() == MusicPlayerActivity
                    .INTENT_FROM_HOME) {
                YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.Music.getToolId(),
                        YbbPregnancyToolDock.getInstance().getRoleMode(),
                        2);
            } else {
                YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.Story.getToolId(),
                        YbbPregnancyToolDock.getInstance().getRoleMode(),
                        2);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its request code, clears the flag and refreshes the mini
        // player once.
        returningFromDetail = false;
        refreshFromPlaylist();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
