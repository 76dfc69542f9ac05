/*
 * Tap listener for the category grid. onItemClick builds a join point with position and id boxed,
 * then hands a closure over them to AspectJFixAspect's item-click advice; onCategoryItemClick
 * holds the action itself. That action logs analytics events through MobclickAgent and opens the
 * tapped category's redirect URL through UrlRouter. The listener keeps the fragment and the
 * category list it was built with, and tap positions index that list.
 */
package com.oblatia.ecomain.ui.sale;

import android.view.View;
import android.widget.AdapterView;

import com.oblatia.ecobase.model.SaleCategoryDO;
import com.oblatia.ecobase.router.UrlRouter;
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

class SaleHomeBStyleFragment$4 implements AdapterView.OnItemClickListener {

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("SaleHomeBStyleFragment.java", SaleHomeBStyleFragment$4.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1",
                "onItemClick",
                "com.oblatia.ecomain.ui.sale.SaleHomeBStyleFragment$12",
                "android.widget.AdapterView:android.view.View:int:long",
                "parent:view:position:id", "", "void"), 1572);
    }

    final SaleHomeBStyleFragment fragment;
    /**
     * The same list that updateCategory gave to CategoryView, so a tap position maps straight to
     * an element.
     */
    final List categories;

    SaleHomeBStyleFragment$4(SaleHomeBStyleFragment fragment, List categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    static final void onCategoryItemClick(SaleHomeBStyleFragment$4 listener, AdapterView<?> adapterView, View view,
                                          int position, long id, JoinPoint joinPoint) {
        // Nothing is logged and nothing opens while there is no current channel or its id is 0.
        if (listener.fragment.curChannelType() == null || listener.fragment.curChannelType().id == 0)
            return;
        // 友盟统计分类标签点击
        MobclickAgent.onEvent(listener.fragment.getContext(), "wdyb-hd" + (position + 1));
        // This lookup sits outside the try block, so a position past the list end throws from
        // here.
        SaleCategoryDO category = (SaleCategoryDO) listener.categories.get(position);
        try {
            // Both events carry the channel id, and the second name is 1-based, so position 2 logs
            // "zxtm-fl" and "zxtm-fl3". A failure here is printed and the redirect below still
            // runs.
            Map<String, String> map = new HashMap();
            map.put(UrlUtils.getString(R.string.event_tag_belongs_channel), listener.fragment.curChannelType().id + "");
            //友盟统计标签点击
            MobclickAgent.onEvent(listener.fragment.getContext(), "zxtm-fl", map);
            MobclickAgent.onEvent(listener.fragment.getContext(), "zxtm-fl" + (position + 1), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null element only skips navigation; the analytics events above have already been sent.
        if (category != null) {
            // 分类跳转
            UrlRouter.open(listener.fragment.getContext(), category.redirect_url);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // This listener serves as both this and target, and the argument array keeps the
            // declared order parent, view, position, id.
            JoinPoint shadowJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // Position and id are boxed for the JoinPoint and the closure before
            // AspectJFixAspect.aroundItemClick runs.
            AspectJFixAspect.getInstance().aroundAdapterViewOnItemClickListener(new RecentClickClosure(new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), shadowJoinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows the given Throwable as is: the cast to T is erased, so checked exceptions pass
     * through onItemClick without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
