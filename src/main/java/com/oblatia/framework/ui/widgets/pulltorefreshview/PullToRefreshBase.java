package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.DensityUtil;

/**
 * Pull-down-to-refresh frame: a header above the refreshable view (made by the subclass). When the
 * subclass says its content is at the top (isReadyForPullStart), dragging down shows the header;
 * releasing past the header's height starts a refresh and tells the OnRefreshListener, and
 * onRefreshComplete() hides the header again.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public static final int MODE_PULL_DOWN = 1;

    private static final float DAMPING = 2f;

    protected View refreshableView;
    private View headerLayout;
    private TextView headerLabel;
    private int headerHeight;
    private int mode = MODE_PULL_DOWN;
    private boolean pullEnabled = true;
    private boolean headerHost;
    private String headerText;
    private boolean refreshing;
    private boolean dragging;
    private float initialY;
    private float lastY;
    private int touchSlop;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    /** The frame pulls only from the top; a subclass may still tell whether its content is at the end. */
    protected boolean isReadyForPullEnd() {
        return false;
    }

    /**
     * The header view; null gives the default header (a label telling the pull state).
     */
    protected View createLoadingLayout(Context context) {
        return null;
    }

    public boolean isOverScrollEnabled() {
        return true;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = DensityUtil.dip2px(context, 60);
        headerLayout = createLoadingLayout(context);
        if (headerLayout == null) {
            headerLabel = new TextView(context);
            headerLabel.setGravity(Gravity.CENTER);
            headerLabel.setText(R.string.framework_pull_to_refresh);
            headerLayout = headerLabel;
        } else if (headerLayout instanceof ThirdHostLoadingLayout) {
            headerLabel = ((ThirdHostLoadingLayout) headerLayout).getHostView();
        }
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
    }

    public final View getRefreshableView() {
        return refreshableView;
    }

    protected final int getMode() {
        return mode;
    }

    /** The pull mode, as the constructor takes it: only MODE_PULL_DOWN lets the frame be pulled. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setPullEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        setPullEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        setPullEnabled(enabled);
    }

    public boolean isPullToRefreshEnabled() {
        return pullEnabled;
    }

    /**
     * Whether the header tells whose page this is (setHeaderText) instead of the pull state.
     */
    public void setHeaderHost(boolean show) {
        headerHost = show;
        updateLabel();
    }

    public void setHeaderText(String text) {
        headerText = text;
        updateLabel();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a refresh as a release past the header would: shows the header and tells the listener.
     */
    public void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        scrollTo(0, -headerHeight);
        updateLabel();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        dragging = false;
        scrollTo(0, 0);
        updateLabel();
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    /** Whether the pull indicators show beside the content; this frame draws none, so there is nothing to hide. */
    public void setShowIndicator(boolean show) {
    }

    private void updateLabel() {
        if (headerLabel == null) {
            return;
        }
        if (headerHost && headerText != null) {
            headerLabel.setText(headerText);
        } else if (refreshing) {
            headerLabel.setText(R.string.framework_refreshing);
        } else if (-getScrollY() >= headerHeight) {
            headerLabel.setText(R.string.framework_release_to_refresh);
        } else {
            headerLabel.setText(R.string.framework_pull_to_refresh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullEnabled || refreshing || mode != MODE_PULL_DOWN) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && isReadyForPullStart()) {
                    lastY = event.getY();
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled || refreshing || !dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                int pulled = (int) Math.max(0, (lastY - initialY) / DAMPING);
                scrollTo(0, -pulled);
                updateLabel();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (-getScrollY() >= headerHeight) {
                    refresh();
                } else {
                    scrollTo(0, 0);
                    updateLabel();
                }
                return true;
            default:
                return true;
        }
    }
}
