package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResendClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final AccountsChatAdapter adapter;
    final int position;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("AccountsChatAdapter.java", ResendClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "",
                        "void"), 231);
    }

    ResendClickListener(AccountsChatAdapter topicAdapter, int position) {
        adapter = topicAdapter;
        this.position = position;
    }

    /**
     * 重新发送
     */
    static final void resendMessage(ResendClickListener listener, View v, JoinPoint joinPoint) {
        AccountsChatAdapter adapter = listener.adapter;
        adapter.showResendDialog((ChatModel) adapter.getItem(listener.position), listener.position);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] state = {this, v, joinPoint};
            aspectJFixAspect.aroundClick(new ResendClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
