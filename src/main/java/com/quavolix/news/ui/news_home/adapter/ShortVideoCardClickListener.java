/*
 * Handles a tap on a short-video card. onClick passes itself, the view and a closure factory to
 * WovenClick.run, and ShortVideoClickClosure later calls handleClick. handleClick does nothing if
 * the redirect URL is empty or null. Otherwise it logs an event, posts a click statistic, and
 * opens the URL with the cover image's on-screen bounds, so the opened page receives the place
 * where the card was shown.
 */
package com.quavolix.news.ui.news_home.adapter;

import android.graphics.Rect;
import android.view.View;

import com.quavolix.news.ui.news_home.controler.NewsHomeController;
import com.quavolix.news.ui.news_home.short_video.NewsShortVideoItemModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.seeyoubaby.ui.WovenClick;

import org.aspectj.lang.JoinPoint;

import java.util.HashMap;

class ShortVideoCardClickListener implements View.OnClickListener {
    final ShortVideoCardAdapter adapter;
    final NewsShortVideoItemModel model;
    final int position;
    final LoaderImageView iconView;

    ShortVideoCardClickListener(ShortVideoCardAdapter adapter, NewsShortVideoItemModel model_, int position_, LoaderImageView videoImage) {
        this.adapter = adapter;
        this.model = model_;
        this.position = position_;
        this.iconView = videoImage;
    }

    final static void handleClick(ShortVideoCardClickListener listener, final View v, JoinPoint joinPoint) {
        String redirectUrl = listener.model.getRedirect_url();
        if (StringUtil.isEmptyOrNull(redirectUrl)) {
            return;
        }
        EventTracker.trackEvent(listener.adapter.context, "");
        int resId = NewsHomeController.getInstance().getFeedsTypeByKey(listener.adapter.statsKey);
        // Both location arguments are the card's bind-time position plus one; the adapter's
        // basePosition is not used for clicks. For example, position 2 sends 3 and 3.
        NewsHomeController.getInstance().postShortVideoLocation(listener.adapter.context,
                StatisticsAction.ACTION_CLICK.getAction(), listener.position + 1, listener.adapter.statsSource,
                redirectUrl, resId, listener.position + 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("from", 2);
        map.put("ga_position", 4);
        Rect globalVisibleRect = new Rect();
        // Fills the visible rectangle in screen coordinates; if the cover is partly scrolled off,
        // these edges cover only the part that is shown, while originVisibleHeight carries the
        // view's full height.
        listener.iconView.getGlobalVisibleRect(globalVisibleRect);
        map.put("originLeft", globalVisibleRect.left);
        map.put("originTop", globalVisibleRect.top);
        map.put("originRight", globalVisibleRect.right);
        map.put("originBottom", globalVisibleRect.bottom);
        map.put("originVisibleHeight", listener.iconView.getHeight());
        UiInterpreter.getInstance().open(redirectUrl, map);
    }

    @Override
    public void onClick(final View view) {
        WovenClick.run(this, view, ShortVideoClickClosure::new);
    }
}
