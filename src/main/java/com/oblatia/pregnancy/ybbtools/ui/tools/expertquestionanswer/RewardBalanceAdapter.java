/*
 * Shows reward amounts as equally sized cells, each a third of the screen width minus 64dp wide.
 * The cell whose layout position equals selectedPosition gets the checked background and white
 * text, and every other cell gets the normal background and orange text. Callers move the choice
 * through setSelectedPosition and read it back with getSelectedPosition; formatAmount is also
 * usable on its own.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.data.RewardInfoBean;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 问答打赏金额adapter
 */
public class RewardBalanceAdapter extends BaseQuickAdapter<RewardInfoBean.AmountListBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first amount shows as selected until a caller changes it.
     */
    private int selectedPosition = 0;

    public RewardBalanceAdapter(@Nullable List<RewardInfoBean.AmountListBean> data) {
        super(R.layout.ybb_item_wenda_balance, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardInfoBean.AmountListBean item) {
        bindAmount(helper, item);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, so the previously selected cell loses its highlight as well.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void bindAmount(BaseViewHolder helper, RewardInfoBean.AmountListBean data) {

        int amount = data.getAmount();
        int screenWidth = DensityUtil.getScreenWidth(mContext);
        int padding = DensityUtil.dp2px(mContext, 64.0F);
        // Example: a 1080 px screen at density 3 gives 64dp = 192 px, width (1080 - 192) / 3 =
        // 296, and height 296 * 25 / 52 = 142 after integer division.
        int width = (screenWidth - padding) / 3;
        int height = width * 25 / 52;
        TextView tvNumber = helper.getView(R.id.tv_balance_number);

        ViewGroup.LayoutParams layoutParams = tvNumber.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        tvNumber.setLayoutParams(layoutParams);

        int white_an = SkinManager.getInstance().getColor(R.color.white_an);
        int orange = SkinManager.getInstance().getColor(R.color.yq_orange_a);
        Drawable drawableChecked = SkinManager.getInstance().getDrawable(R.drawable.bg_balance_checked);
        Drawable drawableNormal = SkinManager.getInstance().getDrawable(R.drawable.bg_balance_normal);

        if (selectedPosition == helper.getLayoutPosition()) {
            tvNumber.setBackground(drawableChecked);
        } else {
            tvNumber.setBackground(drawableNormal);
        }

        helper.setText(R.id.tv_balance_number, formatAmount(amount, true))
                .setTextColor(R.id.tv_balance_number, selectedPosition == helper.getLayoutPosition() ? white_an : orange);
    }

    /**
     * 格式化金额
     */
    @NonNull
    public static String formatAmount(int amount, boolean needUnit) {
        // Integer division by 100 drops the remainder: 1250 gives ￥12 with the unit and 12 without
        // it.
        if (needUnit) {
            return "￥" + amount / 100;
        } else {
            return String.valueOf(amount / 100);
        }
    }
}
