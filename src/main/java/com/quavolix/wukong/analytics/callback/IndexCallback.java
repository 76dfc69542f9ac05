package com.quavolix.wukong.analytics.callback;

/**
 * 回调一个index值给调用者进行处理。
 */
public interface IndexCallback {
    /**
     * 回调接口。
     *
     * @param random_1_10000 回调的index值
     */
    void onIndex(int random_1_10000);
}
