/*
 * Loads story or media detail on a background network task and publishes the result as a
 * StoryDataEvent on EventBus. A valid cached copy keyed by id is tried first; otherwise one of two
 * server requests is made, and a result that parses is written back to the cache. The controller
 * also keeps a display count and timestamp in UserHomePrefs so that a story popup is offered fewer
 * than three times and more than 72 hours apart. Besides that, it opens feedback with a formatted
 * message and reports playback start as an analytics event. Both injected managers are Lazy and
 * resolved inside the task.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaDetailCacheDO;
import com.oblatia.pregnancy.data.StoryDetailForSelfDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.event.StoryDataEvent;
import com.oblatia.pregnancy.plugin.home.UserHomePrefs;
import com.oblatia.pregnancy.plugin.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

public class StoryController extends BaseController {
    @Inject
    Lazy<MediaManager> mMediaManager;
    @Inject
    Lazy<MediaCacheManager> mCacheManager;

    public void requestStoryContent(final int module, final int id, final int albumId) {
        submitNetworkTask("request-story-content", new HttpTaskBase() {
            @Override
            public void run() {
                // The cache is looked up by id only, so albumId does not affect a cache hit.
                MediaDetailCacheDO cacheDO = mCacheManager.get().getMediaDetailCache(id);
                MediaDO mediaDO = null;
                // A stale entry or one that fails to parse leaves mediaDO null and falls through
                // to the network.
                if (cacheDO != null && cacheDO.dataIsValid()) {
                    try {
                        mediaDO = JSONObject.parseObject(cacheDO.data, MediaDO.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mediaDO == null) {
                    // Module -2 selects the story endpoint and its own conversion; every other
                    // module uses getMediaDetail with albumId.
                    if (module == -2) {
                        HttpResult httpResult = mMediaManager.get().getStoryDetail(getHttpHelper(), id);
                        if (httpResult != null && httpResult.isSuccess()) {
                            try {
                                mediaDO = parseStoryResult(httpResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        HttpResult httpResult = mMediaManager.get().getMediaDetail(getHttpHelper(), id, albumId);
                        if (httpResult != null && httpResult.isSuccess()) {
                            try {
                                mediaDO = JSON.parseObject(httpResult.getResult().toString(), MediaDO.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // This runs only after a cache miss, so a cache hit is never re-saved. An
                    // existing cache object is refreshed in place, and a new one is created only
                    // when none was found.
                    if (mediaDO != null) {
                        if (cacheDO == null) {
                            cacheDO = new MediaDetailCacheDO(id);
                        }
                        cacheDO.updataData(JSON.toJSONString(mediaDO));
                        mCacheManager.get().saveMediaDetailCache(cacheDO);
                    }
                }
                // The event is posted even when mediaDO is null, so listeners receive every
                // request and must handle null data.
                EventBus.getDefault().post(new StoryDataEvent(id, albumId, mediaDO));
            }
        });
    }

    /**
     * Never returns null: an empty body or a failed parse yields a MediaDO with no fields set. The
     * large cover reuses the middle image URL.
     */
    private MediaDO parseStoryResult(HttpResult httpResult) {
        MediaDO mMediaDO = new MediaDO();
        String resultString = httpResult.getResult().toString();
        if (!TextUtils.isEmpty(resultString)) {
            StoryDetailForSelfDO story = JSON.parseObject(resultString, StoryDetailForSelfDO.class);
            if (story != null) {
                mMediaDO.setTitle(story.getTitle());
                mMediaDO.id = story.getId();
                mMediaDO.ext_info = story.getContent();
                mMediaDO.cover_url_middle = story.getImg();
                mMediaDO.cover_url_large = mMediaDO.cover_url_middle;
                mMediaDO.play_url_64 = story.getAudio_url();
            }
        }
        return mMediaDO;
    }

    /**
     * 保存推出故事的时间点
     */
    private void saveStoryTime(Calendar calendar) {
        UserHomePrefs.getInstance().setStoryNoticeTimestamp(calendar.getTimeInMillis());
    }

    /**
     * 保存推出故事的次数
     */
    private void saveStoryCount(int count) {
        UserHomePrefs.getInstance().setStoryNoticeTimes(count);
    }

    /**
     * 上次推送故事的时间点
     */
    private long getLastStoryTime() {
        return UserHomePrefs.getInstance().getStoryNoticeTimestamp();
    }

    /**
     * 已经推出故事的累计次数
     */
    private int getStoryCount() {
        return UserHomePrefs.getInstance().getStoryNoticeTimes();
    }


    /**
     * 判断是否能弹出故事
     * 累计不到3次 & 时间间隔超过72小时
     */
    public boolean canShowStory() {
        // For example, with count 2 and the last display 80 hours ago, hours is 80 and the method
        // returns true. After a third display it returns false from then on, since nothing shown
        // here lowers the count.
        int count = getStoryCount();
        long lastTime = getLastStoryTime();
        if (count < 3) {
            Calendar calendar = Calendar.getInstance();
            long currentTime = calendar.getTimeInMillis();
            // Integer division truncates, so 72.9 hours counts as 72 and still fails the strict
            // check below.
            long hours = (currentTime - lastTime) / (1000 * 60 * 60);
            //间隔时间72小时（3天）
            return hours > 72;
        }
        return false;
    }

    /**
     * Call this after a story is shown; it stamps the current time and raises the count that
     * canShowStory reads.
     */
    public void recordStoryShown() {
        int count = getStoryCount();
        Calendar calendar = Calendar.getInstance();
        saveStoryTime(calendar);
        saveStoryCount(count + 1);
    }

    /**
     * 跳转到问题反馈
     */
    public void sendFeedback(Context context, String title, String url) {
        // The format string is filled with the album title, the story title and the URL, in that
        // order.
        String content = context.getString(R.string.story_feedback_content
                , context.getString(getAlbumTitleResId())
                , title
                , url);
        ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class)
                .jumpToFeedback(context, getToToolStub().getStoryFeedBackId(), content);
    }

    private int getAlbumTitleResId() {
        // Role mode 3 selects the mother album title; any other mode selects the default title.
        switch (getRoleMode()) {
            case 3:
                return R.string.story_album_title_mother;
            default:
                return R.string.story_album_title;
        }
    }

    /**
     * 故事播放开始
     */
    public void reportStoryStart(final int module, final int albumId, final String albumTitle, final MediaDO mediaDO) {
        // The event is sent from a network task, and getRoleMode is read when that task runs.
        submitNetworkTask("post_story_details_start", new HttpTaskBase() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("module", String.valueOf(module));
                params.put("pregnancy_mode", String.valueOf(getRoleMode()));
                // With a null mediaDO, songs_id and songs_title are left out, but the album fields
                // are still sent.
                if (mediaDO != null) {
                    params.put("songs_id", String.valueOf(mediaDO.getId()));
                    params.put("songs_title", mediaDO.getMediaTitle());
                }
                params.put("album_id", String.valueOf(albumId));
                params.put("album_name", albumTitle);
                params.put("play_type", "1");
                GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent("/bi_music_1", params);
            }
        });
    }
}
