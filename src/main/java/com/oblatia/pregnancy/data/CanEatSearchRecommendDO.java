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
}
