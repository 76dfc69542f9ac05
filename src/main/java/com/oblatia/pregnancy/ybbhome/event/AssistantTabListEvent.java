/*
 * Carries only a list of assistant tab models, with no title. The constructor stores the argument
 * and the getter returns that same reference.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EarlyEducationAssistantTabModel;

import java.util.List;

/**
 * <p>
 * 专业问答tab列表通知
 */
public class AssistantTabListEvent {

    List<EarlyEducationAssistantTabModel> tabs;

    public AssistantTabListEvent(List<EarlyEducationAssistantTabModel> tabs) {
        this.tabs = tabs;
    }

    public List<EarlyEducationAssistantTabModel> getTabs() {
        return tabs;
    }
}
