/*
 * Handles taps on a reply's content text through AspectJFixAspect's around advice. It uses a
 * static join point part built at class load, and a ReplyClickClosure to reach handleReplyClick.
 * The handler runs the adapter's row action for its model unless the reply name span has just
 * raised the adapter's suppressClick flag.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.seeyoubaby.message.model.RelativesMessageModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyClickListener implements View.OnClickListener {
    /**
     * Shared across instances and set before any onClick can run, by the static initializer.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RelativesMessageAdapter adapter;
    final RelativesMessageModel model;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyRelativesMessageAdapter.java", ReplyClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 290);
    }

    ReplyClickListener(RelativesMessageAdapter adapter, RelativesMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ReplyClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught throwable unchanged through an erased cast, so checked exceptions pass
     * without wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The flag is cleared after every handled tap, whether or not it was set, so one span tap
     * suppresses at most one row action.
     */
    static final void handleReplyClick(ReplyClickListener go, View v, JoinPoint thisJoinPoint) {
        if (!go.adapter.suppressClick) {
            go.adapter.handleItemAction(go.model);
        }
        go.adapter.suppressClick = false;
    }
}
