package com.oblatia.pregnancy.ybbhome.widget.pullListview;

/**
 * 下拉刷新监听
 *
 */
public interface PullRefreshListener extends PullProgressListener {

    /**
     * 释放事件，此时需要复位
     */
    void onRelease();
}
