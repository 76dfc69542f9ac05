/*
 * List row click listener for the antenatal-care module, sent through the aspect's item-click
 * advice. onItemClick boxes position and id and builds a join point from the class-level static
 * part. It packs the listener, arguments and join point into a closure for the advice. On proceed,
 * onItemClickInner opens the detail page for the first item of the list captured at bind time and
 * records statistics and a tool-dock load.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.module;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

class AntenatalCareItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Describes the onItemClick signature (parent, view, position, id); it is built once at class
     * load and reused for every click.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final HomeModuleAntenatalCare outer;
    final List items;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        staticPart = (factory = new Factory("HomeModuleAntenatalCare.java", AntenatalCareItemClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.pregnancy.ybbhome.ui.home.module.HomeModuleAntenatalCare$2",
                "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 99);
    }

    AntenatalCareItemClickListener(HomeModuleAntenatalCare outer, List items) {
        this.outer = outer;
        this.items = items;
    }

    // The actual item click work, invoked through the click aspect
    static final void onItemClickInner(AntenatalCareItemClickListener listener, AdapterView parent, View view,
            int position, long id, JoinPoint joinPoint) {
        // openDetail ignores a null or empty list; position and id are not used, so any row opens
        // the first item's detail.
        listener.outer.openDetail(listener.items);
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_PRENATAL_ASSISTANT);
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.ANTENATAL_CARE.getToolId(), 1, 2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Primitive position and id are boxed because join point arguments are objects.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            aspect.aroundAdapterViewOnItemClickListener(new AntenatalCareItemClickJoinPoint(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * T resolves to RuntimeException at the call site and the cast is unchecked, so a checked
     * Throwable from the advice propagates as is. The RuntimeException return type only lets the
     * caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
