package com.oblatia.seeyoubaby.circle.bean;

/**
 * One picture of a record as its picture grid shows it: the picture's address, and the address of
 * its live photo video when it has one.
 */
public class MultiImageViewPhotoInfo {

    public String url;
    public String livePhone;

    public MultiImageViewPhotoInfo(String url, String livePhone) {
        this.url = url;
        this.livePhone = livePhone;
    }
}
