/*
 * A ProgressBar that passes each visibility change it is told about to one optional listener,
 * handing on only the new visibility value; setVisibilityListener registers that listener, and a
 * later call replaces the earlier one.
 */
package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {
    // 监听可见性变化
    private VisibilityListener visibilityListener;
    // 构造方法
    public CustomProgressBar(Context context) {
        this(context, null);
    }
    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * 重写View 可见性改变的方法，监听ProgressBar可见
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android also calls this when an ancestor's visibility changes, and changedView is not
        // passed on, so the value the listener receives may belong to an ancestor.
        if (visibilityListener != null) {
            visibilityListener.onVisible(visibility);
        }
    }
    /**
     * 调用接口，实现可见状态的监听接口
     */
    public interface VisibilityListener {
        void onVisible(int visibility);
    }
    /**
     * 通过接口实现回调，监听ProgressBar可见性
     */
    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }
}
