/*
 * Holds view references for a two-column common list cell. initView first runs ChannelViewHolder's
 * own initView, then looks up seven child views by id into public fields. The binding code that
 * fills those fields is not in this holder.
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
 * Only looks up views into public fields for the adapter to fill. prepare and bindData do
 * nothing here.
 */
public class CommonListDoubleHolder extends ChannelViewHolder {
    public RelativeLayout rootLayout;
    public LoaderImageView mainPic;
    public TextView title;
    public TagViewGroup tags;
    public TextView price;
    public TextView originalPrice;
    public TextView saleCount;

    /**
     * Any setup done by the superclass constructor happens before these fields are assigned.
     */
    public CommonListDoubleHolder(View view){ super(view); }

    @Override
    protected void initView(View view){
        // Runs the base lookup first. CommonListSingleHolder skips this call.
        super.initView(view);
        // Each cast throws ClassCastException if the layout gives that id to a different widget
        // type, and each field is null if the id is absent from the inflated view.
        rootLayout = (RelativeLayout) view.findViewById(R.id.common_double_root);
        mainPic = (LoaderImageView) view.findViewById(R.id.common_double_main_pic);
        title = (TextView) view.findViewById(R.id.common_double_title);
        tags = (TagViewGroup) view.findViewById(R.id.common_double_tags);
        price = (TextView) view.findViewById(R.id.common_double_price);
        originalPrice = (TextView) view.findViewById(R.id.common_double_original_price);
        saleCount = (TextView) view.findViewById(R.id.common_double_sale_count);
    }

    @Override
    public void prepare(BaseRecyclerAdapter adapter, int position) {

    }

    @Override
    public void bindData(BaseRecyclerAdapter adapter, int position) {
        
    }
}
