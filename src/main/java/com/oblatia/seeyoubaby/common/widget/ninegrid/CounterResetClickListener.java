/*
 * Handles a tap on the "+N" tile of a collapsed grid by expanding the grid. onClick wraps the
 * click in a join point built from the static part set in the class initializer. It then passes
 * AspectJFixAspect.aroundOnClick a CounterResetClickClosure holding this listener, the view and
 * the join point. That closure's run forwards the three values to handleCounterReset. Throwables
 * from the aspect are rethrown unchanged.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class CounterResetClickListener implements View.OnClickListener{
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ToggleNineGridAdapter.java", CounterResetClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter$1", "android.view.View", "v", "", "void"), 261);
    }

    final ToggleNineGridAdapter adapter;
    /**
     * The item whose hiddenCount is cleared. It is the same object the adapter keeps in its items
     * list, so clearing it here is visible to the adapter.
     */
    final NineGridItem item;

    CounterResetClickListener(ToggleNineGridAdapter adapter, NineGridItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new CounterResetClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Acts only while hiddenCount is positive. Example: with collapseCount 5 and 8 entries, the
     * fifth tile holds 3; the tap sets it to 0 and showAllItems then shows all 8 entries. After
     * that, the tile's next bind attaches an ItemClickListener instead.
     */
    static final void handleCounterReset(CounterResetClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.item.hiddenCount > 0) {
            listener.item.hiddenCount = 0;
            listener.adapter.showAllItems();
        }
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
