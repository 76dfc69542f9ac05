/*
 * Click listener for the search button. After the same hand-off of join point and
 * FoodSearchSeventhClickClosure to AspectJFixAspect, onClickBody records a tracking event and
 * reads the search field. If the field is empty it shows a toast; otherwise it asks the activity
 * to run the search with source "4". The keyboard search key in FoodSearchActivity runs the same
 * empty check and passes the same source, so both entry points act alike.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class FoodSearchActivity$7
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
                        com.oblatia.pregnancy.plugin.ui.tools.supportfood.FoodSearchActivity$7.class);

        joinPoint = (aspectFactory).makeSJP("method-execution",
                aspectFactory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 205);
    }

    FoodSearchActivity$7(FoodSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint clickJoinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this,
                    this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // Arguments follow onClickBody's parameter order: listener, view, join point.
            java.lang.Object[] args = new Object[]{this, view, clickJoinPoint};

            FoodSearchSeventhClickClosure orgOnClickClosure = new FoodSearchSeventhClickClosure(args);
            aspectJFixAspect.aroundOnClick(orgOnClickClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(FoodSearchActivity$7 listener, View view, org.aspectj.lang.JoinPoint clickJoinPoint) {
        EventTracker.trackEvent(listener.activity, "");
        String keyword = listener.activity.searchEdit.getText().toString();
        // TextUtils.isEmpty only rejects null or zero length. A field holding just a space passes
        // and is searched for " ".
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(listener.activity, "您还没有填写搜索内容哦～");
            return;
        }
        // requestResult records the source, writes the keyword back into the field while text
        // changes are ignored, saves it to history and shows the results fragment.
        listener.activity.requestResult("4", keyword);
    }

    // 不经声明直接重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Throws the caught Throwable unchanged, hiding any checked type from onClick's signature.
        throw (T) throwable;
    }
}
