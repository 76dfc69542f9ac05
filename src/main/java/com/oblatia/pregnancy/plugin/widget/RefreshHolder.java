/*
 * Holds a pending-refresh flag and a weak reference to a Rendering, so a caller can mark data
 * stale and have refreshData run later without keeping the target reachable. refreshIfPending
 * clears the flag only after refreshData has run, so when the target has been collected the
 * request stays pending until setRendering supplies a live one.
 */
package com.oblatia.pregnancy.plugin.widget;

import java.lang.ref.WeakReference;

public class RefreshHolder {
    private boolean pending;
    private WeakReference<Rendering> renderingRef;

    public boolean getPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public Rendering getRendering() {

        return renderingRef.get();
    }

    public RefreshHolder(Rendering rendering) {
        setRendering(rendering);
    }

    public void setRendering(Rendering rendering) {
        this.renderingRef = new WeakReference<>(rendering);
    }

    public void refreshIfPending(){
        if(pending == false)
            return;
        Rendering rendering = renderingRef.get();
        if(rendering != null){
            rendering.refreshData();
            pending = false;
        }
    }

    public interface Rendering{
        void refreshData();
    }
}
