/*
 * Routes the address dialog's cancel button through AspectJFixAspect.aroundOnClick before the real
 * handler runs. onClick creates a join point from the static part built at class load. It packs
 * this listener, the view and that join point into an AddressCancelJoinPoint and passes the linked
 * closure to the aspect. When the aspect proceeds, performCancel reports the current selection as
 * unconfirmed and closes the dialog.
 */
package com.velmefen.seeyou.ui.address.dialog;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddressCancelListener implements View.OnClickListener {
    final AddressDialog dialog;

    AddressCancelListener(AddressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(final View v) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            final AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            final ProceedingJoinPoint linkClosureAndJoinPoint = new AddressCancelJoinPoint(
                    new Object[]{
                            this,
                            v,
                            joinPoint
                    }).linkClosureAndJoinPoint(69648);
            aspect.aroundOnClick(linkClosureAndJoinPoint);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, leaves onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    final static void performCancel(final AddressCancelListener listener, final View v, final JoinPoint joinPoint) {

        // Ids come from AddressDialog's static fields and names from this listener's own dialog;
        // isConfirm false marks the result as cancelled.
        listener.dialog.onAddressSelected(false, AddressDialog.getShengId(), AddressDialog.getShiId(), AddressDialog.getQuId(), listener.dialog.getShengName(), listener.dialog.getShiName(), listener.dialog.getQuName());

        listener.dialog.dismissSafely();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        // Runs once at class load; every click reuses the resulting static part.
        Factory factory = new Factory("AddressDialog.java", AddressCancelListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.AddressDialog$1", "android.view.View", "v", "", "void"), 50);
    }
}
