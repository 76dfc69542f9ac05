/*
 * Handles clicks on an incoming message's avatar. onClick builds a JoinPoint from a class-wide
 * StaticPart, packs itself, the view and that JoinPoint into a HomepageClickClosure and passes it
 * to AspectJFixAspect.aroundOnClick. The closure calls openHomepage, which builds a personal
 * homepage uri for the sender and opens it through UiInterpreter.
 */
package com.oblatia.message.ui.chat;

import android.view.View;

import com.oblatia.pushsdk.model.ChatModel;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class HomepageClickListener implements View.OnClickListener {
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
        Factory factory = new Factory("AccountsChatAdapter.java", HomepageClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "",
                        "void"), 198);
    }

    HomepageClickListener(AccountsChatAdapter topicAdapter, ChatModel model) {
        adapter = topicAdapter;
        this.model = model;
    }

    /**
     * 打开个人主页
     */
    static final void openHomepage(HomepageClickListener listener, View v, JoinPoint joinPoint) {
        try {
            JSONObject object = new JSONObject();
            // The JSON holds one key, userId, taken from the message's sender via
            // StringUtils.getUserId.
            object.put("userId", StringUtils.getUserId(listener.model.msg_from));
            // The JSON text's bytes are Base64-encoded and appended as the params query value.
            String params = "oblatia:///personal/homepage?params=" + new String(Base64Util.encode(object.toString().getBytes()));
            UiInterpreter.getInstance().open(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] state = {this, v, joinPoint};
            aspectJFixAspect.aroundOnClick(new HomepageClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown through the aspect, checked or not, leaves onClick without being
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
