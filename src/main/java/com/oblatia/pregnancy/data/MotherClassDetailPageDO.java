package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One parenting class as its detail page shows it: the title, the HTML body, the video (cover,
 * address, size text, length in seconds, id and type) and the parenting day it belongs to, with
 * whether the user has punched in for it.
 */
public class MotherClassDetailPageDO implements Serializable {
    public int id;
    public String title;
    public String content;
    public int parenting_day;
    public boolean is_finish;
    public String video_cover;
    public String video_url;
    public String video_size;
    public long video_length;
    public int video_id;
    public int video_type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getParenting_day() {
        return parenting_day;
    }

    public boolean isIs_finish() {
        return is_finish;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_size() {
        return video_size;
    }

    public long getVideo_length() {
        return video_length;
    }

    public int getVideo_id() {
        return video_id;
    }

    public int getVideo_type() {
        return video_type;
    }
}
