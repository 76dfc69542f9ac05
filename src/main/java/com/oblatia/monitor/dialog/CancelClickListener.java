/*
 * Click handler for the delete dialog's cancel button that sends each click through
 * AspectJFixAspect.aroundOnClick instead of acting directly. onClick builds a join point from the
 * static part set up in the class initializer. It packs that join point with the listener and view
 * into a CancelClickJoinPoint and hands the closure to the advice. If the advice proceeds,
 * cancelDialog cancels the dialog.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {

    final DeleteDialog dialog;


    CancelClickListener(DeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // The order listener, view, join point must match the indexes that
            // CancelClickJoinPoint.run casts.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new CancelClickJoinPoint(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, leaves onClick as it is, without
            // wrapping.
            throw sneakyThrow(throwable);
        }
    }


    static final void cancelDialog(CancelClickListener listener, View v, JoinPoint joinPoint) {
        listener.dialog.cancel();
    }

    /**
     * Rethrows a throwable from the around advice without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

	/** auto generated Aspect code */
	static {
		initJoinPoints();
	}
	static private JoinPoint.StaticPart staticPart;

	private static void initJoinPoints() {
		Factory factory = new Factory("DeleteDialog.java", CancelClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.dialog.DeleteDialog$1", "android.view.View", "v", "", "void"), 32);
	}
}
