/*
 * Reports the floating title's push-out offset, or that the title should hide.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.motherdictionary;

public interface StickyHeaderListener {
    /**
     * 头部偏移量，用于实现头部推出效果
     */
    void onHeaderOffset(int offset);
    /**
     * 头部隐藏，即停靠到底部距离不够了。
     */
    void onHeaderHidden();
}
