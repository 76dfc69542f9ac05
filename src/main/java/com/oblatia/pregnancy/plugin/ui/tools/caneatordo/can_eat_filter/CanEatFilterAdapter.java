/*
 * Binds a filter popup list whose rows come in six view types, each with its own layout. Only
 * title rows and option rows carry data, and option rows show whether they are chosen through the
 * view's selected state and a synthetic bold paint.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo.can_eat_filter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class CanEatFilterAdapter extends BaseMultiItemQuickAdapter<CanEatFilterItem, BaseViewHolder> {

    /**
     * The type numbers registered here must match what CanEatFilterItem.getItemType returns. Types
     * 2 and 3 share one layout and render alike.
     */
    public CanEatFilterAdapter(List<CanEatFilterItem> data) {
        super(data);
        // 1: 标题, 2/3: 选项, 4: 确定, 5: 取消, 6: 分割线
        addItemType(1, R.layout.can_eat_filter_popup_item_title);
        addItemType(2, R.layout.can_eat_filter_popup_item_detail);
        addItemType(3, R.layout.can_eat_filter_popup_item_detail);
        addItemType(4, R.layout.can_eat_filter_popup_item_ok);
        addItemType(5, R.layout.can_eat_filter_popup_item_cancel);
        addItemType(6, R.layout.can_eat_filter_popup_item_division);
    }

    @Override
    public void convert(BaseViewHolder helper, CanEatFilterItem item) {
        convertItem(helper, item);
    }

    /**
     * Types 4, 5 and 6 fall to default and get no per-row binding, so they stay as their layouts
     * inflate them.
     */
    public void convertItem(BaseViewHolder helper, CanEatFilterItem item) {
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_title, item.getText());
                break;

            case 2:
            case 3:
                TextView tvDetail = helper.getView(R.id.tv_detail);
                tvDetail.setText(item.getText());
                tvDetail.setSelected(item.isSelected());
                // Bold is set from the selection every time, true or false, so a recycled row
                // never keeps bold text from a previous item.
                tvDetail.getPaint().setFakeBoldText(item.isSelected());
                break;

            default:
                break;
        }
    }
}
