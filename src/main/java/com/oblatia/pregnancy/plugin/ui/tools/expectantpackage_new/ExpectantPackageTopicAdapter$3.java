/*
 * Handles taps on the publisher area of a topic row that has no publisher. onClick routes through
 * AspectJFixAspect.aroundOnClick with an AnonymousClickClosure, and when the advice proceeds,
 * performClick shows a fixed toast, using the adapter's context, saying the poster is anonymous.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageTopicAdapter$3
        implements View.OnClickListener
{
    /**
     * Set once in the static initializer; it describes onClick's execution for each JoinPoint
     * built in onClick.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }
    /**
     * Only the adapter is kept, for its context; no topic is needed because the toast text is
     * fixed.
     */
    final ExpectantPackageTopicAdapter adapter;

    private static void initJoinPoints() {
        Factory factory = new Factory("ExpectantExpackageTopicAdapter.java", ExpectantPackageTopicAdapter$3.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 155);
    }

    ExpectantPackageTopicAdapter$3(ExpectantPackageTopicAdapter adapter)
    {
        this.adapter = adapter;
    }

    static final void performClick(ExpectantPackageTopicAdapter$3 listener, View view, JoinPoint jp) {
        ToastUtils.showToast(listener.adapter.context, "楼主匿名啦，小柚子也不知道TA是谁");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            AnonymousClickClosure closure = new AnonymousClickClosure(new Object[] { this, view, joinPoint});
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Any throwable from the advice is thrown again unchanged by rethrow, not wrapped.
            throw rethrow(e);
        }
    }

    // rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
