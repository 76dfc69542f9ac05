/*
 * Click listener for one recommended item row, holding the adapter, the item and its layout
 * position. onClick wraps each click in a join point and hands it to AspectJFixAspect's
 * around-click advice instead of running the click directly. The join point is built from a static
 * part that is created once, when the class loads. onItemClickImpl holds the click's work: it
 * ignores null items and fast repeat clicks, sends a click statistic keyed by page type and
 * position, then opens the item's redirect URL through UrlRouter. The adapter's package-visible
 * context, pageType and isRecommendGoods are read at click time, not when the listener is made.
 */
package com.oblatia.ecomain.ui.adapter;

import android.view.View;

import com.oblatia.ecobase.model.ChannelBrandItemDo;
import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;
import com.oblatia.ecobase.utils.ViewUtils;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DetailClickClosure implements View.OnClickListener {
    final DetailRecommendAdapter adapter;
    final ChannelBrandItemDo item;
    final int position;

    DetailClickClosure(DetailRecommendAdapter adapter, ChannelBrandItemDo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    /**
     * Shared by every instance and set by the static initializer before any instance can exist, so
     * makeJP always receives a built static part.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void initJoinPoint() {
        Factory factory = new Factory("DetailRecommendAdapter.java", DetailClickClosure.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.adapter.DetailRecommendAdapter$1", "android.view.View", "v", "", "void"), 100);
    }

    static {
        initJoinPoint();
    }

    @Override
    public void onClick(final View v) {
        try {
            // The click goes through the around-click advice of AspectJFixAspect. It receives this
            // listener, the view and the join point.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect executor = AspectJFixAspect.aspectOf();
            executor.aroundOnClick(new DetailClickAroundClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow never returns; the throw only lets the compiler see the method end here, so
            // any throwable from the advice, checked ones included, reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Receives the same listener, view and join point that onClick packs into the array for the
     * advice; the join point itself is not read here.
     */
    final static void onItemClickImpl(DetailClickClosure _this, View v, JoinPoint joinPoint) {
        if (_this.item != null) {
            // Returns without a statistic or navigation when ViewUtils.isFastClick returns true
            // for this view and tag.
            if (ViewUtils.isFastClick(v, R.id.item_click_tag)) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            if (!StringUtils.isNull(_this.item.item_id)) {
                map.put("tbid", _this.item.item_id);
            }
            // Both indexes become one-based before formatting and are joined, e.g. pageType 0 and
            // position 2 give formatIndex(1) followed by formatIndex(3).
            map.put("position", NodeEventStatistics.formatIndex(_this.adapter.pageType + 1) + NodeEventStatistics.formatIndex(_this.position + 1));
            // The event name depends on which list the adapter was set up for through
            // setSourceInfo.
            if (_this.adapter.isRecommendGoods) {
                NodeEventStatistics.sendClickEvent("recommendgoods", map);
            } else {
                NodeEventStatistics.sendClickEvent("rankinglist", map);
            }
            UrlRouter.open(_this.adapter.context, _this.item.redirect_url);
        }
    }

    // rethrows the advice's checked throwable unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
