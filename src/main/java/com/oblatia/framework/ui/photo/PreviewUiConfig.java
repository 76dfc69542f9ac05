package com.oblatia.framework.ui.photo;

import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the image preview shows: the images (PhotoModel.Url: a web address or a file path) and the
 * one to open at.
 */
public class PreviewUiConfig implements Serializable {
    public List<PhotoModel> images = new ArrayList<>();
    public int position;

    public static PreviewUiConfig create(List<String> urls) {
        PreviewUiConfig config = new PreviewUiConfig();
        if (urls != null) {
            for (String url : urls) {
                PhotoModel model = new PhotoModel();
                model.Url = url;
                config.images.add(model);
            }
        }
        return config;
    }
}
