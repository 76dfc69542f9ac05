package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.ExpectantPackageBuyDO;

import java.util.List;

/**
 * Holds a purchase list, an unnamed flag and whether more pages follow, stored in argument order.
 */
public class PackageBuyListEvent {
    public List<ExpectantPackageBuyDO> buyList = null;
    public boolean flagA = false;
    public boolean hasMore = false;

    public PackageBuyListEvent(List<ExpectantPackageBuyDO> buyList, boolean flagA, boolean hasMore) {
        this.buyList = buyList;
        this.flagA = flagA;
        this.hasMore = hasMore;
    }
}
