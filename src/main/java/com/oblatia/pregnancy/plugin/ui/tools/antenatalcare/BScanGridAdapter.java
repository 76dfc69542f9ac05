/*
 * Binds a list of BScanDO entries to a grid of text labels, one per entry, reusing recycled item
 * views through a ViewHolder kept in the view tag. Each label shows the entry's item text with a
 * skin-aware colour selector and gets its own BScanItemClickListener, which opens the detail
 * screen for that entry.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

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
    final Context context;


    List<BScanDO> items;

    public BScanGridAdapter(Context context, List<BScanDO> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the whole list and notifies, so the grid asks getCount and getView again; a null
     * list gives a count of zero.
     */
    public void setItems(List<BScanDO> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only a fresh view is inflated and has its label looked up; recycled views reuse the
        // cached holder and skip findViewById.
        if (convertView == null) {
            convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.antenatal_bscan_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final BScanDO item = items.get(position);
        holder.label.setText(item.getItem());
        holder.label.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
        // A new listener on every bind makes a recycled label act on the entry it now shows, not
        // the one it held before.
        holder.label.setOnClickListener(new BScanItemClickListener(this , item));
        return convertView;
    }


    class ViewHolder {
        public final TextView label;

        public ViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.tvItem);

        }
    }
}
