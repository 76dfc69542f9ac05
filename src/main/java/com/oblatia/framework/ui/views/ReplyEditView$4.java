/*
 * Click listener for the emoji button that switches between the emoji panel and the soft keyboard.
 * Each click goes through AspectJFixAspect.aroundOnClick with a join point whose static part the
 * static initializer builds.
 */
package com.oblatia.framework.ui.views;

import android.view.View;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplyEditView$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final ReplyEditView replyEditView;
    ReplyEditView$4(ReplyEditView replyEditView) {
        this.replyEditView = replyEditView;
    }

    // 点击事件交由切面处理
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new ReplyEditView4ClickAdvice(args).linkClosureAndJoinPoint( 69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void handleClick(ReplyEditView$4 listener, View v, JoinPoint joinPoint) {
        // A shown panel is hidden. ReplyEditView's panel listener may then bring the keyboard back
        // 80 ms later if the reply view is still visible.
        if (listener.replyEditView.emojiLayout.isShowing()) {
            listener.replyEditView.emojiLayout.hide(false);
        } else {
            // The keyboard is asked to close first, and the panel is shown 100 ms later through
            // ReplyEditView$4$1, after the keyboard hide request rather than at the same moment.
            listener.replyEditView.hideKeyboard();
            listener.replyEditView.emojiLayout.postDelayed(new ReplyEditView$4$1(listener), 100);
        }
    }

    /**
     * Rethrows any Throwable from the advice unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory Factory = new Factory("ReplyEditView.java", ReplyEditView$4.class);
        onClickPart = Factory.makeSJP("method-execution", Factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.views.ReplyEditView$4", "android.view.View", "v", "", "void"), 131);
    }
}
