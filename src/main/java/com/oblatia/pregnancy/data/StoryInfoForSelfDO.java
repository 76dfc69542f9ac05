package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One story of a story album: its id, title, picture, synopsis and audio. */
public class StoryInfoForSelfDO implements Serializable {
    public long story_id;
    public String title;
    public String img;
    public String synopsis;
    public String audio_url;

    public long getStory_id() {
        return story_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getAudio_url() {
        return audio_url;
    }
}
