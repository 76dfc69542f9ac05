/*
 * A data row for the assistant list that carries a food title plus a tool's name, link and alias.
 * It answers IAssistantData's type, icon and sort accessors from these fields and offers plain
 * getters and setters; unset fields stay null or 0.
 */
package com.oblatia.pregnancy.data;

/** The assistant's baby food row: today's food and the tool it opens. */
public class AssistantBabyFoodDO extends IHomeData implements IAssistantData {
    private String icon;
    private int tool_sort;
    private String food_title;
    private String tool_name;
    private String tool_url;
    private String tool_alias;

    /**
     * Fixed at 6 whatever the fields hold; the other shown assistant row classes return 0, 5 and
     * 7.
     */
    public int getAssDataType() {
        return 6;
    }

    public String getAssDataIcon() {
        return icon;
    }

    /**
     * Read from tool_sort, which setTool_sort fills; it is 0 until set.
     */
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTool_sort(int tool_sort) {
        this.tool_sort = tool_sort;
    }

    public void setFood_title(String food_title) {
        this.food_title = food_title;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public void setTool_url(String tool_url) {
        this.tool_url = tool_url;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }
}
