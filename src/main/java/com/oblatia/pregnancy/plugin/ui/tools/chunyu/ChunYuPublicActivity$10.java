/*
 * Click listener for the first hospital choice. It marks the first choice image selected and the
 * second unselected, then calls refreshChoiceState, which restyles both choices and writes the
 * first hospital's id into the ask cache. onClick does not call handleClick itself: it builds a
 * join point and passes a closure holding this listener, the view and that join point to the
 * around-advice of AspectJFixAspect.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Auto-generated code by AspectJ.
 */
class ChunYuPublicActivity$10 implements View.OnClickListener {

    final ChunYuPublicActivity activity;

    ChunYuPublicActivity$10(final ChunYuPublicActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(ChunYuPublicActivity$10 thizz, View view, JoinPoint joinPoint) {
        // Both flags are set before refreshChoiceState runs, so it sees exactly one selected image
        // and stores that image's tag.
        thizz.activity.choiceOneImage.setSelected(true);
        thizz.activity.choiceTwoImage.setSelected(false);
        thizz.activity.refreshChoiceState();
    }


    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new ChunYuPublicActivity10ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The generic rethrow lets any checked throwable from the advice leave onClick without
            // wrapping.
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the advice on unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart staticPart = null;

    static {
        Factory factory = new Factory("ChunYuPublicActivity.java", ChunYuPublicActivity$10.class);
        // The static part describes a public onClick(View) method execution. It is built once,
        // when the class loads.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 237);
    }

}
