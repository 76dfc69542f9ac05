/*
 * Shows and drives the playback controls for a music or story list. It inflates its layout, wires
 * the buttons to the package's click listener classes, and mirrors the state held by
 * MusicPlaybackController and its music service. Two Handler loops keep it current.
 * MSG_PROGRESS_UPDATE re-runs startProgressUpdate every second to report a value to the
 * PlaybackPositionListener. MSG_TIMING_CHECK re-runs refreshProgress every second while this
 * panel's list type is the one playing. The host sets listType, the media list and the listeners,
 * and clear or cancelProgressUpdate stops the loops.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.pregnancy.plugin.ui.tools.PopupStoryListWindow;
import com.oblatia.sdk.core.DensityUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MusicStoryDeatilPanel extends LinearLayout {
/**
 * Implemented by the host; the play, next and previous click listeners call it only when it is
 * set, after they have recorded statistics.
 */
public interface PlayerActionListener {
    int onTogglePlay();
    void onNext();
    void onPrevious();
}

/**
 * onPositionChanged receives the value read in notifyPlaybackPosition, and onPlaylistRequested is
 * called by the timing button's listener.
 */
public interface PlaybackPositionListener {
    void onPositionChanged(long current);
    void onPlaylistRequested();
}

/**
 * Message codes handled by ProgressHandler; TimingClickListener posts the literal 101, so changing
 * this value breaks that button.
 */
private static final int MSG_PROGRESS_UPDATE = 101;
private static final int MSG_TIMING_CHECK = 102;
/**
 * Both are used only in formatTime, which overwrites the calendar's time on each call.
 */
private final Calendar calendar = Calendar.getInstance();
private final SimpleDateFormat timeFormat = new SimpleDateFormat("", Locale
        .getDefault());
/**
 * Field initializers run after the super constructor, so getContext() is already set here; these
 * pixel sizes place the seek indicator in onProgressChanged.
 */
private final int thumbHeight = DensityUtil.dp2px(getContext(), 30.0F);
private final int thumbWidth = DensityUtil.dp2px(getContext(), 70.0F);



public int getPopupIndex() {
    return popupIndex;
}

public void setPopupIndex(int popupIndex) {
    this.popupIndex = popupIndex;
}

public int getListType() {
    return listType;
}

public void setListType(int listType) {
    this.listType = listType;
}

/**
 * Read only when the popup is built inside initView, before any setter can run, so the popup is
 * always built with 0.
 */
private int popupIndex;

public MediaListModel getMediaList() {
    return mediaList;
}

public void setMediaList(MediaListModel mediaList) {
    this.mediaList = mediaList;
}

/**
 * Album shown in the popup; showPopupWindow does nothing while it is null.
 */
private MediaListModel mediaList;

public MediaPlayDO getPlayingMedia() {
    return playingMedia;
}

public void setPlayingMedia(MediaPlayDO media) {
    playingMedia = media;
}

private MediaPlayDO playingMedia;

/**
 * Removing every message ends both the progress loop and the timing loop at once; ProgressHandler
 * also calls this when the service is gone.
 */
public void clear() {
    progressHandler.removeCallbacksAndMessages(null);
    playingMedia = null;
}

private Context context;

public MusicStoryDeatilPanel(Context context) {
    super(context);

    initView(context);
}

public MusicStoryDeatilPanel(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
}

public MusicStoryDeatilPanel(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}

private TextView currentTimeText;
private TextView totalTimeText;
private SeekBar progressBar;
private int progressWidth;
private ImageView previewImage;
private ImageView playButton;
private ImageView nextButton;
private int progressScreenX;
private int seekPercent;
private ImageView timingButton;
private ImageView loopButton;
private ImageView playerListButton;
/**
 * Package-visible so TimingClickListener can post to it; created in initView before any listener
 * exists.
 */
ProgressHandler progressHandler;
private TextView indicatorView;
/**
 * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, refreshProgress
 * leaves the bar alone so a drag is not overwritten.
 */
private boolean seeking;

private void initView(Context context) {
    this.context = context;
    ViewFactory.getInstance(context).getLayoutInflater().inflate(R.layout.music_story_detail_panel_layout, this);
    currentTimeText = (TextView) findViewById(R.id.tv_current_time);
    totalTimeText = (TextView) findViewById(R.id.tv_total_time);
    progressBar = (SeekBar) findViewById(R.id.playing_progress);
    previewImage = (ImageView) findViewById(R.id.iv_preview);
    playButton = (ImageView) findViewById(R.id.iv_play);
    nextButton = (ImageView) findViewById(R.id.iv_next);
    timingButton = (ImageView) findViewById(R.id.iv_timing);
    loopButton = (ImageView) findViewById(R.id.iv_loop);
    playerListButton = (ImageView) findViewById(R.id.iv_player_list);
    indicatorView = (TextView) findViewById(R.id.indicator);
    progressHandler = new ProgressHandler(this);
    // Sizes and window position are 0 before the first layout, so they are read here, and the
    // listener removes itself so later layouts skip this; until then progressScreenX stays 0.
    progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            progressBar.getViewTreeObserver().removeGlobalOnLayoutListener
                    (this);
            progressWidth = progressBar.getMeasuredWidth();
            int[] coords = new int[2];
            progressBar.getLocationInWindow(coords);
            progressScreenX = coords[0];
        }
    });

    // Bound after every view is found, because each listener class works through this panel's
    // fields.
    initPopupWindow();
    bindListeners();

    // play modes: 1 = single loop, 2 = list loop, 4 = random
    switch (MusicPlaybackController.getPlayMode()) {
        case 1:
            loopButton.setImageDrawable(SkinManager.getInstance()
                                               .getDrawable(R.drawable
                                                          .tools_ic_musie_loop_selector));
            break;
        case 2:
            loopButton.setImageDrawable(SkinManager.getInstance()
                                                   .getDrawable(R.drawable
                                                              .tools_ic_musie_listloop_selector));
            break;
        case 4:
            loopButton.setImageDrawable(SkinManager.getInstance()
                                                   .getDrawable(R.drawable
                                                              .tools_ic_musie_lrandom_selector));
            break;
    }

    try {
        // If the service is not bound yet, the timing icon stays as inflated; a RemoteException is
        // only logged.
        if (MusicPlaybackController.musicService != null) {
            setTimingIcon(MusicPlaybackController.musicService.getTimingRemaining() > 0);
        }
    } catch (RemoteException e) {
        e.printStackTrace();
    }
}

/**
 * The service's time text must contain a slash, or indexing [1] throws. Unlike refreshProgress,
 * this puts the percent straight into the bar without scaling it by the bar's max.
 */
public void updateTimeDisplay(int listType) {
    try {
        if (MusicPlaybackController.musicService != null) {
            float current = MusicPlaybackController.getProgressPercent();
            progressBar.setProgress((int) current);
            String[] formattedDur = MusicPlaybackController.musicService.getTimeText(listType)
                                                             .split("/");
            currentTimeText.setText(formattedDur[0]);
            totalTimeText.setText(formattedDur[1]);
        }
    } catch (RemoteException e) {
        e.printStackTrace();
    }
}

private void initPopupWindow() {
    storyListPopup = new PopupStoryListWindow(ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R
            .layout.layout_popwindow_storylist, null), this);
    // listType is still 0 during construction; showPopupWindow sets the child id again before each
    // display.
    storyListPopup.setChildId(listType);
    storyListPopup.selectItem(popupIndex);
}

private void bindListeners() {
    previewImage.setOnClickListener(new PreviousClickListener(this));
    playButton.setOnClickListener(new PlayClickListener(this));
    nextButton.setOnClickListener(new NextClickListener(this));
    timingButton.setOnClickListener(new TimingClickListener(this));
    loopButton.setOnClickListener(new LoopClickListener(this));
    playerListButton.setOnClickListener(new PlayerListClickListener(this));

    progressBar.setOnSeekBarChangeListener(new SeekBar
            .OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean
                fromUser) {
            // Integer division gives a whole percent, e.g. progress 50 of max 200 gives 25, and
            // 199 of 400 gives 49; a zero max, before any duration is set, gives 0.
            if (progressBar.getMax() == 0) {
                seekPercent = 0;
            } else {
                seekPercent = progress * 100 / progressBar
                        .getMax();
            }
            if (seeking) {
                // Centers the indicator over the thumb: at 25 percent of a 400 px bar, with
                // thumbWidth 140 and progressScreenX 20, x = 100 - 70 + 20 = 50.
                int x = (int) (seekPercent / 100d * seekBar.getWidth()) - thumbWidth / 2
                        + progressScreenX;
                indicatorView.layout(x, 0, x + thumbWidth, thumbHeight);
                if (MusicPlaybackController.musicService != null) {
                    try {
                        long duration = MusicPlaybackController.musicService.getDuration(listType);
                        // Shows the time at that percent, e.g. duration 200000 at 25 gives 50000
                        // passed to formatTime.
                        indicatorView.setText
                                (formatTime(duration * seekPercent / 100));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Closes the running play record before the drag, so the playback after the seek is
            // recorded separately.
            if (MusicPlaybackController.isPlaying()) {
                MusicPlaybackController.reportPlayEndWithFlag(StatisticPlayController.EndType.SEEK_PROGRESS, true);
            }
            seeking = true;
            indicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            // The next start is tagged as a seek before seeking, and the target is the last whole
            // percent from onProgressChanged rather than the raw bar value.
            StatisticPlayController.getInstance()
                                   .setStartType(StatisticPlayController.StartType.SEEK_PROGRESS_END);
            MusicPlaybackController.seekTo(seekPercent);
            indicatorView.setVisibility(View.INVISIBLE);
        }
    });
}

/**
 * Formats through the shared Calendar in the default time zone, so the text follows timeFormat's
 * pattern in that zone.
 */
private String formatTime(long milliseconds) {
    calendar.setTimeInMillis(milliseconds);
    return timeFormat.format(calendar.getTime());
}


/**
 * Cycles list loop to single loop, single loop to random, and anything else, including random, to
 * list loop; the icon, the stored mode and the toast change together.
 */
final void switchPlayMode() {
    int curMode = MusicPlaybackController.getPlayMode();
    if (curMode == 2) {
        loopButton.setImageDrawable(SkinManager.getInstance()
                                               .getDrawable(R.drawable
                                                          .tools_ic_musie_loop_selector));
        MusicPlaybackController.setPlayMode(1);
        ToastUtils.show(PregnancyHomeApp.getContext(), context.getString(R.string
                .single_play));
    } else if (curMode == 1) {
        loopButton.setImageDrawable(SkinManager.getInstance()
                                               .getDrawable(R.drawable
                                                          .tools_ic_musie_lrandom_selector));
        MusicPlaybackController.setPlayMode(4);
        ToastUtils.show(PregnancyHomeApp.getContext(), context.getString(R.string
                .random_play));
    } else {
        loopButton.setImageDrawable(SkinManager.getInstance()
                                               .getDrawable(R.drawable
                                                          .tools_ic_musie_listloop_selector));
        MusicPlaybackController.setPlayMode(2);
        ToastUtils.show(PregnancyHomeApp.getContext(), context.getString(R.string
                .list_play));
    }

}

public void setTimingIcon(boolean timingOn) {
    timingButton.setImageDrawable(SkinManager.getInstance()
                                             .getDrawable(timingOn
                                                        ? R.drawable
                                                            .tools_ic_musie_timing_on_selector
                                                        : R.drawable
                                                            .tools_ic_musie_timing_selector));
}

/**
 * Toggles the popup, dismissing it when open and showing it otherwise. Nothing happens unless the
 * popup, the media list and its track list all exist; the title and stories are refreshed on every
 * call, including a dismiss.
 */
final void showPopupWindow() {
    if (storyListPopup != null) {
        storyListPopup.setChildId(listType);
        if (mediaList != null) {
            storyListPopup.setTitle(mediaList.getAlbumId(), mediaList.getTitle());
            if (getTrackList(mediaList) != null) {
                storyListPopup.setStories(getTrackList(mediaList));
                if (storyListPopup.isShowing()) {
                    storyListPopup.dismiss();
                } else {
                    storyListPopup.showIfNotEmpty();
                }
            }
        }
    }
}

private PopupStoryListWindow storyListPopup;

/**
 * Prefers the customized track column items and otherwise returns tracks, which may itself be
 * null.
 */
private List<MediaDO> getTrackList(MediaListModel
                                           album) {
    if (album.customized_track_column_items != null) {
        return album.customized_track_column_items;
    } else {
        return album.tracks;
    }
}

/**
 * true selects tools_icon_play, the same mapping onPlayStateChanged uses.
 */
public void setPlayIcon(boolean isPlaying) {
    playButton.setImageResource(isPlaying ? R.drawable.tools_icon_play : R.drawable.tools_icon_suspend);
}

public void cancelProgressUpdate() {
    if (progressHandler != null) {
        progressHandler.removeMessages(MSG_PROGRESS_UPDATE);
    }
}

/**
 * Each call reports once and schedules the next call a second later through ProgressHandler, which
 * forms a loop until cancelProgressUpdate, clear or a missing service stops it. Calling it while a
 * loop runs queues a second chain. With no service, the report waits for the bind callback.
 */
public void startProgressUpdate() {
    if (MusicPlaybackController.musicService != null) {
        notifyPlaybackPosition();
    } else {
        MusicPlaybackController.bindMusicService(() -> notifyPlaybackPosition());
    }
    progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 1000);
}

/**
 * Starts the timing loop at once when playing; refreshProgress(false) only redraws and schedules
 * nothing.
 */
public void onPlayStateChanged() {
    if (MusicPlaybackController.isPlaying()) {
        progressHandler.sendEmptyMessage(
                MSG_TIMING_CHECK);
    }
    refreshProgress(false);
    playButton.setImageResource(MusicPlaybackController.isPlaying() ? R.drawable.tools_icon_play : R.drawable.tools_icon_suspend);
}

/**
 * Reads musicService without a null check; startProgressUpdate calls this only after its own check
 * or from the bind callback.
 */
private void notifyPlaybackPosition() {
    if (positionListener != null) {
        try {
            long current = MusicPlaybackController.musicService.getTimingRemaining();
            positionListener.onPositionChanged(current);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/**
 * Shows placeholders and the stopped icon, but leaves the handler loops running.
 */
public void resetView() {
    progressBar.setProgress(0);
    currentTimeText.setText("--:--");
    totalTimeText.setText("--:--");
    playButton.setImageResource(R.drawable.tools_icon_suspend);
}

public void setPlayIconStopped() {
    playButton.setImageResource(R.drawable.tools_icon_suspend);
}

/**
 * Scales the controller's percent onto a bar whose max is the duration for listType, e.g. 25
 * percent of 240000 gives progress 60000; this step is skipped during a drag. With isTimingChecker
 * true and this list playing, it re-posts MSG_TIMING_CHECK a second later, after removing any
 * pending one so only one stays queued. Once playback stops or another list plays, the loop ends.
 */
public void refreshProgress(boolean isTimingChecker) {
    if (!seeking) {
        float current = MusicPlaybackController.getProgressPercent();
        int duration = MusicPlaybackController.getDurationAt(listType);
        progressBar.setMax(duration);
        progressBar.setProgress((int) (current / 100 * progressBar.getMax()));
    }
    // Null parts leave the time texts unchanged.
    String[] formattedDur = MusicPlaybackController.getSplitParts();
    if (formattedDur != null) {
        currentTimeText.setText(formattedDur[0]);
        totalTimeText.setText(formattedDur[1]);
    }
    try {
        if (MusicPlaybackController.isPlaying() && MusicPlaybackController.musicService.getPlayingListType() == listType) {
            if (isTimingChecker) {
                progressHandler.removeMessages(
                        MSG_TIMING_CHECK);
                progressHandler.sendEmptyMessageDelayed
                        (MSG_TIMING_CHECK, 1000);
            }
        }
    } catch (RemoteException e) {
        e.printStackTrace();
    }
}

/**
 * The click listeners choose their statistics event by whether this is 1, and the service queries
 * for duration and time text receive it.
 */
int listType;
PlaybackPositionListener positionListener;

public void setPositionListener(PlaybackPositionListener positionListener) {
    this.positionListener = positionListener;
}

public PlayerActionListener getActionListener() {
    return actionListener;
}

public void setActionListener(PlayerActionListener actionListener) {
    this.actionListener = actionListener;
}

PlayerActionListener actionListener;

/**
 * Holds the panel weakly so queued messages do not keep a detached panel alive; once the panel is
 * collected, messages are ignored. Created without a Looper, it runs on the looper of the thread
 * that built the panel.
 */
static class ProgressHandler extends
        Handler {
    private final WeakReference<MusicStoryDeatilPanel> panelRef;

    public ProgressHandler(MusicStoryDeatilPanel panel) {
        panelRef = new WeakReference<>(panel);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MusicStoryDeatilPanel panel = panelRef.get();
        if (panel == null) {
            return;
        }
        // Without a service both loops end here, because clear removes every pending message and
        // nothing is posted again.
        if (MusicPlaybackController.musicService == null) {
            panel.clear();
        } else {
            switch (msg.what) {
                case MSG_PROGRESS_UPDATE:
                    panel.startProgressUpdate();
                    break;
                case MSG_TIMING_CHECK:
                    panel.refreshProgress(true);
                    break;
            }
        }
    }
}
}
