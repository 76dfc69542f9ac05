package com.oblatia.pregnancy.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The recommendation's cartoons (the early-education home's row of type 5, as EducationAssistantRecommendAdapter lays it out).
 */
public class EarlyEduItemRecommendCartoonModel implements MultiItemEntity, Serializable {
    private final List<EarlyEduRecommend.CartoonBean> cartoon;

    public EarlyEduItemRecommendCartoonModel(List<EarlyEduRecommend.CartoonBean> cartoon) {
        this.cartoon = cartoon;
    }

    public List<EarlyEduRecommend.CartoonBean> getCartoon() {
        return cartoon;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
