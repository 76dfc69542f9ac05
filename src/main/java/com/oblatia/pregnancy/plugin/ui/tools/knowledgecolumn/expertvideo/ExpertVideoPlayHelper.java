/*
 * Runs muted autoplay for a list of expert videos, playing on Wi‑Fi, from the saved progress, the
 * first registered item whose view sits fully inside a screen band. Items enter through bindItem,
 * which sets up the view, attaches one listener per view and, once layout is done, registers the
 * item by index; the first registration triggers an autoplay pass. Callers use checkAutoPlay to
 * re-run the pass, visibility changes pause or resume the current item, and release tears
 * everything down. Listener callbacks keep each item's saved progress, label and statistic up to
 * date, and stopping or completing a playback reports the statistic.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledgecolumn.expertvideo;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.dilutions.uri.UriParams;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.pregnancy.plugin.utils.BiHelper;
import com.oblatia.pregnancy.plugin.utils.DurationFormatter;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class ExpertVideoPlayHelper {
    /**
     * Names the player on each bound view and tags every reported statistic and log line.
     */
    private BiHelper.ExpertEntranceId entranceId;

    /**
     * Screen band for visibility: a view must start at or below topOffset and end at least
     * bottomMargin above the screen bottom.
     */
    private float topOffset;
    private float bottomMargin;
    /**
     * Set by the first registration so the initial autoplay pass runs only once.
     */
    private boolean initialized;

    /**
     * Items registered after layout, keyed by the index given to bindItem; binding the same index
     * again replaces its entry.
     */
    private Map<Integer, ExpertVideoItem> playerItems = new HashMap<>();
    // The item most recently bound to each video view; the single listener per view reads from it.
    private Map<BaseVideoView, ExpertVideoItem> boundItems = new HashMap<>();
    /**
     * Item that is playing or was chosen to play; a visibility pause keeps it and a full stop
     * clears it.
     */
    private ExpertVideoItem currentItem;
    /**
     * Reused buffer for getLocationOnScreen results.
     */
    private int[] locationOnScreen = new int[2];
    /**
     * Read once at construction and not refreshed afterwards.
     */
    private int screenHeight;
    private String logTag;

    public ExpertVideoPlayHelper(@NonNull BiHelper.ExpertEntranceId entranceId, float topOffset, float bottomMargin) {
        this.entranceId = entranceId;
        this.topOffset = topOffset;
        this.bottomMargin = bottomMargin;
        this.screenHeight = DensityUtil.getScreenHeight(AppContext.getContext());
        this.logTag = "ExpertVideoPlayHelper: " + entranceId.name() + "  ";
    }

    public void checkAutoPlay() {
        updateAutoPlay(true);
    }

    /**
     * Zero turns off autoplay for checkAutoPlay; the pass started by the first registration
     * ignores it.
     */
    private int autoPlayState;

    /**
     * Keeps the current item while it stays fully visible; otherwise stops it completely and
     * starts the first valid, fully visible item in the map's iteration order, which need not
     * follow index order.
     */
    private void updateAutoPlay(boolean check) {
        if (playerItems.size() == 0) return;
        if (check) {
            if (autoPlayState == 0) {
                return;
            }
            if (autoPlayState == 0) return;
        }
        if (isItemValid(currentItem)) {
            if (isViewVisible(currentItem.getVideoView())) {
                return;
            }
        }
        if (currentItem != null) stopPlay(true);
        for (ExpertVideoItem item : playerItems.values()) {
            if (isItemValid(item)) {
                if (isViewVisible(item.getVideoView())) {
                    currentItem = item;
                    playInAutoPlay();
                    break;
                }
            }
        }
    }

    // Whether the view lies fully inside the screen area between the top offset and the bottom margin
    private boolean isViewVisible(BaseVideoView videoView) {
        if (videoView == null) return false;
        videoView.getLocationOnScreen(locationOnScreen);
        // Example: with topOffset 100, bottomMargin 150, screenHeight 1920 and a view 400 high, an
        // on-screen top y from 100 to 1370 passes; at y 1400 the view's bottom would cross into
        // the margin.
        return locationOnScreen[1] >= topOffset && locationOnScreen[1] <=
                screenHeight - bottomMargin - videoView.getHeight();
    }

    /**
     * Plays only on Wi‑Fi and only if the video has not been played to the end, resuming from the
     * saved progress; star type 1 marks the start as automatic so onStart keeps it.
     */
    private void playInAutoPlay() {
        if (!isItemValid(currentItem)) return;
        LogUtil.log(logTag, "playInAutoPlay==>>call");
        boolean canPlay = NetworkUtils.isWifi(AppContext.getContext()) && !currentItem.getVideoBean().isPlayComplete();
        if (canPlay) {
            LogUtil.log(logTag, "playInAutoPlay==>>can_play_video");
            long videoProgress = currentItem.getVideoBean().getVideoProgress();
            currentItem.getVideoView().play(videoProgress);
            currentItem.getStatistic().setStar_type(1);
        }
    }

    /**
     * Hiding only pauses, because stopPlay(false) keeps currentItem, so when the view shows again
     * the same item resumes without a new search.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            playInAutoPlay();
        } else {
            stopPlay(false);
        }
    }

    /**
     * Stops fully first, so the playing item's statistic is reported before every registered view
     * is destroyed; the registered items are then dropped.
     */
    public void release() {
        LogUtil.log(logTag, "release:start");
        stopPlay(true);
        for (ExpertVideoItem item : playerItems.values()) {
            if (isItemValid(item)) {
                item.getVideoView().onActivityDestroy();
            }
        }
        playerItems.clear();
        LogUtil.log(logTag, "release:complete");
    }

    /**
     * A playing view reports an interrupted play (end type 2) before it stops; a view that is not
     * playing is only reset to its initial state. Only fullStop forgets the current item.
     */
    private void stopPlay(boolean fullStop) {
        if (!isItemValid(currentItem)) return;
        LogUtil.log(logTag, "stop==>>" + fullStop);
        if (currentItem.getVideoView().isPlaying()) {
            reportPlayStatistic(currentItem.getStatistic(), false, currentItem.getVideoView());
            currentItem.getVideoView().stopPlay();
        } else {
            currentItem.getVideoView().initView();
        }
        if (fullStop) currentItem = null;
    }

    /**
     * Resets the label to the full length, marks the video complete so autoplay skips it, rewinds
     * the saved progress to 0 so the next play starts over, and reports a finished play (end type
     * 1).
     */
    private void onPlayComplete(ExpertVideoItem item) {
        if (!isItemValid(item)) return;
        LogUtil.log(logTag, "playComplete");
        item.getDurationView().setText(DurationFormatter.formatDuration(item.getVideoBean().getTotalLength() / 1000));
        item.getVideoBean().setPlayComplete(true);
        item.getVideoBean().setVideoProgress(0);
        reportPlayStatistic(item.getStatistic(), true, item.getVideoView());
        item.getVideoView().stopPlay();
    }

    public void setAutoPlayState(int autoPlayState) {
        this.autoPlayState = autoPlayState;
    }

    /**
     * An item counts as usable only if it and all four of its parts are non-null.
     */
    private boolean isItemValid(ExpertVideoItem mPlayedItem) {
        return !(mPlayedItem == null ||
                mPlayedItem.getVideoView() == null ||
                mPlayedItem.getVideoBean() == null ||
                mPlayedItem.getStatistic() == null ||
                mPlayedItem.getDurationView() == null
        );
    }

    /**
     * Sets the view up for muted playback with no seek bar, using the video's cover, length, size
     * and URL, and shows the remaining time: total 90000 with progress 30000 sends 60 to the
     * formatter. Registration waits until layout is done.
     */
    public void bindItem(final ExpertVideoItem item, final int index) {
        if (!isItemValid(item)) return;
        long videoDuration = item.getVideoBean().getTotalLength();
        long restDuration = videoDuration - item.getVideoBean().getVideoProgress();
        item.getDurationView().setText(DurationFormatter.formatDuration(restDuration / 1000));
        // The duration label also serves as the mobile-network tip view, which ExpertVideoView
        // hides when its mobile-network layout appears.
        item.getVideoView().setMobileNetTipView(item.getDurationView());
        item.getVideoView().setPlayer(entranceId.name());
        item.getVideoView().setScaleType(BaseVideoView.SCALETYPE_FILL);
        item.getVideoView().setVideoPic(item.getVideoBean().getVideoCover());
        item.getVideoView().setVideoTime(DurationFormatter.formatDuration(item.getVideoBean().getTotalLength() / 1000));
        item.getVideoView().setVideoSize(item.getVideoBean().getVideoSize());
        item.getVideoView().setPlaySource(item.getVideoBean().getVideoUrl());
        item.getVideoView().getQuavolixPlayer().setVolume(0, 0);
        item.getVideoView().getOperateLayout().setMute(true);
        item.getVideoView().setHideSeekBarAndTime(true);
        item.getVideoView().getPlayArea().setOnTouchListener(null);
        item.getVideoView().setOptCoverImage(true);
        item.getVideoView().initView();
        // Views get rebound to new items; put returns the item bound before, so the listener is
        // added only on a view's first bind, and each callback looks its item up in boundItems
        // when it runs.
        if (boundItems.put(item.getVideoView(), item) == null) item.getVideoView().addOnVideoListener(new BaseVideoView.VideoListener() {
            @Override
            public void onProgress(BaseVideoView baseVideoView, long current, long duration) {
                final ExpertVideoItem item = boundItems.get(baseVideoView);
                // Saves progress only when it moves more than 200 past the saved value: with 5000
                // saved, 5150 is skipped and 5250 is stored, and the label then shows (total -
                // 5250) / 1000. The label text is set only when the formatted value changes.
                if (current > item.getVideoBean().getVideoProgress() + 200) {
                    item.getVideoBean().setVideoProgress(current);
                    String progressTime = DurationFormatter.formatDuration(
                            (item.getVideoBean().getTotalLength() - current) / 1000);
                    if (!TextUtils.equals(progressTime, item.getDurationView().getText())) {
                        item.getDurationView().setText(progressTime);
                    }
                }
            }

            @Override
            public void onPrepared(BaseVideoView baseVideoView) {
                LogUtil.log(logTag, "OnVideoListener==>>onPrepared");
            }

            @Override
            public void onLoad(BaseVideoView baseVideoView, boolean b) {
                LogUtil.log(logTag, "OnVideoListener==>>onLoad:" + b);
            }

            @Override
            public void onStart(BaseVideoView baseVideoView) {
                LogUtil.log(logTag, "OnVideoListener==>>onStart");
                // Playback can start on a view other than the tracked one, so the current item is
                // looked up again among the registered items; a view that is not registered leaves
                // currentItem unchanged.
                if (currentItem == null) {
                    for (ExpertVideoItem itemInArray : playerItems.values()) {
                        if (itemInArray.getVideoView() == baseVideoView) {
                            currentItem = itemInArray;
                            break;
                        }
                    }
                } else if (currentItem.getVideoView() != baseVideoView) {
                    for (ExpertVideoItem itemInArray : playerItems.values()) {
                        if (itemInArray.getVideoView() == baseVideoView) {
                            currentItem = itemInArray;
                            break;
                        }
                    }
                }
                if (isItemValid(currentItem)) {
                    currentItem.getDurationView().setVisibility(View.VISIBLE);
                    currentItem.getVideoBean().setPlayComplete(false);
                    // Star type 1, set by autoplay, is kept and any other start is recorded as
                    // type 2; the start position is the saved progress.
                    if (currentItem.getStatistic().getStar_type() != 1) {
                        currentItem.getStatistic().setStar_type(2);
                    }
                    currentItem.getStatistic().setStar_duration(currentItem.getVideoBean().getVideoProgress());
                }
            }

            @Override
            public void onComplete(BaseVideoView baseVideoView) {
                LogUtil.log(logTag, "OnVideoListener==>>onComplete");
                onPlayComplete(boundItems.get(baseVideoView));
            }

            @Override
            public void onSeek(BaseVideoView baseVideoView, long l) {
                LogUtil.log(logTag, "OnVideoListener==>>onSeek:" + l);
            }

            @Override
            public void onError(BaseVideoView baseVideoView, int i) {
                LogUtil.log(logTag, "OnVideoListener==>>onError");
            }

            @Override
            public void onPause(BaseVideoView baseVideoView) {
                LogUtil.log(logTag, "OnVideoListener==>>onPause");
            }

            @Override
            public void onBuffering(BaseVideoView baseVideoView, int progress) {
                LogUtil.log(logTag, "OnVideoListener==>>onBuffering" + progress);
            }
        });
        // Runs after layout; a view still at screen position (0, 0) is not registered. The first
        // registration starts an autoplay pass that ignores autoPlayState.
        item.getVideoView().post(new Runnable() {
            @Override
            public void run() {
                item.getVideoView().getLocationOnScreen(locationOnScreen);
                if (locationOnScreen[0] != 0 || locationOnScreen[1] != 0) {
                    playerItems.put(index, item);
                    if (!initialized) {
                        initialized = true;
                        updateAutoPlay(false);
                    }
                }
            }
        });
    }

    /**
     * Builds a statistic from a parameter string whose url entry carries column_id, content_id,
     * is_free and is_buy query values. A missing or non-numeric value throws inside the try, so
     * the statistic comes back with only the fields set before it (source type 1 may already be
     * set); null data or an empty url gives a blank statistic.
     */
    public BiVideoPlayStatistic parseStatistic(String listenCoverSensorsData) {
        BiVideoPlayStatistic statistic = new BiVideoPlayStatistic();
        try {
            JSONObject sensorData = UriParams.parseParams(listenCoverSensorsData);
            if (sensorData != null) {
                String url = sensorData.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        statistic.setSource_type(1);
                        statistic.setColumn_id(Integer.parseInt(uri.getQueryParameter("column_id")));
                        statistic.setContent_id(Integer.parseInt(uri.getQueryParameter("content_id")));
                        statistic.setIs_free(Integer.parseInt(uri.getQueryParameter("is_free")));
                        statistic.setIs_buy(Integer.parseInt(uri.getQueryParameter("is_buy")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statistic;
    }

    /**
     * Reports only when the player has a positive total duration and position, then resets star
     * type to 0 so the next start is classified afresh; otherwise nothing is recorded and the star
     * type stays as it was.
     */
    private void reportPlayStatistic(BiVideoPlayStatistic reportStatistic, boolean isComplete, BaseVideoView videoView) {
        if (reportStatistic == null || videoView == null) return;
        long vTotal = videoView.getQuavolixPlayer().getTotalDuration();
        long vDuration = videoView.getQuavolixPlayer().getCurrentPos();
        if (vTotal > 0 && vDuration > 0) {
            reportStatistic.setEnd_type(isComplete ? 1 : 2);
            reportStatistic.setEnd_duration(vDuration);
            reportStatistic.setDuration(vTotal);
            BiHelper.getInstance().recordVideoPlay(reportStatistic,entranceId);
            reportStatistic.setStar_type(0);
        }
    }
}
