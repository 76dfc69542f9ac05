package com.oblatia.ecomain.view.searchpop.callback;

/**
 * 搜索结果弹层 选中的是获取搜索结果接口 还是 切换链接接口
 */

public interface BottomSearchPopUpsCallback {
    /**
     * 被选择的popup item
     *
     * @param position
     */
    void onItemSelected(int position);
}
