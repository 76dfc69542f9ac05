/*
 * Event payload shaped like KeywordSuggestionHolder: one list of related-keyword entries in a
 * public field that the getter and setter also expose. It is a separate type, so code expecting
 * one will not accept the other.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.RelativeKeyWordModel;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: related keywords
 */
public class KeywordSuggestionListHolder {

    public List<RelativeKeyWordModel.ListBean> keywords;

    public KeywordSuggestionListHolder(List<RelativeKeyWordModel.ListBean> keywords) {
        this.keywords = keywords;
    }

    public List<RelativeKeyWordModel.ListBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<RelativeKeyWordModel.ListBean> keywords) {
        this.keywords = keywords;
    }
}
