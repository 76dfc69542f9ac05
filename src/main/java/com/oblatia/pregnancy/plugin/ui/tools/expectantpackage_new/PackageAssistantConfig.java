/*
 * Answers two yes/no questions about the package assistant from outside configuration.
 * isAssistantPlan reads plan content from PlanLoader, parses it as JSON and is true only when its
 * "type" string equals "2". isPackageAssistant reads the "package_assistant_position" A/B test
 * alias from getAbTestAlias and returns its "package_assistant" variable.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.text.TextUtils;

import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.period.base.plans.PlanLoader;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageAssistantConfig {

    private static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder class, so the single instance is made
         * lazily and only once.
         */
        private static PackageAssistantConfig INSTANCE = new PackageAssistantConfig();
    }

    private PackageAssistantConfig() {}

    public static PackageAssistantConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String ASSISTANT_TYPE = "2";

    private static final String TYPE_KEY = "type";
    private static final String DEFAULT_PLAN_KEY = "";

    /**
     * 是否小助手计划
     */
    public  boolean isAssistantPlan() {
        String result = PlanLoader.getInstance().getPlanContent(DEFAULT_PLAN_KEY);
        // Null or empty content gives false without parsing; malformed JSON prints its stack trace
        // and also gives false.
        if (!StringUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (TextUtils.equals(ASSISTANT_TYPE, StringUtil.getString(jsonObject, TYPE_KEY)))
                    return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }



    /**
     * 获取柚子小助手的abTestAlias
     */
    public ABTestBean.ABTestAlias getAbTestAlias() {
        return ABTestManager.getAlias(PregnancyToolApp.getContext(), "package_assistant_position");
    }

    /**
     * 是否小助手
     */
    public boolean isPackageAssistant() {
        ABTestBean.ABTestAlias configTestAlias = getAbTestAlias();
        if (configTestAlias != null && configTestAlias.getVars() != null) {
            try {
                // A missing value unboxes null, and a non-Boolean value fails the cast; both throw
                // inside the try, so the result is false.
                return (Boolean) configTestAlias.getVars().get("package_assistant");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}
