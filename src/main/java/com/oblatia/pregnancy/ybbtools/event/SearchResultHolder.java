/*
 * Event payload pairing the searched keyword with its result model.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpertQASearchResultModel;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: searched keyword and its result
 */
public class SearchResultHolder {

    /**
     * Only result has accessors; keyword is read and written through this public field alone.
     */
    public String keyword;
    public ExpertQASearchResultModel result;

    public SearchResultHolder(String keyword, ExpertQASearchResultModel result) {
        this.keyword = keyword;
        this.result = result;
    }

    public ExpertQASearchResultModel getResult() {
        return result;
    }

    public void setResult(ExpertQASearchResultModel result) {
        this.result = result;
    }
}
