/*
 * Handles taps on the music page's back button by closing the owning MusicPlayerActivity. onClick
 * builds an AspectJ join point from the static part prepared once at class load. It packs the
 * listener, the view and that join point into an array and passes a BackClickClosure over it to
 * AspectJFixAspect's aroundOnClick. onClickBody takes those same three values and holds the
 * listener's own action.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicPlayerActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final MusicPlayerActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MusicPlayerActivity.java", MusicPlayerActivity$1.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity$1",
                        "android.view.View", "view", "", "void"), 181);
    }

    MusicPlayerActivity$1(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    static final void onClickBody(MusicPlayerActivity$1 listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, unchanged and unwrapped; the declared
     * RuntimeException return only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
