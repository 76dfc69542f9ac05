/*
 * Runs a search from the search button, which the keyboard's search action also reaches through
 * performClick. The trimmed box text is used first, then the fragment's first keyword from its
 * arguments, and otherwise a toast asks for input. Each search records a "search" statistic, then
 * goes through enterSearchResultActivity.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.ecomain.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Each click builds a join point from the shared static part and hands a closure to
 * AspectJFixAspect.aroundOnClick.
 */
class PerformSearchClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer for every instance.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final NewSearchFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewSearchFragment.java", PerformSearchClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchFragment$4", "android.view.View", "v", "", "void"), 401 );
    }

    PerformSearchClickListener(NewSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Example: the box "  shoes " trims to "shoes", which is tracked and opened. An empty box with
     * mFirstKeyWord "milk" searches "milk", and with both empty only the please_input_search_word
     * toast appears.
     */
    static final void performSearch_aroundBody(PerformSearchClickListener listener, View view, JoinPoint point) {
        String word = listener.fragment.mEditText.getText().toString().trim();
        if(StringUtils.isEmpty(word)) {
            if(StringUtils.isEmpty(listener.fragment.mFirstKeyWord)) {
                ToastUtils.showToast( listener.fragment.getApplicationContext(), listener.fragment.getString( R.string.please_input_search_word) );
            } else {
                // The statistic is recorded before navigation, with the same keyword.
                listener.fragment.addSearchResultStatistic(listener.fragment.mFirstKeyWord);
                listener.fragment.enterSearchResultActivity(listener.fragment.getActivity(),listener.fragment.mFirstKeyWord);
            }
        } else {
            listener.fragment.addSearchResultStatistic(word);
            // Either context argument works the same way, since enterSearchResultActivity routes
            // with the application context.
            listener.fragment.enterSearchResultActivity(listener.fragment.getContext(),word);
        }

    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            // args holds the listener, the view and the join point, in the order of
            // performSearch_aroundBody's parameters.
            executor.aroundOnClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any throwable unchanged through an unchecked cast; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
