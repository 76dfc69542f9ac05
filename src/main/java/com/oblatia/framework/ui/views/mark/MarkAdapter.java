/*
 * Supplies the grid cells for one page of marks. Each cell is a TextView, inflated through the
 * skin manager's inflater, that shows a model's name and is drawn selected when the model's
 * isSelect flag is set.
 */
package com.oblatia.framework.ui.views.mark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;

import java.util.List;

/**
 * 分页标记符adapter
 *
 */
public class MarkAdapter extends BaseAdapter {
	private int count = 0;
	private List<BlockMarkModel> models;
	private LayoutInflater inflater;
	private Context context;

	public MarkAdapter(Context context, List<BlockMarkModel> models) {
		inflater = SkinManager2.getInstance(context).getLayoutInflater();

		this.models = models;
		// The size is read once here, so later changes to the list do not show up in getCount.
		count = models.size();
		this.context = context;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position within this page doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolderItem = null;
		BlockMarkModel model = models.get(position);
		// A recycled row reuses the holder stored in its tag, so the TextView lookup happens once
		// per row view.
		if (null == convertView) {
			viewHolderItem = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mark, null);
			viewHolderItem.nameView = (TextView) convertView.findViewById(R.id.tvName);

			convertView.setTag(viewHolderItem);
		} else {
			viewHolderItem = (ViewHolder) convertView.getTag();
		}
		
		viewHolderItem.nameView.setText(model.name);
		// Both branches set the state because a recycled row may still carry the selected look of
		// another model.
		if (model.isSelect) {
			viewHolderItem.nameView.setSelected(true);
		} else {
			viewHolderItem.nameView.setSelected(false);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView nameView;
	}
}
