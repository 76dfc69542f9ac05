package com.oblatia.message.ui.msg.youma;

/****
 * 优米详情信息的View接口
 *
 */
public interface YoumaDetailView {
    // 加载详情
    public void loadYouziInfo();

    // 加载结果返回
    public void onLoadResult(Object resultObj);
}
