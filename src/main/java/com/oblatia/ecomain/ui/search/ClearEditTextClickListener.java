/*
 * Wires the search box's clear button. A click builds an AspectJ join point from a static part
 * made once per class. It passes a closure over this listener, the view and that join point to
 * AspectJFixAspect.aroundOnClick, and the body empties the fragment's edit text.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Clear button of the search box. The click runs clearEditText_aroundBody through an
 * AspectJFixAspect closure.
 */
class ClearEditTextClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance; each click pairs it with
     * this listener and the clicked view in a new join point.
     */
    private static JoinPoint.StaticPart staticPart = null;
    final NewSearchFragment fragment;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("NewSearchFragment.java", ClearEditTextClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewSearchFragment$5", "android.view.View", "v", "", "void"), 434 );
    }

    ClearEditTextClickListener(NewSearchFragment fragment) {
        this.fragment = fragment;
    }

    static final void clearEditText_aroundBody(ClearEditTextClickListener listener, View view, JoinPoint point) {
        // Setting empty text fires the fragment's afterTextChanged, which hides the suggestion
        // list and the clear button and shows again the sections whose show flags are set.
        listener.fragment.mEditText.setText("");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(staticPart, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, point};
            executor.aroundOnClick(new ClearEditTextClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Casting to the inferred type parameter lets a checked throwable leave onClick without a
     * throws clause; it never returns, and callers write throw sneakyThrow(...) so the catch block
     * ends in a throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
