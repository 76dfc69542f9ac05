/*
 * Click listener for the alert holder's setting button. onClick builds a join point for the click,
 * wraps the listener, view and join point in an AlertClickClosure, and passes it to the shared
 * AspectJFixAspect's aroundOnClick. When that closure runs, handleClick records a statistics event
 * and opens the permission page. The holder is shared state: handleClick reads its session and
 * context and calls back into it.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AlertSettingClickListener implements View.OnClickListener {
    final  BabyCircleAlertHolder holder;

    AlertSettingClickListener(BabyCircleAlertHolder holder) {
        this.holder = holder;
    }


    /**
     * Acts only when the holder has a session and its cached home entity's relation role equals
     * 100; with no session or any other role the click does nothing. Neither getCachedHomeEntity
     * nor relation is null-checked.
     */
    static final void handleClick(AlertSettingClickListener alertSettingClickListener, View view, JoinPoint joinPoint) {
        if (alertSettingClickListener.holder.session != null) {
            if (alertSettingClickListener.holder.session.getCachedHomeEntity().relation.role == 100) {
                StatisticsUtil.recordEvent(alertSettingClickListener.holder.context, "csqjl_qwsz");
                alertSettingClickListener.holder.gotoPermissionSetting();

            }
        }
    }

    /**
     * Built once in the static block before any instance exists, so makeJP in onClick always
     * receives it set.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleAlertHolder.java",AlertSettingClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleAlertHolder$1", "android.view.View", "v", "", "void"), 39);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint2 = Factory.makeJP(staticPart, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = v;
            objArr[2] = joinPoint2;
            // The click's work only happens if aroundOnClick runs this closure; the array order
            // this, view, join point is what AlertClickClosure unpacks.
            aspectJFixAspect.aroundOnClick(new AlertClickClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
