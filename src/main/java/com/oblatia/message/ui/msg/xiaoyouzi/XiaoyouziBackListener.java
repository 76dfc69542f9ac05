/*
 * Back-button listener for XiaoyouziActivity that closes the screen. Each click builds a JoinPoint
 * from the static part made at class load and wraps it with this listener and the View in a
 * XiaoyouziBackClosure. That closure is passed to AspectJFixAspect.aroundOnClick, and finish
 * happens in onClickAdvice only when the closure is run.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class XiaoyouziBackListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * The screen to close, set once in the constructor.
     */
    final XiaoyouziActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("", XiaoyouziBackListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View",
                        "", "", "void"), 126);
    }

    XiaoyouziBackListener(XiaoyouziActivity activity) {
        this.activity = activity;
    }

    // 点击事件的实际处理逻辑，由切面闭包回调
    static final void onClickAdvice(XiaoyouziBackListener listener, View view, JoinPoint joinPoint) {
        // The View and JoinPoint are not used; every click reaching here finishes the activity.
        listener.activity.finish();
    }

    @Override
    public void onClick(View arg0) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, arg0);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, arg0, joinPoint};
            aspect.aroundOnClick(new XiaoyouziBackClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 将任意异常原样抛出，不需要声明
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
