/*
 * Runs early-education search: hot search words, per-user search history, related keywords, paged
 * search results, and turning result items into a music playlist. Each fetch or history method
 * hands its work to a named network or local background task, and every method except
 * saveSearchHistory posts its outcome on the default EventBus instead of returning it. Failed or
 * empty responses still post an event, carrying an empty object, an empty list or null. Search
 * results merge the album and content lists into one list, then fill play URLs for items whose
 * is_xima is 1 by requesting their tracks from MediaManager.
 */
package com.oblatia.pregnancy.ybbhome.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.CommonResultDO;
import com.oblatia.pregnancy.data.EduAlbumLisDO;
import com.oblatia.pregnancy.data.EduSearchKeywordDO;
import com.oblatia.pregnancy.data.EduSearchResultModel;
import com.oblatia.pregnancy.data.RelativeKeyWordModel;
import com.oblatia.pregnancy.data.TrackBeanModel;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.Song;
import com.oblatia.pregnancy.ybbhome.event.EduAlbumEvent;
import com.oblatia.pregnancy.ybbhome.event.EduSearchEvent;
import com.oblatia.pregnancy.ybbhome.event.KeywordListEvent;
import com.oblatia.pregnancy.ybbhome.event.StringListEvent;
import com.oblatia.pregnancy.ybbhome.manager.EarlyEduSearchManager;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.pregnancy.plugin.manager.MediaManager;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.http.HttpTaskBase;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class EarlyEduSearchController extends PregnancyToolBaseController {
    /**
     * Filled by the inject adapter; the manager is resolved on first get() inside a background
     * task, not when the controller is built.
     */
    @Inject
    Lazy<EarlyEduSearchManager> earlyEduSearchManagerLazy;

    @Inject
    Lazy<MediaManager> mediaManager;

    /**
     * 查询热门搜索的关键字
     *
     * @param source    调用来源
     * @param moduleId  模块id
     * @param classCode 该模块所属的一级分类id
     */
    public void fetchHotSearchWords(final String source, final String moduleId, final int classCode, final int packageId, final int babyageId, final int type, final int filterType) {
        // The event is posted even on failure, carrying a fresh empty EduSearchKeywordDO rather
        // than null, together with moduleId and source so listeners can match the response to
        // their request.
        submitNetworkTask("get_edu_hot_search_words", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<CommonResultDO<EduSearchKeywordDO>> httpResult = earlyEduSearchManagerLazy.get().requestHotSearchWords(getHttpHelper(), classCode, type, packageId, babyageId, filterType);
                EduSearchKeywordDO result = new EduSearchKeywordDO();
                if (httpResult != null && httpResult.isSuccess()) {
                    CommonResultDO<EduSearchKeywordDO> resultDO = httpResult.getResult();
                    if (resultDO != null && resultDO.getData() != null) {
                        // Serialises the data and parses it back, so the event always carries a
                        // newly built EduSearchKeywordDO.
                        result = JSON.parseObject(JSON.toJSONString(resultDO.getData()), EduSearchKeywordDO.class);
                    }
                }

                EventBus.getDefault().post(new EduSearchEvent(result, moduleId, source));
            }
        });
    }

    /**
     * 查询搜索历史
     */
    public void loadSearchHistory() {
        submitLocalTask("query_edu_search_history", new Runnable() {
            @Override
            public void run() {
                // Relies on querySearchHistory returning a non-null list; an empty history posts
                // an empty StringListEvent.
                List<EduSearchKeywordDO.EduSearchWordListDO> list = earlyEduSearchManagerLazy.get().querySearchHistory(getUserId());
                List<String> result = new ArrayList<>();
                for (EduSearchKeywordDO.EduSearchWordListDO eduSearchWordListDO : list) {
                    result.add(eduSearchWordListDO.getWord());
                }
                EventBus.getDefault().post(new StringListEvent(result));
            }
        });
    }

    /**
     * 保存一条搜索历史
     */
    public void saveSearchHistory(final EduSearchKeywordDO.EduSearchWordListDO searchWord) {
        // Null or blank words are dropped on the caller's thread; no task is submitted and no
        // event is posted.
        if (searchWord == null || StringUtils.isEmpty(searchWord.getWord())) {
            return;
        }
        submitLocalTask("save_edu_search_history", new Runnable() {
            @Override
            public void run() {
                // The current user id is written onto the caller's object before it is stored, and
                // nothing is posted after saving.
                searchWord.setUserId(getUserId());
                earlyEduSearchManagerLazy.get().saveSearchHistory(searchWord);
            }
        });

    }

    /**
     * 清除搜索历史
     */
    public void clearSearchHistory() {
        submitLocalTask("clear_early_edu_search_history", new Runnable() {
            @Override
            public void run() {
                earlyEduSearchManagerLazy.get().clearSearchHistory();
                // Posting an empty list lets listeners clear the shown history without querying it
                // again.
                EventBus.getDefault().post(new StringListEvent(new ArrayList<String>()));
            }
        });
    }

    /**
     * 查询相关的关键字
     *
     * @param keyword 关键字
     */
    public void fetchRelativeKeywords(final String keyword) {
        submitNetworkTask("get_edu_search_relative_keyword", new HttpTaskBase() {
            @Override
            public void run() {
                HttpResult<CommonResultDO<RelativeKeyWordModel>> result = earlyEduSearchManagerLazy.get().requestRelativeKeywords(getHttpHelper(), keyword);
                List<String> keywords = null;
                if (result != null && result.isSuccess()) {
                    CommonResultDO<RelativeKeyWordModel> relativeKeyWordModelResultDO = result.getResult();
                    // getResult() is null-checked here, as in the hot-word path; keywords
                    // stay null on failure and KeywordListEvent receives null.
                    if (relativeKeyWordModelResultDO != null && relativeKeyWordModelResultDO.getData() != null) {
                        // The data is turned into a plain list of keyword strings by serialising
                        // it and parsing it back as a String array.
                        keywords = JSON.parseArray(JSON.toJSONString(relativeKeyWordModelResultDO.getData()), String.class);
                    }
                }

                EventBus.getDefault().post(new KeywordListEvent(keywords));
            }
        });
    }

    /**
     * 搜索结果
     *
     * @param keyword   关键字
     * @param sortTitle 搜索分类的标题
     * @param page      页码
     * @param perpage   每页数量
     */
    public void fetchSearchResult(final String keyword, final String sortTitle, final int page, final int perpage) {
        submitNetworkTask("get_edu_search_result", new HttpTaskBase() {
            @Override
            public void run() {
                // The response is untyped, and its data is cast to JSONObject below, so the data
                // field is expected to be a JSON object.
                HttpResult<CommonResultDO> httpResult = earlyEduSearchManagerLazy.get().requestSearchResult(getHttpHelper(), keyword, page, perpage);
                // result stays null when the request or parse fails and becomes an empty list when
                // the response parses but holds no items, so listeners can tell the two apart.
                List<EduAlbumLisDO.EduAlbumListItemDO> result = null;
                boolean hasMore = false;
                if (httpResult != null && httpResult.isSuccess()) {
                    CommonResultDO resultDO = httpResult.getResult();
                    if (resultDO != null && resultDO.getData() != null) {
                        EduSearchResultModel resultModel = JSON.parseObject(((JSONObject) resultDO.getData()).toJSONString(), EduSearchResultModel.class);
                        if (resultModel != null) {
                            result = new ArrayList<>();
                            EduSearchResultModel.EduSearchItemModel album_list = resultModel.getAlbum_list();
                            if (album_list != null && !TextFormatUtil.isEmptyList(album_list.getList())) {
                                // Only on page 1 is the section total copied onto the first item
                                // of that section, and hasMore only turns true when page 1 has
                                // content items. For example, page 1 with 3 albums and 5 contents
                                // gives 8 items, where items 0 and 3 carry totals and hasMore is
                                // true; page 2 always posts hasMore false.
                                if (page == 1) {
                                    album_list.getList().get(0).setTotal(album_list.getTotal());
                                }
                                result.addAll(album_list.getList());
                            }

                            EduSearchResultModel.EduSearchItemModel content_list = resultModel.getContent_list();
                            if (content_list != null && !TextFormatUtil.isEmptyList(content_list.getList())) {
                                if (page == 1) {
                                    content_list.getList().get(0).setTotal(content_list.getTotal());
                                    hasMore = true;
                                }
                                // 标记为内容类搜索结果
                                for (int i = 0, size = content_list.getList().size(); i < size; i++) {
                                    // Content items get searchType 1, while album items keep
                                    // whatever searchType they were parsed with, so listeners can
                                    // tell the two kinds apart in the merged list.
                                    content_list.getList().get(i).setSearchType(1);
                                }
                                result.addAll(content_list.getList());

                                // Play URLs are only filled when the content list is non-empty,
                                // but the fill covers the whole merged list, albums included.
                                result = fillPlayUrls(result, getHttpHelper());
                            }
                        }
                    }
                }

                // sortTitle is passed through unchanged so the listener can route the result to
                // the matching tab.
                EventBus.getDefault().post(new EduAlbumEvent(sortTitle, result, hasMore));
            }
        });
    }

    // 麦坊试听uri为空 , 这里补全uri
    private List<EduAlbumLisDO.EduAlbumListItemDO> fillPlayUrls(final List<EduAlbumLisDO.EduAlbumListItemDO> list, HttpHelper httpHelper) {
        // Maps item id to list position for items with is_xima equal to 1; a repeated id keeps a
        // single entry. With [A(id 5, is_xima 0), B(id 9, is_xima 1)] the map is {9 to 1} and the
        // request sends "9".
        Map<Long, Integer> map = new HashMap<>();
        for (EduAlbumLisDO.EduAlbumListItemDO item : list) {
            if (item.getIs_xima() == 1) {
                map.put((long) item.getId(), list.indexOf(item));
            }
        }

        List<Long> ids = new ArrayList<>(map.keySet());
        // All collected ids are sent in one request as a comma-separated string.
        HttpResult result = mediaManager.get().getTracksByIds(httpHelper, StringUtils.join(ids.toArray(), ","));
        if (result != null && result.isSuccess() && result.getResult() != null) {
            TrackBeanModel beanModel = JSON.parseObject(result.getResult().toString(), TrackBeanModel.class);
            for (TrackBeanModel.TracksBean trackBean : beanModel.getTracks()) {
                // Each returned track is matched back to its list position through the map, so
                // returned track ids are expected to be among the requested ones.
                int index = map.get((long) trackBean.getId());
                EduAlbumLisDO.EduAlbumListItemDO oldItem = list.get(index);
                oldItem.setPlay_url(trackBean.getPlay_url_32());    // 只取32kb的播放地址
                list.set(index, oldItem);
            }
        }

        // The same list that was passed in is returned, with its items updated in place.
        return list;
    }

    /**
     * 构建播放列表，并不是每次都会创建
     *
     * @param list 当前需要播放列表
     * @return 一个播放列表对象
     */
    public MusicPlaylist buildPlaylist(final ArrayList<EduAlbumLisDO.EduAlbumListItemDO> list, String title) {
        // Returns null for a null or empty list, so callers must check before playing.
        if (TextFormatUtil.isEmptyList(list)) {
            return null;
        }
        // A new playlist is built on each non-empty call, with one Song per item in list order and
        // the given title.
        MusicPlaylist musicPlaylist = new MusicPlaylist();
        musicPlaylist.setTitle(title);
        List<Song> songs = new ArrayList<>();
        for (EduAlbumLisDO.EduAlbumListItemDO item : list) {
            // The song title is the item title passed through TextFormatUtil.colorHtml and
            // converted to a String; the remaining fields are copied unchanged.
            songs.add(new Song(item.getId(), TextFormatUtil.colorHtml(item.getTitle()).toString(), item.getPlay_url(),
                    item.getIs_xima(), item.getType(), item.getAlbum_id(), item.getCover_url(), item.getContent_type(), item.getAlbum_name()));
        }
        musicPlaylist.setQueue(songs);
        return musicPlaylist;
    }
}
