package com.quavolix.news.view.subject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.news.R;
import com.oblatia.sdk.core.DensityUtil;

/**
 * A topic category's list. Pulled down while it is at its top and the page's head is all shown,
 * it stretches the head's banner and, let go far enough, shows the loading banner and asks its
 * listener to refresh; showRefreshResult then hides that banner and shows the result for a while.
 */
public class SubjectPullRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    static final long RESULT_SHOW_MS = 1500;

    private OnRefreshListener refreshListener;
    private ImageView bannerView;
    private RelativeLayout updateBanner;
    private RelativeLayout loadingBanner;
    private SubjectPullScrollView scrollLayout;
    private final int refreshDistance;
    private float downY = -1;

    public SubjectPullRefreshListView(Context context) {
        this(context, null);
    }

    public SubjectPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = DensityUtil.dip2px(context, 60);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setBannerView(ImageView bannerView) {
        this.bannerView = bannerView;
    }

    public void bindHeader(RelativeLayout updateBanner, RelativeLayout loadingBanner, SubjectPullScrollView scrollLayout) {
        this.updateBanner = updateBanner;
        this.loadingBanner = loadingBanner;
        this.scrollLayout = scrollLayout;
    }

    private boolean canPull() {
        return !canScrollVertically(-1) && (scrollLayout == null || scrollLayout.getScrollY() == 0);
    }

    /** Watches every touch, a row's too (a row takes the press, the list the drag after it). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canPull() ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && canPull()) {
                    downY = event.getY();
                }
                if (downY >= 0) {
                    stretch(bannerView, event.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY >= 0 ? event.getY() - downY : 0;
                downY = -1;
                stretch(bannerView, 0);
                if (pulled >= refreshDistance) {
                    startRefresh(loadingBanner, refreshListener);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void showRefreshResult(String result, boolean hasData) {
        showResult(updateBanner, loadingBanner, result, hasData);
    }

    /** Grows the banner by half the distance pulled (back to its size at 0). */
    static void stretch(ImageView banner, float pulled) {
        if (banner == null || banner.getHeight() == 0) {
            return;
        }
        float scale = 1f + Math.max(0f, pulled) / 2f / banner.getHeight();
        banner.setPivotY(0);
        banner.setScaleX(scale);
        banner.setScaleY(scale);
    }

    static void startRefresh(View loadingBanner, OnRefreshListener listener) {
        if (loadingBanner != null) {
            loadingBanner.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Hides the loading banner; with items shown, the result stays on the update banner a while. */
    static void showResult(final View updateBanner, View loadingBanner, String result, boolean hasData) {
        if (loadingBanner != null) {
            loadingBanner.setVisibility(View.GONE);
        }
        if (updateBanner == null || TextUtils.isEmpty(result) || !hasData) {
            return;
        }
        ((TextView) updateBanner.findViewById(R.id.tv_update)).setText(result);
        updateBanner.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                updateBanner.setVisibility(View.GONE);
            }
        }, RESULT_SHOW_MS);
    }
}
