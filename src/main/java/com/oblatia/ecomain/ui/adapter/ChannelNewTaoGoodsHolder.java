/*
 * Extends the Tao goods cell with a sub-title tag image, a two-part VIP price span and a title
 * that can start with a brand picture. Each method overrides a hook of ChannelTaoGoodsHolder and
 * works on the inherited views vipPrice, subtitle and todayTag and on the priceItems list.
 * initView calls the parent first, so those views exist before this class touches vipPrice.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.ImageSizeParser;
import com.oblatia.app.common.util.StringCheckUtils;
import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ShopIconUtils;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.PriceItemDo;
import com.oblatia.ecomain.utils.PriceSpanUtils;
import com.oblatia.framework.ui.photo.GifUtils;
import com.oblatia.framework.ui.webview.EcoUtil;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

/**
 * 新商品页
 */


public class ChannelNewTaoGoodsHolder extends ChannelTaoGoodsHolder {

    /**
     * Sub-title tag image; shown only when sub_title_tag is not null.
     */
    LoaderImageView salesImage;

    public ChannelNewTaoGoodsHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        salesImage = (LoaderImageView) view.findViewById(R.id.item_channel_sales);
        // Synthetic bold on the VIP price paint, set at view setup, so every price later drawn by
        // this view is bold.
        vipPrice.getPaint().setFakeBoldText(true);
    }


    @Override
    protected void bindPromotionTag(ChannelBrandItemDo model) {
        // The parent's tag binding runs first; this override only adds the sales image and the
        // subtitle margin.
        super.bindPromotionTag(model);

        if (!StringUtils.isNull(model.sub_title_tag)) {
            ImageLoadOptions options = new ImageLoadOptions();
            options.loadingHolder = R.color.trans_color;
            options.failHolder = R.color.trans_color;
            options.emptyHolder = R.color.trans_color;
            options.backgroundHolder = R.color.trans_color;
            options.fadeDuration = 0;
            options.scaleType = ImageView.ScaleType.FIT_XY;

            if (GifUtils.isGif(model.sub_title_tag)) {
                options.isGif = true;
            }

            ViewUtils.showViews(true, new View[]{salesImage});
            // If the tag string yields a two-element size, the image keeps its laid-out height and
            // its width follows the aspect ratio: a height of 42 px with a size of 120 by 40 gives
            // a width of 42 × 120 / 40 = 126. Otherwise the layout is left as it is and no size is
            // set on the options.
            int[] promotionSize = ImageSizeParser.getImageSize(model.sub_title_tag);
            if (promotionSize != null && promotionSize.length == 2) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) salesImage.getLayoutParams();
                layoutParams.width = (int) ((double) layoutParams.height * promotionSize[0] / promotionSize[1]);
                options.height = layoutParams.height;
                options.width = layoutParams.width;
                salesImage.requestLayout();
            }

            ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), salesImage, String.valueOf(model.sub_title_tag), options, null);
        } else {
            // Without a tag, the image is hidden and the subtitle gets a 3 dp left margin.
            ViewUtils.showViews(false, new View[]{salesImage});
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitle.getLayoutParams();
            layoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 3f);
            subtitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void bindVipPrice(TextView vipPriceText, ChannelBrandItemDo model) {
        // An empty vip_price clears the text view.
        if (!TextUtils.isEmpty(model.vip_price)) {
            // The span gets two PriceItemDo entries, whose second arguments are 1 (the length of
            // the leading ¥) and the full string length, and PriceSpanUtils builds the text from
            // them. priceItems is replaced with a new list on each bind.
            String price = "¥" + EcoUtil.subZeroAndDot(StringCheckUtils.formatPrice("" + model.vip_price));
            priceItems = new ArrayList<>();
            priceItems.add(new PriceItemDo(13.0F, 1));
            priceItems.add(new PriceItemDo(16.0F, price.length()));
            vipPriceText.setText(PriceSpanUtils.buildPriceSpan(price, priceItems));
        } else {
            vipPriceText.setText("");
        }
    }

    @Override
    protected void bindTitle(TextView titleText, ChannelBrandItemDo model) {
        // Only sttag_type 5 with a non-empty new_brand_picture hides todayTag and draws the
        // picture before the name at the dp_value_24 by dp_value_14 size; otherwise the plain name
        // is set and todayTag is left as it is.
        if (model.sttag_type == 5 && !TextUtils.isEmpty(model.new_brand_picture)) {
            todayTag.setVisibility(View.GONE);
            int textHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_value_14);
            int textWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_value_24);
            ShopIconUtils.setTextWithImage(getContext(), titleText, model.name, model.new_brand_picture, textWidth, textHeight);
        } else {
            titleText.setText(model.name);
        }
    }
}
