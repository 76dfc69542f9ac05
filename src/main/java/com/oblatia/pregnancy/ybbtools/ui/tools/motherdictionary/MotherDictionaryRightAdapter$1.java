/*
 * Handles a tap on a label inside one tag's grid. It looks up the tapped label by position in that
 * tag's label list and opens the detail screen with the label's id and name, the tag's category id
 * and the adapter's categoryId. It then records an event that carries the label name. The public
 * onItemClick does none of this itself: it packs its arguments and a join point into a
 * TagItemClickClosure and hands that to AspectJFixAspect's around advice, which reaches the static
 * onItemClick through the closure.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.MotherDictionaryDateBean;
import com.oblatia.pregnancy.data.MotherDictionaryTagBean;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class MotherDictionaryRightAdapter$1 implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Built once in the static initializer and shared by every listener instance. Each click's
     * join point is made from it.
     */
    private static  JoinPoint.StaticPart joinPointStaticPart;
    final  MotherDictionaryRightAdapter rightAdapter;
    final  MotherDictionaryTagBean tagBean;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectFactory = new Factory("RightAdapter.java", MotherDictionaryRightAdapter$1.class);
        joinPointStaticPart = aspectFactory.makeSJP("method-execution", aspectFactory.makeMethodSig("1", "onItemClick", "", "com.chad.library.adapter.base.BaseQuickAdapter:android.view.View:int", "adapter:view:position", "", "void"), 46);
    }

    MotherDictionaryRightAdapter$1(MotherDictionaryRightAdapter rightAdapter, MotherDictionaryTagBean motherDictionaryTagBean) {
        this.rightAdapter = rightAdapter;
        this.tagBean = motherDictionaryTagBean;

    }

    /**
     * i must be a valid index into tagBean's label list. The right adapter gives the grid adapter
     * that same list.
     */
    static final void onItemClick(MotherDictionaryRightAdapter$1 listener, BaseQuickAdapter adapter, View view, int i, JoinPoint joinPoint) {
        MotherDictionaryDateBean bean = listener.tagBean.getLabel_list().get(i);
        // 跳转详情
        YbbPregnancyToolDock.toolConfig.toMotherDictionaryDetail(
                listener.rightAdapter.getAdapterContext(),
                bean.getId(),
                bean.getName(),
                listener.tagBean.getCateId(),
                listener.rightAdapter.categoryId,
                "");

        Map<String, String> map1 = new HashMap(1);
        map1.put("", bean.getName());
        EventTracker.trackEventMap(ToolInjector.getContext(), "", map1);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        try {
            // The position is boxed with Conversions.intObject because both the join point
            // arguments and the closure state hold Objects.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, new Object[]{baseQuickAdapter, view, Conversions.intObject(i)});
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();

            Object[] objArr = new Object[]{this, baseQuickAdapter, view, Conversions.intObject(i), joinPoint};
            // The advice receives the closure, not the handler itself, so the static onItemClick
            // runs only if the advice runs the closure.
            aspect.aroundBaseQuickAdapterOnItemClickListener(new TagItemClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked ones included, leaves this method unchanged
            // instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    // rethrows any Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
