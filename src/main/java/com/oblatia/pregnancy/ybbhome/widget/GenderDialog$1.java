/*
 * Click listener for the dialog's close icon that routes each click through an AspectJ around
 * advice instead of handling it directly. The class initializer builds the static join point part
 * once; onClick then makes a join point, packs listener, view and join point into a ClickClosure
 * and passes it to AspectJFixAspect.aroundOnClick. The dismiss in onClickBody is not called here;
 * it runs when the advice invokes the closure's run.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GenderDialog$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final GenderDialog dialog;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyGenderDialog.java", GenderDialog$1.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.widget.BabyGenderDialog$1", "android.view.View", "v", "", "void"), 57);
    }

    GenderDialog$1(GenderDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Parameters follow the order in which ClickClosure.run passes them; only the listener's
     * dialog is used.
     */
    static final void onClickBody(GenderDialog$1 listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        try {
            // staticPart is already set here, because the static initializer runs before any
            // instance can exist.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            // 点击逻辑交给切面的环绕通知执行
            com.oblatia.seeyoubaby.ui.AspectJFixAspect aspect = com.oblatia.seeyoubaby.ui.AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不包装，原样抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked Throwable leaves undeclared and
        // unwrapped; the RuntimeException return type lets callers write throw rethrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
