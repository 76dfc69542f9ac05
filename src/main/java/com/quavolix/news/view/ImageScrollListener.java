/*
 * Pauses image loading while a RecyclerView flings and resumes it when the list is idle or being
 * dragged. Both calls go to the shared ImageLoader and use the activity's hash code as the request
 * tag.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * Description ：图片列表滚动监听器
 */
public class ImageScrollListener extends RecyclerView.OnScrollListener {
    private Activity activity;

    public ImageScrollListener(Activity activity) {
        this.activity = activity;

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // IDLE falls through to DRAGGING, so both states resume requests and only SETTLING pauses
        // them. Any other value leaves requests unchanged.
        switch (newState) {
            // 滚动停止
            case RecyclerView.SCROLL_STATE_IDLE:
            case RecyclerView.SCROLL_STATE_DRAGGING:
                //恢复加载
                ImageLoader.getInstance().resumeRequests(activity, Integer.valueOf(activity.hashCode()));
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                //暂停加载
                ImageLoader.getInstance().pauseRequests(activity, Integer.valueOf(activity.hashCode()));
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
