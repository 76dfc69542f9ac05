/*
 * Click listener for the detail page's right title button that opens the community's settings
 * page. onClick hands a MsgCommunityDetailFirstClickClosure holding itself, the view and a join
 * point to AspectJFixAspect's around advice. handleClick builds the target URI from the activity's
 * communityId and opens it through UiInterpreter.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.util.Base64Util;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

class MsgCommunityDetailActivity$1 implements android.view.View.OnClickListener {
    MsgCommunityDetailActivity$1(MsgCommunityDetailActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(MsgCommunityDetailActivity$1 listener, View view, JoinPoint joinPoint) {
        try {
            // The id is wrapped as a JSON object under forum_id (for id 42 the text is
            // {"forum_id":42}). That text's default-charset bytes are Base64-encoded and appended
            // as the params query value.
            JSONObject j = new JSONObject();
            j.put("forum_id", listener.activity.communityId);
            String s = "oblatia:///circles/forum/setting?params=" + new String(Base64Util.encode(j.toString().getBytes()));
            UiInterpreter.getInstance().open(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            MsgCommunityDetailFirstClickClosure closure = new MsgCommunityDetailFirstClickClosure(new Object[] {
                this, view, Factory.makeJP(clickJoinPoint, this, this, view)
            });
            AspectJFixAspect.getInstance().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows checked throwables from the advice without wrapping them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final MsgCommunityDetailActivity activity;
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static  {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MsgCommunityDetailActivity.java", MsgCommunityDetailActivity$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityDetailActivity$1", "android.view.View", "v", "", "void"), 116);
    }
}
