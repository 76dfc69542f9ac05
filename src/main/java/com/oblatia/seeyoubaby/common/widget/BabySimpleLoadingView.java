/*
 * Marks a spot in the layout that LoadSir can switch between loading, empty and content states
 * once the view is attached. The show methods do nothing until that first attach has produced a
 * LoadService, so calls made earlier are dropped. Reload clicks from LoadSir reach whichever
 * ReloadListener is set at that moment.
 */
package com.oblatia.seeyoubaby.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

/**
 * Auto loading view.
 * 在onAttachedToWindow时向LoadSir注册，用于展示加载中、空数据和内容状态
 */
public class BabySimpleLoadingView extends View {

    private ReloadListener reloadListener;
    private LoadService loadService;

    public BabySimpleLoadingView(Context context) {
        super(context);
        initView();
    }

    public BabySimpleLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BabySimpleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BabySimpleLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops a re-attach from registering again; the first LoadService is kept,
        // and detaching does not release it.
        if (loadService == null) {
            // The listener field is read at click time, so setReloadListener may be called before
            // or after attachment.
            loadService = LoadSir.getDefault().register(this, new Callback.OnReloadListener() {// 注入
                @Override
                public void onReload(View v) {
                    if (reloadListener != null) {
                        reloadListener.onReload();
                    }
                }
            });
        }
    }

    public void showLoading() {
        if (loadService != null) {
            // BabyLoadingCallback and BabyEmptyCallback have to be among the callbacks added to
            // the default LoadSir for showCallback to find them.
            loadService.showCallback(BabyLoadingCallback.class);
        }
    }

    public void showEmpty() {
        if (loadService != null) {
            loadService.showCallback(BabyEmptyCallback.class);
        }
    }

    public void showContent() {
        if (loadService != null) {
            // Switches back from any loading or empty callback to the registered view.
            loadService.showSuccess();
        }
    }

    public interface ReloadListener {
        void onReload();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setReloadListener(ReloadListener listener) {
        reloadListener = listener;
    }
}
