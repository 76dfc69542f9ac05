/*
 * Keeps a process-wide singleton that holds at most one player listener through a soft reference,
 * so the registered player can still be reclaimed under memory pressure, and answers queries about
 * that player. setListener replaces any earlier listener, while clearListener drops it only if it
 * is the object passed in. The query methods read the reference on each call and fall back to -1,
 * false or an empty JSON object once it is unset or collected.
 */
package com.oblatia.framework.ui.audio;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放器管理器
 */
public class GlobalPlayerManager {

    public static final int STATE_IDLE = 0x00;
    public static final int STATE_PREPARING = 0x01;
    public static final int STATE_PLAYING = 0x02;
    public static final int STATE_PAUSED = 0x03;
    public static final int STATE_COMPLETED = 0x04;
    public static final int STATE_STOPPED = 0x05;

    private static GlobalPlayerManager instance;

    SoftReference<GobalPlayerListener> listenerRef = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static GlobalPlayerManager getInstance() {
        if (instance == null) {
            synchronized (GlobalPlayerManager.class) {
                if (instance == null) {
                    instance = new GlobalPlayerManager();
                }

            }
        }

        return instance;

    }

    private GlobalPlayerManager() {
    }

    public String getPlayerInfo() {
        JSONObject jsonObject = new JSONObject();
        // With no live listener the result is "{}"; otherwise it holds playing as 1 or 0, plus
        // type and info taken from the listener.
        if (listenerRef != null && listenerRef.get() != null) {
            try {
                GobalPlayerListener player = listenerRef.get();
                jsonObject.put("playing", player.isPlaying() ? 1 : 0);
                jsonObject.put("type", player.getType());
                jsonObject.put("info", player.getInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public void setListener(GobalPlayerListener listener) {
        // When clearListener passes null, this leaves a non-null reference whose get() returns
        // null, which every check in this class treats the same as having no listener.
        listenerRef = new SoftReference<>(listener);
    }

    public void clearListener(GobalPlayerListener listner) {
        if (listenerRef != null && listenerRef.get() != null) {
            // The comparison is by identity, so an equal but different listener object leaves the
            // current one in place.
            if (listenerRef.get() == listner) {
                setListener(null);
            }
        }
    }

    public int getPlayerType() {
        if (listenerRef != null && listenerRef.get() != null) {
            try {
                return listenerRef.get().getType();
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public boolean isPlaying() {
        if (listenerRef != null && listenerRef.get() != null) {
            try {
                return listenerRef.get().isPlaying();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public interface GobalPlayerListener {
        boolean isPlaying();

        int getType();

        Object getInfo();
    }


}
