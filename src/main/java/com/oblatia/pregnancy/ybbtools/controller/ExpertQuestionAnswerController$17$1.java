/*
 * Handles a tap on the copy-link item of the Q&A share dialog. onClick does not copy anything
 * itself: it packs itself, the view and a join point built from the static part into a wrapper and
 * passes that to the click aspect. handleCopyClick takes those same three values, copies the share
 * URL to the clipboard, closes the controller's share dialog and shows a toast for success or
 * failure.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import android.view.View;

import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExpertQuestionAnswerController$17$1 implements View.OnClickListener {
    /**
     * AspectJ join point for onClick
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    private static void initJoinPoint() {
        Factory factory = new Factory("ExpertQuestionAnswerController.java", ExpertQuestionAnswerController$17$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbtools.controller.ExpertQuestionAnswerController$8$1", "android.view.View", "view", "", "void"), 255);
    }

    static {
        // Runs once when the class loads, so the static part exists before any click arrives.
        initJoinPoint();
    }

    final ExpertQuestionAnswerController$17 dialog;

    ExpertQuestionAnswerController$17$1(ExpertQuestionAnswerController$17 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new ExpertQuestionAnswerClickWrapper(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, is thrown on unchanged and not
            // wrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    static final void handleCopyClick(ExpertQuestionAnswerController$17$1 clickListener, View view, JoinPoint joinPoint) {
        boolean isCopySuccess = StringUtils.copyToClipboard(clickListener.dialog.activity, clickListener.dialog.shareInfo.getUrl());
        // The dialog is dismissed before the toast whatever the copy result; what gets closed is
        // the controller's shareDialog field.
        clickListener.dialog.controller.shareDialog.dismiss();
        if (isCopySuccess)
            ToastUtils.showToast(clickListener.dialog.activity, "已复制");
        else
            ToastUtils.showToast(clickListener.dialog.activity, "复制失败");

    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
