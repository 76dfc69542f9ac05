/*
 * Handles a click on a category name by routing it through AspectJFixAspect's around advice before
 * the real work runs. onClick builds a join point from the static part made once at class load. It
 * packs this listener, the view and that join point into an EduCategoryTabClickClosure and hands
 * the closure to aroundOnClick. When the advice proceeds, the closure calls openCategoryDetail,
 * which logs a tracking event and opens the detail screen for the bound category.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.EarlyEducationCateGoryTabModel;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;
import com.oblatia.pregnancy.ybbtools.utils.TextFormatUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class EduCategoryTabAdapter$1 implements View.OnClickListener {
    /**
     * Set once by the static initializer, and reused by every onClick to make its join point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final EduCategoryTabAdapter adapter;
    final EarlyEducationCateGoryTabModel.CategoryBean categoryBean;

    static {
        initStaticPart();
    }

    EduCategoryTabAdapter$1(EduCategoryTabAdapter adapter, EarlyEducationCateGoryTabModel.CategoryBean categoryBean) {
        this.adapter = adapter;
        this.categoryBean = categoryBean;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint pjp = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect aspectOf = AspectJFixAspect.getInstance();
            // The state array order, listener then view then join point, must match the casts in
            // EduCategoryTabClickClosure.run.
            org.aspectj.lang.ProceedingJoinPoint eduCategoryTabClickClosure = new EduCategoryTabClickClosure(new Object[]{this, v, pjp}).linkClosureAndJoinPoint(69648);
            aspectOf.aroundOnClick(eduCategoryTabClickClosure);
        } catch (Throwable throwable) {
            // aroundOnClick may throw a checked Throwable, so sneakyThrow lets onClick rethrow it
            // without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    static final void openCategoryDetail(EduCategoryTabAdapter$1 eduCategoryTabAdapter, View v, JoinPoint joinPoint) {
        HashMap<String, String> map = new HashMap<>();
        map.put("", eduCategoryTabAdapter.categoryBean.getName());
        // The mode name comes from the tab index the adapter was built with.
        map.put("mode", TextFormatUtil.getModeName(eduCategoryTabAdapter.adapter.tabIndex));
        EventTracker.trackEventMap(PregnancyHomeApp.getContext(), "", (Map) map);
        EducationCategoryDetailActivity.enterActivity(eduCategoryTabAdapter.adapter.getAdapterContext(), eduCategoryTabAdapter.categoryBean.getIs_age(), eduCategoryTabAdapter.categoryBean.getId(), eduCategoryTabAdapter.categoryBean.getName(), eduCategoryTabAdapter.categoryBean.getType());
    }

    private static void initStaticPart() {
        Factory factory = new Factory("EduCategoryTabAdapt.java", EduCategoryTabAdapter$1.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 41);
    }

    // Rethrows any throwable unchanged, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
