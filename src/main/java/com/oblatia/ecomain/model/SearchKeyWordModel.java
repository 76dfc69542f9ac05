package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the search page shows before a word is typed: the hot words, grouped under a title each,
 * and the marketing picture or video under them (none when key_marketing is null).
 */
public class SearchKeyWordModel implements Serializable {
    public List<HotWordModel> keyword_hot;
    public SearchVideoModel key_marketing;

    public static class HotWordModel implements Serializable {
        /** The group's title. */
        public String type;
        public List<KeyHotWords> keywordHots;
    }

    public static class KeyHotWords implements Serializable {
        public String word;
        /** 1 marks a highlighted word. */
        public int type;
    }
}
