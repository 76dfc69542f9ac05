/*
 * A data row for the assistant list that adds a count of goods still to prepare to its icon, sort
 * key and alias. It answers IAssistantData's type, icon and sort accessors from these fields.
 */
package com.oblatia.pregnancy.data;

/** The assistant's hospital bag row: how many of its goods are still to be prepared. */
public class AssistantExPackageDO extends IHomeData implements IAssistantData {
    private String icon;
    private int tool_sort;
    private String tool_alias;
    /**
     * Set through setUnPrepareCount and returned as stored; any int is accepted as given, and it
     * is 0 until set.
     */
    private int unPrepareCount;

    public int getAssDataType() {
        return 5;
    }

    public String getAssDataIcon() {
        return icon;
    }

    public int getToolSort() {
        return tool_sort;
    }

    public String getTool_alias() {
        return tool_alias;
    }

    public int getUnPrepareCount() {
        return unPrepareCount;
    }

    public void setUnPrepareCount(int unPrepareCount) {
        this.unPrepareCount = unPrepareCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTool_sort(int tool_sort) {
        this.tool_sort = tool_sort;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }
}
