/*
 * Binds a sign-entry row of the channel list. The constructor keeps the context and initView looks
 * up the SignEntryView. prepare marks the holder shown and stores the adapter, and bindData passes
 * the item's signEntryModel to that view.
 */
package com.oblatia.ecomain.ui.adapter;

import android.content.Context;
import android.view.View;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.view.SignEntryView;
import com.oblatia.ecobase.widget.recycle.BaseRecyclerAdapter;
import com.oblatia.ecomain.R;

public class ChannelSignEntryHolder extends ChannelViewHolder<BaseRecyclerAdapter> {
    private static final String TAG = "ChannelSignEntryHolder";
    private SignEntryView signEntryView;
    private Context context ;


    public ChannelSignEntryHolder(Context context,View view) {
        super(view);
        this.context = context ;

    }

    @Override
    protected void initView(View view) {
        signEntryView = (SignEntryView) view.findViewById(R.id.sign_entry_view);

    }


    @Override
    public void prepare(BaseRecyclerAdapter mAdapter, int position) {
        setShown(true);
        setAdapter(mAdapter);

    }


    @Override
    public void bindData(BaseRecyclerAdapter ad, int position) {

        // When signEntryModel is null nothing is updated or cleared, so the view keeps what it
        // showed for the item it was last bound to.
        final ChannelBrandItemDo itemModel = (ChannelBrandItemDo) ad.getItem(position);

        if (itemModel.signEntryModel != null) {
            signEntryView.updateView(itemModel.signEntryModel);
        }

    }
}
