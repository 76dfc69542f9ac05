package com.oblatia.framework.ui.photo.model;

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

    public PhotoOptions(int maxCount, boolean needClip, long userId) {
        this.maxCount = maxCount;
        this.needClip = needClip;
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
