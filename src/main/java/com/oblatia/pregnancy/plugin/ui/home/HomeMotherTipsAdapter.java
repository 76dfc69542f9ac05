/*
 * BaseAdapter listing tips from maps keyed name, content and image. A blank name shows the content
 * alone. Otherwise, the title shows the name with a left drawable whose resource id is parsed from
 * the image value. Only the last row shows its spacer.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class HomeMotherTipsAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private Context context;
	private List<Map<String, String>> data = null;

	public HomeMotherTipsAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.data = data;
		inflater = SkinManager2.from(context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		// A null list gives an empty adapter rather than failing.
		return null == data ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TipViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_home_mother_tips_item, null);
			holder = new TipViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TipViewHolder) convertView.getTag();
		}
		Map<String, String> bean = data.get(position);
		// A missing or blank name hides the title, and only the content is set.
		if (StringUtils.isBlank(bean.get("name"))) {
			holder.content.setText(bean.get("content"));
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setText(bean.get("name"));
			holder.content.setText(bean.get("content"));
			// The image value must be a decimal resource id; a missing or non-numeric value throws
			// NumberFormatException.
			int imageId = Integer.valueOf(bean.get("image"));
			Drawable drawable = context.getResources().getDrawable(imageId);
			// setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
			// first to its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.title.setCompoundDrawables(drawable, null, null, null);
			holder.title.setVisibility(View.VISIBLE);
		}
		// Only the last row shows the spacer; every other row hides it.
		if (position == data.size() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}
		return convertView;
	}

	class TipViewHolder {
		private TextView title;
		private TextView content;
		View divider;

		public TipViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.title);
			content = (TextView) convertView.findViewById(R.id.content);
			divider = convertView.findViewById(R.id.space);
		}
	}

}
