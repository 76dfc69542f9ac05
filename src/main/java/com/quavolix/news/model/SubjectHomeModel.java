package com.quavolix.news.model;

import java.io.Serializable;

/**
 * A topic (subject) page as the server answers it: whether the user has collected it and what
 * its share sheet shows. The topic pages' other parts (banners, category tabs, items) come with
 * those pages.
 */
public class SubjectHomeModel implements Serializable {
    private boolean is_collect;
    private NewsDetailShareBodyModel share_body;

    public boolean is_collect() {
        return is_collect;
    }

    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public NewsDetailShareBodyModel getShare_body() {
        return share_body;
    }

    public void setShare_body(NewsDetailShareBodyModel share_body) {
        this.share_body = share_body;
    }
}
