/*
 * Implements all of the listed player lifecycle listeners with empty bodies, so a subclass can
 * override just the callbacks it needs and still be passed as any of these listener types. The
 * void callbacks do nothing, and onInfo, onProgressNotChange and onCheckResult return false.
 */
package com.oblatia.framework.ui.video2.lifecycle;

import com.quavolix.media.player.client.player.IPlayerLifeclyerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 默认回调接口
 */
public class PlayerListenerAdapter implements IPlayerLifeclyerCallback.OnBufferingListener//缓冲监听
        , IPlayerLifeclyerCallback.OnPreparedListener//准备监听
        , IPlayerLifeclyerCallback.OnErrorListener//错误监听
        , IPlayerLifeclyerCallback.OnProgressListener//进度监听
        , IPlayerLifeclyerCallback.OnCompleteListener//完成播放监听
        , IPlayerLifeclyerCallback.OnStartListener//播放监听
        , IPlayerLifeclyerCallback.OnInfoListener//信息监听
        , IPlayerLifeclyerCallback.OnNetworkListener//网络监听
        , IPlayerLifeclyerCallback.OnPauseListener//暂停监听
        , IPlayerLifeclyerCallback.OnProgressNotChangeListener//进度无变化监听
        , IPlayerLifeclyerCallback.OnSeekListener//Seek监听
        , IPlayerLifeclyerCallback.OnStopListener//停止监听
        , IPlayerLifeclyerCallback.OnLoadListener//加载监听
        , IPlayerLifeclyerCallback.OnVideoSizeChangeListener//视频size监听
{
    @Override
    public void onBuffering(String videoPath, int percent) {

    }

    @Override
    public void onPrepared(String videoPath) {

    }

    @Override
    public void onError(String videoPath, int errorCode) {

    }

    /**
     * onPorgress keeps the interface's spelling, so a subclass must override it under exactly this
     * name or its method is never called.
     */
    @Override
    public void onPorgress(String videoPath, long currentTime, long totalTime) {

    }

    @Override
    public void onComplete(String videoPath) {

    }

    @Override
    public void onStart(String videoUrl) {

    }

    @Override
    public boolean onInfo(String videoPath, IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPause(String videoPath) {

    }

    /**
     * isTimeout is ignored, and the result is false either way.
     */
    @Override
    public boolean onProgressNotChange(String videoPath, boolean isTimeout) {
        return false;
    }

    @Override
    public boolean onCheckResult(String videoPath) {
        return false;
    }

    @Override
    public void onSeek(String videoPath, long seekTime) {

    }

    @Override
    public void onStop(String videoPath) {

    }

    @Override
    public void onLoad(String videoPath, boolean isLoading) {
    }

    @Override
    public void onVideoSizeChange(String videoPath, QuavolixPlayerView quavolixPlayerView, int widht, int height, int dx, int dy) {
    }
}
