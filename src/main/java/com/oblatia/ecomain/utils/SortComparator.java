package com.oblatia.ecomain.utils;

import com.oblatia.ecomain.model.SecondClassifyModle.SecondClassifyItemModel;

import java.util.Comparator;

/**
 * The orders of a second-level category's tabs: 0 the server's (default_rank), 1 newest first
 * (publish_time), 2 most sold first (sale_count), 3 by price, low to high unless highToLow. A price
 * that is no number counts as 0.
 */
public class SortComparator implements Comparator<SecondClassifyItemModel> {

    private final int tab;
    private final boolean highToLow;

    public SortComparator(int tab) {
        this(tab, false);
    }

    public SortComparator(int tab, boolean highToLow) {
        this.tab = tab;
        this.highToLow = highToLow;
    }

    @Override
    public int compare(SecondClassifyItemModel a, SecondClassifyItemModel b) {
        switch (tab) {
            case 1:
                return compareLong(b.publish_time, a.publish_time);
            case 2:
                return compareLong(b.sale_count, a.sale_count);
            case 3:
                int byPrice = Float.compare(price(a.vip_price), price(b.vip_price));
                return highToLow ? -byPrice : byPrice;
            default:
                return compareLong(a.default_rank, b.default_rank);
        }
    }

    private static int compareLong(long x, long y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }

    private static float price(String price) {
        try {
            return Float.parseFloat(price);
        } catch (Exception e) {
            return 0f;
        }
    }
}
