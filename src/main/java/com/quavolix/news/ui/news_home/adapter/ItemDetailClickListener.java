/*
 * Opens a talk together with its comments when an item's detail area is clicked, after reporting
 * statistics. onClick passes this listener, the view and a join point to the click aspect inside
 * an ItemDetailClickClosure9, whose run calls handleClick. handleClick reports a tracking event
 * and asks NewsHomeController for the position of the adapter's feedKey. It then posts comment-tag
 * statistics for the click and finally calls openTalkWithComment with true.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemDetailClickListener implements View.OnClickListener {

    final BaseNewsHomeAdapter adapter;

    final TalkModel talk;

    final int position;

    ItemDetailClickListener(BaseNewsHomeAdapter adapter, int position, TalkModel talk) {
        this.adapter = adapter;
        this.position = position;
        this.talk = talk;
    }

    static final void handleClick(ItemDetailClickListener listener, View v, JoinPoint clickJoinPoint) {
        BaseNewsHomeAdapter adapter = listener.adapter;
        TalkModel talk = listener.talk;
        EventTracker.trackEvent(AppContext.getContext(), "");
        int feedPosition = NewsHomeController.getInstance().getPosition(adapter.feedKey);
        // The list position is sent one-based, so the item at position 0 is reported as 1. This
        // call dereferences the talk's top_comment to get the review id, so top_comment has to be
        // non-null here.
        NewsHomeController.getInstance().postCommentTagStatistics(adapter.activity, StatisticsAction.ACTION_CLICK.getAction(), listener.position + 1, talk.redirect_url, talk.id,
            talk.news_type, adapter.categoryId, talk.top_comment.getReview_id(), feedPosition);
        // Opening the talk comes last, after both statistics calls have been made.
        adapter.openTalkWithComment(talk, true);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.aspectOf();
            Object[] state = {this, v, clickJoinPoint};
            aspect.aroundOnClick(new ItemDetailClickClosure9(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    // Static join point describing onClick, handed to the click aspect
    static {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", ItemDetailClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 1756);
    }

    // Rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
