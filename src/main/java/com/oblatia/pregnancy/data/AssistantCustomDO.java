/*
 * A data row for the assistant list whose tool has a description and a target link besides its
 * name, alias, icon and sort key. It answers IAssistantData's type, icon and sort accessors from
 * these fields, with plain getters and setters and no checks.
 */
package com.oblatia.pregnancy.data;

/** A custom tool row of the assistant: name, description and the page it opens (traget_url, as the server names it). */
public class AssistantCustomDO extends IHomeData implements IAssistantData {
    private String icon;
    private int tool_sort;
    private String tool_name;
    /**
     * Only this row holds a description; the other shown tool rows have no such field.
     */
    private String tool_desc;
    private String traget_url;
    private String tool_alias;

    /**
     * Fixed at 0, and no other shown assistant row class returns that code.
     */
    public int getAssDataType() {
        return 0;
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

    public String getTool_desc() {
        return tool_desc;
    }

    public String getTraget_url() {
        return traget_url;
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

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public void setTool_desc(String tool_desc) {
        this.tool_desc = tool_desc;
    }

    public void setTraget_url(String traget_url) {
        this.traget_url = traget_url;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }
}
