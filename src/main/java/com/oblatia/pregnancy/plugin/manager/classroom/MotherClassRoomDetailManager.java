package com.oblatia.pregnancy.plugin.manager.classroom;

import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolAPI;
import com.oblatia.pregnancy.plugin.manager.ToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpParams;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * A classroom lesson's requests: its detail (the lesson and the other lessons of its series), a like,
 * and the user's favourite added or taken back. MotherClassRoomDetailController is its caller.
 */
public class MotherClassRoomDetailManager extends ToolBaseManager {

    @Inject
    public MotherClassRoomDetailManager() {
    }

    /** The lesson's detail: data {"info": the lesson, "series_list": the lessons of its series}; null on failure. */
    public HttpResult<ResultV2DO> fetchDetail(HttpHelper httpHelper, long classRoomId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(classRoomId));
        return send(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM_DETAIL, params);
    }

    /** A like of the item of that type (1 a lesson). */
    public HttpResult<ResultV2DO> giveGood(HttpHelper httpHelper, int type, int id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("id", String.valueOf(id));
        return send(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM_LIKE, params);
    }

    public HttpResult<ResultV2DO> addFavorite(HttpHelper httpHelper, int classRoomId) {
        return favorite(httpHelper, classRoomId, 1);
    }

    public HttpResult<ResultV2DO> cancelFavorite(HttpHelper httpHelper, int classRoomId) {
        return favorite(httpHelper, classRoomId, 0);
    }

    private HttpResult<ResultV2DO> favorite(HttpHelper httpHelper, int classRoomId, int action) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(classRoomId));
        params.put("action", String.valueOf(action));
        return send(httpHelper, PregnancyToolAPI.MOTHER_CLASS_ROOM_FAVORITE, params);
    }

    private HttpResult<ResultV2DO> send(HttpHelper httpHelper, PregnancyToolAPI api, Map<String, String> params) {
        try {
            return requestWithinParseJson(httpHelper, api.getUrl(), api.getMethod(), new HttpParams(params), ResultV2DO.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
