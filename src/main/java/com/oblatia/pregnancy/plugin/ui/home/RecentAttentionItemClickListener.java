/*
 * Handles a click on a recent-attention row by handing it to AspectJ around advice, together with
 * a closure whose run calls onClickAdvice. For a type-1 entry, onClickAdvice opens its URL as a
 * web page or a UI route; with no URL, a keyword may open a tool screen. For a type-2 entry it
 * starts a tip search when the id is 4, then tracks the click and reports it with code 2. The home
 * module display is recorded at the end, except when a keyword branch returns early. The static
 * join point part is built when the class loads, before any click.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeRecentAttentationDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.utils.StringUtils;
import com.oblatia.pregnancy.ybbhome.ui.home.TipSearchResultContainerActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecentAttentionItemClickListener implements View.OnClickListener {
    /**
     * Static join point part for onClick; it is set once by ajc$preClinit and reused in every
     * makeJP call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final RecentAttentionAdapter adapter;
    final HomeRecentAttentationDO item;

    static {
        // Runs when the class loads, so ajc$tjp_0 is non-null before the first onClick.
        ajc$preClinit();
    }

    RecentAttentionItemClickListener(RecentAttentionAdapter recentAttentionAdapter, HomeRecentAttentationDO homeRecentAttentationDO) {
        this.adapter = recentAttentionAdapter;
        this.item = homeRecentAttentationDO;
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, with the View as its
            // only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // The order matters because the closure reads this array as listener, View and join
            // point.
            Object[] objArr = new Object[]{this, v, joinPoint};
            aspectJFixAspect.aroundOnClick(new RecentAttentionItemClickAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is rethrown unchanged through throwN, so
            // onClick need not declare it.
            throw throwN(throwable);
        }
    }

    // Original click handling, invoked through the around-advice closure.
    static final void onClickAdvice(RecentAttentionItemClickListener recentAttentionItemClickListener, View v, JoinPoint joinPoint) {
        // For type 1 a URL takes priority; only when the URL is null does the keyword decide.
        if (recentAttentionItemClickListener.item.getType() == 1) {
            String url = recentAttentionItemClickListener.item.getUrl();
            if (url != null) {
                // A URL starting with http opens in the in-app web view; any other value is handed
                // to UiInterpreter as a route.
                if (url.startsWith("http")) {
                    WebViewActivity.enterActivity(PregnancyHomeApp.getContext(), WebViewParams.newBuilder().withUrl(recentAttentionItemClickListener.item.getUrl()).build());
                } else {
                    // This one route gets an extra tracked event before it is opened.
                    if ("oblatia:///modeimmother".equals(url)) {
                        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
                    }
                    UiInterpreter.getInstance().open(url);
                }
                // Tracked after either kind of URL has been opened.
                EventTracker.trackEvent(recentAttentionItemClickListener.adapter.context, "");
            } else {
                String key = recentAttentionItemClickListener.item.getKeyword();
                // A blank keyword, or one that matches neither branch, falls through to the module
                // report at the end.
                if (!StringUtils.isBlank(key)) {
                    if ("chanjian".equalsIgnoreCase(key)) {
                        // Opens antenatal care with the entry's number; both keyword branches
                        // return early and so skip the module report at the end.
                        recentAttentionItemClickListener.adapter.fragmentController2.getToToolStub().goAntenatalCareActivity(PregnancyHomeApp.getContext(), recentAttentionItemClickListener.item.getNum(), null, 0);
                        EventTracker.trackEvent(recentAttentionItemClickListener.adapter.context, "");
                        return;
                    } else if ("".equalsIgnoreCase(key)) {
                        recentAttentionItemClickListener.adapter.fragmentController2.getToToolStub().goVaccineActivity(PregnancyHomeApp.getContext());
                        EventTracker.trackEvent(recentAttentionItemClickListener.adapter.context, "");
                        return;
                    }
                }
            }
        } else if (recentAttentionItemClickListener.item.getType() == 2) {
            // Only id 4 starts a tip search, but every type-2 click is tracked and reported with
            // code 2, while the adapter's exposure uses code 1.
            if (recentAttentionItemClickListener.item.getId() == 4) {
                EventTracker.trackWithBuilder(recentAttentionItemClickListener.adapter.context, new EventTracker.UmEventBuilder("").addAttribute("", ""));
                TipSearchResultContainerActivity.searching(recentAttentionItemClickListener.item.getKeyword(), recentAttentionItemClickListener.item.getNum(), "");
            }
            EventTracker.trackEvent(recentAttentionItemClickListener.adapter.context, "");
            HomeRecentAttationStaticDO staticDO = new HomeRecentAttationStaticDO();
            staticDO.code = 2;
            staticDO.key_id = recentAttentionItemClickListener.item.getKeyword();
            staticDO.func = 1;
            recentAttentionItemClickListener.adapter.fragmentController2.reportRecentAttention(staticDO);
        }
        // Reached on every path except the two keyword returns, including for types other than 1
        // and 2.
        PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_RECENT_ATTENTATION);
    }

    // Builds the static join point part for the woven onClick.
    private static void ajc$preClinit() {
        // The file name and the number passed here only set the source location that the join
        // point reports.
        Factory factory = new Factory("HomeRecentAttentationAdapter.java", RecentAttentionItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 77);
    }

    /**
     * The cast to an unchecked type parameter lets the compiler allow throwing any Throwable; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException throwN(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
