/*
 * Routes the address dialog's confirm button through AspectJFixAspect.aroundOnClick before the
 * real handler runs. onClick builds a join point from the static part created at class load. It
 * wraps this listener, the view and that join point in an AddressConfirmJoinPoint and gives the
 * linked closure to the aspect. When the aspect proceeds, performConfirm logs the selection,
 * reports it with isConfirm true and then closes the dialog.
 */
package com.velmefen.seeyou.ui.address.dialog;

import android.view.View;

import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddressConfirmListener implements View.OnClickListener {
    final AddressDialog dialog;

    AddressConfirmListener(AddressDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(final View v) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            final AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            final ProceedingJoinPoint linkClosureAndJoinPoint = new AddressConfirmJoinPoint(
                    new Object[]{
                            this,
                            v,
                            joinPoint
                    }).linkClosureAndJoinPoint(69648);
            aspect.aroundOnClick(linkClosureAndJoinPoint);
        } catch (Throwable throwable) {
            // rethrow lets checked Throwables from the aspect pass through unwrapped, since
            // onClick cannot declare them.
            throw rethrow(throwable);
        }
    }

    final static void performConfirm(final AddressConfirmListener listener, final View v, final JoinPoint joinPoint) {

        LogUtil.log(listener.dialog.getLogTag(), "返回结果:" + listener.dialog.getShengName() + "->" + listener.dialog.getShiName() + "->" + listener.dialog.getQuName() + "\n" + AddressDialog.getShengId() + "->" + AddressDialog.getShiId() + "->" + AddressDialog.getQuId());

        // The result is reported before dismissal, so the callback runs while the dialog is still
        // showing; ids are AddressDialog's static fields and names come from this dialog.
        listener.dialog.onAddressSelected(true, AddressDialog.getShengId(), AddressDialog.getShiId(), AddressDialog.getQuId(), listener.dialog.getShengName(), listener.dialog.getShiName(), listener.dialog.getQuName());

        //关闭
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
        // Called once from the static initializer; each click reuses clickJoinPoint.
        Factory factory = new Factory("AddressDialog.java", AddressConfirmListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.bottom.AddressDialog$2", "android.view.View", "v", "", "void"), 60);
    }
}
