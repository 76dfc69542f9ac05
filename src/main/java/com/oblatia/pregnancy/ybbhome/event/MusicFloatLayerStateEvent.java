/*
 * Carries one of four states for the music float layer: two are set from inside the app and two
 * come from the app moving to the foreground or background.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 音乐浮层状态改变事件
 */
public class MusicFloatLayerStateEvent {
    public State state;

    public MusicFloatLayerStateEvent(State state) {
        this.state = state;
    }

    public enum State {
        INNER_HIDE,     //设置内部隐藏
        INNER_SHOW,     //设置内部显示
        APP_FORGROUND,  //应用程序切换到前台
        APP_BACGROUND   //应用程序切换到后台
    }
}
