/*
 * Retries the search when the loading view is tapped. If ActionGate allows it, the body replaces
 * the fragment's request parameters with a new SearchResultParams that keeps only the previous
 * sortType and the keyword shown in mTvKeyword, then asks the presenter to load the result again.
 * onClick passes a closure over the listener, view and join point to
 * AspectJFixAspect.aroundOnClick.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecobase.utils.ActionGate;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the loading view, used to retry. Its body runs through AspectJFixAspect with an
 * AspectJ join point.
 */
class NewSearchResultFragment$6 implements View.OnClickListener {

    final NewSearchResultFragment fragment;


    // 编译器产生
    private static JoinPoint.StaticPart clickJoinPoint;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NewSearchResultFragment.java", NewSearchResultFragment$6.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchResultFragment$6", "android.view.View", "v", "", "void"), 394);
    }

    NewSearchResultFragment$6(NewSearchResultFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick((new NewSearchResultFragment$6$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    static final void onReloadClickBody(NewSearchResultFragment$6 listener, View view, JoinPoint joinPoint) {
        // When ActionGate refuses, the tap does nothing at all.
        if (ActionGate.isAllowed()) {
            int sortType = listener.fragment.mHttpParams.sortType;
            // A new object drops everything else set on the old one, such as page, the stay fields
            // and paramsMap from the intent; later callbacks and paging then work on this same
            // object.
            listener.fragment.mHttpParams = new SearchResultParams();
            listener.fragment.mHttpParams.sortType = sortType;
            // The keyword comes from the title bar text, so it matches what the user sees.
            listener.fragment.mHttpParams.keyword = listener.fragment.mTvKeyword.getText().toString();
            listener.fragment.mPresenter.loadSearchResult(listener.fragment.mHttpParams);
        }
    }

    // Passes on a checked throwable from the aspect without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
