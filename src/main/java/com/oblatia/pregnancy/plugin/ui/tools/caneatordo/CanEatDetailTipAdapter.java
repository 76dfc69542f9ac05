/*
 * List adapter for tip rows, each with a title, an introduction text, a loaded icon and a divider
 * view. getView reuses recycled rows through a holder stored in the view tag. It binds the tip's
 * text, starts an image load into the icon and hides the divider only on the last row.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.CanEatDetailTipDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CanEatDetailTipAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this with its argument, possibly null; a null list makes getCount
     * report zero rows.
     */
    List<CanEatDetailTipDO> tips = new ArrayList<>();
    private final Context context;

    public CanEatDetailTipAdapter(Context context, List<CanEatDetailTipDO> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getCount() {
        if (tips == null) {
            return 0;
        }
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the tip, and getItemId is 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with the application context and no parent, the same way as the other
            // adapters in this package.
            convertView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_detial_recommend_tips_item, null);
            viewHolder = new TipViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TipViewHolder) convertView.getTag();
        }

        final CanEatDetailTipDO tip = tips.get(position);
        viewHolder.titleView.setText(tip.getTitle());

        viewHolder.contentView.setText(tip.getIntroduction());

        // A new options object is built on every bind and passed with the tip's icon to loadImage,
        // with no callback.
        ImageOptions options = new ImageOptions();
        options.width = options.height=R.color.black_i;
        options.placeholderResId = options.errorResId = DensityUtil
                .dip2px(context, 90.0F);
        options.fadeDuration = 10;
        ImageLoader.getInstance().loadImage(context, viewHolder.iconView, tip.getIcon(), options, null);

        // Only the final row hides its divider. With 3 tips, positions 0 and 1 show it and
        // position 2 hides it. Both branches set visibility because a recycled row may carry the
        // other state.
        if (position == tips.size()-1) {
            viewHolder.driveView.setVisibility(View.GONE);
        } else {
            viewHolder.driveView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }



    class TipViewHolder {

        /**
         * Divider view, shown or hidden by position in getView.
         */
        View driveView;
        TextView titleView;
        TextView contentView;
        LoaderImageView iconView;

        TipViewHolder(View convertView) {
            driveView = convertView.findViewById(R.id.drive);
            titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            contentView = (TextView) convertView.findViewById(R.id.tvContent);
            iconView = (LoaderImageView) convertView.findViewById(R.id.icon);
        }
    }

}
