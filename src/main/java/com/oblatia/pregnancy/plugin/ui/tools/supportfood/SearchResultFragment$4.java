/*
 * Click listener for the loading view that asks the owning fragment to load the first page again.
 * It routes each click through AspectJFixAspect's around advice, building a JoinPoint from a
 * static part prepared once when the class loads.
 */
package com.oblatia.pregnancy.plugin.ui.tools.supportfood;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchResultFragment$4 implements View.OnClickListener {

    private static JoinPoint.StaticPart staticPart = null;

     final SearchResultFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory;
        staticPart = (factory = new Factory("SearchResultFragment.java", SearchResultFragment$4.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                "android.view.View", "", "", "void"), 157);
    }

    SearchResultFragment$4(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(SearchResultFragment$4 listener, View view, JoinPoint joinPoint) {
        // loadFirstPage returns at once while a request is pending, so repeated taps start at most
        // one search.
        listener.fragment.loadFirstPage();
    }

    // The click runs through AspectJFixAspect, which proceeds into onClickBody
    @Override public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            // The listener comes first and the join point last, matching the parameter order of
            // onClickBody.
            Object[] args = {this, view, joinPoint};
            aspect.aroundOnClick(new SearchResultTabClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
