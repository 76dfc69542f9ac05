/*
 * BaseAdapter for a list of brands or of purchase channels, one icon and name per row. The mode
 * given at construction chooses which list is used. getCount and getView both branch on it, so the
 * row count and the row data always come from the same list. Rows are recycled through a view
 * holder kept in each view's tag, and the image options built in the constructor are shared by all
 * rows.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class ExpectantPackageChannelBrandAdapter extends BaseAdapter {

	int mode;
	ImageOptions imageOptions;
	Context context;
	List<ExpectantPackageBrandDO> brandList;
	List<ExpectantPackageChannelDO> channelList;

	public ExpectantPackageChannelBrandAdapter(Context context, int mode, List<ExpectantPackageBrandDO> brandList, List<ExpectantPackageChannelDO> channelList) {
		this.mode = mode;
		this.context = context;
		this.brandList = brandList;
		this.channelList = channelList;
		// The inflater comes from ToolInjector's context through SkinManager2, while images load
		// with the context passed in.
		inflater = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater();
		imageOptions = new ImageOptions();
		imageOptions.width = R.color.black_i;
		imageOptions.height = R.color.black_i;
		imageOptions.scaleType = ImageView.ScaleType.FIT_CENTER;
		imageOptions.placeholderResId = imageOptions.errorResId = DensityUtil.dip2px(context, 40.0F);
	}

	@Override
	public int getCount() {
		// mode 1 lists brands, any other mode lists channels
		if (mode == 1) {
			return (brandList == null) ? 0 : brandList.size();
		} else {
			return (channelList == null) ? 0 : channelList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a brand or channel object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelBrandViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null root, so the item layout's own layout params are not applied
			// against the list.
			convertView = inflater.inflate(R.layout.ybb_expectant_package_chanel_and_brand_item, null);
			viewHolder = new ChannelBrandViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChannelBrandViewHolder) convertView.getTag();
		}
		// Only the last row hides its divider. With 3 entries, position 2 is GONE and positions 0
		// and 1 are VISIBLE.
		if (position == getCount() - 1) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		String iconUrl = null;
		String title = null;
		// Must use the same mode test as getCount. Otherwise position could index past the end of
		// the other list.
		if (mode == 1) {
			iconUrl = brandList.get(position).getIcon();
			title = brandList.get(position).getBrand_name();
		} else {
			iconUrl = channelList.get(position).getIcon();
			title = channelList.get(position).getBuyfrom_name();
		}
		viewHolder.nameText.setText(title);
		// No load listener is passed, so the view is never told when loading finishes.
		ImageLoader.getInstance().displayImage(context, viewHolder.iconView, iconUrl, imageOptions, null);
		return convertView;
	}

	private class ChannelBrandViewHolder {
		private View divider;
		private LoaderImageView iconView;
		private TextView nameText;

		public ChannelBrandViewHolder(View view) {
			iconView = (LoaderImageView) view.findViewById(R.id.ivIcon);
			nameText = (TextView) view.findViewById(R.id.tvName);
			divider = view.findViewById(R.id.divider);
		}
	}

}
