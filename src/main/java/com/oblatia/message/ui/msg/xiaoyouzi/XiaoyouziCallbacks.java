/*
 * Contract that XiaoyouziActivity implements: the handler for message-list results, the first and
 * paging loads, and the help and new-version actions.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

public interface XiaoyouziCallbacks {
    /**
     * 加载结果回调
     */
    void onLoadResult(MessageListEvent event);

    /**
     * 加载未读消息
     */
    void loadAllIfNotUnreadDataButLoadUnreadIfHasUnread();

    /**
     * 加载更多
     */
    void loadMoreUP();

    // 点击帮助
    void jumpHelp();

    // 点击新版本提示事件
    void jumpToNewVersion();
}
