/*
 * Supplies hot-topic rows to a list view from a list of ExpectantPackageHotTopicDO. The
 * constructor prepares two ImageOptions sets, one for the large picture and one for the small
 * icon, which getView passes to ImageLoader for each row. getView reuses convertView through a
 * tag-held HotTopicViewHolder and shows the large picture only when the topic has a non-empty
 * image URL. It then fills the icon, view count, title and forum name and hides the divider on the
 * last row.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpectantPackageHotTopicDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class HotTopicAdapter extends BaseAdapter {
    Context context;
    List<ExpectantPackageHotTopicDO> topics;
    private LayoutInflater inflater;
    /**
     * bigImageOptions goes with ivBigIcon and iconOptions with ivicon; both are built once and
     * shared by all rows.
     */
    ImageOptions bigImageOptions, iconOptions;

    public HotTopicAdapter(Context context, List<ExpectantPackageHotTopicDO> topics) {
        this.context = context;
        this.topics = topics;
        inflater = SkinManager2.from(PregnancyToolApp.getContext()).getLayoutInflater();
        bigImageOptions = new ImageOptions();
        int value = SkinManager.getInstance().getColor(R.color.black_i);
        bigImageOptions.width = value;
        bigImageOptions.height = value;
        bigImageOptions.radius = value;
        bigImageOptions.errorResId = bigImageOptions.placeholderResId = DensityUtil.dip2px(context, 90.0F);
        iconOptions = new ImageOptions();
        value = R.drawable.default_loading;
        iconOptions.width = value;
        iconOptions.height = value;
        iconOptions.radius = value;
        iconOptions.errorResId = iconOptions.placeholderResId = DensityUtil.dip2px(context, 20.0F);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getTopic are never reached for it by the
        // list view.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, which hands back the position, this returns the topic itself.
        return getTopic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * No bounds check; a position outside the list makes List.get throw IndexOutOfBoundsException.
     */
    public ExpectantPackageHotTopicDO getTopic(int position) {
        return topics.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTopicViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; the holder goes into the tag so that recycled rows skip the
            // lookups.
            convertView = inflater.inflate(R.layout.expectant_package_detial_hot_topic_item, null);
            holder = new HotTopicViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (HotTopicViewHolder) convertView.getTag();
        }
        String iconUrl = null;
        ExpectantPackageHotTopicDO ephtdo = topics.get(position);
        // A topic whose image is empty or null gets GONE, so a recycled row does not keep showing
        // the previous topic's picture.
        if (ephtdo != null && !StringUtils.isEmpty(ephtdo.getImg())) {
            holder.bigIconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, holder.bigIconView, ephtdo.getImg(), bigImageOptions, null);
        } else {
            holder.bigIconView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(context, holder.iconView, ephtdo != null ? ephtdo.getIcon() : iconUrl, iconOptions, null);
        // String.valueOf turns the count into text; an int passed straight to setText would be
        // taken as a string resource id.
        holder.viewsCountView.setText(String.valueOf(ephtdo.getTotal_view()));
        holder.titleView.setText(ephtdo.getTitle());
        holder.contentView.setText(ephtdo.getForum_name());
        // With 5 topics, only position 4 hides the divider; the else branch restores it on
        // recycled rows.
        if (topics.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the two image views, three text views and the divider of one row.
     */
    private class HotTopicViewHolder {
        private LoaderImageView bigIconView, iconView;
        private TextView titleView, contentView, viewsCountView;
        private View divider;

        public HotTopicViewHolder(View convertView) {
            bigIconView = (LoaderImageView) convertView.findViewById(R.id.ivBigIcon);
            titleView = (TextView) convertView.findViewById(R.id.tvtitle);
            contentView = (TextView) convertView.findViewById(R.id.tvcontent);
            iconView = (LoaderImageView) convertView.findViewById(R.id.ivicon);
            viewsCountView = (TextView) convertView.findViewById(R.id.tv_topic_views);
            divider = convertView.findViewById(R.id.divider);
        }
    }
}
