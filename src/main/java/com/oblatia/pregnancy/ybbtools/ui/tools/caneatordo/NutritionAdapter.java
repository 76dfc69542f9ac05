/*
 * Shows a two-column list of nutrient names and amounts, parsed once in the constructor from a
 * single delimited string. Each parsed pair becomes a `NutritionItem`, and `getView` binds one
 * pair per recycled row.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.util.ArrayList;
import java.util.List;

public class NutritionAdapter extends BaseAdapter {
    List<NutritionItem> items = null;
    private final Context context;

    public NutritionAdapter(Context context, String content) {
        this.context = context;
        parseItems(content);
    }

    // Entries are separated by '|', name and weight of an entry by '#'
    private void parseItems(String content) {
        String[] split = content.split("\\|");
        // `split` drops trailing empty strings, so input such as "|" gives an empty array. `items`
        // then stays null and `getCount` returns 0.
        if (split.length > 0) {
            items = new ArrayList<>();
            for (String str : split) {
                String[] subitem = str.split("#");
                if (subitem.length > 1) {
                    NutritionItem item = new NutritionItem(subitem[0], subitem[1]);
                    items.add(item);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Null only when parsing produced no pieces; then the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // `getItem` returns the position rather than the item, and every id is 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater().inflate(R.layout.ybb_can_eat_detial_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NutritionItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.weightView.setText(item.weight);
        return convertView;
    }

    class ViewHolder {
        private final TextView weightView;
        private final TextView nameView;

        ViewHolder(View base) {
            nameView = (TextView) base.findViewById(R.id.nutritional_name);
            weightView = (TextView) base.findViewById(R.id.nutritional_weight);
        }
    }

    /**
     * Name and weight are kept as the raw text between the delimiters, with no trimming or
     * conversion.
     */
    class NutritionItem {
        final String weight;
        final String name;

        public NutritionItem(String name, String weight) {
            this.name = name;
            this.weight = weight;
        }
    }
}
