/*
 * Shows a fixed toast, using the owning adapter's context, when the publisher area of a topic with
 * no publisher is tapped. Like the other row listeners, onClick builds a join point from
 * clickPoint and wraps this listener, the view and that join point in an OnClickClosure. It hands
 * the closure to AspectJFixAspect.aroundOnClick, and onClickAction holds the toast call.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantExpackageTopicAdapter$3 implements View.OnClickListener {
    /**
     * Held only to reach the adapter's context for the toast; no topic is captured, since the row
     * being handled has no publisher to show.
     */
    final ExpectantExpackageTopicAdapter adapter;

    ExpectantExpackageTopicAdapter$3(ExpectantExpackageTopicAdapter adapter) {
        this.adapter = adapter;
    }


    private static void ajc$preClinit() {
        Factory factory = new Factory("ExpectantExpackageTopicAdapter.java", ExpectantExpackageTopicAdapter$3.class);
        // Builds the static part for onClick before any click can happen, because onClick passes
        // clickPoint to Factory.makeJP on every tap.
        clickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 155);
    }

    static final void onClickAction(final ExpectantExpackageTopicAdapter$3 outer, final View paramView, final JoinPoint paramJoinPoint) {
        ToastUtils.showToast(outer.adapter.context, "楼主匿名啦，小柚子也不知道TA是谁");
    }

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View paramView) {
        try {
            JoinPoint localJoinPoint = Factory.makeJP(clickPoint, this, this, paramView);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, paramView, localJoinPoint};
            // Any throwable escaping aroundOnClick is rethrown as-is by sneakyThrow rather than
            // wrapped.
            executor.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickPoint;
}
