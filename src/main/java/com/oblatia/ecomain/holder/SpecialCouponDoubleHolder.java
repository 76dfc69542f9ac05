/*
 * Binds a coupon item in the two-column special-sale list on top of the common binding from
 * BaseSpecialHolder. After the base fills the item, it decides from the first promotion text
 * whether discountExtraView shows. It then reveals discountLayout when any promotion text exists.
 * The margin helper gives the left and right cells of each row different outer spacing.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecomain.adpter.SpecialBaseAdapter;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 特卖双列优惠卷Hoder
 */


public class SpecialCouponDoubleHolder extends BaseSpecialHolder {

    public SpecialCouponDoubleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(SpecialBaseAdapter adapter, int position) {
        super.bindData(adapter, position);
        TaeChildItemModel model = (TaeChildItemModel) adapter.getItem(position);
        updatePromotionText(model);
        // This line only ever shows discountLayout. A null or empty list leaves it in whatever
        // state it already had, because this method never hides it.
        if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Odd positions, such as 1 and 3, get 5 dp on both sides. Even positions, such as 0 and 2, get
     * 10 dp on the left and 5 dp on the right. Every cell gets 10 dp below.
     */
    private void updateMargins(int position) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        if ((position + 1) % 2 == 0) {
            params.rightMargin = DisplayUtils.dp2px(getContext(), 5);
            params.leftMargin = DisplayUtils.dp2px(getContext(), 5);
        } else {
            params.leftMargin = DisplayUtils.dp2px(getContext(), 10);
            params.rightMargin = DisplayUtils.dp2px(getContext(), 5);
        }
        params.bottomMargin = DisplayUtils.dp2px(getContext(), 10);
        contentLayout.requestLayout();
    }

    /**
     * 更新优惠卷相关信息
     *
     * @param model
     */
    private void updatePromotionText(TaeChildItemModel model) {
        // Returns early when promotion_text_arr is null or empty.
        if (model.promotion_text_arr == null || model.promotion_text_arr.size() == 0) {
            return;
        }
        // An empty first entry returns without touching discountExtraView, so its visibility from
        // an earlier bind carries over.
        if (StringUtils.isEmpty(model.promotion_text_arr.get(0))) {
            return;
        }
        // A first text of 9 or more characters after trimming hides discountExtraView; one of 8 or
        // fewer characters shows it.
        if (model.promotion_text_arr.get(0).trim().length() >= 9) {
            discountExtraView.setVisibility(View.GONE);
        } else {
            discountExtraView.setVisibility(View.VISIBLE);
        }
    }
}
