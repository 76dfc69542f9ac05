/*
 * Click listener on EducationSelectPopup's root view. Each click is wrapped, with a new join
 * point, in a PopupClickClosure and passed to AspectJFixAspect.aroundOnClick. When the closure
 * runs, handleClick starts animateOut, and the popup dismisses when that 250 ms animation ends.
 * Unlike item clicks it leaves selectedIndex and onItemSelected untouched.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class PopupClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final EducationSelectPopup popup;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EducationAssistantSelectPopupWindow.java", PopupClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.widget.EducationAssistantSelectPopupWindow$1", "android.view.View", "v", "", "void"), 76);
    }

    PopupClickListener(EducationSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new PopupClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(PopupClickListener listener, View v, JoinPoint joinPoint) {
        // Minus the current list height, so the list slides up by exactly its own height.
        listener.popup.animateOut(-listener.popup.recyclerView.getHeight());
    }

    // 不改变异常类型直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
