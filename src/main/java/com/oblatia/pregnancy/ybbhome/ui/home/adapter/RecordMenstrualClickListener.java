/*
 * Handles taps on the period row while it shows the pregnancy-delay text. As with the other row
 * listeners, onClick passes a closure to AspectJFixAspect.aroundOnClick, which runs onClickBody;
 * the body logs a type-1 click and opens the menstrual-record route.
 */
package com.oblatia.pregnancy.ybbhome.ui.home.adapter;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.pregnancy.ybbtools.base.ToolId;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RecordMenstrualClickListener implements View.OnClickListener {
    final HomeRecordPeriodAdapter adapter;
    /**
     * Built once in the static initializer and shared by every instance.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticParts();
    }
    RecordMenstrualClickListener(HomeRecordPeriodAdapter adapter) {
        this.adapter = adapter;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("HomeRecordPeriodAdapter.java", RecordMenstrualClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 79);
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFixAspect.getInstance().aroundOnClick(new RecordMenstrualClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows whatever the aspect or the body throws, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    static final void onClickBody(RecordMenstrualClickListener listener, View view, JoinPoint joinPoint) {
        HomeRecordPeriodAdapter.callTrackRecordClick(listener.adapter, 1);
        UiInterpreter.getInstance().open("oblatia:///recordmenstrual");
        // trackRecordClick has already made this same loadStaticTool call, so each click makes it
        // twice.
        YbbPregnancyToolDock.getInstance().loadStaticTool(ToolId.RECORD_PERIOD.getToolId(), 1, 2);
    }

    // 以非受检方式重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
