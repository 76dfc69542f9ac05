package com.quavolix.android.react.launcher;

import com.quavolix.android.react.config.ReactBundleConfig;
import com.quavolix.android.react.view.ReactView;

/**
 * 描述:启动React应用的接口
 */
public interface ReactLauncher {
    /**
     * 加入ReactView 并启动React应用
     *
     * @param reactView
     * @param config
     */
    void startReactApplication(ReactView reactView, ReactBundleConfig config);
}
