/*
 * Handles clicks on a failed message's error icon, in two forms chosen by constructor: one holds
 * an AccountsChatAdapter and a row position, the other a ChatAdapter and a ChatModel. onClick
 * checks chatAdapter: when it is set, it hands off to WovenClick.run with a ResendClosure factory;
 * otherwise it builds a JoinPoint and passes a ResendClickClosure to
 * AspectJFixAspect.aroundOnClick, whose run calls resendMessage. Each form leaves the other's
 * fields null (position -1).
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResendClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final AccountsChatAdapter adapter;
    final int position;
    /** The chat screen's form: its adapter and the message that failed. */
    final ChatAdapter chatAdapter;
    final ChatModel model;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("AccountsChatAdapter.java", ResendClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "",
                        "void"), 231);
    }

    /**
     * Position form: chatAdapter stays null, which sends onClick down the AspectJFixAspect path.
     */
    ResendClickListener(AccountsChatAdapter topicAdapter, int position) {
        adapter = topicAdapter;
        this.position = position;
        chatAdapter = null;
        model = null;
    }

    /**
     * ChatAdapter form: adapter is null, so resendMessage must not be reached from a listener
     * built here.
     */
    ResendClickListener(ChatAdapter adapter, ChatModel model) {
        this.adapter = null;
        position = -1;
        chatAdapter = adapter;
        this.model = model;
    }

    /**
     * Reads only chatAdapter and model, so it applies to listeners from the ChatAdapter
     * constructor; it records an event, then opens that adapter's resend dialog.
     */
    static final void onClickAdvice(ResendClickListener listener, View v, JoinPoint joinPoint) {
        EventTracker.trackEvent(listener.chatAdapter.activity.getApplicationContext(), "");
        ChatAdapter adapter = listener.chatAdapter;
        adapter.showResendDialog(adapter.activity, listener.model);
    }

    /**
     * 重新发送
     */
    static final void resendMessage(ResendClickListener listener, View v, JoinPoint joinPoint) {
        AccountsChatAdapter adapter = listener.adapter;
        // The item is read again at click time from the stored position, then passed with that
        // position to showResendDialog.
        adapter.showResendDialog((ChatModel) adapter.getItem(listener.position), listener.position);
    }

    @Override
    public void onClick(View v) {
        try {
            if (chatAdapter != null) {
                WovenClick.run(this, v, ResendClosure::new);
                return;
            }
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] state = {this, v, joinPoint};
            aspectJFixAspect.aroundOnClick(new ResendClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown on either path, checked or not, leaves onClick without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast rethrows the original Throwable as is; the RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
