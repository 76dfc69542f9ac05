/*
 * Click listener for the correction button in the can-eat share dialog. A click is routed through
 * the AspectJ click aspect. The listener's work asks the controller to open the feedback page with
 * the dialog's activity and text, then closes the share dialog.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CanEatDetailController$3$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * The dialog that created this listener; its controller, detailActivity and text fields are
     * all the click needs.
     */
    final CanEatDetailController$3 dialog;

    CanEatDetailController$3$1(CanEatDetailController$3 dialog) {
        this.dialog = dialog;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory aspectFactory = new Factory("CanEatDetailController.java", CanEatDetailController$3$1.class);
        ajc$tjp_0 = aspectFactory.a("method-execution", aspectFactory.a("1", "onClick", "", "android.view.View", "view", "", "void"), 139);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] closureArgs = {this, v, joinPoint};
            aspect.aroundOnClick(new ClickClosure(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 点击后的实际逻辑：跳转吐槽并关闭分享弹窗
    static final void onClick_aroundBody0(CanEatDetailController$3$1 ajc$this, View view, JoinPoint joinPoint) {
        ajc$this.dialog.controller.jumpToFeedback(ajc$this.dialog.detailActivity, ajc$this.dialog.text);
        try {
            // Dismissal runs after the jump, and any exception from it is only printed, so a
            // failed dismiss never blocks or undoes the jump already made.
            ajc$this.dialog.controller.shareDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
