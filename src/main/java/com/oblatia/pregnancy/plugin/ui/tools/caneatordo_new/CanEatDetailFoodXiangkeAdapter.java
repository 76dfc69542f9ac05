/*
 * Fills a list of food restriction rows, each showing a title and content from one
 * CanEatDetailRestrictionDO. Row views are recycled through a ViewHolder kept in the view's tag.
 * Each bind attaches a fresh click listener to the name, so a tap reports that row's restriction
 * through FoodXiangkeItemClick. The name colour depends on the item's id, and the colour the
 * layout first gave the name view serves as the fallback.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CanEatDetailRestrictionDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class CanEatDetailFoodXiangkeAdapter extends BaseAdapter {

    /**
     * 列表数据
     */
    List<CanEatDetailRestrictionDO> items = new ArrayList<CanEatDetailRestrictionDO>();
    /**
     * 上下文
     */
    private final Context context;

    FoodXiangkeItemClick itemClickListener;

    /**
     * The list is kept by reference, not copied, so changes the caller makes appear after
     * notifyDataSetChanged; a null list reads as zero rows in getCount.
     */
    public CanEatDetailFoodXiangkeAdapter(Context context, List<CanEatDetailRestrictionDO> items, FoodXiangkeItemClick itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    public interface FoodXiangkeItemClick {
        void onItemClick(CanEatDetailRestrictionDO objDO);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself, boxed as an Integer, not the restriction; callers that need
        // the data must index items.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params from the XML are not applied;
            // the holder goes into the tag for reuse.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.can_eat_detial_xiangke_item_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CanEatDetailRestrictionDO objDO = items.get(position);
        viewHolder.nameView.setText(objDO.getTitle());
        // Items with id 0 get their own name colour here; others get the layout's colour back.
        if (objDO.getId() == 0) {
            viewHolder.nameView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        } else {
            // nameColors was read before any setTextColor on this view, so it holds the layout's
            // colours even for a recycled row.
            viewHolder.nameView.setTextColor(viewHolder.nameColors);
        }
        // A new listener on each bind holds this row's objDO, so a recycled view never reports the
        // item it showed before.
        viewHolder.nameView.setOnClickListener(new CanEatDetailFoodXiangkeAdapter$1(this, objDO));
        viewHolder.descView.setText(objDO.getContent());
        return convertView;
    }

    class ViewHolder {
        private final TextView nameView; //食物名称
        private final TextView descView; //食物说明
        private final ColorStateList nameColors;

        ViewHolder(View convertView) {

            nameView = (TextView) convertView.findViewById(R.id.tvFoodName);
            // Captured once, right after lookup, as the fallback for rows whose id is not 0.
            nameColors = nameView.getTextColors();
            descView = (TextView) convertView.findViewById(R.id.tvFoodDes);
        }
    }
}
