package com.oblatia.framework.statistics;

/**
 * BI 上报的 action 字段：曝光、点击，以及虚拟曝光、虚拟点击
 * （上报参数 "action" 的取值：曝光是 action=1 点击是 action=2）
 */
public enum StatisticsAction {
    /**
     * 曝光
     */
    ACTION_EXPOSURE(1),
    /**
     * 点击
     */
    ACTION_CLICK(2),
    /**
     * 虚拟曝光
     */
    ACTION_FICTITIOUS_EXPOSURE(3),
    /**
     * 虚拟点击
     */
    ACTION_FICTITIOUS_CLICK(4);

    private final int action;

    StatisticsAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
