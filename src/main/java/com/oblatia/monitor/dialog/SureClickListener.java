/*
 * Click handler for the delete dialog's confirm button that passes each click through
 * AspectJFixAspect.aroundOnClick. onClick builds a join point from the static part created when
 * the class loads. It bundles that join point with the listener and view into a SureClickJoinPoint
 * and gives the closure to the advice. If the advice proceeds, confirmDelete runs.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SureClickListener implements View.OnClickListener {

    final DeleteDialog dialog;


    SureClickListener(DeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // Must stay in the order in which SureClickJoinPoint.run reads it: listener, view,
            // join point.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new SureClickJoinPoint(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    static final void confirmDelete(SureClickListener listener, View v, JoinPoint joinPoint) {
        // The DeleteListener is optional. With none set the dialog still cancels; with one set,
        // onDelete runs before cancel.
        if(listener.dialog.listener != null){
            listener.dialog.listener.onDelete();
        }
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
		Factory factory = new Factory("DeleteDialog.java", SureClickListener.class);
		staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.monitor.dialog.DeleteDialog$2", "android.view.View", "v", "", "void"), 38);
	}
}
