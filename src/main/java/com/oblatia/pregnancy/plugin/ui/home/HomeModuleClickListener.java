/*
 * Click listener that a base adapter puts on each row, capturing the adapter, the row's item and
 * its position. onClick builds a join point from the static part made in the class initializer. It
 * hands a ModuleBaseClickClosure holding this listener, the view and that join point to
 * AspectJFixAspect.aroundOnClick. When the aspect proceeds, handleClick calls the adapter's
 * bindItem.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeModuleClickListener implements View.OnClickListener{

    final HomeModuleBaseAdapter adapter;
    final IHomeData data;
    final int position;

    HomeModuleClickListener(HomeModuleBaseAdapter adapter, IHomeData data, int position){

        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    static final void handleClick(HomeModuleClickListener cc, View view, JoinPoint joinPoint){
        // The view here is the row itself, because the base getView sets this listener on
        // convertView; data and position are the ones captured at that bind.
        cc.adapter.bindItem(view, cc.data, cc.position);//绑定item
    }


    @Override
    public void onClick(View view) {
        try {
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new ModuleBaseClickClosure(new Object[]{
                    this,
                    view,
                    clickPoint
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable from the aspect without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {

        Factory factory = new Factory("HomeModuleBaseAdapter.java", HomeModuleClickListener.class);
        // Describes a method-execution of onClick on the base adapter's inner listener type, with
        // one View parameter and a void return.
        joinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1",
                        "onClick",
                        "com.oblatia.pregnancy.plugin.ui.home.HomeModuleBaseAdapter$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                67);
    }

}
