/*
 * Handles the more view on the recommend content card by recording a tracking event first and then
 * opening the card's more URL through ToolJumpHandler. bindRecommendContent sets a new instance on
 * every bind, so the model it reads is always the one bound last.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.EarlyEduRecommendContentModel;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler;

/**
 * 早教推荐内容更多点击
 */

class RecommendMoreClickListener implements View.OnClickListener {
    final EducationAssistantRecommendAdapter owner;
    final EarlyEduRecommendContentModel model;

    RecommendMoreClickListener(EducationAssistantRecommendAdapter owner, EarlyEduRecommendContentModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        ToolJumpHandler.openUrl(model.getMore_url());
    }
}
