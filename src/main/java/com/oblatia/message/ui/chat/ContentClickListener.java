/*
 * Handles clicks on an incoming message's content area. onClick builds a JoinPoint from a
 * class-wide StaticPart, packs itself, the view and that JoinPoint into a ContentUriClickClosure
 * and hands it to AspectJFixAspect.aroundOnClick. The closure's run calls openContent, which
 * records an event with the adapter's activity and opens the message's content_uri through
 * UiInterpreter.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ContentClickListener implements View.OnClickListener {
    /**
     * Built once in the static initialiser and shared by every instance.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final AccountsChatAdapter adapter;
    final ChatModel model;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("AccountsChatAdapter.java", ContentClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "",
                        "void"), 177);
    }

    ContentClickListener(AccountsChatAdapter topicAdapter, ChatModel model) {
        adapter = topicAdapter;
        this.model = model;
    }

    /**
     * 内容点击事件
     */
    static final void openContent(ContentClickListener listener, View v, JoinPoint joinPoint) {
        //非法数据判断
        if (StringUtil.isEmptyOrNull(listener.model.content_uri)) {
            return;
        }
        String eventId = "";
        if (listener.adapter.chatType == 1) {
            eventId = "";
        } else if (listener.adapter.chatType == 2) {
            eventId = "";
        }
        // Reached only when content_uri is non-empty.
        EventTracker.trackEvent(listener.adapter.activity, eventId);
        try {
            // An Exception from open is printed and swallowed, so it does not escape the click.
            UiInterpreter.getInstance().open(listener.model.content_uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // The order this, v, joinPoint is the one ContentUriClickClosure.run unpacks.
            Object[] state = {this, v, joinPoint};
            aspectJFixAspect.aroundOnClick(new ContentUriClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown through the aspect, checked or not, leaves onClick without being
            // wrapped.
            throw rethrow(throwable);
        }
    }

    // 将切面抛出的受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
