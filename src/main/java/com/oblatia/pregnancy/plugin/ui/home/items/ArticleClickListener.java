/*
 * Handles taps on a mother-tips item's thumbnail by sending the click through AspectJFixAspect's
 * around-advice instead of acting directly. onClick builds a JoinPoint from the static part
 * prepared in the class initializer. It packs the listener, the view and that join point into a
 * MotherTipsClickLinker and hands its closure to aroundOnClick. The click behavior itself sits in
 * the static onClickAdvice, which reads the item's context, article and sourceType plus the stored
 * position. Throwables from the aspect are rethrown unchanged through sneakyThrow.
 */
package com.oblatia.pregnancy.plugin.ui.home.items;

import android.view.View;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.plugin.ui.home.HomeMotherTipActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ArticleClickListener implements View.OnClickListener {
    /**
     * Index passed to HomeMotherTipActivity.start. It is fixed when the listener is created, so
     * MotherTipsItem.setData attaches a new listener on each bind.
     */
    final int position;
    final MotherTipsItem item;

    ArticleClickListener(MotherTipsItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFixAspect.aspectOf().aroundOnClick(new MotherTipsClickLinker(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Filled by the static initializer before any onClick can run, then combined with this
     * listener and the view in Factory.makeJP.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initStaticPart();
    }

    // join point describing onClick for the click aspect
    private static void initStaticPart() {
        Factory factory = new Factory("MotherTipsItem.java", ArticleClickListener.class);
        joinPointStaticPart =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 80);
    }

    /**
     * Posts a statistics event tagged from=img, which tells image taps apart from the from=content
     * taps in MotherTipsItem.onItemClick. The listener is attached only at the end of
     * MotherTipsItem.setData, after article is set, so item.article is non-null here.
     */
    static final void onClickAdvice(ArticleClickListener articleClickListener, View v, JoinPoint joinPoint) {
        StatisticsManager.postEvent(articleClickListener.item.context, new StatisticsManager.StatisticsEvent("").put("from", "img"));
        String content = articleClickListener.item.article.getMom_article();
        HomeMotherTipActivity.start(articleClickListener.item.context,articleClickListener. position, content, true, articleClickListener.item.sourceType);
        PregnancyHomeStatisticsController.getInstance().recordModuleClick(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
    }

    // rethrows the original throwable unchanged, also checked ones
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
