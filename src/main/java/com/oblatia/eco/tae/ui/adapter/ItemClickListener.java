/*
 * Handles taps on a goods row in the cart. onClick passes the click to AspectJFixAspect as an
 * OnClickClosure holding this listener, the view and a join point. handleItemClick drops fast
 * repeats and uses the tap to close the row's slide menu when it is open. Otherwise it logs the
 * item and opens its redirect_url through UrlRouter with the adapter's context.
 */
package com.oblatia.eco.tae.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.model.EconomyCartItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecobase.view.ItemSlideView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final EconomyCartAdapter adapter;
    final BaseViewHolder holder;
    final EconomyCartItemDo item;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs at class load, so joinPoint is set before any onClick reads it.
        initJoinPoints();
    }

    ItemClickListener(EconomyCartAdapter adapter, BaseViewHolder holder, EconomyCartItemDo item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    // Builds the AspectJ static join point describing onClick
    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("EconomyCartAdapter.java", ItemClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.eco.tae.ui.adapter.EconomyCartAdapter$3", "android.view.View", "v", "", "void"), 376);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static final void handleItemClick(ItemClickListener clickListener, View v, JoinPoint joinPoint) {
        if(ViewUtils.isFastClick(v,R.id.item_click_tag))
            return;
        ItemSlideView menu = clickListener.holder.getView(R.id.cart_slideView);
        // An open delete menu takes the tap, so a second tap is needed to open the item.
        if (menu != null && menu.isOpen()) {
            menu.closeMenu();
            return;
        }
        NodeEventStatistics.getInstance().putParam("tbid", clickListener.item.item_id);
        NodeEventStatistics.getInstance().putParam("type", clickListener.item.type);
        // tbid and type are put first. A type of 5 then logs "recommendgoods", the same event the
        // recommend list uses, and any other type logs "sheepgoods".
        NodeEventStatistics.onEvent(clickListener.item.type == 5 ? "recommendgoods" : "sheepgoods");
        UrlRouter.open(clickListener.adapter.getAdapterContext(), clickListener.item.redirect_url);
    }

}
