package com.oblatia.seeyoubaby.circle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.adapter.viewholder.AssociateTagViewHolder;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;

import java.util.List;

/**
 * The tag page's list of the baby's earlier tags whose names hold the text typed in, one a row.
 */
public class AssociateAdapter extends BaseQuickAdapter<CustomizeTagItem, AssociateTagViewHolder> {

    public AssociateAdapter(List<CustomizeTagItem> data) {
        super(R.layout.bbj_item_circle_associate_tag, data);
    }

    @Override
    protected void convert(AssociateTagViewHolder helper, CustomizeTagItem item) {
        helper.bind(item);
    }
}
