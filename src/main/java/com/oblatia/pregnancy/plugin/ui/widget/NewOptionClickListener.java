/*
 * Handles clicks on the dialog's new-option button by routing each one through the aspect's around
 * advice. onClick wraps itself, the View and a JoinPoint in a NewOptionClickClosure, and
 * onNewOptionClickAdvice runs only if the advice proceeds through that closure. When it runs, it
 * reports newOption to the dialog's listener and closes the dialog.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewOptionClickListener implements View.OnClickListener {

    final PublishNewsDialog publishNewsDialog;

    NewOptionClickListener(PublishNewsDialog publishNewsDialog) {
        this.publishNewsDialog = publishNewsDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Route the click through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // This order must match the casts in NewOptionClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new NewOptionClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice leaves unwrapped; rethrow's unchecked cast lets
            // checked ones pass through a method that declares none.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart pointcut;

    static {
        // Created when the class loads, so the static part exists before any click.
        Factory factory = new Factory("PublishNewsDialog.java", NewOptionClickListener.class);
        pointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.widget.PublishNewsDialog$2", "android.view.View", "v", "", "void"), 109);
    }

    static final void onNewOptionClickAdvice(final NewOptionClickListener ajc$target, View v, JoinPoint joinPoint) {
        // A null listener is skipped, but the dialog still closes.
        if (ajc$target.publishNewsDialog.listener != null) {
            ajc$target.publishNewsDialog.listener.onSelected(ajc$target.publishNewsDialog.newOption);
        }
        ajc$target.publishNewsDialog.dismissWithAnimation();
    }

}
