/*
 * Click listener set on the whole ReplyEditView. onClick wraps the click in a join point and hands
 * it, inside an advice closure, to AspectJFixAspect.aroundOnClick. handleClick holds the click's
 * own effect, hiding the reply view. A static initializer builds the join point's static part
 * before any click arrives.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyEditView$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final ReplyEditView replyEditView;
    ReplyEditView$2(ReplyEditView replyEditView) {
        this.replyEditView = replyEditView;
    }

    // 点击事件交由切面处理
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ReplyEditView2ClickAdvice(args).linkClosureAndJoinPoint( 69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the same three values as the args array in onClick, in the same order. hide does
     * nothing while the view is set to stay visible.
     */
    static final void handleClick(ReplyEditView$2 listener, View v, JoinPoint joinPoint) {
        listener.replyEditView.hide();
    }

    /**
     * T is inferred as an unchecked type at the call, so any Throwable, checked ones included, is
     * rethrown unchanged without a throws clause; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory Factory = new Factory("ReplyEditView.java", ReplyEditView$2.class);
        onClickPart = Factory.makeSJP("method-execution", Factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.ReplyEditView$2", "android.view.View", "v", "", "void"), 115);
    }
}
