/*
 * Item-click listener that HeaderListView installs on its inner list, routing each click through
 * an AspectJ aspect. onItemClick builds a JoinPoint from the static part created once in the
 * static initializer, then gives the aspect's around advice a closure holding this listener, the
 * four click arguments boxed and the join point. dispatchItemClick is the click body itself.
 */
package com.oblatia.framework.ui.views.SearchStickHeader;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class HeaderListView$1 implements AdapterView.OnItemClickListener {

    final HeaderListView headerListView;

    HeaderListView$1(HeaderListView headerListView) {
        this.headerListView = headerListView;
    }

    /**
     * Forwards the click unchanged to the owning HeaderListView's adapter, doing nothing while no
     * adapter is set; the JoinPoint is not used here.
     */
    static final void dispatchItemClick(HeaderListView$1 listener, AdapterView adapterView, View view, int i, long l, JoinPoint linkClosure) {
        if (listener.headerListView.adapter != null) {
            listener.headerListView.adapter.onItemClick(adapterView, view, i, l);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, new Object[]{adapterView, view, Conversions.intObject(i), Conversions.longObject(l)});
            AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(
                    new HeaderItemClickListenerClickAdvice(new Object[]{this, adapterView, view, Conversions.intObject(i), Conversions.longObject(l), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves onItemClick unwrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so a checked
     * Throwable is rethrown as is without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {

        Factory factory = new Factory("HeaderListView.java", HeaderListView$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.framework.ui.views.SearchStickHeader.HeaderListView$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                80);
    }
}
