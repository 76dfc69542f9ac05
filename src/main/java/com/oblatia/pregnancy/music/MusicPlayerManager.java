/*
 * Drives one MediaPlayer for the app's music playback from a single shared instance. Playlist
 * calls (playPlaylist, playSongAt, skipNext, skipPrevious, resumeCurrent) all go through playSong,
 * which resets the player, points it at a CacheProxy URI and prepares it asynchronously;
 * onPrepared then starts it through applyVolumeForFocus once audio focus allows. Playback state is
 * held by the bound MusicService, so most methods expect attach or setService to have run first.
 * AudioManager focus changes and MediaPlayer completion, error, seek and buffering events come
 * back through the listener methods. Alongside playback it tracks start and end positions to
 * report play durations and background listening segments through MusicServiceController, and it
 * saves the current song and playlist as recent history.
 */
package com.oblatia.pregnancy.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.music.download.proxy.CacheProxy;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.controller.MusicServiceController;
import com.oblatia.pregnancy.ybbhome.utils.MusicStatisticsUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.SqlWhere;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 音乐播放器管理类
 */
public class MusicPlayerManager implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    private static final String TAG = "MusicPlayer";
    /**
     * Static, so bindAndPlay and setAutoPlay can change it without the instance; bindAndPlay
     * always sets it back to true.
     */
    private static boolean sAutoPlay = true;//播放完成时是否自动播放下一首
    /**
     * Player volume used while focus is lost with ducking allowed (mAudioFocus == 1).
     */
    private final float DUCK_VOLUME = 0.2f;
    private final float FULL_VOLUME = 1.0f;
    /**
     * Values 0 to 2 are stored under "music_mode" and checked as a range in setPlayMode, so their
     * order matters.
     */
    private static final int MODE_REPEAT_ONE = 0;//单曲循环
    private static final int MODE_SEQUENTIAL = 1;//顺序播放
    private static final int MODE_SHUFFLE = 2;
    public static final String REASON_USER_TAP = "1"; //用户点击
    public static final String REASON_AUTO_NEXT = "2"; //自动下一首
    public static final String REASON_SWITCH = "3"; //手动切换上下首
    public static final String REASON_SEEK = "4";
    /**
     * Shared static state: set before each play starts and read by reportPlayEnd when that play is
     * closed.
     */
    public static String sPlayStartReason; //播放启动原因
    public static String sPlayEndReason; //播放结束原因
    /**
     * TYPE_SONG and TYPE_ALBUM also serve as the "1"/"2" flag strings in the report SongInfo
     * fields.
     */
    public static final String TYPE_SONG = "1";
    public static final String TYPE_ALBUM = "2";
    public static final String TYPE_RADIO = "3";
    public static final String TYPE_PICBOOK = "4";
    public static final String SOURCE_LIST = "5";
    public static final String SOURCE_RECENT = "6";
    public static final String SOURCE_OTHER = "7";
    public static boolean sPendingReset = false;
    /** initAudioManager's getSystemService call, which the app's aspect (AspectjUtil.location) runs around. */
    private static final JoinPoint.StaticPart GET_SYSTEM_SERVICE_CALL;

    static {
        Factory factory = new Factory("MusicPlayerManager.java", MusicPlayerManager.class);
        GET_SYSTEM_SERVICE_CALL = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService",
                "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 166);
    }

    /**
     * Created eagerly when the class loads, so dependency injection and EventBus registration
     * happen on first use of the class.
     */
    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

    private MusicPlayerManager() {
        // Fills baseDAO and mController through Dagger member injection; both are Lazy, so the DAO
        // and controller are created only at the first get().
        PregnancyHomeApp.inject(this);
        // Lets the onEventMainThread methods receive app foreground and background events;
        // releaseMediaPlayer(true) unregisters again.
        EventBus.getDefault().register(this);
        // A stored play mode of -1 or less means none was saved; the default is then sequential
        // play.
        int currentMode = ConfigStore.getInt("music_mode", PregnancyHomeApp.getContext(), -1);
        // E.g. a stored 2 restores shuffle, while a missing key returns -1 and gives
        // MODE_SEQUENTIAL.
        if (currentMode > -1) {
            mPlayMode = currentMode;
        } else {
            mPlayMode = MODE_SEQUENTIAL;
        }
    }

    /**
     * startSleepTimer sets this in seconds (30 minutes gives 1800); each tick then overwrites it
     * with the milliseconds left.
     */
    private long mSleepRemaining;
    private int mSleepMinutes;

    public long getSleepRemaining() {
        return mSleepRemaining;
    }

    public int getSleepMinutes() {
        return mSleepMinutes;
    }

    /**
     * Cancels any running timer and clears the remaining time, but only records the minutes;
     * startSleepTimer is what starts a countdown.
     */
    public void setSleepMinutes(int sleepMinutes) {
        if (mSleepTimer != null) {
            mSleepTimer.cancel();
        }
        this.mSleepRemaining = 0;
        this.mSleepMinutes = sleepMinutes;
    }

    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    private Context mContext;
    private MediaControllerCompat mSession;
    private AudioManager mAudioManager;

    private MediaPlayer mPlayer;
    @Inject protected Lazy<BaseDAO> baseDAO;
    @Inject protected Lazy<MusicServiceController> mController;
    /**
     * Focus level: 0 none, 1 may play ducked, 2 full focus; the literals 1 and 2 are used directly
     * below.
     */
    private int mAudioFocus = AUDIO_NO_FOCUS;
    /**
     * -1 means no song. playSong compares against this to tell a new song from a replay, and
     * clearPlaylist resets it.
     */
    private long mCurrentSongId = -1;

    /**
     * Set by playSong so that the next applyVolumeForFocus call, usually from onPrepared, starts
     * the player.
     */
    private boolean mResumePending;
    /**
     * Milliseconds to restart from; getCurrentPosition also returns it whenever the player is not
     * playing or paused.
     */
    private int mResumePosition;
    /**
     * Replaced by the real duration in onPrepared; the initial value only applies before the first
     * preparation.
     */
    private int mDuration = 50000;

    /**
     * getPlayerState returns STATE_PREPARING when no service is bound; other state checks compare
     * against PlaybackStateCompat values.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PAUSED = 2;

    private static final int AUDIO_NO_FOCUS = 0;
    private CountDownTimer mSleepTimer;

    /**
     * Plain list iterated directly inside the MediaPlayer callbacks; getListeners hands out this
     * same list.
     */
    private ArrayList<PlayerListener> mListeners = new ArrayList<>();
    /**
     * Created on first play by ensureCacheProxy; song URLs are played through its proxy URI.
     */
    private CacheProxy mCacheProxy;

    /**
     * Service entry point: sets the context and AudioManager, then stores the service; any
     * Throwable from the aspect around getSystemService propagates.
     */
    public static MusicPlayerManager attach(MusicService musicService)
            throws Throwable {
        return getInstance().initAudioManager(musicService).setService(musicService);
    }

    /**
     * If no service is bound yet, a connection is started and playback begins only in onConnected;
     * otherwise it starts at once. autoPlay decides whether to start, while sAutoPlay is always
     * reset to true.
     */
    public static void bindAndPlay(final Context context, final boolean autoPlay) {
        MusicPlayerManager.sAutoPlay = true;
        if (MusicPlayerManager.getInstance().mService == null) {
            MusicServiceConnector.getInstance(context).
                    connect(new MusicServiceConnector.ConnectionListener() {
                        @Override
                        public void onConnected() {
                            if (autoPlay) {
                                MusicPlayerManager.getInstance().mService.startPlay();
                            }
                        }

                        @Override
                        public void onDisconnected() {

                        }
                    });
            // Stores the connector's current service right after connect; onConnected reads
            // mService from the instance when it runs rather than capturing it here.
            MusicPlayerManager.getInstance().mService = MusicServiceConnector.getInstance(context).getService();
        } else if (autoPlay) {
            MusicPlayerManager.getInstance().mService.startPlay();
        }
    }

    public MusicPlayerManager initAudioManager(Context context) throws Throwable {
        this.mContext = context;
        // The join point records this call with its target context and the AUDIO_SERVICE argument,
        // so the aspect's location advice can inspect it before the closure proceeds to
        // fetchSystemService.
        JoinPoint joinPoint = Factory.makeJP(GET_SYSTEM_SERVICE_CALL, this, context, Context.AUDIO_SERVICE);
        Object[] state = {this, context, Context.AUDIO_SERVICE, joinPoint};
        // The advice's return value is cast to AudioManager, so it has to proceed to the real
        // lookup or return an AudioManager itself.
        mAudioManager = (AudioManager) AspectjUtil.aspectOf().location(
                new MusicPlayerManagerClosure(state).linkClosureAndJoinPoint(4112));
        return this;
    }

    /** Target of MusicPlayerManagerClosure: the system-service lookup the app's aspect proceeds to. */
    static final Object fetchSystemService(MusicPlayerManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private MusicService mService;

    /**
     * Returns this so attach can chain it after initAudioManager.
     */
    public MusicPlayerManager setService(MusicService mService) {
        this.mService = mService;
        return this;
    }

    public void stopNotification() {
        MusicNotification.cancelNotification();
    }

    /**
     * 播放音乐播放列表
     *
     * @param currentPlay 播放的音乐在播放列表中的位置
     */
    public void playPlaylist(MusicPlaylist playlist, int currentPlay) {

        //点击播放所有
        if (this.mPlaylist != null && this.mPlaylist.getAlbumId() == playlist.getAlbumId() && playlist.getQueue().get(currentPlay).getId() == getCurrentSong().getId()) {
            // STATE_PLAYING is set in playSong and resumePlayback, so a tap on the song already
            // playing in the same album is ignored.
            if (getPlayerState() == PlaybackStateCompat.STATE_PLAYING) {
                //如果已经是播放状态了就不处理这次点击
                return;
            } else {
                //否则继续播放当前歌曲
                resumeCurrent();
                return;
            }
        } else {
            //结束上一专辑播放
            if (this.mPlaylist != null) {
                // A different album or song closes the previous play record with SOURCE_OTHER
                // while mPlaylist still holds the old playlist.
                sPlayEndReason = MusicPlayerManager.SOURCE_OTHER;
                reportPlayEnd();
            }
        }


        // mPlayStartPos 0 means the next duration report counts from the start of the song.
        sPlayStartReason = REASON_AUTO_NEXT;
        mPlayStartPos = 0L;
        // The caller's playlist object is stored as is, and its current index is then moved.
        this.mPlaylist = playlist;
        mPlaylist.setCurrentPlay(currentPlay);
        playSong(mPlaylist.getCurrentPlay());
        MusicStatisticsUtil.onPlaylistPlay(mPlaylist);
    }

    /**
     * 从当前列表中指定位置播放
     */
    public void playSongAt(int currentPlay) {
        // No-op without a playlist. Unlike playPlaylist this always replays, even for the song
        // already playing; playSong then keeps mResumePosition because the id is not new.
        if (mPlaylist != null) {

            mPlaylist.setCurrentPlay(currentPlay);
            sPlayEndReason = MusicPlayerManager.SOURCE_OTHER;
            reportPlayEnd();
            sPlayStartReason = REASON_AUTO_NEXT;
            mPlayStartPos = 0L;
            playSong(mPlaylist.getCurrentPlay());
        }

    }

    private MusicPlaylist mPlaylist;

    /**
     * 位置上报
     */
    private long mSegmentStartPos = 0;

    private long mSegmentEndPos = 0;


    /**
     * mPlayStartPos and mPlayEndPos bound one continuous play for reportPlayEnd, in milliseconds;
     * the report sends whole seconds.
     */
    private long mPlayStartPos = 0;

    private long mPlayEndPos = 0;
    /**
     * 是否在前台
     */
    private boolean mForeground = true;

    /**
     * 确保CacheProxy是可用的
     */
    private void ensureCacheProxy() {
        // The proxy is built and initialised once, but started on every play.
        if (mCacheProxy == null) {
            mCacheProxy = new CacheProxy();
            mCacheProxy.init();
        }
        mCacheProxy.start();
    }

    /**
     * 释放CacheProxy
     */
    private void releaseCacheProxy() {
        // Only stops the proxy; the instance is kept, so ensureCacheProxy starts it again without
        // another init.
        if (mCacheProxy != null) {
            mCacheProxy.stop();
        }
    }

    /**
     * A null song does nothing, not even the history save at the end.
     */
    public void playSong(Song song) {
        if (song == null) {
            return;
        }
        //播放数统计
        if (mPlaylist != null) {
            // A per-song value of 0 counts as unset and falls back to the playlist's value; e.g. a
            // song with type 0 in a type 2 playlist reports type 2.
            int isXM = song.getIsXM() == 0 ? mPlaylist.isXM() : song.getIsXM();
            int type = song.getType() == 0 ? mPlaylist.getType() : song.getType();
            long albumId = song.getAlbumId() == 0 ? mPlaylist.getAlbumId() : song.getAlbumId();
            int contentType = song.getContentType() == 0 ? mPlaylist.getContentType() : song.getContentType();
            //上报专辑播放数
            if (isXM == 1) {
                // The album count is reported on every call, replays included; the second argument
                // is 1, -1 or -2 depending on the flag and the type.
                mController.get().reportAlbumPlayTimes((int) albumId, 1);
            } else if (type == 1) {
                mController.get().reportAlbumPlayTimes((int) albumId, -1);
            } else {
                mController.get().reportAlbumPlayTimes((int) albumId, -2);
            }

            //单曲播放数(重新播放不统计)
            if (song.getId() != mCurrentSongId) {
                // The song count is sent only when the id differs from the last song played.
                mController.get().reportPlayCount(song.getId(), isXM, type, albumId, contentType);
            }
        }

        // Set before the player is rebuilt, so that onPrepared's applyVolumeForFocus starts
        // playback.
        mResumePending = true;
        // If focus is denied, mAudioFocus stays 0 and applyVolumeForFocus pauses instead of
        // starting, because the state reads playing by then.
        requestAudioFocus();
        // Computed before mCurrentSongId is updated: a new song restarts at 0, while a replay
        // keeps mResumePosition.
        boolean isNew = song.getId() != mCurrentSongId;
        if (isNew) {
            mResumePosition = 0;
            mCurrentSongId = song.getId();
        }

        // With no bound service nothing plays, but the song is still persisted below.
        if (mService != null) {
            // A paused player holding the same song is resumed in place at
            // mResumePosition instead of being rebuilt.
            if (mPlayer != null && mService.getState() == PlaybackStateCompat.STATE_PAUSED && !isNew) {
                // Same song while paused: applyVolumeForFocus sets the volume and starts the
                // player, seeking first if mResumePosition differs from the player's position.
                applyVolumeForFocus();
            } else {
                mService.setState(PlaybackStateCompat.STATE_STOPPED);

                // With false this only drops the service's foreground status; the MediaPlayer
                // object is reused and reset by resetPlayer.
                releaseMediaPlayer(false);

                try {
                    ensureCacheProxy();
                    resetPlayer();
                    // STATE_PLAYING is set before prepareAsync finishes, so getPlayerState reports
                    // playing while the source is still loading.
                    mService.setState(PlaybackStateCompat.STATE_PLAYING);
                    // Set after reset and before setDataSource, since MediaPlayer takes the stream
                    // type only before prepare.
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // With an empty URL the player stays reset and nothing is prepared or
                    // announced, although the state already reads playing.
                    if (!TextUtils.isEmpty(song.getUrl())) {
                        // The data source is the proxy's URI for the song URL, so the audio is
                        // fetched through CacheProxy.
                        mPlayer.setDataSource(mContext, mCacheProxy.getProxyUri(song.getUrl())); //缓存播放
                        mPlayer.prepareAsync();

                        for (PlayerListener listener : this.mListeners) {
                            listener.onSongChanged(song);
                        }
                        // Type 5 playlists get no notification update; type 5 is also handled
                        // separately in the error and completion paths.
                        if (mPlaylist != null && mPlaylist.getType() != 5) {
                            mService.updateNotification();
                        }
                    }
                } catch (Exception e) {
                    // Failures from setDataSource or prepareAsync are only logged; the state stays
                    // as it was set above.
                    Log.e(TAG, "playing song:", e);
                }
            }
        }
        // Runs for every non-null song, even without a service or after a failed setup.
        persistCurrentSong();
    }

    public void resumeCurrent() {
        // Goes through playSong, so a paused player holding the same song resumes at
        // mResumePosition.
        if (this.mPlaylist != null && this.mPlaylist.getCurrentPlay() != null) {
            sPlayStartReason = REASON_AUTO_NEXT;
            playSong(mPlaylist.getCurrentPlay());
        }
    }

    /**
     * 播放下一首音乐
     */
    public void skipNext(boolean userInitiated) {
        // The resume position is cleared even when there is no playlist or no network.
        mResumePosition = 0;
        if (mPlaylist != null) {

            // Offline, no skip happens and a toast worded by the current song's type is shown.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // A user skip closes the current play record with REASON_SEEK, plus a segment
                // report in background; an automatic skip only sets the start reason to
                // REASON_USER_TAP.
                if (userInitiated) {

                    if (!mForeground) {
                        reportPlayStat(MusicPlayerManager.REASON_SEEK);
                    }

                    sPlayEndReason = MusicPlayerManager.REASON_SEEK;
                    reportPlayEnd();

                    sPlayStartReason = MusicPlayerManager.REASON_SWITCH;
                } else {
                    sPlayStartReason = MusicPlayerManager.REASON_USER_TAP;
                }
                playSong(mPlaylist.getNextSong());
                // A song type of 0 falls back to the playlist's type, as in playSong.
                int contentType = mPlaylist.getCurrentPlay().getType();
                if (contentType == 0) {
                    contentType = mPlaylist.getType();
                }
                String statisticsSource = mPlaylist.getStatisticsSource();
                // Only content types 1 and 2 send an event, each with its own code; every type
                // still reaches onPlaylistPlay.
                if (contentType == 1 || contentType == 2) {
                    MusicStatisticsUtil.onEvent(contentType == 1 ? "tjyy-xys" : "tjgs-xys",
                            MusicStatisticsUtil.toSourceParam(statisticsSource));
                }

                MusicStatisticsUtil.onPlaylistPlay(mPlaylist);
            } else {
                showUnavailableToast();
            }
        }
    }

    /**
     * 播放上一首
     */
    public void skipPrevious(boolean userInitiated) {
        // Unlike skipNext, mResumePosition is cleared only when a playlist exists, and an
        // automatic call leaves the start reason unchanged.
        if (mPlaylist != null) {
            mResumePosition = 0;
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                if (userInitiated) {

                    sPlayEndReason = MusicPlayerManager.REASON_SEEK;
                    reportPlayEnd();

                    sPlayStartReason = MusicPlayerManager.REASON_SWITCH;
                }
                playSong(mPlaylist.getPreSong());
                int contentType = mPlaylist.getCurrentPlay().getType();
                if (contentType == 0) {
                    contentType = mPlaylist.getType();
                }
                // Any content type other than 1 sends the second event code.
                MusicStatisticsUtil.onEvent(contentType == 1 ? "tjyy-sys" : "tjgs-sys",
                        MusicStatisticsUtil.toSourceParam(mPlaylist.getStatisticsSource()));
                MusicStatisticsUtil.onPlaylistPlay(mPlaylist);
            } else {
                showUnavailableToast();
            }
        }
    }

    /**
     * 播放暂停请求
     *
     * @param userInitiated <b>true:</b> user request;<b>false:</b> system event.
     */
    public void pausePlayback(boolean userInitiated) {
        // Without a service nothing happens, not even the state change.
        if (mService == null) {
            return;
        }
        // Position, focus and reports are handled only from the playing state; the state is still
        // set to paused below in every case.
        if (mService.getState() == PlaybackStateCompat.STATE_PLAYING) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                // Read right after pause, so a resume restarts at the same millisecond.
                mResumePosition = mPlayer.getCurrentPosition();
            }
            // With false the player is kept for a later resume; only the foreground status is
            // dropped.
            releaseMediaPlayer(false);
            abandonAudioFocus();
            mService.releaseForeground(false);

            //播放路径上报
            //退出到后台，上报播放时长
            if (!MusicPlayerManager.getInstance().mForeground) {
                // In background this closes the current listening segment and opens a new one at
                // the paused position.
                reportPlayStat(REASON_USER_TAP);
                mSegmentStartPos = getCurrentPosition();
            }

            //播放时长上报
            //用户手动暂停
            if (userInitiated) {
                // User pauses end with REASON_USER_TAP; system pauses (focus loss, sleep timer,
                // offline completion) end with SOURCE_OTHER.
                sPlayEndReason = MusicPlayerManager.REASON_USER_TAP;
            } else {
                sPlayEndReason = MusicPlayerManager.SOURCE_OTHER;
            }
            reportPlayEnd();
            // The state still reads playing here, so getCurrentPosition reads the live player and
            // the next play record starts at the paused position.
            mPlayStartPos = getCurrentPosition();

        }
        mService.setState(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * stop playback request
     */
    public void stopPlayback() {
        if (mService == null) {
            return;
        }
        // A stop counts as a user pause in the reports and then calls releaseForeground(true); the
        // player and playlist are kept.
        pausePlayback(true);
        mService.releaseForeground(true);
    }

    /**
     * resume playback request
     */
    public void resumePlayback() {
        // This assumes mService is set; only a player that exists and is paused is restarted.
        if (mPlayer != null && mService.getState() == PlaybackStateCompat.STATE_PAUSED) {
            // No seek is needed, since the paused player still holds its position.
            mPlayer.start();
            mService.setState(PlaybackStateCompat.STATE_PLAYING);
            requestAudioFocus();
            if (this.mPlaylist != null && this.mPlaylist.getType() != 5) {
                mService.updateNotification();
            }
        } else {
            Log.d(TAG, "Not paused or MediaPlayer is null. Player is null: " + (mPlayer == null));
        }
    }

    /**
     * 清空播放列表
     */
    public void clearPlaylist() {
        if (mPlaylist != null) {
            mPlaylist.clear();
            mPlaylist = null;
        }
        // Needs a bound service. The player is reset but not released, and mCurrentSongId -1 makes
        // the next song count as new.
        mService.setState(PlaybackStateCompat.STATE_STOPPED);
        if (mPlayer != null) {
            mPlayer.reset();
        }
        mCurrentSongId = -1;
        abandonAudioFocus();
        mService.releaseForeground(false);
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Saved while the player still exists, so a later play of the same song can resume there.
        mResumePosition = getCurrentPosition();
        abandonAudioFocus();
        // true releases the player and proxy and unregisters from EventBus.
        releaseMediaPlayer(true);
        if (mService != null) {
            mService.releaseForeground(true);
            mService.release();
            mService.setState(PlaybackStateCompat.STATE_STOPPED);
        }
    }

    /**
     * Seeks to the specific position
     */
    public void seekTo(int position) {
        // Without a player the seek is only remembered; applyVolumeForFocus applies it when
        // playback next starts.
        if (mPlayer == null) {
            mResumePosition = position;
            return;
        } else {
            // Seeking backward sets STATE_REWINDING and forward STATE_FAST_FORWARDING;
            // onSeekComplete restarts playback from either.
            if (getCurrentPosition() > position) {
                mService.setState(PlaybackStateCompat.STATE_REWINDING);
            } else {
                mService.setState(PlaybackStateCompat.STATE_FAST_FORWARDING);
            }
            mResumePosition = position;
            // MediaPlayer seeks asynchronously; onSeekComplete then opens a new play record with
            // REASON_SEEK at the position reached.
            mPlayer.seekTo(mResumePosition);
        }
    }

    /**
     * 设置播放器音量
     */
    public void setVolume(int volume) {
        // Changes the system music stream volume, unlike the per-player setVolume used for
        // ducking.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * 切换播放模式
     *
     * @return 切换后的播放模式
     */
    public int togglePlayMode() {
        // Cycles sequential, then repeat-one, then shuffle, then back to sequential; any other
        // value leaves the mode unchanged.
        if (mPlayMode == MODE_SEQUENTIAL) {
            setPlayMode(MODE_REPEAT_ONE);
        } else if (mPlayMode == MODE_REPEAT_ONE) {
            setPlayMode(MODE_SHUFFLE);
        } else if (mPlayMode == MODE_SHUFFLE) {
            setPlayMode(MODE_SEQUENTIAL);
        }
        return mPlayMode;
    }

    private int mPlayMode;

    /**
     * 设置播放模式
     */
    public void setPlayMode(int type) {
        ConfigStore.putInt("music_mode", type, PregnancyHomeApp.getContext());
        // Only 0 to 2 pass; the store above runs before this check.
        if (type < MODE_REPEAT_ONE || type > MODE_SHUFFLE) {
            throw new IllegalArgumentException("incorrect type");
        }
        // Looping is a MediaPlayer setting, so a player is created first if none exists.
        if (mPlayer == null) {
            createPlayer();
        }
        mPlayMode = type;

        //设置MediaPlayer的播放模式
        if (type == MODE_REPEAT_ONE) {
            // With looping on, onCompletion sees isLooping true and does not advance.
            mPlayer.setLooping(true);
        } else {
            mPlayer.setLooping(false);
        }
    }

    /**
     * 获取当前播放模式
     *
     * @return 在0到2之间
     */
    public int getPlayMode() {
        return mPlayMode;
    }

    /**
     * 重设播放器
     */
    private void resetPlayer() {
        // An existing player is reset and reused with its listeners and wake mode; a new one is
        // built only the first time or after a full release.
        if (mPlayer == null) {
            createPlayer();
        } else {
            mPlayer.reset();
        }
    }

    /**
     * 创建MediaPlayer对象
     */
    private void createPlayer() {
        this.mPlayer = new MediaPlayer();
        MediaPlayer player = this.mPlayer;
        player.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);

        // Every callback comes to this manager, which forwards some of them to
        // PlayerListenerAdapter listeners.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    /**
     * 释放mediaplayer持有的所有资源
     *
     * @param destroy true表示需要清理
     */
    private void releaseMediaPlayer(boolean destroy) {
        // Foreground is dropped on every call; only destroy=true tears down the player, the proxy
        // and the EventBus registration.
        mService.releaseForeground(false);
        if (destroy && mPlayer != null) {
            EventBus.getDefault().unregister(this);
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            releaseCacheProxy();
        }
    }

    private void requestAudioFocus() {
        Log.d(TAG, "tryToGetAudioFocus");
        // Request audio focus for playback
        if (mAudioManager != null && mAudioFocus != 2) {
            // Skipped while full focus (2) is held; a grant sets level 2, and a refusal leaves the
            // level unchanged.
            int result = this.mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = 2;
            }
        }
    }

    private void abandonAudioFocus() {
        Log.d(TAG, "giveUpAudioFocus");
        // Gives up focus only at level 2; a ducked level (1) stays as it is.
        if (mAudioFocus == 2 && mAudioManager != null) {
            if (this.mAudioManager.abandonAudioFocus(this)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocus = AUDIO_NO_FOCUS;
            }
        }
    }

    /**
     * Called after focus changes, on prepare and on a same-song resume: it maps the focus level to
     * a volume and carries out any deferred start.
     */
    private void applyVolumeForFocus() {
        Log.d(TAG, "configMediaPlayerState. mAudioFocus=" + mAudioFocus);
        if (mAudioFocus == AUDIO_NO_FOCUS) {
            // If we don't have audio focus and can't duck, we have to pause,
            // even if
            // mState is State.Playing. But we only return if the MediaPlayer is
            // valid.
            if (this.mService.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // false marks this as a system pause in the reports.
                pausePlayback(false);
            }
        } else { // We have audio focus:
            // If we were playing when we lost focus, we need to resume playing.
            if (mAudioFocus == 1) {
                // We're permitted to play, but only if we 'duck', ie: play
                // softly
                mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);

            } else {
                if (mPlayer != null) {
                    mPlayer.setVolume(FULL_VOLUME, FULL_VOLUME);
                }
            }

            if (mResumePending) {
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    Log.d(TAG,
                            "configMediaPlayerState startMediaPlayer. seeking to "
                                    + mResumePosition);
                    // Equal positions start directly; otherwise the player seeks and then starts.
                    // E.g. resuming at 30000 ms on a freshly prepared player at 0 seeks to 30000
                    // first.
                    if (mResumePosition == mPlayer.getCurrentPosition()) {
                        mPlayer.start();
                        this.mService.setState(PlaybackStateCompat.STATE_PLAYING);
                    } else {
                        mPlayer.seekTo(mResumePosition);
                        mPlayer.start();
                        this.mService.setState(PlaybackStateCompat.STATE_PLAYING);
                    }
                }
                // Cleared even if the player was missing or already playing, so a later focus
                // change does not restart playback.
                mResumePending = false;
            }
        }
    }

    public int getCurrentPosition() {
        if (mPlayer != null
                && (getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING
                || getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED)) {
            // The live position is read only while playing or paused; in any other state
            // the saved resume position is returned.
            return mPlayer.getCurrentPosition();
        } else {
            return mResumePosition;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange. focusChange=" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Full focus again; applyVolumeForFocus below restores full volume and plays if a
                // start is still pending.
                mAudioFocus = 2;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback and
                // release media player
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                mAudioFocus = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ? 1
                        : AUDIO_NO_FOCUS;
                this.mService.getState();
                break;
            default:
                Log.e(TAG, "onAudioFocusChange: Ignoring unsupported focusChange: "
                        + focusChange);
                break;
        }
        // Runs for every change, including ones ignored above.
        applyVolumeForFocus();
    }

    /**
     * 播放完成时触发
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d(TAG, "onCompletion from MediaPlayer");
        for (PlayerListener listener : this.mListeners) {
            // Only PlayerListenerAdapter listeners get MediaPlayer callbacks; other listeners only
            // receive onSongChanged.
            if (listener instanceof PlayerListener.PlayerListenerAdapter) {
                ((PlayerListener.PlayerListenerAdapter) listener).onPrepared(mp);
            }
        }

        // If isLooping throws, repeat-one mode decides whether playback loops.
        boolean looping = mPlayMode == MODE_REPEAT_ONE;
        try {
            looping = mp.isLooping();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (!looping) {
            // With auto-play off, completion does nothing more.
            if (MusicPlayerManager.sAutoPlay) {
                mResumePosition = 0;
                // Online: closes the finished record with REASON_AUTO_NEXT, sends a segment report
                // in background, then moves on through skipNext(false).
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    sPlayEndReason = MusicPlayerManager.REASON_AUTO_NEXT;
                    reportPlayEnd();
                    //播放路径上报
                    if (!MusicPlayerManager.getInstance().mForeground) {
                        reportPlayStat(MusicPlayerManager.REASON_AUTO_NEXT);
                    }

                    skipNext(false);
                } else {
                    // Offline, only a next song of type 5 is played; otherwise a toast is shown
                    // and playback pauses as a system pause.
                    Song nextSong = null;
                    if (mPlaylist != null) {
                        int pos = mPlaylist.getNextPos();
                        nextSong = mPlaylist.getSong(pos);
                    }
                    if (nextSong != null
                            && nextSong.getType() == 5) {
                        this.playSongAt(mPlaylist.getNextPos());
                    } else {
                        showUnavailableToast();
                        pausePlayback(false);
                    }
                }
            }
        }
    }

    private void showUnavailableToast() {
        Song nextSong = getCurrentSong();
        int createMsgId = R.string.noDownLoad_noCache;
        // Type 5 songs get their own message; the lookup relies on a current song.
        if (nextSong.getType() == 5) {
            createMsgId = R.string.picBook_noDownLoad_noCache;
        }
        ToastUtils.show(mContext, mContext.getString(createMsgId));
    }

    /**
     * 播放出错时触发的回调函数，会弹出Toast提示
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "Media player error: what=" + what + ", extra=" + extra);
        for (PlayerListener listener : this.mListeners) {
            if (listener instanceof PlayerListener.PlayerListenerAdapter) {
                ((PlayerListener.PlayerListenerAdapter) listener).onSeekComplete(mp);
            }
        }

        // Returning true marks the error handled so MediaPlayer skips onCompletion; false lets
        // onCompletion run next.
        Song nextSong = getCurrentSong();
        // Offline, every error shows the network message and only type 5 songs return true.
        // Online, type 5 songs get their own message and true, others the network message and
        // false.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.network_failed));
            if (nextSong != null
                    && nextSong.getType() == 5) {

                return true;
            }
        } else {
            if (nextSong != null
                    && nextSong.getType() == 5) {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.picBook_noDownLoad_noCache));
                return true;
            }
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.network_failed));
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Stores the real duration, then applyVolumeForFocus starts the player, because playSong
        // set mResumePending.
        mDuration = mPlayer.getDuration();
        applyVolumeForFocus();
        for (PlayerListener listener : this.mListeners) {
            if (listener instanceof PlayerListener.PlayerListenerAdapter) {
                ((PlayerListener.PlayerListenerAdapter) listener).onSeekComplete(mp);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d(TAG, "onSeekComplete from MediaPlayer:" + mp.getCurrentPosition());

        // While playing or paused, the position reached becomes the resume point.
        if (MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING
                || MusicPlayerManager.getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED) {
            mResumePosition = mp.getCurrentPosition();
        }

        // Only seeks begun by seekTo set these states, so only they restart playback here and open
        // a new play record.
        if (this.mService.getState() == PlaybackStateCompat.STATE_REWINDING || this.mService.getState() == PlaybackStateCompat.STATE_FAST_FORWARDING) {
            sPlayStartReason = MusicPlayerManager.REASON_SEEK;
            mPlayStartPos = getCurrentPosition();
            mPlayer.start();
            this.mService.setState(PlaybackStateCompat.STATE_PLAYING);
        }


    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        for (PlayerListener listener : this.mListeners) {
            if (listener instanceof PlayerListener.PlayerListenerAdapter) {
                ((PlayerListener.PlayerListenerAdapter) listener).onError(mp, what, extra);
            }
        }
        // false tells MediaPlayer the info event was not handled here.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // A fully buffered stream marks the current song as cached.
        if (percent == 100 && getCurrentSong() != null) {
            getCurrentSong().setHasCache(true);
        }

    }

    public MediaSessionCompat.Token getSessionToken() {
        // Needs a bound service.
        return this.mService.getMediaSession().getSessionToken();
    }


    public void addListener(PlayerListener listener) {
        mListeners.add(listener);
    }

    /**
     * 删除PlayerListener
     */
    public void removeListener(PlayerListener listener) {
        this.mListeners.remove(listener);
    }

    public ArrayList<PlayerListener> getListeners() {
        return this.mListeners;
    }

    public int getPlayerState() {

        // Without a service this returns STATE_PREPARING (1), which matches none of the playing or
        // paused checks in this class.
        return mService != null ? mService.getState() : STATE_PREPARING;
    }

    public Song getCurrentSong() {
        return mPlaylist != null ? mPlaylist.getCurrentPlay() : null;
    }

    public MusicPlaylist getPlaylist() {
        return this.mPlaylist;
    }

    public void setPlaylist(MusicPlaylist playlist) {
        this.mPlaylist = playlist;
    }

    /**
     * 获得当前歌曲的总时长
     */
    public int getDuration() {
        return mDuration;
    }

    /**
     * Like getCurrentPosition, but returns 0 instead of the saved resume position when not playing
     * or paused.
     */
    public int getPositionOrZero() {
        if (mPlayer != null
                && (getInstance().getPlayerState() == PlaybackStateCompat.STATE_PLAYING
                || getInstance().getPlayerState() == PlaybackStateCompat.STATE_PAUSED)) {
            return mPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 设置播放完成时是否自动播放下一首
     */
    public static void setAutoPlay(boolean autoPlay) {
        sAutoPlay = autoPlay;
    }

    /**
     * 获取播放完成时是否自动播放下一首
     */
    public static boolean isAutoPlay() {
        return sAutoPlay;
    }

    /**
     * Fills unset fields of the current song from the playlist (0 or empty counts as unset) in
     * place, then rewrites its recent-history row and saves the playlist.
     */
    private void persistCurrentSong() {
        if (mPlaylist == null) {
            return;
        }
        Song currentPlay = mPlaylist.getCurrentPlay();
        if (currentPlay != null) {
            //  没有初始化IS_XM，从mPlayList中获取
            if (currentPlay.getIsXM() == 0) {
                currentPlay.setIsXM(mPlaylist.isXM());
            }
            //  没有初始化type，从mPlayList中获取
            if (currentPlay.getType() == 0) {
                currentPlay.setType(mPlaylist.getType());
            }
            //  没有初始化contenttype，从mPlayList中获取
            if (currentPlay.getContentType() == 0) {
                currentPlay.setContentType(mPlaylist.getContentType());
            }
            //  没有初始化albumCoverUrl，从mPlayList中获取
            if (TextUtils.isEmpty(currentPlay.getAlbumCoverUrl())) {
                currentPlay.setAlbumCoverUrl(mPlaylist.getAlbumCoverUrl());
            }
            //  没有初始化albumid，从mPlayList中获取
            if (currentPlay.getAlbumId() == 0) {
                currentPlay.setAlbumId((int) mPlaylist.getAlbumId());
            }
            //  没有初始化albumtitle，从mPlayList中获取
            if (TextUtils.isEmpty(currentPlay.getAlbumtTitle())) {
                currentPlay.setAlbumtTitle(mPlaylist.getTitle());
            }
            MediaHomeListItemYbbDO mediaHomeListItemYbbDO = currentPlay.parseRecent();
            // Deleting by type and id before the insert keeps one row for this item.
            baseDAO.get().delete(MediaHomeListItemYbbDO.class, SqlWhere
                    .where("type", "=", mediaHomeListItemYbbDO.getType())
                    .and("id", "=", mediaHomeListItemYbbDO.getId()));
            long songId = baseDAO.get().insert(mediaHomeListItemYbbDO);
            // Stores the id returned by the insert under "song_id".
            ConfigStore.putLong("song_id",
                    songId, PregnancyHomeApp.getContext());
            saveRecentPlaylist();
        }


    }

    private void saveRecentPlaylist() {

        // Type 5 playlists are not saved as the last album.
        if (mPlaylist != null &&
                mPlaylist.getType() != 5) {
            // A new MusicPlaylist receives the playlist's fields plus this manager's current
            // position and duration, both in milliseconds.
            MusicPlaylist targetPlaylist = new MusicPlaylist();
            targetPlaylist.getCurSong();
            targetPlaylist.setType(this.mPlaylist.getType());
            targetPlaylist.setTitle(this.mPlaylist.getTitle());
            targetPlaylist.setAlbumId(this.mPlaylist.getAlbumId());
            targetPlaylist.setAlbumCoverUrl(this.mPlaylist.getAlbumCoverUrl());
            targetPlaylist.setQueue(this.mPlaylist.getQueue());
            targetPlaylist.setCurSong(this.mPlaylist.getCurSong());
            targetPlaylist.setPlayCount(this.mPlaylist.getPlayCount());
            targetPlaylist.setRecordTime(this.mPlaylist.getRecordTime());
            targetPlaylist.setXM(this.mPlaylist.isXM());
            targetPlaylist.setCurrentPosition(getCurrentPosition());
            targetPlaylist.setMaxPosition(getDuration());
            targetPlaylist.setContentType(this.mPlaylist.getContentType());
            AlbumStorage.saveLastAlbum(PregnancyHomeApp.getContext(), targetPlaylist);
        }
    }

    /**
     * 启动睡眠定时器
     */
    public void startSleepTimer(int sleepMinute) {
        // 0 cancels a running timer and returns. With no timer yet, 0 builds a 0 ms countdown,
        // whose start calls onFinish right away.
        if (mSleepTimer != null) {
            mSleepTimer.cancel();
            if (sleepMinute == 0) {
                return;
            }
        }
        // E.g. 15 minutes gives 900 here and a 900000 ms countdown that ticks every second.
        this.mSleepRemaining = sleepMinute * 60L;
        mSleepTimer = new CountDownTimer(mSleepRemaining * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mSleepRemaining = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Expiry pauses as a system pause and clears both sleep values.
                pausePlayback(false);
                mSleepMinutes = 0;
                mSleepRemaining = 0;
            }
        };
        mSleepTimer.start();
    }

    public MusicPlaylist getSavedPlaylist() {
        return (MusicPlaylist) AlbumStorage.loadLastAlbum(PregnancyHomeApp.getContext());
    }

    /**
     * 切换到后台
     */
    public void onEventMainThread(AppBackgroundEvent event) {
        //从前台切换到后台播放，记录起始播放位置
        mForeground = false;
        // A background listening segment starts at the current position; reportPlayStat closes it.
        mSegmentStartPos = getCurrentPosition();
    }

    /**
     * 切换到前台
     */
    public void onEventMainThread(AppForegroundEvent event) {
        //从后台切换到前台播放，上报播放路径
        mForeground = true;
        // Coming back to the foreground closes the background segment.
        reportPlayStat(MusicPlayerManager.REASON_SWITCH);
    }

    /**
     * 播放路径
     *
     * @param reason 上报原因
     */
    private void reportPlayStat(String reason) {

        // No report without a playlist, a player, and a playing or paused state.
        if (mPlaylist == null || mPlayer == null || (MusicPlayerManager.getInstance().getPlayerState() != PlaybackStateCompat.STATE_PLAYING
                && MusicPlayerManager.getInstance().getPlayerState() != PlaybackStateCompat.STATE_PAUSED)) {
            return;
        }
        Song currentSong = mPlaylist.getCurrentPlay();
        if (currentSong != null) {
            int isXM = currentSong.getIsXM() == 0 ? mPlaylist.isXM() : currentSong.getIsXM();
            int type = currentSong.getType() == 0 ? mPlaylist.getType() : currentSong.getType();
            // Positions are cut to whole seconds before subtracting; e.g. start 61500 ms and end
            // 125900 ms give 125 - 61 = 64 seconds.
            mSegmentEndPos = getCurrentPosition();
            SongInfo songInfo = new SongInfo();
            // These fields carry report values, not what their names suggest: name holds the type
            // flag, artist the album id, album the song id, lrc the duration, url the seconds
            // listened, tag and source the start and end seconds, shareUrl the reason and
            // thumbnail the send time.
            songInfo.setName(type == 1 ? MusicPlayerManager.TYPE_SONG : MusicPlayerManager.TYPE_ALBUM);
            songInfo.setArtist(String.valueOf(currentSong.getAlbumId()));
            songInfo.setAlbum(String.valueOf(mCurrentSongId));
            songInfo.setCoverUrl(isXM == 1 ? MusicPlayerManager.TYPE_SONG : MusicPlayerManager.TYPE_ALBUM);
            songInfo.setLrc(String.valueOf(mDuration / 1000));
            songInfo.setUrl(String.valueOf(mSegmentEndPos / 1000 - mSegmentStartPos / 1000));
            songInfo.setTag(String.valueOf(mSegmentStartPos / 1000));
            songInfo.setSource(String.valueOf(mSegmentEndPos / 1000));
            songInfo.setShareUrl(reason);
            songInfo.setThumbnail(String.valueOf(System.currentTimeMillis()));

            // Segments under one whole second are not sent, but the bounds are reset in either
            // case.
            if ((mSegmentEndPos / 1000 - mSegmentStartPos / 1000) > 0) {
                mController.get().reportMusicPlayStatistic(songInfo);
            }
            mSegmentStartPos = 0;
            mSegmentEndPos = 0;
        }

    }

    /**
     * 播放时长
     */
    public void reportPlayEnd() {
        if (mPlaylist == null || mPlayer == null || (MusicPlayerManager.getInstance().getPlayerState() != PlaybackStateCompat.STATE_PLAYING
                && MusicPlayerManager.getInstance().getPlayerState() != PlaybackStateCompat.STATE_PAUSED)) {
            return;
        }

        Song currentSong = mPlaylist.getCurrentPlay();
        if (currentSong != null) {
            int isXM = currentSong.getIsXM() == 0 ? mPlaylist.isXM() : currentSong.getIsXM();
            int type = currentSong.getType() == 0 ? mPlaylist.getType() : currentSong.getType();
            // mPlayStartPos comes from the last play start, pause or seek; e.g. start 0 and end
            // 185400 ms report 185 seconds.
            mPlayEndPos = getCurrentPosition();
            SongInfo songInfo = new SongInfo();
            // subtitle and shareUrl carry the start and end reasons; artistImage is "1" in
            // foreground and "2" in background.
            songInfo.setSubtitle(sPlayStartReason);
            songInfo.setShareUrl(sPlayEndReason);
            songInfo.setName(type == 1 ? MusicPlayerManager.TYPE_SONG : MusicPlayerManager.TYPE_ALBUM);
            songInfo.setArtist(String.valueOf(currentSong.getAlbumId()));
            songInfo.setAlbum(String.valueOf(mCurrentSongId));
            songInfo.setCoverUrl(isXM == 1 ? MusicPlayerManager.TYPE_SONG : MusicPlayerManager.TYPE_ALBUM);
            songInfo.setTag(String.valueOf(mPlayStartPos / 1000));
            songInfo.setSource(String.valueOf(mPlayEndPos / 1000));
            songInfo.setUrl(String.valueOf(mPlayEndPos / 1000 - mPlayStartPos / 1000));
            songInfo.setLrc(String.valueOf(mDuration / 1000));
            songInfo.setArtistImage(mForeground ? MusicPlayerManager.TYPE_SONG : MusicPlayerManager.TYPE_ALBUM);
            songInfo.setThumbnail(String.valueOf(System.currentTimeMillis()));
            // Records under one whole second are skipped. Both positions reset to 0, so the next
            // record starts at 0 unless a caller sets mPlayStartPos afterwards, as pausePlayback
            // does.
            if ((mPlayEndPos / 1000 - mPlayStartPos / 1000) > 0) {
                mController.get().reportMusicDuration(songInfo);
            }
            mPlayStartPos = 0;
            mPlayEndPos = 0;
        }
    }
}
