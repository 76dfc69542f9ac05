/*
 * Holds the can-eat new-layout switch, read from the "new_layout" key of the "gravida_can_eat" A/B
 * alias, in a single shared instance. isNewLayoutEnabled returns the cached value, and refresh
 * reads the alias again.
 */
package com.oblatia.pregnancy.plugin.ui.tools.caneatordo_new;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.event.IntEvent;

/**
 * 能不能吃新布局A/B测试：开启时食物详情用 caneatordo_new 的页面，分类下的可吃列表用新布局
 */
public class CanEatAbTestHelper {

    /**
     * Cached switch, false until the alias says otherwise.
     */
    private boolean newLayoutEnabled = false;

    private CanEatAbTestHelper() {
        this.newLayoutEnabled = fetchAbTestFlag();
    }

    public static CanEatAbTestHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder is loaded on the first getInstance, so the first read of the flag happens then,
     * once, under class initialization.
     */
    private static class InstanceHolder {//线程安全的单例
        private static CanEatAbTestHelper instance = new CanEatAbTestHelper();
    }

    public boolean isNewLayoutEnabled() {
        return newLayoutEnabled;
    }

    private boolean fetchAbTestFlag() {
        boolean enabled = false;
        try {
            ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(AppContext.getContext(), "gravida_can_eat");
            // A missing alias or any exception while reading leaves the switch off.
            if (alias != null) {
                enabled = alias.getBoolean("new_layout", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * A/B测试配置更新后重新读取开关
     */
    public void refresh(IntEvent intEvent) {
        // The event's value is not read; the call only re-fetches the switch.
        newLayoutEnabled = fetchAbTestFlag();
    }
}
