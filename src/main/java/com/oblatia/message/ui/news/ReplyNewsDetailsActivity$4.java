/*
 * Reload listener for the loading view. Each click goes through AspectJFixAspect.aroundOnClick,
 * which gets a ClickAdviceClosure holding this listener, the view and a join point built from the
 * static part prepared once when the class loads. When the closure runs, onClickAdvice reloads the
 * news with the loading status shown, but only if the loading view holds the status the activity
 * sets for an empty reply list.
 */
package com.oblatia.message.ui.news;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyNewsDetailsActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final ReplyNewsDetailsActivity activity;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("ReplyNewsDetailsActivity.java", ReplyNewsDetailsActivity$4.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.news.ReplyNewsDetailsActivity$4", "android.view.View", "v", "", "void"), 201);
    }

    ReplyNewsDetailsActivity$4(ReplyNewsDetailsActivity replyNewsDetailsActivity) {
        this.activity = replyNewsDetailsActivity;
    }

    static final void onClickAdvice(ReplyNewsDetailsActivity$4 listener, View view, JoinPoint joinPoint) {
        // onEventMainThread sets 20200001 when no replies were found; with any other status the
        // click does nothing.
        if (listener.activity.loadingView.getStatus() == 20200001) {
            listener.activity.loadNews(true);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new ClickAdviceClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets checked throwables from the aspect or advice escape onClick unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
