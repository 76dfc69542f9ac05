/*
 * Handles a tap on the grid's add tile. onClick builds a runtime join point from the static part
 * prepared once in the class initializer. It then hands AspectJFixAspect.aroundOnClick an
 * AddClickClosure holding this listener, the view and that join point. handleAddClick is the
 * static handler that takes those same three values and tells the adapter's ItemListener. Any
 * Throwable coming out of the aspect is rethrown unchanged through sneakyThrow.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class AddClickListener implements View.OnClickListener{
    /**
     * The adapter's listener field is read only when a tap is handled, so setListener may be
     * called after this listener is attached.
     */
    final ToggleNineGridAdapter adapter;

    AddClickListener(ToggleNineGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new AddClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        // The static part describes an execution of a public onClick(View) returning void; it is
        // built once and shared by every instance of this class.
        Factory factory = new Factory("ToggleNineGridAdapter.java", AddClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter$4", "android.view.View", "v", "", "void"), 304);
    }

    /**
     * Does nothing when the adapter has no ItemListener set.
     */
    static final void handleAddClick(AddClickListener listener, View v, JoinPoint joinPoint) {

        if (listener.adapter.listener != null) {
            listener.adapter.listener.onAddClick();
        }
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
