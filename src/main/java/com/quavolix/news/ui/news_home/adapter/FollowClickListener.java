/*
 * Handles a click on the follow control of a news home item. onClick wraps this listener, the view
 * and a join point in a FollowClickClosure for the click aspect's around advice, and the closure
 * calls handleClick. handleClick reads the follow status from the holder's followInfo. It reports
 * a tracking event only when NewsFollowStatus says the item is not followed, and it makes no other
 * call.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.model.NewsFollowStatus;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FollowClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter adapter;

    final BaseNewsHomeAdapter.ViewHolder holder;

    FollowClickListener(BaseNewsHomeAdapter adapter, BaseNewsHomeAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    static final void handleClick(FollowClickListener listener, View v, JoinPoint clickJoinPoint) {
        // The status is read from the holder at click time, so it reflects whatever followInfo the
        // holder carries then, not what it carried when the listener was built.
        if (!NewsFollowStatus.isFollowed(listener.holder.followInfo.getFollowStatus())) {
            EventTracker.trackEvent(AppContext.getContext(), "");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, clickJoinPoint};
            aspect.aroundOnClick(new FollowClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice or from handleClick leaves onClick unchanged. Checked
            // throwables pass too, because rethrow's generic throws clause means they need no
            // declaration.
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    // Static join point describing onClick, handed to the click aspect
    static {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", FollowClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 2631);
    }

    // Rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
