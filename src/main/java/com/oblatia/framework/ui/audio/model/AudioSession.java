package com.oblatia.framework.ui.audio.model;

import android.text.TextUtils;

import com.oblatia.framework.ui.audio.model.entity.AudioDetail;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One play list handed over by the page's /MAudio/create call. The page's data is a JSON object:
 * <pre>
 * {"key": current item key, "seektime": start position, "stream_type": loop mode for the player,
 *  "cover": cover of the floating ball, "source_id", "source_type": play record's event id and url,
 *  "bi_data": {statistics}, "alert": {"title","subtitle","cancel_text","ok_text","ok_url"},
 *  "audios": [{"key","id","url","title","sub_title","cover","loop_mode","start_position"}]}
 * </pre>
 * A non-empty key argument overrides the data's key. Other top-level fields stay in extraData.
 * The controller answers the page through fixed MAudio listener names, so js_listener is not kept.
 */
public class AudioSession {
    private static final String TAG = "AudioSession";

    public final Config config = new Config();
    public final Map<String, Object> extraData = new HashMap<>();
    private final List<AudioItem> playList = new ArrayList<>();
    private JSONObject biData;
    private String sourceId;
    private String sourceType;
    private AudioAlertInfo alertInfo;

    public AudioSession(String data, String key, String js_listener) {
        if (!TextUtils.isEmpty(data)) {
            try {
                parse(new JSONObject(data));
            } catch (Exception e) {
                LogUtil.log(TAG, "bad audio data: " + e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(key)) {
            config.key = key;
        }
    }

    private void parse(JSONObject root) {
        config.key = root.optString("key", null);
        config.seekTime = (float) root.optDouble("seektime", 0);
        config.streamType = root.optInt("stream_type", 0);
        config.cover = root.optString("cover", null);
        sourceId = root.optString("source_id", null);
        sourceType = root.optString("source_type", null);
        biData = root.optJSONObject("bi_data");
        JSONObject alert = root.optJSONObject("alert");
        if (alert != null) {
            alertInfo = new AudioAlertInfo();
            alertInfo.title = alert.optString("title");
            alertInfo.subtitle = alert.optString("subtitle");
            alertInfo.cancelText = alert.optString("cancel_text");
            alertInfo.okText = alert.optString("ok_text");
            alertInfo.okUrl = alert.optString("ok_url");
        }
        JSONArray audios = root.optJSONArray("audios");
        for (int i = 0; audios != null && i < audios.length(); i++) {
            JSONObject json = audios.optJSONObject(i);
            if (json == null) {
                continue;
            }
            AudioItem item = new AudioItem(json, playList);
            if (TextUtils.isEmpty(item.getKey())) {
                continue;
            }
            playList.add(item);
            config.audioItems.put(item.getKey(), item);
        }
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            if (!Config.FIELDS.contains(name)) {
                extraData.put(name, root.opt(name));
            }
        }
    }

    /** The item of the current key, or null when the list holds none. */
    public AudioItem getAudioInfo() {
        return config.key == null ? null : config.audioItems.get(config.key);
    }

    public void setUrl(String url) {
        AudioItem item = getAudioInfo();
        if (item != null) {
            item.audioUrl = url;
        }
    }

    public void setTitle(String title) {
        AudioItem item = getAudioInfo();
        if (item != null) {
            item.title = title;
        }
    }

    public JSONObject getBiData() {
        return biData;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public AudioAlertInfo getAlertInfo() {
        return alertInfo;
    }

    /** The current key names an item of the list. */
    public boolean isReady() {
        return getAudioInfo() != null;
    }

    /** The list holds items (reset clears them). */
    public boolean isLoaded() {
        return !config.audioItems.isEmpty();
    }

    public static class Config {
        static final List<String> FIELDS = java.util.Arrays.asList("key", "seektime", "stream_type",
                "cover", "source_id", "source_type", "bi_data", "alert", "audios");
        public String key;
        public float seekTime;
        public Integer streamType;
        public String cover;
        public final Map<String, AudioItem> audioItems = new LinkedHashMap<>();
    }

    /** An item of the page's list, keeping the JSON it came from. */
    public static class AudioItem extends com.oblatia.framework.ui.audio.model.AudioItem {
        private final JSONObject json;

        AudioItem(JSONObject json, List<? extends com.oblatia.framework.ui.audio.model.AudioItem> playList) {
            this.json = json;
            this.playList = playList;
            key = json.optString("key", null);
            id = json.optString("id", null);
            audioUrl = json.optString("url", null);
            title = json.optString("title", null);
            subTitle = json.optString("sub_title", null);
            coverUrl = json.optString("cover", null);
            detail = new AudioDetail();
            detail.loopMode = json.optInt("loop_mode", 0);
            detail.pendingStartPosition = json.optInt("start_position", 0);
        }

        /** A copy of the item's JSON with the current url and title, for the page's events. */
        public JSONObject toJson() {
            try {
                JSONObject copy = new JSONObject(json.toString());
                copy.put("url", audioUrl);
                copy.put("title", title);
                return copy;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class AudioAlertInfo extends com.oblatia.framework.ui.audio.model.entity.AudioAlertInfo {
    }
}
