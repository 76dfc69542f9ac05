/*
 * Lists the sub-entries of one reminder, with a title and content in each row, inside the nested
 * list that RemindDetailAdapter builds for entries that have no plain content. Rows are reused
 * through a RemindSubViewHolder stored in the view tag.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.RemindDetialJsonDO;
import com.oblatia.pregnancy.ybbhome.R;

import java.util.List;

/**
 * 保健时间轴adapter
 * 
 */
public class RemindSubAdapter extends BaseAdapter {

	/**
	 * Taken by reference; null reads as an empty list in getCount.
	 */
	private List<RemindDetialJsonDO> reminds;
	private Context context;

	public RemindSubAdapter(Context context, List<RemindDetialJsonDO> reminds) {
		this.context = context;
		this.reminds = reminds;
	}

	@Override
	public int getCount() {
		return reminds == null ? 0 : reminds.size();
	}

	public RemindDetialJsonDO getRemind(int position) {
		// Unchecked, so the position must be below getCount.
		return reminds.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getRemind(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RemindDetialJsonDO remind = getRemind(position);
		RemindSubViewHolder viewHolder;

		if (convertView == null) {
			// Only a newly inflated row needs its views looked up; a reused row takes its holder
			// from the tag.
			convertView =  SkinManager2.from(context).getLayoutInflater().inflate(R.layout.ybb_layout_home_remind_detial_item_item, null);
			viewHolder = new RemindSubViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RemindSubViewHolder) convertView.getTag();
		}

		// Both fields are set on every bind, so recycled rows never show stale text.
		viewHolder.titleView.setText(remind.getTitle());
		viewHolder.contentView.setText(remind.getContent());

		return convertView;
	}

	class RemindSubViewHolder {
		private TextView titleView;
		private TextView contentView;

		public RemindSubViewHolder(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.title);
			contentView = (TextView) convertView.findViewById(R.id.content);
		}
	}

}
