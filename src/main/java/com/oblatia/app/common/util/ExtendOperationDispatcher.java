/*
 * Passes integer operation codes with a payload to the registered listeners, which are kept in
 * registration order by a lazily created shared instance.
 */
package com.oblatia.app.common.util;

import java.util.LinkedList;
import java.util.List;

/**
 * 请注意：这个类已经废弃
 */
@Deprecated
public class ExtendOperationDispatcher {

    List<ExtendOperationListener> listeners;
    static ExtendOperationDispatcher instance;

    public static ExtendOperationDispatcher getInstance() {
        if (null == instance) {
            instance = new ExtendOperationDispatcher();
        }
        return instance;
    }

    public ExtendOperationDispatcher() {
        listeners = new LinkedList<>();
    }

    /**
     * Duplicates are detected by equals and ignored, so a listener added twice is still called
     * once per dispatch.
     */
    public void addListener(ExtendOperationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ExtendOperationListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void dispatchExtendOperation(int operation, Object obj) {
        try {
            if (listeners == null)
                return;
            // A single try covers the whole loop, so an exception from one listener is printed and
            // the listeners after it are skipped; null entries are passed over.
            for (int i = 0; i < listeners.size(); i++) {
                ExtendOperationListener listener = listeners.get(i);
                if (listener != null) {
                    listener.excuteExtendOperation(operation, obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
