/*
 * Carries one statistics event: the jump page code and action type for setAction, an optional
 * click id, a page code or source id that picks the statistics source, and a map of link type to
 * link value. Events are made only through the nested builder, and build fails with a
 * RuntimeException when the jump page code is empty. AppStatisticsController.sendStatistics reads
 * these values to fill the top model and choose the source id.
 */
package com.oblatia.app.common.otherstatistics;

import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * 统计事件
 */
public class StatisticsEvent {

    /**
     * Either a nine-character path code or a number that is looked up as a link type; empty means
     * no source id.
     */
    private String pageCode;
    // 跳转之前的页面code
    private String jumpPageCode;
    private int actionType;
    private String clickId;
    // 如果链接不为空且为专题链接，则使用专题链接
    private String sourceId;
    // 链接类型与链接值
    private HashMap<Integer, String> linkValues = new HashMap<>();

    private StatisticsEvent(StatisticsEventBuilder builder) {
        this.pageCode = builder.pageCode;
        this.jumpPageCode = builder.jumpPageCode;
        this.actionType = builder.actionType;
        this.clickId = builder.clickId;
        this.sourceId = builder.sourceId;
        // The event keeps the builder's own map rather than a copy, so building twice from one
        // builder gives events that share it.
        this.linkValues = builder.linkValues;
        if (StringUtils.isEmpty(jumpPageCode)) {
            throw new RuntimeException("mJumpPageCode is null");
        }
    }

    /**
     * Returns the same map as getLinkValueMap.
     */
    public HashMap<Integer, String> getLinkValues() {
        return linkValues;
    }

    public void setLinkValues(HashMap<Integer, String> linkValues) {
        this.linkValues = linkValues;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getJumpPageCode() {
        return jumpPageCode;
    }

    public void setJumpPageCode(String jumpPageCode) {
        this.jumpPageCode = jumpPageCode;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public HashMap<Integer, String> getLinkValueMap() {
        return linkValues;
    }

    /**
     * Same effect as setLinkValues: the map reference is replaced, not merged.
     */
    public void replaceLinkValues(HashMap<Integer, String> linkValues) {
        this.linkValues = linkValues;
    }


    public static StatisticsEventBuilder newBuilder() {
        return new StatisticsEventBuilder();
    }


    public static final class StatisticsEventBuilder {
        private String pageCode;
        // 跳转之前的页面code
        private String jumpPageCode;
        private int actionType;
        private String clickId;
        // 如果链接不为空且为专题链接，则使用专题链接
        private String sourceId;
        // 链接值，格式为"链接类型;链接值"
        private String linkValue;
        private HashMap<Integer, String> linkValues = new HashMap<>();

        private StatisticsEventBuilder() {
        }

        public StatisticsEventBuilder withPageCode(String pageCode) {
            this.pageCode = pageCode;
            return this;
        }

        public StatisticsEventBuilder withJumpPageCode(String jumpPageCode) {
            this.jumpPageCode = jumpPageCode;
            return this;
        }


        public StatisticsEventBuilder withActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }


        public StatisticsEventBuilder withClickId(String clickId) {
            this.clickId = clickId;
            return this;
        }


        public StatisticsEventBuilder withSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }


        /**
         * Parses a "type;value" string and adds it to the map, so "75;123" adds 75 to "123". Calls
         * add up, and a repeated type overwrites the earlier value. Input without exactly two
         * parts, such as "75" or "75;1;2", or with a non-digit type, is ignored.
         */
        public StatisticsEventBuilder withLinkValue(String linkValue) {
            this.linkValue = linkValue;
            // 拆分linktype 到map中
            if (!TextUtils.isEmpty(this.linkValue)) {
                String[] linkValueSplit = this.linkValue.split(";");
                if(linkValueSplit.length == 2 && TextUtils.isDigitsOnly(linkValueSplit[0])){
                    try {
                        linkValues.put(Integer.valueOf(linkValueSplit[0]), linkValueSplit[1]);
                    } catch (NumberFormatException ignored) {
                        // empty or out-of-range link type is ignored
                    }
                }
            }
            return this;
        }

        public StatisticsEvent build() {
            return new StatisticsEvent(this);
        }
    }
}
