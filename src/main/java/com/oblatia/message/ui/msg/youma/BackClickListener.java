/*
 * Handles the title bar's back button in YoumaActivity. Each click becomes an AspectJ join point,
 * and a BackClickClosure holding it is handed to AspectJFixAspect.aroundOnClick. When that closure
 * runs, it calls onClickAdvice, which finishes the activity. The static initializer has to build
 * staticPart before any click is handled.
 */
package com.oblatia.message.ui.msg.youma;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    /**
     * Describes onClick's signature for makeJP. It is set once by the static initializer and
     * shared by every instance.
     */
    private static JoinPoint.StaticPart staticPart = null;

    final YoumaActivity activity;

    BackClickListener(YoumaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            // The join point pairs the shared static part with this listener as both this and
            // target, and with the clicked view as its argument.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            // Array order must stay listener, view, join point, the order BackClickClosure.run
            // casts them in.
            aspect.aroundOnClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Actual back-button behaviour, reached through BackClickClosure.run. The view and join point
     * are not used.
     */
    static final void onClickAdvice(BackClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("YoumaActivity.java", BackClickListener.class))
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "",
                                "void"), 114);
    }

    // Rethrows checked throwables from the advice without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

	static {
		  initStaticPart();
	}
}
