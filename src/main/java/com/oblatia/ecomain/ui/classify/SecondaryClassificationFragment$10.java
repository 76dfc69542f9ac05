/*
 * Click handler for the search icon. onClick puts this listener, the view and a join point for the
 * onClick execution into a SearchItemClosure and passes it to AspectJFixAspect.aroundOnClick.
 * openSearchPage does the click's work. It logs an analytics event tagged with the fragment's
 * category id and the search entrance, then opens the sale search page through UrlRouter. The join
 * point description is built once in the static initializer and every instance shares it.
 */
package com.oblatia.ecomain.ui.classify;

import android.view.View;

import com.oblatia.ecobase.router.UrlRouter;
import com.oblatia.ecobase.utils.UrlUtils;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;

class SecondaryClassificationFragment$10 implements View.OnClickListener {

    /**
     * registerJoinPoint writes this once during class initialization, so it is set before any
     * onClick can run.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final SecondaryClassificationFragment fragment;

    static final void openSearchPage(SecondaryClassificationFragment$10 target, View view, org.aspectj.lang.JoinPoint joinPoint) {
        try {
            Map<String, String> tagParam = new HashMap<>();
            tagParam.put(UrlUtils.getString(R.string.event_tag_from), target.fragment.mCategoryId);
            tagParam.put(UrlUtils.getString(R.string.event_tag_entrance), UrlUtils.getString(R.string.event_tag_search_nav_second_classify));
            // Analytics failures are caught and printed, and the router call sits outside the try,
            // so the search page still opens when logging fails.
            MobclickAgent.onEvent(target.fragment.getApplicationContext(), "sssprk", tagParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UrlRouter.open(target.fragment.getApplicationContext(), "oblatia:///sale/search?params=");
    }


    SecondaryClassificationFragment$10(SecondaryClassificationFragment fragment) {
        this.fragment = fragment;
    }

    static {
        registerJoinPoint();
    }

    private static void registerJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SecondaryClassificationFragment.java", SecondaryClassificationFragment$10.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.classify.SecondaryClassificationFragment$9", "android.view.View", "v", "", "void"), 350);
    }

    @Override
    public void onClick(View view) {
        try {
            // Routes the click through AspectJFixAspect. The closure receives this, the view and the
            // join point, in that order.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFixAspect aspectExecutor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            aspectExecutor.aroundOnClick(new SearchItemClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect or the closure leaves onClick unchanged, checked
            // exceptions included.
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is and the method never
        // returns. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
