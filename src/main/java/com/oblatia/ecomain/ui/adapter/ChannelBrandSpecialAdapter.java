/*
 * Backs a list widget with the given goods, inflating a row per entry or refilling a recycled one;
 * the entry at each position decides whether its row shows the goods or the see-all link.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.ecobase.model.TaeChildItemModel;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

/**
 * The goods of a brand special row, side by side: picture, name and price of each; an entry with
 * id 0 is the row's own link, shown as "see all".
 */
public class ChannelBrandSpecialAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list itself, not a copy: changes to it show once the list view redraws.
     */
    private final List<TaeChildItemModel> items;

    public ChannelBrandSpecialAdapter(Context context, List<TaeChildItemModel> items) {
        this.context = context;
        this.items = items;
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
        // The model's own id, so the see-all entry reports 0.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so each branch below sets the picture's visibility and both texts;
        // otherwise a recycled see-all row would keep its hidden picture or an old price.
        if (convertView == null) {
            convertView = ViewUtils.getLayoutInflater(context).inflate(R.layout.item_channel_brand_special_goods, parent, false);
        }
        TaeChildItemModel model = items.get(position);
        LoaderImageView picture = (LoaderImageView) convertView.findViewById(R.id.brand_special_goods_pic);
        TextView name = (TextView) convertView.findViewById(R.id.brand_special_goods_name);
        TextView price = (TextView) convertView.findViewById(R.id.brand_special_goods_price);
        if (model.id == 0) {
            picture.setVisibility(View.GONE);
            name.setText(R.string.eco_see_all);
            price.setText("");
        } else {
            picture.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, picture, model.picture, new ImageLoadOptions(), null);
            name.setText(model.name);
            // A missing vip_price leaves the price blank; otherwise the yuan sign goes in front,
            // so 39.9 shows as ¥39.9.
            price.setText(model.vip_price == null ? "" : "¥" + model.vip_price);
        }
        return convertView;
    }
}
