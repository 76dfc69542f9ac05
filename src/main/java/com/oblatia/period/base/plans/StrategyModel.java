package com.oblatia.period.base.plans;

import java.io.Serializable;

/**
 * A plan's strategy, as {@link PlansModel}'s "strategy" holds it:
 * <pre>
 * "strategy": {
 * "strategy_key": "f1",
 * "content": "4"
 * }
 * </pre>
 */
public class StrategyModel implements Serializable {
    private String strategyKey;
    private String content;

    public String getStrategy_key() {
        return strategyKey;
    }

    public void setStrategy_key(String strategy_key) {
        this.strategyKey = strategy_key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
