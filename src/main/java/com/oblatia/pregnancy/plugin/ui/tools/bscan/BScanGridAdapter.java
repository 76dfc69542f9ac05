/*
 * Adapter that shows one text label per BScanDO for the fragment's grid. It keeps the list it is
 * given by reference, so items the fragment adds appear after notifyDataSetChanged. getView reuses
 * row views through a holder stored in the view tag and sets a new click listener on the label
 * each time it binds a row.
 */
package com.oblatia.pregnancy.plugin.ui.tools.bscan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class BScanGridAdapter extends BaseAdapter {
    /**
     * Package-private so the label click listener can open the detail screen with it.
     */
    Context context;

    List<BScanDO> items;

    public BScanGridAdapter(Context context, List<BScanDO> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public void setItems(List<BScanDO> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports 0 items instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position, not the BScanDO; code that needs the item must read items
        // directly.
        return arg0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (null == convertView) {
            // Inflated without a parent, so the row layout's own layout params are not applied to
            // the parent.
            convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.bscan_fragment_grid_item, null);
            holder = new GridItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A reused view already carries its holder, so findViewById runs only once per row
            // view.
            holder = (GridItemHolder) convertView.getTag();
        }
        final BScanDO item = items.get(position);
        holder.label.setText(item.getItem());
        holder.label.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
        // A new listener on every bind replaces the one left on a reused view, so the click always
        // matches the item at this position.
        holder.label.setOnClickListener(new BScanGridAdapter$1(this, item));
        return convertView;
    }

    class GridItemHolder {
        public final TextView label;

        public GridItemHolder(View view) {
            label = (TextView) view.findViewById(R.id.tvItem);
        }
    }


}
