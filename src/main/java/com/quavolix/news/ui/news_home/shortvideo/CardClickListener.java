/*
 * Handles a tap on one short-video card. When the item has a redirect URL, it posts a click
 * statistic, asks the adapter to cache the items after the tapped card, and opens the URL with
 * fixed extras.
 */
package com.quavolix.news.ui.news_home.shortvideo;

import android.content.Context;
import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;

import java.util.HashMap;

class CardClickListener implements View.OnClickListener {

    final ShortVideoTableAdapter adapter;
    final Context context;
    final NewsShortVideoItemModel item;
    final int index;

    CardClickListener(ShortVideoTableAdapter adapter, NewsShortVideoItemModel item, Context context, int index) {
        this.adapter = adapter;
        this.item = item;
        this.context = context;
        this.index=index;
    }

    @Override
    public void onClick(View v) {

        String redirectUrl = item.getRedirect_url();
        // Cards without a redirect URL do nothing at all: nothing is tracked or cached, and no
        // page opens.
        if (StringUtil.isEmpty(redirectUrl)) {
            return;
        }

        EventTracker.trackEvent(context, "");
        int pageType = NewsHomeController.getInstance().getFeedsTypeByKey(adapter.pageTag);
        // The adapter position and card index are both zero-based here and are sent one-based. For
        // example, the third card of the row at position 0 reports 1 and 3.
        NewsHomeController.getInstance().postShortVideoLocation(context, StatisticsAction.ACTION_CLICK.getAction(), adapter.position + 1, adapter.sourceId, redirectUrl, pageType, index + 1);
        HashMap<String, Object> extras = new HashMap<>();
        adapter.cacheRemaining(adapter.items,index);
        extras.put("from", 2);
        extras.put("ga_position", 4);
        UiInterpreter.getInstance().open(redirectUrl, extras);

    }

}
