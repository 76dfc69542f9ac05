package com.oblatia.pregnancy.data;

/** The assistant's growing-up row: the tool it opens. */
public class AssistantBabyGrowUpDO extends IHomeData implements IAssistantData {
    private String icon;
    private int tool_sort;
    private String tool_name;
    private String tool_url;
    private String tool_alias;

    public int getAssDataType() {
        return 7;
    }

    public String getAssDataIcon() {
        return icon;
    }

    public int getToolSort() {
        return tool_sort;
    }

    public String getTool_name() {
        return tool_name;
    }

    public String getTool_url() {
        return tool_url;
    }

    public String getTool_alias() {
        return tool_alias;
    }
}
