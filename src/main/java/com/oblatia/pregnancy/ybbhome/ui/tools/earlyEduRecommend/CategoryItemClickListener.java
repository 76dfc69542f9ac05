/*
 * Opens the category detail screen when a category name is tapped, but sends the tap through
 * AspectJFixAspect's around advice first. onClick builds a join point for itself and the view,
 * then packs the listener, view and join point into a CategoryClickClosure and hands it to
 * aroundOnClick. When that closure runs, handleClick does the navigation and then posts the
 * adapter's A/B test bean.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduRecommend;

import android.view.View;

import com.oblatia.pregnancy.data.EarlyEduRecommend;
import com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryDetailActivity;
import com.oblatia.pregnancy.ybbtools.manager.PlayerSwitches;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CategoryItemClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every join point that onClick creates.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Package-visible so that the static handleClick can read them from the listener it is given.
     */
    final EduRecommendCategoryAdapter adapter;
    final EarlyEduRecommend.CategoryBean category;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("EduRecommendCategoryAdapter.java", CategoryItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 35);
    }

    CategoryItemClickListener(EduRecommendCategoryAdapter adapter, EarlyEduRecommend.CategoryBean category){
        this.adapter = adapter;
        this.category = category;
    }

    static final void handleClick(CategoryItemClickListener listener, View view, JoinPoint joinPoint) {
        // All four detail arguments come from the bound category bean, so a null category fails
        // here with a NullPointerException before anything is posted.
        EducationCategoryDetailActivity.enterActivity(view.getContext(), listener.category.getIs_age(), listener.category.getId(), listener.category.getName(), listener.category.getType());
        PlayerSwitches.postABTest(listener.adapter.abTestBean, PlayerSwitches.YBB_MUSIC_PLAYER_SWITCHES, PlayerSwitches.YBB_MUSIC_PLAYER_SWITCHES_CONTROVERT);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new CategoryClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice or closure throws, unchanged. The generic cast in
            // sneakyThrow lets a checked Throwable escape onClick without being declared or
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
