/*
 * Binds the left-hand category list and draws one row as selected. That row's name and background
 * take the selected colours, and every other row takes the unselected ones. The adapter holds the
 * selection as a single position, and setSelectedPosition changes it and rebinds every row.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.data.MotherDictionaryIndexBean;
import com.oblatia.pregnancy.ybbtools.R;

public class MotherDictionaryIndexAdapter extends BaseQuickAdapter<MotherDictionaryIndexBean, BaseViewHolder> {
    /**
     * Layout position of the selected row. It starts at 0, so the first row shows as selected
     * until another position is set.
     */
    private int selectedPosition;

    public MotherDictionaryIndexAdapter() {
        super(R.layout.ybb_item_left_mother_dictionary);
    }

    @Override
    public void convert(BaseViewHolder helper, MotherDictionaryIndexBean item) {
        // The colours are read from SkinManager on every bind, so a rebind picks up the current
        // skin.
        int selectedBackgroundId = SkinManager.getInstance().getColor(R.color.white_an);
        int unSelectedBackgroundId = SkinManager.getInstance().getColor(R.color.yq_black_e);
        int selectedTextId = SkinManager.getInstance().getColor(R.color.yq_orange_a);
        int unSelectedTextId = SkinManager.getInstance().getColor(R.color.yq_black_c);

        // Only the row whose layout position equals selectedPosition passes true to setGone for
        // iv_index and gets the selected colours.
        helper.setText(R.id.tv_category_name, item.getName())
                .setGone(R.id.iv_index, helper.getLayoutPosition() == selectedPosition)
                .setTextColor(R.id.tv_category_name, helper.getLayoutPosition() == selectedPosition ? selectedTextId : unSelectedTextId)
                .setBackgroundColor(R.id.ll_category, helper.getLayoutPosition() == selectedPosition ? selectedBackgroundId : unSelectedBackgroundId);

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound, because both the old and the new selected rows must redraw.
        notifyDataSetChanged();
    }
}
