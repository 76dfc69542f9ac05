/*
 * Logs a statistics event for a tap on a news item, then reports the click to NewsHomeController2
 * with a 1-based position, the item's redirect url, id, news type, the adapter's classify id, the
 * top comment's review id and the classify index. It ends by passing the model and true to the
 * adapter through access$6000. The tap reaches onClickBody through AspectJFixAspect.aroundOnClick
 * as a StatClickClosure holding this listener, the view and a join point from the static part.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController2;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.framework.FrameworkHelper;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsHomeClassifyBaseAdapter$9 implements View.OnClickListener {
    /**
     * Created once in the static block and reused for each tap.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    final NewsHomeClassifyBaseAdapter this$0;
    final int val$position;
    final TalkModel val$talkModel;

    static {
        initStaticPart();
    }

    NewsHomeClassifyBaseAdapter$9(NewsHomeClassifyBaseAdapter adapter, int position, TalkModel model) {
        this.this$0 = adapter;
        this.val$position = position;
        this.val$talkModel = model;
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewsHomeClassifyBaseAdapter.java", NewsHomeClassifyBaseAdapter$9.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 1756);
    }

    static final void onClickBody(NewsHomeClassifyBaseAdapter$9 listener, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(FrameworkHelper.getContext(), "");
        // The index is looked up from the adapter's classifyInfo at tap time rather than captured
        // with the listener.
        int classifyIndex = NewsHomeController2.getInstance().getClassifyIndex(listener.this$0.classifyInfo);
        // The position is sent 1-based, so position 0 is reported as 1; top_comment must be
        // non-null, or the getReview_id call throws a NullPointerException before anything is
        // reported.
        NewsHomeController2.getInstance()
                .postNewsItemClick(listener.this$0.context, StatisticsAction.ACTION_CLICK.getAction(), listener.val$position + 1, listener.val$talkModel.redirect_url, listener.val$talkModel.id,
                listener.val$talkModel.news_type, listener.this$0.classifyId, listener.val$talkModel.top_comment.getReview_id(), classifyIndex);
        // Runs only after the report succeeds, so an exception in the report skips this call.
        NewsHomeClassifyBaseAdapter.access$6000(listener.this$0, listener.val$talkModel, true);
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the click aspect, which runs onClickBody.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] state = {this, view, joinPoint};
            // State order, listener, view, join point, matches onClickBody's parameters.
            executor.aroundOnClick(new StatClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets checked throwables from the aspect leave onClick unchanged without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
