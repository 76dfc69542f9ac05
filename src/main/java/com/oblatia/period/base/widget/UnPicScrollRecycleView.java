/*
 * A RecyclerView that calls the ImageLoader singleton on every scroll-state change. The call is
 * keyed by the construction context and a boxed hashCode of that context. All three constructors
 * register the same listener.
 */
package com.oblatia.period.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.oblatia.sdk.common.image.ImageLoader;

/**
 * 滑动过程中不加载图片
 */
public class UnPicScrollRecycleView extends RecyclerView {
    public UnPicScrollRecycleView(Context context) {
        super(context);
        registerScrollListener(context);
    }

    public UnPicScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        registerScrollListener(context);
    }

    public UnPicScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerScrollListener(context);
    }


    /**
     * Idle and dragging both call clearRequests; only settling calls cancelRequests. Any other
     * state value makes no call. The context captured here is the one given to the constructor,
     * not the one passed to the callback.
     */
    private void registerScrollListener(final Context context){
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().clearRequests(context, Integer.valueOf(context.hashCode()));
                        break;
                    case SCROLL_STATE_DRAGGING:
                        ImageLoader.getInstance().clearRequests(context, Integer.valueOf(context.hashCode()));
                        break;
                    case SCROLL_STATE_SETTLING:
                        ImageLoader.getInstance().cancelRequests(context, Integer.valueOf(context.hashCode()));
                        break;
                }
            }
        });
    }
}
