/*
 * Handles a tap on a record's quick-comment entry. Each tap is sent, with an AspectJ join point,
 * through the aspect's aroundOnClick. The static handleClick then builds a public CommentConfig
 * for the record, passes it to the holder's actionListener and logs an event. The holder, position
 * and record are fixed when the listener is built, so a tap acts on the record from that bind.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.framework.FrameworkHelper.AppContextHolder;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.CommentConfig;
import com.oblatia.seeyoubaby.common.util.StatisticsTracker;
import com.oblatia.seeyoubaby.common.util.ViewPositionUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 点击快速评论
 */
class BabyCircleViewHolder$12 implements View.OnClickListener {
    /**
     * Shared by every instance and null until the static initializer fills it, which happens when
     * the class loads and so before any onClick.
     */
    private static JoinPoint.StaticPart CLICK_JOIN_POINT = null;
    final BabyCircleViewHolder holder;
    final int position;
    final BabyCircleHomeRecord record;

    BabyCircleViewHolder$12(BabyCircleViewHolder babyCircleViewHolder, int i, BabyCircleHomeRecord babyCircleHomeRecord) {
        this.holder = babyCircleViewHolder;
        this.position = i;
        this.record = babyCircleHomeRecord;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // The runtime join point pairs that static part with this listener as both this and
            // target, and with the tapped view as its one argument.
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, view);
            // The closure gets this listener, the view and the join point, in the same order as
            // handleClick's parameters.
            AspectJFixAspect.aspectOf().aroundOnClick(new FastCommentClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Opens a public comment input for this record. The anchor is the quick input when it is
     * visible, otherwise the time and user line. The height is view + 4dp −
     * 36dp. Example at density 3: 120 + 12 − 108 = 24px. actionListener must be set. The source
     * page is logged.
     */
    static final void handleClick(BabyCircleViewHolder$12 listener, View view, org.aspectj.lang.JoinPoint joinPoint) {
        CommentConfig commentConfig = new CommentConfig();
        commentConfig.circlePosition = listener.position;
        commentConfig.commentType = CommentConfig.Type.PUBLIC;
        commentConfig.record_id = listener.record.getRecord_id();
        BabyCircleViewHolder babyCircleViewHolder = listener.holder;
        commentConfig.hasfastInput = babyCircleViewHolder.hasFastInput;
        View anchorView = listener.holder.fastInputView.getVisibility() == View.VISIBLE ? listener.holder.fastInputView : listener.holder.timeUserText;
        // Read at tap time, so the Y value follows the row's current place on screen after
        // scrolling.
        commentConfig.setAnchorY(ViewPositionUtils.getScreenY(anchorView));
        commentConfig.setAnchorHeight((anchorView.getHeight() + DisplayUtils.dip2px(anchorView.getContext(), 4)) - DisplayUtils.dip2px(anchorView.getContext(), 36));
        listener.holder.actionListener.showCommentInput(commentConfig);
        Map<String, String> hashMap = new HashMap<>(1);
        // The page name is the only entry, under the key source, which is why the map is sized for
        // one.
        hashMap.put("source", listener.holder.getPageName());
        StatisticsTracker.onEvent(AppContextHolder.getContext(), "bbjl_kjpl", hashMap);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BabyCircleViewHolder.java", BabyCircleViewHolder$12.class);
        CLICK_JOIN_POINT = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder$9", "android.view.View", "v", "", "void"), 605);
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and has no effect at run time, so the original Throwable
        // leaves unchanged. The RuntimeException return type is never produced and only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }
}
