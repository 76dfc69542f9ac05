package com.oblatia.app.common.share;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the outcome of a share started from a web page (a JSON text: type, success) to whoever
 * waits on it.
 */
public class ShareResultManager {

    public interface OnShareResultListener {
        void onShareResult(String resultJson);
    }

    private static final ShareResultManager INSTANCE = new ShareResultManager();

    private final List<OnShareResultListener> listeners = new CopyOnWriteArrayList<>();

    public static ShareResultManager getInstance() {
        return INSTANCE;
    }

    public void addListener(OnShareResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnShareResultListener listener) {
        listeners.remove(listener);
    }

    public void notifyResult(String resultJson) {
        for (OnShareResultListener listener : listeners) {
            listener.onShareResult(resultJson);
        }
    }
}
