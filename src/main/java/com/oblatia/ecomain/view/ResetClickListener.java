/*
 * Handles the popup's reset button. onClickBody flips PopView.resetFlag, clears selectedIds only
 * when the flag becomes true, and sets the existing adapter on the RecyclerView again. The click
 * passes through AspectJFixAspect.aroundOnClick with a JoinPoint, like the other popup listeners.
 */
package com.oblatia.ecomain.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;

class ResetClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$staticPart = null;
    final PopView popView;

    static {
        ajc$preClinit();
    }

    ResetClickListener(PopView popView) {
        this.popView = popView;
    }

    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PopView.java", ResetClickListener.class);
        ajc$staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.view.PopView$3", "android.view.View", "v", "", "void"), 117);
    }

    @Override
    public void onClick(View v) {
        // 点击逻辑经切面包装后执行
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$staticPart, this, this, v);

        try {
            Object[] args = new Object[]{this, v, joinPoint};
            AspectJFixAspect.aspectOf().aroundOnClick((new ResetClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    static final void onClickBody(ResetClickListener clickListener, View v, JoinPoint joinPoint) {
        PopView popView = clickListener.popView;
        boolean previousFlag = popView.resetFlag;
        popView.resetFlag = !previousFlag;
        // updateItemStyle sets resetFlag to false whenever a selected cell is styled, so the first
        // reset after picking cells flips the flag to true and clears them. A second tap with
        // nothing picked again only flips the flag back.
        if (clickListener.popView.resetFlag)
            clickListener.popView.selectedIds.clear();
        // Setting the same adapter again makes the RecyclerView bind the cells afresh, so bindItem
        // rereads selectedIds and restyles every cell.
        if (clickListener.popView.adapter != null)
            clickListener.popView.recyclerView.setAdapter(clickListener.popView.adapter);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
