package com.oblatia.pregnancy.ybbhome.widget.pullListview;

/**
 * 下拉过程监听
 */
public interface PullProgressListener {

    /**
     * 展示下拉过程，根据距离等信息进行控制
     *
     * @param diffY 从开始到上一次的距离
     */
    void onPull(float diffY);

    /**
     * 展示下拉过程，根据距离等信息进行控制
     *
     * @param curY  当前展示的终点位置（位移）
     * @param startY 触摸开始处的y坐标
     */
    void onPullMove(float curY, float startY);
}
