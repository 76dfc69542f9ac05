package com.oblatia.period.base.model;

import java.io.Serializable;

/**
 * An article or talk handed to the share-my-talk page: the news pages fill its fields and pass it on
 * through the news module's operate stub.
 */
public class ToolsTipModel implements Serializable {
    public int id;
    public int bookId;
    public int news_type;
    public String title;
    public String summary;
    public String image;
    public String url;
    public String publisher;
}
