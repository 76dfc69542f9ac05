/*
 * Holds one lesson's long id, int type, tag, title, introduction and picture path, each with a
 * getter and setter, on top of IHomeData's shared feed fields.
 */
package com.oblatia.pregnancy.data;

/** One lesson of the home's mother classroom module: id, tag, title, introduction, picture; type 1 is a video lesson. */
public class HomeMotherLessonDO extends IHomeData {
    /**
     * A long, so ids past the int range fit.
     */
    private long id;
    /**
     * Compare to 1 to tell a video lesson; this class defines no constant for it and checks no
     * range.
     */
    private int type;
    private String tag;
    private String title;
    private String introduction;
    private String pic;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
