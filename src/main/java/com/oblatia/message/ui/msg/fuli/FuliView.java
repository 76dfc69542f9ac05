/*
 * Operations FuliActivity exposes for loading pages, setting up bottom buttons and handling item
 * taps.
 */
package com.oblatia.message.ui.msg.fuli;

public interface FuliView {
    public void handleItemClick(int position);

    public void loadMoreUP();

    /**
     * 初始化底部按钮
     */
    public void initBottomViewLogic();

    public void loadResult(FuliLoadEvent event);

    public void loadFirstData(boolean loadingState);

}
