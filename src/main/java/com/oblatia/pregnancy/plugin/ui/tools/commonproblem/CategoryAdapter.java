/*
 * Feeds a list of common-problem categories to a ListView, one row per category with a title, an
 * arrow and an icon. A category whose bSelected flag is set gets red text, a visible arrow and its
 * getIcon() image. Other categories get black text, a hidden arrow and the getIcon_bg() image.
 * setCategories swaps the list and redraws it, and rows are reused through a ViewHolder kept in
 * each row's tag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.commonproblem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 分类listView的adapter
 * 
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Held by reference and read directly by getCount, getItem and getItemId, so it must not be
	 * null; replace it through setCategories so the list redraws.
	 */
	private List<CommonProblemCateDO> categories;
	private LayoutInflater inflater;
	private Context context;
	ImageOptions imageOptions;

	public CategoryAdapter(Context context, List<CommonProblemCateDO> circleCategorys) {
		super();
		this.context = context;
		this.categories = circleCategorys;
		inflater = SkinManager2.from(context).getLayoutInflater();
		initImageOptions();
	}

	/**
	 * Placeholder and error image are both default_loading, and the requested size is 27dp
	 * converted to pixels for this context, square in both directions.
	 */
	private void initImageOptions() {
		imageOptions = new ImageOptions();
		imageOptions.placeholderResId = imageOptions.errorResId = R.drawable.default_loading;
		imageOptions.width = imageOptions.height = DensityUtil.dip2px(context, 27.0F);
	}

	public void setCategories(List<CommonProblemCateDO> categories) {
		this.categories = categories;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView titleView;
		public ImageView arrowView;
		public LoaderImageView iconView;

		public void bindViews(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.item_circle_title);
			arrowView = (ImageView) convertView.findViewById(R.id.ivArrow);
			iconView = (LoaderImageView) convertView.findViewById(R.id.icon);
		}

	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the category's own id, not the position, so item ids follow the data when the list
		// is replaced.
		return categories.get(position).getId();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// For a recycled row this fresh holder is dropped in favour of the one stored in the row's
		// tag; only newly inflated rows bind their views into it.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = 
					SkinManager2.from(context).getLayoutInflater().inflate(R.layout.common_problem_left_item, null);
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommonProblemCateDO cirCategoryDO = categories.get(position);
		viewHolder.titleView.setText(cirCategoryDO.getName());
		if (cirCategoryDO.bSelected) {
			SkinManager.getInstance().setTextColor(viewHolder.titleView,
					R.color.red_b);
			viewHolder.arrowView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(context, viewHolder.iconView,
					cirCategoryDO.getIcon(), imageOptions ,null);
		} else {
			SkinManager.getInstance().setTextColor(viewHolder.titleView,
					R.color.black_b);
			// INVISIBLE rather than GONE keeps the arrow's space, so unselected rows line up with
			// the selected one.
			viewHolder.arrowView.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(context, viewHolder.iconView,
					cirCategoryDO.getIcon_bg(), imageOptions , null);
		}
		return convertView;
	}

}
