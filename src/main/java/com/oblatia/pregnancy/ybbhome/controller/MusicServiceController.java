/*
 * Reports audio playback statistics. Album play counts and per-play records go to the server
 * through MediaManager on network tasks. Two duration events are built from SongInfo getters and
 * sent through GaController on local tasks. Each method only queues a task and returns, and no
 * outcome reaches the caller. The Lazy managers are resolved at their first get() inside a task.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.music.SongInfo;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager;
import com.oblatia.pregnancy.ybbhome.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * MusicService服务对象
 */
public class MusicServiceController extends PregnancyHomeBaseController {

    /**
     * These fields are set by the generated inject adapter. Lazy defers creating each manager
     * until a task calls get().
     */
    @Inject Lazy<MediaCacheManager> mMediaCacheManager;
    @Inject Lazy<MediaManager> mMediaManager; // 内容管理类
    @Inject EducationAssistantManager educationAssistantManager;

    @Inject
    public MusicServiceController() {
    }

    /**
     * 上传听音频统计信息--播放次数
     * @param albumId : Album ID
     * @param playType : 播放类型
     */
    public void reportAlbumPlayTimes(final int albumId, final int playType) {
        // With no network the task is not submitted, and this play is not reported later.
        if (NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext()) == false) {
            return;
        }
        submitNetworkTask("uploadAlbumPlayTimes", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult mHttpResult = null;
                // Play types -1 and -2 go to the statistics call, and every other type goes to the
                // play-times call.
                if (playType == -1 || playType == -2) {
                    mHttpResult = mMediaManager.get().postStatistics(getHttpHelper(), albumId, playType);
                } else {
                    mHttpResult = mMediaManager.get().postPlayTimes(getHttpHelper(), albumId, playType);
                }
                if (mHttpResult != null) {
                    mHttpResult.isSuccess();
                }
            }
        });
    }


    /**
     * 播放时长统计
     */
    public void reportMusicPlayStatistic(final SongInfo info) {
        submitLocalTask("musicDurationPlayStatistic", new HttpTaskBase() {

            @Override
            public void run() {
                // The caller must fill SongInfo so that each getter holds the value for its key.
                // For example, "duration" is read from getLrc, "time" from getUrl and "event_time"
                // from getThumbnail.
                HashMap paramsMap = new HashMap<>();
                paramsMap.put("plant", info.getName());
                paramsMap.put("alu_id", info.getArtist());
                paramsMap.put("voi_id", info.getAlbum());
                paramsMap.put("video_type ", info.getCoverUrl());
                paramsMap.put("duration", info.getLrc());
                paramsMap.put("time", info.getUrl());
                paramsMap.put("start_duration", info.getTag());
                paramsMap.put("end_duration", info.getSource());
                paramsMap.put("end_type", info.getShareUrl());
                paramsMap.put("event_time", info.getThumbnail());

                GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent(
                        "/bi_add_page", paramsMap);
            }
        });
    }

    /**
     * 上传播放时长统计
     */
    public void reportMusicDuration(final SongInfo info){
        submitLocalTask("postMusicDuration", new HttpTaskBase() {

            @Override
            public void run() {
                // Sends the same ten keys as reportMusicPlayStatistic, plus start_type from
                // getSubtitle and is_app from getArtistImage, to a different event path.
                HashMap map = new HashMap<>();
                map.put("plant", info.getName());
                map.put("alu_id", info.getArtist());
                map.put("voi_id", info.getAlbum());
                map.put("video_type ", info.getCoverUrl());
                map.put("duration", info.getLrc());
                map.put("time", info.getUrl());
                map.put("start_duration", info.getTag());
                map.put("end_duration", info.getSource());
                map.put("end_type", info.getShareUrl());
                map.put("event_time", info.getThumbnail());
                map.put("start_type", info.getSubtitle());
                map.put("is_app", info.getArtistImage());
                GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent("/bi_tjzs", map);
            }
        });
    }

	/**
	 * 音频播放次数记录
	 */
	public void reportPlayCount(final long playId, final int albumId, final int voiceId, final long duration, final int playType) {
        // Unlike reportAlbumPlayTimes, this does not check the network first, and the server's
        // result is not read.
        submitNetworkTask("post_play_count", new HttpTaskBase() {
            @Override
            public void run() {
                mMediaManager.get().postPlayCount(getHttpHelper(), playId, albumId, voiceId, duration, playType);
            }
        });
    }

}
