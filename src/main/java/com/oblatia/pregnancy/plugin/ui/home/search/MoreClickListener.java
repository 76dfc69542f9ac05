/*
 * Opens the full result set for one section when its more bar is tapped, then records the click.
 * bindSortTitle builds one listener per visible bar, passing the section's sort key list,
 * position, items, label and search type.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.view.View;

import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.data.SEARCH_TYPE;
import com.oblatia.pregnancy.data.SearchGoodsDetailDO;
import com.oblatia.dilutions.UiInterpreter;

import java.util.List;

class MoreClickListener implements android.view.View.OnClickListener {

    final GlobalSearchResultAdapter adapter;
    final List sortList;
    final int position;
    final List list;
    final String moreLabel;
    final SEARCH_TYPE type;

    MoreClickListener(GlobalSearchResultAdapter adapter, List sortList, int position, List list, String moreLabel, SEARCH_TYPE type) {
        super();
        this.adapter = adapter;
        this.sortList = sortList;
        this.position = position;
        this.list = list;
        this.moreLabel = moreLabel;
        this.type = type;
    }

    public void onClick(View view) {
        // Goods sections open the first item's more_uri, and every other section opens the
        // controller's category search for its sort key.
        if (SEARCH_RESULT.TYPE_GOODS.getType().equals(sortList.get(position))) {
            SearchGoodsDetailDO goodsData = (SearchGoodsDetailDO) list.get(0);
            UiInterpreter.getInstance().open(goodsData.more_uri);
        } else {
            adapter.controller.openCategorySearch(adapter.context, (String) sortList.get(position));
        }
        // The statistic reports the section size as its count and is skipped for an empty section.
        if (list != null && list.size() > 0) {
            adapter.controller.postSearchResultClick(adapter.searchKeyword, list.size(), moreLabel, type.getStatisticsKey());
        }
    }
}
