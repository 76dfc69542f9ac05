/*
 * Shows a list of encyclopedia categories, one row per category. Each row shows the category name,
 * an optional section heading, and a nested grid backed by its own GridAdapter built from that
 * category's entry list. Rows are recycled through a CategoryViewHolder kept in the view tag, so
 * getView sets or hides every view on each bind.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaCategoryDO;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

class EncyclopediaCategoryAdapter extends BaseAdapter {


    private Context context;

    private List<EncyclopediaCategoryDO> categories;

    public EncyclopediaCategoryAdapter(Context context, List<EncyclopediaCategoryDO> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return categories == null ? 0 : categories.size();
    }

    public EncyclopediaCategoryDO getCategoryItem(int position) {
        // A null list gives a null item, which getView renders as a blank row; a position outside
        // a non-null list still throws from List.get.
        return categories == null ? null : categories.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCategoryItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.encyclopedia_layout_right, null);
            viewHolder = new CategoryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Any recycled view was inflated here, so its tag is always a CategoryViewHolder.
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        EncyclopediaCategoryDO ecdo = getCategoryItem(position);
        if (ecdo != null) {
            viewHolder.typeText.setText(ecdo.getName());
            // A new GridAdapter is built on every bind, so the grid always shows the entries of
            // the category now bound to this row.
            viewHolder.categoryGrid.setAdapter(new GridAdapter(ecdo.getEncyclopediaList(), context));
        } else {
            // Clears the name so a recycled row does not keep the previous category's title.
            viewHolder.typeText.setText("");
        }
        // A null item gives a null heading, which falls into the hidden branch below.
        String cate_name = ecdo == null ? null : ecdo.getCate_name();
        // The heading block is shown only for a non-empty cate_name and is removed from layout
        // (GONE) otherwise, so recycled rows never keep a stale heading.
        if (!TextUtils.isEmpty(cate_name)) {
            viewHolder.categoryText.setText(cate_name);
            viewHolder.categoryLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.categoryLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    class CategoryViewHolder {
        TextView typeText;
        TextView categoryText;
        RelativeLayout categoryLayout;
        GridView categoryGrid;

        public CategoryViewHolder(View view) {
            categoryGrid = (GridView) view.findViewById(R.id.grid);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            categoryText = (TextView) view.findViewById(R.id.tv_category);
            categoryLayout = (RelativeLayout) view.findViewById(R.id.rl_category);
        }
    }

}
