/*
 * Click listener for the detail page's loading view, routed through AspectJFixAspect's around
 * advice in the same way as the listener on the category list. refreshIfNotLoading calls loadData
 * on the owning activity only when the loading view is not in the LOADING state.
 * joinPointStaticPart is set by the static block when the class is initialised, so it is ready
 * before the first onClick builds a join point from it.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EducationCategoryDetailActivity$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final EducationCategoryDetailActivity activity;

    static final void refreshIfNotLoading(final EducationCategoryDetailActivity$1 ajc$this, final View v, final JoinPoint proceedingJoinPoint) {
        // Taps while LOADING are ignored; the server path of loadData is the only one that sets
        // LOADING.
        if (ajc$this.activity.loadingView.getStatus() != LoadingView.STATUS_LOADING) {
            ajc$this.activity.loadData();
        }
    }
    
    EducationCategoryDetailActivity$1(EducationCategoryDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    static {
        initJoinPoints();
    }
    
    @Override
    public void onClick(final View view) {
        try {
            final JoinPoint proceedingJoinPoint = Factory.makeJP(EducationCategoryDetailActivity$1.joinPointStaticPart, this, (View.OnClickListener)this, view);
            // 点击经切面转发，最终执行 refreshIfNotLoading
            AspectJFixAspect.aspectOf().aroundOnClick(new EducationCategoryDetailClickClosure(new Object[] { this, view, proceedingJoinPoint }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect call threw, checked exceptions included.
            throw sneakyThrow(throwable);
        }
    }
    
    private final static void initJoinPoints() {
        final Factory factory = new Factory("EducationCategoryDetailActivity.java", EducationCategoryDetailActivity$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryDetailActivity$1", "android.view.View", "v", "", "void"), 175);
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
