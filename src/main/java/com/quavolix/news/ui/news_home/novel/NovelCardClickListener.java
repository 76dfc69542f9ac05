/*
 * Handles a tap on one novel cover in the recommendation grid. onClick hands itself to WovenClick
 * with a factory for NovelCardClickClosure, and that closure calls handleClick. handleClick opens
 * the book's redirect URL and posts click statistics for the cell index. Other state is read from
 * the shared NovelRecommendHelper at click time, not captured at creation.
 */
package com.quavolix.news.ui.news_home.novel;

import android.view.View;

import com.quavolix.news.ui.news_home.model.HomeNovelModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

class NovelCardClickListener implements View.OnClickListener {

    final NovelRecommendHelper helper;
    final HomeNovelModel model;
    final NovelRecommendHelper.NovelCardGridAdapter adapter;
    final int index;

    NovelCardClickListener(NovelRecommendHelper helper, NovelRecommendHelper.NovelCardGridAdapter adapter, HomeNovelModel model, int index) {
        this.helper = helper;
        this.adapter = adapter;
        this.model = model;
        this.index = index;
    }

    static final void handleClick(NovelCardClickListener listener, View view, JoinPoint joinPoint) {
        String redirectUrl = listener.model.getRedirect_url();
        UiInterpreter.getInstance().open(redirectUrl);

        // firstClickPending lives on the helper and is cleared only when the card-level URL is
        // non-empty. The extra fictitious-click statistic for that URL is therefore posted at most
        // once per helper instance, and retried on later clicks while the URL is empty.
        if (listener.helper.firstClickPending) {
            if (!StringUtils.isEmpty(listener.helper.talkModel.redirect_url)) {
                listener.helper.firstClickPending = false;
                listener.helper.trackAndOpen(listener.adapter.context, listener.helper.talkModel.redirect_url,
                        listener.helper.position,
                        StatisticsAction.ACTION_FICTITIOUS_CLICK.getAction(),
                        1);
            }
        }

        // trackAndOpen only posts statistics; the page itself was already opened above. index is
        // the cell's position in the grid, sent as index + 1.
        listener.helper.trackAndOpen(listener.adapter.context, redirectUrl,
                listener.index,
                StatisticsAction.ACTION_CLICK.getAction(),
                1);
    }

    // 点击逻辑经由切面执行
    @Override
    public void onClick(View view) {
        WovenClick.run(this, view, NovelCardClickClosure::new);
    }
}
