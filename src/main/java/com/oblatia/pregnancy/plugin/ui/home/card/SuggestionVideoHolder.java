/*
 * Binds a suggestion video card and drives its autoplay. bindData loads the cover, source, size,
 * duration and title from a HomeDataSuggestionVideo and creates the play tracker once. The hosting
 * screen calls setVisibleToUser, onPause2, onResume and onDestroy, and these start or stop
 * playback only on Wi-Fi. Four flags, shared with the video and tracker callbacks, decide whether
 * a resume should replay. Every video event is passed on to the VideoPlayTracker, and a completed
 * video is restarted from zero.
 */
package com.oblatia.pregnancy.plugin.ui.home.card;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.oblatia.common.apm.device.NetworkUtil;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.pregnancy.data.HomeDataSuggestionVideo;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.ui.home.mother_class.MotherClassVideoView;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.pregnancy.plugin.utils.VideoPlayTracker;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

/**
 * 今日建议-视频
 *
 */
public class SuggestionVideoHolder extends BaseHomeItem {
    /**
     * Cleared by the first resume that has data, by any resume while the video is already playing,
     * and by onPrepared, so the first-time autoplay in onResume happens at most once.
     */
    private boolean firstPlay = true;
    /**
     * Set only when onPause2 actually paused a playing video, so onResume restarts only playback
     * that this holder stopped.
     */
    private boolean pausedByUser;
    private boolean visibleToUser = true;
    /**
     * Set and cleared by the tracker's onSuspend and onResumeTracking callbacks; while it is true,
     * onResume does not restart a paused video.
     */
    private boolean trackingSuspended;
    private MotherClassVideoView videoView;
    private TextView titleView;
    private int layoutType;
    HomeDataSuggestionVideo suggestionData;
    private VideoPlayTracker videoTracker;
    private int videoWidth;
    private int videoHeight;

    public static int getLayoutId() {
        return R.layout.cp_home_lv_item_suggestion_video;
    }

    public SuggestionVideoHolder(View view, HomeFragmentController homeController) {
        super(view);
        this.homeController = homeController;
        // The role mode is read once per holder and later decides the title layout in
        // buildSuggestionTitle.
        this.layoutType = RoleModeUtil.getRoleMode();
        titleView = (TextView) view.findViewById(R.id.tv_video_title);
        videoView = (MotherClassVideoView) view.findViewById(R.id.video);
        // This must run after videoView is found, because it resizes the view and attaches the
        // listeners to it.
        initVideoSize();
    }

    /**
     * 是否对用户可见
     */
    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
        // Both branches need bound data, so a holder that has not been bound yet only records the
        // flag.
        if (!visibleToUser && videoView != null && suggestionData != null) {
            videoView.stopPlay();
        }
        if (visibleToUser && videoView != null && suggestionData != null) {
            // It autoplays from zero only on Wi-Fi, when the user did not pause it and it is not
            // already playing; reset comes first so playback starts clean.
            if (!pausedByUser && !videoView.isPlaying() && NetworkUtil.isWifiConnected(AppContext.getContext())) {
                LogUtil.d("VideoCard", "======== 视频可见直接播放");
                videoView.reset();
                videoView.play(0, true, true);
            } else {
                LogUtil.d("VideoCard", "======== 视频不可见禁止播放");
            }
        }
    }

    public void onDestroy() {
        if (videoView != null) {
            videoView.onActivityDestroy();
        }
    }

    private void initVideoSize() {
        // The card is the screen width less a 32dp margin. For example, a 1080px screen at density
        // 3 gives 1080 - 96 = 984px.
        videoWidth = DensityUtil.getScreenWidth(AppContext.getContext()) - DensityUtil.dip2px(AppContext.getContext(), 32.0F);
        // This keeps a 16:9 ratio with integer division: 984 * 9 / 16 = 553 (553.5 truncated).
        videoHeight = videoWidth * 9 / 16;
        videoView.getLayoutParams().width = videoWidth;
        videoView.getLayoutParams().height = videoHeight;
        initVideoListener();
    }

    /**
     * The id is captured when the tracker is created, while the video id and type are read from
     * the current suggestionData on each call; since bindData creates the tracker only once, getId
     * keeps the first bound id.
     */
    private void initTracker(final long id) {
        videoTracker = new VideoPlayTracker(videoView, true, new VideoPlayTracker.TrackerCallback() {
            @Override
            public String getId() {
                return String.valueOf(id);
            }

            @Override
            public String getVideoId() {
                return suggestionData != null ? String.valueOf(suggestionData.getVideo_id()) : null;
            }

            @Override
            public String getVideoType() {
                return suggestionData != null ? String.valueOf(suggestionData.getVideo_type()) : null;
            }

            @Override
            public void onSuspend() {
                trackingSuspended = true;
            }

            @Override
            public void onResumeTracking() {
                // When tracking resumes, tip "4" is hidden and the suspension flag is cleared, so
                // a later onResume can replay again.
                hideTip("4");
                trackingSuspended = false;
            }
        });

        videoTracker.start();
    }

    /**
     * 暂停播放
     */
    public void onPause2() {
        // Nothing changes if the video is not playing, so pausedByUser never marks a video that
        // was already idle.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pausePlay();
            pausedByUser = true;
        }
    }

    /**
     * 开始播放
     */
    public void onResume() {
        if (firstPlay && suggestionData != null) {
            // Even when Wi-Fi is off here, firstPlay is still cleared below, so this first-time
            // autoplay is not retried on a later resume.
            if (videoView != null && !videoView.isPlaying() && NetworkUtil.isWifiConnected(AppContext.getContext())) {
                videoView.play(0, true, true);
                if (videoTracker != null) {
                    videoTracker.startAt(0);
                }
            }
            firstPlay = false;
        }
        if (videoView != null && videoView.isPlaying()) {
            firstPlay = false;
        }
        // It resumes only a video paused by onPause2 that is still visible and not suspended by
        // the tracker; the flag is cleared first so the video restarts only once.
        if (pausedByUser && visibleToUser && !trackingSuspended) {
            pausedByUser = false;
            seekAndPlay(false);
        }
    }

    /**
     * It always seeks to zero and only on Wi-Fi. autoReplay is true on completion, where tracking
     * restarts at 0; on a user resume the tracker is stopped instead.
     */
    private void seekAndPlay(boolean autoReplay) {
        if (videoView != null && !videoView.isPlaying()) {
            if (NetworkUtil.isWifiConnected(AppContext.getContext())) {  //wifi自动播放
                videoView.seekPlay(0);
                if (videoTracker != null) {
                    if (autoReplay) {
                        videoTracker.startAt(0);
                    } else {
                        videoTracker.stop();
                    }
                }
            }
        }
    }

    /**
     * When the video leaves full screen, the card size from initVideoSize is restored.
     */
    private VideoOperateLayout.ScreenListener screenListener = new VideoOperateLayout.ScreenListener() {
        @Override
        public void onNormalScreen() {
            videoView.getLayoutParams().width = videoWidth;
            videoView.getLayoutParams().height = videoHeight;
        }

        @Override
        public void onFullScreen() {
        }
    };

    /**
     * The holder adds its own behaviour to each playback event (hiding the cover, clearing
     * firstPlay, looping, warning about mobile data) and then forwards the event to the tracker
     * when one exists.
     */
    private void initVideoListener() {
        videoView.setShowTitleNotFull(false);
        videoView.getPlayArea().setBackgroundColor(SkinManager.getInstance().getColor(R.color.black));
        videoView.getOperateLayout().setScreenListener(screenListener);
        videoView.addOnVideoListener(new BaseVideoView.VideoListener() {

            @Override
            public void onProgress(BaseVideoView videoView, long position, long duration) {
                // The first progress tick hides the cover image, so the picture is shown only once
                // playback really advances.
                if (SuggestionVideoHolder.this.videoView != null && SuggestionVideoHolder.this.videoView.getVideoCoverImv().getVisibility() == View.VISIBLE) {
                    SuggestionVideoHolder.this.videoView.getVideoCoverImv().setVisibility(View.GONE);
                }
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onProgress(videoView, position, duration);
                }
            }

            @Override
            public void onPrepared(BaseVideoView videoView) {
                // Once the player is prepared, a later onResume no longer treats this as the first
                // play.
                firstPlay = false;
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onPrepared(videoView);
                }
            }

            @Override
            public void onLoad(BaseVideoView videoView, boolean loading) {
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onLoad(videoView, loading);
                }
            }

            @Override
            public void onStart(BaseVideoView videoView) {
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onStart(videoView);
                }
            }

            @Override
            public void onComplete(BaseVideoView videoView) {
                // On completion it replays from zero, which loops the video while Wi-Fi holds, and
                // then it notifies the tracker.
                seekAndPlay(true);
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onComplete(videoView);
                }
            }

            @Override
            public void onSeek(BaseVideoView videoView, long seekToMilliSeconds) {
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onSeek(videoView, seekToMilliSeconds);
                }
            }

            @Override
            public void onError(BaseVideoView videoView, int what) {
                // The mobile-network layout is shown only when there is a connection and it is not
                // Wi-Fi.
                if (NetworkUtil.hasNetworkConnection(AppContext.getContext()) && !NetworkUtil.isWifiConnected(
                        AppContext.getContext())) {
                    SuggestionVideoHolder.this.videoView.showMoblieNetLayout();
                }
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onError(videoView, what);
                }
            }

            @Override
            public void onPause(BaseVideoView videoView) {
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onPause(videoView);
                }
            }

            @Override
            public void onBuffering(BaseVideoView videoView, int percent) {
                if (videoTracker != null) {
                    videoTracker.getVideoListener().onBuffering(videoView, percent);
                }
            }
        });
    }

    /**
     * It splits a length in seconds into hours, minutes and seconds. For example, 3725 gives hour
     * 1, minute (3725 - 3600) / 60 = 2 and second 3725 % 60 = 5; when there are zero hours, only
     * minutes and seconds are formatted.
     */
    private String formatDuration(long videoLength) {
        long hour = videoLength / 3600;
        long minute = (videoLength - hour * 60 * 60) / 60;
        long second = videoLength % 60;
        if (hour > 0) {
            return String.format("", hour, minute, second);
        } else {
            return String.format("", minute, second);
        }
    }

    @Override
    protected void onItemClick() {
    }

    public void bindData(IHomeData data) {
        // Null data is ignored and leaves the previous binding in place; any other type than
        // HomeDataSuggestionVideo fails at the cast.
        if (data == null) {
            return;
        }
        this.suggestionData = (HomeDataSuggestionVideo) data;
        videoView.setVideoPic(suggestionData.getVideo_cover());
        videoView.setPlaySource(suggestionData.getVideo_url());
        // The player name includes the suggestion id, so each suggestion gets its own player key.
        videoView.setPlayer("mother_today_parent_video" + suggestionData.getId());
        if (!StringUtils.isEmpty(suggestionData.getVideo_size())) {
            videoView.setVideoSize(suggestionData.getVideo_size());
        } else {
            TextView sizeTV = (TextView) videoView.getMobileNetworkLayout().findViewById(R.id.video_mobile_network_size_tv);
            if (sizeTV != null) {
                sizeTV.setText("");
            }
        }
        // If the length is not positive, no duration is set and the size text is blanked instead.
        if (suggestionData.getVideo_length() > 0) {
            videoView.getMobileNetworkLayout().setDurationText(formatDuration(suggestionData.getVideo_length()));
        } else {
            TextView sizeTV = (TextView) videoView.getMobileNetworkLayout().findViewById(R.id.video_mobile_network_size_tv);
            if (sizeTV != null) {
                sizeTV.setText("");
            }
        }
        updateTitleColor();
        titleView.setText(BaseSuggestionHolder.buildSuggestionTitle(layoutType, AppContext.getContext(), suggestionData.getAbility_tag(), suggestionData.getTitle(), 0, false, 0, true));
        // Each bind attaches a new click listener bound to this holder, and the click handler
        // reads the current suggestionData.
        titleView.setOnClickListener(new SuggestionClickListener(this));
        // The tracker is created on the first bind only; later binds reuse it.
        if (videoTracker == null) {
            initTracker(suggestionData.getId());
        }
    }

    /**
     * This needs bound suggestionData. Read items get black_b and unread ones black_at, and the
     * click handler calls it right after setting is_read.
     */
    final void updateTitleColor() {
        if (suggestionData.isIs_read()) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black_b));
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black_at));
        }
    }
}
