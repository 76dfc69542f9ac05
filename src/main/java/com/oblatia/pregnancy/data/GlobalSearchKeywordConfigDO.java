/*
 * Wraps one GlobalSearchKeywordConfigData, so the words sit two levels down at
 * data.default_search, and any level can be null.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The global search's keyword settings. */
public class GlobalSearchKeywordConfigDO implements Serializable {
    private GlobalSearchKeywordConfigData data;

    public GlobalSearchKeywordConfigData getData() {
        return data;
    }

    public void setData(GlobalSearchKeywordConfigData data) {
        this.data = data;
    }
}
