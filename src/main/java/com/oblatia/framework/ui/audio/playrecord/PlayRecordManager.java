/*
 * Reports audio playback actions through one shared instance. Each report adds the previous and
 * current action and position to the caller's JSON parameters, sends them as an analytics event,
 * and posts the same JSON to the given URL on a background task. The last action and end position
 * are kept between calls, so each report starts where the previous one ended.
 */
package com.oblatia.framework.ui.audio.playrecord;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.http.mountain.MountainClient;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:语音播放行为上报管理
 */
public class PlayRecordManager {
    private static PlayRecordManager instance;
    private Context context;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    /**
     * Action from the previous completed report, sent as befrom; it starts at 0.
     */
    private int lastAction = 0;
    private int lastStartTime = 0;
    private int lastEndTime = 0;

    private PlayRecordManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is stored; contexts passed on later calls are ignored.
     */
    public static PlayRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PlayRecordManager.class) {
                if (instance == null) {
                    instance = new PlayRecordManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param eventId    ga的事件id
     * @param url        上报的url
     * @param action     用户触发的事件,比如:{@link #STATE_0}
     * @param endTime    音频当前播放到的位置
     * @param seekTime   拖动到的进度
     * @param isBackPlay 是否后台播放
     * @param params     外部提供的上报参数
     */
    public void reportPlayRecord(String eventId, final String url, int action, int endTime, int seekTime, boolean isBackPlay, JSONObject params) {
        // Without params or an event id, nothing is reported and the remembered action and
        // position stay unchanged.
        if (params == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            params.put("befrom", lastAction);
            params.put("action", action);
            // start_time is the previous call's endTime: a first report with endTime 30 sends
            // start_time 0, and the next one with endTime 90 sends start_time 30.
            params.put("start_time", lastEndTime);
            params.put("end_time", endTime);
            params.put("seek_time", seekTime);
            params.put("background", isBackPlay ? 1 : 0);

            HashMap<String, String> hashMap = JSON.parseObject(params.toString(), HashMap.class);

            GaController.getInstance(context).sendEvent(eventId, hashMap);

            // The body is serialized from params when the task runs, not when it is submitted.
            TaskManager.getInstance().submit("update_play_record", new Runnable() {
                @Override
                public void run() {
                    postPlayRecord(url, params.toString());
                }
            });

            // A JSONException from any put skips the event, the post and this update.
            lastAction = action;
            lastEndTime = endTime;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void postPlayRecord(String url, String data) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppContext.getContext();
        try {
            Uri uri = Uri.parse(url);
            // The request is split into scheme plus authority (host and port) as the client base,
            // with the path and query set separately below.
            String baseURL = uri.getScheme() + "://" + uri.getEncodedAuthority();
            String path = uri.getPath();
            // With path /r and query k=1 the request path becomes /r?k=1; without a query only the
            // path is sent.
            if (uri.getEncodedQuery() != null) {
                path = path + "?" + uri.getEncodedQuery();
            }
            MountainClient.createInstance(baseURL, null)//
                    .newRequest()//
                    .method("POST")//
                    .path(path)//
                    .body(data)//
                    .build()//
                    .execute();
        } catch (Exception e) {
            // Any failure while building or executing the request is printed and otherwise
            // ignored, so callers get no error.
            e.printStackTrace();
        }
    }

}
