/*
 * Keeps a lazily created singleton that caches one A/B switch, read from the "gravida_assistant"
 * key of the "gravida_assistant_position" alias. The flag is read when the holder class is first
 * used and again only in updateAbTestFlag; a missing alias or any failure while reading gives
 * false.
 */
package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.event.IntEvent;
import com.oblatia.pregnancy.plugin.controller.AntenatalCareController;

public class AntenatalCareAbTestManager {

    private boolean enabled = false;//产检提醒小助手位置A/B测试是否开启

    private AntenatalCareAbTestManager() {
        this.enabled = fetchAbTestFlag();
    }

    public static AntenatalCareAbTestManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {//线程安全的单例
        /**
         * The class loader creates this instance once, on first use of InstanceHolder, with no
         * explicit locking.
         */
        private static AntenatalCareAbTestManager instance = new AntenatalCareAbTestManager();
    }

    /**
     * 小助手位置A/B测试是否开启
     */
    public boolean isEnabled() {
        return enabled;
    }


    private boolean fetchAbTestFlag() {
        boolean enabled = false;
        try {
            ABTestBean.ABTestAlias alias = ABTestManager2.getAlias(AppContext.getContext(), "gravida_assistant_position");
            if (alias != null) {
                enabled = alias.getBoolean("gravida_assistant", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * 重新读取A/B测试开关，开关变化且事件值不为1时同步全部产检数据
     * @param intEvent
     */
    public void updateAbTestFlag(IntEvent intEvent) {
        boolean enabledNew = fetchAbTestFlag();
        // A sync runs only when the flag actually changes; e.g. true to false with event value 2
        // calls syncAllData with true, while value 1 just updates the cached flag.
        if (enabled != enabledNew) {
            enabled = enabledNew;
            if (intEvent.value != 1) {
                new AntenatalCareController().syncAllData(AppContext.getContext(), true);
            }
        }
    }
}
