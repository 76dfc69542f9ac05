/*
 * Click listener for each option cell of EducationSelectPopup, remembering the adapter, the popup
 * and the bound position. onClick wraps itself, the view and a new join point in an
 * ItemClickClosure and passes it to AspectJFixAspect.aroundOnClick. When the closure runs,
 * handleClick does the actual work.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class ItemClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final EducationSelectPopup.EducationSelectAdapter adapter;
    final EducationSelectPopup popup;
    final int position;

    ItemClickListener(EducationSelectPopup.EducationSelectAdapter adapter, EducationSelectPopup popup, int position) {
        this.adapter = adapter;
        this.popup = popup;
        this.position = position;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EducationAssistantSelectPopupWindow.java", ItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.widget.EducationAssistantSelectPopupWindow$EducationAssistantSelectAdapter$1", "android.view.View", "v", "", "void"), 137);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new ItemClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(ItemClickListener listener, View v, JoinPoint joinPoint) {
        // Slides out by the list's current height. The position is then stored before
        // onItemSelected and the rebind, so the subclass sees the new selectedIndex and the new
        // item binds disabled.
        listener.popup.animateOut(-listener.popup.recyclerView.getHeight());
        listener.popup.selectedIndex = listener.position;
        listener.popup.onItemSelected(listener.position);
        listener.adapter.notifyDataSetChanged();
    }

    // 不改变异常类型直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
