/*
 * Handles a tap on a product row bound by SpecialListWithStyleAdapter. It first runs a fast-click
 * check, then logs a Umeng event. Next it fills NodeEventStatistics parameters and tracks a
 * "goods" event. Last, it opens the item's redirect_url through UrlRouter. The adapter, root view,
 * model and position are captured when the adapter binds the row, so each bind gets its own
 * listener.
 */
package com.oblatia.ecomain.adpter;

import android.view.View;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

class SpecialListItemClickListener implements View.OnClickListener {

    final SpecialListWithStyleAdapter adapter;
    final View view;
    final TaeChildItemModel model;
    final int position;

    SpecialListItemClickListener(SpecialListWithStyleAdapter adapter, View view, TaeChildItemModel itemModel, int position){
        this.adapter = adapter;
        this.view = view;
        this.model = itemModel;
        this.position = position;
    }

    @Override
    public void onClick(View v){
        LogUtils.log("setOnClickListener","onItemClick: ");
        // A second tap soon after the first (the fast-click guard keyed on item_click_tag) is
        // swallowed entirely: no event, no statistics, no navigation.
        if (ViewUtils.isFastClick(view, R.id.item_click_tag)){
            LogUtils.log("setOnClickListener","onItemClick: return");
            return;
        }
        MobclickAgent.onEvent(adapter.getContext(), "ppzc-spxq");
        // The mall id is added only when the adapter was given a MallManager through
        // setMallManager.
        if (adapter.mallManager!=null) {
            NodeEventStatistics.getInstance()
                    .putParam("mallid",adapter.mallManager.getMallId());
        }
        NodeEventStatistics.getInstance()
                .putParam("tbid",model.item_id);
        NodeEventStatistics.getInstance()
                .putParam("position",NodeEventStatistics.getPosition(position + 1));
        NodeEventStatistics.track("goods");
        UrlRouter.open(adapter.getContext(), model.redirect_url);
    }
}
