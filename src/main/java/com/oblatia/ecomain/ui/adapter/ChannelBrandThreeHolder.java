/*
 * Binds a brand row with a full-width picture, a square promotion tag and one of two title blocks.
 * bindData picks the block by style_type: style 3 shows the newer title layout, with a subtitle
 * line and an optional 12dp icon. Any other style shows the older title, subtitle and time texts.
 * Both blocks have their visibility set on every bind, so a recycled holder does not keep the
 * block of its previous row. The two images are loaded afterward whatever the style.
 */
package com.oblatia.ecomain.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.sdk.common.image.ImageLoadOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DisplayUtils;

public class ChannelBrandThreeHolder extends ChannelViewHolder<BaseRecyclerAdapter> {
    public RelativeLayout rootLayout;
    public LoaderImageView picView;
    public LoaderImageView promotionTag;

    public RelativeLayout titleLayout;
    public TextView title;
    public TextView subtitle;

    public TextView time;

    public RelativeLayout newTitleLayout;
    public TextView newTitle;

    public LinearLayout subLayout;
    public LoaderImageView newSubTag;
    public TextView newSubtitle;
    public TextView newTime;

    int itemHeight;

    public ChannelBrandThreeHolder(View itemView) {
        super(itemView);
        setViewType(6);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rootLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_three_root);
        picView = (LoaderImageView) view.findViewById(R.id.channel_brand_three_image_pic);
        promotionTag = (LoaderImageView) view.findViewById(R.id.iv_brand_one_tag);

        titleLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_three_title_layout);
        title = (TextView) view.findViewById(R.id.channel_brand_three_title);
        subtitle = (TextView) view.findViewById(R.id.channel_brand_three_subtitle);
        time = (TextView) view.findViewById(R.id.channel_brand_three_time);

        newTitleLayout = (RelativeLayout) view.findViewById(R.id.channel_brand_three_new_title_layout);
        newTitle = (TextView) view.findViewById(R.id.channel_brand_three_new_title);

        subLayout = (LinearLayout) view.findViewById(R.id.ll_sub_layout);
        newSubTag = (LoaderImageView) view.findViewById(R.id.channel_brand_new_sub_tag);
        newSubtitle = (TextView) view.findViewById(R.id.channel_brand_three_new_subtitle);
        newTime = (TextView) view.findViewById(R.id.channel_brand_three_new_time);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int i) {
        setAdapter(adapter);
        setShown(true);
        itemHeight = DisplayUtils.dip2px(getContext().getApplicationContext(), 70.0F);
    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int i) {
        final ChannelBrandItemDo cbid = (ChannelBrandItemDo) adapter.getItem(i);
        // Only style_type 3 uses the newer layout; every other value takes the older path.
        if (cbid.style_type == 3) {
            this.newTitleLayout.setVisibility(View.VISIBLE);
            this.titleLayout.setVisibility(View.GONE);

            this.newTitle.setText(cbid.main_title);
            // In the newer layout item_text goes into newTime, the same value the older layout
            // puts into time.
            this.newTime.setText(cbid.item_text);

            // An empty or null sub_title hides the whole subtitle row, icon included.
            if (TextUtils.isEmpty(cbid.sub_title)) {
                ViewUtils.setVisible(this.subLayout, false);
            } else {
                ViewUtils.setVisible(this.subLayout, true);

                this.newSubtitle.setText(cbid.sub_title);
                if (!TextUtils.isEmpty(cbid.sub_title_icon)) {
                    ViewUtils.setVisible(this.newSubTag, true);
                    // The 20px left padding makes room beside the icon. It is reset to 0 in the
                    // branch below, because a recycled view would otherwise keep the padding from
                    // a row that had an icon.
                    this.newSubtitle.setPadding(20,0,0,0);
                    ImageLoadOptions optionsSub = new ImageLoadOptions();
                    optionsSub.placeholderRes = R.color.bg_transparent;
                    optionsSub.failureRes = R.drawable.bg_transparent;
                    optionsSub.retryRes = R.drawable.bg_transparent;
                    optionsSub.scaleType = ImageView.ScaleType.FIT_XY;
                    // The icon is requested as a square of the dp_value_12 dimension, the width
                    // reused as height.
                    optionsSub.width = (int)getContext().getResources().getDimension(R.dimen.dp_value_12);
                    optionsSub.height = optionsSub.width;
                    ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), newSubTag, String.valueOf(cbid.sub_title_icon),optionsSub, null);
                } else {
                    this.newSubtitle.setPadding(0,0,0,0);
                    ViewUtils.setVisible(this.newSubTag, false);
                }
            }

        } else {
            this.titleLayout.setVisibility(View.VISIBLE);
            this.newTitleLayout.setVisibility(View.GONE);

            this.title.setText(cbid.main_title);
            this.subtitle.setText(cbid.sub_title);
            this.time.setText(cbid.item_text);
        }

        // The main picture is requested at screen width by the dp_value_168 dimension with FIT_XY,
        // so it is stretched to that box; its placeholder is the black_f color.
        ImageLoadOptions options = new ImageLoadOptions();
        options.placeholderRes = R.color.black_f;
        options.failureRes = R.drawable.bg_transparent;
        options.retryRes = R.drawable.bg_transparent;
        options.scaleType = ImageView.ScaleType.FIT_XY;
        options.width = DisplayUtils.getScreenWidth(getContext());
        options.height = (int) getContext().getResources().getDimension(R.dimen.dp_value_168);
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), picView, cbid.picture,options, null);

        // The promotion tag is loaded as a square of the dp_value_70 dimension for every style,
        // with transparent placeholder and failure images.
        ImageLoadOptions optionsPromotion = new ImageLoadOptions();
        optionsPromotion.placeholderRes = R.color.bg_transparent;
        optionsPromotion.failureRes = R.drawable.bg_transparent;
        optionsPromotion.retryRes = R.drawable.bg_transparent;
        optionsPromotion.scaleType = ImageView.ScaleType.FIT_XY;
        optionsPromotion.width = (int)getContext().getResources().getDimension(R.dimen.dp_value_70);
        optionsPromotion.height = optionsPromotion.width;
        ImageLoader.getInstance().displayImage(getContext().getApplicationContext(), promotionTag, cbid.promotion_image,optionsPromotion, null);
    }
}
