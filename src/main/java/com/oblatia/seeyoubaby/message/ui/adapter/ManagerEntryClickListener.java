/*
 * Handles taps on the manager entry header by passing them through AspectJFixAspect's around
 * advice, using the same closure pattern as the other listeners here. When the closure runs,
 * handleEntryClick opens the relation manager route for the adapter's baby and records a tracking
 * event. It then schedules ManagerEntryDelayedRunnable on the header view, which resets that view
 * 500 ms later. The listener keeps the adapter for babyId and the view holder for the header view.
 */
package com.oblatia.seeyoubaby.message.ui.adapter;

import android.view.View;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

/**
 * * 管理亲友团入口
 */
class ManagerEntryClickListener implements View.OnClickListener {
    /**
     * Built once at class load and shared by all instances; onClick needs it set before the first
     * tap.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final RelativesMessageViewHolder holder;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("BabyRelativesMessageAdapter.java", ManagerEntryClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "",
                        "android.view.View", "", "", "void"), 161);
    }

    ManagerEntryClickListener(RelativesMessageAdapter adapter, RelativesMessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Used only to read babyId when the tap is handled.
     */
    final RelativesMessageAdapter adapter;


    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFixAspect aspect = AspectJFixAspect.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ManagerEntryClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows the throwable as is, since the cast to T is erased; the declared RuntimeException
     * lets the caller write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void handleEntryClick(ManagerEntryClickListener go, View v, JoinPoint thisJoinPoint) {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike openFollowerDetail, this puts babyId as an Integer under the key babyId rather
        // than as a string under baby_id.
        params.put("babyId", go.adapter.babyId);
        UiInterpreter.getInstance().open("", "/circle/relation/manager", params);

        EventTracker.trackEvent(AppContext.getContext(), "");
        // 刷新管理者入口状态
        go.holder.followBabyView.postDelayed(new ManagerEntryDelayedRunnable(go), 500);
    }
}
