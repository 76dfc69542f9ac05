/*
 * Handles a click on a PublishNewsDialog control by closing the dialog with its animation. onClick
 * does not act itself. It builds an AspectJ join point from the static part prepared at class load
 * and hands it to AspectJFixAspect.aroundOnClick, together with this listener and the view.
 * onClickBody holds the action.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PublishNewsDialog$1
        implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The dialog this listener closes, fixed at construction.
     */
    final PublishNewsDialog dialog;

    static {
        // Runs once when the class loads, so ajc$tjp_0 is set before any onClick builds a join
        // point from it.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("PublishNewsDialog.java", PublishNewsDialog$1.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.widget.PublishNewsDialog$1", "android.view.View",
                "v", "", "void"), 95);
    }

    PublishNewsDialog$1(PublishNewsDialog dialog) {
        this.dialog = dialog;
    }

    // 点击的实际处理：关闭对话框
    static final void onClickBody(PublishNewsDialog$1 listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // Packs listener, view and join point into a closure and passes it to AspectJFixAspect
            // instead of acting directly.
            AspectJFixAspect.getInstance().aroundOnClick(new CartoonItemClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased at runtime, so any
     * Throwable, checked or not, propagates unchanged without a throws clause; the method never
     * returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
