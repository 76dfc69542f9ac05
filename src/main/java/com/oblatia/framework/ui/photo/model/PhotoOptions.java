package com.oblatia.framework.ui.photo.model;

import android.view.View;

import java.io.Serializable;

/**
 * How a photo pick runs: how many pictures may be chosen, whether the chosen picture is to be
 * clipped (avatars, covers), and whose pictures they are (the user id, or the caller's mode).
 */
public class PhotoOptions implements Serializable {
    public int maxCount;
    public boolean needClip;
    public long userId;
    /** The hint the picker shows (its title), or null for the default. */
    public String message;
    /** The picker's title, before the hint; null for the hint or the default. */
    public String title;
    /** Whether the grid offers the camera as its first tile (this picker's grid has no camera tile). */
    public boolean showCamera = true;
    /** Opens the caller's own camera page from the picker's title bar; null shows no camera button. */
    public transient View.OnClickListener cameraClickListener;

    public PhotoOptions(int maxCount, boolean needClip, long userId) {
        this.maxCount = maxCount;
        this.needClip = needClip;
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
