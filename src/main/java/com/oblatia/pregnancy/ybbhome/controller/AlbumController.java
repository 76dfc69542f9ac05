/*
 * Connects screens to the media and education-assistant managers for album content and playback.
 * Request methods submit background network tasks that fetch data through the lazily obtained
 * MediaManager and convert it into display models. Each then posts the result as an EventBus
 * event, which subscribers receive even when the request failed. Play-record methods hand their
 * arguments to EducationAssistantManager on local tasks. The duration statistics methods pack
 * timing values into a SongInfo and pass it to SuggestionStatistics, and two small helpers format
 * counts and read night-mode status.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.AlbumSongForSelfDO;
import com.oblatia.pregnancy.data.AlbumStoryForSelfDO;
import com.oblatia.pregnancy.data.AlbumsMusicInfoForSelfDO;
import com.oblatia.pregnancy.data.AlbumsStoryInfoForSelfDO;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.data.EduMediaPlayDO;
import com.oblatia.pregnancy.data.EduPlayMediaRecordDO;
import com.oblatia.pregnancy.data.MusicInfoForSelfDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.data.StoryInfoForSelfDO;
import com.oblatia.pregnancy.data.media.MediaDO;
import com.oblatia.pregnancy.data.media.MediaListModel;
import com.oblatia.pregnancy.music.SongInfo;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.ybbhome.event.EduAlbumListEvent;
import com.oblatia.pregnancy.ybbhome.event.EduMediaPlayListEvent;
import com.oblatia.pregnancy.ybbhome.event.MediaListEvent;
import com.oblatia.pregnancy.ybbhome.manager.EducationAssistantManager;
import com.oblatia.pregnancy.ybbhome.utils.SuggestionStatistics;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.ybbtools.proxy.YbbPregnancyTool2PregnancyStub;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class AlbumController extends PregnancyHomeBaseController {
    @Inject
    Lazy<MediaManager> mMediaManager;
    @Inject
    Lazy<EducationAssistantManager> educationAssistantManager;

    /**
     * Builds a fresh protocol stub on every call and returns true only when its night-mode value
     * is exactly 1; any other value, including 0, yields false.
     */
    public boolean isNightModeUser() {
        YbbPregnancyTool2PregnancyStub ybbPregnancyTool2PregnancyStub = ProtocolInterpreter.getDefault().create(YbbPregnancyTool2PregnancyStub.class);
        return ybbPregnancyTool2PregnancyStub.getNightModeUser() == 1 ? true : false;
    }

    /**
     * Truncates to whole units with integer division and uses strict comparisons: 250000 gives
     * "25万", 150000000 gives "1亿", and exactly 10000 is not above 10000 so it stays "10000".
     */
    public String formatCount(long count) {
        if (count > 100000000) {
            return StringUtils.concat(count / 100000000, "亿");
        } else if (count > 10000) {
            return StringUtils.concat(count / 10000, "万");
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * 请求专辑
     *
     * @param albumId
     */
    public void requestMediaData(final int contentType, final int albumId, final boolean isRequestMore, final int offset, final int limit) {

        // Picks the fetch call by contentType: 3 column detail, 1 custom track column detail, -1
        // music list, -2 story list. Any other value leaves result null, so the event carries a
        // null model. offset and limit are not sent with the request; they are only echoed back in
        // the event.
        submitNetworkTask("request_media_data", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult result = null;
                MediaListModel model = null;
                if (contentType == 3) {
                    result = mMediaManager.get().fetchColumnDetail(getHttpHelper(), albumId);
                } else if (contentType == 1) {
                    result = mMediaManager.get().fetchCustomTrackColumnDetail(getHttpHelper(), albumId);
                } else if (contentType == -1) {
                    result = mMediaManager.get().fetchMusicList(getHttpHelper(), albumId);
                } else if (contentType == -2) {
                    result = mMediaManager.get().fetchStoryList(getHttpHelper(), albumId);
                }
                // Music and story responses use a different envelope and go through the converters
                // below. All other types parse the raw result text directly into MediaListModel,
                // and a parse failure is printed and leaves model null.
                if (result != null && result.isSuccess()) {
                    if (contentType == -1) {
                        model = toSongMediaList(result);
                    } else if (contentType == -2) {
                        model = toStoryMediaList(result);
                    } else {
                        try {
                            model = JSONObject.parseObject(result.getResult().toString(), MediaListModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Replaces whatever content type the conversion or parse produced with the
                // requested one, so subscribers can tell which branch ran.
                if (model != null) {
                    model.setContent_type(contentType);
                }
                // Posted on every path, including failures, so listeners must handle a null model;
                // isRequestMore, offset and limit come back unchanged for paging.
                EventBus.getDefault().post(new MediaListEvent(model, isRequestMore, offset, limit));
            }
        });

    }

    /**
     * 将故事接口转换成统一的数据结构
     *
     * @param result
     */
    private MediaListModel toStoryMediaList(HttpResult result) {
        // Casts the raw result to ResultV2DO, so the story fetch must return that type. A non-zero
        // code or data equal to "[]" yields null before any parsing.
        ResultV2DO resultV2DO = (ResultV2DO) result.getResult();
        if (resultV2DO != null && resultV2DO.getCode() == 0 && !"[]".equals(resultV2DO.getData())) {
            AlbumStoryForSelfDO asfsdo = JSON.parseObject(resultV2DO.getData(), AlbumStoryForSelfDO.class);
            // Without album info the whole conversion returns null, even if a story list exists.
            if (asfsdo != null && asfsdo.getAlbums_info() != null) {
                AlbumsStoryInfoForSelfDO albumsStoryInfolist = asfsdo.getAlbums_info();
                MediaListModel model = new MediaListModel();
                model.id = albumsStoryInfolist.getCollection_id();
                model.column_title = albumsStoryInfolist.getTitle();
                model.copyRightLogo = albumsStoryInfolist.getLogo();
                // One image feeds all three album cover sizes.
                model.cover_url_large = albumsStoryInfolist.getImg();
                model.cover_url_middle = albumsStoryInfolist.getImg();
                model.cover_url_small = albumsStoryInfolist.getImg();
                model.channel_play_count = albumsStoryInfolist.getPlay_times();
                model.setContent_type(-2);
                List<StoryInfoForSelfDO> storyList = asfsdo.getStory_list();
                // An empty or missing story list still returns the album model, just without
                // column items set.
                if (storyList != null && storyList.size() > 0) {
                    List<MediaDO> mediaDOList = new ArrayList<>();
                    for (StoryInfoForSelfDO sifsdo : storyList) {
                        MediaDO mediaDO = new MediaDO();
                        mediaDO.setId(sifsdo.getStory_id());
                        // Each story keeps its own image for the large and middle covers; the
                        // small cover is not set on items.
                        mediaDO.cover_url_large = sifsdo.getImg();
                        mediaDO.cover_url_middle = sifsdo.getImg();
                        mediaDO.setTitle(sifsdo.getTitle());
                        mediaDO.setShort_ext_info(sifsdo.getSynopsis());
                        // The audio URL is stored in play_url_64, the only play URL this
                        // conversion fills.
                        mediaDO.play_url_64 = sifsdo.getAudio_url();
                        mediaDOList.add(mediaDO);
                    }
                    model.setColumn_items(mediaDOList);
                }
                return model;
            }
        }
        return null;
    }

    /**
     * 将歌曲接口转换成统一的数据结构
     *
     * @param result
     * @return
     */
    private MediaListModel toSongMediaList(HttpResult result) {
        // Applies the same envelope checks as the story converter; unlike it, this one also copies
        // the album's total into column_content_count.
        ResultV2DO resultV2DO = (ResultV2DO) result.getResult();
        if (resultV2DO != null && resultV2DO.getCode() == 0 && !"[]".equals(resultV2DO.getData())) {
            AlbumSongForSelfDO asfsdo = JSON.parseObject(resultV2DO.getData(), AlbumSongForSelfDO.class);

            if (asfsdo != null && asfsdo.getAlbums_info() != null) {
                AlbumsMusicInfoForSelfDO albumsStoryInfolist = asfsdo.getAlbums_info();
                MediaListModel model = new MediaListModel();
                model.id = albumsStoryInfolist.getAlbums_id();
                model.column_title = albumsStoryInfolist.getName();
                model.channel_play_count = albumsStoryInfolist.getPlay_times();
                model.copyRightLogo = albumsStoryInfolist.getLogo();
                model.cover_url_large = albumsStoryInfolist.getImg();
                model.cover_url_middle = albumsStoryInfolist.getImg();
                model.cover_url_small = albumsStoryInfolist.getImg();
                model.column_content_count = albumsStoryInfolist.getTotal();
                model.setContent_type(-1);
                List<MusicInfoForSelfDO> storyList = asfsdo.getSongs_list();
                if (storyList != null && storyList.size() > 0) {
                    List<MediaDO> mediaDOList = new ArrayList<>();
                    for (MusicInfoForSelfDO sifsdo : storyList) {
                        MediaDO mediaDO = new MediaDO();
                        mediaDO.setId(sifsdo.getId());
                        // Songs take no image of their own here, so every item reuses the album
                        // image for its covers.
                        mediaDO.cover_url_large = albumsStoryInfolist.getImg();
                        mediaDO.cover_url_middle = albumsStoryInfolist.getImg();
                        mediaDO.setTitle(sifsdo.getName());
                        mediaDO.play_url_64 = sifsdo.getUrl();
                        mediaDOList.add(mediaDO);
                    }
                    model.setColumn_items(mediaDOList);
                }
                return model;
            }
        }
        return null;
    }

    /**
     * 请求教育加专辑列表
     *
     * @param ageType
     */
    public void requestEduAlbumList(final int ageType, final String ageTab) {
        submitNetworkTask("get_edu_album_list", new HttpTaskBase() {
            @Override
            public void run() {
                // getRoleMode and ageType go to the server. ageTab is not sent; it only returns in
                // the event so the caller can match the response to its tab.
                HttpResult<CommonResultDO> httpResult = mMediaManager.get().getEduAlbumList(getHttpHelper(), getRoleMode(), ageType);
                // Created before the request so that a failed or empty response still posts a
                // non-null, empty list object.
                EduAlbumLisDO eduAlbumLisDO = new EduAlbumLisDO();
                if (httpResult != null && httpResult.isSuccess()) {
                    CommonResultDO resultDO = httpResult.getResult();
                    if (resultDO != null) {
                        // The same data is serialized once per target type, as full groups with
                        // album lists and as title records. Both lists come from one array, so
                        // index i in one matches index i in the other.
                        List<EduAlbumLisDO> data = JSON.parseArray(JSON.toJSONString(resultDO.getData()), EduAlbumLisDO.class);
                        List<EduAlbumLisDO.EduAlbumLisItemTitleDO> titleDOList = JSON.parseArray(JSON.toJSONString(resultDO.getData()), EduAlbumLisDO.EduAlbumLisItemTitleDO.class);
                        if (!TextFormatUtil.isEmptyList(data)) {
                            List<Object> list = new ArrayList<>();//实例列表
                            List<String> titleList = new ArrayList<>();//标题列表
                            HashMap<String, Integer> positionMap = new HashMap<>();//标题及标题在list中位置对应关系
                            int size = data.size();
                            String title;
                            // Flattens the groups into one list in which each title row is
                            // followed by its albums, and records each title's index. Example:
                            // group A with two albums and group B with one gives [A, a1, a2, B,
                            // b1] and the map A→0, B→3. If two groups share a name, titleList
                            // holds both, but the map keeps the later index.
                            for (int i = 0; i < size; i++) {
                                title = titleDOList.get(i).getName();
                                titleList.add(title);
                                list.add(titleDOList.get(i));
                                positionMap.put(title, list.size() - 1);
                                List<EduAlbumLisDO.EduAlbumListItemDO> items = data.get(i).getAlbum_list();
                                if (!TextFormatUtil.isEmptyList(items)) {
                                    for (EduAlbumLisDO.EduAlbumListItemDO itemDO : items) {
                                        // Each album's own name is overwritten with its group
                                        // title.
                                        itemDO.setAlbum_name(title);
                                        list.add(itemDO);
                                    }
                                }
                            }
                            // Raw cast so the mixed list of title rows and items fits the album
                            // list setter.
                            eduAlbumLisDO.setAlbum_list((List) list);
                            eduAlbumLisDO.setTitleList(titleList);
                            eduAlbumLisDO.setAlbumsTitlePositionMap(positionMap);
                        }
                    }
                }
                EventBus.getDefault().post(new EduAlbumListEvent(ageType, eduAlbumLisDO, ageTab));
            }
        });
    }

    /**
     * 请求教育加动画专辑详情
     *
     * @param albumId
     */
    public void requestCartoonAlbumDetail(final String albumId) {
        submitNetworkTask("get_edu_cartoon_album_detail", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<CommonResultDO> result = mMediaManager.get().getEduCartoonAlbumDetail(getHttpHelper(), albumId);
                List<EduMediaPlayDO> eduMediaPlayDOList = null;
                if (result != null && result.isSuccess()) {
                    CommonResultDO resultDO = result.getResult();
                    if (resultDO != null) {
                        try {
                            // Round-trips the data through JSON text to turn whatever type getData
                            // returns into EduMediaPlayDO elements.
                            eduMediaPlayDOList = JSON.parseArray(JSON.toJSONString(resultDO.getData()), EduMediaPlayDO.class);
                        } catch (Exception e) {
                            // unparsable data leaves the list null
                        }
                    }
                }
                // Posted even when the request fails, in which case the list is null rather than
                // empty.
                EventBus.getDefault().post(new EduMediaPlayListEvent(eduMediaPlayDOList));
            }
        });
    }

    /**
     * 播放统计
     *
     * @param mediaType
     * @param mediaId
     * @param ageType
     * @param finishTime
     */
    public void recordPlay(final int mediaType, final int mediaId, final int ageType, final int finishTime
            , final String initiatePage, final String eventValue, final String extAttributes, final String origin) {
        // Runs as a local task rather than a network task; all eight arguments pass through
        // unchanged and in the same order to the manager.
        submitLocalTask("record_play", new Runnable() {
            @Override
            public void run() {
                educationAssistantManager.get().recordPlay(mediaType, mediaId, ageType, finishTime, initiatePage, eventValue, extAttributes, origin);
            }
        });
    }

    /**
     * Local-task counterpart for education-album media, which identifies the album and the media
     * by string ids.
     */
    public void recordEduMediaPlay(final int ageType, final String eduAlbumId, final String mediaId, final String initiatePage, final int finishTime) {
        submitLocalTask("record_edu_medial_play", new Runnable() {
            @Override
            public void run() {
                educationAssistantManager.get().recordEduMediaPlay(ageType, eduAlbumId, mediaId, initiatePage, finishTime);
            }
        });
    }

    /**
     * 获取指定音频播放记录
     */
    public EduPlayMediaRecordDO getPlayMediaRecord(int id) {
        // Runs synchronously on the caller's thread, unlike the record methods, so the caller
        // waits for the manager lookup.
        return educationAssistantManager.get().getPlayMediaRecord(id);
    }

    public void postMediaDuration(final String name, final String ageType, final long pPosition, final String artist, final boolean isFinished, final long tag, final long source, final long duration) {
        submitNetworkTask("postMediaDuration", new HttpTaskBase() {

            @Override
            public void run() {
                // Uses SongInfo fields to carry statistic values: ageType goes in subtitle, name
                // in shareUrl, the position in album, and fixed values in name and coverUrl.
                SongInfo mSongInfo = new SongInfo();
                mSongInfo.setSubtitle(ageType);
                mSongInfo.setShareUrl(name);
                mSongInfo.setName(String.valueOf(3));
                mSongInfo.setArtist(artist);
                mSongInfo.setAlbum(String.valueOf(pPosition));
                mSongInfo.setCoverUrl("2");
                // tag and source are each divided by 1000 before subtracting, so truncation
                // happens per value: tag 3500 and source 12900 give tag "3", source "12" and url
                // "9".
                mSongInfo.setTag(String.valueOf(tag / 1000));
                mSongInfo.setSource(String.valueOf(source / 1000));
                mSongInfo.setUrl(String.valueOf(source / 1000 - tag / 1000));
                mSongInfo.setLrc(String.valueOf(duration / 1000));
                // Finished playback is marked "1", anything else "2".
                mSongInfo.setArtistImage(isFinished ? "1" : "2");
                mSongInfo.setThumbnail(String.valueOf(System.currentTimeMillis()));
                // Only a positive truncated difference is reported: with tag 3500 and source 3900,
                // both truncate to 3, the difference is 0 and nothing is sent.
                if ((source / 1000 - tag / 1000) > 0) {
                    SuggestionStatistics.getInstance().onMusicPlayStat(mSongInfo);
                }
            }
        });
    }

    public void postBiMediaDurationPlayStatistic(final String name, final long pPosition, final String artist, final long tag, final long source, final long duration) {
        submitNetworkTask("postBiMediaDurationPlayStatistic", new HttpTaskBase() {

            @Override
            public void run() {
                // Same packing as postMediaDuration without the subtitle and finished flag, and it
                // reports through the page statistic instead of the play statistic.
                SongInfo mSongInfo = new SongInfo();
                mSongInfo.setName(String.valueOf(3));
                mSongInfo.setArtist(artist);
                mSongInfo.setAlbum(String.valueOf(pPosition));
                mSongInfo.setCoverUrl("2");
                mSongInfo.setLrc(String.valueOf(duration / 1000));
                mSongInfo.setUrl(String.valueOf(source / 1000 - tag / 1000));
                mSongInfo.setTag(String.valueOf(tag / 1000));
                mSongInfo.setSource(String.valueOf(source / 1000));
                mSongInfo.setShareUrl(name);
                mSongInfo.setThumbnail(String.valueOf(System.currentTimeMillis()));
                // The same positive-difference rule decides whether anything is sent.
                if ((source / 1000 - tag / 1000) > 0) {
                    SuggestionStatistics.getInstance().onMusicPageStat(mSongInfo);
                }
            }
        });
    }

    public void postPlayCount(final long albumId, final long currentPlayCount) {
        submitNetworkTask("post_play_count", new HttpTaskBase() {
            @Override
            public void run() {
                // Sends the album id and current count with fixed values for the other three
                // arguments, and the returned result is ignored.
                mMediaManager.get().postPlayCount(getHttpHelper(), albumId, 0, 3, currentPlayCount, 0);
            }
        });
    }
}
