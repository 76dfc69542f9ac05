/*
 * Listens for clicks on one classroom row and sends each click through the click aspect instead of
 * handling it directly. onClick packs the listener, the view and a fresh join point into a
 * ClickClosure and passes it to the aspect's aroundOnClick. If the aspect proceeds,
 * ClickClosure.run calls onClickBody, which forwards to the adapter's bindItem with this row's
 * item and position.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import android.view.View;

import com.oblatia.pregnancy.data.HomeExpertClassroomItemDO;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeExpertClassRoomAdapter$1 implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance to describe the onClick
     * method.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final HomeExpertClassRoomAdapter adapter;
    final HomeExpertClassroomItemDO itemDO;
    final int position;

    HomeExpertClassRoomAdapter$1(HomeExpertClassRoomAdapter adapter, HomeExpertClassroomItemDO itemDO, int position) {
        this.adapter = adapter;
        this.itemDO = itemDO;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            Object[] state = new Object[]{this, view, joinPoint};
            AspectJFixAspect.getInstance().aroundOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, leaves onClick as it is,
            // without wrapping.
            throw rethrow(throwable);
        }
    }

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("HomeExpertClassRoomAdapter.java", HomeExpertClassRoomAdapter$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.pregnancy.plugin.ui.home.HomeExpertClassRoomAdapter$1", "android.view.View", "v", "", "void"), 194);
    }

    // Body of onClick, run by the click aspect through ClickClosure
    static final void onClickBody(HomeExpertClassRoomAdapter$1 listener, View view, JoinPoint joinPoint) {
        listener.adapter.bindItem(view, listener.itemDO, listener.position);
    }

    // Rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
