/*
 * Forwards a tap on one row of BbjBabyListAdapter to the adapter's item click listener, passing
 * the row position captured when this listener was created. The tap first passes through
 * AspectJFixAspect's around advice by way of a join point and a closure, and onClickBody does the
 * forwarding when it is reached.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.view.View;

import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BBjBabySwitchPopupWindow$BbjBabyListAdapter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPart = null;
    final BBjBabySwitchPopupWindow.BbjBabyListAdapter adapter;
    /**
     * Fixed at construction, so if rows shift without being bound again, a tap reports the old
     * position.
     */
    final int position;

    private static void initJoinPoints() {
        Factory factory = new Factory("BBjBabySwitchPopupWindow.java", BBjBabySwitchPopupWindow$BbjBabyListAdapter$1.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 202);
    }

    static {
        initJoinPoints();
    }

    BBjBabySwitchPopupWindow$BbjBabyListAdapter$1(BBjBabySwitchPopupWindow.BbjBabyListAdapter bbjBabyListAdapter, int i) {
        this.adapter = bbjBabyListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point carries this listener and the tapped view, matching the static part
            // built in initJoinPoints.
            JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new BBjBabySwitchPopupWindow$BbjBabyListAdapter$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void onClickBody(BBjBabySwitchPopupWindow$BbjBabyListAdapter$1 bBjBabySwitchPopupWindow$BbjBabyListAdapter$1, View view, JoinPoint joinPoint) {
        // itemClickListener is read at tap time, so a listener set or cleared after binding takes
        // effect; with none set, the tap does nothing.
        if (bBjBabySwitchPopupWindow$BbjBabyListAdapter$1.adapter.itemClickListener != null) {
            bBjBabySwitchPopupWindow$BbjBabyListAdapter$1.adapter.itemClickListener.onItemChildClick(bBjBabySwitchPopupWindow$BbjBabyListAdapter$1.position);
        }
    }

    /**
     * Throws any Throwable as unchecked through the generic cast, letting onClick pass on checked
     * exceptions it does not declare.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
