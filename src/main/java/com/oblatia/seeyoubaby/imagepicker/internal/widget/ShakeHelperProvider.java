/*
 * Exposes a host's StatusBarKeepOffShakeHelper to code that toggles the status bar.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.widget;

public interface ShakeHelperProvider {
    /**
     * 获取状态栏隐藏显示助手
     */
    StatusBarKeepOffShakeHelper getKeepShakeHelp();
}
