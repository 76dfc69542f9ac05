/*
 * Loads story or track detail cache first. A valid cached entry is parsed as MediaDO. Otherwise
 * type -2 fetches a story of the app's own and maps it through toMediaDO, and any other type
 * fetches a track detail. Any result obtained from the network is cached. Then a
 * MediaPositionEvent is posted carrying the result or null. The class also reports plays and
 * builds a feedback message whose album title depends on the role mode.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.MediaDetailCacheDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.StoryDetailForSelfDO;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.event.MediaPositionEvent;
import com.oblatia.pregnancy.ybbhome.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * 听故事Controller
 */
public class StoryController extends PregnancyHomeBaseController{
	@Inject Lazy<MediaCacheManager> mCacheManager;
	@Inject Lazy<MediaManager> mMediaManager;
	public void requestStoryContent(final int type,final int mediaId,final int poisition) {
        submitNetworkTask(
                "request-story-content", new HttpTaskBase() {
                    @Override
                    public void run() {
                    	// A missing entry, an invalid entry or data that fails to parse all leave
                    	// mData null, which sends the request to the network.
                    	MediaDetailCacheDO cache = mCacheManager.get().getMediaDetailCache(mediaId);
                    	MediaDO mData = null;
                    	if (cache != null && cache.dataIsValid()) {
                    		try {
                                mData = JSONObject
                                        .parseObject(cache.data, MediaDO.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    	// 缓存无效时才从网络请求
                    	if (mData == null) {
                        HttpResult mResult = null;
                        // For type -2 the response is a ResultV2DO envelope whose data string
                        // holds a StoryDetailForSelfDO. Other types parse the response directly as
                        // MediaDO.
                        if (type == -2) {
                        	mResult = mMediaManager.get().fetchStoryDetail(getHttpHelper(),mediaId);
                        	if (mResult != null && mResult.isSuccess()) {
                    			try {
                    				ResultV2DO result = JSON.parseObject(mResult.getResult().toString(), ResultV2DO.class);
                    				if (result != null) {
                    					String data = result.getData();
                    					// toMediaDO never returns null, so any successful -2
                    					// response is cached, even one whose data is empty.
                    					mData = toMediaDO(data);
                    				}
                    			} catch (Exception e) {
                    				e.printStackTrace();
                    			}
                    		}
                        }else {
                        	// Only the track request uses the position; the story branch ignores
                        	// it.
                        	mResult = mMediaManager.get().fetchTrackDetail(getHttpHelper(),
                        			mediaId, poisition);
                        	if (mResult != null && mResult.isSuccess()) {
                        		try {
                        			String rs = mResult.getResult().toString();
                        			mData = JSON.parseObject(rs, MediaDO.class);
                        		} catch (Exception e) {
                        			e.printStackTrace();
                        		}
                        	}
						}
                		if (mData != null) {// 请求成功才缓存
                			// A new cache entry is made only when none existed; an invalid one is
                			// updated in place.
                			if (cache == null) {
                				cache = new MediaDetailCacheDO(mediaId);
							}
                			// The MediaDO is stored re-serialized, so cached data for either type
                			// later parses as MediaDO.
                			cache.updataData(JSON.toJSONString(mData));
                			mCacheManager.get().saveMediaDetailCache(cache);
						}
                    	}
                		// This is posted on every path, with null data when both the cache and the
                		// network fail. Subscribers can match it by mediaId and position.
                		EventBus.getDefault().post(
                                new MediaPositionEvent(mediaId, poisition,
                                        mData));
                    }
                });
    }
	
	/**
	 * Empty data yields an empty MediaDO. A parse failure throws to the catch in
	 * requestStoryContent, which leaves mData null.
	 */
	private MediaDO toMediaDO(String data){
		MediaDO mData = new MediaDO();
		if (!TextUtils.isEmpty(data)) {
			StoryDetailForSelfDO story = JSON.parseObject(data, StoryDetailForSelfDO.class);
			if (story != null) {
				mData.setMediaTitle(story.getTitle());
				mData.setId(story.getId());
				mData.setExt_info(story.getContent());
				// The story has only one image: it is the large cover.
				mData.setImaUrlLarge(story.getImg());
				mData.setUrl(story.getAudio_url());
			}
		}
		return mData;
	}
	/**
	 * Counts a listen of a story in its album: type -2 a story of the app's own (the story
	 * statistics), else (1) an album of the media library.
	 */
	public void reportPlay(final int type, final int mediaId, final int albumId) {
		submitNetworkTask("report-story-play", new HttpTaskBase() {
			@Override
			public void run() {
				// Only -2 goes to the statistics call here. Type -1, which MusicServiceController
				// sends to statistics, goes to play times.
				if (type == -2) {
					mMediaManager.get().postStatistics(getHttpHelper(), albumId, type);
				} else {
					mMediaManager.get().postPlayTimes(getHttpHelper(), albumId, type);
				}
			}
		});
	}

	public void sendFeedback(Context context, String title, String content) {
		int typeId = getToToolStub().getStoryFeedBackId();
		// The message is formatted from a string resource with the album title, the story title
		// and the user's content, in that order.
		String feedbackContent = context.getString(R.string.story_feedback_content,
				context.getString(getAlbumTitleRes()), title, content);
		getStub().jumpToFeedback(context, typeId, feedbackContent);
	}
	
	private int getAlbumTitleRes() {
		// Role mode 3 selects the mother variant of the album title; every other mode gets the
		// default.
		if (getRoleMode() != 3) {
			return R.string.story_album_title;
		} else {
			return R.string.story_album_title_mother;
		}
	}
}
