/*
 * Opens the action popup for a record on tap. The click passes through the aspect's aroundOnClick
 * with a join point. handleClick then gives the holder's snsPopupWindow a new SnsActionHandler for
 * this position and record, shows the popup for the tapped view and record, and logs an event.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.framework.FrameworkHelper.AppContextHolder;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.common.util.StatisticsTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 弹出操作菜单
 */
class BabyCircleViewHolder$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart CLICK_JOIN_POINT = null;

    final BabyCircleViewHolder holder;
    final int position;
    final BabyCircleHomeRecord record;

    BabyCircleViewHolder$3(BabyCircleViewHolder babyCircleViewHolder, int i, BabyCircleHomeRecord babyCircleHomeRecord) {
        this.holder = babyCircleViewHolder;
        this.position = i;
        this.record = babyCircleHomeRecord;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new SnsButtonClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(BabyCircleViewHolder$3 listener, View view, org.aspectj.lang.JoinPoint joinPoint) {
        // The item listener is replaced on every tap and before the popup is shown, so the popup's
        // actions apply to this position and record rather than to those of an earlier tap.
        listener.holder.snsPopupWindow.setOnItemClickListener(listener.holder.new SnsActionHandler(listener.position, listener.record, null));
        listener.holder.showSnsPopupWindow(view, listener.record);
        StatisticsTracker.onEvent(AppContextHolder.getContext(), "bbjl_cz");
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleViewHolder.java", BabyCircleViewHolder$3.class);
        // Built once when the class loads; it describes a one-argument onClick that returns void.
        CLICK_JOIN_POINT = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder$11", "android.view.View", "view", "", "void"), 681);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable as it is; nothing is ever returned.
        throw (T) thrown;
    }
}
