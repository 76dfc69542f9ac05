/*
 * Click handler for the filter text on the title bar, which initSearchByCategoryIdView installs
 * only on the can-eat page. onClick hands a closure to AspectJFixAspect.aroundOnClick rather than
 * calling handleFilterClick itself. The handler opens the activity's two-wheel filter dialog,
 * whose OK action applies the chosen crowd and matters and reloads the list.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchActivity$12 implements View.OnClickListener {
    final CanEatOrDoSearchActivity activity;

    CanEatOrDoSearchActivity$12(CanEatOrDoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new SearchActivityItemClick12Invoker(new Object[]{
                    this, v, Factory.makeJP(joinPoint, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleFilterClick(CanEatOrDoSearchActivity$12 listener, View v, JoinPoint joinPoint) {
        listener.activity.controller.getRequester();
        // showFilterDialog preselects the wheels from the current crowd and matters, or from the
        // controller when no filter is set.
        listener.activity.showFilterDialog();
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatOrDoSearchActivity.java", CanEatOrDoSearchActivity$12.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 359);
    }

    static {
        initJoinPoints();
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
