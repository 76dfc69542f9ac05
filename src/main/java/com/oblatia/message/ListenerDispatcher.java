package com.oblatia.message;

import com.oblatia.framework.ui.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ListenerDispatcher {

    private List<ResultCallback> listeners = new ArrayList<>();

    private ListenerDispatcher() {
    }

    private static class SingletonHolder {
        static ListenerDispatcher INSTANCE = new ListenerDispatcher();
    }

    public static ListenerDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addListener(ResultCallback callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void removeListener(ResultCallback callback) {
        if (listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    public synchronized void notifyListeners() {
        for (ResultCallback resultCallback : listeners) {
            resultCallback.onResult(null);
        }
    }
}
