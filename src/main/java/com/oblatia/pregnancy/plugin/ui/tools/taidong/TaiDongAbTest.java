/*
 * Reads on/off switches from AB test configuration. Each switch check passes its home-page alias
 * and the shared key to isVarEnabled, which fetches the alias from ABTestManager2 and parses the
 * variable.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.framework.app.AppContext;

public class TaiDongAbTest {
    public static String pregnancyAlias = "pregnancy_home_ybb";
    public static String motherAlias = "mother_home_ybb";
    public static String switchKey = "ybb_switch";

    // 孕期首页的开关是否开启
    public static boolean isPregnancySwitchOn(){
        return isVarEnabled(pregnancyAlias, switchKey);
    }

    // 妈妈首页的开关是否开启
    public static boolean isMotherSwitchOn(){
        return isVarEnabled(motherAlias, switchKey);
    }

    /**
     * A missing alias, vars map or variable gives false. Otherwise the value's string form is
     * parsed, so only text equal to "true" ignoring case gives true, while "1" or "yes" give
     * false.
     */
    public static boolean isVarEnabled(String alias, String varName) {
        ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContext.getContext(), alias);
        if (abTestAlias == null) {
            return false;
        }

        if (abTestAlias.vars == null) {
            return false;
        }

        Object obj = abTestAlias.vars.get(varName);
        if (obj == null) {
            return false;
        }
        return Boolean.valueOf(obj.toString());
    }

}
