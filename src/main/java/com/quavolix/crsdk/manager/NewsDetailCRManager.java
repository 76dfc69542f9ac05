/*
 * Builds one recommended-ad row per model and stacks the rows top to bottom in the page's
 * RelativeLayout, replacing whatever the layout held before.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.NewsDetailRecommendCRView;

import java.util.List;

/**
 * The recommended ads of a news detail page, one row each, in the container the page gave.
 */
public class NewsDetailCRManager {
    private final Context mContext;

    public NewsDetailCRManager(Context context) {
        mContext = context;
    }

    /**
     * Nothing happens when the page gave no container or the list is null; an empty list clears
     * the container and then hides it.
     */
    public void handleAllHeaderAD(List<CRModel> crModels, CRRequestConfig crRequestConfig) {
        RelativeLayout container = crRequestConfig.getRlNewsDetailAD();
        if (container == null || crModels == null) {
            return;
        }
        container.removeAllViews();
        int lastId = View.NO_ID;
        for (int i = 0; i < crModels.size(); i++) {
            NewsDetailRecommendCRView crView = new NewsDetailRecommendCRView(container.getContext(), crRequestConfig, i);
            // The two flags mark the last and the first row. With three models, row 0 gets (false,
            // true), row 1 gets (false, false) and row 2 gets (true, false); a single model gets
            // (true, true).
            crView.show(crModels.get(i), i == crModels.size() - 1, i == 0, false);
            View view = crView.getView();
            // Each row needs its own id so the next row can be laid out BELOW it; the first row
            // gets no rule and sits at the top.
            view.setId(View.generateViewId());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (lastId != View.NO_ID) {
                params.addRule(RelativeLayout.BELOW, lastId);
            }
            container.addView(view, params);
            lastId = view.getId();
        }
        container.setVisibility(crModels.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
