/*
 * Opens the public comment editor for one record when its quick-comment field is tapped, with the
 * tap routed through an AspectJ around-advice. The work fills a CommentConfig with the position,
 * the record id and whether the holder shows its quick input. It anchors the editor to a view in
 * the holder and passes the config to the holder's presenter. Last, it logs a statistics event
 * tagged with the holder's source name.
 */
package com.oblatia.seeyoubaby.circle.adapter.viewholder;

import android.view.View;

import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.DensityUtil;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.CommentConfig;
import com.oblatia.seeyoubaby.common.helper.StatisticsUtil;
import com.oblatia.seeyoubaby.common.helper.StatusBarUtils;
import com.oblatia.seeyoubaby.ui.AspectJFixAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;
import java.util.Map;

class AddCommentClickListener implements View.OnClickListener {
    /**
     * Join point description for onClick. The static initializer sets it once, and every tap
     * reuses it.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BabyCircleViewHolder holder;
    final int circlePosition;
    final BabyCircleHomeRecord record;
    static {
        initStaticParts();
    }

    AddCommentClickListener(BabyCircleViewHolder holder, int circlePosition, BabyCircleHomeRecord record) {
        this.holder = holder;
        this.circlePosition = circlePosition;
        this.record = record;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BabyCircleViewHolder.java", AddCommentClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.seeyoubaby.circle.adapter.viewholder.BabyCircleViewHolder$9", "android.view.View", "v", "", "void"), 605);
    }

    static final void handleClick(AddCommentClickListener addCommentClickListener, View view, JoinPoint joinPoint) {
        CommentConfig config = new CommentConfig();
        config.circlePosition = addCommentClickListener.circlePosition;
        config.commentType = CommentConfig.Type.PUBLIC;
        config.record_id = addCommentClickListener.record.getRecord_id();
        // Carries the holder's fastInputVisible flag, which the last bindRecord set.
        config.hasfastInput = addCommentClickListener.holder.fastInputVisible;
        // The anchor is the quick-input field when it is visible, otherwise the user name text.
        // This way the editor lines up with a view that is actually on screen.
        View anchorView = addCommentClickListener.holder.fastInputText.getVisibility() == View.VISIBLE ? addCommentClickListener.holder.fastInputText : addCommentClickListener.holder.userNameText;
        int y = StatusBarUtils.getViewScreenY(anchorView);
        // The height is the anchor's height plus 4dp minus 36dp. For example, a 40px anchor at
        // density 1 gives 40 + 4 - 36 = 8px. Any anchor shorter than 32dp gives a negative height.
        int height = anchorView.getHeight() + DensityUtil.dip2px(anchorView.getContext(), 4.0f) - DensityUtil.dip2px(anchorView.getContext(), 36.0f);
        config.setAnchorY(y);
        config.setAnchorHeight(height);
        // setPresenter must have run before a tap can reach this line.
        addCommentClickListener.holder.presenter.openCommentEditor(config);
        Map<String, String> params = new HashMap<>(1);
        // getSourceName returns the search-results label when no source title has been set.
        params.put("source", addCommentClickListener.holder.getSourceName());
        StatisticsUtil.recordEvent(AppContext.getContext(), "bbjl_kjpl", params);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFixAspect.getInstance().aroundOnClick(new HeaderClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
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
