/*
 * Binds the filter popup's FilterItem rows to views, with one layout per item type so that titles,
 * options, the divider and the OK and cancel rows each render differently. FilterUiManager owns
 * the same item list, changes its selection flags, and then calls notifyDataSetChanged so that
 * bindItem redraws the rows.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo.filter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * can_eat_or_do : 能干啥-筛选adapter
 */
public class FilterAdapter extends BaseMultiItemQuickAdapter<FilterItem, BaseViewHolder> {

	public FilterAdapter(List<FilterItem> data) {
		super(data);

		addItemType(FilterItem.TYPE_TITLE, R.layout.can_eat_filter_popup_item_title);
		// Both option blocks share one detail layout; only their type constant differs, which lets
		// selection be cleared one block at a time.
		addItemType(FilterItem.TYPE_OPTION_FIRST, R.layout.can_eat_filter_popup_item_detail);
		addItemType(FilterItem.TYPE_OPTION_SECOND, R.layout.can_eat_filter_popup_item_detail);
		addItemType(FilterItem.TYPE_OK, R.layout.can_eat_filter_popup_item_ok);
		addItemType(FilterItem.TYPE_CANCEL, R.layout.can_eat_filter_popup_item_cancel);
		addItemType(FilterItem.TYPE_DIVISION, R.layout.can_eat_filter_popup_item_division);
	}

	@Override
	public void convert(BaseViewHolder helper, FilterItem item) {
		bindItem(helper, item);
	}

	public void bindItem(BaseViewHolder helper, FilterItem item) {

		switch (item.getItemType()) {
			case FilterItem.TYPE_OPTION_FIRST:
			case FilterItem.TYPE_OPTION_SECOND:
				TextView detailTV = (TextView) helper.getView(R.id.tv_detail);
				detailTV.setText(item.getText());
				// Selection shows in two ways: the view's selected state drives its drawable
				// state, and the paint's fake bold marks the chosen text.
				detailTV.setSelected(item.isSelected());
				detailTV.getPaint().setFakeBoldText(item.isSelected());
				break;
			case FilterItem.TYPE_TITLE:
				helper.setText(R.id.tv_title, item.getText());
				break;
		}
	}


}
