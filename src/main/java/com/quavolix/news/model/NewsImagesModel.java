package com.quavolix.news.model;

import java.io.Serializable;

/** One picture of a picture news item. */
public class NewsImagesModel implements Serializable {
    public String src;
    public String remark;
    public int width;
    public int height;
}
