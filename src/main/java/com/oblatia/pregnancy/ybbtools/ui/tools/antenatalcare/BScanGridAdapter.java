/*
 * Shows one text cell per BScanDO in a grid, using the item's name as the label and a skinned
 * colour selector. Each bind attaches a new BScanItemClickListener holding this adapter and the
 * bound item, so a recycled cell opens the item it currently shows. setItems swaps the list and
 * refreshes the grid.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.antenatalcare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.util.List;

public class BScanGridAdapter extends BaseAdapter {

    final Context context;

    List<BScanDO> items;

    public BScanGridAdapter(Context context, List<BScanDO> items) {
        this.context = context;
        this.items = items;

    }

    public void setItems(List<BScanDO> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list gives an empty grid, including after setItems(null).
        if (this.items == null)
            return 0;

        return this.items.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the BScanDO; callers wanting the item must read it from
        // items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BScanItemHolder holder;
        if (convertView == null) {
            convertView = SkinManager2.getInstance(ToolInjector.getContext()).getLayoutInflater().inflate(
                    R.layout.ybb_antenatal_bscan_grid_item, null);
            holder = new BScanItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BScanItemHolder) convertView.getTag();
        }

        // items is non-null here, since getCount returns 0 for a null list and the grid then asks
        // for no positions.
        BScanDO bsdo = this.items.get(position);
        holder.itemText.setText(bsdo.getItem());
        holder.itemText.setTextColor(SkinManager.getInstance().getColorStateList(R.drawable.selector_color_invite_relative_item));
        holder.itemText.setOnClickListener(new BScanItemClickListener(BScanGridAdapter.this, bsdo));
        return convertView;
    }

    /**
     * 保存每次绑定的数据item
     */
    class BScanItemHolder {
        public final TextView itemText;

        /**
         * Looks up the label once per inflated cell; later binds reuse it through the view tag.
         */
        public BScanItemHolder(View convertView) {
            itemText = (TextView) convertView.findViewById(R.id.tvItem);
        }
    }

}
