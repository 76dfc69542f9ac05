/*
 * Handles a click that reports the dialog's newValue to its selectListener and then closes the
 * dialog with its animation. onClick does not do this directly. It builds an AspectJ join point
 * from the static part made at class load and passes it to AspectJFixAspect.aroundOnClick,
 * together with this listener and the view. onClickBody holds the action.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PublishNewsDialog$2
        implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The dialog whose newValue and selectListener this click uses, fixed at construction.
     */
    final PublishNewsDialog dialog;

    static {
        // Runs once when the class loads, so ajc$tjp_0 exists before any click builds a join point
        // from it.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("PublishNewsDialog.java", PublishNewsDialog$2.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.widget.PublishNewsDialog$2", "android.view.View",
                "v", "", "void"), 109);
    }

    PublishNewsDialog$2(PublishNewsDialog dialog) {
        this.dialog = dialog;
    }

    // 点击的实际处理：回调 newValue 后关闭对话框
    static final void onClickBody(PublishNewsDialog$2 listener, View view, JoinPoint joinPoint) {
        // With no listener set, the click still closes the dialog but reports nothing.
        if (listener.dialog.selectListener != null) {
            listener.dialog.selectListener.onSelect(listener.dialog.newValue);
        }
        listener.dialog.dismissWithAnimation();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // Packs listener, view and join point into a closure and passes it to AspectJFixAspect
            // instead of acting directly.
            AspectJFixAspect.getInstance().aroundOnClick(new RecentClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException where it is called and the cast is erased at runtime, so
     * any Throwable, checked or not, leaves unchanged without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
