/*
 * Handles clicks on the back arrow in the search title bar. Each click is wrapped in an AspectJ
 * join point and a FoodSearchOnClickClosure and passed to AspectJFixAspect.aroundOnClick instead
 * of acting directly. onClickBody holds this listener's action: it hides the soft keyboard and
 * closes the owning FoodSearchActivity. The static join point is built once, when the class loads,
 * and every click reuses it.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.DensityUtil;

class FoodSearchActivity$1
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
        // The factory and static part are made once per class, so each click only has to build a
        // dynamic join point from this shared description.
        org.aspectj.runtime.reflect.Factory aspectFactory =
                new org.aspectj.runtime.reflect.Factory(
                        "FoodSearchActivity.java",
                        com.oblatia.pregnancy.plugin.ui.tools.supportfood.FoodSearchActivity$1.class);

        joinPoint = (aspectFactory).makeSJP("method-execution",
                aspectFactory.makeMethodSig("1", "onClick", "", "android.view.View", "arg0", "", "void"), 120);
    }

    FoodSearchActivity$1(FoodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this,
                    this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // The array order is listener, view, join point, which matches the parameter order of
            // onClickBody.
            java.lang.Object[] args = new Object[]{this, view, clickJoinPoint};

            FoodSearchOnClickClosure orgOnClickClosure = new FoodSearchOnClickClosure(args);
            aspectJFixAspect.aroundOnClick(orgOnClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    static final void onClickBody(FoodSearchActivity$1 listener, View view, org.aspectj.lang.JoinPoint clickJoinPoint) {
        // The keyboard is hidden first, with the activity as context, and then the activity
        // closes; finish() is FoodSearchActivity's override, so the fade-out transition is applied
        // too.
        DensityUtil.hideSoftKeyboard(listener.activity);
        listener.activity.finish();
    }

    // 不经声明直接重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The unchecked cast lets a checked Throwable escape without a throws clause. The
        // RuntimeException return type only lets call sites write "throw rethrow(t)"; the method
        // never returns.
        throw (T) throwable;
    }
}
