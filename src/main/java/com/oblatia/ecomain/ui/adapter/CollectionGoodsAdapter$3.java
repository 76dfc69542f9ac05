package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

/**
 * Click listener for double-column rows; position and viewType are fixed when the row is bound.
 */
class CollectionGoodsAdapter$3 implements View.OnClickListener
{
    final CollectionGoodsAdapter adapter;
    final int position;
    final int viewType;

    CollectionGoodsAdapter$3(CollectionGoodsAdapter collectionGoodsAdapter, int position, int viewType) 
    {
        adapter = collectionGoodsAdapter;
        this.position = position;
        this.viewType = viewType;
    }

    static final void handleClick(CollectionGoodsAdapter$3 collectionGoodsAdapter$3, View v, JoinPoint joinpoint)
    {
        ChannelViewItemModel model = (ChannelViewItemModel)collectionGoodsAdapter$3.adapter.items.get(collectionGoodsAdapter$3.position);
        if(model != null && model.item != null)
        {
            ChannelBrandItemDo channelbranditemdo = model.item;
            // Type 1 rows open the link without tracking.
            if(collectionGoodsAdapter$3.viewType != 1)
            {
                // Offset from the first double row, 1-based: doubleStartIndex 6 and position 8
                // give 3.
                int i = (collectionGoodsAdapter$3.position - collectionGoodsAdapter$3.adapter.doubleStartIndex) + 1;
                collectionGoodsAdapter$3.adapter.trackEvent(true, i, channelbranditemdo.item_id, "recommendgoods");
            }
            UrlRouter.open(collectionGoodsAdapter$3.adapter.getContext(), channelbranditemdo.redirect_url);
        }
    }

    @Override
    public void onClick(View view)
    {
        WovenClick.run(this, view, ItemClickClosure::new);
    }

}
