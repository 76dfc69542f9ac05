/*
 * Handles clicks on a list of SaleCategoryDO entries in the channel fragment through AspectJ
 * around-advice. Each click builds a join point with the boxed position and id, wraps the
 * listener, parent, view, position, id and join point in a closure, and passes it to
 * aroundAdapterViewOnItemClickListener. The click's effect is in the static onItemClickImpl. It
 * sends Umeng events keyed by the 1-based position and the fragment's channel id, then opens the
 * clicked entry's redirect_url.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击item
 */
class SaleChannelFragment$2 implements AdapterView.OnItemClickListener {

    /**
     * Built once in the static block and shared by all item-click join points.
     */
    private static JoinPoint.StaticPart staticPart = null;
    /**
     * Kept by reference from the constructor and indexed by the clicked position, so it has to
     * line up with the adapter's items.
     */
    final List list;
    final SaleChannelFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("SaleChannelFragment.java", SaleChannelFragment$2.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.oblatia.ecomain.ui.sale.SaleChannelFragment$10",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 1403);
    }

    SaleChannelFragment$2(SaleChannelFragment schf, List copyOfResult) {
        this.fragment = schf;
        this.list = copyOfResult;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Conversions boxes the int position and long id, because join point arguments are
            // Objects.
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            // The closure array order is listener, parent, view, position, id, join point, the
            // same as onItemClickImpl's parameters.
            ItemClickClosure closure = new ItemClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint});
            executor.aroundAdapterViewOnItemClickListener(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onItemClickImpl(SaleChannelFragment$2 listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
        // The event name uses the position plus one. A click at position 0 sends "wdyb-hd1".
        MobclickAgent.onEvent(listener.fragment.getContext(), "wdyb-hd" + (position + 1));

        // Sits outside the try, so an out-of-range position or a non-SaleCategoryDO element throws
        // without being caught here.
        SaleCategoryDO model = (SaleCategoryDO) listener.list.get(position);
        try {
            Map<String, String> map = new HashMap<String, String>();
            // The fragment model's id is turned into a string and sent as the channel attribute on
            // both events below.
            map.put(UrlUtils.getString(R.string.event_tag_belongs_channel), listener.fragment.getModel().id + "");
            MobclickAgent.onEvent(listener.fragment.getContext(), "zxtm-fl", map);
            // Sends a per-position event alongside the aggregate one. Position 2 yields "zxtm-fl3"
            // with the same map.
            MobclickAgent.onEvent(listener.fragment.getContext(), "zxtm-fl" + (position + 1), map);
        } catch (Exception e) {
            // Analytics failures are only printed, so navigation below still happens.
            e.printStackTrace();
        }
        // A null entry skips navigation, although the events above have already been sent.
        if (model != null) {
            UrlRouter.open(listener.fragment.getContext(), model.redirect_url);
        }
    }

    // 不声明地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException and the cast is erased, so the throwable escapes
        // unchanged without a throws clause.
        throw (T) thrown;
    }
}
