/*
 * Carries a list of assistant tab models together with a title. Both are set once in the
 * constructor and read back through getters. The fields are package-private, not final.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EarlyEducationAssistantTabModel;

import java.util.List;

/**
 * <p>
 *     tab列表及标题通知
 */
public class AssistantTabEvent {

    List<EarlyEducationAssistantTabModel> tabs;
    String title;


    public AssistantTabEvent(List<EarlyEducationAssistantTabModel> tabs, String title) {
        this.tabs = tabs;
        this.title = title;
    }

    public List<EarlyEducationAssistantTabModel> getTabs() {
        return tabs;
    }

    public String getTitle() {
        return title;
    }
}
