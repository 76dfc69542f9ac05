/*
 * Carries the fields of one search result record as public, mutable fields with no methods, so
 * callers read and set them directly.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class SearchResultStaticDO implements Serializable {
    public int id;
    public int index;
    public int type;
    public int func;
    public String key;
    public int content_type;
    public int pos_id;
    /**
     * The arrays and the words list start as null and stay null unless something assigns them.
     */
    public String[] tips;
    public String search_key;
    /**
     * page_num and index_by_page are Strings, unlike page_size and the other counts, which are
     * ints.
     */
    public String page_num;
    public String index_by_page;
    public String click_id;
    public int page_size;
    public int content_id;
    public String[] caneat;
    public String[] cando;
    public String cust;
    public String location;
    public String location_index;
    public String nav_id;
    public String result_id;
    public String result_type;
    public int words_type;
    public String[] tools;
    public String[] topics;
    public String[] forum_ids;
    public String[] product;
    public String[] relevant_Search;
    public List<String> words;
}
