package com.oblatia.ecomain.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What one search of the results page asks for: the word, the mall, the sort and the page, and the
 * link parameters it was opened with; the stay fields bring the list back to a goods row seen
 * before.
 */
public class SearchResultParams {
    public String keyword;
    public int searchSource;
    /** The mall searched in (a MallTabDo value); 0 until the page sets one. */
    public int mallValue;
    public int sortType;
    public boolean isPriceReselect;
    public boolean has_coupon;
    public int page = 1;
    /** The server said the last page was the last. */
    public boolean isLoadEnd;
    public boolean isLoadMore;
    public boolean isRecommend;
    public boolean searchStay;
    public boolean searchRecord;
    public long searchStayNumiid = -1;
    public int searchStayPosition = -1;
    public Map<String, String> paramsMap = new HashMap<>();
}
