/*
 * Routes clicks on the dialog's close button through AspectJFixAspect. onClick packs this
 * listener, the clicked view and a join point into a CloseListenerWork closure and passes it to
 * aroundOnClick. When that closure runs, it calls handleClick, which dismisses the owning dialog.
 * The static join-point descriptor is built once, in the static initializer, before any click.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClick_aroundBody0 = null;
    final TopIconAlertDialog dialog ;
    static {
        // This runs after the field's null initializer above, so the descriptor it builds is the
        // value that stays.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TopIconAlertDialog.java", CloseListener.class);
        onClick_aroundBody0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.widget.TopIconAlertDialog$1", "android.view.View", "v", "", "void"), 55);
    }

    CloseListener(TopIconAlertDialog dialog) {
        this.dialog = dialog ;
    }

    /**
     * Called only through CloseListenerWork.run; the view and join point are accepted but unused.
     */
    static final void handleClick(CloseListener cl, View v, JoinPoint joinPoint) {
        cl.dialog.dismissDialogEx();
    }

    @Override
    public void onClick(View v) {
        // 点击事件交由切面处理
        try {
            AspectJFixAspect.getInstance().aroundOnClick(new CloseListenerWork(new Object[] {this, v, Factory.makeJP(onClick_aroundBody0, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable from the aspect leave onClick, which
     * cannot declare it. The return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
