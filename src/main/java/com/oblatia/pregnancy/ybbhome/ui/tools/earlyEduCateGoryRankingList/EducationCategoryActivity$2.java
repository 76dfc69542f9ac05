/*
 * Click listener for the category list's loading view. onClick wraps the tap in an AspectJ join
 * point and a closure and hands both to AspectJFixAspect; refreshIfNotLoading then reloads
 * categories on the owning activity unless a load is still running. The join point's static part
 * is built once, when the class is initialised.
 */
package com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList;

import android.view.View;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EducationCategoryActivity$2 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    final EducationCategoryActivity activity;

    static {
        // Fills joinPointStaticPart before any onClick passes it to Factory.makeJP.
        initJoinPoints();
    }

    final private static void initJoinPoints()
    {
        Factory factory = new Factory("EducationCategoryActivity.java", EducationCategoryActivity$2.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.ybbhome.ui.tools.earlyEduCateGoryRankingList.EducationCategoryActivity$2", "android.view.View", "v", "", "void"), 95);
    }
    
    EducationCategoryActivity$2(EducationCategoryActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Skipping while the status is LOADING keeps repeated taps from starting overlapping requests;
     * loadCategories sets LOADING before it asks the controller.
     */
    static final void refreshIfNotLoading(final EducationCategoryActivity$2 ajc$this, final View v, final JoinPoint proceedingJoinPoint) {
        if (ajc$this.activity.loadingView.getStatus() != LoadingView.STATUS_LOADING) {
            ajc$this.activity.loadCategories();
        }
    }
    
    @Override
    public void onClick(final View view) {
        try {
            final JoinPoint proceedingJoinPoint = Factory.makeJP(EducationCategoryActivity$2.joinPointStaticPart, this, (View.OnClickListener)this, view);
            // 点击经切面转发，最终执行 refreshIfNotLoading
            AspectJFixAspect.aspectOf().aroundOnClick(new EducationCategoryClickClosure(new Object[] { this, view, proceedingJoinPoint }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect call, checked or not, leaves onClick unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
