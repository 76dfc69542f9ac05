/*
 * Opens the picture book card's more URL through ToolJumpHandler on tap, without any tracking
 * event. bindPictureBook attaches it and shows the view only for a non-empty URL.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.pregnancy.data.EarlyEduRecommendContentModel;
import com.oblatia.pregnancy.ybbtools.outside.ToolJumpHandler;

/**
 * 绘本点击更多
 */

class PictureBookMoreClickListener implements View.OnClickListener {
    final EducationAssistantRecommendAdapter owner;
    final EarlyEduRecommendContentModel model;

    PictureBookMoreClickListener(EducationAssistantRecommendAdapter owner, EarlyEduRecommendContentModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        ToolJumpHandler.openUrl(model.getMore_url());
    }
}
