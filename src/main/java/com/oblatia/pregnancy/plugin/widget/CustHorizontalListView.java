/*
 * A horizontal list that scrolls so the selected item sits in the middle of the screen, and that
 * can set its height to that of its tallest item.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.oblatia.framework.ui.views.HorizontalListView;
import com.oblatia.sdk.core.DensityUtil;

public class CustHorizontalListView extends HorizontalListView {
	int screenWidth = 0;
	int cachedItemWidth = 0;

	public CustHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = DensityUtil.getScreenWidth(context);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);

		// 针对无列表色情况不做处理
		if (this.getChildCount() == 0) {
			return;
		}

		if (this.cachedItemWidth == 0) {
			// The first child's width is cached once and used for every position, so items are
			// assumed to share one width; a width of 0 is tried again on the next call.
			cachedItemWidth = this.getChildAt(0).getWidth();
		}

		// Centres the item: with width 200 and screen 1080, position 5 gives 1000 - 540 + 100 =
		// 560, while position 1 gives -240, which is clamped to 0 below.
		int xLocation = position * cachedItemWidth - screenWidth / 2 + cachedItemWidth / 2;

		if (xLocation <= 0) {
			xLocation = 0;
		}

		scrollTo(xLocation);
	}

	public void adjustHeightToContent() {
		ListAdapter listAdapter = getListAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, this);
			 // Measure specs of 0 mean UNSPECIFIED, so each item reports its natural height, and
			 // the largest becomes the list height.
			 listItem.measure(0, 0); // 计算子项View 的宽高
			if (totalHeight < listItem.getMeasuredHeight()) {
				totalHeight = listItem.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = totalHeight;
		this.setLayoutParams(params);
	}
}
