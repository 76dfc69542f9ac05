/*
 * Adapter for a grid of encyclopedia items: each cell shows one item's name and, through
 * GridAdapter$1, opens that item's redirect URL on click. A null item list counts as empty. Cell
 * views are recycled, with a ViewHolder kept in each view's tag so findViewById runs only when a
 * cell is first inflated.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaDO;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

/**
 * 功能:九宫格
 */
public class GridAdapter extends BaseAdapter {

    private List<EncyclopediaDO> items;

    private Context context;

    public GridAdapter(List<EncyclopediaDO> items, Context context) {
        super();
        this.items = items;

        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public EncyclopediaDO getItemAt(int position) {
        // Returns null only when the list is null; an index out of range still reaches List.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.encyclopedia_layout_grid_item, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final EncyclopediaDO item = getItemAt(position);
        // A null item shows an empty name.
        mViewHolder.nameView.setText(item == null ? "" : item.getName());
        // A new listener is attached on every bind, so a recycled cell always opens the item bound
        // to it now, not the one it showed before.
        mViewHolder.nameView.setOnClickListener(new GridAdapter$1(this, item));
        return convertView;
    }

    class ViewHolder {
        TextView nameView;

        public ViewHolder(View root) {
            this.nameView = (TextView) root
                    .findViewById(R.id.tv);
        }
    }
}
