/*
 * Shows one text row per antenatal check item in a list widget, reusing inflated rows through a
 * view holder stored as each row's tag. setItems replaces the whole list and notifies observers,
 * so the widget asks again for the count and the row views. Each bound row gets a new click
 * listener that carries both the adapter and the item, so the tap handler can open that item's
 * page using the adapter's context.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.AntenatalCareCheckItemDo;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class CheckItemAdapter extends BaseAdapter {
    Context context;
    private List<AntenatalCareCheckItemDo> items;

    /**
     * A null list becomes an empty one, so getCount and getView never dereference null. A non-null
     * list is held as given, so changes the caller makes to it show up on the next refresh.
     */
    public CheckItemAdapter(Context context, List<AntenatalCareCheckItemDo> items) {
        this.context = context;
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
    }

    public void setItems(List<AntenatalCareCheckItemDo> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
        // This must follow the assignment, or the widget keeps drawing rows from the old list.
        notifyDataSetChanged();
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
        // Ids are only positions, so they do not stay with an item after setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckItemViewHolder holder;
        // Only a new row is inflated and tagged. A recycled row already carries its holder, and
        // the cast below relies on every row having been tagged in this branch.
        if (convertView == null) {
            convertView = SkinManager2.getInstance(context).getLayoutInflater().inflate(R.layout.antenatal_care_new_fragment_check_item, null);
            holder = new CheckItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckItemViewHolder) convertView.getTag();
        }

        final AntenatalCareCheckItemDo item = items.get(position);
        holder.title.setText(item.getCi_name());
        // The listener is replaced on every bind because a recycled row would otherwise still open
        // the item it showed before.
        holder.title.setOnClickListener(new CheckItemClickListener(this, item));

        return convertView;
    }

    private static class CheckItemViewHolder {
        public TextView title;

        public CheckItemViewHolder(View rootView) {
            title = (TextView) rootView.findViewById(R.id.tv_check_item);
        }
    }
}
