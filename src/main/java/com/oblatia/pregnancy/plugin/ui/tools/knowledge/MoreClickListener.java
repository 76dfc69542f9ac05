/*
 * Handles taps on a category's "show more" area. onClick builds a join point and a
 * MoreClickClosure and passes them to AspectJFixAspect's around advice, which runs
 * handleClick_aroundBody0. The body opens a week-based tip list when the adapter's page mode is 1
 * and a knowledge search screen for any other mode. It then records a tracking event with the
 * category name and the role and page mode.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.content.Intent;
import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener {

    /**
     * Built once in init and shared by every join point that onClick creates.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    final KnowledgeFragmentAdapter adapter;
    final KnowledgePregnancyDO knowledge;

    static {
        init();
    }

    private static void init() {
        Factory factory = new Factory("KnowledgeFragmentAdapter.java", MoreClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 82);
    }

    @Override
    public void onClick(View v) {
        try {
            // The single View argument is passed straight to the join point as its argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            // The state order listener, view, join point must match what MoreClickClosure.run
            // unpacks.
            AspectJFixAspect.aspectOf().aroundOnClick(new MoreClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Created on each bind by KnowledgeFragmentAdapter with that row's category.
     */
    MoreClickListener(KnowledgeFragmentAdapter adapter, KnowledgePregnancyDO kpdo) {
        this.adapter = adapter;
        this.knowledge = kpdo;
    }

    static final void handleClick_aroundBody0(MoreClickListener moreClickListener, View view, JoinPoint joinPoint) {
        // Mode 1 opens tips by week with the category id, name and mode. Any other mode, for
        // example 2 or 3, opens the search screen with -1, the category id, the name and true.
        // Both screens are started from the adapter's fragment.
        if (moreClickListener.adapter.mode == 1) {
            Intent reg = PregnancyToolDock.instance.getKnowledgeTipsByWeekIntent(moreClickListener.adapter.fragment.getContext(), String.valueOf(moreClickListener.knowledge.getId()), moreClickListener.knowledge.getName(), moreClickListener.adapter.mode);
            moreClickListener.adapter.fragment.startActivity(reg);
        } else {
            Intent reg = PregnancyToolDock.instance.getKnowledgeSearchIntent(moreClickListener.adapter.fragment.getContext(), -1, String.valueOf(moreClickListener.knowledge.getId()), moreClickListener.knowledge.getName(), true);
            moreClickListener.adapter.fragment.startActivity(reg);
        }

        // Tracked after the activity starts, with mode built as role mode, a dash, then the page
        // mode.
        EventTracker.trackWithBuilder(PregnancyToolApp.getContext(), new EventTracker.UmEventBuilder("").addAttribute("type", moreClickListener.knowledge.getName()).addAttribute("mode", StringUtils.concat(moreClickListener.adapter.controller.getRoleMode(), "-", moreClickListener.adapter.mode)));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
