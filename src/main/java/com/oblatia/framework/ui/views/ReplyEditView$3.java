/*
 * Click listener for the send button. onClick routes the click through
 * AspectJFixAspect.aroundOnClick with a join point built from a static part that the static
 * initializer prepares once. handleClick passes the edit text's current content to the view's
 * OnSendListener.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyEditView$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final ReplyEditView replyEditView;
    ReplyEditView$3(ReplyEditView replyEditView) {
        this.replyEditView = replyEditView;
    }

    // 点击事件交由切面处理
    @Override
    public void onClick(View v) {
        try {
            // onClickPart is set by the static initializer before any instance can be clicked;
            // makeJP pairs it with this listener and the clicked view.
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ReplyEditView3ClickAdvice(args).linkClosureAndJoinPoint( 69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void handleClick(ReplyEditView$3 listener, View v, JoinPoint joinPoint) {
        // With no listener registered the click does nothing; the text field is not cleared here.
        if (listener.replyEditView.sendListener != null) {
            listener.replyEditView.sendListener.onSend(listener.replyEditView.editText.getText());
        }
    }

    /**
     * Rethrows any Throwable from the advice unchanged, checked ones included, without declaring
     * it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory Factory = new Factory("ReplyEditView.java", ReplyEditView$3.class);
        onClickPart = Factory.makeSJP("method-execution", Factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.ReplyEditView$3", "android.view.View", "v", "", "void"), 122);
    }
}
