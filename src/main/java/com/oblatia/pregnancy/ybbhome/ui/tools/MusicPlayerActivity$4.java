/*
 * Handles taps on the bottom mini player by opening PlayDetailActivity with a plain startActivity.
 * Unlike a row tap, it neither expects a result nor sets returningFromDetail, so song-change
 * refreshes keep running while the detail page is open. onClick routes the tap through
 * AspectJFixAspect's aroundOnClick as a BottomPlayerClickClosure over the listener, the view and a
 * join point made from the static part built once at class load. onClickBody holds the action.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools;

import android.content.Intent;
import android.view.View;

import com.oblatia.pregnancy.music.PlayDetailActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MusicPlayerActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final MusicPlayerActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MusicPlayerActivity.java", MusicPlayerActivity$4.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.oblatia.pregnancy.ybbhome.ui.tools.MusicPlayerActivity$3",
                        "android.view.View", "view", "", "void"), 263);
    }

    MusicPlayerActivity$4(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    static final void onClickBody(MusicPlayerActivity$4 listener, View view, JoinPoint joinPoint) {
        MusicPlayerActivity activity = listener.activity;
        activity.startActivity(new Intent(activity, PlayDetailActivity.class));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new BottomPlayerClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
