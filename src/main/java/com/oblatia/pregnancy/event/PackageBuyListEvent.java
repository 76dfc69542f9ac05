package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.ExpectantPackageBuyDO;

import java.util.List;

/**
 * Holds a purchase list plus two unnamed flags, stored in argument order.
 */
public class PackageBuyListEvent {
    public List<ExpectantPackageBuyDO> buyList = null;
    public boolean flagA = false;
    public boolean flagB = false;

    public PackageBuyListEvent(List<ExpectantPackageBuyDO> buyList, boolean flagA, boolean flagB) {
        this.buyList = buyList;
        this.flagA = flagA;
        this.flagB = flagB;
    }
}
