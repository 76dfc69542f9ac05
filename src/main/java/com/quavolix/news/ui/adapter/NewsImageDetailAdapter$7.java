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
 * Item click listener for the recommendation grid. onItemClick only passes a join point to
 * AspectJFixAspect.executeItemClick; handleItemClick does the work.
 */
class NewsImageDetailAdapter$7 implements AdapterView.OnItemClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final NewsImageDetailAdapter adapter;

    // Constructor
    NewsImageDetailAdapter$7(NewsImageDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this,
                    new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});

            AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(new SearchItemClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static final void handleItemClick(NewsImageDetailAdapter$7 self, AdapterView<?> adapterView, View view, int postion, long id, JoinPoint joinPoint) {
        try {
            // The catch also covers a null recommendAdapter, which exists only once the
            // recommendation page has been bound.
            if (self.adapter.recommendAdapter.isOrigData(postion)) { // 只处理原始数据，占位和广告不处理
                // Maps the grid index, which counts inserted ads and placeholders, back to an
                // index in recommends.
                int pos = self.adapter.recommendAdapter.getOrigPos(postion);
                NewsDetailRecommendModel recommend = self.adapter.recommends.get(pos);
                NewsImageDetailActivity.enterActivity(self.adapter.activity, recommend.id);
                // The click is reported with the grid index, not with pos.
                self.adapter.reportRecommendClick(recommend, postion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void initJoinPoints() {
        Factory factory = new Factory("NewsImageDetailAdapter.java", NewsImageDetailAdapter$7.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.quavolix.news.ui.adapter.NewsImageDetailAdapter$7",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "",
                        "void"), 344);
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
        // The static part must exist before the first item click.
        initJoinPoints();
    }
}
