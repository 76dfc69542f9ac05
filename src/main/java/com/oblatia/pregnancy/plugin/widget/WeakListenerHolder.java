package com.oblatia.pregnancy.plugin.widget;

import java.lang.ref.WeakReference;

/**
 * Keeps the callback only weakly, so a pending fire is dropped once the listener has been
 * collected.
 */
public class WeakListenerHolder {

    private WeakReference<Callback> listenerRef;
    private boolean pending;


    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public Callback getListener() {
        // Returns null when the callback has been collected.
        return listenerRef.get();
    }

    public WeakListenerHolder(Callback callback) {
        setListener(callback);
    }

    public void setListener(Callback callback) {
        this.listenerRef = new WeakReference<Callback>(callback);
    }

    /**
     * 如果有待触发的回调且回调仍有效就启动它
     */
    public void fireIfPending() {
        // The referent is read once, so it cannot be collected between the check
        // and the call. When nothing fires, pending stays true.
        Callback listener = listenerRef.get();
        if (pending && listener != null) {
            listener.onFire();
            pending = false;
        }
    }


    public interface Callback {
        void onFire();
    }
}
