/*
 * An abstract FrameLayout that owns a VideoPlayerController and drives the shared
 * VideoPlayerManager media player through prepare, start, pause, resume and release. setUp stores
 * the status, info, settings and options objects. It then gives the controller a listener whose
 * play callback checks the network and mobile-data consent before handing off to the subclass's
 * setPlayingUi. Playback begins in startVideo or startVideoOnClick, which refuse to play when the
 * view is not hardware accelerated. Otherwise prepareVideo registers a PlaybackListener on the
 * manager and asks it to prepare the current URL on the stored surface, and that listener's
 * callbacks update playStatus and the controller's ViewStatus. Most entry points return early
 * unless isReady sees the data setUp supplied, and subclasses provide the layout, the video type
 * and the surface callbacks.
 */
package com.oblatia.pregnancy.plugin.ui.widget.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.widget.video.core.AudioVolumeController;
import com.oblatia.pregnancy.plugin.ui.widget.video.core.JCVideoInitMsg;
import com.oblatia.pregnancy.plugin.ui.widget.video.core.PlaybackListener;
import com.oblatia.pregnancy.plugin.ui.widget.video.core.VideoPlayOptions;
import com.oblatia.pregnancy.plugin.ui.widget.video.core.VideoPlayerManager;
import com.oblatia.pregnancy.plugin.ui.widget.video.core.VideoProgressStatus;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现Textureview fragment 重现  和播放 暂停等方法
 */
public abstract class JCVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    //描述，标记
    public static final String TAG = "JCVideoPlayer";

    /**
     * Stays -1 until setUp assigns it; getMediaType returns it unchanged.
     */
    protected int mediaType = -1;
    /**
     * Bound to the media player by attachSurface and packed into the prepare message in
     * prepareVideo; while it is null, prepareVideo ends in ERROR status and returns false.
     */
    public Surface surface;

    public static final int DEFAULT_FLAG = 0;
    /**
     * The layer type updateSoftwareRendering applies when the view is not hardware accelerated.
     */
    public static final int SOFTWARE_LAYER_TYPE = View.LAYER_TYPE_SOFTWARE;

    //存储用户开启时候的 移动流量信息
    protected static boolean sMobileDataAllowed = false;

    //管理主控件
    protected VideoPlayerController controller;

    /**
     * Recomputed on every start attempt; when true, both start methods set ERROR and return false
     * without preparing.
     */
    protected boolean softwareRendering = false;

    /**
     * An external texture listener from setUp; when null, setSurfaceListener registers this view
     * instead, so the onSurface* callbacks below run.
     */
    protected TextureView.SurfaceTextureListener surfaceTextureListener;

    //视频信息
    protected VideoViewInfo videoInfo;
    //视频播放信息
    protected VideoViewSetInfo setInfo;
    /**
     * Shared with the controller listener and the playback callbacks, which read and change its
     * isPlaying, isPlayed, isCompleted and progress fields.
     */
    protected VideoPlayStatus playStatus;
    protected VideoPlayOptions options;

    /**
     * looping, fullScreen and autoPlay are only written by the setters below; the playback paths
     * here read setInfo.isFullScreen, not fullScreen.
     */
    protected boolean looping = false;
    protected boolean fullScreen = false;
    protected boolean autoPlay = false;
    protected boolean showController;


    /**
     * Passed into every JCVideoInitMsg that prepareVideo builds, so entries added here travel with
     * the next prepare.
     */
    public Map<String, String> extraParams = new HashMap<String, String>();
    /**
     * Forwarded unchanged to controller.setUp.
     */
    protected int mode;
    /**
     * Called by restartPlayback with the requested playing state once the network and mobile-data
     * checks have passed; the subclass decides how playback actually starts.
     */
    protected abstract void setPlayingUi(boolean start);
    public abstract int getLayoutId();
    /**
     * Only reached when this view is the texture listener, that is, when setUp was given a null
     * listener.
     */
    protected abstract void onSurfaceAvailable(SurfaceTexture surface, int width, int height);
    protected abstract void onSurfaceDestroyed(SurfaceTexture surface);

    /**
     * Both constructors call initView from the base constructor, so getLayoutId runs before the
     * subclass's own field initializers and must not depend on them.
     */
    public JCVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LogUtil.i(TAG, "初始化");
        // Inflated without a parent, so the root's layout_ attributes are dropped, and addView
        // gives it FrameLayout's default match-parent params.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        addView(view);
        // The controller exists from construction, but isReady still stays false until setUp
        // supplies playStatus, videoInfo and setInfo.
        controller = new VideoPlayerController(context, this);
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * 设置显示的视频的部分参数
     *
     * @param mediaType              视频的来源类型
     * @param mode                   视频的播放模式
     * @param showController         是否显示播放控制
     * @param autoplay               是否自动播放
     * @param playStatus             视频播放状态
     * @param videoInfo              视频信息
     * @param setInfo                视频播放设置信息
     * @param options                视频播放参数
     * @param surfaceTextureListener 视频渲染监听，为空时使用自身
     */
    protected void setUp(
            int mediaType, int mode, boolean showController, boolean autoplay,
            VideoPlayStatus playStatus, VideoViewInfo videoInfo, VideoViewSetInfo setInfo, VideoPlayOptions options,
            TextureView.SurfaceTextureListener surfaceTextureListener) {
        this.mediaType = mediaType;
        this.mode = mode;
        this.showController = showController;
        this.playStatus = playStatus;
        this.videoInfo = videoInfo;
        this.setInfo = setInfo;
        this.options = options;
        this.surfaceTextureListener = surfaceTextureListener;
        // The fields are assigned before this check, so a setUp with any null data still replaces
        // the old values but leaves the controller unconfigured and no texture listener installed.
        if (!isReady()) {
            return;
        }

        controller.setUp(getVideoType(), this.mode, this.showController,autoplay,this.videoInfo,this.setInfo,this.options, new VideoPlayerController.VideoPlayerControllerListener() {
            // Records whether playback was running when a drag began, so onDragEnd can report it
            // through onPlayingRestore; it is cleared afterwards.
            boolean wasPlaying;

            @Override
            public void onStop() {
                if(!isReady()){
                    return;
                }
                // Pausing with isStop true leaves the controller in PAUSE rather than NORAML.
                if (JCVideoPlayer.this.playStatus.isPlaying) {
                    pauseVideo(true);
                    JCVideoPlayer.this.playStatus.changeVideoPlayStatus(false, true, true,false);
                }
                // Stopping also ends any drag from the listener's point of view.
                if(controller.getListener()!=null){
                    controller.getListener().onDragEnd();
                }
            }

            @Override
            public void onProgress(int progress) {
                if(!isReady()){
                    return;
                }
                // Progress is recorded only while playing, so reports that arrive during a pause
                // do not overwrite the saved position.
                if (JCVideoPlayer.this.playStatus.isPlaying) {
                    JCVideoPlayer.this.playStatus.progress = progress;
                }
            }

            @Override
            public void onSeek(int progress) {
                try {
                    //计算跳转位置，不超过总视频时长
                    int seekToPosition = VideoPlayerManager.getInstance().getMediaPlayer().getDuration() * progress / 100;
                    if(seekToPosition>=VideoPlayerManager.getInstance().getMediaPlayer().getDuration()){
                        seekToPosition = VideoPlayerManager.getInstance().getMediaPlayer().getDuration()-1;
                    }
                    if(seekToPosition<0){
                        seekToPosition = 0;
                    }
                    VideoPlayerManager.getInstance().getMediaPlayer().seekTo(seekToPosition);
                    // The controller bar receives the percentage, not the millisecond position.
                    setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDragStart() {
                try {
                    if(!isReady()){
                        return;
                    }
                    // The dragging listener is told the pre-drag state so it can decide what to
                    // pause.
                    wasPlaying = JCVideoPlayer.this.playStatus.isPlaying;
                    if(controller.getListener()!=null){
                        controller.getListener().onSeekStart(wasPlaying);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDragEnd() {
                try {
                    if(!isReady()){
                        return;
                    }
                    // Reports the state saved at drag start so the listener can resume playback if
                    // it was running.
                    if(controller.getListener()!=null){
                        controller.getListener().onPlayingRestore(wasPlaying);
                    }
                    wasPlaying = false;
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayingState(final boolean playing) {
                //占用音频焦点
                audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
                audioManager.abandonAudioFocus(focusListener);
                // Only the mobile-data dialog returns early; both no-network toasts fall through
                // to restartPlayback below.
                if ((JCVideoPlayer.this.playStatus.isPlayed && (controller.getStatus() == ViewStatus.NO_NET.value()) && !NetworkUtils.isNetworkAvailable(getContext()))) {
                    ToastUtils.show(getContext(),getContext().getString(R.string.not_network));
                } else if(!JCVideoPlayer.this.playStatus.isPlayed){
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        ToastUtils.show(getContext(),getContext().getString(R.string.not_network));
                    } else {
                        // The dialog appears while sMobileDataAllowed is false and the connection
                        // is not Wi-Fi; the context is cast to Activity, so the view must be
                        // inflated with an Activity context.
                        if((!sMobileDataAllowed) && !NetworkUtils.isWifi(getContext())){
                            ConfirmDialog dialog = new ConfirmDialog((Activity)getContext(), "提示", "您当前正在使用移动网络，继续播放将消耗流量");
                            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onOk() {
                                    // Confirming does not change sMobileDataAllowed, so the dialog
                                    // appears again on the next start of a not-yet-played video
                                    // unless setMobileDataAllowed(true) is called.
                                    restartPlayback(playing);
                                    if(controller.getListener()!=null){
                                        controller.getListener().onMobileConfirm(true);
                                    }
                                }

                                @Override
                                public void onCancle() {
                                    if(controller.getListener()!=null){
                                        controller.getListener().onMobileConfirm(false);
                                    }
                                }
                            });
                            dialog.setButtonOkText("继续播放");
                            dialog.setButtonCancleText("停止播放");
                            dialog.show();
                            return;
                        }
                    }
                }
                restartPlayback(playing);
            }
        });

        // Completion takes precedence over playing when choosing the controller's initial status.
        if (playStatus.isCompleted) {
            controller.setStatus(ViewStatus.COMPLETE);
        } else if (playStatus.isPlaying) {
            controller.setStatus(ViewStatus.PLAYING);
        } else {
            controller.setStatus(ViewStatus.NORAML);
        }
        setSurfaceListener(surfaceTextureListener);
    }



    /*
    * 判断数据是否可用
    * */
    public final boolean isReady() {
        // This also requires the controller, which initView always creates.
        return playStatus != null && videoInfo != null && setInfo != null
                && controller != null;
    }

    private AudioManager audioManager;
    // 监听音频焦点改变
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };


    /**
     * 为空时由自身监听渲染
     * @param surfaceListener
     */
    private void setSurfaceListener(TextureView.SurfaceTextureListener surfaceListener) {
        // The texture listener is attached only here, after the controller has been set up.
        if (surfaceListener == null) {
            controller.getTextureView().setSurfaceTextureListener(this);
        } else {
            controller.getTextureView().setSurfaceTextureListener(surfaceListener);
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Forwarded so that subclasses can obtain the SurfaceTexture, for example to wrap it in a
        // Surface for setSurface2.
        onSurfaceAvailable(surface, width, height);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself once the subclass has
        // been notified.
        onSurfaceDestroyed(surface);
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    //保存渲染用的 surface
    public final synchronized void setSurface2(Surface surface) {
        if (surface != null) {
            this.surface = surface;
        } else {
            this.surface = null;
        }
    }

    //关联surface
    public final void attachSurface() {
        try {
            // The mute state is refreshed before the player is bound to the surface; a missing
            // media player is caught and logged.
            updateMuteState();
            VideoPlayerManager.getInstance().getMediaPlayer().setSurface(surface);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isPlayingNow(){
        // The controller's ViewStatus, not playStatus, is what blocks a second start in
        // onPrepared.
        return controller.getStatus()==ViewStatus.PLAYING.value();
    }
    /**
     * 播放视频 不询问是否为wifi
     * @param startPosition
     * @return true:开始加载；false:未加载
     */
    public final boolean startVideo(int startPosition) {
        try {
            // TextureView needs a hardware-accelerated window, so without one the player shows
            // ERROR instead of preparing.
            updateSoftwareRendering();
            if(softwareRendering){
                // In full screen the player is released first; releaseVideo itself returns early
                // when the status is NORAML or PAUSE.
                if(isReady() && setInfo.isFullScreen){
                    releaseVideo(false,false,false);
                }
                controller.setStatus(ViewStatus.ERROR);
                return false;
            }else{
                // Unlike startVideoOnClick, this path makes no status check, so it re-prepares
                // even while PREPARE or PLAYING.
                return prepareVideo(startPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 点击事件播放视频
     * @param startPosition
     * @return true:开始加载；false:未加载
     */
    public final boolean startVideoOnClick(int startPosition) {
        try {
            updateSoftwareRendering();
            if(softwareRendering){
                if(isReady() && setInfo.isFullScreen){
                    releaseVideo(false,false,false);
                }
                controller.setStatus(ViewStatus.ERROR);
                return false;
            }else{
                if(!isReady()){
                    return false;
                }

                //可明显开启播放的状态
                if (controller.getStatus() == ViewStatus.NORAML.value()
                        || controller.getStatus() == ViewStatus.PAUSE.value()
                        || controller.getStatus() == ViewStatus.ERROR.value()
                        || controller.getStatus() == ViewStatus.NO_NET.value()
                        || controller.getStatus() == ViewStatus.COMPLETE.value()) {
                    // CLICKSTART is reported only for starts from the beginning; onPrepared later
                    // reports START for the same case.
                    if (startPosition == 0&&controller.getListener()!=null) {
                        controller.getListener().onStatusChanged(VideoProgressStatus.CLICKSTART);
                    }
                    return prepareVideo(startPosition);
                } else {
                    // While PREPARE or PLAYING a tap returns false, so repeated taps do not
                    // prepare again.
                    return false;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载服务
     * @param startPosition 播放开始位置
     * @return true:开始加载；false:未加载
     */
    private boolean prepareVideo(final int startPosition) {
        try {
            LogUtil.i(TAG,"--->prepareVideo");
            // Pauses whoever owns the shared manager's current listener, then calls prepare with
            // false and null, the same call releaseVideo uses to drop the video window, before
            // this view takes over.
            if(VideoPlayerManager.getInstance()!=null){
                if(VideoPlayerManager.getInstance().getPlaybackListener()!=null){
                    VideoPlayerManager.getInstance().getPlaybackListener().onPause();
                }
                VideoPlayerManager.getInstance().prepare(getContext().getApplicationContext(), false, null);
            }
            if(!isReady()){
                return false;
            }
            //监听播放状态
            VideoPlayerManager.getInstance().setPlaybackListener(new PlaybackListener() {
                // Fired by the manager once preparation finishes; this listener replaces any
                // earlier one, so only the most recently prepared view gets callbacks.
                @Override
                public void onPrepared() {
                    LogUtil.i(TAG,"--->onPrepared");

                    // Skips the start if the controller already shows PLAYING, so repeated
                    // prepared events do not restart playback.
                    if(isPlayingNow()){
                        return;
                    }
                    if(!isReady()){
                        return;
                    }
                    // Playback starts before seeking; a 60000 ms clip with startPosition 90000
                    // seeks to 59999, and -5 seeks to 0.
                    VideoPlayerManager.getInstance().getMediaPlayer().start();
                    if (startPosition != 0) {
                        int finalPosition = startPosition;
                        //跳转位置不超过总视频时长
                        if (finalPosition >= VideoPlayerManager.getInstance().getMediaPlayer().getDuration()) {
                            finalPosition = VideoPlayerManager.getInstance().getMediaPlayer().getDuration() -1;
                        }

                        if (finalPosition < 0) {
                            finalPosition = 0;
                        }
                        VideoPlayerManager.getInstance().getMediaPlayer().seekTo(finalPosition);
                    }else{
                        // START is reported only when playback begins at position 0, not when
                        // resuming at an offset.
                        if(controller.getListener()!=null){
                            controller.getListener().onStatusChanged(VideoProgressStatus.START);
                        }
                    }
                    controller.setStatus(ViewStatus.PLAYING);
                }
                @Override
                public void onPause() {//暂停或失败
                    LogUtil.i(TAG,"--->onPause");
                    if(!isReady()){
                        return;
                    }
                    // Pauses either while playStatus says playing or while the controller shows
                    // PAUSE; pauseVideo(false) then leaves status NORAML.
                    if (playStatus.isPlaying) {
                        pauseVideo(false);
                        playStatus.changeVideoPlayStatus(false, true, false,false);
                    }else if(controller.getStatus()==ViewStatus.PAUSE.value()){
                        pauseVideo(false);
                        playStatus.changeVideoPlayStatus(false, true, false,false);
                    }

                }

                @Override
                public void onCompletion() {
                    LogUtil.i(TAG,"--->onCompletion");
                    if(isReady()){
                        // Marks completion, then releases with isPlayed true so the status becomes
                        // COMPLETE and the manager drops the video window.
                        playStatus.changeComplete();
                        releaseVideo(true,false,false);
                        if(controller.getListener()!=null){
                            controller.getListener().onStatusChanged(VideoProgressStatus.COMPLETE);
                        }
                    }
                }

                @Override
                public void onBufferingUpdate(int percent) {
                    if(!isReady()){
                        return;
                    }
                    // The buffering percentage goes to the same setProgress the seek bar uses, and
                    // only while PLAYING.
                    if (controller.getStatus() == ViewStatus.PLAYING.value()) {
                        controller.setProgress(percent);
                    }
                }

                @Override
                public void onSeekComplete() {

                }

                @Override
                public void onVideoSizeChanged() {
                    LogUtil.i(TAG,"--->onVideoSizeChanged");
                    if(!isReady()){
                        return;
                    }
                    int w = VideoPlayerManager.getInstance().videoWidth;
                    int h = VideoPlayerManager.getInstance().videoHeight;
                    // Zero width or height is ignored, so the controller keeps its last size until
                    // real dimensions arrive.
                    if (w != 0 && h != 0) {
                        controller.setVideoSize(w, h);
                    }
                }

                @Override
                public void onError(int what, int extra) {
                    LogUtil.d(TAG,"--->onError what:"+what);
                    if(!isReady()){
                        return;
                    }

                    // Full screen releases unconditionally; inline, the player is released only if
                    // it was playing, with isError true so the status is left for the code below
                    // to set.
                    if(setInfo.isFullScreen){
                        releaseVideo(false,false,false);
                    }else{
                        if(playStatus.isPlaying){
                            playStatus.changeVideoPlayStatus(false, true, false,false);
                            releaseVideo(true,false,true);
                        }
                    }
                    // Codes -110 and 100 are always shown as no-network, and code 1 only when the
                    // device really has no network; every other code shows ERROR.
                    if(what==-110 || what==100 || (what==1&&(!NetworkUtils.isNetworkAvailable(getContext())))){
                        controller.setStatus(ViewStatus.NO_NET);
                        ToastUtils.show(getContext(), getContext().getString(R.string.not_network));
                    }else{
                        controller.setStatus(ViewStatus.ERROR);
                    }

                    if(controller.getListener()!=null){
                        controller.getListener().onStatusChanged(VideoProgressStatus.ERROR);
                    }
                }
            }
                    , "");

            // PREPARE is set after the listener is registered, so error and prepared callbacks
            // find the controller in a known state.
            controller.setStatus(ViewStatus.PREPARE);
            updateMuteState();

            // Without a surface there is nothing to render into, so a playing state is cleared,
            // listeners hear onDragEnd, and the view shows ERROR.
            if(surface ==null || !isReady()){
                if(playStatus!=null&&playStatus.isPlaying){
                    //变成非播放状态
                    pauseVideo(false);
                    playStatus.changeVideoPlayStatus(false, true, false,false);
                }
                if(controller.getListener()!=null){
                    controller.getListener().onDragEnd();
                }
                controller.setStatus(ViewStatus.ERROR);

                return false;
            }else {
                // The URL comes from videoInfo, resolved with the current context.
                final String url = videoInfo.getCurrentVideoUrl(getContext());
                if(NetworkUtils.isNetworkAvailable(getContext())){
                    // true means loading has started; success or failure arrives later through the
                    // PlaybackListener registered above.
                    VideoPlayerManager.getInstance().prepare(getContext().getApplicationContext(), true,
                            new JCVideoInitMsg(url, false, extraParams, surface,playStatus.uniqueVideoListId));
                    return true;
                }else{
                    // No network: a playing video is released with isError true so NO_NET, set
                    // next, is the final status, and the method returns false.
                    if(isReady()){
                        if(playStatus.isPlaying){
                            playStatus.changeVideoPlayStatus(false, true, false,false);
                            releaseVideo(true,false,true);
                        }
                        controller.setStatus(ViewStatus.NO_NET);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置播放进度
     * @param progress
     */
    public final void setProgress(int progress) {
        controller.setProgress(progress);
    }

    /**
     * 根据设置切换静音
     */
    private void updateMuteState() {
        try {
            // Full screen or setInfo.isNeedVoice unmutes the music stream after 1000 ms; otherwise
            // it is muted immediately; new Handler() binds to the caller's Looper, so this must
            // run on a Looper thread such as the UI thread.
            if (setInfo!=null&&(setInfo.isFullScreen || setInfo.isNeedVoice)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AudioVolumeController.getInstance(getContext().getApplicationContext()).setStreamMute(AudioManager.STREAM_MUSIC, false);
                        AudioVolumeController.getInstance(getContext().getApplicationContext()).setStreamSolo(AudioManager.STREAM_MUSIC, true);
                        LogUtil.i(TAG,"取消静音:"+AudioVolumeController.getVolume());
                    }
                }, 1000);

            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AudioVolumeController.getInstance(getContext().getApplicationContext()).setStreamMute(AudioManager.STREAM_MUSIC, true);
                        AudioVolumeController.getInstance(getContext().getApplicationContext()).setStreamSolo(AudioManager.STREAM_MUSIC, false);
                        LogUtil.i(TAG,"设置静音");
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    //获取当前类型视频
    public int getMediaType() {
        // Returns the type given to setUp, or -1 before it.
        return mediaType;
    }


    //传给控制器的视频类型
    protected abstract int getVideoType();


    /**
     * 恢复播放
     */
    public final void resumeVideo() {
        // Does nothing while the manager reports it is running, so calling it during playback does
        // not restart the player.
        try {
            if (!VideoPlayerManager.getInstance().isRunning()) {
                updateMuteState();
                VideoPlayerManager.getInstance().setPlaying(true);
                VideoPlayerManager.getInstance().getMediaPlayer().start();
                controller.setStatus(ViewStatus.PLAYING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 暂停播放
     */
    public final void pauseVideo(boolean isStop) {
        try {
            // A NORAML status means nothing is loaded, so there is nothing to pause.
            if(controller.getStatus()==ViewStatus.NORAML.value()){
                return;
            }
            try{
                if (VideoPlayerManager.getInstance().getMediaPlayer().isPlaying()) {
                    VideoPlayerManager.getInstance().setPlaying(false);
                    VideoPlayerManager.getInstance().getMediaPlayer().pause();

                }
                // Sound is unmuted even on pause, so a later start goes through updateMuteState
                // again.
                AudioVolumeController.getInstance(getContext().getApplicationContext()).setStreamMute(AudioManager.STREAM_MUSIC, false);
                AudioVolumeController.getInstance(getContext().getApplicationContext()).setStreamSolo(AudioManager.STREAM_MUSIC, true);
            }catch(Exception e){
                e.printStackTrace();
            }
            LogUtil.i(TAG,"取消静音:"+AudioVolumeController.getVolume());
            controller.resetViews();
            // isStop true gives PAUSE, which startVideoOnClick accepts for resuming; false gives
            // NORAML.
            if(isStop){
                controller.setStatus(ViewStatus.PAUSE);
            }else{
                controller.setStatus(ViewStatus.NORAML);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param isPlayed  是否播放结束
     * @param keepVideoWidow  是否保留默认视频界面
     * @param isError 是否处于出错状态
     */
    public final void releaseVideo(boolean isPlayed,boolean keepVideoWidow,boolean isError) {
        try {

            // With isPlayed false, a view already NORAML or PAUSE is left alone; with isPlayed
            // true the release always proceeds.
            if(!isPlayed&&(controller.getStatus()==ViewStatus.NORAML.value()||controller.getStatus()==ViewStatus.PAUSE.value())){
                return;
            }
            LogUtil.i(TAG,"取消静音:"+AudioVolumeController.getVolume());
            controller.resetViews();
            controller.hideControls();
            // With isError the status is left unchanged for the caller, as onError sets NO_NET or
            // ERROR right after.
            if(!isError){
                if(isPlayed){
                    controller.setStatus(ViewStatus.COMPLETE);
                }else{
                    controller.setStatus(ViewStatus.NORAML);
                }
            }
            // Unless the window is kept, the shared manager is prepared with false and null, the
            // same teardown call prepareVideo makes before loading.
            if(!keepVideoWidow){
                VideoPlayerManager.getInstance().prepare(getContext(), false, null);
            }
            LogUtil.i(TAG,"设置静音");
            AudioVolumeController.getInstance(getContext().getApplicationContext()).setStreamMute(AudioManager.STREAM_MUSIC, false);
            AudioVolumeController.getInstance(getContext().getApplicationContext()).setStreamSolo(AudioManager.STREAM_MUSIC, true);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    //重新播放
    private void restartPlayback(boolean isPlaying) {
        if(!isReady()){
            return;
        }
        // Starting playback resets the saved progress to 0; a stop request keeps it.
        if(isPlaying){
            playStatus.progress =0;
        }
        setPlayingUi(isPlaying);
    }


    /**
     * 根据硬解和软解判断是否直接播放
     */
    private boolean updateSoftwareRendering() {
        // Rechecked on each call, since hardware acceleration depends on the window the view is
        // attached to.
        softwareRendering = !isHardwareAccelerated();
        if (softwareRendering) {
            setLayerType(SOFTWARE_LAYER_TYPE, null);
        }
        return softwareRendering;
    }

    /**
     * Guarded because this may be called before or after the controller is released.
     */
    public final void onResume(){
        if(controller!=null){
            controller.onResume();
        }
    }

    public final void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
    }

    public final boolean getFullScreen(){
        return fullScreen;
    }

    public final void setAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
    }

    public final void setLooping(boolean isLooping) {
        looping = isLooping;

    }

    /**
     * The flag is static, so one call changes mobile-data consent for every player instance in the
     * process.
     */
    public void setMobileDataAllowed(boolean isMobileDataAllowed){
        sMobileDataAllowed = isMobileDataAllowed;
    }

    /**
     * Releases the controller's resources; no code in this class calls it, so the owner must call
     * it when the view goes away.
     */
    public void onDetach(){
        if(controller!=null){
            controller.release();
        }
    }
}
