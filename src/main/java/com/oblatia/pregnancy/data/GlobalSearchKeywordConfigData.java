/*
 * The middle level of the keyword settings: it holds one
 * GlobalSearchKeywordConfigDataDefault_search object. While that object is null, a caller has no
 * default words to read.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The settings' body: the default search words. */
public class GlobalSearchKeywordConfigData implements Serializable {
    private GlobalSearchKeywordConfigDataDefault_search default_search;

    public GlobalSearchKeywordConfigDataDefault_search getDefault_search() {
        return default_search;
    }

    public void setDefault_search(GlobalSearchKeywordConfigDataDefault_search default_search) {
        this.default_search = default_search;
    }
}
