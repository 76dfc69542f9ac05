/*
 * Handles taps on the dialog's touch_outside view, the screen area around the bottom sheet.
 * onClick builds an AspectJ join point for the call. It then hands AspectJFixAspect.aroundOnClick
 * a closure holding this listener, the view and that join point, which are the same arguments
 * handleClick takes. handleClick cancels the dialog and notifies its listener only when all three
 * of its conditions hold.
 */
package com.oblatia.ecomain.view.searchpop.view;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击弹窗外部区域关闭
 */
class SearchBottomSheetDialog$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once when the class loads and reused for
     * every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final SearchBottomSheetDialog dialog;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SearchBottomSheetDialog.java", SearchBottomSheetDialog$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.view.searchpop.view.SearchBottomSheetDialog$1",
                        "android.view.View", "view", "", "void"), 152);
    }

    SearchBottomSheetDialog$1(SearchBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog must be cancelable, showing and set to cancel on outside touch;
     * closeByTouchOutside is called only after cancel() has run.
     */
    static final void handleClick(SearchBottomSheetDialog$1 listener, View view, JoinPoint joinPoint) {
        if (listener.dialog.cancelable && listener.dialog.isShowing() && listener.dialog.isCanceledOnTouchOutside()) {
            listener.dialog.cancel();
            if (listener.dialog.listener != null) {
                listener.dialog.listener.closeByTouchOutside();
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new OnOutsideTouchClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
