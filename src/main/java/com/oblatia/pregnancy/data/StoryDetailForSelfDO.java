/*
 * Holds one story's detail: id, title, text content, an image and an audio url. Each is private
 * with a getter and no setter, so this class offers no way to change them.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class StoryDetailForSelfDO implements Serializable {
    private String title;
    private long id;
    private String content;
    private String img;
    private String audio_url;

    public String getAudio_url() {
        return audio_url;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
