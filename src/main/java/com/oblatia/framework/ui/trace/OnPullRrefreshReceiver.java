/*
 * Handles events matched by the annotation pattern and, when the receiving object is a
 * PullToRefreshBase refresh listener, passes the call's arguments to ViewTraceHelper.reportClick
 * with no extra data.
 */
package com.oblatia.framework.ui.trace;

import com.quavolix.anna.plugin.AnnaReceiver;
import com.quavolix.wukong.WuKongReceiver;
import com.quavolix.wukong.ViewTraceHelper;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

/**
 * 下拉刷新埋点
 */
@AnnaReceiver(value = "** onPullRefresh")
public class OnPullRrefreshReceiver extends WuKongReceiver {
    @Override
    public void onEvent(Object obj, Object[] args) {
        if (obj == null || args == null) return;
        // 下面的if用来判断对象
        if (obj instanceof PullToRefreshBase.OnRefreshListener) {
            ViewTraceHelper.reportClick(3, args, null);
        }
    }
}
