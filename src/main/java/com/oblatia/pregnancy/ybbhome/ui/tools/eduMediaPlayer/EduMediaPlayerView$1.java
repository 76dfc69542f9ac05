/*
 * Click listener for EduMediaPlayerView's own play button. onClick builds an AspectJ join point
 * and wraps this listener, the view and the join point in a closure. It hands the closure to
 * AspectJFixAspect.aroundOnClick, which decides whether handleClick runs. handleClick sets both
 * pending flags on the owner and clicks the base layout's play view. The next onStart or onPause
 * then reports true to the listener.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EduMediaPlayerView$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart jpStaticPart;
    final EduMediaPlayerView owner;

    EduMediaPlayerView$1(EduMediaPlayerView eduMediaPlayerView) {
        this.owner = eduMediaPlayerView;
    }

    /**
     * Both flags are set because the click may either start or pause playback. The flag whose
     * callback does not fire stays true until its own next callback.
     */
    static final void handleClick(EduMediaPlayerView$1 eduMediaPlayerView$1, View view, JoinPoint joinPoint) {
        eduMediaPlayerView$1.owner.pendingPause = true;
        eduMediaPlayerView$1.owner.pendingStart = true;
        eduMediaPlayerView$1.owner.mOperateLayout.getPlayView().performClick();
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("EduMediaPlayerView.java", EduMediaPlayerView$1.class);
        jpStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.tools.eduMediaPlayer.EduMediaPlayerView$1", "android.view.View", "v", "", "void"), 91);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, view);
            // The array order of this listener, the view and the join point is the state the
            // closure reads back when the aspect proceeds.
            AspectJFixAspect.getInstance().aroundOnClick(new EduMediaPlayerView1ClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any throwable from the around advice propagate unchanged, although onClick
            // declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // The static join point part is built once, when the class loads, so it exists before any
        // click.
        initJoinPoints();
    }
}
