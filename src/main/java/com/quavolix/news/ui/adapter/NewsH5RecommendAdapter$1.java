/*
 * Routes a click on a recommendation row to the row's redirect URL and reports a click statistic.
 * handleClick reads the row's model from the view tag and adds an "entrance" parameter. It also
 * builds an interceptor only for "/news/text" URLs. It then opens the URL through DilutionsRouter.
 * Inside AudioDetailActivity it then tells the web page to pause audio. The static initializer
 * must set the join point static part before the first click, because onClick passes it to
 * Factory.makeJP.
 */
package com.quavolix.news.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.ui.AudioDetailActivity;
import com.quavolix.news.ui.NewsDetailH5Activity;
import com.quavolix.news.util.NewsUiUtil;
import com.quavolix.news.view.detail.DetailX5WebView;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.dilutions.data.DilutionsData;
import com.oblatia.dilutions.data.RouterCallback;
import com.oblatia.dilutions.data.RouterCallbackBuilder;
import com.oblatia.dilutions.interfaces.DilutionsInterceptor;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the recommendation rows. onClick only wraps the call in an AspectJ join point
 * and hands it to AspectJFixAspect; handleClick does the work.
 */
class NewsH5RecommendAdapter$1 implements View.OnClickListener {
    /**
     * Shared by every instance and set once by the static initializer.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final NewsH5RecommendAdapter adapter;

    // Constructor
    NewsH5RecommendAdapter$1(NewsH5RecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);

            AspectJFixAspect.getInstance().aroundOnClick(new BackHomeClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // sneakyThrow rethrows checked Throwables unchanged, so callers see the original
            // exception rather than a wrapper. The throw keyword only satisfies the compiler.
            throw sneakyThrow(t);
        }
    }

    static final void handleClick(NewsH5RecommendAdapter$1 self, final View v, JoinPoint joinPoint) {
        // Precondition: the row view's tag holds its NewsDetailRecommendModel, and redirect_url is
        // read just below without a null check.
        NewsDetailRecommendModel model = (NewsDetailRecommendModel) v.getTag();
        // indexOf returns -1 when the model is not in mData, so the statistic below would then
        // report position 0.
        final int position = self.adapter.mData.indexOf(model);
        // Stays null for URLs without "/news/text", and the router then opens them with no
        // callback.
        RouterCallback callback = null;
        if(model.redirect_url.contains("/news/text")){
            callback = RouterCallbackBuilder.create(null, null, -1)
                    .interceptor(new DilutionsInterceptor() {
                        @Override
                        public boolean interceptor(DilutionsData intentWrapper) {
                            // The interceptor starts the intent itself only when the adapter's
                            // context is NewsDetailH5Activity and NewsUiUtil.isAllowed passes.
                            // Every other case returns false.
                            if (self.adapter.mContext instanceof NewsDetailH5Activity) {
                                if (!NewsUiUtil.isAllowed(self.adapter.mContext)) {
                                    return false;
                                }
                                Intent intent = intentWrapper.getIntent();
                                // setFlags replaces any flags already on the intent with
                                // FLAG_ACTIVITY_CLEAR_TOP alone.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                self.adapter.mContext.startActivity(intent);
                                return true;
                            }
                            return false;
                        }
                    }).build();
        }

        HashMap<String, Object> params = new HashMap<>();
        // Entrance 5 or 2 is sent as -1, and any other value passes through, e.g. entrance 3 sends
        // 3.
        if (self.adapter.entrance == 5 || self.adapter.entrance == 2) {
            params.put("entrance", -1);
        } else {
            params.put("entrance", self.adapter.entrance);
        }

        DilutionsRouter.getInstance().open(model.redirect_url,params, callback);

        // Runs after the router call. When hosted in AudioDetailActivity with a non-null web view,
        // it dispatches "audioRecommendDidPressedPause" to the page with an empty payload.
        Context context = v.getContext(); if(context instanceof AudioDetailActivity){ AudioDetailActivity audioDetailActivity = (AudioDetailActivity) context; DetailX5WebView webView = audioDetailActivity.getWebView(); if(webView != null){ OblaTiaJSBridgeUtil.getInstance().dispatchListener(webView, "audioRecommendDidPressedPause", ""); } }

        // position + 1 makes the reported index one-based, so the first row (index 0) reports 1.
        self.adapter.reportRecommendStat(model, StatisticsAction.ACTION_CLICK.getAction(), position + 1);
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("NewsH5RecommendAdapter.java", NewsH5RecommendAdapter$1.class);
        // Describes the method-execution of public void onClick(View v) on this class; makeJP
        // pairs it with the runtime arguments.
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.news.ui.adapter.NewsH5RecommendAdapter$1", "android.view.View", "v",
                        "", "void"), 56);
    }

    /**
     * Rethrows any Throwable without wrapping it.
     *
     * @param throwable any Throwable
     * @param <T>       the type of the Throwable
     * @return never returns normally
     * @throws T always
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        //noinspection unchecked
        throw (T) throwable;
    }

    static {
        // Runs at class load, so joinPoint is ready before any click.
        initJoinPoints();
    }
}
