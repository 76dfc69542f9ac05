package com.velmefen.seeyou.ui.activity.community.mytopic;

import java.io.Serializable;
import java.util.List;

/**
 * An article the user saved ("my favourites"): its id and type (which section it comes from), the
 * title, the publish date, its images and, for a video, its length.
 */
public class MyTopicModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int topic_id;
    public int type;
    public String title;
    public String published_date;
    public List<String> images;
    public String video_time;
}
