/*
 * Binds a coupon item in the single-column special-sale list. updatePromotion sets the purchase
 * button's look from promotion_type and fills up to two discount texts. loadImages then loads the
 * promotion tag and promotion image, showing or hiding each view by whether its URL is set. Only
 * after that does the common base binding run, and discountLayout is then always hidden. The order
 * matters: later steps override visibility chosen by earlier ones.
 */
package com.oblatia.ecomain.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SpecialBaseAdapter;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 特卖单列优惠卷Hoder
 */


public class SpecialCouponSingeHolder extends BaseSpecialHolder {

    private TextView discountText1;
    private TextView discountText2;
    private LoaderImageView promotionImage;
    private LoaderImageView promotionTagImage;
    public SpecialCouponSingeHolder(View itemView) {
        super(itemView);
        promotionImage = (LoaderImageView) itemView.findViewById(R.id.iv_promotion_image);
        discountText1 = (TextView) itemView.findViewById(R.id.tv_good_discount1);
        discountText2 = (TextView) itemView.findViewById(R.id.tv_good_discount2);
        promotionTagImage=(LoaderImageView)itemView.findViewById(R.id.iv_promotion_tag);
    }

    @Override
    public void bindData(SpecialBaseAdapter adapter, int position) {
        // Promotion state and images are set before super.bindData. discountLayout is hidden after
        // it, so this layout never shows it, whatever the base binding did.
        TaeChildItemModel model = (TaeChildItemModel) adapter.getItem(position);
        updatePromotion(model);
        loadImages(model);
        super.bindData(adapter, position);
        discountLayout.setVisibility(View.GONE);
    }

    private void loadImages(TaeChildItemModel model) {
        // Every placeholder state uses a transparent color and animation is off, so the views show
        // nothing until a picture arrives.
        ImageLoadOptions options = new ImageLoadOptions();
        options.defaultHolder = (R.color.trans_color);
        options.failHolder = (R.color.trans_color);
        options.retryHolder = (R.color.trans_color);
        options.loadingHolder = (R.color.trans_color);
        options.animate = (false);
        options.scaleType = (ImageView.ScaleType.CENTER);
        options.width = DisplayUtils.dp2px(getContext(), 45);
        options.height = options.width;
        // 促销标签
        if (!TextUtils.isEmpty(model.promotion_tag)) {
            ViewUtils.setVisible(promotionTagImage, true);
            ImageLoader.getInstance().display(getContext(), promotionTagImage, model.promotion_tag, options, null);
        }else{
            ViewUtils.setVisible(promotionTagImage, false);
        }


        // The same options object is reused and only its width changes, so the promotion image is
        // requested at 105 by 45 dp, while the tag was requested as a 45 dp square.
        options.width = DisplayUtils.dp2px(getContext(), 105);
        // loadImages runs after updatePromotion, so this visibility wins. A non-empty
        // promotion_image shows the image even for types 0 to 2, and an empty one hides it for
        // type 5.
        if (!TextUtils.isEmpty(model.promotion_image)) {
            ViewUtils.setVisible(promotionImage, true);
            ImageLoader.getInstance().display(getContext(), promotionImage, model.promotion_image, options, null);
        } else {
            ViewUtils.setVisible(promotionImage, false);
        }


    }

    /**
     * 更新优惠卷相关信息
     *
     * @param model
     */
    private void updatePromotion(TaeChildItemModel model) {
        // Type 0 keeps the button but clears its background; its text color stays whatever an
        // earlier bind set.
        if (model.promotion_type == 0) {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setBackgroundResource(0);
            ViewUtils.setVisible(promotionImage, false);
        } else if (model.promotion_type == 1) {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setBackgroundResource(R.drawable.apk_b2c_tag_miaosha);
            purchaseButton.setTextColor(getContext().getResources().getColor(R.color.eco_red_b));
            ViewUtils.setVisible(promotionImage, false);

        } else if (model.promotion_type == 2) {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setBackgroundResource(R.drawable.apk_b2c_tag_baokuan);
            purchaseButton.setTextColor(getContext().getResources().getColor(R.color.eco_red_b));
            ViewUtils.setVisible(promotionImage, false);
        } else if (model.promotion_type == 5) {//优惠券大图
            purchaseButton.setVisibility(View.GONE);
            ViewUtils.setVisible(promotionImage, true);
        }
        // The button text is set for every type, even when the button is hidden.
        purchaseButton.setText(model.purchase_btn);

        if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
            // With one text, the second slot becomes INVISIBLE so it keeps its space, and an empty
            // first text leaves both slots invisible.
            if (model.promotion_text_arr.size() == 1) {
                discountText1.setVisibility(View.VISIBLE);
                discountText2.setVisibility(View.INVISIBLE);
                if (StringUtils.isEmpty(model.promotion_text_arr.get(0))) {
                    discountText1.setVisibility(View.INVISIBLE);
                } else {
                    discountText1.setVisibility(View.VISIBLE);
                    discountText1.setText(model.promotion_text_arr.get(0));
                }
            } else {
                // With two or more texts, the first two are shown without an emptiness check and
                // the rest are ignored.
                discountText1.setVisibility(View.VISIBLE);
                discountText2.setVisibility(View.VISIBLE);
                discountText1.setText(model.promotion_text_arr.get(0));
                discountText2.setText(model.promotion_text_arr.get(1));
            }
        } else {
            // A null or empty list hides both texts but keeps their space in the layout.
            discountText1.setVisibility(View.INVISIBLE);
            discountText2.setVisibility(View.INVISIBLE);
        }
    }
}
