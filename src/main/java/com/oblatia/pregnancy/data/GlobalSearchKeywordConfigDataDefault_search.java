package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The default search words: the home's (index) and the knowledge page's (knowledge). */
public class GlobalSearchKeywordConfigDataDefault_search implements Serializable {
    private String index;
    private String knowledge;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }
}
