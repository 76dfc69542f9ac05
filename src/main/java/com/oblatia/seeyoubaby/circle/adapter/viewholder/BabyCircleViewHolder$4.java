/*
 * Handles the quick-like button on a record. The tap passes through the aspect's aroundOnClick
 * with a join point. handleClick then asks the holder's actionListener to like the record at the
 * stored position, hides the button and logs an event tagged with the page name.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.framework.FrameworkHelper.AppContextHolder;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.common.util.StatisticsTracker;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击视图 点赞
 */
class BabyCircleViewHolder$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart CLICK_JOIN_POINT = null;

    final BabyCircleViewHolder holder;
    final int position;
    final BabyCircleHomeRecord record;

    BabyCircleViewHolder$4(BabyCircleViewHolder babyCircleViewHolder, int i, BabyCircleHomeRecord babyCircleHomeRecord) {
        this.holder = babyCircleViewHolder;
        this.position = i;
        this.record = babyCircleHomeRecord;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, view);
            AspectJFixAspect.aspectOf().aroundOnClick(new PraiseFastClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void handleClick(BabyCircleViewHolder$4 listener, View view, org.aspectj.lang.JoinPoint joinPoint) {
        // When recordMetadata is null, the empty string is passed as the date, so the metadata is
        // never dereferenced.
        String metaPraiseDateStr = listener.holder.recordMetadata == null ? "" : listener.holder.recordMetadata.getAgeDate();
        // The position and record id are the ones captured when this listener was built for the
        // row.
        listener.holder.actionListener.praise(listener.position, listener.record.getRecord_id(), metaPraiseDateStr);
        // Hides the quick-like button right away, without waiting for the like
        // result.
        listener.holder.praiseFastButton.setVisibility(View.GONE);
        Map<String, String> hashMap = new HashMap<>(1);
        // The map has a single entry, hence capacity 1; the key source carries the current page
        // name.
        hashMap.put("source", listener.holder.getPageName());
        StatisticsTracker.onEvent(AppContextHolder.getContext(), "bbjl_kjdz", hashMap);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleViewHolder.java", BabyCircleViewHolder$4.class);
        // Runs once at class load, before any instance can handle a tap, so CLICK_JOIN_POINT is
        // already set when onClick reads it.
        CLICK_JOIN_POINT = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder$12", "android.view.View", "v", "", "void"), 693);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast does nothing at run time; the caught Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
