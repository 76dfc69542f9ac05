/*
 * Declares queries for keyboard and panel visibility, and calls that set the panel's visibility or
 * show and hide the keyboard.
 */
package com.oblatia.seeyoubaby.common.kpswitch;

/**
 * 获取键盘或面板的状态，并切换两者的显示和隐藏
 */
public interface KeyboardPanel {
    public void setPanelVisible(boolean isPanelVisible);

    public boolean isPanelVisible();

    public boolean isKeyboardShowing();

    public void showKeyboard();

    public void hideKeyboard();
}
