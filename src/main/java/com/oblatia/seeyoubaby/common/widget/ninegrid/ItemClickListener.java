/*
 * Handles a tap on a photo tile by reporting its data position to the adapter's ItemListener.
 * onClick wraps the click in a join point built from the static part set in the class initializer.
 * It then gives AspectJFixAspect.aroundOnClick an ItemClickClosure holding this listener, the view
 * and the join point. That closure's run calls handleItemClick with the same three values.
 * Throwables from the aspect are rethrown unchanged by sneakyThrow.
 */
package com.oblatia.seeyoubaby.common.widget.ninegrid;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

class ItemClickListener implements View.OnClickListener{
    final ToggleNineGridAdapter adapter;
    /**
     * The holder is kept instead of a fixed position, so the reported position is read at tap time
     * rather than at bind time.
     */
    final BaseViewHolder holder;

    ItemClickListener(ToggleNineGridAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new ItemClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ToggleNineGridAdapter.java", ItemClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.common.widget.ninegrid.ToggleNineGridAdapter$2", "android.view.View", "v", "", "void"), 271);
    }

    /**
     * getLayoutPosition counts header rows, so the header count is subtracted to give the position
     * in the data. Example: the third tile under one header reports 3 - 1 = 2. Nothing is sent
     * while no listener is set.
     */
    static final void handleItemClick(ItemClickListener listener, View v, JoinPoint joinPoint) {

        if (listener.adapter.listener != null) {
            listener.adapter.listener.onItemClick(listener.holder.getLayoutPosition() - listener.adapter.getHeaderLayoutCount());
        }
    }

    // 原样抛出切面中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
