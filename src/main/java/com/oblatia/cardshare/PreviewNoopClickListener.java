/*
 * Click listener for the preview view whose own click body does nothing but still goes through
 * AspectJFixAspect.aroundOnClick. Each click builds a join point from the static part prepared
 * once in the static initializer. It then wraps this listener, the view and that join point in a
 * PreviewNoopClickClosure, links them, and hands the result to the aspect. Any Throwable from the
 * aspect is rethrown unchanged.
 */
package com.oblatia.cardshare;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PreviewNoopClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final PreviewShareDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("PreviewShareDialog.java", PreviewNoopClickListener.class);
        // The signature names onClick on PreviewShareDialog$4 with a View called view, so the
        // aspect sees the join point under that signature rather than this class.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.cardshare.PreviewShareDialog$4", "android.view.View", "view", "",
                        "void"), 203);
    }

    PreviewNoopClickListener(PreviewShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The same link flag value is used as in PreviewShareClickListener; whether the
            // closure runs is up to the aspect.
            AspectJFixAspect.getInstance().aroundOnClick(new PreviewNoopClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 预览区域的点击不做处理
    static final void onClickAspect(PreviewNoopClickListener o, View view, JoinPoint joinPoint) {
    }

    // 不声明受检异常而直接重新抛出
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable, checked or not, is
        // rethrown without a throws clause on onClick.
        throw (T) thrown;
    }
}
