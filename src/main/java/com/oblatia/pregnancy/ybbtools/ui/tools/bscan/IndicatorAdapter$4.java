/*
 * Handles cell clicks in the footer grid. onItemClick wraps adapter, view and the boxed position
 * in a JoinPoint. It hands a FooterItemClickClosure holding the same values to
 * AspectJFixAspect.aroundAdapterViewOnItemClickListener. handleItemClick is reached through
 * FooterItemClickClosure.run. Unlike the middle list, it opens the BScanDO detail with -1 and
 * false rather than the adapter's pregnancy type and true, after logging events.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.bscan;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

class IndicatorAdapter$4 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Created once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final IndicatorAdapter adapter;
    /**
     * The list backing the GridAdapter this listener is attached to; click positions index into
     * it.
     */
    final List gridData;

    static {
        initStaticPart();
    }

    // join point of onItemClick handed to the around advice
    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("IndicatorAdapter.java", IndicatorAdapter$4.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "",
                "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "",
                "void"), 134);
    }

    IndicatorAdapter$4(IndicatorAdapter adapter, List gridData) {
        this.adapter = adapter;
        this.gridData = gridData;
    }

    static final void handleItemClick(IndicatorAdapter$4 listener, BaseQuickAdapter adapter, View view, int position, JoinPoint joinPoint) {
        EventTracker.trackEvent(ToolInjector.getContext(), "");
        EventTracker.trackEvent(ToolInjector.getContext(), "");
        // position must be a valid index into gridData, and the entry is cast to BScanDO.
        YbbPregnancyToolDock.toolConfig.startBScanDetail(listener.adapter.context, (BScanDO) listener.gridData.get(position), -1, false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
                    new Object[]{adapter, view, Conversions.intObject(position)});
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Order must match the casts in FooterItemClickClosure.run. The position is boxed once
            // for the join point and again for this array.
            Object[] args = {this, adapter, view, Conversions.intObject(position), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new FooterItemClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchanged; the unchecked cast to T lets checked exceptions pass
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
