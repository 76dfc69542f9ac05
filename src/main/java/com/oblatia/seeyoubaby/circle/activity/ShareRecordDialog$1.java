/*
 * Handles the share dialog's cancel button: onClick wraps the click in a join point and hands it
 * to AspectJFixAspect.aroundOnClick, and only if that advice proceeds does ShareRecordClickClosure
 * call dismissAndCallback, which dismisses the dialog. The static block builds the join point's
 * static part once per class load.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 取消按钮点击
 */
class ShareRecordDialog$1 implements android.view.View.OnClickListener {
    static {
        // Runs at class load, so factory is set before any instance can receive onClick.
        ShareRecordDialog$1.createJoinPoints();
    }
    
    final ShareRecordDialog dialog;
    
    ShareRecordDialog$1(ShareRecordDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Body of the cancel click, run only if the aspect lets the call proceed. It dismisses the
     * dialog, whose onDismiss notifies the callback when one is set.
     */
    static final void dismissAndCallback(ShareRecordDialog$1 listener, View v, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
    
    private static JoinPoint.StaticPart factory;
    
    private static void createJoinPoints() {
        Factory aFactory = new Factory("ShareRecordDialog.java",
                ShareRecordDialog$1.class);
        factory = aFactory.makeSJP("method-execution", aFactory.makeMethodSig("1",
                "onClick", "com.oblatia.seeyoubaby.circle.activity.ShareRecordDialog$1",
                "android.view.View", "v", "", "void"), 135);
    }
    
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(
                    factory, this, this, v);
            AspectJFixAspect aspectjUtil = AspectJFixAspect.getInstance();
            // Slot order listener, view, join point must match the casts in
            // ShareRecordClickClosure.run.
            Object[] state = new Object[]{this, v, joinPoint};
            ShareRecordClickClosure aroundClosure = new ShareRecordClickClosure(state);
            ProceedingJoinPoint proceedingJoinPoint = aroundClosure.linkClosureAndJoinPoint(69648);
            aspectjUtil.aroundOnClick(proceedingJoinPoint);
            
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice, checked or not, leave onClick unchanged;
            // its generic cast is erased, so it never returns.
            throw rethrow(throwable);
        }
    }
    
    private static final <T extends Throwable> RuntimeException rethrow(
            Throwable throwable) throws T {
        throw (T) throwable;
    }
}
