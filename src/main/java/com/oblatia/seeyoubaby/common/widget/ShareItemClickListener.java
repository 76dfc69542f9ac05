/*
 * Handles clicks on the custom items of BabyCustomShareDialog, with one instance per item that
 * holds the dialog and that item's action. Each click builds a join point from a static
 * description of onClick. It then passes a ShareItemClickClosure holding this listener, the view
 * and the join point to AspectJFixAspect.aroundOnClick. When the closure runs, handleClick
 * dismisses the dialog and then hands the action to the dialog's CustomActionListener.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareItemClickListener implements View.OnClickListener {

    final BabyCustomShareDialog outer;
    /**
     * The action this item reports, fixed for each instance.
     */
    final BabyShareCustomAction action;

    ShareItemClickListener(BabyCustomShareDialog dialog, BabyShareCustomAction customAction){
        this.outer = dialog;
        this.action = customAction;
    }

    /**
     * ================================ AspectJ 注入 ==========================================
     */

    private static JoinPoint.StaticPart joinPointSignature = null;
    static {
        // Built once when the class loads and shared by every listener instance.
        Factory factory = new Factory("BabyCustomShareDialog.java", ShareItemClickListener.class);
        joinPointSignature = factory
                .makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.BabyCustomShareDialog$1", "android.view.View", "v", "", "void"), 116);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint;
        try {
            joinPoint = Factory.makeJP(joinPointSignature, this, this, v);

            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] objects = { this, v, joinPoint };
            aspectJFixAspect.aroundOnClick(
                    new ShareItemClickClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            // Throwables from the aspect are rethrown unchanged, checked ones included.
            throw sneakyThrow(e);
        }
    }

    static final void handleClick(ShareItemClickListener shareItemClickListener,
                                  View v, JoinPoint joinPoint){
        // The dismissal comes first, so the listener runs with the sheet already closed; a null
        // actionListener means the click only closes it.
        shareItemClickListener.outer.dismiss();
        if (shareItemClickListener.outer.actionListener != null) {
            shareItemClickListener.outer.actionListener.onCustomActionSelected(shareItemClickListener.action);
        }
    }

    /**
     * 原样抛出异常，无需在方法签名中声明受检异常
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
