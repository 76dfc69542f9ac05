package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * A cell's click in {@link BabyNineGridView}, routed through AspectJFixAspect, which calls
 * handleClick via BabyNineGridViewClickClosure.
 */
class BabyNineGridView$1 implements View.OnClickListener {
    final BabyNineGridView gridView;
    final int position;

    BabyNineGridView$1(BabyNineGridView gridView, int position) {
        this.gridView = gridView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.aspectOf().aroundOnClick(
                    new BabyNineGridViewClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        Factory factory = new Factory("BabyNineGridView.java", BabyNineGridView$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.oblatia.seeyoubaby.common.widget.ninegrid.BabyNineGridView$1", "android.view.View", "v", "",
                "void"), 0);
    }

    static final void handleClick(BabyNineGridView$1 listener, View v, JoinPoint joinPoint) {
        listener.gridView.onCellClick(listener.position);
    }
}
