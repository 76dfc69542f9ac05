package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 *     滚动状态事件
 * <p>
 * A home page moved to another day: the day's position, the mode whose page it is, and whether it
 * moved forward.
 */
public class ScrollStateEvent {

    public int roleMode;

    public int position;

    public boolean goBack;


    /**
     * Arguments are the position, the mode, then the direction flag.
     */
    public ScrollStateEvent(int position , int roleMode, boolean goBack) {
        this.roleMode = roleMode;
        this.position = position;
        this.goBack = goBack;
    }
}
