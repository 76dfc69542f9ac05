/*
 * Declares a target that gets keyboard height updates and showing changes and reports its height.
 */
package com.oblatia.seeyoubaby.common.kpswitch;

/**
 * 随键盘高度调整的目标
 */
public interface KeyboardHeightProvider {
    void refreshHeight(int height);

    void onKeyboardShowing(boolean showing);

    int getHeight();
}
