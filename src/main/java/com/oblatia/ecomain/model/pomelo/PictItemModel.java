package com.oblatia.ecomain.model.pomelo;

import java.io.Serializable;

/**
 * A picture of a discover feed's goods: the picture standing for its video, and the video.
 */
public class PictItemModel implements Serializable {
    public String video_pict_url;
    public String video_url;
}
