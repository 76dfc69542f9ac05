package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The question the user is writing on the doctor service's ask page: its text, the chosen
 * hospital type and the chosen photos (their local paths are what is uploaded).
 */
public class ChunYuPublicCacheDO implements Serializable {

    private String askContent;
    private String choiceHospitalId;
    private List<PhotoModel> imageList;

    public String getAskContent() {
        return askContent;
    }

    public void setAskContent(String askContent) {
        this.askContent = askContent;
    }

    public String getChoiceHospitalId() {
        return choiceHospitalId;
    }

    public void setChoiceHospitalId(String choiceHospitalId) {
        this.choiceHospitalId = choiceHospitalId;
    }

    public List<PhotoModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<PhotoModel> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageUrlList() {
        List<String> urls = new ArrayList<String>();
        if (imageList != null) {
            for (PhotoModel photo : imageList) {
                urls.add(photo.Url);
            }
        }
        return urls;
    }
}
