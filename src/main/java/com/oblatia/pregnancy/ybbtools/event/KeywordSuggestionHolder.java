/*
 * Event payload carrying a list of related-keyword entries. The list is reachable both as a public
 * field and through the getter and setter, which read and write that same field.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.RelativeKeyWordModel;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: keyword suggestions
 */
public class KeywordSuggestionHolder {

    public List<RelativeKeyWordModel.ListBean> keywords;

    public KeywordSuggestionHolder(List<RelativeKeyWordModel.ListBean> keywords) {
        this.keywords = keywords;
    }

    public List<RelativeKeyWordModel.ListBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<RelativeKeyWordModel.ListBean> keywords) {
        this.keywords = keywords;
    }
}
