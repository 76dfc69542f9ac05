/*
 * Holds two lists of package goods, selectedGoods and otherGoods, stored in the order the
 * constructor receives them.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.List;

public class PackageGoodsPairEvent {
    public List<ExpectantPackageGoodsDO> selectedGoods = null;
    public List<ExpectantPackageGoodsDO> otherGoods = null;

    public PackageGoodsPairEvent(List<ExpectantPackageGoodsDO> selectedGoods, List<ExpectantPackageGoodsDO> otherGoods) {
        this.selectedGoods = selectedGoods;
        this.otherGoods = otherGoods;
    }
}
