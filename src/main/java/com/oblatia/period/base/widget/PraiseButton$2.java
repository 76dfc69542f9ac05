/*
 * Handles taps on a PraiseButton: PraiseButton.init installs it as the button's click listener.
 * Each onClick wraps the tap in an AspectJ join point built from a static signature made once at
 * class load. It hands the listener, the view and that join point to
 * AspectJFixAspect.aroundOnClick through an AspectClosure. handleClick holds the tap logic and
 * takes its arguments in the same order as that array. It reads and drives the button's
 * package-private state: animating, praised, showToast and interceptor.
 */
package com.oblatia.period.base.widget;

import android.view.View;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.helper.ToastUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点赞按钮的点击处理
 */
class PraiseButton$2 implements View.OnClickListener {
    /**
     * Built once in the static block, then shared by every onClick to create that tap's join
     * point.
     */
    private static JoinPoint.StaticPart JOIN_POINT_SIGNATURE = null;
    final PraiseButton praiseButton;

    static {
        initJoinPoints();
    }

    PraiseButton$2(PraiseButton praiseButton) {
        this.praiseButton = praiseButton;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PraiseButton.java", PraiseButton$2.class);
        JOIN_POINT_SIGNATURE = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.period.base.widget.PraiseButton$2", "android.view.View", "v", "", "void"), 136);
    }

    /**
     * A tap is ignored while an animation runs, and only shows a toast once praised. Past those
     * checks praised is false, so the interceptor is always asked with true.
     */
    static final void handleClick(PraiseButton$2 listener, View v, JoinPoint joinPoint) {
        // 正在播放动画
        if (listener.praiseButton.animating) {
            return;
        }
        // 已点赞：按需提示后返回
        if (listener.praiseButton.praised) {
            if (listener.praiseButton.showToast) {
                ToastUtils.show(listener.praiseButton.context, R.string.toast_you_had_praised);
            }
            return;
        }
        // With no interceptor set, a tap that passes the first two checks does nothing.
        if (listener.praiseButton.interceptor != null) {
            if (listener.praiseButton.interceptor.canPraise(!listener.praiseButton.praised)) {
                listener.praiseButton.performPraise();
            } else {
                // A refused praise replays the toggle for the current, unpraised state, so the
                // empty icon pops back in.
                listener.praiseButton.playToggleAnimation(listener.praiseButton.praised);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(JOIN_POINT_SIGNATURE, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] args = {this, v, joinPoint};
            // The args array follows handleClick's parameter order: listener, view, join point.
            aspect.aroundOnClick(new AspectClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect leave unchanged, including checked ones.
            throw rethrow(throwable);
        }
    }

    // 原样抛出异常（包括受检异常）
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked generic cast lets a checked Throwable be thrown from a method with no
        // throws clause. The RuntimeException return type lets callers write it as a throw
        // statement.
        throw (T) thrown;
    }
}
