package com.oblatia.ecomain.entitys;

import java.io.Serializable;

/**
 * What the categories page shows beside its categories: the search bar's keyword.
 */
public class ClassifyMarketModel implements Serializable {
    public ClassifyKeywordModel keyword;

    public static class ClassifyKeywordModel implements Serializable {
        public String display_keyword;
        public String redirect_url;
    }
}
