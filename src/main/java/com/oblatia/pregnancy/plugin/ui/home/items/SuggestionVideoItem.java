/*
 * Binds a home-feed suggestion video card: a 16:9 inline player plus a title that opens the class
 * detail screen and turns a different color once read. Playback is driven from outside through
 * setVisibleToUser, pause, resume and destroy. It depends on shared flags: autoPlayPending for the
 * one-time start, pausedByUser for user pauses, visibleToUser, and navigating, which is toggled by
 * the BiHelperVideo callbacks. Auto-start and restart happen only on Wi-Fi. Every player event is
 * forwarded to the BiHelperVideo listener once bindData has created the helper.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.oblatia.common.apm.util.NetworkUtils;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.pregnancy.data.HomeDataSuggestionVideo;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.mother_class.MotherClassVideoView;
import com.oblatia.pregnancy.plugin.utils.BiHelperVideo;
import com.oblatia.pregnancy.plugin.utils.ContentStyleHelper;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

public class SuggestionVideoItem extends BaseHomeItem {

    /**
     * Current card data. It is null until the first bindData, and the playback methods check for
     * that before acting.
     */
    HomeDataSuggestionVideo suggestionData;
    private MotherClassVideoView videoView;
    private TextView titleView;

    private int videoWidth, videoHeight;
    /**
     * True until the first auto-play attempt in resume, the first onPrepared, or any resume call
     * that finds the video already playing.
     */
    private boolean autoPlayPending = true;
    /**
     * Set only by pause when a video was actually playing. resume clears it and restarts from the
     * start, but only while the card is visible and not navigating.
     */
    private boolean pausedByUser;
    private boolean visibleToUser = true;
    private BiHelperVideo biHelper;
    /**
     * Set and cleared by the BiHelperVideo navigate callbacks. While true, resume will not restart
     * a user-paused video.
     */
    private boolean navigating;

    /**
     * Returning from full screen restores the size computed in initVideoSize, so the card keeps
     * its inline 16:9 box.
     */
    private VideoOperateLayout.OnScreenChangeListener screenChangeListener = new VideoOperateLayout.OnScreenChangeListener() {
        @Override
        public void onNormalScreen() {
            videoView.getLayoutParams().width = videoWidth;
            videoView.getLayoutParams().height = videoHeight;
        }

        @Override
        public void onFullScreen() {

        }
    };
    private int contentStyle;

    public SuggestionVideoItem(View itemView, HomeFragmentController fragmentController) {
        super(itemView);
        this.fragmentController = fragmentController;
        contentStyle = ContentStyleHelper.getContentStyle();
        titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
        videoView = (MotherClassVideoView) itemView.findViewById(R.id.video);
        // Also registers the player listeners, so each item registers them exactly once, here in
        // the constructor.
        initVideoSize();
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
        // Hiding the card always stops playback, whatever the Wi-Fi or pause state.
        if (!visibleToUser && videoView != null && suggestionData != null) {
            videoView.stopPlay();
        }
        if (visibleToUser && videoView != null && suggestionData != null) {
            // Auto-restarts from position 0 only when the user has not paused the video, it is not
            // already playing and the device is on Wi-Fi. The player is reset first.
            if (!pausedByUser && !videoView.isPlaying() && NetworkUtils.isWifi(AppContextHolder.getContext())) {
//                当前用户WiFi打开
                LogUtils.d("HomeVideo", "======== 视频可见直接播放");
                videoView.reset();

                videoView.play(0, true, true);
            } else {
                LogUtils.d("HomeVideo", "======== 视频不可见禁止播放");
            }
        }
    }

    public void destroy() {
        if (videoView != null) {
            videoView.onActivityDestroy();
        }
    }

    private void initVideoSize() {
        // The width is the screen width minus 16dp on each side, and the height keeps 16:9 using
        // integer division. For example, a 1080px screen at density 3 gives 1080 - 96 = 984 wide
        // and 984 * 9 / 16 = 553 high.
        videoWidth = DisplayUtils.getScreenWidth(AppContextHolder.getContext()) - DisplayUtils.dipToPx(AppContextHolder.getContext(), 16 * 2);
        videoHeight = videoWidth * 9 / 16;
        videoView.getLayoutParams().width = videoWidth;
        videoView.getLayoutParams().height = videoHeight;
        initVideoListeners();
    }

    /**
     * Called only while biHelper is null, so the item id is fixed by the first bound data. The
     * video id and type are read from whatever data is bound when they are asked for, and are null
     * if none is.
     */
    private void initBiHelper(final long id) {
        biHelper = new BiHelperVideo(videoView, true, new BiHelperVideo.BiVideoListener() {

            @Override
            public String getItemId() {
                return id + "";
            }

            @Override
            public String getVideoId() {
                if (suggestionData != null) {
                    return String.valueOf(suggestionData.getVideo_id());
                }
                return null;
            }

            @Override
            public String getVideoType() {
                if (suggestionData != null) {
                    return String.valueOf(suggestionData.getVideo_type());
                }
                return null;
            }

            @Override
            public void onNavigateStart() {
                navigating = true;
            }

            @Override
            public void onNavigateEnd() {
                // The click is reported before navigating is cleared, so resume still sees
                // navigating as true until the report has been made.
                biClickCode5("4");
                navigating = false;
            }
        });
        biHelper.init();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pausePlay();
            pausedByUser = true;
        }
    }

    /**
     * 恢复播放，被暂停过的在可见且未跳转时从头播放
     */
    public void resume() {
        // A one-time start. autoPlayPending is cleared even when play did not begin, for example
        // off Wi-Fi, so later resumes will not auto-start.
        if (autoPlayPending && suggestionData != null) {
            if (videoView != null && !videoView.isPlaying() && NetworkUtils.isWifi(AppContextHolder.getContext())) {
                videoView.play(0, true, true);
                if (biHelper != null) {
                    biHelper.startPlay(0);
                }
            }
            autoPlayPending = false;
        }

        // If the player is already running, for instance started by setVisibleToUser, the pending
        // auto-start is dropped.
        if (videoView != null && videoView.isPlaying()) {
            autoPlayPending = false;
        }
        /**
         * 已经被用户暂停的
         */
        if (pausedByUser) {
            // A user-paused video resumes only while visible and not navigating. Otherwise
            // pausedByUser stays true and a later resume tries again.
            if (visibleToUser && !navigating) {
                pausedByUser = false;
                seekToStart(false);
            }
        }
    }

    /**
     * 从头播放
     *
     * @param bySystem true-系统触发，并非用户
     */
    private void seekToStart(boolean bySystem) {
        // Does nothing while the video is playing or off Wi-Fi. With bySystem true it reports a
        // fresh start, as after completion; with false it reports a replay, as after a user pause.
        if (videoView != null && !videoView.isPlaying() && NetworkUtils.isWifi(AppContextHolder.getContext())) {
            videoView.seekPlay(0);
            if (biHelper != null) {
                if (bySystem) {
                    biHelper.startPlay(0);
                } else {
                    biHelper.replay();
                }
            }
        }
    }

    private void initVideoListeners() {
        videoView.setShowTitleNotFull(false);
        videoView.getPlayArea().setBackgroundColor(SkinManager.getInstance().getColor(R.color.black));
        videoView.getOperateLayout().setOnScreenChangeListener(screenChangeListener);
        videoView.addOnVideoListener(new BaseVideoView.OnVideoListener() {
            @Override
            public void onPrepared(BaseVideoView baseVideoView) {
                // Preparing counts as the first start, so a later resume will not trigger another
                // auto-play.
                autoPlayPending = false;
                if (biHelper != null) {
                    biHelper.getVideoListener().onPrepared(baseVideoView);
                }
            }

            /**
             * 播放进度更新
             */
            @Override
            public void onProgress(BaseVideoView baseVideoView, long l, long l2) {
                // The cover image is hidden on the first progress tick and stays hidden, so it
                // drops away only once frames are advancing.
                if (videoView != null && videoView.getVideoCoverImv().getVisibility() == View.VISIBLE) {
                    videoView.getVideoCoverImv().setVisibility(View.GONE);
                }
                if (biHelper != null) {
                    biHelper.getVideoListener().onProgress(baseVideoView, l, l2);
                }
            }

            /**
             * 视频加载中
             */
            @Override
            public void onLoad(BaseVideoView baseVideoView, boolean b) {
                if (biHelper != null) {
                    biHelper.getVideoListener().onLoad(baseVideoView, b);
                }
            }

            @Override
            public void onStart(BaseVideoView baseVideoView) {
                if (biHelper != null) {
                    biHelper.getVideoListener().onStart(baseVideoView);
                }
            }

            /**
             * 视频播放完毕，需要回到起点
             */
            @Override
            public void onComplete(BaseVideoView baseVideoView) {
                // Rewinds before the completion is forwarded, so the finished video restarts from
                // zero when on Wi-Fi.
                seekToStart(true);
                //播放结束，执行统计采集
                if (biHelper != null) {
                    biHelper.getVideoListener().onComplete(baseVideoView);
                }
            }

            @Override
            public void onSeek(BaseVideoView baseVideoView, long l) {
                if (biHelper != null) {
                    biHelper.getVideoListener().onSeek(baseVideoView, l);
                }
            }

            /**
             * 视频播放出现错误
             */
            @Override
            public void onError(BaseVideoView baseVideoView, int i) {
                // 流量下视频不能播放
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && !NetworkUtils.isWifi(AppContextHolder.getContext())) {
                    videoView.showMoblieNetLayout();
                }
                if (biHelper != null) {
                    biHelper.getVideoListener().onError(baseVideoView, i);
                }
            }

            @Override
            public void onPause(BaseVideoView baseVideoView) {
                if (biHelper != null) {
                    biHelper.getVideoListener().onPause(baseVideoView);
                }
            }

            @Override
            public void onBuffering(BaseVideoView baseVideoView, int i) {
                if (biHelper != null) {
                    biHelper.getVideoListener().onBuffering(baseVideoView, i);
                }
            }

        });
    }

    /**
     * @param sumSeconds 视频长度(秒)
     * @return 格式化后的时长
     */
    private String formatDuration(long sumSeconds) {
        String result = null;
        // The seconds are split into hours, the minutes left over, and the remaining seconds. For
        // example, 3725 gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 3725 % 60 = 5 seconds.
        long hours = sumSeconds / 3600;
        long minutes = (sumSeconds - hours * 60 * 60) / 60;
        long seconds = sumSeconds % 60;
        if (hours > 0) {
            result = String.format("", hours, minutes, seconds);
        } else {
            result = String.format("", minutes, seconds);
        }
        return result;
    }

    @Override
    protected void onItemClick() {


    }

    public void bindData(IHomeData data) {
        // Null input leaves the card as it was. Any other type than HomeDataSuggestionVideo fails
        // the cast below.
        if (data == null) {
            return;
        }
        suggestionData = (HomeDataSuggestionVideo) data;
        videoView.setVideoPic(suggestionData.getVideo_cover());
        videoView.setPlaySource(suggestionData.getVideo_url());
        // The player key includes the data id, so each suggestion gets its own player name.
        videoView.setPlayer("mother_today_parent_video" + suggestionData.getId());
        if (!StringUtils.isEmpty(suggestionData.getVideo_size())) {
            videoView.setVideoSize(suggestionData.getVideo_size());
        } else {
            TextView sizeView = (TextView) videoView.getMobileNetworkLayout().findViewById(R.id.video_mobile_network_size_tv);
            if (sizeView != null) {
                sizeView.setText("");
            }
        }
        if (suggestionData.getVideo_length() > 0) {
            videoView.getMobileNetworkLayout().setVideoTime(formatDuration(suggestionData.getVideo_length()));
        } else {
            TextView sizeView = (TextView) videoView.getMobileNetworkLayout().findViewById(R.id.video_mobile_network_size_tv);
            if (sizeView != null) {
                sizeView.setText("");
            }
        }
        // Requires suggestionData to be assigned, which is why it comes after the cast above.
        updateTitleColor();
        titleView.setText(SuggestionBaseItem.buildTitle(contentStyle, AppContextHolder.getContext(), suggestionData.getAbility_tag(), suggestionData.getTitle(), 0,
                false, 0, true));
        // A new listener replaces the old one on each bind, so taps act on the item's current
        // data.
        titleView.setOnClickListener(new SuggestionVideoItem$4(this));
        // The helper is built once per item and then reused across later binds.
        if (biHelper == null) {
            initBiHelper(suggestionData.getId());
        }
    }

    /**
     * Reads suggestionData without a null check, so it may only be called after bindData has
     * stored data. That includes the click handler, which sets the read flag first.
     */
    final void updateTitleColor() {
        if (suggestionData.isIs_read()) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black_b));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black_at));
        }
    }

    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_suggestion_video;
    }

}
