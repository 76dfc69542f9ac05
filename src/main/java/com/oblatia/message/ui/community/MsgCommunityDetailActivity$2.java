/*
 * Click listener on the detail page's loading view that retries loading posts. onClick sends a
 * MsgCommunityDetailSecondClickClosure holding itself, the view and a join point through
 * AspectJFixAspect's around advice. handleClick calls the activity's loadPosts and ignores the
 * view and the join point.
 */
package com.oblatia.message.ui.community;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MsgCommunityDetailActivity$2 implements android.view.View.OnClickListener {
    MsgCommunityDetailActivity$2(MsgCommunityDetailActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(MsgCommunityDetailActivity$2 listener, View view, JoinPoint joinPoint) {
        // loadPosts shows the loading status again first, and each tap calls loadCommunityDetail
        // again.
        listener.activity.loadPosts();
    }

    @Override
    public void onClick(View view) {
        try {
            MsgCommunityDetailSecondClickClosure closure = new MsgCommunityDetailSecondClickClosure(new Object[] {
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
        Factory factory = new Factory("MsgCommunityDetailActivity.java", MsgCommunityDetailActivity$2.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityDetailActivity$2", "android.view.View", "v", "", "void"), 130);
    }
}
