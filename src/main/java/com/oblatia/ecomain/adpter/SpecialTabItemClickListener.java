/*
 * Handles a tap on a product row bound by SpecialTabCategoryDataAdapter. The tap is dropped when
 * the root view carries any tag under item_click_tag. Otherwise, if ActionGate.isAllowed() returns
 * true, it logs a Umeng event and passes the captured model and position to the adapter's
 * OnSpecialItemClickListener, when one is set.
 */
package com.oblatia.ecomain.adpter;

import android.view.View;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.core.LogUtils;
import com.umeng.analytics.MobclickAgent;

class SpecialTabItemClickListener implements View.OnClickListener {

    final SpecialTabCategoryDataAdapter adapter;
    final View view;
    final TaeChildItemModel model;
    final int position;

    SpecialTabItemClickListener(SpecialTabCategoryDataAdapter adapter, View view, TaeChildItemModel itemModel, int position){
        this.adapter = adapter;
        this.view = view;
        this.model = itemModel;
        this.position = position;
    }

    @Override
    public void onClick(View v){
        LogUtils.log("setOnClickListener","onItemClick: ");
        // Any non-null tag stored under item_click_tag blocks the tap, whatever its value.
        if (view.getTag(R.id.item_click_tag) != null){
            LogUtils.log("setOnClickListener","onItemClick: return");
            return;
        }
        // When the gate refuses, the tap produces neither the event nor the callback.
        if (ActionGate.isAllowed()) {
            MobclickAgent.onEvent(adapter.getContext(), "ppzc-spxq");
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(model, position);
            }
        }
    }
}
