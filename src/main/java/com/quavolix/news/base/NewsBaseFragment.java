/*
 * A base fragment that routes the framework's layout and view hooks to abstract subclass methods.
 * onActivityCreated fixes the startup order as initParams, bindData, initListeners, then loadData.
 * The fragment registers with the default EventBus on attach and unregisters on detach, both only
 * when configSwitch is non-null and reports flag 1 enabled.
 */
package com.quavolix.news.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.oblatia.framework.base.TitleBar;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.common.TitleBarCommon;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public abstract class NewsBaseFragment extends VelmefenFragment {

    public TitleBarCommon getTitleBarCommon() {
        return titleBarCommon;
    }

    @Override
    public TitleBar getTitleBar() {
        return getTitleBarCommon();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initParams();
        bindData();
        initListeners();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return getLayoutResId();
    }

    @Override
    protected void initView(View root) {
        setupViews(root);
    }

    /**
     * 初始化视图控件
     *
     * @param root 根视图
     */
    protected abstract void setupViews(View root);

    /**
     * 绑定数据，界面UI与业务相关都放于此
     */
    protected abstract void bindData();

    /**
     * 初始化参数
     */
    protected abstract void initParams();

    /**
     * 设置监听器
     */
    protected abstract void initListeners();

    /**
     * 加载数据，一般在onActivityCreated()方法里
     */
    protected abstract void loadData();

    /**
     * 子类返回布局资源id
     *
     * @return the layout Id
     */
    protected abstract int getLayoutResId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerEventBus();
    }

    @Override
    public void onDetach() {
        // Repeats the condition from registerEventBus so unregister runs only when register did,
        // provided the flag has not changed between attach and detach.
        if (configSwitch != null && configSwitch.isEnabled(1)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetach();
    }

    protected void registerEventBus() {
        if (configSwitch != null && configSwitch.isEnabled(1)) {
            EventBus.getDefault().register(this);
        }
    }

    // 占位事件类型及其处理方法
    public void onEventMainThread(EmptyEvent event) {
    }

    /**
     * Together with onEventMainThread, this placeholder gives the fragment an event handler, which
     * EventBus's register expects every subscriber to have.
     */
    static class EmptyEvent {
    }
}
