/*
 * Click listener set on each photo view the switcher creates. A click is turned into an AspectJ
 * join point from a static part built once for the class, and is handed to
 * AspectJFixAspect.aroundOnClick inside a ClickClosure that carries the listener, the view and
 * that join point. performClick, which takes those same three values, holds the click's effect: it
 * notifies the adapter's SwitchListener when one is set.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImmersivePhotoSwitcherClickListener implements View.OnClickListener {

    /**
     * Shared by all instances and built in the static initializer, so it exists before any onClick
     * call.
     */
    private static JoinPoint.StaticPart clickPart = null;

    final ImmersivePhotoSwitcherAdapter adapter;

    static {
        initClickPart();
    }

    private static void initClickPart() {
        Factory factory = new Factory("ImmersivePhotoSwitcherAdapter.java", ImmersivePhotoSwitcherClickListener.class);
        clickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.home.immersive.mother.ImmersivePhotoSwitcherAdapter$7", "android.view.View", "v", "", "void"), 485);
    }

    ImmersivePhotoSwitcherClickListener(ImmersivePhotoSwitcherAdapter adapter) {
        this.adapter = adapter;
    }

    final static void performClick(ImmersivePhotoSwitcherClickListener clickListener, View v, JoinPoint joinPoint) {
        // Without a SwitchListener the click has no effect.
        if (clickListener.adapter.switchListener != null) {
            clickListener.adapter.switchListener.onPhotoClicked();
        }
    }

    @Override
    public void onClick(View v) {
        // 点击逻辑经由切面执行
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPart, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            executor.aroundOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown from the advice, checked or not, is rethrown unchanged, so onClick
            // needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
