/*
 * Click listener for the permission dialog's "cancel and don't ask again" button. onClick packs
 * itself, the view and a join point into an AlertClickClosure1 and passes it to
 * AspectJFixAspect.aroundOnClick, so the click body runs through that around advice. The body
 * marks the warning as given, dismisses the dialog and finishes the activity.
 */
package com.oblatia.framework.ui.audio.dialog;

import android.view.View;

import com.oblatia.framework.ui.widgets.dialog.ThreeButtonDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MediaAlertFloatPermissionActivity$1 implements View.OnClickListener {

    /**
     * AspectJ
     */
    private static final JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory(

                "MediaAlertFloatPermissionActivity.java", MediaAlertFloatPermissionActivity$1.class);
        // Built once per class in the static initializer; each click only creates a new join point
        // from it.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.audio.dialog.MediaAlertFloatPermissionActivity$1", "android.view.View", "v", "", "void"), 85);
    }

    MediaAlertFloatPermissionActivity$1(MediaAlertFloatPermissionActivity activity, ThreeButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    //静态AOP方法
    static final void onClickInternal(MediaAlertFloatPermissionActivity$1 closure, View view, JoinPoint joinPoint) {
        // Recorded before finishing, so needShowOverlayPermission returns false on every later
        // launch.
        MediaAlertFloatPermissionActivity.markWarned();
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
            aspectJFixAspect.aroundOnClick(new AlertClickClosure1(args).linkClosureAndJoinPoint(69648));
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
