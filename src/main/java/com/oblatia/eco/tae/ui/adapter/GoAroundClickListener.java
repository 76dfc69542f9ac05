/*
 * Handles the button on the empty-cart row. onClick passes the click to AspectJFixAspect as a
 * GoAroundClosure holding this listener, the view and a join point. handleClick drops fast
 * repeats, logs a "goaround" event and posts a CartButtonClickEvent on the default EventBus,
 * leaving the reaction to its subscribers.
 */
package com.oblatia.eco.tae.ui.adapter;

import android.view.View;

import com.oblatia.eco.tae.R;
import com.oblatia.eco.tae.event.CartButtonClickEvent;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import de.greenrobot.event.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击去逛的listener
 */
class GoAroundClickListener implements View.OnClickListener {
    final EconomyCartAdapter adapter;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs at class load, so joinPoint is ready before the first click.
        initJoinPoints();
    }

    GoAroundClickListener(EconomyCartAdapter adapter) {
        this.adapter = adapter;
    }

    // Builds the AspectJ static join point describing onClick
    private static void initJoinPoints() {
        Factory factory;
        factory = new Factory("EconomyCartAdapter.java", GoAroundClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.eco.tae.ui.adapter.EconomyCartAdapter$1", "android.view.View", "v", "", "void"), 184);
    }


    @Override
    public void onClick(View v) {
        try {
            // The click runs through AspectJFixAspect.aroundClick, with this listener, the view and
            // the join point packed into the closure.
            AspectJFixAspect.getInstance().aroundOnClick(new GoAroundClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }


    static final void handleClick(GoAroundClickListener clickListener, View v, JoinPoint joinPoint) {
        // Shares the item_click_tag id with the row and recommend listeners, not the delete tag.
        if(ViewUtils.isFastClick(v,R.id.item_click_tag))
            return;
        NodeEventStatistics.onEvent("goaround");
        EventBus.getDefault().post(new CartButtonClickEvent());
    }


}
