/*
 * Click listener for the image of one mother-tip row. onClick builds an AspectJ join point for the
 * click and passes a closure holding this listener, the view and that join point to the shared
 * AspectJFixAspect's aroundOnClick. When the closure runs, onClickTracked logs the tap, opens the
 * tip activity with the row's article and the adapter's labels, and reports the module as shown.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.HomeDataArticle;
import com.oblatia.pregnancy.plugin.controller.PregnancyHomeStatisticsController;
import com.oblatia.seeyoubaby.ui.pregnancy.home.mother.HomeMotherTipActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final
    class MotherTipsAdapter$1
    implements android.view.View.OnClickListener
{

    MotherTipsAdapter$1(MotherTipsAdapter motherTipsAdapter, HomeDataArticle article)
    {
        adapter = motherTipsAdapter;
        this.article = article;
    }
    
    /**
     * labels[1] is parsed as the gestation day and falls back to 0 if parsing fails, but labels[0]
     * is parsed with no guard, so a bad value throws out of here.
     */
    static final void onClickTracked(MotherTipsAdapter$1 listener, android.view.View view, JoinPoint point) {
    			EventTracker.trackWithBuilder(listener.adapter.context, (new com.oblatia.framework.statistics.EventTracker.UmEventBuilder("home-mmbh")).addAttribute("from", "img"));
    			String introduce = listener.article.getMom_article();
    			int gestationDay = 0;
    			try
    			{
    				gestationDay = Integer.valueOf(listener.adapter.labels[1]).intValue();
    			}
    			catch (Exception e) {
    				
    			}
    			HomeMotherTipActivity.start(listener.adapter.context, Integer.valueOf(listener.adapter.labels[0]), introduce, true, gestationDay);
    			PregnancyHomeStatisticsController.getInstance().showModule(PregnancyHomeStatisticsController.HomeModule.HOME_MOTHER_TIPS);
    }
    private static JoinPoint.StaticPart joinPoint;

    static
    {
        // Builds the static description of the onClick execution once, when the class loads; each
        // click then reuses it.
        Factory factory = new Factory("MotherTipsAdapter.java", MotherTipsAdapter$1.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.MotherTipsAdapter$1", "android.view.View", "v", "", "void"),
                93);
    }

    @Override
    public void onClick(View view) {

        try {
            // The per-click join point uses this listener as both this and target, and the view as
            // the single argument.
            JoinPoint joinPoint2 = Factory.makeJP(joinPoint, this, this,
                    view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The order matters: the closure's run reads index 0 as the listener, 1 as the view
            // and 2 as the join point.
            Object[] objects = new Object[3];
            objects[0] = this;
            objects[1] = view;
            objects[2] = joinPoint2;
            aspect.aroundOnClick(new MotherTipsClickClosure(objects)
                .linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves onClick unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is and nothing is ever
        // returned; callers write throw rethrow(t) to end the method.
        throw (T) thrown;
    }

    /**
     * Adapter that owns the row; its context and labels are read on click.
     */
    final MotherTipsAdapter adapter;
    /**
     * Article of the row this listener was created for.
     */
    final HomeDataArticle article;
}
