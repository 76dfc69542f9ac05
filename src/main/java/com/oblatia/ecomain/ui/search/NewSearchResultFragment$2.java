/*
 * Handles a tap on the keyword bar of the result page. It records an entrance event with
 * MobclickAgent and NodeEventStatistics, builds a sale/search route carrying the keyword now shown
 * in the fragment's mTvKeyword, opens it through UrlRouter and finishes the hosting activity.
 * onClick does not do this work itself: it builds an AspectJ join point from the static part
 * created when the class loads and passes a closure over the listener, view and join point to
 * AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecobase.utils.UriParamBuilder;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the keyword bar. onClick does not run the body directly but hands it to
 * AspectJFixAspect with an AspectJ join point.
 */
class NewSearchResultFragment$2 implements View.OnClickListener {
   /**
    * Built once in the static initializer and shared by every instance; each onClick combines it
    * with the current target and view into a new join point.
    */
   private static JoinPoint.StaticPart clickJoinPoint;
   final NewSearchResultFragment fragment;

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("NewSearchResultFragment.java", NewSearchResultFragment$2.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchResultFragment$2", "android.view.View", "v", "", "void"), 323);
   }

   NewSearchResultFragment$2(NewSearchResultFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
         AspectJFixAspect executor = AspectJFixAspect.getInstance();
         // The array holds the listener, view and join point in the same order as the parameters
         // of onSearchBarClickBody.
         Object[] args = {this, view, joinPoint};
         executor.aroundOnClick((new NewSearchResultFragment$2$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   static final void onSearchBarClickBody(NewSearchResultFragment$2 listener, View view, JoinPoint joinPoint) {
      // A failing statistics call is printed and swallowed, so the navigation below still runs.
      try {
         Map<String, String> params = new HashMap<>();
         params.put(UrlUtils.getString(R.string.event_tag_entrance), UrlUtils.getString(R.string.event_tag_search_nav_result));
         MobclickAgent.onEvent(listener.fragment.getApplicationContext(), "sssprk", params);
         NodeEventStatistics.onEvent("searchbar");
      } catch (Exception e) {
         e.printStackTrace();
      }

      String url = "oblatia:///sale/search?params=" + UriParamBuilder.build("keyword", listener.fragment.mTvKeyword.getText().toString());
      UrlRouter.open(listener.fragment.getApplicationContext(), url);
      // The hosting activity is finished after the router call, so this result screen does not
      // stay behind the opened route.
      listener.fragment.getActivity().finish();
   }

   // Passes on a checked throwable from the aspect without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
