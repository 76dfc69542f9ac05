package com.oblatia.seeyoubaby.circle.widgets;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A tap on an ExpandTextView's "全文"/"收起" switch. The click passes through AspectJFixAspect and
 * then reaches handleClick, which flips the text between folded and whole.
 */
class ExpandTextView1 implements View.OnClickListener {

    final ExpandTextView textView;

    ExpandTextView1(ExpandTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new ExpandTextView1Closure(new Object[]{
                    this, view, joinPoint}
            ).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(ExpandTextView1 listener, View view, JoinPoint joinPoint) {
        ExpandTextView textView = listener.textView;
        textView.setExpand(!textView.isExpand);
        if (textView.expandStatusListener != null) {
            textView.expandStatusListener.onExpandStateChanged(textView.isExpand);
        }
    }

    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        Factory factory = new Factory("ExpandTextView.java", ExpandTextView1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.widgets.ExpandTextView$1", "android.view.View", "view", "", "void"), 60);
    }

    // Rethrows any throwable from the advice without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
