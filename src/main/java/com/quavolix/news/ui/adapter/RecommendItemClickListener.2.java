package com.quavolix.news.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.ui.NewsImageDetailActivity;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Opens a clicked recommendation and reports it, with the click passed through an AspectJ
 * around-advice.
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener{

    final NewsImageDetailAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{
                    parent, view, Conversions.intObject(position), Conversions.longObject(id)
            });
            AspectJFixAspect.aspectOf().aroundAdapterViewOnItemClickListener(new RecommendItemClickClosure(new Object[]{
                    this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onItemClickAdvice(RecommendItemClickListener recommendItemClickListener, AdapterView parent, View view, int position, long id,JoinPoint joinPoint){
        try {
            // Ad items inserted by the wrapper are skipped; only original recommendations open a
            // page.
            if (recommendItemClickListener.adapter.recommendAdapter.isOrigData(position)) {
                // The grid position includes ad slots, so it is mapped back to the index in
                // recommends before lookup.
                int pos = recommendItemClickListener.adapter.recommendAdapter.getOrigPos(position);
                NewsDetailRecommendModel data = recommendItemClickListener.adapter.recommends.get(pos);
                NewsImageDetailActivity.enterActivity(recommendItemClickListener.adapter.activity, data.id);
                // The click report uses the grid position, not pos, so with ads inserted the two
                // can differ.
                recommendItemClickListener.adapter.reportRecommendClick(data, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RecommendItemClickListener(NewsImageDetailAdapter adapter){
        this.adapter = adapter;
    }

    static {
        initJoinPoints();
    }

    private static JoinPoint.StaticPart onItemClickStaticPart;
    private static void initJoinPoints()
    {
        Factory factory = new Factory("NewsImageDetailAdapter.java", RecommendItemClickListener.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.quavolix.news.ui.adapter.NewsImageDetailAdapter$7", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 344);
    }

    // Passes exceptions thrown by the advice through without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
