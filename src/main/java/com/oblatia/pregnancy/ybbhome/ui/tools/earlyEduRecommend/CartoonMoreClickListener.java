/*
 * Opens the cartoon card's more URL through ToolJumpHandler when its text_more view is tapped,
 * then records a tracking event. bindContentGrid shows that view as visible only when the URL is
 * non-empty.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.EarlyEduRecommendContentModel;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler;

/**
 * 卡通卡片更多点击
 */

class CartoonMoreClickListener implements View.OnClickListener {
    final EducationAssistantRecommendAdapter owner;
    final EarlyEduRecommendContentModel model;

    CartoonMoreClickListener(EducationAssistantRecommendAdapter owner, EarlyEduRecommendContentModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        ToolJumpHandler.openUrl(model.getMore_url());
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
    }
}
