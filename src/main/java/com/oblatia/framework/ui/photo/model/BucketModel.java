package com.oblatia.framework.ui.photo.model;

/**
 * An album of the gallery: its id and name, the newest picture as its cover, and its size.
 */
public class BucketModel {
    public long Id;
    public String Name;
    public String Cover;
    public int Count;
}
