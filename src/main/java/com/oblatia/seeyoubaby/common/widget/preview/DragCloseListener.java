package com.oblatia.seeyoubaby.common.widget.preview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.seeyoubaby.common.widget.likewechat.LikeWeChatDragHelper;

/**
 * Drag-to-close of a full-screen preview: a downward drag moves and shrinks the page in view
 * (LikeWeChatDragHelper), the dark base behind it fades and the indicator hides; let go far
 * enough, the activity closes, else all comes back.
 */
public class DragCloseListener implements LikeWeChatDragHelper.DragCallback {

    /** Gives the page that a drag moves: the one in view now. */
    public interface CurrentViewProvider {
        View getCurrentView();
    }

    private final Activity activity;
    private final CurrentViewProvider provider;
    private final View base;
    private final View indicator;
    private final LikeWeChatDragHelper helper;
    /** The indicator's visibility before the drag (hidden for a single picture), given back on a spring-back. */
    private int indicatorVisibility = View.VISIBLE;

    public DragCloseListener(Activity activity, CurrentViewProvider provider, View base, View indicator) {
        this.activity = activity;
        this.provider = provider;
        this.base = base;
        this.indicator = indicator;
        this.helper = new LikeWeChatDragHelper(activity);
        helper.setDragCallback(this);
    }

    /** Hands a touch of the container on; true while a drag is on. */
    boolean handleTouchEvent(View container, MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            helper.attach(container, provider.getCurrentView());
        }
        return helper.handleTouchEvent(ev);
    }

    @Override
    public boolean canDrag() {
        return provider.getCurrentView() != null;
    }

    @Override
    public void onDragStart() {
        if (indicator != null) {
            indicatorVisibility = indicator.getVisibility();
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDragProgress(float progress) {
        if (base != null) {
            base.setAlpha(1f - progress);
        }
    }

    @Override
    public void onDragCancel() {
        if (base != null) {
            base.setAlpha(1f);
        }
        if (indicator != null) {
            indicator.setVisibility(indicatorVisibility);
        }
    }

    @Override
    public void onDragClosed(boolean shouldExit) {
        if (shouldExit) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
