/*
 * Close-icon click listener for BabyPermissionDialog. onClick packs itself, the clicked view and a
 * JoinPoint built from the static onClick signature into a BabyPermissionCloseAction and passes it
 * to AspectJFixAspect.aroundOnClick. The closure's run calls handleClick, which reports
 * onCloseClick to the dialog's callback and then dismisses the dialog. The dialog is reached
 * through the field set in the constructor, so the callback is read at click time, not when the
 * listener is created.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabyPermissionDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("BabyPermissionDialog.java", BabyPermissionDialog$1.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.BabyPermissionDialog$1", "android.view.View", "v", "", "void"), 98);
    }

    final BabyPermissionDialog dialog;

    BabyPermissionDialog$1(BabyPermissionDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Reports before dismissing, the reverse of the OK button path, so the callback runs while the
     * dialog is still showing; with a null callback the click only dismisses.
     */
    static final void handleClick(BabyPermissionDialog$1 _this, View view, JoinPoint joinPoint) {
        if (_this.dialog.callback != null) {
            _this.dialog.callback.onCloseClick();
        }
        _this.dialog.dismissSafely();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFixAspect fixAspect = AspectJFixAspect.getInstance();
            // The click body runs through the aspect's around advice
            Object[] state = new Object[3];
            state[0] = this;
            state[1] = view;
            state[2] = joinPoint;
            ProceedingJoinPoint action = new BabyPermissionCloseAction(state).linkClosureAndJoinPoint(69648);
            fixAspect.aroundOnClick(action);
        } catch (Throwable thrown) {
            // Any Throwable from the advice, checked or not, leaves onClick unwrapped via
            // rethrowUnchecked.
            throw rethrowUnchecked(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
