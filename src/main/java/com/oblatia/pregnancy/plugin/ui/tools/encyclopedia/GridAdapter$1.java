/*
 * Click listener for one grid cell's name view. onClick wraps the click in a GridItemClickClosure
 * carrying this listener, the view and a new join point, and passes it to
 * AspectJFixAspect.aroundOnClick. The closure's run calls openRedirectUrl, which passes the item's
 * redirect URL to UiInterpreter.
 */
package com.oblatia.pregnancy.plugin.ui.tools.encyclopedia;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.encyclopedia.EncyclopediaDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

 class GridAdapter$1 implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory statFactory = new Factory("GridAdapter.java", GridAdapter$1.class);
        // Built once when the class loads and reused for every cell's click.
        joinPointStaticPart = statFactory.makeSJP("method-execution", statFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.tools.encyclopedia.GridAdapter$1", "android.view.View", "v", "", "void"), 56);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectJFixAspect monitor = AspectJFixAspect.getInstance();
            Object[] objs = {this, v, joinPoint};
            monitor.aroundOnClick(new GridItemClickClosure(objs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    final GridAdapter gridAdapter;
    /**
     * Captured in each getView call; it is null when the adapter has no item list.
     */
    final EncyclopediaDO item;


    GridAdapter$1(GridAdapter gridAdapter, EncyclopediaDO item) {
        this.gridAdapter = gridAdapter;
        this.item = item;
    }

    static final void openRedirectUrl(GridAdapter$1 listener, View v, JoinPoint joinPoint2) {
        // A null item or an empty redirect URL makes the click do nothing.
        if (listener.item != null && !TextUtils.isEmpty(listener.item.getRedirect_url())) {
            UiInterpreter.getInstance().open(listener.item.getRedirect_url());
        }
    }

    /**
     * Rethrows checked throwables unwrapped, since the cast to T is erased.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
