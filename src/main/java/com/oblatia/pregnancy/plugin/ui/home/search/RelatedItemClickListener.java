/*
 * Starts a new search from a related-search suggestion by posting a SearchTarget with the
 * suggestion's keyword on the default EventBus. It then records the click against the current
 * keyword and the suggestion's position.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.view.View;

import com.oblatia.pregnancy.data.SEARCH_TYPE;
import com.oblatia.pregnancy.data.SearchRelatesDO;
import com.oblatia.pregnancy.plugin.controller.GlobalSearchController;

import de.greenrobot.event.EventBus;

class RelatedItemClickListener implements android.view.View.OnClickListener {

    final GlobalSearchResultAdapter.RelatedSearchAdapter relatedAdapter;
    final SearchRelatesDO item;
    final int position;

    RelatedItemClickListener(GlobalSearchResultAdapter.RelatedSearchAdapter adapter, SearchRelatesDO item, int position) {
        super();
        this.relatedAdapter = adapter;
        this.item = item;
        this.position = position;
    }

    public void onClick(View view) {
        EventBus.getDefault().post(new GlobalSearchController.SearchTarget(3, item.keyword, position));
        GlobalSearchResultAdapter outerAdapter = relatedAdapter.outer;
        // The label argument is empty here, unlike the more-bar and result clicks, which pass a
        // label or an item id.
        outerAdapter.controller.postSearchResultClick(outerAdapter.searchKeyword, position, "", SEARCH_TYPE.TYPE_RELATES.getStatisticsKey());
    }
}
