/*
 * Holds one tip as private fields behind getters and setters and computes nothing; extending
 * BaseSearchResultDO lets a tip be passed wherever that type is expected.
 */
package com.oblatia.pregnancy.data;

/** One knowledge tip (article) as the lists and search show it. */
public class KnowledgeTipDO extends BaseSearchResultDO {
    /**
     * 0 until setId is called.
     */
    private int id;
    private String title;
    private String introduction;
    private String thumbnails;
    private String url;
    /**
     * Kept apart from title and typeName; no getter derives one of them from another.
     */
    private String name;
    private String typeName;
    /**
     * The same exposure flag and position pair as KnowledgePregnancyDO, false and 0 until set.
     */
    private boolean exposure;
    private int exposurePosition;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public int getExposurePosition() {
        return exposurePosition;
    }

    public void setExposurePosition(int exposurePosition) {
        this.exposurePosition = exposurePosition;
    }
}
