/*
 * Binds the right-hand list, which has two row kinds: category headers and tag sections. Each
 * row's layout is chosen by its view type. A tag section row gets a new label grid adapter over
 * that tag's labels, and its click listener keeps this adapter and the tag so a tap can open the
 * label's detail.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.pregnancy.data.MotherDictionaryTagBean;
import com.oblatia.pregnancy.ybbtools.R;

import java.util.List;

class MotherDictionaryRightAdapter extends BaseMultiItemQuickAdapter<MotherDictionaryTagBean, BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_CONTENT = 2;

    /**
     * Category id that the label click listener passes to the detail screen. The constructor sets
     * it.
     */
    int categoryId;

    public MotherDictionaryRightAdapter(List<MotherDictionaryTagBean> data, int categoryId) {
        super(data);
        this.categoryId = categoryId;
        addItemType(TYPE_HEADER, R.layout.ybb_item_right_header_mother_dictionary);
        addItemType(TYPE_CONTENT, R.layout.ybb_item_right_mother_dictionary);
    }

    @Override
    public void convert(BaseViewHolder helper, MotherDictionaryTagBean item) {
        // A view type other than TYPE_HEADER or TYPE_CONTENT leaves the row unbound.
        switch (helper.getItemViewType()) {
            case TYPE_HEADER:
                helper.setText(R.id.tv_category, item.getName());
                break;
            case TYPE_CONTENT:
                helper.setText(R.id.tv_type, item.getName());
                RecyclerView gridRecyclerView = helper.getView(R.id.rv_grid);

                // A new grid adapter and a new listener are made on every bind, so a recycled row
                // shows only the current tag's labels.
                MotherDictionaryLabelAdapter mTagAdapter = new MotherDictionaryLabelAdapter(item.getLabel_list());
                mTagAdapter.setOnItemClickListener(new MotherDictionaryRightAdapter$1(this, item));
                gridRecyclerView.setAdapter(mTagAdapter);
                break;
        }

    }

    // mContext is protected in the base adapter, so the item click listener reads it through here
    Context getAdapterContext() {
        return mContext;
    }

}
