/*
 * Wraps the assistant rows in a single IHomeData object. The list is null until set and is stored
 * as given.
 */
package com.oblatia.pregnancy.data;

import java.util.List;

/** The home's assistant module: its tool rows. */
public class AssistantModuleDO extends IHomeData {
    private List<IAssistantData> assistantDatas;

    public List<IAssistantData> getAssistantDatas() {
        return assistantDatas;
    }

    public void setAssistantDatas(List<IAssistantData> assistantDatas) {
        this.assistantDatas = assistantDatas;
    }
}
