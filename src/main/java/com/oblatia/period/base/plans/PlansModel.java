/*
 * Holds one plan entry from the plans array: a plan key and its strategy. The accessors are named
 * plan_key to match the JSON field, which fastjson binds through them rather than through the
 * planKey field name.
 */
package com.oblatia.period.base.plans;

import java.io.Serializable;

/**
 * <pre>
 * "plans": [
 * {
 * "plan_key": "fapiao",
 * "strategy": {
 * "strategy_key": "f1",
 * "content": "4"
 * }
 * }
 * ]
 * </pre>
 */
public class PlansModel implements Serializable {
    private String planKey;
    private StrategyModel strategy;

    public String getPlan_key() {
        return planKey;
    }

    public void setPlan_key(String plan_key) {
        this.planKey = plan_key;
    }

    public StrategyModel getStrategy() {
        return strategy;
    }

    public void setStrategy(StrategyModel strategy) {
        this.strategy = strategy;
    }

    @Override
    public String toString() {
        return "PlansModel{" +
                "plan_key='" + planKey + '\'' +
                ", strategy=" + strategy +
                '}';
    }
}
