package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * A topic that a feed item belongs to.
 */
public class HotTopicItemModel implements Serializable {
    public int subject_id;
    public String name;
}
