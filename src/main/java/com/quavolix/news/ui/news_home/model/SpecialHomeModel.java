package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a feed card that lists several articles or circles.
 */
public class SpecialHomeModel implements Serializable {
    public int id;
    public String title;
    public String screen_name;
    public String redirect_url;
    public List<String> images;
    public int total_review;
    public NewsHomePublisherModel publisher;
}
