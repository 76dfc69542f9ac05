package com.oblatia.ecobase.model;

/**
 * A goods or activity share as the shop's server gives it: its title, text, picture, link and
 * the mini-program path.
 */
public class EcoShareModel {
    public String title;
    public String content;
    public String imageURL;
    public String fromURL;
    public String path;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getFromURL() {
        return fromURL;
    }
}
