/*
 * Turns a nutrition string into list rows of name and amount, parsing it once in the constructor
 * and then serving the parsed items to getView. Entries are separated by '|' and each entry splits
 * on '#' into name and weight. For example, "Protein#12g|Fat#3g" gives two rows, while an entry
 * with no '#' is dropped. Each row reuses a recycled view through a holder stored in its tag.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 养分营养 adapter
 *
 */
public class CanEatDetailNutritionAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Left null when the split yields no parts at all (for example the input "|"); getCount then
     * reports zero rows, and getView is never asked.
     */
    List<NutritionItem> nutritions = null;

    public CanEatDetailNutritionAdapter(Context context, String nutritionString) {
        this.context = context;
        // The string must not be null, because split is called on it directly.
        parseNutritions(nutritionString);
    }

    private void parseNutritions(final String nutrititionString) {
        final String[] nutriArr = nutrititionString.split("\\|");
        if (nutriArr.length > 0) {
            // 确定有营养
            nutritions = new ArrayList<CanEatDetailNutritionAdapter.NutritionItem>();
            for (String nutritionStr : nutriArr) {
                // Only the first two '#' parts are used, so "A#1g#x" becomes name A and weight 1g.
                final String[] mainArr = nutritionStr.split("#");
                if (mainArr.length > 1) {
                    final NutritionItem nutritionItem = new NutritionItem(mainArr[0], mainArr[1]);
                    nutritions.add(nutritionItem);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return nutritions == null ? 0 : nutritions.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NutritionViewHolder holder = null;
        if (convertView == null) {
            // Inflated with the skin manager's inflater and a null root, so the parent's layout
            // params are not applied to the row root.
            convertView = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.can_eat_detial_item, null);
            holder = new NutritionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NutritionViewHolder) convertView.getTag();
        }
        final NutritionItem item = nutritions.get(position);
        holder.nameView.setText(item.name);
        holder.weightView.setText(item.weight);
        return convertView;
    }

    class NutritionViewHolder {
        private final TextView nameView;
        private final TextView weightView;

        NutritionViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.nutritional_name);
            this.weightView = (TextView) view.findViewById(R.id.nutritional_weight);
        }
    }

    class NutritionItem {
        final String name;

        final String weight;

        public NutritionItem(String name, String weight) {
            this.name = name;
            this.weight = weight;
        }
    }


}
