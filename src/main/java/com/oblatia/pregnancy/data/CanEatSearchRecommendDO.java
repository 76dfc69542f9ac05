package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * One article or topic the can-eat search recommends when a search finds nothing: its type picks
 * the row's layout (a tip, or a circle topic with none, one or three images).
 */
public class CanEatSearchRecommendDO implements Serializable {
    private int type;
    private String title;
    private String content;
    private String category_name;
    private String forum_name;
    private String forum_icon;
    private String total_review;
    private List<String> images;
    private String id;
    private String redirect_url;
    /** Set once the row has been shown and its exposure logged (not from the server). */
    public boolean isExposured;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getForum_name() {
        return forum_name;
    }

    public String getForum_icon() {
        return forum_icon;
    }

    public String getTotal_review() {
        return total_review;
    }

    public List<String> getImages() {
        return images;
    }

    public String getId() {
        return id;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    /** The result type the search statistics send: the item's own type code (18 a tip, else a topic). */
    public int getStatisticResultType() {
        return type;
    }
}
