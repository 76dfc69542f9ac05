/*
 * Click handler attached to the dialog's rootView. Each click is passed to AspectJFixAspect's
 * around-click advice as a RootClickClosure carrying this handler, the view and a join point made
 * from the static part built at class load.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareListDialog$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    final ShareListDialog dialog;

    ShareListDialog$2(final ShareListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new RootClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void onClickImpl(ShareListDialog$2 _this, View view, final JoinPoint joinPoint) {

    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShareListDialog.java", ShareListDialog$2.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "view", "", "void"), 161);
    }

    /**
     * Rethrows whatever the advice throws unchanged, checked exceptions included, even though
     * onClick declares none.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Fills joinPoint once at class load, before any onClick can run. Without it, makeJP would
        // be given a null static part.
        initJoinPoints();
    }
}
