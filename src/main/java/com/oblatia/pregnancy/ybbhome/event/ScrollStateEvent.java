package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 *     滚动状态事件
 */
public class ScrollStateEvent {

    public int lastVisible;

    public int firstVisible;

    public boolean scrolling;


    /**
     * Arguments are first visible, last visible, then the scrolling flag.
     */
    public ScrollStateEvent(int f , int l, boolean s) {
        this.lastVisible = l;
        this.firstVisible = f;
        scrolling = s;
    }
}
