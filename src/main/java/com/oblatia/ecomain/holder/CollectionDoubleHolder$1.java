/*
 * Routes a click on a collection tile to the bound item's link. onClickAdvice opens redirect_url
 * only when the holder's detail and item are both present. onClick passes itself and the view to
 * WovenClick.run along with a CollectionClickClosure constructor.
 */
package com.oblatia.ecomain.holder;

import android.view.View;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class CollectionDoubleHolder$1 implements View.OnClickListener {
    final CollectionDoubleHolder outer;

    CollectionDoubleHolder$1(CollectionDoubleHolder holder) {
        outer = holder;
    }

    static final void onClickAdvice(CollectionDoubleHolder$1 listener, View view, JoinPoint joinPoint) {
        if (listener.outer.detail != null && listener.outer.detail.item != null) {
            ChannelBrandItemDo item = listener.outer.detail.item;
            UrlRouter.open(listener.outer.getContext(), item.redirect_url);
        }

    }

    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, CollectionClickClosure::new);
    }

}
