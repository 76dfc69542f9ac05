package com.quavolix.news.model;

import java.io.Serializable;

/**
 * What an article or post hands to the share screen: its text, picture and link.
 */
public class NewsDetailShareBodyModel implements Serializable {
    public int id;
    public int news_type;
    public int forum_id;
    public int chapter_id;
    public String title;
    public String content;
    public String screen_name;
    public String src;
    public String src_square;
    public String share_url;
    public boolean is_share;
    /** The message shown instead of the share sheet while the content may not be shared. */
    public String pm_must_die;
}
