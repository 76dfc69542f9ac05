/*
 * Click listener for one row of CollectionGoodsAdapter, holding the adapter, the row position and
 * a view type captured when the row was bound. onClick passes the click to WovenClick.run rather
 * than running handleClick itself. handleClick reads the adapter's items list at the captured
 * position, tracks a recommendgoods event unless the view type is 1, then opens the item's
 * redirect URL.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecomain.model.ChannelViewItemModel;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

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

    static final void handleClick(CollectionGoodsAdapter$3 listener, View v, JoinPoint joinPoint)
    {
        ChannelViewItemModel model = listener.adapter.items.get(listener.position);
        if(model != null && model.item != null)
        {
            ChannelBrandItemDo item = model.item;
            if(listener.viewType != 1)
            {
                // This is the 1-based rank within the double-column block: with doubleStartIndex
                // 4, position 7 gives 7 - 4 + 1 = 4.
                int i = (listener.position - listener.adapter.doubleStartIndex) + 1;
                listener.adapter.trackEvent(true, i, item.item_id, "recommendgoods");
            }
            UrlRouter.open(listener.adapter.getContext(), item.redirect_url);
        }
    }

    @Override
    public void onClick(View view)
    {
        WovenClick.run(this, view, ItemClickClosure::new);
    }

}
