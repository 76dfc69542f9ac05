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
    public ScrollStateEvent(int f , int l, boolean s) {
        this.roleMode = l;
        this.position = f;
        goBack = s;
    }
}
