/*
 * Opens a topic when its whole row is tapped. onClick wraps itself, the view and a fresh JoinPoint
 * in a RedirectClickClosure and passes it to AspectJFixAspect.aroundOnClick. When the advice
 * proceeds, performClick calls EventTracker.trackEvent with the adapter's context and then opens
 * the topic's redirect URL through UiInterpreter.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.ExpectantExpackageTopicDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpectantPackageTopicAdapter$4
        implements View.OnClickListener
{
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initJoinPoints();
    }
    final ExpectantPackageTopicAdapter adapter;
    /**
     * Captured at bind time, so each listener opens the URL of the topic its row showed when the
     * listener was set.
     */
    final ExpectantExpackageTopicDO topic;

    private static void initJoinPoints() {
        Factory factory = new Factory("ExpectantExpackageTopicAdapter.java", ExpectantPackageTopicAdapter$4.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 187);
    }

    ExpectantPackageTopicAdapter$4(ExpectantPackageTopicAdapter adapter, ExpectantExpackageTopicDO topic)
    {
        this.adapter = adapter;
        this.topic = topic;
    }

    static final void performClick(ExpectantPackageTopicAdapter$4 listener, View view, JoinPoint jp) {
        // The event is recorded before navigation, so it is counted even if opening the URL then
        // throws.
        EventTracker.trackEvent(listener.adapter.context, "");
        UiInterpreter.getInstance().open(listener.topic.getRedirect_url());
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            RedirectClickClosure closure = new RedirectClickClosure(new Object[] { this, view, joinPoint});
            aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
