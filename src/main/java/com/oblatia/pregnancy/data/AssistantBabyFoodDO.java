package com.oblatia.pregnancy.data;

/** The assistant's baby food row: today's food and the tool it opens. */
public class AssistantBabyFoodDO extends IHomeData implements IAssistantData {
    private String icon;
    private int tool_sort;
    private String food_title;
    private String tool_name;
    private String tool_url;
    private String tool_alias;

    public int getAssDataType() {
        return 6;
    }

    public String getAssDataIcon() {
        return icon;
    }

    public int getToolSort() {
        return tool_sort;
    }

    public String getFood_title() {
        return food_title;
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
