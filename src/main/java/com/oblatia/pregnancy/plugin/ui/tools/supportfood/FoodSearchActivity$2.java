/*
 * Handles the "clear history" label under the search-history grid. A click is wrapped in an
 * AspectJ join point and a FoodSearchSecondClickClosure and passed to
 * AspectJFixAspect.aroundOnClick. onClickBody opens a centred ConfirmDialog asking whether to
 * clear all search records. The dialog's listener, FoodSearchActivity$2$1, keeps a reference to
 * this listener so that on OK it can reach the activity's controller through it.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.Gravity;
import android.view.View;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class FoodSearchActivity$2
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
        org.aspectj.runtime.reflect.Factory aspectFactory =
                new org.aspectj.runtime.reflect.Factory(
                        "FoodSearchActivity.java",
                        com.oblatia.pregnancy.plugin.ui.tools.supportfood.FoodSearchActivity$2.class);
        // Built once per class; each click only adds its own target and argument around this
        // shared static part.
        joinPoint = (aspectFactory).makeSJP("method-execution",
                aspectFactory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 253);
    }

    FoodSearchActivity$2(FoodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this,
                    this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // Same argument order as onClickBody: listener, view, join point.
            java.lang.Object[] args = new java.lang.Object[]{this, view, clickJoinPoint};

            FoodSearchSecondClickClosure orgOnClickClosure = new FoodSearchSecondClickClosure(args);
            aspectJFixAspect.aroundOnClick(orgOnClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    static final void onClickBody(FoodSearchActivity$2 listener, View view, org.aspectj.lang.JoinPoint clickJoinPoint) {
        FoodSearchActivity activity = listener.activity;
        // The title comes from a string resource and the message asks the user to confirm clearing
        // every search record. The text is centred and the content area raised before the dialog
        // is shown.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, activity.getString(R.string.clear_empty), "确定清空所有的搜索记录？");
        confirmDialog.setContentGravity(Gravity.CENTER);
        confirmDialog.setContentHigher();
        // The listener itself is passed, not the activity, because FoodSearchActivity$2$1 reaches
        // the controller through owner.activity.
        confirmDialog.setOnClickListener(new FoodSearchActivity$2$1(listener));
        confirmDialog.show();
    }

    // 不经声明直接重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Throws the caught Throwable as is, checked or not, without a throws clause.
        throw (T) throwable;
    }
}
