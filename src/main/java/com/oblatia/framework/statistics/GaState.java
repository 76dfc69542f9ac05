/*
 * Mutable holder for GA status flags and a list of blocked paths; every flag starts false and the
 * list starts empty, and nothing here synchronizes access.
 */
package com.oblatia.framework.statistics;

import java.util.ArrayList;
import java.util.List;

public class GaState {
    private boolean enabled = false;
    private boolean uploading = false;
    private boolean paused = false;

    private List<String> blockedPaths = new ArrayList<>();

    public GaState() {

    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public List<String> getBlockedPaths() {
        // Returns the list itself, so changes through it affect this state; setBlockedPaths
        // replaces the reference rather than copying.
        return blockedPaths;
    }

    public void setBlockedPaths(List<String> blockedPaths) {
        this.blockedPaths = blockedPaths;
    }
}
