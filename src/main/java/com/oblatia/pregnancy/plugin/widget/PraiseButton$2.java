/*
 * Click handler for PraiseButton that sends each click through AspectJFixAspect.aroundOnClick.
 * onClick packs itself, the clicked view and a JoinPoint into a PraiseClickClosure and hands that
 * to the aspect. The click logic itself is in onClick_aroundBody0. That logic reads the button's
 * package-private animating, praised and listener fields and calls back into togglePraise or
 * animateScale.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PraiseButton$2 implements View.OnClickListener {
    final PraiseButton button;
    private static JoinPoint.StaticPart staticPart;

    static {
        // The static part describing onClick's signature is built once per class; every click
        // reuses it in makeJP.
        Factory factory = new Factory("PraiseButton.java", PraiseButton$2.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.widget.PraiseButton$2", "android.view.View", "v", "", "void"), 102);
    }

    PraiseButton$2(PraiseButton praiseButton) {
        this.button = praiseButton;
    }

    static final void onClick_aroundBody0(PraiseButton$2 clickListener, View v, JoinPoint joinPoint) {
        // Clicks are ignored while an effect is running.
        if (clickListener.button.animating) {
            return;
        }
        // An already praised button only shows a toast, so a click can never un-praise.
        if (clickListener.button.praised) {
            ToastUtils.show(clickListener.button.context, "你已经赞过了哟~");
        } else if (clickListener.button.listener != null) {
            // Here praised is false, so the listener is asked with true. If it accepts,
            // togglePraise updates the count and plays the full effect. If it refuses,
            // animateScale(false) only re-bounces the unpraised icon.
            if (clickListener.button.listener.onPraise(!clickListener.button.praised)) {
                clickListener.button.togglePraise();
            } else {
                clickListener.button.animateScale(clickListener.button.praised);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            View.OnClickListener onClickListener = this;
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = new Object[3];
            args[0] = onClickListener;
            args[1] = v;
            args[2] = joinPoint;
            aspect.aroundOnClick(new PraiseClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 不经包装直接重新抛出切面调用中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave onClick without a throws clause;
        // the return type only lets the caller write throw.
        throw (T) thrown;
    }
}
