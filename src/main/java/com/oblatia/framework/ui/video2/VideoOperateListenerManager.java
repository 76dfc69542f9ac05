/*
 * Process-wide registry of screen-mode listeners: FullScreenEvent posts on the default EventBus
 * arrive in onEventMainThread, which fans out to every registered listener's onFullScreen or
 * onNormalScreen. Listeners can also be notified directly through the two notify methods.
 */
package com.oblatia.framework.ui.video2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

public class VideoOperateListenerManager {
    private List<VideoOperateLayout.ScreenModeListener> listeners = Collections.synchronizedList(new ArrayList<VideoOperateLayout.ScreenModeListener>());
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static VideoOperateListenerManager instance;

    public static VideoOperateListenerManager getInstance() {
        if (instance == null) {
            synchronized (VideoOperateListenerManager.class) {
                if (instance == null) {
                    instance = new VideoOperateListenerManager();
                }
            }
        }
        return instance;
    }

    private VideoOperateListenerManager() {
        // Registering in the private constructor means the first getInstance call is what starts
        // event delivery.
        EventBus.getDefault().register(this);
    }

    /**
     * Null and already-present listeners are ignored, so adding the same listener twice still
     * yields one notification per event.
     */
    public void addListener(VideoOperateLayout.ScreenModeListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VideoOperateLayout.ScreenModeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyFullScreen() {
        for (VideoOperateLayout.ScreenModeListener listener : listeners) {
            // Each listener's exception is caught and printed so the remaining listeners are still
            // notified.
            try {
                listener.onFullScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyNormalScreen() {
        for (VideoOperateLayout.ScreenModeListener listener : listeners) {
            try {
                listener.onNormalScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(FullScreenEvent event) {
        if (event.isFullScreen()) {
            notifyFullScreen();
        } else {
            notifyNormalScreen();
        }
    }
}
