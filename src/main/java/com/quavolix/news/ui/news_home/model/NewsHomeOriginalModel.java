package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * The author of the original post that a shared feed item quotes.
 */
public class NewsHomeOriginalModel implements Serializable {
    public String author;
    /** 1, 2 and 3 are the author kinds whose name shows as a link. */
    public int author_type;
}
