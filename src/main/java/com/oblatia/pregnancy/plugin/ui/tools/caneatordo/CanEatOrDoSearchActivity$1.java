/*
 * Click handler for the back arrow of the search title bar. onClick does not run the logic itself.
 * It wraps this listener, the view and a join point into a SearchActivityClosure1 and passes that
 * to AspectJFixAspect.aroundOnClick; the join point's static part is built when the class loads.
 * handleBackClick repeats the activity's onBackPressed logic, but it hides the keyboard first and
 * calls finish itself instead of using the base back handling.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo;

import android.view.View;

import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatOrDoSearchActivity$1 implements View.OnClickListener {
    final CanEatOrDoSearchActivity activity;

    CanEatOrDoSearchActivity$1(CanEatOrDoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new SearchActivityClosure1(new Object[]{
                    this, v, Factory.makeJP(joinPoint, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleBackClick(CanEatOrDoSearchActivity$1 listener, View v, JoinPoint joinPoint) {
        DensityUtil.hideKeyboard(listener.activity);
        if (listener.activity.suggestLayout.getVisibility() == View.VISIBLE) {
            listener.activity.setSuggestVisible(false);
            // Set before setText so the search box's text watcher skips suggestions for this one
            // restore and then clears the flag.
            listener.activity.ignoreTextChange = true;
            listener.activity.searchEdit.setText(listener.activity.lastKeyword);
        } else {
            listener.activity.finish();
        }
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("CanEatOrDoSearchActivity.java", CanEatOrDoSearchActivity$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "arg0", "", "void"), 204);
    }

    static {
        initJoinPoints();
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
