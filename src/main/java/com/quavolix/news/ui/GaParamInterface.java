package com.quavolix.news.ui;

/**
 * GA跟踪接口
 */
public interface GaParamInterface {
    /**
     * 获取热点入口
     */
    public int getEntrance();

    /**
     * 获取内容位置
     */
    public int getContentPosition();
}
