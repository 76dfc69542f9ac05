/*
 * Handles taps on a vote footer view. Each tap is sent through AspectJFixAspect's around advice on
 * onClick, which receives a closure wrapping onClickBody, so whether the body runs is up to that
 * advice. The body sends statistics events. For the home page source it also reports the home
 * module and the tip click. It then always calls the footer's jumpToLink, and in mode 3 it sends a
 * knowledge-test click. The footer view and the link are captured at construction and read again
 * on every tap.
 */
package com.oblatia.pregnancy.plugin.ui.tools.vote;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.VoteLinkDO;
import com.oblatia.framework.app.AppContextHolder;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.proxy.PregnancyTool2HomeStub;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class VoteFooterView$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution join point, built once in the static initializer
     * so that every tap reuses it instead of rebuilding the signature.
     */
    private static JoinPoint.StaticPart onClickPart = null;
    final VoteFooterView footerView;
    final VoteLinkDO voteLinkDO;

    private static void initJoinPoints() {
        Factory factory = new Factory("VoteFooterView.java", VoteFooterView$1.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 115);
    }

    static {
        initJoinPoints();
    }

    VoteFooterView$1(VoteFooterView voteFooterView, VoteLinkDO voteLinkDO) {
        this.footerView = voteFooterView;
        this.voteLinkDO = voteLinkDO;
    }

    @Override
    public void onClick(View view) {
        try {
            // A fresh join point is made per tap, with this listener as both this and target and
            // the tapped view as argument; the closure array passes the same three values on to
            // onClickBody.
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new VoteFooterView$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves onClick as it was thrown, because rethrow$
            // throws it again without wrapping.
            throw rethrow$(throwable);
        }
    }

    static final void onClickBody(VoteFooterView$1 voteFooterView$1, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(AppContextHolder.getContext(), "");
        // Only page source 1001 gets the extra home statistics and the tip-click report; footers
        // built with the one-argument constructor keep pageSource 0 and skip this block.
        if (voteFooterView$1.footerView.pageSource == 1001) {
            StatisticsManager.onEvent(AppContextHolder.getContext(), "");
            StatisticsManager.postEvent(AppContextHolder.getContext(), new StatisticsManager.StatisticsEvent("").put("from", "").build(AppContextHolder.getContext()));
            StatisticsManager.postEvent(AppContextHolder.getContext(), new StatisticsManager.StatisticsEvent("").build(AppContextHolder.getContext()));
            //首页上报点击
            PregnancyHomeStatisticsController.getInstance().reportModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_VOTE);
            // 记录tips点击
            voteFooterView$1.footerView.reportTipsClick(voteFooterView$1.voteLinkDO);
        }
        // Navigation runs for every page source and mode, after the statistics calls above.
        voteFooterView$1.footerView.jumpToLink(voteFooterView$1.voteLinkDO);
        // 测试知识百科
        if (voteFooterView$1.footerView.mode == 3) {
            ProtocolInterpreter.getDefault().create(PregnancyTool2HomeStub.class).doStartTestBiClick("click_test_knowledge");
        }
    }

    /**
     * Casting to the unchecked type parameter lets a checked Throwable leave onClick, which
     * declares none; the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
