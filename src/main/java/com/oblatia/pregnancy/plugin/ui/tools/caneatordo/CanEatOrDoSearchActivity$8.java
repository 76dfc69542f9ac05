/*
 * Click handler for taps on the search box itself in the search-all view. onClick passes a closure
 * to AspectJFixAspect.aroundOnClick instead of calling handleSearchButtonClick directly. The
 * handler reopens suggestions for any text already typed and reports the search position to the
 * keyword statistics.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.text.TextUtils;
import android.view.View;

import com.oblatia.pregnancy.plugin.controller.SearchKeywordStatisticController;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchActivity$8 implements View.OnClickListener {
    final CanEatOrDoSearchActivity activity;

    CanEatOrDoSearchActivity$8(CanEatOrDoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new SearchActivityItemClick8Invoker(new Object[]{
                    this, v, Factory.makeJP(joinPoint, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleSearchButtonClick(CanEatOrDoSearchActivity$8 listener, View v, JoinPoint joinPoint) {
        String keyword = listener.activity.searchEdit.getText().toString();
        // An empty box shows no suggestions here; the text watcher and the clear button handle the
        // empty state.
        if (!TextUtils.isEmpty(keyword)) {
            listener.activity.showSuggest(keyword);
        }
        // Reported on every tap, even with an empty box; getPosId gives 6 on the can-eat page and
        // 7 on the can-do page.
        SearchKeywordStatisticController.reportSearchPosition(listener.activity.getPosId(), null);
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatOrDoSearchActivity.java", CanEatOrDoSearchActivity$8.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 279);
    }

    static {
        initJoinPoints();
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
