/*
 * Click listener for the animation ImageView, routed through AspectJ around advice. onClick builds
 * a join point for its own execution and hands the aspect singleton's aroundOnClick a closure, so
 * the real work in onClickBody runs only if that advice proceeds. The body acts only while the
 * view is shown. It chooses onCloseClicked or onADClicked from the alpha that the touch listener
 * recorded before the click arrived.
 */
package com.quavolix.crsdk.manager;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AnimTools$1 implements View.OnClickListener {

    /**
     * Describes the execution of onClick; it is built once in the static initializer, before any
     * click can happen.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final AnimTools owner;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("AnimTools.java", AnimTools$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.manager.AnimTools$1", "android.view.View", "v", "", "void"), 78);
    }

    AnimTools$1(AnimTools tools) {
        this.owner = tools;
    }

    static final void onClickBody(AnimTools$1 listener, View view, JoinPoint joinPoint) {
        if (listener.owner.mIvAdAnim.isShown()) {
            if (AnimTools.isCloseAreaClicked(listener.owner.mAD, listener.owner.mLastClickAlpha)) {
                listener.owner.onCloseClicked();
            } else {
                listener.owner.onADClicked();
            }
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundOnClick(new AnimTools$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows the Throwable unchanged; the unchecked generic cast lets checked exceptions through
     * without wrapping or declaring them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
