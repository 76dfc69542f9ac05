/*
 * Click handler for the dialog's cancel button. Each click goes through AspectJFixAspect's
 * around-click advice as an OnClickAroundClosure carrying this handler, the view and a join point
 * built from the static part set up at class load. onClickImpl holds the cancel behavior.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareListDialog$5 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    final ShareListDialog dialog;

    ShareListDialog$5(final ShareListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new OnClickAroundClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void onClickImpl(ShareListDialog$5 _this, View view, final JoinPoint joinPoint) {
        // The order is: dismiss the dialog, then tell the finish listener, then the cancel
        // callback. Each notification is skipped when its listener is null, and the callback is
        // read from the dialog's package-visible field.
        _this.dialog.dismiss();
        if (null != ShareListDialog.getFinishListener(_this.dialog)) {
            ShareListDialog.getFinishListener(_this.dialog).onActivityFinish();
        }
        if (_this.dialog.callback != null) {
            _this.dialog.callback.onCancel();
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ShareListDialog.java", ShareListDialog$5.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 217);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
