/*
 * ListView whose header grows when the user drags down at the top and springs back on release.
 * Sizes are fixed on the first layout: minHeaderHeight is the header's laid-out height, and
 * maxHeaderHeight is the header image scaled to the header width, times zoomRatio. overScrollBy
 * sends drags through overScrollListener to resize the header. onScrollChanged shrinks the header
 * as the list scrolls up. onTouchEvent starts a ZoomAnimation back to minHeaderHeight on
 * ACTION_UP. setHeaderView and setHeaderImage (with a drawable) must be called before the first
 * layout, because onLayout reads both.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblatia.sdk.core.DensityUtil;

public class PullZoomListView extends ListView implements AbsListView.OnScrollListener {

    private View headerView; // included in listview
    private ImageView headerImage;

    /**
     * -1 marks the sizes as not yet computed; initHeaderSizes tests minHeaderHeight for this.
     */
    private int maxHeaderHeight = -1;
    private int minHeaderHeight = -1;
    /**
     * 260 dp by default; used only if the header's height is 0 at the first layout.
     */
    private int defaultHeaderHeight = 0;

    public static final double MIN_ZOOM_RATIO = 1;
    public static final double MAX_ZOOM_RATIO = 2;

    /**
     * Stays 0 until setZoomRatio is called, and is then treated as MIN_ZOOM_RATIO.
     */
    private double zoomRatio;

    public PullZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PullZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullZoomListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        defaultHeaderHeight = DensityUtil.dip2px(context, 260);
    }

    /**
     * Takes dips; setHeaderHeight takes pixels. Both matter only before the first layout computes
     * the sizes.
     */
    public void setDefaultHeaderHeight(int defaultHeaderHeightDips) {
        defaultHeaderHeight = DensityUtil.dip2px(getContext(), defaultHeaderHeightDips);
    }

    /** The header's height before any pull, in pixels. */
    public void setHeaderHeight(int headerHeightPx) {
        defaultHeaderHeight = headerHeightPx;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout but computes only once, so a zoomRatio set after the first layout
        // is ignored.
        initHeaderSizes(zoomRatio);
    }

    private OverScrollListener overScrollListener = new OverScrollListener() {

        /**
         *
         * deltaX-X轴拖动虚拟距离
         *
         * deltaY-Y轴拖动虚拟距离
         *
         * scrollX-当前X轴实际滚动距离
         *
         * scrollY-当前Y轴实际滚动距离
         *
         * scrollRangeX-X轴最大滚动距离
         *
         * scrollRangeY-Y轴最大滚动距离
         *
         * maxOverScrollX-X轴边界最大回弹距离
         *
         * maxOverScrollY-Y轴边界最大回弹距离
         *
         * isTouchEvent-false是fling,true是拖动
         */

        @Override
        public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
                                    int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent) {

            // Resizes only during touch drags (not flings) and while the header is no taller than
            // max.
            if (headerView.getHeight() <= maxHeaderHeight && isTouchEvent) { //是否可以拖动
                // Negative deltaY is a pull down past the top. The header grows by half the pull,
                // so height 700 with deltaY -40 becomes 720, capped at max. Returning false lets
                // super.overScrollBy run as well.
                if (deltaY < 0) {
                    if (headerView.getHeight() - deltaY / 2 >= minHeaderHeight) {
                        headerView.getLayoutParams().height =
                                headerView.getHeight() - deltaY / 2 < maxHeaderHeight ?
                                        headerView.getHeight() - deltaY / 2 :
                                        maxHeaderHeight;
                        headerView.requestLayout();
                        return false;
                    }
                } else if (headerView.getHeight() > minHeaderHeight) {
                    headerView.getLayoutParams().height =
                            headerView.getHeight() - deltaY > minHeaderHeight ?
                                    headerView.getHeight() - deltaY :
                                    minHeaderHeight;
                    headerView.requestLayout();
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        boolean result = overScrollListener.onOverScroll(deltaX, deltaY, scrollX,
                scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);

        // The list's own over-scroll is skipped only when the header consumed the delta.
        return result || super.overScrollBy(deltaX, deltaY, scrollX,
                scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        View parent = (View) headerView.getParent();
        if (parent == null) {
            return;
        }
        // When the header's row scrolls above the top padding, the header loses that overlap and
        // the row is laid out again at top 0. Example: paddingTop 0, row top -30, height 800 gives
        // 770, never below min.
        if (parent.getTop() < this.getPaddingTop() && headerView.getHeight() > minHeaderHeight) {
            headerView.getLayoutParams().height =
                    Math.max(headerView.getHeight() - ((this.getPaddingTop() - parent.getTop())), minHeaderHeight);
            parent.layout(parent.getLeft(), 0, parent.getRight(), parent.getHeight());
            headerView.requestLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to touchListener first; the return value comes from the ListView's own
        // handling.
        touchListener.onActionUp(ev);
        return super.onTouchEvent(ev);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.addHeaderView(headerView);
    }

    /**
     * CENTER_CROP keeps the image filling the header as its height changes.
     */
    public void setHeaderImage(ImageView headerImage) {
        this.headerImage = headerImage;
        this.headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 只计算一次：最小高度为header当前高度（无效时用默认高度），
     * 最大高度 = 图片按header宽度缩放后的高度 × 缩放系数（不小于1）
     */
    private void initHeaderSizes(double zoomRatio) {

        // Later calls return at once, so both sizes are fixed after the first layout.
        if (minHeaderHeight != -1)
            return;

        minHeaderHeight = headerView.getHeight();

        if (minHeaderHeight <= 0) {
            minHeaderHeight = defaultHeaderHeight;
        }

        // Example: header width 1080 and image 540x400 give ratio 0.5; max = 400 / 0.5 × 2 = 1600
        // with zoomRatio 2, or 800 with zoomRatio 0.
        double ratio = (double) headerImage.getDrawable().getIntrinsicWidth()
                / headerView.getWidth();
        maxHeaderHeight = (int)((double) headerImage.getDrawable().getIntrinsicHeight() / ratio
                * ((zoomRatio > MIN_ZOOM_RATIO) ? zoomRatio : MIN_ZOOM_RATIO));

    }

    public void setZoomRatio(double ratio) {
        this.zoomRatio = ratio;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    private TouchListener touchListener = new TouchListener() {
        @Override
        public void onActionUp(MotionEvent ev) {
            // minHeaderHeight - 1 < height means height >= min, so release also animates when the
            // header is already at min; that animation keeps the height unchanged.
            if (ev.getAction() == MotionEvent.ACTION_UP &&
                    minHeaderHeight - 1 < headerView.getHeight()) {
                ZoomAnimation animation = new ZoomAnimation(headerView, minHeaderHeight);
                animation.setDuration(300);
                headerView.startAnimation(animation);
            }
        }
    };

    /**
     * Animates a view's layout height from its current height to targetHeight by rewriting
     * LayoutParams on each frame.
     */
    public class ZoomAnimation extends Animation {

        View view;
        int targetHeight;
        int startHeight;
        int delta;

        protected ZoomAnimation(View view, int targetHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
            startHeight = view.getHeight();
            delta = targetHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            // Example: start 900, target 700, delta -200; at t = 0.5 the height is 700 + 100 =
            // 800, and at t = 1 it is 700.
            int height = (int) (targetHeight - delta * (1 - interpolatedTime));
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    // 监听动作
    private interface TouchListener {
        void onActionUp(MotionEvent ev);
    }

    private interface OverScrollListener {
        boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY,
                             int scrollRangeX, int scrollRangeY,
                             int maxOverScrollX, int maxOverScrollY,
                             boolean isTouchEvent);
    }

}
