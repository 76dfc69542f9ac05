/*
 * Click handler for the title bar's right button that opens YoumaDetailActivity with the
 * activity's type and title. onClick builds a join point, wraps the listener, view and join point
 * in a ServantClickClosure, and passes it to AspectJFixAspect's aroundOnClick. handleClick
 * therefore runs only when that advice runs the closure.
 */
package com.oblatia.message.ui.msg.servant;

import android.view.View;

import com.oblatia.message.ui.msg.youma.YoumaDetailActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ServantClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final ServantActivity activity;

    static {
        // The static part must exist before any onClick, because makeJP reads it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("ServantActivity.java", ServantClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.servant.ServantActivity$2", "android.view.View", "v",
                "", "void"), 103);
    }

    ServantClickListener(ServantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            // This order must match the indexes that ServantClickClosure.run reads.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ServantClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // The generic cast lets any Throwable from the advice, checked or not, propagate
            // unchanged and unwrapped; rethrow never returns normally.
            throw rethrow(undeclared);
        }
    }

    static final void handleClick(ServantClickListener listener, View view, JoinPoint joinPoint) {
        // Reads the type and title that the activity took from its intent, and starts the detail
        // screen from the application context.
        YoumaDetailActivity.enterActivity(listener.activity.getApplicationContext(),listener.activity.type,listener.activity.title);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
