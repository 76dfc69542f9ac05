/*
 * Handles the search button. The same path also runs when the keyboard's search action calls
 * performClick on that button in the fragment. onClick routes the click through
 * AspectJFixAspect.aroundOnClick, and startSearch is the body. It chooses the word to search: the
 * trimmed typed text first, then mFirstKeyWord, otherwise nothing. For a chosen word it records a
 * "search" event and opens the results.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewTabSearchFragment$9 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final NewTabSearchFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewTabSearchFragment.java", NewTabSearchFragment$9.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewTabSearchFragment$4", "android.view.View", "v",
                        "", "void"), 497);
    }

    NewTabSearchFragment$9(NewTabSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Worked cases: typed "  milk " searches "milk". An empty field with mFirstKeyWord "toys"
     * searches "toys". An empty field with no first keyword shows the please-input toast and opens
     * nothing.
     */
    static final void startSearch(NewTabSearchFragment$9 listener, View view, JoinPoint joinPoint) {
        String keyword = listener.fragment.mEditText.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            // mFirstKeyWord is set only in getIntentData when launch arguments carried a display
            // word. An empty search therefore uses the launch keyword, even though the field's
            // hint shows the display word. onNewIntent does not change it.
            if (StringUtils.isEmpty(listener.fragment.mFirstKeyWord)) {
                ToastUtils.showToast(listener.fragment.getApplicationContext(),
                        listener.fragment.getString(R.string.please_input_search_word));
            } else {
                NewTabSearchFragment fragment = listener.fragment;
                fragment.addSearchResultStatistic(fragment.mFirstKeyWord);
                NewTabSearchFragment searchFragment = listener.fragment;
                searchFragment.enterSearchResultActivity(searchFragment.getActivity(), listener.fragment.mFirstKeyWord);
            }
        } else {
            listener.fragment.addSearchResultStatistic(keyword);
            NewTabSearchFragment fragment = listener.fragment;
            fragment.enterSearchResultActivity(fragment.getContext(), keyword);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            // The args array matches startSearch's parameters: listener, view, join point.
            executor.aroundOnClick(new TaskClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Rethrows any Throwable unchecked; it never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
