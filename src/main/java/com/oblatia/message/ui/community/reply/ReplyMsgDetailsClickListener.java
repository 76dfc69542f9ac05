/*
 * Handles clicks on the reply screen's loading view by routing them through AspectJFixAspect's
 * around advice rather than running the body directly. onClick builds a join point from the static
 * part set up at class load, packs this listener, the view and that join point into an
 * OnClickClosure and passes it to aroundOnClick; running the closure reaches onClickAdvice, which
 * reloads only while the empty status shows.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyMsgDetailsClickListener implements View.OnClickListener {

    final ReplyMsgDetailsActivity activity;

    ReplyMsgDetailsClickListener(ReplyMsgDetailsActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(new OnClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, is rethrown unwrapped; sneakyThrow
            // never returns, and the throw only lets the method compile.
            throw sneakyThrow(throwable);
        }
    }

    // original click body, invoked by the aspect through OnClickClosure
    static final void onClickAdvice(ReplyMsgDetailsClickListener replyMsgDetailsClickListener, View v, JoinPoint joinPoint) {
        if (replyMsgDetailsClickListener.activity.loadingView.getStatus() == 20200001) {
            replyMsgDetailsClickListener.activity.loadData(true);
        }
    }

    /**
     * This initializer precedes the static block in the source, so it runs first and
     * initJoinPoints then sets the real value; moving the block above it would leave the field
     * null.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("ReplyMsgDetailsActivity.java", ReplyMsgDetailsClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 204);
    }

    static {
        initJoinPoints();
    }

    // rethrows the advice's throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
