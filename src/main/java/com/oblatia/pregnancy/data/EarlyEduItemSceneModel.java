package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The recommendation's scenes, the first three shown (the early-education home's row of type 3, as EducationAssistantRecommendAdapter lays it out).
 */
public class EarlyEduItemSceneModel implements MultiItemEntity, Serializable {
    private final List<EarlyEduRecommend.SceneBean> scene;

    public EarlyEduItemSceneModel(List<EarlyEduRecommend.SceneBean> scene) {
        this.scene = scene;
    }

    public List<EarlyEduRecommend.SceneBean> getScene() {
        return scene;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
