/*
 * Shows one goods of a brand special in a recycled row. The constructor finds the row's views once
 * by id, and bindData refills them from the adapter's item at a position each time the row is
 * reused. Picture, name and prices go through a ChannelViewBinder, so any empty price is hidden.
 * The button text is set directly, and the coupon row shows only when the goods has promotion
 * texts. Each bind sets a new click listener on the content layout, so a reused row always opens
 * the link of the goods it shows now.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.TextView;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.widget.recycle.BaseViewHolder;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialBaseAdapter;
import com.oblatia.ecomain.controller.ChannelViewBinder;
import com.oblatia.ecomain.manager.MallManager;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * A goods row of a brand special with its coupon texts: its picture, name, prices and button, the
 * coupon texts' row shown when the goods has some; a tap opens the goods' link.
 */
public class BaseSpecialHolder extends BaseViewHolder {

    protected View contentLayout;
    protected LoaderImageView pictureView;
    protected TextView nameView;
    protected TextView vipPriceView;
    protected TextView originalPriceView;
    protected TextView purchaseButton;
    protected View discountLayout;
    protected View discountExtraView;
    protected MallManager mallManager;

    public BaseSpecialHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.special_content_layout);
        pictureView = (LoaderImageView) itemView.findViewById(R.id.special_good_pic);
        nameView = (TextView) itemView.findViewById(R.id.special_good_name);
        vipPriceView = (TextView) itemView.findViewById(R.id.special_good_vip_price);
        originalPriceView = (TextView) itemView.findViewById(R.id.special_good_original_price);
        purchaseButton = (TextView) itemView.findViewById(R.id.special_purchase_btn);
        discountLayout = itemView.findViewById(R.id.special_discount_layout);
        discountExtraView = itemView.findViewById(R.id.special_discount_extra);
    }

    public void setMallManager(MallManager mallManager) {
        this.mallManager = mallManager;
    }

    public void bindData(SpecialBaseAdapter adapter, int position) {
        final TaeChildItemModel model = (TaeChildItemModel) adapter.getItem(position);
        // A new binder on every bind, which reads the picture size from resources each time.
        ChannelViewBinder binder = new ChannelViewBinder(getContext());
        binder.setPicture(pictureView, model.picture);
        binder.setTitle(nameView, model.name);
        binder.setDoublePrice(vipPriceView, model.vip_price, model.vip_price_writing);
        binder.setDoubleOriginalPrice(originalPriceView, model.original_price);
        // Set directly, not through the binder, so an empty button text leaves the button visible.
        purchaseButton.setText(model.purchase_btn);
        // Checked every bind, so a reused row that showed the coupon row hides it again for goods
        // with no promotion texts.
        discountLayout.setVisibility(model.promotion_text_arr != null && !model.promotion_text_arr.isEmpty() ? View.VISIBLE : View.GONE);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is the final value captured at bind time, which ties the tap to the goods
                // this bind showed.
                UrlRouter.open(getContext(), model.redirect_url);
            }
        });
    }
}
