package com.quavolix.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavolix.pullrefresh.lib.indicator.RefreshIndicator;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The app's pull-to-refresh layout: the PullRefreshHeadView header over one content view. Pulling
 * the content down past the header's height and letting go asks the OnPtrListener to refresh
 * (refreshComplete() closes the header again); subclasses ask it to load more. A move the
 * subclass does not want (shouldInterceptMove) goes straight to the content.
 */
public class BasePtrFrameLayout extends PtrFrameLayout implements PtrHandler {

    /** Items left below the first visible one at which the next page is asked for. */
    private static final int DEFAULT_LOAD_MORE_THRESHOLD = 10;

    protected OnPtrListener onLoadMoreListener;
    /** Set while a load-more is running or when there is no more data. */
    protected boolean loadMoreLocked;
    protected boolean loadMoreDisabled;
    protected int loadMoreThreshold = DEFAULT_LOAD_MORE_THRESHOLD;

    private PullRefreshHeadView headView;
    private final RefreshIndicator indicator = new RefreshIndicator();
    private boolean pullRefreshEnabled = true;
    private float lastMoveX;
    private float lastMoveY;

    public BasePtrFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public BasePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public BasePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        setPtrIndicator(indicator);
        headView = new PullRefreshHeadView(getContext());
        setHeaderView(headView);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                headView.onReset(frame);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                headView.onRefreshPrepare(frame);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                headView.onRefreshBegin(frame);
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                headView.onRefreshComplete(frame);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                headView.onPositionChange(frame, isUnderTouch, status, indicator);
            }
        });
        setPtrHandler(this);
    }

    public void setOnPtrListener(OnPtrListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullRefreshDisable(boolean disabled) {
        pullRefreshEnabled = !disabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreDisabled = !enabled;
    }

    public void setLoadMoreEnable(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return pullRefreshEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onRefresh(frame);
        }
    }

    /**
     * Whether a move (from the last move's point to event) is the pull's to handle; false hands it
     * straight to the content. isPulling: the header is already pulled out. The base takes every
     * move.
     */
    public boolean shouldInterceptMove(float lastMoveX, float lastMoveY, boolean isPulling, MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            boolean intercept = shouldInterceptMove(lastMoveX, lastMoveY, indicator.hasLeftStartPosition(), event);
            lastMoveX = event.getX();
            lastMoveY = event.getY();
            if (!intercept) {
                return dispatchTouchEventSupper(event);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            lastMoveX = event.getX();
            lastMoveY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnPtrListener {
        void onRefresh(PtrFrameLayout frame);

        void onLoadMore();
    }
}
