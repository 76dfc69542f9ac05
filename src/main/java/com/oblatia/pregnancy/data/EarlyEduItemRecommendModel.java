package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended albums (the early-education home's row of type 6, as EducationAssistantRecommendAdapter lays it out).
 */
public class EarlyEduItemRecommendModel implements MultiItemEntity, Serializable {
    private final List<EarlyEduRecommend.RecommendBean> recommend;

    public EarlyEduItemRecommendModel(List<EarlyEduRecommend.RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public List<EarlyEduRecommend.RecommendBean> getRecommend() {
        return recommend;
    }

    @Override
    public int getItemType() {
        return 6;
    }
}
