package com.oblatia.framework.share.data;

import java.io.Serializable;

/**
 * The media a share carries besides its text and link: an image (ShareImage) or a video
 * (ShareVideo).
 */
public abstract class ShareMediaInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
