/*
 * Shows remind details as rows with a title and content. Each inflated row stores a ViewHolder in
 * its tag, so the view lookups happen once per row and recycled rows reuse them. A null list
 * counts as empty.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinLayoutFactory;
import com.oblatia.pregnancy.data.RemindDetialJsonDO;
import com.oblatia.pregnancy.home.R;

import java.util.List;

public class RemindDetailAdapter extends BaseAdapter {
    private Context context;
    private List<RemindDetialJsonDO> remindList;

    /**
     * Holds a row's two text views so that getView does not repeat findViewById.
     */
    class ViewHolder {
        private TextView contentView;
        private TextView titleView;

        public ViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.contentView = (TextView) view.findViewById(R.id.content);
        }
    }

    public RemindDetailAdapter(Context context, List<RemindDetialJsonDO> list) {
        this.context = context;
        this.remindList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero, so the list shows no rows instead of failing on size().
        return this.remindList == null ? 0 : this.remindList.size();
    }

    public RemindDetialJsonDO getRemindDetail(int pos) {
        // There is no bounds check, so callers must pass a position from 0 to getCount() - 1.
        return this.remindList.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getRemindDetail(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // The item is fetched before the row is prepared, so an out-of-range position throws
        // before any inflation.
        RemindDetialJsonDO remindDetial = getRemindDetail(position);
        if (convertView == null) {
            // Inflated with a null parent; the holder is stored in the tag so this row can be
            // reused later.
            view = SkinLayoutFactory.getInstance(this.context).getLayoutInflater().inflate(R.layout.layout_home_remind_detial_item_item, null);
            ViewHolder viewHolder2 = new ViewHolder(view);
            view.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            // A recycled view must have been created here, or the tag will not be a ViewHolder and
            // the cast fails.
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.titleView.setText(remindDetial.getTitle());
        viewHolder.contentView.setText(remindDetial.getContent());
        return view;
    }
}
