/*
 * Pairs a day label with the PhotoModel list picked for it, both set and read through plain
 * accessors.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.io.Serializable;
import java.util.ArrayList;

/** The photos of one day in the photo picker. */
public class SelectAndUploadPicModel implements Serializable {
    /**
     * The day as display text; nothing here parses or checks it.
     */
    private String chinaTime;
    private ArrayList<PhotoModel> photoModelList;

    public String getChinaTime() {
        return chinaTime;
    }

    public void setChinaTime(String chinaTime) {
        this.chinaTime = chinaTime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public ArrayList<PhotoModel> getPhotoModelList() {
        return photoModelList;
    }

    public void setPhotoModelList(ArrayList<PhotoModel> photoModelList) {
        this.photoModelList = photoModelList;
    }
}
