package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GongSuoActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final GongSuoActivity this$0;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GongSuoActivity.java", GongSuoActivity$4.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 62);
    }

    GongSuoActivity$4(GongSuoActivity activity) {
        this.this$0 = activity;
    }

    static final void onClickBody(GongSuoActivity$4 listener, View view, JoinPoint joinPoint) {
        listener.this$0.openHelp();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new GongSuoActivityClosure4(state).linkClosureAndJoinPoint(0x11010));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows the throwable as is, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
