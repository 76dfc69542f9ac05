/*
 * Shows and controls one content type of the bound music service: cover, title, play/pause button
 * and a progress view. The layout depends on panelType: "home" inflates a compact layout with a
 * circular progress bar and a clickable cover, and any other value inflates the player layout with
 * a SeekBar, a drag-time indicator and a clickable bottom bar. Subclasses supply the content type,
 * the bound media and the reactions to clicks and to playback start. While the service plays this
 * panel's type, updatePlayState starts a handler loop that refreshes progress every second until
 * playback stops or the service disappears. panelType must be known before initViews inflates, so
 * only the XML attribute can choose the home layout; setPanelType afterwards does not re-inflate.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.MediaPlayDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.IMusicPlayer;
import com.oblatia.pregnancy.plugin.controller.MusicPlaybackController;
import com.oblatia.pregnancy.plugin.controller.StatisticPlayController;
import com.oblatia.framework.ui.audio.view.HoloCircularProgressBar;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AudioPlayerPanel extends RelativeLayout {
    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_HOME = "home";
    public static final String TYPE_PLAYER = "player";
    /**
     * Message code of the progress-refresh loop; it is the only message code this handler sends.
     */
    private static final int MSG_UPDATE_PROGRESS = 100;
    /**
     * Fallback display data used when getBoundMedia returns null; once playback starts it is
     * handed to onMediaChanged.
     */
    protected MediaPlayDO mediaData;
    /**
     * Compared case-insensitively with TYPE_HOME everywhere; any other value, null included, means
     * player mode.
     */
    protected String panelType;
    /**
     * Holds a HoloCircularProgressBar in home mode and a SeekBar otherwise; the casts in
     * updateProgress rely on this matching panelType.
     */
    protected View progressView;
    protected LinearLayout titleTimeLayout;
    protected LoaderImageView coverView;
    protected ImageView playPauseButton;
    protected TextView titleView;
    protected TextView sourceView;
    protected TextView contentView;
    protected TextView storyView;
    final View.OnClickListener panelClickListener;
    /**
     * Looked up only for the player layout, so it stays null in home mode.
     */
    private TextView indicatorView;
    private ProgressListener progressListener;
    /**
     * Indicator size in pixels (70 x 30 dp), fixed at construction and used to place the indicator
     * over the seek position.
     */
    private final int indicatorWidth;
    private final int indicatorHeight;
    /**
     * Created first in initViews, before anything can schedule a progress message.
     */
    private Handler handler;

    public abstract void onMediaChanged(MediaPlayDO mediaPlayDO);

    protected abstract void onPlayerReady();

    protected abstract void onPanelClick();

    protected abstract int getContentType();

    protected abstract MediaPlayDO getBoundMedia();

    /**
     * Without attributes panelType stays null, so this constructor always builds the player
     * layout.
     */
    public AudioPlayerPanel(Context context) {
        super(context);
        this.indicatorWidth = DensityUtil.dip2px(getContext(), 70.0f);
        this.indicatorHeight = DensityUtil.dip2px(getContext(), 30.0f);
        this.panelClickListener = new PanelClickListener(this);
        initViews();
    }

    public AudioPlayerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.indicatorWidth = DensityUtil.dip2px(getContext(), 70.0f);
        this.indicatorHeight = DensityUtil.dip2px(getContext(), 30.0f);
        this.panelClickListener = new PanelClickListener(this);
        // Must run before initViews, because inflation picks the layout from panelType.
        initAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        this.handler = new UpdateHandler(this);
        if (TYPE_HOME.equalsIgnoreCase(this.panelType)) {
            ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_music_panel, this);
        } else {
            ViewFactory.getInstance(getContext()).getLayoutInflater().inflate(R.layout.layout_player, this);
            this.indicatorView = (TextView) findViewById(R.id.indicator);
            if (this.indicatorView != null) {
                // Gives the indicator a starting frame at the left edge; onProgressChanged moves
                // it while the user drags.
                this.indicatorView.layout(0, 0, this.indicatorWidth, this.indicatorHeight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.indicatorView.setAlpha(0.8f);
                }
            }
            this.sourceView = (TextView) findViewById(R.id.tv_source_form);
            ((RelativeLayout) findViewById(R.id.bottom_player)).setOnClickListener(this.panelClickListener);
        }
        this.titleTimeLayout = (LinearLayout) findViewById(R.id.title_time);
        this.coverView = (LoaderImageView) findViewById(R.id.ivicon);
        // Created before the SeekBar listener is attached and before updatePlayState, which
        // reaches updateProgress and reads isTracking.
        this.progressListener = new ProgressListener();
        if (TYPE_HOME.equalsIgnoreCase(this.panelType)) {
            this.coverView.setOnClickListener(this.panelClickListener);
            this.progressView = (HoloCircularProgressBar) findViewById(R.id.playing_progress);
        } else {
            this.progressView = (SeekBar) findViewById(R.id.playing_progress);
            ((SeekBar) this.progressView).setOnSeekBarChangeListener(this.progressListener);
        }
        this.playPauseButton = (ImageView) findViewById(R.id.play_pause_button);
        this.titleView = (TextView) findViewById(R.id.tvtitle);
        this.contentView = (TextView) findViewById(R.id.tvcontent);
        this.storyView = (TextView) findViewById(R.id.tvstory);
        this.playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        // If media is already bound, cover, title and play state are shown at once, without
        // waiting for a later update.
        if (getBoundMedia() != null) {
            updatePlayState(true);
        }
    }

    public void setSourceVisibility(boolean visible) {
        if (this.sourceView != null) {
            this.sourceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPanelType(String type) {
        this.panelType = type;
    }

    public boolean hasMedia() {
        return getBoundMedia() != null;
    }

    /**
     * Reads the service's current media for this content type and, when a display media exists,
     * brings its album up to date before storing the media; cover and title follow the service
     * media. Remote failures are only logged.
     */
    public void refreshData() {
        try {
            MediaDO mediaDO = MusicPlaybackController.musicService.getMedia(getContentType());
            if (mediaDO != null) {
                MediaPlayDO mediaPlayDO = getDisplayMedia();
                if (mediaPlayDO != null) {
                    int albumId = MusicPlaybackController.musicService.getAlbumId(getContentType());
                    // Album data is fetched again only when the album id changed, so repeated
                    // refreshes of the same album skip that remote call.
                    if (mediaPlayDO.getAlbumId() != albumId) {
                        mediaPlayDO.updateData(albumId, MusicPlaybackController.musicService.getAlbumData(getContentType()));
                    }
                    mediaPlayDO.setMediaDO(mediaDO);
                }
                loadCover(mediaDO.cover_url_middle);
                setTitle(mediaDO.getMediaTitle());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public MediaPlayDO getDisplayMedia() {
        // Bound media takes priority; mediaData is used only when nothing is bound.
        return getBoundMedia() != null ? getBoundMedia() : this.mediaData;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicPanel);
            this.panelType = typedArray.getString(R.styleable.MusicPanel_panelType);
            // A missing or empty attribute falls back to the player layout.
            if (StringUtils.isEmpty(this.panelType)) {
                this.panelType = "player";
            }
            typedArray.recycle();
        }
    }

    /**
     * With isFirst, cover and title are reloaded as well: home mode uses the media's own image
     * URL, player mode the controller's current URL.
     */
    public void updatePlayState(boolean isFirst) {
        if (isFirst) {
            MediaPlayDO mediaPlayData = getDisplayMedia();
            if (mediaPlayData != null) {
                if (TYPE_HOME.equalsIgnoreCase(this.panelType)) {
                    loadCover(mediaPlayData.getImgUrl());
                } else {
                    loadCover(MusicPlaybackController.getCurrentUrl());
                }
                setTitle(mediaPlayData.getMediaTitle());
            }
        }
        // Without a service the loop is stopped and the button icon is left as it was.
        if (MusicPlaybackController.musicService == null) {
            this.handler.removeMessages(MSG_UPDATE_PROGRESS);
            return;
        }
        try {
            updateProgress(false);
            // A paused service, or one playing another list type, shows the play icon and stops
            // the loop; for example a type 1 panel shows play while the service plays a type 0
            // list.
            if (!MusicPlaybackController.musicService.isPlaying() || MusicPlaybackController.musicService.getPlayingListType() != getContentType()) {
                this.handler.removeMessages(MSG_UPDATE_PROGRESS);
                if (TYPE_HOME.equalsIgnoreCase(this.panelType)) {
                    this.playPauseButton.setImageResource(R.drawable.home_icon_play);
                } else {
                    this.playPauseButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_play_selector));
                }
            } else if (TYPE_HOME.equalsIgnoreCase(this.panelType)) {
                this.playPauseButton.setImageResource(R.drawable.home_icon_pause);
                // The first tick comes after 500 ms; each tick then reschedules itself 1000 ms
                // later through updateProgress(true).
                this.handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500L);
            } else {
                this.playPauseButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.tools_ic_musie_pause_selector));
                this.handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500L);
            }
            // Once playback runs and nothing is bound, the subclass is told about mediaData so it
            // can bind it.
            if (MusicPlaybackController.musicService != null && MusicPlaybackController.musicService.isPlaying() && getBoundMedia() == null && this.mediaData != null) {
                onMediaChanged(this.mediaData);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The play button: pauses the player while it plays this panel's content type, else readies the
     * panel (onPlayerReady) and plays the player's current track of that type on.
     */
    protected void togglePlay() {
        try {
            IMusicPlayer player = MusicPlaybackController.musicService;
            if (player.isPlaying() && player.getPlayingListType() == getContentType()) {
                player.pause();
            } else {
                onPlayerReady();
                // The service's own stored id, duration and progress for this type are passed back
                // to setProgress, which starts the type's current track.
                player.setProgress(player.getMediaId(getContentType()), getContentType(), player.getDuration(getContentType()), player.getProgress(getContentType()));
            }
            // false keeps cover and title and only refreshes the icon and the progress loop.
            updatePlayState(false);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every pending message, which ends the refresh loop until updatePlayState schedules
     * it again.
     */
    public void stopUpdates() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void updateProgress(boolean delayUpdate) {
        try {
            // getPercent is scaled to the widget's range: 1.0 for the circular bar, the SeekBar
            // max otherwise; with max 100 and a percent of 0.25 the SeekBar gets 25.
            float progress = (TYPE_HOME.equalsIgnoreCase(this.panelType) ? 1.0f : ((SeekBar) this.progressView).getMax()) * MusicPlaybackController.musicService.getPercent(getContentType());
            // While the user drags the thumb, playback progress must not move it.
            if (!this.progressListener.isTracking()) {
                if (TYPE_HOME.equalsIgnoreCase(this.panelType)) {
                    ((HoloCircularProgressBar) this.progressView).setProgress(progress);
                } else {
                    ((SeekBar) this.progressView).setProgress((int) progress);
                }
            }
            // The buffer percent goes in unscaled as secondary progress, and the time text
            // replaces the default text set by loadCover.
            if (!TYPE_HOME.equalsIgnoreCase(this.panelType)) {
                ((SeekBar) this.progressView).setSecondaryProgress(MusicPlaybackController.musicService.getBufferPercent(getContentType()));
                this.contentView.setText(MusicPlaybackController.musicService.getTimeText(getContentType()));
            }
            if (delayUpdate) {
                // Clearing before sending keeps a single pending tick, so repeated calls never
                // speed the loop up.
                this.handler.removeMessages(MSG_UPDATE_PROGRESS);
                this.handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    protected void setTitle(String title) {
        if (TYPE_HOME.equalsIgnoreCase(this.panelType)) {
            this.titleView.setText(title);
        } else {
            this.titleView.setText(title);
        }
        if (!this.titleView.getText().equals(title)) {
            this.titleView.setText(title);
        }
    }

    public void setMediaData(MediaPlayDO data) {
        this.mediaData = data;
    }

    protected void loadCover(String imageUrl) {
        // With neither a URL nor bound media nothing is loaded and contentView keeps its text.
        if (imageUrl != null || getBoundMedia() != null) {
            ImageOptions options = new ImageOptions();
            options.height = DensityUtil.dip2px(getContext(), 60.0f);
            options.width = options.height;
            if (!TYPE_HOME.equalsIgnoreCase(this.panelType)) {
                options.placeholderRes = R.color.black_f;
                options.failureResId = options.placeholderRes;
                // Content types 0 and 1 get their own default image; other types leave defaultRes
                // unset.
                if (getContentType() == 0) {
                    options.defaultRes = R.drawable.apk_img_music;
                } else if (getContentType() == 1) {
                    options.defaultRes = R.drawable.apk_img_storybook;
                }
                options.circle = true;
                ImageLoader.getInstance().displayImage(getContext(), this.coverView, imageUrl, options, null);
            } else {
                options.placeholderRes = R.color.black_f;
                options.failureResId = options.placeholderRes;
                if (getContentType() == 0) {
                    options.defaultRes = R.drawable.apk_img_music2;
                } else if (getContentType() == 1) {
                    options.defaultRes = R.drawable.apk_img_storybook2;
                }
                options.circle = false;
                // Home mode shows the bound media's image when there is one, ignoring the passed
                // URL.
                ImageLoader.getInstance().displayImage(getContext(), this.coverView, getBoundMedia() != null ? getBoundMedia().getImgUrl() : imageUrl, options, null);
            }
            // In home mode contentView becomes a tinted label naming the type; in player mode it
            // shows the default schedule text until updateProgress writes the time.
            if (TYPE_HOME.equalsIgnoreCase(this.panelType)) {
                if (getContentType() == 1) {
                    this.contentView.setText(getContext().getString(R.string.pre_title_story));
                    this.contentView.setBackgroundColor(Color.parseColor("#B3FF8AE6"));
                    return;
                }
                this.contentView.setText(getContext().getString(R.string.pre_title_music));
                this.contentView.setBackgroundColor(Color.parseColor("#B3FAB043"));
                return;
            }
            this.contentView.setText(R.string.music_player_schedule_default);
        }
    }

    /**
     * Holds the panel weakly, so pending messages do not keep a detached panel alive; messages for
     * a collected panel are dropped.
     */
    private static class UpdateHandler extends Handler {

        private final WeakReference<AudioPlayerPanel> panelRef;

        public UpdateHandler(AudioPlayerPanel view) {
            this.panelRef = new WeakReference<>(view);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AudioPlayerPanel panelView = this.panelRef.get();
            if (panelView != null) {
                // A lost service ends the loop instead of refreshing.
                if (MusicPlaybackController.musicService == null) {
                    panelView.stopUpdates();
                } else if (msg.what == MSG_UPDATE_PROGRESS) {
                    panelView.updateProgress(true);
                }
            }
        }
    }

    /**
     * Tracks whether the user is dragging the SeekBar, moves the time indicator above the thumb
     * while dragging and seeks on release.
     */
    private class ProgressListener implements SeekBar.OnSeekBarChangeListener {

        private final int screenWidth;
        private final Calendar calendar;
        private final SimpleDateFormat dateFormat;
        /**
         * Latest SeekBar value, sent to the service as the seek position when the drag ends.
         */
        private int lastProgress;
        private boolean tracking;

        ProgressListener() {
            this.screenWidth = DensityUtil.getScreenWidth(AudioPlayerPanel.this.getContext());
            this.calendar = Calendar.getInstance();
            this.dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.lastProgress = progress;
            if (this.tracking && AudioPlayerPanel.this.indicatorView != null) {
                // Thumb position in pixels: progress 50 of max 100 on a 600 px bar gives 300, and
                // the indicator is centred there, clamped at the left edge to 0.
                int offsetX = (int) (((double) progress / seekBar.getMax()) * seekBar.getWidth());
                int x = offsetX - (AudioPlayerPanel.this.indicatorWidth / 2) > 0 ? offsetX - (AudioPlayerPanel.this.indicatorWidth / 2) : 0;
                // The right edge is clamped to the screen width, not to the SeekBar's width.
                if (x + AudioPlayerPanel.this.indicatorWidth > this.screenWidth) {
                    x = this.screenWidth - AudioPlayerPanel.this.indicatorWidth;
                }
                AudioPlayerPanel.this.indicatorView.layout(x, 0, AudioPlayerPanel.this.indicatorWidth + x, AudioPlayerPanel.this.indicatorHeight);
                try {
                    if (MusicPlaybackController.musicService != null) {
                        // The progress is read as a percent of the duration: a 200000 ms track at
                        // progress 50 gives 100000 ms, shown as 01:40; the long cast keeps
                        // duration times progress from overflowing an int.
                        AudioPlayerPanel.this.indicatorView.setText(formatTime(((long) MusicPlaybackController.musicService.getDuration(AudioPlayerPanel.this.getContentType()) * progress) / 100L));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A running play is reported as ended by a seek before the user moves the thumb.
            if (MusicPlaybackController.isPlaying()) {
                MusicPlaybackController.reportPlayEndWithFlag(StatisticPlayController.EndType.SEEK_PROGRESS, true);
            }
            this.tracking = true;
            // The indicator is used without a null check here, unlike in onProgressChanged.
            AudioPlayerPanel.this.indicatorView.setVisibility(View.VISIBLE);
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
            this.tracking = false;
            AudioPlayerPanel.this.indicatorView.setVisibility(View.INVISIBLE);
            try {
                if (MusicPlaybackController.musicService != null) {
                    // The start type is set before seeking so the playback that resumes is
                    // recorded as a seek end.
                    StatisticPlayController.getInstance().setStartType(StatisticPlayController.StartType.SEEK_PROGRESS_END);
                    // The raw SeekBar value is sent, in the same scale the SeekBar uses.
                    MusicPlaybackController.musicService.seek(AudioPlayerPanel.this.getContentType(), this.lastProgress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public boolean isTracking() {
            return this.tracking;
        }

        private String formatTime(long millis) {
            // Formats through a Calendar in UTC as mm:ss, so durations of an
            // hour or more wrap around.
            this.calendar.setTimeInMillis(millis);
            return this.dateFormat.format(this.calendar.getTime());
        }
    }
}
