/*
 * Each call to bindData rebuilds one goods row inside the given layout and fills its title,
 * picture, tags, prices and sale count from the item through a ChannelViewBinder. A tap sets the
 * brand area id and the item id on the shared statistics instance, tracks a "goods" event, then
 * routes to the item's redirect URL. setShowTopSpace touches only the layout's top padding, so it
 * works before or after a bind.
 */
package com.oblatia.ecomain.ui.special;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.controller.ChannelViewBinder;
import com.oblatia.ecomain.holder.CommonListSingleHolder;

/**
 * The main goods at the head of a brand special's tabs page: one goods row in its layout, which
 * opens the goods (counted under the brand area, "mallid"); a space above it when the head has no
 * pictures.
 */
class SearchItemClosure {

    private final Activity activity;
    private final LinearLayout layout;

    SearchItemClosure(Activity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    void bindData(final TaeChildItemModel item, final long brandAreaId) {
        // Clearing first keeps repeated binds from stacking rows, so the layout holds only the row
        // added below.
        layout.removeAllViews();
        // The row is inflated against the layout so it gets that parent's layout params, but
        // attachToRoot is false, so it is added by hand on the next line.
        View row = ViewUtils.getLayoutInflater(activity).inflate(R.layout.common_list_single, layout, false);
        layout.addView(row);
        CommonListSingleHolder holder = new CommonListSingleHolder(row);
        ChannelViewBinder binder = new ChannelViewBinder(activity);
        binder.setTitle(holder.title, item.name);
        binder.setPicture(holder.mainPic, item.picture);
        binder.setTags(holder.tags, item.one_style_promotion_tag_arr);
        binder.setVipPrice(holder.vipPriceStr, holder.vipPrice, item.vip_price, item.vip_price_writing);
        binder.setOriginalPrice(holder.originalPrice, item.original_price, item.original_price_writing);
        binder.setSaleCount(holder.saleCount, item.purchase_btn);
        // The listener captures this call's item and brandAreaId, so each rebound row reports and
        // opens its own goods.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NodeEventStatistics.getInstance().putParam("mallid", brandAreaId);
                NodeEventStatistics.getInstance().putParam("tbid", item.item_id);
                NodeEventStatistics.track("goods");
                UrlRouter.open(activity, item.redirect_url);
            }
        });
    }

    void setShowTopSpace(boolean show) {
        // Shown, the top padding is the dp_value_8 dimension in pixels, truncated to int; hidden,
        // it is 0. Left, right and bottom padding stay as they are.
        int space = show ? (int) activity.getResources().getDimension(R.dimen.dp_value_8) : 0;
        layout.setPadding(layout.getPaddingLeft(), space, layout.getPaddingRight(), layout.getPaddingBottom());
    }
}
