/*
 * Wraps the backend media endpoints (albums, stories, music, tracks, picture books, education
 * albums, play counts and statistics) and keeps a local cache of play records. Requests are built
 * in two ways. The older methods put parameters in a HashMap and call the inherited
 * requestWithinParseJson or requestWithoutParse directly, catching every exception and returning
 * null. The newer methods pass executeRequest a lambda that fills a sorted TreeMap, adds the
 * common parameters and calls requestApi, handing on the value it receives unchanged. Play records
 * are inserted, read and deleted through the inherited baseDAO, and uploadBatchRecords sends a
 * list of them in one request.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.MediaPlayUploadDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.TextBodyParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * Declares no instance fields, so all of its state comes from MediaBaseManager.
 */
public class MediaManager extends MediaBaseManager {

    /**
     * 专辑模式
     */
    public static final int MODE_ALBUM = 1;

    /**
     * 曲目模式
     */
    public static final int MODE_TRACK = 3;

    /**
     * 音乐来源
     */
    public static final int SOURCE_MUSIC = -1;

    /**
     * 故事来源
     */
    public static final int SOURCE_STORY = -2;

    /**
     * Passing this mode to fetchAlbumColumns leaves the dimension at 0, so that request carries no
     * dimensions filter.
     */
    public static final int MODE_NONE = 0;

    /**
     * 单曲
     */
    public static final int TYPE_SINGLE = 1;

    /**
     * 多曲
     */
    public static final int TYPE_MULTIPLE = 2;

    /**
     * 单曲搜索维度
     */
    public static final long DIMENSION_SHORT = 310L;

    /**
     * 多曲搜索维度
     */
    public static final long DIMENSION_LONG = 325L;

    public static final long DIMENSION_OTHER = 324L;

    /**
     * 专辑模式下单曲维度
     */
    public static final long DIMENSION_ALBUM_TYPE1 = 346L;

    /**
     * 专辑模式下多曲维度
     */
    public static final long DIMENSION_ALBUM_TYPE2 = 345L;

    /**
     * 曲目模式下单曲维度
     */
    public static final long DIMENSION_TRACK_TYPE1 = 347L;

    /**
     * 曲目模式下多曲维度
     */
    public static final long DIMENSION_TRACK_TYPE2 = 348L;

    /**
     * 维度取值
     */
    public static final String DIMENSION_SUFFIX = "1";

    public static final String PREFIX_YY = "yy";

    public static final String PREFIX_GS = "gs";

    /**
     * The injection adapter calls this no-arg constructor first and only afterwards injects the
     * members declared by MediaBaseManager, so code placed here must not use inherited injected
     * fields.
     */
    @Inject
    public MediaManager() {

    }

    /**
     * 获取专辑列表
     */
    public HttpResult fetchAlbumList(HttpHelper helper, int mode, int type) {
        // Stays null if any of the three caught exceptions is thrown, so callers must treat a null
        // result as a failed request.
        HttpResult mResp = null;
        Map<String, String> map = new HashMap<>(16);
        // Both values go out as decimal strings; mode 1 with type 2 is sent as mode=1 and type=2.
        map.put("mode", String.valueOf(mode));
        map.put("type", String.valueOf(type));

        try {
            // The URL and the HTTP method both come from the same API constant, and the body is
            // parsed into ResultV2DO.
            mResp = requestWithinParseJson(helper, PregnancyToolAPI.GET_ALBUM_LIST_FOR_SELF.getUrl(), PregnancyToolAPI.GET_ALBUM_LIST_FOR_SELF.getMethod(),
                    new HttpParams(map), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mResp;
    }

    public HttpResult fetchStoryDetail(HttpHelper helper, int storyId) {
        HttpResult mResp = null;
        Map<String, String> map = new HashMap<>(16);
        map.put("story_id", String.valueOf(storyId));

        try {
            // Unlike the list methods, this one uses requestWithoutParse and passes no result
            // class, so the response is returned without being parsed into a data class.
            mResp = requestWithoutParse(helper, PregnancyToolAPI.GET_STORY_DETIAL_FOR_SELF.getUrl(), PregnancyToolAPI.GET_STORY_DETIAL_FOR_SELF.getMethod(),
                    new HttpParams(map));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mResp;
    }

    /**
     * 获取专栏列表信息
     */
    public HttpResult fetchAlbumColumns(HttpHelper helper, final int mode, final int type) {
        // The lambda's argument s is handed unchanged to requestApi at the end.
        return executeRequest(helper, s -> {
            // A TreeMap iterates its keys in sorted order, whatever order they were put in.
            TreeMap<String, String> params = new TreeMap<>();
            long dimens = 0;
            // Mode 1 with type 1 gives 346 and with any other type 345. Mode 3 with type 1 gives
            // 347 and with any other type 348. Type is compared only with TYPE_SINGLE, so a type
            // of 5 is treated like TYPE_MULTIPLE.
            if (mode == MODE_ALBUM) {
                dimens = type == TYPE_SINGLE ? DIMENSION_ALBUM_TYPE1 : DIMENSION_ALBUM_TYPE2;
            } else if (mode == MODE_TRACK) {
                dimens = type == TYPE_SINGLE ? DIMENSION_TRACK_TYPE1 : DIMENSION_TRACK_TYPE2;
            }

            // Any mode other than 1 or 3 leaves dimens at 0, and then neither dimensions nor
            // with_dimensions is sent.
            if (dimens != 0) {
                // concat is given the dimension, a colon and the suffix, so mode 3 with type 2
                // passes 348, ":" and "1".
                params.put("dimensions", StringUtils.concat(dimens, ":", DIMENSION_SUFFIX));
                params.put("with_dimensions", "true");
            }

            // The count is fixed at 200 and the method offers no paging parameter.
            params.put("count", "200");
            // Runs after the method's own keys are put in. Because the map is sorted, this order
            // does not change how the keys are ordered.
            addCommonParams(params);
            return requestApi(helper, PregnancyToolAPI.GET_ALBUM_COLUMNS, s, params);
        });
    }

    /**
     * 获取专栏详情
     */
    public HttpResult fetchAlbumColumnDetail(HttpHelper helper, final int albumId) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("id", String.valueOf(albumId));
            params.put("count", "200");

            addCommonParams(params);
            return requestApi(helper, PregnancyToolAPI.GET_ALBUM_COLUMN_DETAIL, s, params);
        });
    }

    /**
     * Same parameters as fetchAlbumColumnDetail, but sent to the custom track column endpoint.
     */
    public HttpResult fetchCustomTrackColumnDetail(HttpHelper helper, final int columnId) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("id", String.valueOf(columnId));
            params.put("count", "200");

            addCommonParams(params);
            return requestApi(helper, PregnancyToolAPI.GET_CUSTOM_TRACK_COLUMN_DETAIL, s, params);
        });
    }

    /**
     * 获取故事列表信息
     */
    public HttpResult fetchStoryList(HttpHelper helper, int collectionId) {
        HttpResult mResp = null;
        Map<String, String> map = new HashMap<>(16);
        // The int id is sent as a decimal string under collection_id.
        map.put("collection_id", String.valueOf(collectionId));
        try {
            mResp = requestWithinParseJson(helper, PregnancyToolAPI.GET_STORY_LIST_FOR_SELF.getUrl(), PregnancyToolAPI.GET_STORY_LIST_FOR_SELF.getMethod(),
                    new HttpParams(map), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mResp;
    }

    /**
     * 获取音乐列表信息
     */
    public HttpResult fetchMusicList(HttpHelper helper, int albumsId) {
        HttpResult mResp = null;
        Map<String, String> map = new HashMap<>(16);
        // Note the plural key albums_id here, unlike album_id in fetchColumnDetail.
        map.put("albums_id", String.valueOf(albumsId));
        try {
            mResp = requestWithinParseJson(helper, PregnancyToolAPI.GET_MUSIC_LIST_FOR_SELF.getUrl(), PregnancyToolAPI.GET_MUSIC_LIST_FOR_SELF.getMethod(),
                    new HttpParams(map), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mResp;
    }

    /**
     * 获取专辑详情
     */
    public HttpResult fetchColumnDetail(HttpHelper helper, final int albumId) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            // The id is sent as album_id, while fetchAlbumColumnDetail sends its album id as id.
            params.put("album_id", String.valueOf(albumId));
            params.put("count", "200");
            addCommonParams(params);

            return requestApi(helper, PregnancyToolAPI.GET_COLUMN_DETAIL, s, params);
        });
    }


    /**
     * 单曲播放上传
     */
    public HttpResult uploadSingleRecord(HttpHelper helper, final MediaPlayUploadDO record) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            // Every field is read from the record when the lambda runs.
            params.put("track_id", String.valueOf(record.getTrackId()));
            // Duration, played_secs and started_at are each divided by 1000 before sending, so the
            // server receives a thousandth of the values stored in the record.
            params.put("duration", String.valueOf(record.getDuration() / 1000));
            params.put("played_secs", String.valueOf(record.getPlayedSecs() / 1000));
            params.put("started_at", String.valueOf(record.getStartedAt() / 1000));
            params.put("play_type", String.valueOf(record.getPlayType()));
            addCommonParams(params);

            return requestApi(helper, PregnancyToolAPI.POST_MEDIA_SINGLE_RECORD, s, params);
        });
    }

    /**
     * 缓存播放记录
     */
    public void saveRecord(MediaPlayUploadDO record) {
        // Stores the record locally so it can be uploaded later through uploadBatchRecords.
        baseDAO.get().insert(record);
    }

    /**
     * 加载播放记录
     */
    public List<MediaPlayUploadDO> loadRecords() {
        // Returns every cached MediaPlayUploadDO row, not just the ones that have not been
        // uploaded.
        return baseDAO.get().queryAll(MediaPlayUploadDO.class);
    }

    /**
     * 删除播放记录
     */
    public void deleteRecords(List<MediaPlayUploadDO> records) {
        // Deletes exactly the records passed in, so a caller can delete the list it got from
        // loadRecords after that list has been uploaded.
        baseDAO.get().deleteAll(records);
    }

    /**
     * 批量上传播放记录
     */
    public HttpResult uploadBatchRecords(HttpHelper helper, final List<MediaPlayUploadDO> records) {
        return executeRequest(helper, s -> {
            // Each record becomes its toJsonModel form. fastjson then serializes the whole list as
            // one JSON array string under track_records, so an empty list is sent as "[]".
            List<Object> histories = new ArrayList<>();
            for (MediaPlayUploadDO record : records) {
                histories.add(record.toJsonModel());
            }
            TreeMap<String, String> params = new TreeMap<>();
            params.put("track_records", JSON.toJSONString(histories));
            addCommonParams(params);

            return requestApi(helper, PregnancyToolAPI.POST_MEDIA_BATCH_RECORDS, s, params);
        });
    }

    /**
     * 搜索曲目
     *
     * @param mode        模式 1-专辑模式 3-曲目模式
     * @param type        类型 1-单曲 2-多曲
     */
    public HttpResult searchTracks(HttpHelper helper, final int mode, final int type) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            // Type 1 uses 310 and any other type uses 325, and the mode itself becomes the value
            // after the colon. Mode 3 with type 2 passes 325, ":" and 3. Unlike fetchAlbumColumns,
            // with_dimensions is always sent here.
            if (type == TYPE_SINGLE) {
                params.put("dimensions", StringUtils.concat(DIMENSION_SHORT, ":", mode));
            } else {
                params.put("dimensions", StringUtils.concat(DIMENSION_LONG, ":", mode));
            }

            params.put("with_dimensions", "true");
            addCommonParams(params);
            return requestApi(helper, PregnancyToolAPI.GET_SEARCH_TRACKS, s, params);
        });
    }


    /** The tracks of the given ids (joined with commas), with their play addresses ({"tracks": [...]}). */
    public HttpResult getTracksByIds(HttpHelper helper, final String ids) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            // The ids string is sent exactly as given, so the caller must join the ids with
            // commas.
            params.put("ids", ids);
            addCommonParams(params);
            return requestApi(helper, PregnancyToolAPI.GET_TRACKS_BY_IDS, s, params);
        });
    }

    /**
     * 获取单曲详情
     */
    public HttpResult fetchTrackDetail(HttpHelper helper, final int trackId, final int trackColumnId) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            // Both ids are required by the signature and sent as decimal strings.
            params.put("track_id", String.valueOf(trackId));
            params.put("track_column_id", String.valueOf(trackColumnId));
            addCommonParams(params);

            return requestApi(helper, PregnancyToolAPI.GET_TRACK_DETAIL, s, params);
        });
    }

    /** A picture book's pages: the answer's data is the book's JSON (ybbhome's PictureBookModel). */
    public HttpResult requestPictureBook(HttpHelper helper, long id) {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", String.valueOf(id));
        try {
            // Returns straight from the try block, and the multi-catch prints the error and yields
            // null.
            return requestWithinParseJson(helper, PregnancyToolAPI.GET_PICTURE_BOOK.getUrl(),
                    PregnancyToolAPI.GET_PICTURE_BOOK.getMethod(), new HttpParams(map), ResultV2DO.class);
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The education albums of a mode and age group, in sections (the answer's data: [{name, album_list}]). */
    public HttpResult getEduAlbumList(HttpHelper helper, int mode, int ageType) {
        Map<String, String> map = new HashMap<>(16);
        map.put("mode", String.valueOf(mode));
        map.put("age_type", String.valueOf(ageType));
        try {
            // Parses into CommonResultDO rather than ResultV2DO, so callers must read the result
            // through that class.
            return requestWithinParseJson(helper, PregnancyToolAPI.GET_EDU_ALBUM_LIST.getUrl(),
                    PregnancyToolAPI.GET_EDU_ALBUM_LIST.getMethod(), new HttpParams(map), CommonResultDO.class);
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A cartoon album's videos (the answer's data: a list of EduMediaPlayDO). */
    public HttpResult getEduCartoonAlbumDetail(HttpHelper helper, String albumId) {
        Map<String, String> map = new HashMap<>(16);
        // The album id is already a String and is sent unchanged.
        map.put("album_id", albumId);
        try {
            return requestWithinParseJson(helper, PregnancyToolAPI.GET_EDU_CARTOON_ALBUM_DETAIL.getUrl(),
                    PregnancyToolAPI.GET_EDU_CARTOON_ALBUM_DETAIL.getMethod(), new HttpParams(map), CommonResultDO.class);
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 统计播放次数
     *
     * @param id     专辑id或者列表id
     */
    public HttpResult postPlayTimes(HttpHelper helper, final int id, final int type) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            // The common parameters are added before the branch, so both endpoints receive them.
            addCommonParams(params);

            // Type 1 sends id as album_id to the album play-times endpoint. Any other type sends
            // it as track_column_id to the list endpoint, so type 2 with id 7 posts
            // track_column_id=7.
            if (type == 1) {
                params.put("album_id", String.valueOf(id));
                return requestApi(helper, PregnancyToolAPI.POST_ALBUM_PLAY_TIMES, s, params);
            } else {
                params.put("track_column_id", String.valueOf(id));
                return requestApi(helper, PregnancyToolAPI.POST_MEDIA_LIST_PLAY_TIMES, s, params);
            }
        });
    }

    /** One play of an item (a track or a cartoon) in its album, counted by the backend. */
    public HttpResult postPlayCount(HttpHelper helper, final long id, final int isXima, final int type,
                                    final long albumId, final int contentType) {
        return executeRequest(helper, s -> {
            TreeMap<String, String> params = new TreeMap<>();
            // All five arguments are sent as decimal strings, and isXima is passed on as an int
            // without checking its value.
            params.put("id", String.valueOf(id));
            params.put("is_xima", String.valueOf(isXima));
            params.put("type", String.valueOf(type));
            params.put("album_id", String.valueOf(albumId));
            params.put("content_type", String.valueOf(contentType));
            addCommonParams(params);
            return requestApi(helper, PregnancyToolAPI.POST_PLAY_COUNT, s, params);
        });
    }

    /**
     * 上报播放统计
     */
    public HttpResult postStatistics(HttpHelper helper, int id, int source) {
        HttpResult mResp = null;

        PregnancyToolAPI api;
        JSONObject jsonObject = new JSONObject();
        // Only SOURCE_MUSIC (-1) picks the music statistics endpoint. SOURCE_STORY and every other
        // value fall to the story endpoint with collection_id.
        if (source == SOURCE_MUSIC) {
            // The id is put as a number, so the body looks like {"albums_id":12}.
            jsonObject.put("albums_id", id);
            api = PregnancyToolAPI.STATISTICS_MUSIC;
        } else {
            jsonObject.put("collection_id", id);
            api = PregnancyToolAPI.STATISTICS_STORY;
        }
        try {
            // The JSON object is sent as a text body through TextBodyParams rather than as form
            // parameters, and the response is not parsed.
            mResp = requestWithoutParse(helper, api.getUrl(), api.getMethod(), new TextBodyParams(jsonObject.toString()));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null when the request threw one of the caught exceptions.
        return mResp;
    }

}
