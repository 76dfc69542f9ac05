/*
 * Opens a tapped search result and logs it. Goods items (type 7) go to their redirect_url, and
 * every other type goes to the controller's jumpToSearchItem. The click is then reported with the
 * id and statistics key that ResultListViewAdapter.getView worked out for the row.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.data.ISearchData;
import com.oblatia.pregnancy.data.SearchGoodsDetailDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

class ResultItemClickListener implements android.view.View.OnClickListener {

    final GlobalSearchResultAdapter.ResultListViewAdapter resultAdapter;
    final ISearchData item;
    final int position;
    final long id;
    final int statisticsKey;

    ResultItemClickListener(GlobalSearchResultAdapter.ResultListViewAdapter adapter, ISearchData item, int position, long id, int statisticsKey) {
        super();
        this.resultAdapter = adapter;
        this.item = item;
        this.position = position;
        this.id = id;
        this.statisticsKey = statisticsKey;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(PregnancyHomeApp.getContext(), "");
        if (item.getSearchType() == 7) {
            UiInterpreter.getInstance().open(((SearchGoodsDetailDO) item).redirect_url);
        } else {
            this.resultAdapter.outer.controller.jumpToSearchItem(resultAdapter.outer.context, item);
        }
        // id is 0 and statisticsKey is -1 when getView's switch matched no type.
        this.resultAdapter.outer.controller.postSearchResultClick(resultAdapter.outer.searchKeyword, position, String.valueOf(id), statisticsKey);
        // Tips items also send an exposure report with action 2, which reportTipsExposure posts
        // even when the item is already marked as exposed.
        if (item.getSearchType() == 0) {
            this.resultAdapter.reportTipsExposure(item, position, 2);
        }
    }
}
