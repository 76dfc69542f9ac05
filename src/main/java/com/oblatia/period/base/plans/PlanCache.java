/*
 * Keeps an in-memory list of plan entries parsed from configuration JSON and answers lookups by
 * plan key. updatePlans replaces the list only when parsing yields at least one entry, and a
 * lookup against an empty list first refills it from the JSON saved in PlanPreferences.
 * findStrategy, getContent and getStrategyKey all build on findPlan.
 */
package com.oblatia.period.base.plans;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息缓存列表
 *
 */
class PlanCache {
    private final List<PlansModel> plans = new ArrayList<>();

    private static class PlanCacheHolder {
        public final static PlanCache INSTANCE = new PlanCache();
    }

    static PlanCache getInstance() {
        return PlanCacheHolder.INSTANCE;
    }

    private PlanCache() {
    }

    /**
     * Expects a JSON object whose plans field holds the array; blank input, a parse failure or an
     * empty array keeps the current list unchanged.
     */
    void updatePlans(String data) {
        if (StringUtils.isBlank(data)) {
            return;
        }
        List<PlansModel> plans = null;
        try {
            Type type = new TypeReference<List<PlansModel>>() {
            }.getType();
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
            String jsonArray = jsonObject.getString("plans");
            plans = JSON.parseObject(jsonArray, type);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lock covers the swap; findPlan holds the same lock while it iterates the list.
        synchronized (this.plans) {
            if (!hasPlans(plans)) {
                return;
            }
            this.plans.clear();
            this.plans.addAll(plans);
        }
    }

    @Nullable
    private List<PlansModel> getPlans() {
        // Lazy reload: an empty cache, as after process start, is filled from the last saved
        // content before the lookup runs.
        if (!hasPlans(plans)) {
            updatePlans(PlanPreferences.getInstance().getPlanContent());
        }
        return plans;
    }

    @Nullable
    PlansModel findPlan(@NonNull String planKey) {
        if (StringUtils.isBlank(planKey)) {
            return null;
        }
        List<PlansModel> plans = getPlans();
        if (!hasPlans(plans)) {
            return null;
        }
        PlansModel planResult = null;
        synchronized (plans) {
            // The loop does not stop at a hit, so with entries Fapiao and fapiao a lookup for
            // FAPIAO returns the later one; null entries are skipped.
            for (PlansModel item : plans) {
                if (item == null) {
                    continue;
                }
                if (planKey.equalsIgnoreCase(item.getPlan_key())) {
                    planResult = item;
                }
            }
        }
        return planResult;
    }

    private boolean hasPlans(List<PlansModel> plans) {
        return plans != null && plans.size() > 0;
    }

    @Nullable
    StrategyModel findStrategy(@NonNull String planKey) {
        PlansModel plansModel = findPlan(planKey);
        if (plansModel == null) {
            return null;
        }
        StrategyModel strategyModel = plansModel.getStrategy();
        if (strategyModel == null) {
            return null;
        }
        return strategyModel;
    }

    @Nullable
    String getContent(@NonNull String planKey) {
        StrategyModel strategyModel = findStrategy(planKey);
        // Returns an empty string when the plan or its strategy is missing, and the strategy's own
        // content otherwise, which may itself be null.
        if (strategyModel == null) {
            return "";
        }
        return strategyModel.getContent();
    }

    @Nullable
    String getStrategyKey(@NonNull String planKey) {
        StrategyModel strategyModel = findStrategy(planKey);
        if (strategyModel == null) {
            return "";
        }
        return strategyModel.getStrategy_key();
    }
}
