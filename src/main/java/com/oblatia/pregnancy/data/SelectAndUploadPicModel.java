package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** The photos of one day in the photo picker. */
public class SelectAndUploadPicModel implements Serializable {
    private String chinaTime;
    private List<BabyPhotoModel> photoModelList;

    public String getChinaTime() {
        return chinaTime;
    }

    public void setChinaTime(String chinaTime) {
        this.chinaTime = chinaTime;
    }

    public List<BabyPhotoModel> getPhotoModelList() {
        return photoModelList;
    }

    public void setPhotoModelList(List<BabyPhotoModel> photoModelList) {
        this.photoModelList = photoModelList;
    }
}
