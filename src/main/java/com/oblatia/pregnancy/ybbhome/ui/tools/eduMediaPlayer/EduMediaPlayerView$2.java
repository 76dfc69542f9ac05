/*
 * Click listener for the loop button, routed through AspectJFixAspect.aroundOnClick in a closure,
 * the same way as the play button listener. handleClick flips the owner's singleLoop flag, swaps
 * the button icon and tells the owner's listener. The owner's onComplete reads singleLoop. When it
 * is true the finished video replays; when false playback advances through the list.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.view.View;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EduMediaPlayerView$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart jpStaticPart;
    final EduMediaPlayerView owner;

    EduMediaPlayerView$2(EduMediaPlayerView eduMediaPlayerView) {
        this.owner = eduMediaPlayerView;
    }

    static final void handleClick(EduMediaPlayerView$2 eduMediaPlayerView$2, View view, JoinPoint joinPoint) {
        // Each click toggles the flag, so two clicks restore the previous mode.
        eduMediaPlayerView$2.owner.singleLoop = !eduMediaPlayerView$2.owner.singleLoop;
        eduMediaPlayerView$2.owner.loopButton.setImageResource(eduMediaPlayerView$2.owner.singleLoop ? R.drawable.tools_edu_icon_singleloop : R.drawable.tools_edu_icon_loop);
        // With no listener set, the mode and icon still change; only the notification is skipped.
        if (eduMediaPlayerView$2.owner.listener != null) {
            eduMediaPlayerView$2.owner.listener.onLoopChanged(eduMediaPlayerView$2.owner.singleLoop);
        }
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("EduMediaPlayerView.java", EduMediaPlayerView$2.class);
        // Describes onClick for the join point; it is built once at class load.
        jpStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EduMediaPlayerView$2", "android.view.View", "v", "", "void"), 99);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new EduMediaPlayerView2ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the throwable as is, without wrapping it, so callers see the original
            // exception type.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
