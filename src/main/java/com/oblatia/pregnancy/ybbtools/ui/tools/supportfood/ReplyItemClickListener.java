/*
 * Click listener for a row's reply button that sends each click through the shared
 * AspectJFixAspect around advice before acting on it. onClick builds a runtime join point from the
 * static part made once when the class loads. It wraps this listener, the view and that join point
 * in a ReplyItemClickJoinPoint closure and passes it to aroundOnClick. When the advice proceeds,
 * the closure calls handleClick, which asks the adapter to open the item's URI.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.supportfood;

import android.view.View;

import com.oblatia.pregnancy.data.ReplyNewsDetailsDo;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyItemClickListener implements View.OnClickListener {
    final ReplyNewsDetailsAdapter adapter;
    final ReplyNewsDetailsDo item;

    ReplyItemClickListener(ReplyNewsDetailsAdapter adapter,
                           ReplyNewsDetailsDo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        try {
            // The static part is filled in by the class initializer below, so it is already set
            // before any click arrives.
            JoinPoint joinPoint = Factory.makeJP(ReplyItemClickListener.joinPoint, this, this, v);
            AspectJFixAspect aspectJFixAspectInstance = AspectJFixAspect.getInstance();
            // This order is the order ReplyItemClickJoinPoint.run reads the values back in.
            Object[] objects = {this, v, joinPoint};
            ProceedingJoinPoint joinPointCopy = new ReplyItemClickJoinPoint(objects).linkClosureAndJoinPoint(
                    69648);
            aspectJFixAspectInstance.aroundOnClick(joinPointCopy);
        } catch (Throwable throwable) {
            // rethrow always throws, so this outer throw is never reached.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the advice unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart joinPoint;

    private static void initJoinPoint() {
        Factory aspectFactory =
                new Factory(
                        "ReplyNewsDetailsAdapter.java",
                        ReplyItemClickListener.class);
        // The click is described to the advice as execution of onClick(View) on
        // ReplyNewsDetailsAdapter$1.
        joinPoint =
                aspectFactory.makeSJP(
                        "method-execution",
                        aspectFactory.makeMethodSig("1", "onClick",
                                "com.oblatia.pregnancy.ybbtools.ui.tools.supportfood.ReplyNewsDetailsAdapter$1",
                                "android.view.View", "v", "", "void"),
                        113);
    }

    static {
        initJoinPoint();
    }

    static final void handleClick(final ReplyItemClickListener ajc$this, View v,
                                  JoinPoint joinPoint) {
        // Only the adapter and item are used; the view and join point are accepted but ignored.
        ajc$this.adapter.openReplyUri(ajc$this.item);
    }
}
