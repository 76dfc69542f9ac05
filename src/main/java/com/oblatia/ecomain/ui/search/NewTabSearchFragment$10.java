/*
 * Clears the search text field when the clear button is clicked. onClick does not clear the field
 * itself. It builds an AspectJ join point from the shared static part and packs (this, view,
 * joinPoint) into an array. It then hands a closure over that array to
 * AspectJFixAspect.aroundOnClick, whose around advice runs clearInput.
 */
package com.oblatia.ecomain.ui.search;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewTabSearchFragment$10 implements View.OnClickListener {
    /**
     * Shared by all instances and filled by initJoinPoint when the class is initialized, so it is
     * set before any listener can exist.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final NewTabSearchFragment fragment;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("NewTabSearchFragment.java", NewTabSearchFragment$10.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.ecomain.ui.search.NewTabSearchFragment$5", "android.view.View", "v",
                        "", "void"), 517);
    }

    NewTabSearchFragment$10(NewTabSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static so the closure can call it with the unpacked args. Setting empty text fires the
     * fragment's afterTextChanged, whose empty branch hides suggestions and restores the home
     * sections.
     */
    static final void clearInput(NewTabSearchFragment$10 listener, View view, JoinPoint joinPoint) {
        listener.fragment.mEditText.setText("");
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFixAspect executor = AspectJFixAspect.getInstance();
            Object[] args = {this, view, joinPoint};
            executor.aroundOnClick(new ClearInputClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Rethrows any Throwable without declaring it, because T is inferred as an unchecked type at
     * the call site. It never returns; the caller's throw only satisfies flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
