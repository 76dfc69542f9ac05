package com.quavolix.dilutions.inject.eco;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shop's screen routes that the generated support table lacks, in its shape: the activity's
 * class name, then "0" and "0".
 */
public class DilutionsInjectUIMetas {

    public static HashMap<String, ArrayList<String>> map = new HashMap<>();
    static {
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("com.oblatia.ecomain.ui.classify.ClassifyActivity");
        list1.add("0");
        list1.add("0");
        map.put("/sale/classifyList", list1);
        ArrayList<String> list2 = new ArrayList<>();
        list2.add("com.oblatia.ecomain.ui.search.NewSearchActivity");
        list2.add("0");
        list2.add("0");
        map.put("/sale/search", list2);
        ArrayList<String> list3 = new ArrayList<>();
        list3.add("com.oblatia.ecomain.ui.search.NewSearchResultActivity");
        list3.add("0");
        list3.add("0");
        map.put("/sale/searchResults", list3);
    }
}
