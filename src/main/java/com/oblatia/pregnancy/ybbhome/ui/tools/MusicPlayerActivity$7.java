/*
 * Opens a PlayListDialog from the countdown button. The tap goes through AspectJFixAspect's
 * aroundOnClick as a CountdownClickClosure. The closure carries the listener, the view and a join
 * point built from the static part prepared once at class load, and onClickBody holds the action.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.view.View;

import com.oblatia.pregnancy.music.PlayListDialog;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicPlayerActivity$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final MusicPlayerActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MusicPlayerActivity.java", MusicPlayerActivity$7.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity$6",
                        "android.view.View", "view", "", "void"), 311);
    }

    MusicPlayerActivity$7(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    static final void onClickBody(MusicPlayerActivity$7 listener, View view, JoinPoint joinPoint) {
        MusicPlayerActivity activity = listener.activity;
        // Builds a new dialog on each tap and stores it on the activity, so onDestroy can dismiss
        // it if it is still showing.
        activity.sleepDialog = new PlayListDialog(activity);
        listener.activity.sleepDialog.show();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new CountdownClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
