/*
 * Adapter for a list of items, each shown as an icon and a title. The constructor sets up one
 * ImageOptions that every row shares. getView reuses recycled rows through a holder stored in the
 * view tag, then asks ImageLoader to display the item's icon and sets its title.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

/**
 * 其它适配器
 *
 */
public class CanEatOrDoAdapter2 extends BaseAdapter {

    /**
     * Must be non-null, because getCount calls size with no check. The list is kept by reference,
     * not copied.
     */
    private final List<CanEatOrDoDO> items;
    final private Context context;

    /**
     * Shared by all rows, so changing it affects every later bind.
     */
    ImageOptions imageOptions;

    public CanEatOrDoAdapter2(Context context,
                              List<CanEatOrDoDO> items) {
        this.items = items;
        this.context = context;
        // Built once here instead of per row; progressive loading is turned on.
        imageOptions = new ImageOptions();
        imageOptions.width = R.drawable.default_loading;
        imageOptions.height = R.drawable.default_loading;
        imageOptions.progressive = true;
        imageOptions.placeholderResId = imageOptions.errorResId = DensityUtil
                .dip2px(context, 45.0F);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the detail adapters, this returns the actual item and uses the position as the
        // id.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CanEatOrDoViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with the application context and no parent.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_or_do_item, null);
            viewHolder = new CanEatOrDoViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CanEatOrDoViewHolder) convertView.getTag();
        }
        // Icon and title are set on every bind, recycled views included, so a reused row never
        // keeps the previous item's content.
        ImageLoader.getInstance().displayImage(context, viewHolder.iconView, items.get(position).getIcon(), imageOptions, null);
        viewHolder.titleView.setText(items.get(position).getTitle());
        return convertView;
    }


    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class CanEatOrDoViewHolder {
        final TextView titleView;
        final LoaderImageView iconView;

        CanEatOrDoViewHolder(View convertView) {
            iconView  = (LoaderImageView) convertView.findViewById(R.id.category_img);
            titleView = (TextView) convertView.findViewById(R.id.category_text);
        }

    }

}
