/*
 * Binds grid cells for a list of B-scan records, showing each record's item name in a colour
 * resolved by the skin manager.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.List;

public class IndicatorFooterAdapter extends BaseQuickAdapter {
    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every element of the data list must be a BScanDO, or this cast throws
        // ClassCastException.
        convertGridItem(helper, (BScanDO) item);
    }

    public IndicatorFooterAdapter(@Nullable List data) {
        super(R.layout.ybb_bscan_fragment_grid_item, data);
    }

    public void convertGridItem(BaseViewHolder helper, BScanDO item) {
        TextView textView = (TextView) helper.getView(R.id.tvItem);
        textView.setText(item.getItem());
        // Resolves the text colour through SkinManager from a selector resource and re-applies it
        // on every bind.
        textView.setTextColor(SkinManager.getInstance().getColor(R.drawable.selector_color_invite_relative_item));
    }

}
