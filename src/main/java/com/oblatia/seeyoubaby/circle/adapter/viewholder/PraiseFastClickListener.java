/*
 * Adds the viewer's like to one record when the quick-like text is tapped, with the tap routed
 * through an AspectJ around-advice. The work sends the like through the holder's presenter, using
 * the metadata's relation name as the source, or an empty string without metadata. It hides the
 * quick-like text immediately and logs a statistics event tagged with the holder's source name.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class PraiseFastClickListener implements View.OnClickListener {
    /**
     * Join point description set once in the static initializer and reused on every tap.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BabyCircleViewHolder holder;
    final int circlePosition;
    final BabyCircleHomeRecord record;
    static {
        initStaticParts();
    }

    PraiseFastClickListener(BabyCircleViewHolder holder, int circlePosition, BabyCircleHomeRecord record) {
        this.holder = holder;
        this.circlePosition = circlePosition;
        this.record = record;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BabyCircleViewHolder.java", PraiseFastClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder$12", "android.view.View", "v", "", "void"), 693);
    }

    static final void handleClick(PraiseFastClickListener praiseFastClickListener, View view, JoinPoint joinPoint) {
        String fromSource = praiseFastClickListener.holder.metadata == null ? "" : praiseFastClickListener.holder.metadata.getRelationName();
        // setPresenter must have run before a tap can reach this line.
        praiseFastClickListener.holder.presenter.addLike(praiseFastClickListener.circlePosition, praiseFastClickListener.record.getRecord_id(), fromSource);
        // The text is hidden immediately, without waiting for the like request. A hidden view
        // cannot be tapped, so this text cannot send a second like.
        praiseFastClickListener.holder.praiseFastText.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>(1);
        params.put("source", praiseFastClickListener.holder.getSourceName());

        StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_kjdz", params);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new LayoutClickClosureTwo(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice are rethrown as they are, without wrapping, so a checked
            // one leaves onClick as well.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
