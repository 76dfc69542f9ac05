/*
 * Feeds a list view with B-scan rows from the adapter's own copy of the items; each row shows an
 * item's name as its title and its reference value as its content text. The constructor fills that
 * copy through setItems, and later lists replace it the same way.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The B-scan items of the home's B-scan module: each item's name and the usual value for the week.
 */
public class BScanAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter's own list, filled by copying, so later changes to the caller's list do not
     * reach it.
     */
    private final List<BScanDO> items = new ArrayList<>();

    public BScanAdapter(Context context, List<BScanDO> items, int weeks, boolean showClick, int mode) {
        this.context = context;
        setItems(items);
    }

    /**
     * Replaces the rows with newItems, or leaves none when it is null. It does not call
     * notifyDataSetChanged, so a list already on screen shows the change only when it is next
     * asked to refresh.
     */
    public void setItems(List<BScanDO> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so an id can point to a different item after
        // setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled row is given; a recycled row keeps its layout
        // and only gets new texts.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ybb_bscan_home_item, parent, false);
        }
        BScanDO item = items.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getItem());
        ((TextView) convertView.findViewById(R.id.tvContent)).setText(item.getReference_value());
        return convertView;
    }
}
