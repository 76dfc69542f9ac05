/*
 * Handles taps on the no button of the period row through the same aspect closure path as the
 * other row listeners. The body always logs a type-3 click. When a last period start is known, it
 * also switches the row to the delay-text state and has the controller save the click time.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SavePeriodClickListener implements View.OnClickListener {
    final HomeRecordPeriodAdapter adapter;
    final View view;
    /**
     * The show type from updateStateViews; 3 means no last period start, in which case a tap only
     * logs.
     */
    final int position;
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticParts();
    }

    SavePeriodClickListener(HomeRecordPeriodAdapter adapter, int position, View convertView) {
        this.adapter = adapter;
        this.position = position;
        this.view = convertView;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HomeRecordPeriodAdapter.java", SavePeriodClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 106);
    }

    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new SavePeriodClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static final void onClickBody(SavePeriodClickListener listener, View clickedView, JoinPoint joinPoint) {
        HomeRecordPeriodAdapter.callTrackRecordClick(listener.adapter, 3);
        if (listener.position != 3) {
            // The row is redrawn before the click time is saved, and the redraw still checks
            // hasLastPeriodStart on its own.
            HomeRecordPeriodAdapter.callUpdateStateViews(listener.adapter, listener.view, 2);
            listener.adapter.controller.savePeriodComeClickTime();
        }

    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
