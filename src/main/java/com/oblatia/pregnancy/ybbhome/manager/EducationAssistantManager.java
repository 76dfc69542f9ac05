package com.oblatia.pregnancy.ybbhome.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.http.BizProtocolFactory;
import com.oblatia.app.common.util.QuavolixFileCacheHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.data.EduPlayMediaRecordDO;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeAPI;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpParamsProvider;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * The early-education assistant's data: its recommendation page, cards and tabs from the server,
 * and the media played lately, kept on the device (newest first, one record per item).
 */
public class EducationAssistantManager extends VelmefenManager {
    private static final String CACHE_GROUP = "ybb_edu_assistant";
    private static final String KEY_RECENT = "recent_plays";
    private static final String KEY_MEDIA_PLAY = "media_play_";

    @Inject
    public EducationAssistantManager() {
    }

    /** The requests carry the app's protocol headers. */
    @Override
    public HttpParamsProvider getHttpBizProtocol() {
        return BizProtocolFactory.createProtocol(PregnancyHomeApp.getContext(),
                new BizProtocolFactory(PregnancyHomeApp.getContext()).getParams());
    }

    /** The recommendation page of the given type; its body is the answer's JSON ("data" an object). */
    public HttpResult<?> requestRecommendList(HttpHelper helper, int type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(type));
        return get(helper, PregnancyHomeAPI.GET_EDU_ASSISTANT, params);
    }

    /** The assistant's cards; the body's "data" is an array of MediaHomeListItemYbbDO. */
    public HttpResult<?> requestCardList(HttpHelper helper) {
        return get(helper, PregnancyHomeAPI.GET_EDU_ASSISTANT_CARDS, new TreeMap<String, String>());
    }

    /** The tabs of the given type, read into ResultV2DO (its data the tabs' JSON array). */
    @SuppressWarnings("unchecked")
    public HttpResult<ResultV2DO> requestTabs(HttpHelper helper, int type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(type));
        try {
            return requestWithinParseJson(helper, PregnancyHomeAPI.GET_EDU_ASSISTANT_TABS.getUrl(),
                    PregnancyHomeAPI.GET_EDU_ASSISTANT_TABS.getMethod(), new HttpParams(params), ResultV2DO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private HttpResult<?> get(HttpHelper helper, PregnancyHomeAPI api, TreeMap<String, String> params) {
        try {
            return requestWithoutParse(helper, api.getUrl(), api.getMethod(), new HttpParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The media played lately, newest first. */
    public synchronized List<MediaHomeListItemYbbDO> queryRecentRecords() {
        String json = QuavolixFileCacheHelper.getInstance().getStringValue(CACHE_GROUP, KEY_RECENT);
        List<MediaHomeListItemYbbDO> list = null;
        try {
            list = json == null ? null : JSON.parseArray(json, MediaHomeListItemYbbDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<MediaHomeListItemYbbDO>() : list;
    }

    /**
     * Keeps a play of a media item (type, id) first in the recent list, in place of an older
     * record of the same item. The list keeps what it shows (title, album, cover) and the url, the
     * page that a row of a web page's item (a card, type 4) opens again; the played span is not kept.
     */
    public synchronized void recordPlay(int type, int id, int startAt, int endAt, String title, String url,
                                        String albumTitle, String coverUrl) {
        List<MediaHomeListItemYbbDO> list = queryRecentRecords();
        for (Iterator<MediaHomeListItemYbbDO> it = list.iterator(); it.hasNext(); ) {
            MediaHomeListItemYbbDO item = it.next();
            if (item.getType() == type && item.getId() == id) {
                it.remove();
            }
        }
        MediaHomeListItemYbbDO record = new MediaHomeListItemYbbDO();
        record.setType(type);
        record.setId(id);
        record.setTitle(title);
        record.setMediaName(albumTitle);
        record.setCover_url(coverUrl);
        record.setJump_url(url);
        record.setRecordTime(System.currentTimeMillis());
        list.add(0, record);
        QuavolixFileCacheHelper.getInstance().saveCacheValue(CACHE_GROUP, KEY_RECENT, JSON.toJSONString(list));
    }

    /**
     * Keeps where the media of a category (ageType, the player's category) were last played: the album
     * (eduAlbumId) and the position in it (finishTime), read back by the category's id.
     */
    public synchronized void recordEduMediaPlay(int ageType, String eduAlbumId, String mediaId, String initiatePage,
                                                int finishTime) {
        EduPlayMediaRecordDO record = new EduPlayMediaRecordDO();
        record.album_id = eduAlbumId;
        record.position = finishTime;
        QuavolixFileCacheHelper.getInstance().saveCacheValue(CACHE_GROUP, KEY_MEDIA_PLAY + ageType,
                JSON.toJSONString(record));
    }

    /** Where the media of the category with this id were last played, or null. */
    public synchronized EduPlayMediaRecordDO getPlayMediaRecord(int id) {
        String json = QuavolixFileCacheHelper.getInstance().getStringValue(CACHE_GROUP, KEY_MEDIA_PLAY + id);
        try {
            return json == null ? null : JSON.parseObject(json, EduPlayMediaRecordDO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
