package com.oblatia.framework.ui.photo.model;

import java.io.Serializable;

/** One item of a photo browser: its address, and whether it is a video. */
public class PhotoItem implements Serializable {
    public String url;
    public boolean isVideo;
    public boolean selected;
}
