/*
 * Holds view references for a single-column common list cell. initView looks up ten child views by
 * id into public fields, for code elsewhere to fill. prepare and bindData are empty, so nothing is
 * drawn by this holder itself.
 */
package com.oblatia.ecomain.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.ecobase.view.TagViewGroup;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.adapter.ChannelViewHolder;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Fields are public and left unset until initView runs.
 */
public class CommonListSingleHolder extends ChannelViewHolder {
    public RelativeLayout rootLayout;
    public LoaderImageView mainPic;
    public TextView title;
    public TextView subTitle;
    public TagViewGroup tags;
    public TextView vipPriceStr;
    public TextView vipPrice;
    public TextView originalPrice;
    public TextView saleCount;
    public TextView couponText;

    public CommonListSingleHolder(View view){ super(view); }

    @Override
    protected void initView(View view){
        // A missing id leaves its field null, and a mismatched widget type throws
        // ClassCastException at the cast.
        rootLayout = (RelativeLayout) view.findViewById(R.id.common_single_root);
        mainPic = (LoaderImageView) view.findViewById(R.id.common_single_main_pic);
        title = (TextView) view.findViewById(R.id.common_single_title);
        subTitle = (TextView) view.findViewById(R.id.common_single_sub_title);
        tags = (TagViewGroup) view.findViewById(R.id.common_single_tags);
        vipPriceStr = (TextView) view.findViewById(R.id.common_single_vip_price_str);
        vipPrice = (TextView) view.findViewById(R.id.common_single_vip_price);
        originalPrice = (TextView) view.findViewById(R.id.common_single_original_price);
        saleCount = (TextView) view.findViewById(R.id.common_single_sale_count);
        couponText = (TextView) view.findViewById(R.id.common_single_tv_coupon);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {

    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int position) {

    }
}
