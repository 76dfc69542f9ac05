/*
 * Handles clicks on rows of the search result list, where the last row is a view-more entry rather
 * than a result. onItemClick boxes the position, builds an AspectJ join point and passes a closure
 * to AspectJFixAspect.aroundAdapterViewOnItemClickListener. handleItemClick then takes one of two
 * paths: it records a click statistic and forwards the row click, or it reads the last item and
 * asks the listener to load more.
 */
package com.oblatia.ecomain.view.searchpop.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.CacheUtils;
import com.oblatia.ecomain.adpter.NewSearchResultAdapter;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 搜索结果项点击，最后一项为查看更多
 */
class SearchPopUpsView$3 implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    final SearchPopUpsView popUpsView;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("SearchPopUpsView.java", SearchPopUpsView$3.class);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.ecomain.view.searchpop.view.SearchPopUpsView$3",
                        "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int",
                        "baseQuickAdapter:view:position", "", "void"), 180);
    }

    SearchPopUpsView$3(SearchPopUpsView popUpsView) {
        this.popUpsView = popUpsView;
    }

    /**
     * With 6 items, positions 0 to 4 are results and take the first branch, and position 5 takes
     * the second.
     */
    static final void handleItemClick(SearchPopUpsView$3 listener, BaseQuickAdapter baseQuickAdapter, View view, int position, JoinPoint joinPoint) {
        int itemCount = baseQuickAdapter.getItemCount();
        boolean isShowTBLink = true;
        if (position < itemCount - 1) {
            try {
                Map<String, Object> params = NodeEventStatistics.getInstance().getBaseParams();
                params.put("keyword", CacheUtils.getInstance().getString("clipboard_data"));
                params.put("operate", "click");
                // The statistic gets position + 1, so row 0 is reported from 1; num counts items
                // without the trailing row, which gives 5 for 6 items.
                params.put("position", NodeEventStatistics.getPosition(position + 1));
                SearchResultItemModel mSearchResultItemModel = null;
                if (position < baseQuickAdapter.getItemCount() - 1) {
                    // The cast assumes the list adapter is a NewSearchResultAdapter; a
                    // ClassCastException here is caught below like any other tracking failure.
                    mSearchResultItemModel = (SearchResultItemModel) ((NewSearchResultAdapter) baseQuickAdapter).getItem(position);
                }
                if (mSearchResultItemModel != null) {
                    params.put("tbid", mSearchResultItemModel.item_id);
                    params.put("type", "normal");
                }
                params.put("num", baseQuickAdapter.getItemCount() - 1);
                NodeEventStatistics.track("searchpopup", params);
            } catch (Exception e) {
                // A failed statistic is only logged, and the row click is still forwarded.
                LogUtils.error(listener.getClass().getSimpleName(), e);
            }
            if (listener.popUpsView.getPopUpsViewListener() != null) {
                listener.popUpsView.getPopUpsViewListener().onRecyclerItemClick(listener.popUpsView.recyclerView, view, position);
            }
        } else {
            // This branch reads from the view's own adapter field rather than the adapter passed
            // in; a null last item means onLoadMore is not called.
            SearchResultItemModel mSearchResultItemModel = (SearchResultItemModel) listener.popUpsView.adapter
                    .getItem(listener.popUpsView.adapter.getItemCount() - 1);
            if (mSearchResultItemModel != null) {
                // isShowTBLink stays true only when the last item's view type is 10112.
                if (mSearchResultItemModel.itemViewType != 10112) {
                    isShowTBLink = false;
                }
                if (listener.popUpsView.getPopUpsViewListener() != null) {
                    listener.popUpsView.getPopUpsViewListener().onLoadMore(isShowTBLink);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            // The int position is boxed with Conversions.intObject because join point arguments
            // are Objects.
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                    new Object[]{baseQuickAdapter, view, Conversions.intObject(position)});
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, baseQuickAdapter, view, Conversions.intObject(position), joinPoint};
            executor.aroundAdapterViewOnItemClickListener(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
