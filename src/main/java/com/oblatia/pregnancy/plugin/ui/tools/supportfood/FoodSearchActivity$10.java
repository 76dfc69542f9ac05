/*
 * Click listener for the search text field, built on the same pattern as the other
 * FoodSearchActivity listeners. A click becomes an AspectJ join point plus a
 * FoodSearchTenthClickClosure and goes to AspectJFixAspect.aroundOnClick. Switching layouts when
 * the field gains focus is done by the activity's focus listener, not by this class.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class FoodSearchActivity$10
        implements View.OnClickListener {
    final FoodSearchActivity activity;
    private static org.aspectj.lang.JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * 初始化aspect joinpoints
     */
    private static void initJoinPoints() {
        // Runs once, from the static initializer, so the StaticPart is ready before the first
        // onClick builds its join point from it.
        org.aspectj.runtime.reflect.Factory aspectFactory =
                new org.aspectj.runtime.reflect.Factory(
                        "FoodSearchActivity.java",
                        com.oblatia.pregnancy.plugin.ui.tools.supportfood.FoodSearchActivity$10.class);

        joinPoint = (aspectFactory).makeSJP("method-execution",
                aspectFactory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 247);
    }

    FoodSearchActivity$10(FoodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this,
                    this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // Listener, view and join point are packed in the same order that onClickBody declares
            // its parameters.
            java.lang.Object[] args = new java.lang.Object[]{this, view, clickJoinPoint};

            FoodSearchTenthClickClosure orgOnClickClosure = new FoodSearchTenthClickClosure(args);
            aspectJFixAspect.aroundOnClick(orgOnClickClosure.linkClosureAndJoinPoint(69648));

        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked or not, reaches the view system unchanged,
            // because onClick cannot declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(FoodSearchActivity$10 listener, View view, org.aspectj.lang.JoinPoint clickJoinPoint) {
    }

    // 不经声明直接重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The generic cast hides a checked exception from the caller's signature; the method
        // always throws and never returns.
        throw (T) throwable;
    }
}
