/*
 * Feeds a list view with brand rows or channel rows, picked by viewType: 1 shows brands and any
 * other value shows channels. getCount and getView branch on the same flag, so only the chosen
 * list is ever read and the other may be null. Rows reuse convertView through a tag-held
 * BrandViewHolder. They hide the divider on the last row, set the name and load the icon URL
 * through ImageLoader with the imageOptions built once in the constructor.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class ChannelBrandAdapter extends BaseAdapter {
    /**
     * 1表示品牌，否则为渠道
     */
    int viewType;
    Context context;
    List<ExpectantPackageBrandDO> brands;
    List<ExpectantPackageChannelDO> channels;
    private LayoutInflater inflater;
    ImageOptions imageOptions;

    public ChannelBrandAdapter(Context context, int viewType, List<ExpectantPackageBrandDO> brands, List<ExpectantPackageChannelDO> channels) {
        this.viewType = viewType;
        this.context = context;
        this.brands = brands;
        this.channels = channels;
        // Rows are inflated with the inflater that SkinManager2 gives for the application context,
        // not with the context passed in.
        inflater = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater();
        imageOptions = new ImageOptions();
        imageOptions.width = R.color.black_i;
        imageOptions.height = R.color.black_i;
        imageOptions.scaleType = ImageView.ScaleType.FIT_CENTER;

        imageOptions.errorResId = imageOptions.placeholderResId = DensityUtil.dip2px(context, 40.0F);
    }

    @Override
    public int getCount() {
        if (viewType == 1) {

            // A null list counts as zero rows, so getView is never asked for a position in it.
            return brands != null ? brands.size() : 0;
        } else

            return channels != null ? channels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Both this and getItemId hand back the position itself, not the brand or channel; the
        // item has to be taken from brands or channels by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the holder is stored as the tag so that recycled views skip
            // the findViewById lookups.
            convertView = inflater.inflate(R.layout.expectant_package_chanel_and_brand_item, null);
            holder = new BrandViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }

        // With 3 rows, position 2 hides the divider and positions 0 and 1 show it. Both branches
        // are set because a recycled view may still carry GONE from an earlier last row.
        if (position == getCount() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
        String icon, name;
        // Same flag test as getCount, so position is always within the list that was counted.
        if (viewType == 1) {
             icon = brands.get(position).getIcon();
             name = brands.get(position).getBrand_name();
        } else {
             icon = channels.get(position).getIcon();
             name = channels.get(position).getBuyfrom_name();
        }

        holder.nameView.setText(name);
        ImageLoader.getInstance().displayImage(context, holder.iconView, icon, imageOptions, null);
        return convertView;
    }

    /**
     * Caches the icon, name and divider views of one row, created once per inflated view.
     */
    private class BrandViewHolder {
        private LoaderImageView iconView;
        private TextView nameView;
        private View divider;

        public BrandViewHolder(View convertView) {
            iconView = (LoaderImageView) convertView.findViewById(R.id.ivIcon);
            nameView = (TextView) convertView.findViewById(R.id.tvName);
            divider = convertView.findViewById(R.id.divider);
        }
    }
}
