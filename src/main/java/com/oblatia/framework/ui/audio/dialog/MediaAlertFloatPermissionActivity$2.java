/*
 * Click listener for the permission dialog's "cancel" button. The click goes through
 * AspectJFixAspect.aroundOnClick with an AlertClickClosure2, whose run calls onClickInternal to
 * dismiss the dialog and finish the activity.
 */
package com.oblatia.framework.ui.audio.dialog;

import android.view.View;

import com.oblatia.framework.ui.widgets.dialog.ThreeButtonDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MediaAlertFloatPermissionActivity$2 implements View.OnClickListener {

    /**
     * AspectJ
     */
    private static final JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory(

                "MediaAlertFloatPermissionActivity.java", MediaAlertFloatPermissionActivity$2.class);
        // Built once per class in the static initializer; each click only creates a new join point
        // from it.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.audio.dialog.MediaAlertFloatPermissionActivity$2", "android.view.View", "v", "", "void"), 79);
    }

    MediaAlertFloatPermissionActivity$2(MediaAlertFloatPermissionActivity activity, ThreeButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    static final void onClickInternal(MediaAlertFloatPermissionActivity$2 closure, View view, JoinPoint joinPoint) {
        // Unlike the "don't ask again" button, nothing is recorded here, so the dialog can appear
        // again on a later launch once this activity has finished.
        closure.dialog.dismiss();
        closure.activity.finish();
    }

    @Override
    public void onClick(View view) {
        try {
            //获取AspectJ静态代理
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            //包裹住原来点击事件方法
            Object[] args = {this, view, joinPoint};
            aspectJFixAspect.aroundOnClick(new AlertClickClosure2(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchanged, checked ones included, through the generic cast; the
     * RuntimeException return type only lets onClick write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

                final MediaAlertFloatPermissionActivity activity;

                final ThreeButtonDialog dialog;

    }
