package com.oblatia.message;

import com.oblatia.framework.ui.common.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerDispatcher {

    private List<ResultCallback> listeners = new CopyOnWriteArrayList<>();

    private ListenerDispatcher() {
    }

    private static class SingletonHolder {
        static ListenerDispatcher INSTANCE = new ListenerDispatcher();
    }

    public static ListenerDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void addListener(ResultCallback callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public synchronized void removeListener(ResultCallback callback) {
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
