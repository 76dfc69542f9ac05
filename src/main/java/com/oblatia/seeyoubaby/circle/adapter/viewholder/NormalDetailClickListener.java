/*
 * Row click listener for a plain circle record. onClick builds a join point, wraps the listener,
 * view and join point in a NormalDetailClosure, and hands it to AspectJFixAspect.aroundOnClick.
 * When that closure runs, handleClick tracks the event and may open the record detail page. The
 * holder and record are fixed at construction, and each bind installs a new listener for its own
 * record.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class NormalDetailClickListener implements View.OnClickListener {

    final  BabyCircleNormalHolder holder;
    final  BabyCircleHomeRecord record;

    NormalDetailClickListener(BabyCircleNormalHolder holder, BabyCircleHomeRecord record) {
        this.holder = holder;
        this.record = record;
    }

    /**
     * Filled by the static block before any onClick call.
     */
    private static JoinPoint.StaticPart staticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleNormalHolder.java",NormalDetailClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleNormalHolder$2", "android.view.View", "v", "", "void"), 75);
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
            // Detail navigation only happens if aroundOnClick runs this closure; the array order
            // is what NormalDetailClosure unpacks.
            aspectJFixAspect.aroundOnClick(new NormalDetailClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * The tracking event is sent on every click, but navigation needs both an enabled config
     * manager and a record that is not saving; otherwise the click ends after tracking.
     */
    static final void handleClick(NormalDetailClickListener normalDetailClickListener, View view, JoinPoint joinPoint) {
        normalDetailClickListener.holder.trackEvent("bbj_ckdt", 2);
        if (ConfigManager.getInstance(normalDetailClickListener.holder.context).isEnabled()) {
            if (!normalDetailClickListener.record.isSaving()) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("baby_id", normalDetailClickListener.record.circle_baby_id);
                params.put("record_id", normalDetailClickListener.record.record_id);
                // The baby_name key carries the holder's sourcePage value.
                params.put("baby_name", normalDetailClickListener.holder.sourcePage);
                UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/record/detail", params);
            }
        }

    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
