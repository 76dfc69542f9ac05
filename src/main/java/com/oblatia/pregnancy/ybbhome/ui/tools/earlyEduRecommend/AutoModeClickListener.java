/*
 * Handles taps on the auto/manual flip button of PictureBookDetailActivity. When the activity's
 * canPlay check passes, it flips the global auto-play flag in MusicPlayerManager, records an
 * event, shows the matching toast and has the activity redraw the button. onClick does not run
 * that logic itself: it builds an AspectJ join point from the static part prepared at class load
 * and passes AspectJFixAspect.aroundOnClick a closure holding this listener, the view and that
 * join point, the same three values handleClick takes.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.pregnancy.music.MusicPlayerManager;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AutoModeClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer before any instance exists; onClick needs it non-null to
     * build each join point.
     */
    private static JoinPoint.StaticPart onClickPart = null;

    final PictureBookDetailActivity activity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory;
        onClickPart = (factory = new Factory("PictureBookDetailActivity.java", AutoModeClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 271);
    }

    AutoModeClickListener(PictureBookDetailActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(AutoModeClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.activity.canPlay()) {
            // The flag is read again after the flip, so the branch below follows the new mode:
            // true means auto-play was just turned on.
            MusicPlayerManager.setAutoPlay(!MusicPlayerManager.isAutoPlay());
            if (MusicPlayerManager.isAutoPlay()) {
                EventTracker.onEvent(listener.activity, "");
                ToastUtils.showToast(listener.activity, R.string.edu_picture_book_auto_tip);
            } else {
                EventTracker.onEvent(listener.activity, "");
                ToastUtils.showToast(listener.activity, R.string.edu_picture_book_handle_tip);
            }
            // Redraws the button's icon and text from the flag now stored in MusicPlayerManager.
            listener.activity.updateAutoModeView();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new PictureBookDetailActivity8ClickWrapper(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Throws any Throwable unchanged, checked or not; the cast to T has no run-time effect, so
     * onClick can pass on whatever aroundOnClick throws without declaring it, and the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
