package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * The search page's marketing item: a picture that opens redirectUrl (type 0), or a video with its
 * first picture (type 1) and, when isShowShareBtn, the share buttons after it has played.
 */
public class SearchVideoModel implements Serializable {
    public int type;
    public String pictureUrl;
    public String videoUrl;
    public String redirectUrl;
    public boolean isShowShareBtn;
}
