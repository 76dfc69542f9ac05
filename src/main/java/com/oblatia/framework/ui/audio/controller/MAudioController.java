package com.oblatia.framework.ui.audio.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtil;

import org.json.JSONObject;

/**
 * The page's /MAudio calls (ProtocolMusicImp) in the form the page sends them, handed on to the
 * media controller that binds the player service.
 */
public class MAudioController {
    private static final String TAG = "MAudioController";
    private static volatile MAudioController instance;

    public static MAudioController getInstance() {
        if (instance == null) {
            synchronized (MAudioController.class) {
                if (instance == null) {
                    instance = new MAudioController();
                }
            }
        }
        return instance;
    }

    private QuavolixMediaController media() {
        return QuavolixMediaController.getInstance();
    }

    /**
     * Starts a session for the play list in data with id as the current item; bi_data, when the
     * data does not carry its own, is added to it for the play records.
     */
    public void create(Context context, String id, String bi_data, String data, CustomWebView webView) {
        String sessionData = data;
        if (!TextUtils.isEmpty(bi_data)) {
            try {
                JSONObject json = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
                if (!json.has("bi_data")) {
                    json.put("bi_data", new JSONObject(bi_data));
                }
                sessionData = json.toString();
            } catch (Exception e) {
                LogUtil.log(TAG, "bad bi_data: " + e.getMessage());
            }
        }
        media().prepare(context, sessionData, id, null, webView);
    }

    /** Seek position, current item and cover of the floating ball; the rest has no player setting. */
    public void setInfo(String seektime, String play_id, String speed, String cover, String max_progress, String bi_data, String data) {
        media().updateConfig(seektime, play_id, null, cover, null, null, null);
    }

    public JSONObject getInfo() {
        return media().getPlaybackInfo();
    }

    public void destroy(Context context) {
        media().reset(context);
    }

    public void play() {
        media().resume();
    }

    public void pause() {
        media().pause();
    }

    /** Moves the playback into the floating window. */
    public void show() {
        media().stop();
    }

    /** Hides the floating window and binds the playback to its page again. */
    public void hideFloatView() {
        media().play();
    }

    /** Binds the playback to the given page and hides the floating window. */
    public void hideForWebView(CustomWebView webView) {
        media().setWebView(webView);
    }
}
