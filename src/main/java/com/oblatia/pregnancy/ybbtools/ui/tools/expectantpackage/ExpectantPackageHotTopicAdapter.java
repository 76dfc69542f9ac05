/*
 * BaseAdapter for a list of hot topics. Each row shows an optional large image, a small icon, the
 * view count, the title and the forum name. Two image option sets are built once in the
 * constructor: one for the large image and one progressive set for the icon. All rows share them.
 * getView reuses rows through a view holder stored in each view's tag. It resets the large image's
 * and divider's visibility on every call, so a recycled row does not keep the previous topic's
 * layout. The adapter keeps the list it was given and reads it directly on each call.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.ExpectantPackageHotTopicDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ExpectantPackageHotTopicAdapter extends BaseAdapter {

    Context context;
    ImageOptions iconOptions;
    ImageOptions bigImageOptions;
    List<ExpectantPackageHotTopicDO> topicList;

    public ExpectantPackageHotTopicAdapter(Context context, List<ExpectantPackageHotTopicDO> topicList) {
        this.context = context;
        this.topicList = topicList;
        inflater = SkinManager2.from(ToolInjector.getContext()).getLayoutInflater();
        this.bigImageOptions = new ImageOptions();
        this.bigImageOptions.width = this.bigImageOptions.height = this.bigImageOptions.radius =
                SkinManager.getInstance().getColor(R.color.black_i);
        this.bigImageOptions.errorResId = this.bigImageOptions.placeholderResId = DensityUtil.dip2px(context, 90.0F);
        this.iconOptions = new ImageOptions();
        this.iconOptions.width = this.iconOptions.height = this.iconOptions.radius = R.color.black_f;
        this.iconOptions.progressive = true;
        this.iconOptions.errorResId = this.iconOptions.placeholderResId = DensityUtil.dip2px(context, 20.0F);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for any.
        return topicList == null ? 0 : topicList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the topic object itself, unlike getItemId, which returns only the position.
        return getTopic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ExpectantPackageHotTopicDO getTopic(int position) {
        // Calls List.get directly, so an out-of-range position throws IndexOutOfBoundsException.
        return topicList.get(position);
    }

    private LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTopicViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null root, so layout params declared on the item's root are not
            // applied.
            convertView = inflater.inflate(R.layout.ybb_expectant_package_detial_hot_topic_item, null);
            viewHolder = new HotTopicViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotTopicViewHolder) convertView.getTag();
        }
        ExpectantPackageHotTopicDO topic = topicList.get(position);
        // The large image shows only for a non-null topic with a non-empty image URL. Any other
        // case sets it to GONE, which also clears a VISIBLE state left by a recycled row.
        if (topic != null && !StringUtils.isEmpty(topic.getImg())) {
            viewHolder.bigIconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, viewHolder.bigIconView, topic.getImg(), bigImageOptions, null);
        } else {
            viewHolder.bigIconView.setVisibility(View.GONE);
        }
        // A null topic passes a null URL to the image loader instead of reading its icon.
        ImageLoader.getInstance().displayImage(context, viewHolder.iconView, topic == null ? null : topic.getIcon(), iconOptions, null);
        // The count goes through String.valueOf, so setText gets its text form.
        viewHolder.viewsText.setText(String.valueOf(topic.getTotal_view()));
        viewHolder.titleText.setText(topic.getTitle());
        viewHolder.contentText.setText(topic.getForum_name());
        // Hides the divider on the last row only. With 4 topics, position 3 has no divider.
        if (topicList.size() - 1 == position) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class HotTopicViewHolder {
        private LoaderImageView bigIconView;
        private TextView titleText;
        private TextView contentText;
        private LoaderImageView iconView;
        private TextView viewsText;
        private View dividerView;

        public HotTopicViewHolder(View view) {
            bigIconView = (LoaderImageView) view.findViewById(R.id.ivBigIcon);
            titleText = (TextView) view.findViewById(R.id.tvtitle);
            contentText = (TextView) view.findViewById(R.id.tvcontent);
            iconView = (LoaderImageView) view.findViewById(R.id.ivicon);
            viewsText = (TextView) view.findViewById(R.id.tv_topic_views);
            dividerView = view.findViewById(R.id.divider);
        }
    }

}
