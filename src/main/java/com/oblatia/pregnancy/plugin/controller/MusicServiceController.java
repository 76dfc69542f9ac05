/*
 * Backs media playback with several services. It loads album track lists (saved album cache first,
 * then the network) and keeps downloaded audio in a size-capped mediaCache directory. It also
 * records play history, uploads play records and album play counts, and sends analytics events.
 * Work is handed to submitLocalTask and submitNetworkTask from BaseController, and
 * requestMediaList delivers its result only as a MediaListEvent on EventBus. Play records pass
 * through MusicPlayQueue: recordMediaPlay keeps the current record on the queue and sends off or
 * stores the previous one when the track changes, and uploadBatchRecords later sends the stored
 * records in chunks.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.download.ApkDownloadManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.AlbumPlayTimesCache;
import com.oblatia.pregnancy.data.AlbumSongForSelfDO;
import com.oblatia.pregnancy.data.AlbumStoryForSelfDO;
import com.oblatia.pregnancy.data.AlbumsMusicInfoForSelfDO;
import com.oblatia.pregnancy.data.AlbumsStoryInfoForSelfDO;
import com.oblatia.pregnancy.data.MediaAlbumCacheDO;
import com.oblatia.pregnancy.data.MediaAlbumPlayTimesDO;
import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.pregnancy.data.MediaPlayUploadDO;
import com.oblatia.pregnancy.data.MusicInfoForSelfDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.StoryInfoForSelfDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.event.InitCurrentDataEvent;
import com.oblatia.pregnancy.plugin.event.MediaListEvent;
import com.oblatia.pregnancy.plugin.manager.EducationAssistantManager;
import com.oblatia.pregnancy.plugin.manager.MediaCacheManager;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.plugin.home.GlobalHomePrefs;
import com.oblatia.pregnancy.plugin.service.MusicPlayQueue;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MusicServiceController extends BaseController{
	private static final String TAG = "MusicServiceController";

	@Inject
	Lazy<MediaCacheManager> mMediaCacheManager;
    @Inject
    Lazy<MediaManager> mMediaManager;
    @Inject
    EducationAssistantManager educationAssistantManager;

	/**
	 * 90 * 1024 * 1024 = 94,371,840 bytes, which fits in int before widening to long; trimCacheDir
	 * deletes files once its summed size exceeds this.
	 */
	private final long maxCacheSize = 90 * 1024 * 1024;
	/**
	 * Appended to the external cache directory, or the internal one when external is unavailable,
	 * by downloadMedia and clearCacheDir.
	 */
	private final String mediaCacheDirName = "/mediaCache";

	@Inject
	public MusicServiceController() {
	}

	/**
	 * The flag lives in GlobalHomePrefs rather than in this object, so every controller instance
	 * reads and writes the same value.
	 */
	public boolean isPlaying() {
        return GlobalHomePrefs.getInstance().isPlayMusicUnderNetMode();
	}

	public void setPlaying(boolean isPlaying) {
        GlobalHomePrefs.getInstance().setPlayMusicUnderNetMode(isPlaying);
	}

	/**
	 * The cache-state update runs as a local task, so this returns before the MediaCacheManager
	 * call happens.
	 */
	public void updateAudioCache(final MediaDO media, final String audioUrl, final boolean isCache) {
		submitLocalTask("updateAudioCacheState", new Runnable() {

			@Override
			public void run() {
				mMediaCacheManager.get().updateAudioCacheState(media, audioUrl, isCache);
			}
		});
	}

	public void downloadMedia(String url) {
		Context context = PregnancyHomeApp.getContext();
		DownloadConfig config = new DownloadConfig();
		config.isBrocastProgress = true;
		// getExternalCacheDir returns null when shared storage is unavailable, so the internal
		// cache directory is used as the fallback base.
		config.dirPath = StringUtils.joinPath((context.getExternalCacheDir() != null ? context
				.getExternalCacheDir() : context.getCacheDir()).getAbsoluteFile(), mediaCacheDirName);
		File dir = new File(config.dirPath);
		// A failed mkdirs is ignored here; the download is still requested with the same path.
		if (!dir.exists()) {
			try {
				dir.mkdirs();
			} catch (Exception e) {
			}
		}
		// This only submits the trim task, so the download below is requested without waiting for
		// the trim to finish.
		trimCacheDir(config.dirPath);
		config.url = url;
		ApkDownloadManager.getInstance().download(PregnancyHomeApp.getContext(), config);
	}

	public File getMediaFile(MediaDO media) {
		return mMediaCacheManager.get().getMediaFile(media);
	}

	public void trimCacheDir(final String dirPath) {
		// Each outer pass adds the length of a regular file and runs one bubble-sort pass that
		// moves newer files toward the end. Timestamps [30,10,20] become [10,30,20], then
		// [10,20,30] on the first pass. That leaves the oldest file at index 0.
		submitLocalTask("constraint-cache", new Runnable() {

			@Override
			public void run() {
				File file = new File(dirPath);
				if (file.exists()) {
					long dirSize = 0;
					File[] files = file.listFiles();
					for (int i = 0; i < files.length - 1; i++) {
						File f = files[i];
						if (f.isFile())
							dirSize += f.length();
						for (int j = 0; j < files.length - 1 - i; j++) {
							if (files[j].lastModified() > files[j + 1].lastModified()) {
								File temp = files[j];
								files[j] = files[j + 1];
								files[j + 1] = temp;
							}
						}
					}
					// When over the cap, the two entries at the front (the oldest after sorting)
					// are deleted; one run removes at most two.
					if (dirSize > maxCacheSize) {
						mMediaCacheManager.get().deleteCacheFile(files[0]);
						mMediaCacheManager.get().deleteCacheFile(files[1]);
					}

				}
			}
		});
	}

	/**
	 * Reporting happens only for playMode 0. The network state is checked as unavailable, then
	 * wifi, 4G, 3G, 2G, and the first match adds an entry to the map; the 4G setting is added
	 * before the first event is sent. A second event carrying getIdentityName() follows only when
	 * is4GEnabled is false.
	 */
	public void reportNetworkState(int playMode, boolean is4GEnabled) {
		if (playMode == 0) {
			HashMap<String, String> mapNetwork = new HashMap<String, String>();
            Context context = PregnancyHomeApp.getContext();
            if (!NetworkUtils.isNetworkAvailable(context)) {
                mapNetwork.put("", "");
            } else {
                if (NetworkUtils.isWifi(context)) {
                    mapNetwork.put("", "");
                } else if (NetworkUtils.is4G(context)) {
                    mapNetwork.put("", "");
                } else if (NetworkUtils.is3G(context)) {
                    mapNetwork.put("", "");
                } else if (NetworkUtils.is2G(context)) {
                    mapNetwork.put("", "");
                }
            }
            mapNetwork.put("", is4GEnabled ? "" : "");
			EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "" , mapNetwork);
			if (!is4GEnabled) {
                HashMap<String, String> params_wifi = new HashMap<String, String>();
                params_wifi.put("", "");
                params_wifi.put("", getIdentityName());
                EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", params_wifi);
			}
		}
	}

    /**
     * mdo must be non-null since its id and title are read directly; play_type is always sent as
     * "0".
     */
    public void logMusicPlayEvent(int module, MediaDO mdo, int aId, String aName){
        Map<String, String> map = new HashMap<String, String>();
        map.put("module", String.valueOf(module));
        map.put("pregnancy_mode", String.valueOf(getRoleMode()));
        map.put("songs_id", String.valueOf(mdo.getId()));
        map.put("songs_title", mdo.getMediaTitle());
        map.put("album_id", String.valueOf(aId));
        map.put("album_name", aName);
        map.put("play_type", "0");
        GaController.getInstance(PregnancyHomeApp.getContext()).sendEvent("/bi_music_1",map);
    }

    /**
     * The result goes only to EventBus as a MediaListEvent, which is posted on every path, even
     * when model ends up null.
     */
    public void requestMediaList(final int contentType,final int requestType, final boolean isHot,
                                 final int column_id, final int position, final int trackId, final boolean needMemCache) {
        submitNetworkTask("request_media_list_data",new HttpTaskBase() {
            @Override
            public void run() {
                MediaAlbumCacheDO macdo = mMediaCacheManager.get().getAlbumCache(contentType, column_id);
                MediaListModel model = null;
                // needMemCache forces use of a saved album even when dataIsValid() reports it as
                // stale; a parse failure leaves model null, so the network path below runs
                // instead.
                if (macdo != null && (needMemCache || macdo.dataIsValid())) {
                    try {
                        model = JSONObject.parseObject(macdo.data, MediaListModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                HttpResult result = null;
                if (model == null) { //缓存不存在，从网络上拉取
                    // Type 3 requests a radio list, 1 a music list, -1 a song album and -2 a story
                    // album; any other type makes no request, so model stays null.
                    if(contentType == 3){
                        result = mMediaManager.get().requestRadioMusicList(getHttpHelper(), column_id);
                    }else if(contentType == 1){
                        result = mMediaManager.get().requestMusicList(getHttpHelper(), column_id);
                    }else if(contentType == -1){
                        result = mMediaManager.get().requestSongAlbum(getHttpHelper(), column_id);
                    }else if(contentType == -2){
                        result = mMediaManager.get().requestStoryAlbum(getHttpHelper(), column_id);
                    }
                    if (result != null && result.isSuccess()) {
                        // Types -1 and -2 return a ResultV2DO that the dedicated parsers convert;
                        // the other types parse the result text straight into MediaListModel.
                        if (contentType == -1) { //孕音专辑的数据结构不一样，这里重新解析
                            model = parseSongAlbumResult(result);
                        } else if (contentType == -2) {
                            model = parseStoryAlbumResult(result);
                        } else {
                            try {
                                model = JSONObject.parseObject(result.getResult().toString(), MediaListModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if(model!=null&&!model.listIsEmpty()){ //返回的数据结构解析成功，存库。等会儿要设置缓存相关的东西
                            // The new entry is keyed by (contentType, column_id), the same pair
                            // looked up at the top of this task, so the next call can hit the
                            // cache.
                            if (macdo == null) {
                                macdo = new MediaAlbumCacheDO(contentType, column_id);
                            }
                            macdo.updataData(JSON.toJSONString(model));
                            mMediaCacheManager.get().saveAlbumCache(macdo);
                        }
                    }
                }
                // haveItem defaults to isHot and curPosition to the caller's position; only the
                // track search below changes them.
                boolean haveItem = isHot;
                int curPosition = position;
                if (model != null) {
                    // For full requests (requestType 0) of types 1 and -1, a locally stored play
                    // count replaces the one in the model.
                    if (requestType == 0 && (contentType == 1 || contentType == -1)) {
                        MediaAlbumPlayTimesDO maptdo = mMediaCacheManager.get().getAlbumPlayTimes(column_id);
                        if (maptdo != null) {
                            model.setChannel_play_count(maptdo.playTimes);
                        }
                    }
                    model.setContent_type(contentType);
                    List<MediaDO> mList = getMediaList(model);
                    // The search runs only when no position was given but a track id was. With ids
                    // [5,8,9] and trackId 9, curPosition goes 0 to 2, and haveItem becomes true.
                    if (curPosition <= 0 && trackId > 0 && mList != null && mList.size() > 0) {
                        haveItem = false;//播放的音频没有找到，默认播放第一个
                        for (MediaDO mdo : mList) {
                            if (mdo.getId() == trackId) {
                                haveItem = true;
                                break;
                            } else {
                                curPosition++;
                            }
                        }
                        // A missing track increments once per item: ids [5,8], trackId 7, position
                        // 0 gives 2, which exceeds index 1, so the caller's position is restored.
                        if (curPosition > mList.size() - 1) {
                            curPosition = position;
                        }
                        if (!haveItem) {
                            EventBus.getDefault().post(new InitCurrentDataEvent());
                        }
                    }
                }
                if (model != null) {
                  // The cached play count is used only when it is larger than the model's, so the
                  // count shown never drops below either source.
                  AlbumPlayTimesCache cache = mMediaCacheManager.get().getAlbumPlayTimesCache(model.id,requestType);
                  if(cache!=null&& cache.getPlayTims() >model.getChannel_play_count()){
                      model.setChannel_play_count(cache.getPlayTims());
                  }
                }
                EventBus.getDefault().post(new MediaListEvent(column_id, requestType, haveItem, model, curPosition));
            }
        });
    }

    public List<MediaDO> getMediaList(MediaListModel model) {
        // Customized items take precedence over tracks; the result is null when both lists are
        // null.
        if (model.customized_track_column_items != null) {
            return model.customized_track_column_items;
        } else {
            return model.tracks;
        }
    }

    private MediaListModel parseStoryAlbumResult(HttpResult result) {
        ResultV2DO resultV2 = (ResultV2DO) result.getResult();
        // The code must be 0 and the data must not be the literal empty JSON array; otherwise null
        // is returned and requestMediaList skips saving.
        if (resultV2 != null && resultV2.getCode() == 0 && !"[]".equals(resultV2.getData())) {
            AlbumStoryForSelfDO asfsdo = JSON.parseObject(resultV2.getData(), AlbumStoryForSelfDO.class);
            if (asfsdo != null && asfsdo.getAlbums_info() != null) {
                AlbumsStoryInfoForSelfDO albums_info = asfsdo.getAlbums_info();
                MediaListModel model = new MediaListModel();
                model.id = albums_info.getCollection_id();
                model.column_title = albums_info.getTitle();
                model.copyRightLogo = albums_info.getLogo();
                model.cover_url_large = albums_info.getImg();
                // The story album has one image, so all three cover sizes share it.
                model.cover_url_middle = albums_info.getImg();
                model.cover_url_small = albums_info.getImg();
                model.setContent_type(-2);
                List<StoryInfoForSelfDO> story_list = asfsdo.getStory_list();
                // With no stories the model is still returned, just without column items.
                if (story_list != null && story_list.size() > 0) {
                    List<MediaDO> list = new ArrayList<MediaDO>();
                    for (StoryInfoForSelfDO sifsdo : story_list) {
                        MediaDO mdo = new MediaDO();
                        mdo.setId(sifsdo.getStory_id());
                        mdo.cover_url_large = sifsdo.getImg();
                        mdo.cover_url_middle = sifsdo.getImg();
                        mdo.setTitle(sifsdo.getTitle());
                        mdo.setShort_ext_info(sifsdo.getSynopsis());
                        // The story's audio URL is stored in play_url_64, the field the song-album
                        // parser also uses for its audio URL.
                        mdo.play_url_64 = sifsdo.getAudio_url();
                        list.add(mdo);
                    }
                    model.setColumn_items(list);
                }
                return model;
            }
        }
        return null;
    }

    /**
     * 解析孕音专辑的数据结构
     * @param result
     * @return
     */
    private MediaListModel parseSongAlbumResult(HttpResult result){
        ResultV2DO resultV2 = (ResultV2DO)result.getResult();
        if(resultV2!=null&&resultV2.getCode()==0&&!"[]".equals(resultV2.getData())){
            AlbumSongForSelfDO asfsdo = JSON.parseObject(resultV2.getData(),AlbumSongForSelfDO.class);
            if(asfsdo!=null&&asfsdo.getAlbums_info()!=null){
                AlbumsMusicInfoForSelfDO albums_info = asfsdo.getAlbums_info();
                MediaListModel model  = new MediaListModel();
                model.id = albums_info.getAlbums_id();
                model.column_title = albums_info.getName();
                // Play count and total come from the album info here; requestMediaList may raise
                // the count later from local play data.
                model.channel_play_count = albums_info.getPlay_times();
                model.copyRightLogo = albums_info.getLogo();
                model.cover_url_large = albums_info.getImg();
                model.cover_url_middle = albums_info.getImg();
                model.cover_url_small = albums_info.getImg();
                model.column_content_count = albums_info.getTotal();
                model.setContent_type(-1);
                List<MusicInfoForSelfDO> songs_list = asfsdo.getSongs_list();
                if(songs_list!=null&&songs_list.size()>0){
                    List<MediaDO> list = new ArrayList<MediaDO>();
                    for(MusicInfoForSelfDO mifsdo:songs_list){
                        MediaDO mdo = new MediaDO();
                        mdo.setId(mifsdo.getId());
                        // Songs have no images of their own, so each takes the album image as its
                        // cover.
                        mdo.cover_url_large = albums_info.getImg();
                        mdo.cover_url_middle = albums_info.getImg();
                        mdo.setTitle(mifsdo.getName());
                        mdo.play_url_64 = mifsdo.getUrl();
                        list.add(mdo);
                    }
                    model.setColumn_items(list);
                }
                return model;
            }
        }
        return null;
    }

    /**
	 * 尝试清理缓存
	 */
	public void clearCache(Context context) {
        File extCache = context.getExternalCacheDir();
        File intCache = context.getCacheDir();
        // Only one directory is cleared: the internal cache is used only when the external one is
        // null or missing.
        if (extCache != null && extCache.exists()) {
            clearCacheDir(extCache);
        } else if (intCache != null && intCache.exists()) {
            clearCacheDir(intCache);
        }
    }

    private void clearCacheDir(File dir) {
    	// The path is computed before submitting so the task captures a final String rather than
    	// the File.
    	final String cachePath = StringUtils.joinPath(dir.getAbsoluteFile(), mediaCacheDirName);
        submitLocalTask("constraint-cache",new Runnable() {
            @Override
            public void run() {
                File cacheFile = new File(String.valueOf(cachePath));
                if (cacheFile.exists()) {
                    File[] files = cacheFile.listFiles();
                    // Each direct entry of the mediaCache directory is passed to MediaCacheManager
                    // for deletion.
                    for (int index = 0; index < files.length; index++) {
                        mMediaCacheManager.get().deleteCacheFile(files[index]);
                    }
                }
            }
        });
    }

    /**
     * A null media is ignored. The record for a track stays on the queue while that track plays,
     * and a new record is started when the track changes or isForce is set.
     */
    public void recordMediaPlay(MediaDO mdo, MusicPlayQueue mQueue, boolean isForce) {
        if (mdo == null) {
            return;
        }
        MediaPlayUploadDO mpudo = mQueue.getUploadRecord();
        // The first record on a queue is created for the current track and also triggers an album
        // play-count upload.
        if (mpudo == null) {
            mpudo = new MediaPlayUploadDO(mdo.getId());
            uploadAlbumPlayTimes(mQueue.getAlbumId(),mQueue.getContentType());
        }
        // With queue record trackId 5 and mdo id 8, record 5 is sent off and record 8 starts; on
        // the first call the ids match, so nothing is sent unless forced.
        if (isForce || mdo.getId() != mpudo.trackId) { //第一次进入，或者切换下一个item或者强制保存
            uploadMediaPlay(mpudo);
            // Forced saves skip the album play-count upload; only a real track change counts as a
            // new album play.
            if(!isForce){
                uploadAlbumPlayTimes(mQueue.getAlbumId(),mQueue.getContentType());
            }
            mpudo = new MediaPlayUploadDO(mdo.getId());
        }
        // Type 1 marks a play that started offline and 0 one that started online.
        int type = !NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())?1:0;
        mpudo.start(type);
        mQueue.setUploadRecord(mpudo);
    }

    /**
     * 上传单个
     *
     * @param upload
     */
    private void uploadMediaPlay(final MediaPlayUploadDO upload) {
        // Offline, the record is stored through saveMediaPlay for a later uploadBatchRecords;
        // online, it is sent at once and the result is not used.
        submitNetworkTask("media_start_upload", new HttpTaskBase() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) { //没有网络
                    mMediaManager.get().saveMediaPlay(upload);
                } else {
                    HttpResult result = mMediaManager.get().uploadMediaPlay(getHttpHelper(),upload);
                    if(result!=null&&result.isSuccess()){

                    }
                }
            }
        });
    }

    /**
     * 批量上传缓存的数据
     */
    public void uploadBatchRecords() {
        // The network is checked inside the task, so the check reflects connectivity when the task
        // runs rather than when it was submitted.
        submitNetworkTask("post_batch_records",new HttpTaskBase() {
            @Override
            public void run() {
                if(!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())){
                    return;
                }
                List<MediaPlayUploadDO> batchList = mMediaManager.get().getCachedMediaPlays();
                if(batchList == null || batchList.size() == 0){
                    return;
                }
                // With 450 records the loop runs (449)/200+1 = 3 times, over [0,200), [200,400)
                // and [400,450); exactly 200 records gives one chunk.
                for(int i=0;i<(batchList.size()-1)/200+1;i++){  //每次最多上传200个
                    int start = i*200;
                    int end = start+200;
                    if(end>batchList.size()){
                        end = batchList.size();
                    }
                    List<MediaPlayUploadDO> sub = batchList.subList(start,end);
                    HttpResult result = mMediaManager.get().uploadMediaPlays(getHttpHelper(),sub);
                    // Only chunks accepted by the server are deleted; failed ones stay stored and
                    // are retried on the next call.
                    if(result!=null&&result.isSuccess()){
                        mMediaManager.get().deleteMediaPlays(sub);
                    }
                }
            }
        });
    }

    /**
     * 请求专辑播放次数
     * @param albumId
     * @param contentType
     */
    private void uploadAlbumPlayTimes(final int albumId, final int contentType){
        // The check runs before submitting, and calls made offline are dropped rather than stored
        // for later.
        if(!NetworkUtils.isNetworkAvailable(PregnancyHomeApp.getContext())){
            return;
        }
        submitNetworkTask("uploadAlbumPlayTimes", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result;
                // Types -1 and -2 go to the self-album endpoint, and every other type goes to the
                // general one.
                if (contentType == -1 || contentType == -2) {  //孕音专辑
                    result = mMediaManager.get().uploadSelfAlbumPlayTimes(getHttpHelper(),albumId, contentType);
                } else {
                    result = mMediaManager.get().uploadAlbumPlayTimes(getHttpHelper(),albumId, contentType);
                }
                if (result != null && result.isSuccess()) {

                }
            }
        });
    }

    public void deleteCachedMedia(int id){
	    mMediaCacheManager.get().deleteCachedMedia(id);
	}

	public int getCacheSize() {
	    return mMediaCacheManager.get().getCacheSize();
	}

	/**
	 * 记录轻松学习的播放历史
	 * @param typeCode
     */
    public void recordPlay(final int typeCode,final int albumId, final int currentPlay,final int duration,final String song_name,final String album_name, final String coverName) {
        // The history write runs as a local task; all seven arguments are forwarded to
        // EducationAssistantManager unchanged.
        submitLocalTask("record_play", new Runnable() {
            @Override
            public void run() {
                educationAssistantManager.recordPlay(typeCode,albumId,currentPlay,duration, song_name, album_name, coverName,"");
            }
        });
    }
}
