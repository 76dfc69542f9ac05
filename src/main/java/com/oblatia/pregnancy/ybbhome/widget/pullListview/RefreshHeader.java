package com.oblatia.pregnancy.ybbhome.widget.pullListview;

/**
 * 刷新头部需要实现的接口
 *
 */
public interface RefreshHeader extends PullProgressListener {

    /**
     * 是否可以开始下拉, 可以进行展示
     * @return
     */
    boolean canStartPull();

    /**
     * 是否已经达到可刷新状态
     * @return
     */
    boolean isReadyToRefresh();

    /**
     * 开始刷新
     */
    void startRefreshing();

    /**
     * 是否正在刷新中
     * @return
     */
    boolean isRefreshing();

    /**
     * 显示结束提示文案
     *
     * @param tips 结束文案
     */
    void showCompleteTips(String tips);

    /**
     * 复位头部，恢复到之前的距离
     */
    void restoreHeader();

    /**
     * 取消头部的所有动画
     */
    void cancelAnimations();

    /**
     * 重置
     */
    void reset();

    /**
     * The listener gets every height the header is given, in whole pixels.
     */
    void setOffsetListener(HeaderOffsetListener offsetListener);

    interface HeaderOffsetListener {
        void onOffsetChanged(int newOffset);
    }
}
