/*
 * Keeps one process-wide list of string listeners and passes each string to all of them.
 * Registration and removal are synchronized on the instance, and notifyListeners copies the list
 * under the same lock but calls the listeners outside it.
 */
package com.oblatia.period.base.helper;

import com.oblatia.period.base.listener.StringListener;

import java.util.LinkedList;
import java.util.List;

public class CallbackDispatcher {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CallbackDispatcher instance;

    List<StringListener> listeners = new LinkedList<>();

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class){
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(StringListener listener){
        // Duplicates are ignored, judged by the listener's equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StringListener listener){
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners(String s){
        // Iterate over a snapshot so listeners may add or remove listeners from inside onString.
        List<StringListener> copyListeners;
        synchronized (this) {
            copyListeners = new LinkedList<>(listeners);
        }
        if (copyListeners != null) {
            for (StringListener l : copyListeners) {
                if (l != null) {
                    // A listener that throws is logged and skipped, and the rest still receive the
                    // string.
                    try {
                        l.onString(s);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }

    }
}
