/*
 * Handles taps on the add icon of a goods row by passing them through
 * AspectJFixAspect.aroundOnClick instead of acting directly. onClick builds a join point from the
 * static part made once in the class initializer. It packs the listener, view and join point into
 * a state array and hands an AddPackageClickAction closure to the aspect. When that closure runs,
 * handleClick records a tracking event and passes this row's goods to the adapter's listener as a
 * one-item list.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.view.View;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AddPackageClickListener implements View.OnClickListener {

    /**
     * The adapter supplies the activity used for tracking and the add callback; goodsDO is the row
     * item fixed when the listener is made.
     */
    final ExpectantPackageAddAdapter adapter;
    final ExpectantPackageGoodsDO goodsDO;

    AddPackageClickListener(ExpectantPackageAddAdapter adapter, ExpectantPackageGoodsDO goodsDO) {
        this.adapter = adapter;
        this.goodsDO = goodsDO;
    }

    // 以下部分属于自动生成

    private static JoinPoint.StaticPart joinPoint = null;

    /**
     * 初始化连接点
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ExpectantPackageAddAdapter.java", AddPackageClickListener.class);
        // Made once per class; onClick reuses this static part for every tap and only adds the
        // target and clicked view of each call.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "", "android.view.View", "", "", "void"), 78);
    }

    static {
        initJoinPoint();
    }

    @Override

    public void onClick(View v) {
        try {
            // this.joinPoint here is the static part, not the local being declared on the same
            // line.
            JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, v);
            AspectJFixAspect aspectJFixAspect = AspectJFixAspect.getInstance();
            // Order matters: AddPackageClickAction.run reads the listener, view and join point
            // from slots 0, 1 and 2.
            Object[] state = new Object[]{this, v, joinPoint};
            aspectJFixAspect.aroundOnClick(new AddPackageClickAction(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything thrown through the aspect, checked or not, leaves onClick as it is,
            // unwrapped, even though onClick declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // 以上部分属于自动生成

    static final void handleClick(AddPackageClickListener listener, View v,JoinPoint joinPoint) {
        Map map = new HashMap();
        map.put("", "");
        EventTracker.trackEventMap(listener.adapter.activity,"", map);
        // With no listener the event is still tracked, but nothing is added.
        if (listener.adapter.listener != null) {
            List<ExpectantPackageGoodsDO> list = new ArrayList<>();
            list.add(listener.goodsDO);
            listener.adapter.listener.addExpectantPackage(list);
        }
    }
}
