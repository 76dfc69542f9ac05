/*
 * Holds a video's int id, title, content text, cover image, ability tag and read flag, each with a
 * getter and setter. It relies on IHomeData for Serializable and the shared feed fields rather
 * than declaring them itself.
 */
package com.oblatia.pregnancy.data;

/** The day's suggestion video (the home's task_info). */
public class HomeDataSuggestionVideo extends IHomeData {
    private int id;
    private String title;
    private String content;
    private String video_cover;
    private String ability_tag;
    /**
     * Defaults to false until setIs_read(true) is called; the accessor is isIs_read, which follows
     * the field name.
     */
    private boolean is_read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getAbility_tag() {
        return ability_tag;
    }

    public void setAbility_tag(String ability_tag) {
        this.ability_tag = ability_tag;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
