/*
 * Holds a static table from route path to a three-item list: an activity class name, then the
 * strings "0" and "0". The table is filled once, when the class is first initialized, and readers
 * use the public field directly. Thirteen routes are put, all with distinct keys, so no put
 * replaces an earlier one. Several routes lead to the same activity.
 */
package com.quavolix.dilutions.inject.eco;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shop's screen routes that the generated support table lacks, in its shape: the activity's
 * class name, then "0" and "0".
 */
public class DilutionsInjectUIMetas {

    /**
     * Keys are route paths such as "/sale/search". HashMap.get returns null for any route not put
     * here.
     */
    public static HashMap<String, ArrayList<String>> map = new HashMap<>();
    static {
        // Each route builds its own list, so a change to one route's list never shows up under
        // another route, even where two routes name the same activity.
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
        ArrayList<String> list4 = new ArrayList<>();
        list4.add("com.oblatia.ecomain.ui.sale.SaleTabHomeActivity");
        list4.add("0");
        list4.add("0");
        // "/sale" is a key of its own. HashMap matches whole strings, so it does not cover
        // "/sale/home" or any other longer path.
        map.put("/sale", list4);
        ArrayList<String> list5 = new ArrayList<>();
        list5.add("com.oblatia.ecomain.ui.sale.SaleHomeActivity");
        list5.add("0");
        list5.add("0");
        map.put("/sale/home", list5);
        ArrayList<String> list6 = new ArrayList<>();
        list6.add("com.oblatia.ecomain.ui.sale.SaleChannelActivity");
        list6.add("0");
        list6.add("0");
        map.put("/sale/channel", list6);
        // "/brand" reuses the activity of "/sale/channel". "/sale/sign" and "/sale/autosign" below
        // do the same, so four routes open SaleChannelActivity.
        ArrayList<String> list7 = new ArrayList<>();
        list7.add("com.oblatia.ecomain.ui.sale.SaleChannelActivity");
        list7.add("0");
        list7.add("0");
        map.put("/brand", list7);
        ArrayList<String> list8 = new ArrayList<>();
        list8.add("com.oblatia.ecomain.ui.classify.SecondaryClassificationActivity");
        list8.add("0");
        list8.add("0");
        map.put("/sale/secondaryClassification", list8);
        ArrayList<String> list9 = new ArrayList<>();
        list9.add("com.oblatia.ecomain.ui.flashsale.FlashSaleListActivity");
        list9.add("0");
        list9.add("0");
        map.put("/sale/flashSale", list9);
        ArrayList<String> list10 = new ArrayList<>();
        list10.add("com.oblatia.ecomain.ui.detail.EcoNewRecommendDetailActivity");
        list10.add("0");
        list10.add("0");
        map.put("/sale/itemDetail", list10);
        ArrayList<String> list11 = new ArrayList<>();
        list11.add("com.oblatia.ecomain.ui.special.SpecialGoodsActivity");
        list11.add("0");
        list11.add("0");
        map.put("/sale/session", list11);
        ArrayList<String> list12 = new ArrayList<>();
        list12.add("com.oblatia.ecomain.ui.sale.SaleChannelActivity");
        list12.add("0");
        list12.add("0");
        map.put("/sale/sign", list12);
        ArrayList<String> list13 = new ArrayList<>();
        list13.add("com.oblatia.ecomain.ui.sale.SaleChannelActivity");
        list13.add("0");
        list13.add("0");
        map.put("/sale/autosign", list13);
    }
}
